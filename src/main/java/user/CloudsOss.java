/*
 * Handle to a Go-side object whose methods, going by their signatures, take device ids,
 * timestamps, channel numbers and raw byte buffers, and mostly return strings. Every method runs
 * natively against the object named by refnum. Those that declare Exception report a Go error by
 * throwing. No other Java state is held, so any two instances are equal and hashCode always
 * returns 1, the value Arrays.hashCode gives an empty array.
 */
package user;

import go.Seq;

import java.util.Arrays;

/**
 * 云视频对象库（oss）
 * 	回调函数为：user.AVCallback
 */
public final class CloudsOss implements go.Seq.Proxy {
	static { User.touch(); }
	
	/**
	 * Go reference number. It is final, so one proxy never switches to another Go object.
	 */
	private final int refnum;
	
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}
	
    CloudsOss(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
    }
    
	/**
	 * __New must run first, because trackGoRef registers the number that __New returns.
	 */
	private static native int __New();
	public CloudsOss() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}
	
	/**
	 * 设置oss Keyid 和 KeySecret
	 */
	public native void ossConfig(String keyID, String keySecret) throws Exception;
	
	
	/**
	 * clearCache用于清楚当前缓存的文件信息，主要用于播放下一组视频，清楚之前的播放缓存信息
	 */
	public native void clearCache();
	
	/**
	 * 设置顺时速度
	 */
	public native void setPlaySpeed(long speedMs);
	
	/**
	 * 设置顺时速度（高级设置）,默认7帧
	 */
	public native void setPlaySpeedAdv(long speedMs, boolean timerFirst);
	
	/**
	 * 设置播放打开p2p回调，默认返回
	 */
	public native void setAVCallback(boolean enable);
	
	/**
	 * 音视频同步方法，参数1 有视频同步，没有返回失败，参数2没有音频 返回失败，默认参数2
	 */
	public native void setPlaySync(int ytm);
	
	/**
	 * 设置跳秒显示前提不减速，默认false
	 */
	public native void setSkipSleep(boolean noSleep);
	
	/**
	 * 使用type类型，manage操作播放服务，did表示播放的设备，pos:当前播放的时间戳 ms
	 */
	public native String cloudsPlay(String did, long pos) throws Exception;
	
	/**
	 * 播放文件最新的时间戳
	 */
	public native void cloudsPlayNext(String did) throws Exception;
	
	/**
	 * 暂停播放
	 */
	public native void cloudsPause();
	
	/**
	 * 继续播放
	 */
	public native void cloudsContinue();
	
	/**
	 * 停止播放
	 */
	public native void cloudsStop();
	
	/**
	 * 使用type类型，manage操作播放服务
	 */
	public native void playFileBody(long num, long total, long startTm, int dataType, String title, byte[] body);
	
	/**
	 * Takes the same device id and position as cloudsPlay, plus a channel number, and returns a
	 * string. It throws when the Go call fails.
	 */
	public native String cloudsPlayChannel(String did, long pos, long channel) throws Exception;
	
	/**
	 * Takes a channel argument that cloudsPlayNext lacks. It returns nothing, so a failure shows
	 * only as the thrown exception.
	 */
	public native void cloudsPlayChannelNext(String did, long channel) throws Exception;
	
	/**
	 * Takes file content as a byte array together with max and pos values, and returns a string. A
	 * Go-side error arrives as an Exception.
	 */
	public native String filePlay(byte[] data, long max, long pos) throws Exception;
	
	/**
	 * 播放文件最新的时间戳
	 */
	public native String filePlayNext(byte[] data) throws Exception;
	
	/**
	 * Takes the same inputs as filePlay plus a channel, which is placed before the position
	 * argument.
	 */
	public native String filePlayChannel(byte[] data, long max, long chl, long pos) throws Exception;
	
	/**
	 * 播放文件最新的时间戳
	 */
	public native String filePlayChannelNext(byte[] data, long chl) throws Exception;
	
	/**
	 * Takes file bytes and two bounds, stm and etm, and returns its result as a string.
	 */
	public native String getAllAVPacketByFile(byte[] data, long stm, long etm) throws Exception;
	
	/**
	 * 获取指定时间段的内存数据
	 */
	public native String getAllAVPacketByResp(byte[] bVal, long channel, long datatype) throws Exception;
	
	/**
	 * 获取指定时间段的推流数据
	 */
	public native String getAllAVPacket(String did) throws Exception;
	
	/**
	 * 设置指定的充值did和key的值，之后所有方法都只处理该did和key内文档，其他返回错误
	 * 
	 * 	如果判断did不空，key不空，全部统一认为Did和key匹配
	 */
	public native void setDidAndKey(String did, String key);
	
	/**
	 * 获取指定的文件信息
	 */
	public native String getCloudFileInfo(byte[] filenameBD) throws Exception;
	
	/**
	 * 获取指定的文件的图片
	 */
	public native String fileGetImages(byte[] filenameBD) throws Exception;
	
	/**
	 * 获取指定时间内的图片
	 */
	public native String getImages(String did, long begin, long end) throws Exception;
	
	/**
	 * 获取文件信息
	 */
	public native String alertFileGet(String did) throws Exception;
	
	/**
	 * 获取指定告警文件内的所有图片
	 */
	public native String alertFileGetImage(String did) throws Exception;
	
	/**
	 * 获取指定告警文件内的所有视频
	 */
	public native String alertFileGetImages(String did) throws Exception;
	
	/**
	 * No fields are compared, so two proxies over different Go objects still count as equal. This
	 * stays consistent with the constant hashCode.
	 */
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof CloudsOss)) {
			return false;
		}
		CloudsOss that = (CloudsOss)o;
		return true;
	}
	
	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {
		});
	}
	
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("CloudsOss").append("{");
		return b.append("}").toString();
	}
}
