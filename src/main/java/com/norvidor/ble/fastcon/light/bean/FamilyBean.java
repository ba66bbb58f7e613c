/*
 * Describes one home, which maps to one local database file named from DEFAULT_NAME. createDefault
 * builds the unindexed default home; its key comes from the stored share key, or from the self key
 * when the share key is empty. The indexed constructors build file names like fastConBle_3.db for
 * index 3. Instances cross process and component boundaries as Parcelables, and the two booleans
 * travel as single bytes.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

import java.util.Locale;

public class FamilyBean implements Parcelable {
    public static final String DEFAULT_NAME = "fastConBle";//默认名字

    public String id;  //数据库文件名
    public int index;  //数据库索引编号（备用数据，预留）
    public String name;
    public boolean isNew = false; //用于界面交互使用
    public boolean autoPushSubscribe = false;//用于界面交互时防止反复订阅,默认不订阅
    public String did; //云端产品ID号（预留）
    public String token;
    public String key;  //密钥
    public String alexaCode = "";  //alexa code

    public static FamilyBean createDefault() {
        FamilyBean familyBean = new FamilyBean();
        familyBean.index = 0;
        // The default home uses "fastConBle.db" with no index suffix, unlike the indexed
        // constructors, even though index is 0.
        familyBean.id = DEFAULT_NAME + ".db";
        familyBean.name = EAppUtils.getStringApp(R.string.home_default_name);

        String shareKey = StorageHelper.readShareKey();
        // The share key takes priority, and the self key is used only when the share key is null
        // or empty.
        if (TextUtils.isEmpty(shareKey)) {
            shareKey = StorageHelper.readSelfKey();
        }
        familyBean.key = shareKey;
        return familyBean;
    }

    public FamilyBean() {
    }

    public FamilyBean(int index, String name) {
        this.index = index;
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is, so index 3 always
        // gives "fastConBle_3.db".
        this.id = String.format(Locale.ENGLISH, "%s_%d.db", DEFAULT_NAME, index);
        this.name = name;
    }

    public FamilyBean(int index, String name, String key) {
        this.index = index;
        this.id = String.format(Locale.ENGLISH, "%s_%d.db", DEFAULT_NAME, index);
        this.name = name;
        this.key = key;
    }

    public FamilyBean(int index, String name, String key, boolean isNew) {
        this.index = index;
        this.id = String.format(Locale.ENGLISH, "%s_%d.db", DEFAULT_NAME, index);
        this.name = name;
        this.key = key;
        this.isNew = isNew;
    }


    public static final Creator<FamilyBean> CREATOR = new Creator<FamilyBean>() {
        @Override
        public FamilyBean createFromParcel(Parcel in) {
            return new FamilyBean(in);
        }

        @Override
        public FamilyBean[] newArray(int size) {
            return new FamilyBean[size];
        }
    };

    /**
     * Reads in the same order writeToParcel writes: id, index, name, did, token, key, alexaCode,
     * then isNew and autoPushSubscribe as bytes where any non-zero value means true.
     */
    protected FamilyBean(Parcel in) {
        id = in.readString();
        index = in.readInt();
        name = in.readString();
        did = in.readString();
        token = in.readString();
        key = in.readString();
        alexaCode = in.readString();
        isNew = in.readByte() != 0;
        autoPushSubscribe = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(index);
        dest.writeString(name);
        dest.writeString(did);
        dest.writeString(token);
        dest.writeString(key);
        dest.writeString(alexaCode);
        // Booleans are written as bytes 1 or 0 to match the readByte() != 0 checks in the Parcel
        // constructor.
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeByte((byte) (autoPushSubscribe ? 1 : 0));
    }
}
