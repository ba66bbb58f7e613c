/*
 * Keeps one process-wide manager for two MQTT connections: mMqttService, built from an MqttIotInfo
 * for type 1, and mFenrofenMqttService, built from SDK-wide settings for any type other than 1 or
 * 2. addConnectIot checks the connecting/connected flags and tears down an old service. It then
 * calls a build method that fills an MqttConfig, resets the retry counters with resetNum and posts
 * a connect task to that connection's Handler. Retries go through reConnectIot or
 * reConnectFenrofenIot, which post the same tasks after a delay unless isLoginOut is set. Incoming
 * payloads pass through messageArrived, which filters them by login time and forwards the JSON to
 * the SDK callback.
 */
package com.fenrofen.sdk.mqtt;

import android.app.Application;
import android.os.Handler;

import com.fenrofen.sdk.BuilderLogUtils;
import com.fenrofen.sdk.FenrofenSdk;
import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.VolumeLogger;
import com.fenrofen.sdk.bean.MqttInfo;
import com.fenrofen.sdk.bean.MqttIotInfo;
import com.fenrofen.sdk.bean.UserInfo;
import com.fenrofen.sdk.callback.IMqttLogCallback;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.utils.BaseUtils;
import com.fenrofen.sdk.utils.HmacshaUtil;
import com.fenrofen.sdk.utils.Logger;
import com.fenrofen.sdk.utils.OkLogger;
import com.fenrofen.sdk.utils.SdkUtils;

import mqtt.Check1023Callback;
import mqtt.ConnectCallback;
import mqtt.ConnectIotTask;
import mqtt.LogBuilder;
import mqtt.LogHelper;
import mqtt.MainHandlerCallback;
import mqtt.MqttConfig;
import mqtt.MqttEventCallback;
import mqtt.MqttIotCallback;
import mqtt.MqttService;
import mqtt.ReconnectTask;
import mqtt.TokenRefreshCallback;

import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;

public class MqttMangerUtils {
    private static MqttMangerUtils instance;
    public MqttService mMqttService;
    public MqttService mFenrofenMqttService;
    public Application mContext;
    public MqttInfo mqttInfo;
    public MqttIotInfo mqttIotInfo;
    public UserInfo userInfo;
    /**
     * Topic pattern with two %s slots; the trailing + is the MQTT single-level wildcard, so it
     * matches exactly one more level under /point/set/a/b/.
     */
    public String MQTT_TOPIC_FORMAT = "/point/set/%s/%s/+";
    public boolean isAliConnected = false;// 默认阿里未连接成功
    public boolean isAliConnecting = false;// 默认阿里未在连接中
    private boolean isAWSConnected = false;// 默认AWS未连接成功
    private boolean isAWSConnecting = false;// 默认AWS未在连接中
    public boolean isFenrofenConnected = false;// 默认未连接成功
    public boolean isFenrofenConnecting = false;// 默认未在连接中
    public boolean  isAliFatalError = false; // 初始化未致命错误
    private boolean isAWSFatalError = false; // 初始化未致命错误
    public boolean  isFenrofenFatalError = false; // 初始化未致命错误
    /**
     * Delays are in seconds; resetNum puts each back to 3.
     */
    public int AliReconnectDelay = 3;// 阿里默认多少秒后去重连
    public int AWSReconnectDelay = 3;// AWS默认多少秒后去重连
    public int FenrofenReconnectDelay = 3;// 默认多少秒后去重连
    /**
     * The reConnect methods schedule an attempt only while the Sum is below the matching Max; with
     * Max at Integer.MAX_VALUE the limit is effectively unbounded.
     */
    public int AliReconnectSum = 0; // 默认值为0次，阿里默认重新连接的次数
    public int AWSReconnectSum = 0; // 默认值为0次，AWS默认重新连接的次数
    public int FenrofenReconnectSum = 0; // 默认值为0次，默认重新连接的次数
    public int AliReconnectMax = Integer.MAX_VALUE; // 阿里默认重新连接的最大次数
    public int AWSReconnectMax = Integer.MAX_VALUE; // AWS默认重新连接的最大次数
    public int FenrofenReconnectMax = Integer.MAX_VALUE; // 默认重新连接的最大次数
    /**
     * Set by disConnectService() and by a msgid 104 message. While it is true, reConnectIot and
     * reConnectFenrofenIot schedule nothing and messageArrived forwards nothing. Both build
     * methods clear it.
     */
    public boolean isLoginOut = false;// 默认未登出

