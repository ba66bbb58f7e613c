/*
 * Proxy for a native packet record with a string Did; int fields AVIFrame, AVFormat, AVChannel,
 * AVSeq and Source; long Timestamp, FileID and Rtt; two byte arrays, Payload and ExtData; and two
 * strings, ExtJSON and Userid. Every field goes through a native getter and setter. equals checks
 * all thirteen fields in declaration order, hashCode combines the same thirteen with
 * Arrays.deepHashCode, and toString hands off to the native string method.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class CallAVPacket implements Seq.Proxy {
	static {
		User.touch();
	}
	
	private final int refnum;
	
	@Override public final int incRefnum() {
    	Seq.incGoRef(refnum, this);
        return refnum;
    }
	
	/**
	 * Allocates a fresh native packet through __NewCallAVPacket and registers the returned
	 * reference number. The package-private constructor below instead adopts a number the native
	 * side already issued.
	 */
	public CallAVPacket() { this.refnum = __NewCallAVPacket(); Seq.trackGoRef(refnum, this); }
	
	CallAVPacket(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	
	private static native int __NewCallAVPacket();
	
	public final native String getDid();
	public final native void setDid(String v);
	
	public final native int getAVIFrame();
	public final native void setAVIFrame(int v);
	
	public final native int getAVFormat();
	public final native void setAVFormat(int v);
	
	public final native int getAVChannel();
	public final native void setAVChannel(int v);
	
	public final native int getAVSeq();
	public final native void setAVSeq(int v);
	
	public final native long getTimestamp();
	public final native void setTimestamp(long v);
	
	public final native int getSource();
	public final native void setSource(int v);
	
	public final native long getFileID();
	public final native void setFileID(long v);
	
	public final native byte[] getPayload();
	public final native void setPayload(byte[] v);
	
	public final native byte[] getExtData();
	public final native void setExtData(byte[] v);
	
	public final native String getExtJSON();
	public final native void setExtJSON(String v);
	
	public final native String getUserid();
	public final native void setUserid(String v);
	
	public final native long getRtt();
	public final native void setRtt(long v);
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof CallAVPacket)) {
			return false;
		}
		CallAVPacket that = (CallAVPacket)o;
		String thisDid = this.getDid();
		String thatDid = that.getDid();
		if (thisDid == null) {
			if (thatDid != null) {
				return false;
			}
		} else if (!thisDid.equals(thatDid)) {
			return false;
		}
		if (this.getAVIFrame() != that.getAVIFrame()) {
			return false;
		}
		if (this.getAVFormat() != that.getAVFormat()) {
			return false;
		}
		if (this.getAVChannel() != that.getAVChannel()) {
			return false;
		}
		if (this.getAVSeq() != that.getAVSeq()) {
			return false;
		}
		if (this.getTimestamp() != that.getTimestamp()) {
			return false;
		}
		if (this.getSource() != that.getSource()) {
			return false;
		}
		if (this.getFileID() != that.getFileID()) {
			return false;
		}
		byte[] thisPayload = this.getPayload();
		byte[] thatPayload = that.getPayload();
		if (thisPayload == null) {
			if (thatPayload != null) {
				return false;
			}
		} else if (!Arrays.equals(thisPayload, thatPayload)) {
			return false;
		}
		byte[] thisExtData = this.getExtData();
		byte[] thatExtData = that.getExtData();
		if (thisExtData == null) {
			if (thatExtData != null) {
				return false;
			}
		} else if (!Arrays.equals(thisExtData, thatExtData)) {
			return false;
		}
		String thisExtJSON = this.getExtJSON();
		String thatExtJSON = that.getExtJSON();
		if (thisExtJSON == null) {
			if (thatExtJSON != null) {
				return false;
			}
		} else if (!thisExtJSON.equals(thatExtJSON)) {
			return false;
		}
		String thisUserid = this.getUserid();
		String thatUserid = that.getUserid();
		if (thisUserid == null) {
			if (thatUserid != null) {
				return false;
			}
		} else if (!thisUserid.equals(thatUserid)) {
			return false;
		}
		if (this.getRtt() != that.getRtt()) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		// Long values hash as (int)(v ^ (v >>> 32)), so a Timestamp of 1 contributes 1 and 1L <<
		// 32 also contributes 1. deepHashCode hashes the byte arrays by content.
		return Arrays.deepHashCode(new Object[] {getDid(), getAVIFrame(), getAVFormat(), getAVChannel(), getAVSeq(), getTimestamp(), getSource(), getFileID(), getPayload(), getExtData(), getExtJSON(), getUserid(), getRtt()});
	}

	@Override public String toString() {
		// The text comes entirely from the native string method, and none of the Java getters are
		// read here.
		return string();
	}
	
	public native String string();
}
