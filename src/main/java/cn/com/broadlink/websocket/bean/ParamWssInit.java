/*
 * Websocket message that extends ParamWssBase with a scope object identifying the account and
 * family the connection belongs to. Each non-Parcel constructor attaches a fresh ScopeBean, which
 * copies the singleton's user id and login session at that moment. A message built before onLogin
 * therefore carries null for both. Family id and token stay null unless the caller sets them on
 * the scope. Parceling writes the base fields first and then the scope, and the Parcel constructor
 * reads them back in that order.
 */
package cn.com.broadlink.websocket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import cn.com.broadlink.websocket.BLSWebSocketImpl;

public class ParamWssInit extends ParamWssBase {

    private ScopeBean scope;

    public ParamWssInit() {
        // Only the scope is filled, because the base no-arg constructor sets no message id, type
        // or topic.
        setScope(new ScopeBean());
    }

    /**
     * Scope section of the message; scopetype defaults to "familyidtoken", and the other fields
     * are filled by the caller or by the no-arg constructor.
     */
    public static class ScopeBean implements Parcelable {
        private String scopetype = "familyidtoken";
        private String token;
        private String familyid;
        private String userid;
        private String loginsession;

        public ScopeBean() {
            // The values are copied once here, so a later login does not update an existing bean.
            setLoginsession(BLSWebSocketImpl.getInstance().getLoginSession());
            setUserid(BLSWebSocketImpl.getInstance().getUserId());
        }

        /**
         * Reads the five strings in the order writeToParcel writes them, so both must change
         * together when a field is added.
         */
        public ScopeBean(Parcel in) {
            scopetype = in.readString();
            token = in.readString();
            familyid = in.readString();
            userid = in.readString();
            loginsession = in.readString();
        }

        public static final Creator<ScopeBean> CREATOR = new Creator<ScopeBean>() {
            @Override
            public ScopeBean createFromParcel(Parcel in) {
                return new ScopeBean(in);
            }

            @Override
            public ScopeBean[] newArray(int size) {
                return new ScopeBean[size];
            }
        };

        public String getFamilyid() {
            return familyid;
        }

        public String getLoginsession() {
            return loginsession;
        }

        public String getScopetype() {
            return scopetype;
        }

        public String getToken() {
            return token;
        }

        public String getUserid() {
            return userid;
        }

        public void setFamilyid(String familyid) {
            this.familyid = familyid;
        }

        public void setLoginsession(String loginsession) {
            this.loginsession = loginsession;
        }

        public void setScopetype(String scopetype) {
            this.scopetype = scopetype;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(scopetype);
            dest.writeString(token);
            dest.writeString(familyid);
            dest.writeString(userid);
            dest.writeString(loginsession);
        }
    }

    /**
     * Reads the scope after the base fields, in the order writeToParcel writes them.
     */
    public ParamWssInit(Parcel in) {
        super(in);
        setScope((ScopeBean) in.readParcelable(ScopeBean.class.getClassLoader()));
    }

    public static final Parcelable.Creator<ParamWssInit> CREATOR = new Parcelable.Creator<ParamWssInit>() {
        @Override
        public ParamWssInit createFromParcel(Parcel in) {
            return new ParamWssInit(in);
        }

        @Override
        public ParamWssInit[] newArray(int size) {
            return new ParamWssInit[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Must stay after super.writeToParcel to match the read order in the Parcel constructor.
        dest.writeParcelable(scope, flags);
    }

    public ScopeBean getScope() {
        return scope;
    }

    public void setScope(ScopeBean scope) {
        this.scope = scope;
    }

    public ParamWssInit(String topic, String msgtype, String data) {
        super(topic, msgtype, data);
        // The scope is built after super(), so it reads the singleton's credentials at
        // construction time, just as the message id does.
        setScope(new ScopeBean());
    }

    public ParamWssInit(String topic, String msgtype, JSONObject data) {
        super(topic, msgtype, data);
        setScope(new ScopeBean());
    }
}
