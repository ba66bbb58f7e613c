package cn.com.broadlink.base;

/**
 * Told about every sign-in (network or local) so it can keep the user id and session.
 */
public interface BLAccountLoginListener {
    void onLogin(BLLoginResult result);
}
