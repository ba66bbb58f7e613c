/*
 * Wraps a native IoT client from the mrplayer library as a singleton that is created lazily, with
 * native calls for server login, logout, reconnect, device parameters and subscription. Results
 * arrive through iotResultCallback, which passes every event to the per-instance
 * FenrofenIotListener and logs it through fenrofenLog. For login, start-login, logout and
 * disconnect events, it also reports a status number to the static login-status listener.
 * iotLoginSatusCallback sends a status number straight to that same listener. toErrorStr turns the
 * negative ConnectCode values into text.
 */
package com.dormelin.ppsplayer;

import com.dormelin.listener.FenrofenIotListener;
import com.dormelin.soloader.MrSoLoader;

/**
 * IOT接口
 */
public class fenrofenIot
{

	/**
	 * Tag on every log line that iotResultCallback prints.
	 */
	static final String TAG = "mrsdk-iot-java";

	/* 数据收到结果回调 */
	public static final int RES_IOT_LOGIN = 0x01;
	public static final int RES_IOT_LOGOUT = 0x02;
	public static final int RES_DEVICE_SUBSCRIBE = 0x03;
	public static final int RES_DATA_RECV = 0x04;
	public static final int RES_ERROR_RECV = 0x05;
	public static final int RES_NOTIFY_RECV = 0x06;
	public static final int RES_DEVICE_P2P_CONNECT = 0X07;
	public static final int RES_DEVICE_P2P_CLOSE = 0X08;
	public static final int RES_REQUEST_RECV = 0X09;
	public static final int RES_RESPONSE_RECV = 0X0A;
	public static final int RES_IOT_DISCONNECT = 0x0B;
	public static final int RES_IOT_START_LOGIN = 0X0D;

	/* 设备开始连接标志 */
	public final static int DEVICE_P2P_START_AWAKE = 0x0e;
	public final static int DEVICE_P2P_START_CONNECT = 0x0f;
	public final static int DEVICE_P2P_START_PREVIEW = 0x10;

	public static final int CONNECT_PURPOSE_UNKNOWN = 0x00;
	public static final int CONNECT_PURPOSE_PREVIEW = 0x01;
	public static final int CONNECT_PURPOSE_PLAYBACK = 0x02;
	public static final int CONNECT_PURPOSE_CONFIG = 0x03;

	private static fenrofenIot instance;
	private FenrofenIotListener fenrofenIotListener;
	/**
	 * Static, so setFenrofenIotLoginStatusListener replaces the one listener that both callback
	 * methods use.
	 */
	public static FenrofenIotLoginStatusListener fenrofenIotLoginStatusListener;
	public static int login_and_subscribe;

	/**
	 * Loads the native library when the class is first initialised, before any native method here
	 * can be called.
	 */
	static
	{
		MrSoLoader.load("mrplayer");
	}

	/**
	 * Error codes run from -25 to -19, and toErrorStr has text for each one.
	 */
	public interface ConnectCode
	{
		public final static int ERROR_IOT_DEVICE_USER_NOT_CONNECT = -25;
		public final static int ERROR_IOT_DEVICE_CONNECT_FULL = -24;
		public final static int ERROR_IOT_DEVICE_OPEN_TIMEOUT = -23;
		public final static int ERROR_IOT_DEVICE_STATUS_NOT_ONLINE = -22;
		public final static int ERROR_IOT_DEVICE_STATUS_NULL = -21;
		public final static int ERROR_IOT_SVR_DISCONNECTED = -20;
		public final static int ERROR_IOT_DEVICE_NOT_SUBSCRIBED = -19;
	}

	public native int iotServerLogin(String email);

	public native int iotServerLogout();

	public native int iotReconnectServer();

	public native int iotSetDeviceParams(String body);

	public native int iotGetDeviceParams(String body);

	public native int iotSubscribeDeviceWithCheckStatus(String devUid);

