/*
 * A parcelable infrared profile made of a brand, a frequency and a list of named functions, each
 * holding its code as an int array. FunctionListBean can narrow that array to bytes for sending.
 * The parcel layout is brand, freq, then the typed function list, and each function is written as
 * function, code, type, name.
 */
package com.norvidor.ble.fastcon.light.ui.rm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RmJsonIrFileBean implements Parcelable {

    /**
     * Starts as an empty string, while freq defaults to 0 and functionList to an empty list until
     * they are set or read from a parcel.
     */
    public String brand = "";
    public int freq;
    public List<FunctionListBean> functionList = new ArrayList<>();

    public static class FunctionListBean implements Parcelable {

        public String function;
        public int[] code;
        public int type;
        public String name;

        public FunctionListBean() {
        }

        public FunctionListBean(String function, String name, int type, int[] code) {
            this.function = function;
            this.type = type;
            this.name = name;
            this.code = code;
        }

        /**
         * Casts each int to a byte, which keeps only the low 8 bits: 44 stays 44, 200 becomes -56,
         * and 300 becomes 44. The result has the same length as code.
         */
        public byte[] parseByteCode() {
            byte[] byteCode = new byte[code.length];
            for (int i = 0; i < code.length; i++) {
                byteCode[i] = (byte) code[i];
            }
            return byteCode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.function);
            // writeIntArray also records the array length, which createIntArray uses to rebuild
            // the array.
            dest.writeIntArray(this.code);
            dest.writeInt(this.type);
            dest.writeString(this.name);
        }

        protected FunctionListBean(Parcel in) {
            this.function = in.readString();
            this.code = in.createIntArray();
            this.type = in.readInt();
            this.name = in.readString();
        }

        public static final Creator<FunctionListBean> CREATOR = new Creator<FunctionListBean>() {
            @Override
            public FunctionListBean createFromParcel(Parcel source) {
                return new FunctionListBean(source);
            }

            @Override
            public FunctionListBean[] newArray(int size) {
                return new FunctionListBean[size];
            }
        };
    }

    public RmJsonIrFileBean() {
    }

    /**
     * Field order here must mirror writeToParcel at the bottom of the class: a string, an int,
     * then the typed list.
     */
    protected RmJsonIrFileBean(Parcel in) {
        this.brand = in.readString();
        this.freq = in.readInt();
        this.functionList = in.createTypedArrayList(FunctionListBean.CREATOR);
    }

    public static final Creator<RmJsonIrFileBean> CREATOR = new Creator<RmJsonIrFileBean>() {
        @Override
        public RmJsonIrFileBean createFromParcel(Parcel source) {
            return new RmJsonIrFileBean(source);
        }

        @Override
        public RmJsonIrFileBean[] newArray(int size) {
            return new RmJsonIrFileBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.brand);
        dest.writeInt(this.freq);
        dest.writeTypedList(this.functionList);
    }
}
