/*
 * Proxy for a native record with three strings (Topic, Did, Sdid), a long Timestamp, an int Cid
 * and a byte array Pbs, all reached through native getters and setters. equals compares the six
 * values in that order and returns at the first mismatch. hashCode feeds the same six into
 * Arrays.deepHashCode, so Pbs is hashed by content, the same way equals compares it. toString
 * builds the text in Java from the getters.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class CallPpiotCmd implements Seq.Proxy {
	static {
		User.touch();
	}
	
	private final int refnum;
	
	@Override public final int incRefnum() {
    	Seq.incGoRef(refnum, this);
        return refnum;
    }
	
	/**
	 * Package-private: used when the native side already owns a record and hands its reference
	 * number to Java.
	 */
	CallPpiotCmd(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	
	public CallPpiotCmd() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	
	private static native int __New();
	
	public final native String getTopic();
	public final native void setTopic(String v);
	
	public final native String getDid();
	public final native void setDid(String v);
	
	public final native String getSdid();
	public final native void setSdid(String v);
	
	public final native long getTimestamp();
	public final native void setTimestamp(long v);
	
	public final native int getCid();
	public final native void setCid(int v);
	
	public final native byte[] getPbs();
	public final native void setPbs(byte[] v);
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof CallPpiotCmd)) {
			return false;
		}
		CallPpiotCmd that = (CallPpiotCmd)o;
		String thisTopic = this.getTopic();
		String thatTopic = that.getTopic();
		// A null Topic on both sides counts as equal, and the same null rule applies to Did and
		// Sdid below.
		if (thisTopic == null) {
			if (thatTopic != null) {
				return false;
			}
		} else if (!thisTopic.equals(thatTopic)) {
			return false;
		}
		String thisDid = this.getDid();
		String thatDid = that.getDid();
		if (thisDid == null) {
			if (thatDid != null) {
				return false;
			}
		} else if (!thisDid.equals(thatDid)) {
			return false;
		}
		String thisSdid = this.getSdid();
		String thatSdid = that.getSdid();
		if (thisSdid == null) {
			if (thatSdid != null) {
				return false;
			}
		} else if (!thisSdid.equals(thatSdid)) {
			return false;
		}
		if (this.getTimestamp() != that.getTimestamp()) {
			return false;
		}
		if (this.getCid() != that.getCid()) {
			return false;
		}
		byte[] thisPbs = this.getPbs();
		byte[] thatPbs = that.getPbs();
		if (thisPbs == null) {
			if (thatPbs != null) {
				return false;
			}
		} else if (!Arrays.equals(thisPbs, thatPbs)) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		return Arrays.deepHashCode(new Object[] {getTopic(), getDid(), getSdid(), getTimestamp(), getCid(), getPbs()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("CallPpiotCmd").append("{");
		// Each entry is written as Name:value followed by a comma, e.g. Cid:3, so the output ends
		// with ,}.
		b.append("Topic:").append(getTopic()).append(",");
		b.append("Did:").append(getDid()).append(",");
		b.append("Sdid:").append(getSdid()).append(",");
		b.append("Timestamp:").append(getTimestamp()).append(",");
		b.append("Cid:").append(getCid()).append(",");
		b.append("Pbs:").append(getPbs()).append(",");
		return b.append("}").toString();
	}
}