	public native String iotPrintAllDevices();

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private fenrofenIot()
	{
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static fenrofenIot getInstance()
	{
		if (instance == null)
		{
			instance = new fenrofenIot();
		}
		return instance;
	}

	// 根据code返回错误信息
	public static String toErrorStr(int code)
	{
		// Returns null for any code outside ConnectCode, including 0 and positive values. For
		// example, toErrorStr(-22) returns "device status not online".
		switch (code)
		{
			case fenrofenIot.ConnectCode.ERROR_IOT_DEVICE_STATUS_NOT_ONLINE:
				return "device status not online";
			case fenrofenIot.ConnectCode.ERROR_IOT_DEVICE_NOT_SUBSCRIBED:
				return "device not subscribed";
			case fenrofenIot.ConnectCode.ERROR_IOT_DEVICE_OPEN_TIMEOUT:
				return "device connect timeout";
			case fenrofenIot.ConnectCode.ERROR_IOT_SVR_DISCONNECTED:
				return "iot server disconnected";
			case fenrofenIot.ConnectCode.ERROR_IOT_DEVICE_STATUS_NULL:
				return "device status null";
			case fenrofenIot.ConnectCode.ERROR_IOT_DEVICE_CONNECT_FULL:
				return "device connections full";
			case fenrofenIot.ConnectCode.ERROR_IOT_DEVICE_USER_NOT_CONNECT:
				return "user do not connect device";
			default:
				return null;
		}
	}

	/**
	 * A login-status listener must be set first, because the call goes to it directly. If none is
	 * set, the call throws NullPointerException.
	 */
	public void iotLoginSatusCallback(int statusCode)
	{
		fenrofenIotLoginStatusListener.onFenrofenIotLoginStatusListener(statusCode);
	}

	/**
	 * Handles one result event in up to three steps: forward it, log it, and, for login-related
	 * types, report a status.
	 */
	public void iotResultCallback(int type, String msg, int len)
	{
        // The raw event goes to the listener before the switch, so the listener sees every type,
        // including those the switch ignores.
        if (fenrofenIotListener != null)
            fenrofenIotListener.onReceived(type, msg, len);
		switch (type)
		{
			case RES_IOT_LOGIN :
				// Level 1 is LEVEL_D. This line and the other log lines in this method are dropped
				// once fenrofenLog's level is above LEVEL_D, as it is after createlibrarylog sets
				// LEVEL_E.
				fenrofenLog.getInstance().print(1, TAG, "test---IOT_LOGIN");
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================RES_IOT_LOGIN===================\n");
				// Each case logs msg only when len is positive, so an event with an empty payload
				// adds only the banner lines.
				if (len > 0)
					fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG, msg);
				// The status number matches the event constant: 1 for RES_IOT_LOGIN, 13 (0x0D) for
				// start-login, 2 for logout and 11 (0x0B) for disconnect.
				if (fenrofenIotLoginStatusListener != null)
					fenrofenIotLoginStatusListener.onFenrofenIotLoginStatusListener(1);
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================================================\n");
				break;
			case RES_IOT_START_LOGIN :
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================RES_IOT_START_LOGIN===================\n");
				if (len > 0)
					fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG, msg);
				if (fenrofenIotLoginStatusListener != null)
					fenrofenIotLoginStatusListener
							.onFenrofenIotLoginStatusListener(13);
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================================================\n");
				break;
			case RES_IOT_LOGOUT :
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================RES_IOT_LOGOUT===================\n");
				if (len > 0)
					fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG, msg);
				if (fenrofenIotLoginStatusListener != null)
					fenrofenIotLoginStatusListener.onFenrofenIotLoginStatusListener(2);
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================================================\n");
				break;
			case RES_IOT_DISCONNECT :
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================RES_IOT_DISCONNECT===================\n");
				if (len > 0)
					fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG, msg);
				if (fenrofenIotLoginStatusListener != null)
					fenrofenIotLoginStatusListener.onFenrofenIotLoginStatusListener(11);
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================================================\n");
				break;
			// From here on, the cases only log. Subscribe, data, error, notify, P2P, request and
			// response events reach callers only through fenrofenIotListener.
			case RES_DEVICE_SUBSCRIBE :
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================RES_DEVICE_SUBSCRIBE===================\n");
				if (len > 0)
					fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG, msg);
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================================================\n");
				break;
			case RES_DATA_RECV :
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================RES_DATA_RECV===================\n");
				if (len > 0)
					fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG, msg);
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================================================\n");
				break;
			case RES_ERROR_RECV :
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================RES_ERROR_RECV===================\n");
				if (len > 0)
					fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG, msg);
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================================================\n");
				break;
			case RES_NOTIFY_RECV :
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================RES_NOTIFY_RECV===================\n");
				if (len > 0)
					fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG, msg);
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================================================\n");
				break;
			case RES_DEVICE_P2P_CONNECT :
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================RES_DEVICE_P2P_CONNECT===================\n");
				if (len > 0)
					fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG, msg);
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================================================\n");
				break;
			case RES_DEVICE_P2P_CLOSE :
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================RES_DEVICE_P2P_CLOSE===================\n");
				if (len > 0)
					fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG, msg);
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================================================\n");
				break;
			case RES_REQUEST_RECV :
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================RES_REQUEST_RECV===================\n");
				if (len > 0)
					fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG, msg);
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================================================\n");
				break;
			case RES_RESPONSE_RECV :
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================RES_RESPONSE_RECV===================\n");
				if (len > 0)
					fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG, msg);
				fenrofenLog.getInstance().print(fenrofenLog.LEVEL_D, TAG,
						"===================================================\n");
				break;
			// Unknown types are neither logged nor reported as a status, but fenrofenIotListener
			// has already received them above.
			default :
				break;
		}

	}

	/**
	 * Held per instance and replaced on each call. Passing null stops forwarding, because
	 * iotResultCallback checks for null.
	 */
	public void setFenrofenIotListener(FenrofenIotListener l)
	{
		this.fenrofenIotListener = l;
	}

	public void setFenrofenIotLoginStatusListener(FenrofenIotLoginStatusListener l)
	{
		fenrofenIot.fenrofenIotLoginStatusListener = l;
	}
}
