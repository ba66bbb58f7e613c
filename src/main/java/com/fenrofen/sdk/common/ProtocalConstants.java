/*
 * Holds fixed strings: short identifier names such as user_info, signature templates filled
 * through String.format, dotted names, two integer message ids and English texts for numbered
 * result codes. Every field is implicitly public static final because it sits in an interface,
 * including those written without final, so none can be reassigned. As an example,
 * String.format(APP_LOGIN_SIGN_FORMAT, "/a", "k", "1", "n") yields
 * api=/a|X-Ca-Key=k|X-Ca-Timestamp=1|X-Ca-Nonce=n. APP_SIGN_FORMAT fixes the api part and takes
 * only three arguments, in the same order. Nothing here maps a result code number to its text; the
 * number appears only in each field's name.
 */
package com.fenrofen.sdk.common;

public interface ProtocalConstants {


    // IOT
    public static String FENROFEN_IOT = "user_fenrofen_iot";
    // MQTT
    public static String FENROFEN_MQTT = "user_mqtt";
    // MQTT
    public static String FENROFEN_MQTT_IOT = "user_mqtt_iot";
    // 用户
    public static String FENROFEN_USER = "FENROFEN_USER";
    // 重定向信息
    public static String FENROFEN_REDIRECT_INFO = "user_redirect_info";
    // 用户信息
    public static String USER_INFO = "user_info";

    public static final String SERVER_MQTT = "mqtt_server";

    // 用户签名的formatStr
    public static final String APP_LOGIN_SIGN_FORMAT = "api=%s|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s";

    // 通用的签名formatStr
    public static final String APP_SIGN_FORMAT = "api=/ppstrongs/redirect_server1|X-Ca-Key=%s|X-Ca-Timestamp=%s|X-Ca-Nonce=%s";


    // 微信登录
    public static String USER_WECHART_LOGIN = "fenrofen.user.wechart.login";

    public static String USER_WECHART_PAY = "fenrofen.user.wechart.pay";

    public static String DEVICE_ON_OFF_LINE = "fenrofen.camera.status";

    public static String DEVICE_REFRESH_PROPERTY = "fenrofen.device.refresh.property";

    /**
     * Compared as whole strings, this differs from DEVICE_ON_OFF_LINE only by its _RESH suffix and
     * never equals it.
     */
    public static String DEVICE_REFRESH_STATUS = "fenrofen.camera.status_RESH";

    public static String DEVICE_P2P_ALL_READY = "fenrofen.camera.p2pallready";

    public static String BELL_CALL = "fenrofen.bell.call";

    /**
     * BELL_CALLCALL is a separate name from BELL_CALL, so an equals check on one never accepts the
     * other.
     */
    public static String BELL_CALLCALL = "fenrofen.bell.callcall";

    public static String OTA_UPGRADE_PROGRESS = "fenrofen.device.ota.upgrade";

    public static String FORMAT_SDCARD_PROGRESS = "fenrofen.device.format.sdcard";

    public static final String APP_KEY = "FENROFEN_APPKEY";
    public static final String APP_SECRET = "FENROFEN_SECRET";

    public static final String MESSAGE_DEVICE_SHARE_REQUEST = "com.fenrofen.device.share_request";

    public static final String EXIT_ACTION_QUIT = "com.fenrofen.test.quit";
    public static final String MESSAGE_EXIT_APP = "com.fenrofen.test.exit_app";
    /**
     * 0 marks exit and 1 marks token change; any added id must differ from both.
     */
    public static final int MESSAGE_ID_EXIT_APP = 0;
    public static final int MESSAGE_ID_TOKEN_CHANGE = 1;


    /**
     * STATUS holds the word resultCode. Each error_ text below carries its code only in the field
     * name; for example, error_1035 is the text for code 1035.
     */
    String STATUS = "resultCode";
    String error_1001 = "Success";//成功 操作  添加 / 修改 /删除成功
    String error_1008 = "Verification code is error";
    String error_1009 = "Verification code overtime";
    String error_1005 = "System error";
    String error_1002 = "Server process failed, please try again later";//服务器处理失败，请稍后再试
    String error_1003 = "The parameter is null";//参数为空
    String error_1017 = "Incorrect password";//密码不正确
    String error_1018 = "This account is not exist";
    /**
     * Along with error_1001 and error_1020, a text that reports success despite the error_ prefix.
     */
    String error_1012 = "Deal OK.";
    String error_1031 = "The mailbox does not exist";//没有该邮箱"
    String error_1032 = "Binding camera to NVR,Max support 8channels for each NVR";//绑定的NVR太多
    String error_1013 = "Device is already exist";//设备已存在
    String error_1019 = "This account is already registered";//用户已存在
    /**
     * Ends with the word in and a trailing space, so any text concatenated after it follows
     * directly.
     */
    String error_1048 = "This account is already registered in ";//该邮箱已在其它国家地区注册
    String error_1024 = "This friend have added you,Please check your friend message list";
    String error_1040 = "It is not your friend";//非该用户好友
    String error_1021 = "Device is shared to you!";//设备分享给您
    String error_1036 = "The device is online";//设备在线 ok
    String error_1035 = "The device is offline";//设备不在线 ok
    String error_1007 = "Data is not exist";
    String error_1011 = "Wait for dealing";
    String error_1010 = "Is already friends";
    String error_1016 = "Share.";
    String error_1033 = "You do not have permission";//"没有权限"
    String error_1014 = "You have some messages unread";
    String error_1015 = "You have no messages unread";
    String error_1022 = "Can not add yourself";//"不能添加自己
    String error_1025 = "Money data is wrong";
    String error_1026 = "The order has expired";
    String error_1027 = "Order data error";
    String error_1028 = "Unpaid";//未支付
    String error_1029 = "In trial";
    String error_1051 = "The order has been paid, do not repeat payment";
    String error_1052 = "pay failed";
    String error_1006 = "Database error";//数据库操作失败
    String error_1030 = "The device is not recognized";
    String error_1050 = "Device has been unshared";
    /**
     * The 60 seconds exists only in the message text; no timer in this interface enforces it.
     */
    String error_1039 = "Operation is too frequent, please try again after 60 seconds";
    String error_1020 = "Password is correct";
    String error_1037 = "Qr code is invalid, please retrieve it again";
    String error_1004 = "Verification code has been sent";//验证码已发送
    String error_1023 = "Your account logined in other place, to ensure the security of the account, please login again!";
    String error_1057 = "Equipment information is not certified";
    /**
     * The only message here not tied to a numbered code.
     */
    String network_server_unavailable = "The network or server is busy, please check your network settings.";//服务器或网络不可用
}
