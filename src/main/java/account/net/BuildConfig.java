package account.net;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "cn.com.broadlink.account";
  public static final String BUILD_TYPE = "release";
}
