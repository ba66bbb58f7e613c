/*
 * Wraps a Go-side record with a single int channel mask. Equality, hashing and text all read that
 * mask through the native getter, so each call crosses into Go.
 */
package user;

import go.Seq;

import java.util.Arrays;

/**
 * 上传指定的通道
 */
public final class CloudsAVPkgChannel implements go.Seq.Proxy {
	static { User.touch(); }
	
	private final int refnum;
	
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}
	
	/**
	 * 通道,Bit1..8 代表1~8通道，1代表上传该通道
	 */
	public final native int getChannel();
	public final native void setChannel(int v);
	
    /**
     * Adopts a reference number that already exists on the Go side, instead of allocating a new
     * record the way the public constructor does.
     */
    CloudsAVPkgChannel(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
    }
    
	private static native int __New();
	public CloudsAVPkgChannel() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof CloudsAVPkgChannel)) {
			return false;
		}
		CloudsAVPkgChannel that = (CloudsAVPkgChannel)o;
		if (this.getChannel() != that.getChannel()) {
			return false;
		}
		return true;
	}
	
	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {
			getChannel()
		});
	}
	
	/**
	 * A mask of 5 prints as CloudsAVPkgChannel{Channel:5,}, with a trailing comma.
	 */
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("CloudsAVPkgChannel").append("{");
		b.append("Channel:").append(getChannel()).append(",");
		return b.append("}").toString();
	}
}
