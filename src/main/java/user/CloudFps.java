/*
 * Wraps a Go-side record holding a wireless-cloud channel number and a frame rate. The Java object
 * keeps only an integer reference. Every getter and setter is a native call on that record, and
 * equals, hashCode and toString read both fields through those calls.
 */
package user;

import go.Seq;

import java.util.Arrays;

/**
 * 定阅通道帧率
 */
public final class CloudFps implements go.Seq.Proxy {
	static { User.touch(); }
	
	/**
	 * Reference number of the Go object. It is final, so a proxy stays bound to one Go record for
	 * its whole life.
	 */
	private final int refnum;
	
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}
	
	/**
	 * 无线云通道号
	 */
	public final native long getChanNum();
	public final native void setChanNum(long v);
	
	/**
	 * 帧率
	 */
	public final native int getFps();
	public final native void setFps(int v);
	
    CloudFps(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
    }
    
	private static native int __New();
	public CloudFps() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof CloudFps)) {
			return false;
		}
		CloudFps that = (CloudFps)o;
		if (this.getChanNum() != that.getChanNum()) {
			return false;
		}
		if (this.getFps() != that.getFps()) {
			return false;
		}
		return true;
	}
	
	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {
			getChanNum(),
			getFps()
		});
	}
	
	/**
	 * The output keeps a trailing comma before the brace: channel 3 at 25 fps prints as
	 * CloudFps{ChanNum:3,Fps:25,}.
	 */
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("CloudFps").append("{");
		b.append("ChanNum:").append(getChanNum()).append(",");
		b.append("Fps:").append(getFps()).append(",");
		return b.append("}").toString();
	}
}
