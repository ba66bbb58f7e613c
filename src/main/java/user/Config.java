/*
 * Holds a Go-side SDK configuration created around an XCSdkCB callback and forwards every call to
 * it natively. The calls cover credentials, KCP tuning, logging, LAN scanning, heartbeat timing,
 * audio/video queue sizes, stun and discovery addresses, and per-device lookups that return FTConn
 * or APConfig objects. Methods that declare Exception report a Go-side error by throwing.
 * ConnCache takes a Config in its constructor.
 */
package user;

import go.Seq;

import java.util.Arrays;

/**
 * 用户设置选项
 */
public final class Config implements go.Seq.Proxy {
	static { User.touch(); }
	
	/**
	 * Reference to the Go configuration. It is fixed at construction, and every method in the
	 * class acts on it.
	 */
	private final int refnum;
	
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}
	
    /**
     * Wraps an existing Go reference. No configuration is created and no callback is supplied.
     */
    Config(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
    }
    
	/**
	 * The callback is handed to Go only at creation. No method in this class takes an XCSdkCB, so
	 * a configuration keeps the callback it was built with.
	 */
	private static native int __NewConfig(XCSdkCB callback);
	public Config(XCSdkCB callback) {
		this.refnum = __NewConfig(callback);
		Seq.trackGoRef(refnum, this);
	}
	
	/**
	 * 关闭并清空Sdk链接
	 */
	public native void closeAll();
	
	/**
	 * 创建心跳成功后使用自定义KCP参数进行会话，如果不需要设置默认KCP参数
	 */
	public native void setKCP(int nodelay, int interval, int resend, int nc, int sndwnd, int rcvwnd, int mtu);
	
	/**
	 * 设置KCP模式快速
	 */
	public native void setKCPFast();
	
	/**
	 * 设置KCP模式普通
	 */
	public native void setKCPNormal();
	
	/**
	 * 设置用户名与密码(服务器URL域名一致)
	 */
	public native void setUserPass(String user, String pass) throws Exception;
	
	/**
	 * 设置clientID(Clientid, private key)
	 */
	public native void setClientID(String user, String pass) throws Exception;
	
	/**
	 * 不使用localsign 方式认证
	 */
	public native void setUseLSign(boolean enable);
	
	/**
	 * 设置最大缓冲区容量
	 */
	public native long setMaxBufferSize(long m);
	
	/**
	 * 读取登录配置
	 */
	public native String read();
	
	/**
	 * 设置设备登录时长(仅限http模式,该模式为针对多账号检测模式)
	 */
	public native void setSignTimeoutSec(long second);
	
	/**
	 * 设置日志级别和日志目录
	 */
	public native void setLogConf(int level, String dir) throws Exception;
	
	/**
	 * 等待当前扫描处理结束, 必须先调用本地扫描
	 */
	public native void waitLocalScan();
	
	/**
	 * 设置Setps模式下Step1-2超时时间
	 */
	public native void setStepThreeTimeout(long ms);
	
	/**
	 * 	设置UDP或主动LAN模式(不自动内网检测连接);
	 * 	true: 暂停自动对Setps模式下设备内网链接,(LAN内网探测关闭),仅通过UDP(DID获取IP)或主动LAN(IP直接连接,不进行内网通信探测)链接设备;
	 * 	false: 恢复自动(LAN内网,UDP,DID云端)模式链接设备,默认是false.(默认恢复)
	 */
	public native void setDisconveryInterfaceAll(boolean ok);
	
	/**
	 * 设置UPNP开启, 默认false
	 */
	public native void setUpnp(boolean on);
	
	/**
	 * 是否开启调试日志E
	 */
	public native void setSecDebug(boolean debug);
	
	/**
	 * 设置指定的iotService内网域名
	 */
	public native void setIotgwAddr(String addr);
	
	/**
	 * 获得iotService内网域名
	 */
	public native String getIotgwAddr();
	
	/**
	 * 设置默认stun服务器，默认取配置下发
	 */
	public native void addGlbsAddr(String addr) throws Exception;
	
	/**
	 * 清空内部stun服务器,需要在addGlbsAddr后调用
	 */
	public native void clearGlbsAddr();
	
	/**
	 * 获得登录用户id
	 */
	public native String getUid();
	
	/**
	 * 获得SDK版本号
	 */
	public native String getVer();
	
	/**
	 * 检测信令域名服务器，当前是否可以连接
	 */
	public native boolean checkInternet();
	
	/**
	 * 开启LAN模式连接前预扫描，等待LAN搜索到设备，如果没有等到返回错误
	 */
	public native void scanIPAV();
	
	/**
	 * 获取当前的did绑定的mid
	 */
	public native String getModelCode(String did) throws Exception;
	
	/**
	 * 使用单点登录，返回uid
	 */
	public native String getSecUid();
	
	/**
	 * 使用单点登录，返回密钥密码
	 */
	public native String getSecPass();
	
	/**
	 * 单点登录使用，返回ipaddrport
	 */
	public native String getSecIpaddr(String did);
	
	/**
	 * 使用单点登录，返回域名信息
	 */
	public native String getSecDomain(String did);
	
	/**
	 * 单点登录使用，返回其他资源
	 */
	public native String getSecString(String name);
	
	/**
	 * 返回云端云端单点登录状态
	 */
	public native boolean userSsoState();
	
	/**
	 * 返回连接信息
	 */
	public native FTConn getConn(String did) throws Exception;
	
	/**
	 * 使用就SSID获取WIFI密码
	 */
	public native String getWifiPassBySSID(String ssid);
	
	/**
	 * 配置wifi
	 */
	public native APConfig getWifiConf(String did) throws Exception;
	
	/**
	 * 根据Did直接获取WIFI密码信息，无需输入SSID,如果需要输入，返回错误信息
	 */
	public native APConfig getWifiConfV2(String did) throws Exception;
	
	/**
	 *  获取全局的av 接收通道实例
	 */
	public native CallAVPacket getAVQueue() throws Exception;
	
	/**
	 *  设置发送到全局的av 接收通道实例，需要在GetRecv之前使用，根据设置的值进行CHAN接收处理,开启该方法，用户设置的接收回调失效
	 */
	public native void setAVQueue(boolean enable);
	
	/**
	 *  设置发送到全局的av 接收通道的最大容量
	 */
	public native void setVideoQueueMaxLen(long max);
	
	/**
	 *  设置发送到全局的av 接收通道的音频通道最大容量
	 */
	public native void setAudioQueueMaxLen(long max);
	
	/**
	 *  获取当前av 接收通知的视频容量值,最大是300帧
	 */
	public native int getVideoQueueCount();
	
	/**
	 *  获取当前av 接收通知的音频量值,最大是300帧
	 */
	public native int getAudioQueueCount();
	
	/**
	 *  把指定Did的av消息放入chan
	 */
	public native void setAVQueueDid(String did);
	
	/**
	 * 修改心跳发送时间(单位：毫秒),注意：如果修改该时间，sdk报警时间将会被覆盖
	 */
	public native void setHBMS(long delay);
	
	/**
	 * 当heartBeatTry超过固定的时间内，未收到心跳返回，执行一次重新联网，如果不重新联网，进行最后一次报警
	 */
	public native void setFailHB(long delay);
	
	/**
	 * 重置AVSEQ序列为AVFrameType格式的序列
	 */
	public native void setFmtAvseq(boolean ok);
	
	/**
	 * 禁止心跳连接内容，仅仅显示日志
	 */
	public native void setDebugConnHBD(boolean debug);
	
	/**
	 * 禁止心跳连接内容，仅仅显示日志
	 */
	public native void setDebugConnHBU(boolean debug);
	
	/**
	 * 禁止心跳
	 */
	public native void disableHB();
	
	/**
	 * 清空域名对应IP，设置成功后，所有连接进行重连过程
	 */
	public native void setDiscovery(String domain, long delay, long ttl);
	
	/**
	 * 关闭指定的DID,如果指定的不存在关闭返回错误
	 */
	public native void closeByDid(String did) throws Exception;
	
	/**
	 * Declares Exception, so a configuration the Go side rejects is reported by throwing rather
	 * than by a return value.
	 */
	public native void checkConfig() throws Exception;
	
	/**
	 * Unlike checkConfig, this returns a String and declares no exception. The text is produced
	 * entirely on the Go side.
	 */
	public native String debugConfig();
	
	/**
	 * 清空所有的的绑定密码
	 */
	public native void clearAllSlat();
	
	/**
	 * 绑定数据 方案同步步骤，不自动同步
	 */
	public native void timeSet(boolean on, String tz, int unix);
	
	/**
	 * 绑定Did和密码方案
	 */
	public native void addDidSlat(String did, String slat);
	
	/**
	 * 获取Did绑定的密码方案
	 */
	public native String getDidSlat(String did);
	
	/**
	 * 自动构建网络信息
	 */
	public native boolean autoDetectNetwork();
	
	/**
	 * Declares no exception and returns void, so the caller gets no result from it. closeAll and
	 * closeByDid are the separate close calls.
	 */
	public native void deinit();
	
	/**
	 * Config has no Java-visible fields to compare, so every Config equals every other. All of
	 * them hash to 1, because the hashed array is empty.
	 */
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof Config)) {
			return false;
		}
		Config that = (Config)o;
		return true;
	}
	
	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {
		});
	}
	
	/**
	 * Always yields Config{}, since no field is appended.
	 */
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Config").append("{");
		return b.append("}").toString();
	}
}
