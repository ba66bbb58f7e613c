package cn.com.broadlink.base;

/**
 * The shared trust manager used when a request names none.
 */
public class BLTrustManagerV2 extends BLTrustManager {

    private static final BLTrustManagerV2 INSTANCE = new BLTrustManagerV2();

    public static BLTrustManagerV2 getInstance() {
        return INSTANCE;
    }
}
