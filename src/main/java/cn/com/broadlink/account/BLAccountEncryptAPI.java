package cn.com.broadlink.account;

/**
 * The two salts mixed into an account request: one into the body key, one into the body token.
 * The maker's salts are not part of this tree and none is made up here, so both are empty: the
 * key is then a digest of the timestamp alone and the token a digest of the body alone.
 */
public final class BLAccountEncryptAPI {

    private static final BLAccountEncryptAPI INSTANCE = new BLAccountEncryptAPI();

    public static BLAccountEncryptAPI getInstance() {
        return INSTANCE;
    }

    public String blAccountTokenEncrypt() {
        return "";
    }

    public String blAccountBodyEncrypt() {
        return "";
    }
}
