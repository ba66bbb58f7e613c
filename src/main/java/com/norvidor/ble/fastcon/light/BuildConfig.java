package com.norvidor.ble.fastcon.light;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.norvidor.ble";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "5.2.0-bl_oversea_comm-4279ce483";
  public static final int VERSION_CODE = 52000;
  public static final String URL_WE_CHAT_APP = "https://short-link.example/app";
  public static final String URL_PRIVACY = "https://cloud-oauth.example/app_privacy_zh";
  public static final boolean NO_NIGHT_MODE = true;
  public static final boolean SINGLE_ADMIN = true;
  public static final boolean FAMILY_SWITCH_NO_RESTART = true;
  public static final boolean NO_FIND_DEV = false;
  public static final boolean NO_REMOTE_DEBUG = false;
  public static final boolean NO_CAMERA = false;
  public static final boolean NO_MULTI_GW = false;
  public static final boolean USE_UPLOAD_SESSION = false;
  public static final boolean SPLASH_SHOW_SLOGAN = true;
  public static final boolean SHOW_HOME_STATUS_CARDS = false;
  public static final boolean NO_SMART_PAD_TIMER = false;
  public static final boolean ENABLE_AI_ASSISTANT = true;
  public static final boolean NO_PUSH = false;
  public static final boolean NO_VOICE = false;
  public static final String VOICE_ID = "012345";
  public static final String LANG = null;
  public static final String PID_WHITE_LIST = null;
  public static final String HOST_ID = null;
  public static final boolean VERIFY_HTTPS_CERT = false;
}
