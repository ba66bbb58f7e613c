/*
 * Response to the URL lookup that BLSWebSocketImpl.getUrl posts, holding a list of websocket
 * addresses. isUrlAvailable gates access by requiring a successful status and a non-empty list,
 * and getFullUrl checks it before indexing. getFullUrl returns an entry as is when it parses as an
 * absolute URL and otherwise hands it to BLSWebSocketUrlApi.INIT.
 */
package cn.com.broadlink.websocket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.websocket.constant.BLSWebSocketUrlApi;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ResultWssUrl extends BLBaseResult {

    private String msgtype;
    private String messageid;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public String getMessageid() {
        return messageid;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public boolean isUrlAvailable() {
        return super.succeed() && getData() != null && getData().getUrl() != null && !getData().getUrl().isEmpty();
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessageid(String messageid) {
        this.messageid = messageid;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public static class DataBean implements Parcelable {
        private List<String> url = new ArrayList<>();

        public DataBean() {
        }

        public DataBean(Parcel in) {
            url = in.createStringArrayList();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public List<String> getUrl() {
            return url;
        }

        public void setUrl(List<String> url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(url);
        }
    }

    public String getFullUrl(int position) {

        // Returns null when the lookup failed, the list is empty or position is past its end, for
        // example position 2 with two entries.
        if (!isUrlAvailable() || getData().getUrl().size() <= position) {
            return null;
        }

        String url = getData().getUrl().get(position);

        try {
            new URL(url.replace("wss://", "https://").replace("ws://", "https://"));
            return url;
        } catch (Exception e) {
            return BLSWebSocketUrlApi.INIT(url);
        }
    }
}