    public IMqttLogCallback logCallback;

    public MqttCallBack mqttCallBack = new MqttEventCallback(this);
    private Runnable connectIotRunnable = new ConnectIotTask(this);
    /**
     * Handler(Callback) binds to the Looper of the thread that constructs this singleton, so the
     * first caller of getInstance must run on a Looper thread, and the posted connect tasks run
     * there.
     */
    public Handler handler = new Handler(new MainHandlerCallback());// 阿里Handler
    public Handler handlerAWS = new Handler(new LogHelper());// AWSHandler
    public Handler handlerFenrofen = new Handler(new LogBuilder());
    public long lastReportError = 0;
    public MqttCallBack fenrofenMqttCallBack = new MqttIotCallback(this);
    private Runnable connectFenrofenIotRunnable = new ReconnectTask(this);


    /**
     * 注册mqtt-iot系列长连接
     */
    public final void buildFenrofenMqttIotService(UserInfo userInfo, MqttIotInfo mqttIotInfo, Application application) {
        this.userInfo = userInfo;
        mContext = application;
        this.mqttIotInfo = mqttIotInfo;

        String password = "";
        try {
            byte[] hmacsha1 = HmacshaUtil.HmacSHA1Encrypt(FenrofenSmartSdk.fenrofenPlatAccessId, FenrofenSmartSdk.fenrofenPlatAccessKey);
            password = BaseUtils.encode(hmacsha1);
        } catch (Exception e) {
            Logger.e(getClass().getName(), e.getMessage());
        }
        MqttConfig config = new MqttConfig();
        // The client's own reconnect is off, so retries are driven by reConnectFenrofenIot posting
        // the connect task again.
        config.autoReconnect = false;
        // The client id is the user's numeric id as text, so a second login with the same user
        // reuses the same id.
        config.clientId = String.valueOf(userInfo.getUserID());
        config.serverUri = "ssl://" + FenrofenSmartSdk.fenrofenMqttHost + ":" + FenrofenSmartSdk.fenrofenMqttPort;
        config.keepAliveInterval = 300;
        config.username = FenrofenSmartSdk.fenrofenPlatAccessId;
        config.password = FenrofenSmartSdk.fenrofenMqttSignature;
        // A clean session means the broker keeps no subscriptions or queued messages between
        // connections; buildMqttIotService sets this to false instead.
        config.cleanSession = true;
        config.connectionTimeout = 20;
        // Uses the platform default SSL factory, while buildMqttIotService takes its factory from
        // SdkUtils.getIotFactory.
        config.socketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        config.application = application;

        mFenrofenMqttService = new MqttService(config);

        BuilderLogUtils.logAppend(new StringBuilder("").append(userInfo.getUserAccount()).append("; clientId: ")
                .append(userInfo.getUserID()).append("; userName: ").append(FenrofenSmartSdk.fenrofenPlatAccessId)
                .append("; Host: ").append(FenrofenSmartSdk.fenrofenMqttHost)
                .append("; Port: "), FenrofenSmartSdk.fenrofenMqttPort, "tag");

        isLoginOut = false;
        // 重连次数重置
        resetNum(3);
        // connectFenrofenIot posts nothing if the new service already reports connected.
        connectFenrofenIot();
    }

