/*
 * Describes one command in a cycle scene: a type, an interval in seconds, the command text, an
 * execution id, and whether it is a control command. Instances are cloned field by field and
 * passed through a Parcel, with the short interval carried as an int and the boolean carried as a
 * byte. BLECycleSceneInfo holds a list of these and parcels them with CREATOR.
 */
package cn.com.broadlink.blelight.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 循环情景指令
 */
public class BLECycleSceneCommand implements Parcelable, Cloneable {

    /**
     * 类型
     */
    public int type;

    /**
     * 间隔 s
     */
    public short interval;

    /**
     * 指令内容
     */
    public String command;

    /**
     * 执行id
     */
    public int exeId;

    /**
     * 是否为控制指令
     */
    public boolean isControlCmd = true;

    /*** 构造方法 ***/

    public BLECycleSceneCommand() {
        // Only the no-arg constructor sets the 5-second interval; the other constructors use the
        // interval they are given.
        interval = 5;
    }

    public BLECycleSceneCommand(int type, short interval, String command) {
        this.type = type;
        this.interval = interval;
        this.command = command;
    }

    public BLECycleSceneCommand(int type, short interval, String command, boolean isControlCmd) {
        this.type = type;
        this.interval = interval;
        this.command = command;
        this.isControlCmd = isControlCmd;
    }

    /******************** 伪 父类的方法 *******************/

    @Override
    public BLECycleSceneCommand clone() throws CloneNotSupportedException {
        // Field-by-field copy; command is a String and the rest are primitives, so the clone
        // shares no mutable state.
        return (BLECycleSceneCommand)super.clone();
    }

    /******************** 父类阻碍的Parcelable方法 *******************/

    protected BLECycleSceneCommand(Parcel in) {
        type = in.readInt();
        // The interval was written as an int and is narrowed back to short here.
        interval = (short)in.readInt();
        command = in.readString();
        exeId = in.readInt();
        // Any nonzero byte reads as true, matching the 1/0 written by writeToParcel.
        isControlCmd = in.readByte() != 0;
    }

    public static final Creator<BLECycleSceneCommand> CREATOR = new Creator<BLECycleSceneCommand>() {
        @Override
        public BLECycleSceneCommand createFromParcel(Parcel in) {
            return new BLECycleSceneCommand(in);
        }

        @Override
        public BLECycleSceneCommand[] newArray(int size) {
            return new BLECycleSceneCommand[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        // The short is widened to an int for writing; the Parcel constructor casts it back.
        dest.writeInt(interval);
        dest.writeString(command);
        dest.writeInt(exeId);
        dest.writeByte((byte) (isControlCmd ? 1 : 0));
    }
}
