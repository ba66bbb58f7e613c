/*
 * Holds one cycle scene: its index, repeat count, name, direction flag, and ordered commands. It
 * is passed through a Parcel as primitives followed by the typed command list, and can be cloned.
 * The three-argument constructor sets only the index, count, and name, leaving forward true and
 * commands empty.
 */
package cn.com.broadlink.blelight.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环情景 设置用数据类型
 */
public class BLECycleSceneInfo implements Parcelable, Cloneable {

    /**
     * 索引
     */
    public int idx;

    /**
     * 情景循环次数
     */
    public int cnt = 1;

    /**
     * 名称
     */
    public String name;

    /**
     * 执行方向
     */
    public boolean forward = true;

    /**
     * Each entry is parcelled with its own writeToParcel and rebuilt with
     * BLECycleSceneCommand.CREATOR.
     */
    public List<BLECycleSceneCommand> commands = new ArrayList<>();

    /*** 构造方法 ***/

    public BLECycleSceneInfo() {
    }

    //设置用 只考虑最少的参数
    public BLECycleSceneInfo(int idx, int cnt, String name) {
        this.idx = idx;
        this.cnt = cnt;
        this.name = name;
    }

    /******************** 伪 父类的方法 *******************/

    @Override
    public BLECycleSceneInfo clone() throws CloneNotSupportedException {
        // The copy is shallow: the clone and the original share the same commands list, so adding
        // to or removing from one changes the other.
        return (BLECycleSceneInfo)super.clone();
    }

    /******************** 父类阻碍的Parcelable方法 *******************/

    protected BLECycleSceneInfo(Parcel in) {
        idx = in.readInt();
        cnt = in.readInt();
        name = in.readString();
        // The direction flag travels as a byte; any nonzero value reads as true.
        forward = in.readByte() != 0;
        // createTypedArrayList returns null when a null list was written, which would leave
        // commands null.
        commands = in.createTypedArrayList(BLECycleSceneCommand.CREATOR);
    }

    public static final Creator<BLECycleSceneInfo> CREATOR = new Creator<BLECycleSceneInfo>() {
        @Override
        public BLECycleSceneInfo createFromParcel(Parcel in) {
            return new BLECycleSceneInfo(in);
        }

        @Override
        public BLECycleSceneInfo[] newArray(int size) {
            return new BLECycleSceneInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idx);
        dest.writeInt(cnt);
        dest.writeString(name);
        dest.writeByte((byte) (forward ? 1 : 0));
        // The command list must be written last, matching the Parcel constructor, which reads it
        // after the flag.
        dest.writeTypedList(commands);
    }
}
