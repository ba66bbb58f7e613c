package cn.com.broadlink.bleconfig.bean;

/**
 * One answer of a device being configured: its type, MAC (hex), progress state, error code and the token it got.
 */
public class BLEConfigCallbackInfo {
    private final int type;
    private final String mac;
    private final int state;
    private final int errCode;
    private final String token;

    public BLEConfigCallbackInfo(int type, String mac, int state, int errCode, String token) {
        this.type = type;
        this.mac = mac;
        this.state = state;
        this.errCode = errCode;
        this.token = token;
    }

    public int getType() {
        return type;
    }

    public String getMac() {
        return mac;
    }

    public int getState() {
        return state;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getToken() {
        return token;
    }
}