    /**
     * 注册/mqtt-iot系列长连接
     */
    public final void buildMqttIotService(UserInfo userInfo, MqttIotInfo mqttIotInfo, Application application) {
        this.userInfo = userInfo;
        mContext = application;
        this.mqttIotInfo = mqttIotInfo;
        int port = 1883;
        try {
            port = Integer.valueOf(mqttIotInfo.getPort());
        } catch (Exception e) {
        }
        MqttConfig config = new MqttConfig();
        config.autoReconnect = false;
        config.clientId = mqttIotInfo.getClientId();
        config.serverUri = "ssl://" + mqttIotInfo.getHost() + ":" + port;
        config.keepAliveInterval = 300;
        config.username = mqttIotInfo.getIotId();
        config.password = mqttIotInfo.getIotToken();
        // The session is kept across connections, so the broker may replay queued messages after a
        // reconnect.
        config.cleanSession = false;
        config.connectionTimeout = 20;
        config.socketFactory = SdkUtils.getIotFactory(application);
        config.application = application;

        mMqttService = new MqttService(config);

        Logger.i("tag", "" + userInfo.getUserAccount() + "--" + userInfo.getUserID() + "; Host: " + mqttIotInfo
                .getHost() + "; Port: " + port + "; ClientId: " + mqttIotInfo.getClientId());

        isLoginOut = false;
        // 重连次数重置
        resetNum(1);
        connectIot();
    }

    /**
     * Returns "/" followed by four random digits, such as "/0427"; each digit is Math.random() *
     * 10 truncated to 0..9.
     */
    private String getRandomString() {
        String source = "/";
        for (int i = 0; i < 4; i++) {
            int m = (int) (Math.random() * 10);
            source += String.valueOf(m);
        }
        return source;
    }

    /**
     * 注册/mqtt系列长连接
     *
     * @param application 上下文
     */
    @Deprecated
    private void buildMqttService(UserInfo userInfo, MqttInfo mqttInfo, Application application) {
        // The previous service is closed before it is replaced, so its client does not keep
        // running alongside the new one.
        if (mMqttService != null) {
            mMqttService.close();
        }
        mContext = application;
        this.mqttInfo = mqttInfo;
        String randNum = getRandomString();
        if (mqttInfo == null) {
            String contentId = userInfo.getClientID() + "-" + System.currentTimeMillis() + "-" + randNum;
            String password = "";
            try {
                byte[] hmacsha1 = HmacshaUtil.HmacSHA1Encrypt(contentId, userInfo.getUserToken());
                password = BaseUtils.encode(hmacsha1);
            } catch (Exception e) {
                OkLogger.e(e);
            }
            MqttConfig config = new MqttConfig();
            config.autoReconnect = true;

            // For example, client "c1" with suffix "/0427" gives the id "c1-/0427".
            config.clientId = userInfo.getClientID() + "-" + randNum;
            config.serverUri = "";
            config.keepAliveInterval = 60;
            config.username = userInfo.getClientID() + "-" + System.currentTimeMillis() + "-" + randNum;
            config.password = password;
            config.cleanSession = false;
            config.connectionTimeout = 20;
            config.application = application;

            mMqttService = new MqttService(config);
        } else {
            String clientID = mqttInfo.getProductKey() + "/" + mqttInfo.getDeviceName();
            String userName = clientID;
            String password = "";
            try {
                byte[] hmacsha1 = HmacshaUtil.HmacSHA1Encrypt(mqttInfo.getProductKey() + "|" + mqttInfo.getDeviceName(), mqttInfo.getIotSecret());
                password = BaseUtils.encode(hmacsha1);
            } catch (Exception e) {
                OkLogger.e(e);
            }
            int port = 8883;
            try {
                port = Integer.valueOf(mqttInfo.getTlsport());
            } catch (Exception e) {
            }
            MqttConfig config = new MqttConfig();
            config.autoReconnect = true;
            config.clientId = clientID + randNum;
            config.serverUri = "ssl://" + mqttInfo.getHostname() + ":" + port;
            // Unlike the port, keepalive has no fallback, so a null or non-numeric value throws
            // NumberFormatException out of this method.
            config.keepAliveInterval = Integer.valueOf(mqttInfo.getKeepalive());
            config.username = userName;
            config.password = password;
            config.cleanSession = false;
            config.connectionTimeout = 20;
            config.application = application;
            mMqttService = new MqttService(config);
        }
        connect();
    }

