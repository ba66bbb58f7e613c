/*
 * Implements XCSdkUserCB on the Go side and is created around an XCSdkCB. Every interface method
 * is native, so events passed to this object run in Go rather than Java. Only audioVideoCB
 * declares Exception. The string-returning command callbacks hand their reply back as the return
 * value.
 */
package user;

import go.Seq;

import java.util.Arrays;

/**
 * DefaultCb is dummy callback class for the user
 */
public final class DefaultCb implements go.Seq.Proxy, user.XCSdkUserCB {
	static { User.touch(); }
	
	private final int refnum;
	
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}
	
    DefaultCb(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
    }
    
	/**
	 * Passes the XCSdkCB to Go at creation. The Java proxy keeps no field referring to it.
	 */
	private static native int __NewDefaultCb(XCSdkCB cb);
	public DefaultCb(XCSdkCB cb) {
		this.refnum = __NewDefaultCb(cb);
		Seq.trackGoRef(refnum, this);
	}
	
	/**
	 * 播放p2p通道
	 */
	@Override public native void audioVideoCB(String did, String natCode, CallAVPacket pkt) throws Exception;
	
	/**
	 * 与文件通道接口
	 */
	@Override public native void fileCB(String did, String natCode, CallFilePacket pkt);
	
	/**
	 * 与清函实现ConfigCB
	 */
	@Override public native String connPpiotCmdCB(String did, String natCode, String cmd);
	
	/**
	 * 云通道信息打印
	 */
	@Override public native void ppiotCmdCB(String did, String cmd);
	
	/**
	 * 接收升级信息
	 */
	@Override public native void firewareRateCB(String did, String natUser, int total, int rcv);
	
	/**
	 * 接收回放视频
	 */
	@Override public native void fileRecvRateCB(String did, String natUser, long total, long rcv);
	
	/**
	 * 格式化SDCARD
	 */
	@Override public native void storageFormatRateCB(String did, String natUser, int total, int rcv);
	
	/**
	 * 	用户自定义CB，当系统接收到指定的Type后，进行的回调
	 * 	did 发送给哪个设备端
	 *	natCode 业务编码，发送给指定的业务接收端
	 * 	data 程序给定协议自定义数据
	 */
	@Override public native void customerCB(String did, String natCode, byte[] data);
	
	/**
	 * 用户自定义连接Did 并发送自定义CMD过来，返回DID对应的返回，如果当前没有报错，或者did不是本机Did都不会产生返回信息
	 */
	@Override public native String customerCmdCB(String did, String natCode, String cmd);
	
	/**
	 * With no fields to compare, any two DefaultCb proxies are equal and hash alike, whatever
	 * callback each was built from.
	 */
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof DefaultCb)) {
			return false;
		}
		DefaultCb that = (DefaultCb)o;
		return true;
	}
	
	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {
		});
	}
	
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("DefaultCb").append("{");
		return b.append("}").toString();
	}
}
