package cn.com.broadlink.blelight.bean;

/**
 * Wi-Fi settings handed to a gateway over BLE, with the server host id and optionally the family id and token.
 */
public class BLEGatewayConfigInfo {
    public String ssid;
    public String password;
    public int hostId;
    public String familyId;
    public String token;

    public BLEGatewayConfigInfo(String ssid, String password, int hostId) {
        this.ssid = ssid;
        this.password = password;
        this.hostId = hostId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