    /**
     * 判断是否过期，是否超过6天。
     */
    public final boolean isExpired() {
        UserInfo userInfo = FenrofenUser.getInstance().getUserInfo();
        if (userInfo != null) {
            String loginTime = userInfo.getLoginTime();
            // The login time is epoch milliseconds; null, empty or "0" count as not expired. Six
            // days is 518,400,000 ms, so a login at t is expired from t + 518,400,000 on. A
            // non-numeric value makes Long.valueOf throw.
            if (loginTime != null && !loginTime.equals("") && !loginTime.equals("0")) {
                long longTime = Long.valueOf(loginTime);
                if (System.currentTimeMillis() - longTime >= 6 * 24 * 60 * 60 * 1000L) {// 当前时间 - 登录时间 >= 6天
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 常规连接
     */
    @Deprecated
    private void connect() {
        mMqttService.connect(new ConnectCallback(this));// this为当前的MangerUtils
    }

    /**
     * Removing every pending callback first drops any queued retry, so only one connect task waits
     * on handler. isAliConnecting stays true afterwards, which keeps reConnectIot and
     * addConnectIot from starting another attempt until it is cleared, as disConnectService does.
     */
    private void connectIot() {
        if (mMqttService != null && !mMqttService.isConnected()) {
            // 清除Handler任务
            handler.removeCallbacksAndMessages(null);
            // 开始连接 使能防护使用
            isAliConnecting = true;
            Logger.i("tag","");
            // 立即执行
            handler.postDelayed(connectIotRunnable, 0);
        }
    }

    private void connectFenrofenIot() {

        // Same sequence as connectIot, but for mFenrofenMqttService on handlerFenrofen.
        if (mFenrofenMqttService != null && !mFenrofenMqttService.isConnected()) {
            // 清除Handler任务
            handlerFenrofen.removeCallbacksAndMessages(null);
            // 开始连接 使能防护使用
            isFenrofenConnecting = true;
            Logger.i("tag","");
            // 立即执行
            handlerFenrofen.postDelayed(connectFenrofenIotRunnable, 0);
        }
    }


    /**
     * 单例
     */
    public synchronized static MqttMangerUtils getInstance() {
        // The instance is created lazily on the first call, and that caller's thread supplies the
        // Looper for the three Handlers.
        if (instance == null) {
            synchronized (MqttMangerUtils.class) {
                if (instance == null) {
                    instance = new MqttMangerUtils();
                }
            }
        }
        return instance;
    }

    @Deprecated
    public void addConnect(int connectType, UserInfo userInfo, MqttInfo mqttInfo, Application application) {
        // Only connectType 1 builds anything; other values are ignored.
        if (connectType == 1) {
            buildMqttService(userInfo, mqttInfo, application);
        }
    }

    /**
     * @param type          1 阿里  2 AWS  其他值为另一长连接
     */
    public synchronized void addConnectIot(int type, UserInfo userInfo, MqttIotInfo mqttIotInfo, Application application) {

        // Nothing happens while FenrofenUser has no logged-in user.
        if (FenrofenUser.getInstance().getUserInfo() != null) {
            if (type == 1) {
                // 正在连接或已连接，直接返回
                if (isAliConnecting || isAliConnected)
                    return;
                if (mMqttService != null) {
                    VolumeLogger.log(type, "", "tag");
                    // 关闭掉长连接再连接
                    mMqttService.disconnect();
                    mMqttService.close();
                    mMqttService = null;
                }
                VolumeLogger.log(type, "", "tag");
                // 开始连接 使能防护使用
                isAliConnecting = true;
                buildMqttIotService(userInfo, mqttIotInfo, application);
            } else if (type == 2) {
                if (isAWSConnecting || isAWSConnected)
                    return;// 什么都不处理
                // No service is built for type 2; only the flag is raised, so later type-2 calls
                // return at the check above.
                VolumeLogger.log(type, "", "tag");
                // 开始连接 使能防护使用
                isAWSConnecting = true;
            } else {
                // Any type other than 1 or 2 manages mFenrofenMqttService.
                if (isFenrofenConnecting || isFenrofenConnected)
                    return;
                if (mFenrofenMqttService != null) {
                    VolumeLogger.log(type, "", "tag");
                    // 关闭掉长连接再连接
                    mFenrofenMqttService.disconnect();
                    mFenrofenMqttService.close();
                    mFenrofenMqttService = null;
                }
                VolumeLogger.log(type, "", "tag");
                // 开始连接 使能防护使用
                isFenrofenConnecting = true;
                buildFenrofenMqttIotService(userInfo, mqttIotInfo, application);
            }
        }

    }

    public void disConnectService() {

        // 主动断掉认为退出登录，不允许重连
        isLoginOut = true;
        // Clearing all three Handlers cancels pending connect and retry tasks before the services
        // are torn down.
        handler.removeCallbacksAndMessages(null);
        handlerAWS.removeCallbacksAndMessages(null);
        handlerFenrofen.removeCallbacksAndMessages(null);

        if (mMqttService != null) {
            // 连接状态置否
            isAliConnected = false;
            isAliConnecting = false;
            Logger.i("tag","");
            mMqttService.disconnect();
            mMqttService.close();
            mMqttService = null;
        }
        if (mFenrofenMqttService != null) {

            isFenrofenConnected = false;
            isFenrofenConnecting = false;
            Logger.i("tag","");
            mFenrofenMqttService.disconnect();
            mFenrofenMqttService = null;
        }
    }

    public MqttService getConnection() {
        return mMqttService;
    }

    public MqttService getFenrofenConnection() {
        return mFenrofenMqttService;
    }


    /**
     * 是否连接上 mqtt
     */
    public boolean isConnected(int type) {
        if (FenrofenUser.getInstance().getUserInfo() != null) {
            if (type == 1) {
                // Type 1 checks mMqttService; any other value checks mFenrofenMqttService.
                return mMqttService != null && mMqttService.isConnected();
            } else {
                return mFenrofenMqttService != null && mFenrofenMqttService.isConnected();
            }
        }
        return false;
    }

    public boolean isLoginOut() {
        return isLoginOut;
    }

    public void messageArrived(int type, String message) {
        Logger.i("tag","");
        // Forwards with an empty topic; the three-argument overload does the filtering and
        // dispatch.
        messageArrived(type, "", message);

    }

    public void setLogCallBack(IMqttLogCallback logCallBack) {
        logCallback = logCallBack;
    }

    public final void messageArrived(int type, String topic, String message) {
        try {
            BaseJSONObject jsonObject = new BaseJSONObject(message);
            // A payload wrapped as {"msg":{...}} is unwrapped, so the later lookups read the inner
            // object.
            if (jsonObject.has("msg")) {
                jsonObject = jsonObject.optBaseJSONObject("msg");
            }
            //这里加个判断，如果时间戳早于当前登录时间，就不处理，这条消息过滤掉
            UserInfo user = FenrofenUser.getInstance().getUserInfo();
            long ts = jsonObject.optLong("", 0);
            //如果用户未登录 user 为空 不做判断直接处理
            if (user == null || user.getLoginTime() == null || user.getLoginTime().equals("") || ts >= Long.valueOf(FenrofenUser.getInstance().getUserInfo().getLoginTime())) {

                if (!isLoginOut) {
                    String msgID = jsonObject.optString("msgid");
                    // msgid 104 ends the session. This message is still forwarded with the
                    // invalid* fields added, but the isLoginOut it sets then blocks later messages
                    // and retries.
                    if (msgID.equals("104")) {
                        Logger.i("tag", "");
                        isLoginOut = true;
                        long time = ts;
                        SimpleDateFormat format = new SimpleDateFormat("", Locale.CHINA);
                        String invalidTime = format.format(time);
                        jsonObject.put("invalidtype", "");
                        jsonObject.put("invalidtime", invalidTime);
                        jsonObject.put("url", "");
                    }
                    FenrofenSdk.getInstance().getCallback().messageArrived(jsonObject.toString());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * 断开连接
     */
    public void disConnectService(int type) {
        // Unlike disConnectService(), this leaves isLoginOut untouched and clears the flags, so a
        // later addConnectIot for the same type can rebuild the connection.
        if (type == 1) {

            handler.removeCallbacksAndMessages(null);
            if (mMqttService != null) {
                // 连接状态置否
                isAliConnected = false;
                isAliConnecting = false;
                Logger.i("tag","");
                mMqttService.disconnect();
                mMqttService.close();
                mMqttService = null;
            }
        } else if (type == 2) {
            // 清除Handler任务
            handlerAWS.removeCallbacksAndMessages(null);

        } else {
            handlerFenrofen.removeCallbacksAndMessages(null);
            if (mFenrofenMqttService != null) {
                // 连接状态置否
                isFenrofenConnected = false;
                isFenrofenConnecting = false;
                Logger.i("tag","");
                mFenrofenMqttService.disconnect();
                mFenrofenMqttService = null;
            }
        }
    }


    /**
     * Type 1, type 2 and every other value each reset their own set: the count goes to 0, the
     * delay to 3 seconds and the limit to Integer.MAX_VALUE.
     */
    public final void resetNum(int type) {
        if (type == 1) {
            AliReconnectSum = 0;// 阿里默认重新连接的次数为0次
            AliReconnectDelay = 3;// 阿里默认多少秒后去重连
            AliReconnectMax = Integer.MAX_VALUE;// 阿里默认重新连接的最大次数
        } else if (type == 2) {
            AWSReconnectSum = 0;// AWS默认重新连接的次数为0次
            AWSReconnectDelay = 3;// AWS默认多少秒后去重连
            AWSReconnectMax = Integer.MAX_VALUE;// AWS默认重新连接的最大次数
        } else {
            FenrofenReconnectSum = 0;
            FenrofenReconnectDelay = 3;
            FenrofenReconnectMax = Integer.MAX_VALUE;
        }
    }

    /*
     * 重新连接mqtt
     * @param delaySeconds 延时连接多少秒
     */
    public final void reConnectIot(int delaySeconds) {//阿里
        // 如果阿里没有在连接中 并且阿里没连接上 并且不是登出
        if (!isAliConnecting && !isAliConnected && !isLoginOut) {
            // Scheduling needs a service that exists and is not connected, and a retry count below
            // the limit.
            if (mMqttService != null && !mMqttService.isConnected() && AliReconnectSum < AliReconnectMax) {

                // 生效后 因为开始工作了所以就为真 防止同时多次去初始化
                handler.removeCallbacksAndMessages(null);// 关闭重连任务
                isAliConnecting = true;
                Logger.i("tag","");
                // The delay is converted to milliseconds: 3 gives 3000 ms, and 0 runs as soon as
                // the looper is free.
                handler.postDelayed(connectIotRunnable, delaySeconds * 1000);
            }
        }
    }

    public final void reConnectAWSIot(int delaySeconds) {// AWS

    }

    public final void reConnectFenrofenIot(int delaySeconds) {

        //如果没有在连接中 并且没有连接上 并且不是登出
        if (!isFenrofenConnecting && !isFenrofenConnected && !isLoginOut) {
            // Same guards as reConnectIot, but applied to mFenrofenMqttService and its own
            // counters.
            if (mFenrofenMqttService != null && !mFenrofenMqttService.isConnected() && FenrofenReconnectSum < FenrofenReconnectMax) {
                // 生效后 因为开始工作了所以就为真 防止同时多次去初始化
                handlerFenrofen.removeCallbacksAndMessages(null);// 关闭重连任务
                isFenrofenConnecting = true;// 设置连接中为真
                Logger.i("tag","");
                handlerFenrofen.postDelayed(connectFenrofenIotRunnable, delaySeconds * 1000);
            }
        }
    }


    /**
     * 验证Token失效
     */
    public final void check1023(int amounts) {
        // Passes this manager and the count to Check1023Callback, which receives the result of the
        // FenrofenUser check.
        FenrofenUser.getInstance().check1023(new Check1023Callback(this, amounts));
    }

    // 刷新IotToken
    public final void refreshIotToken(int amount) {
        // Passes this manager and the count to TokenRefreshCallback, which receives the new IoT
        // token request's result.
        FenrofenUser.getInstance().getIotToken(new TokenRefreshCallback(this, amount));
    }

}
