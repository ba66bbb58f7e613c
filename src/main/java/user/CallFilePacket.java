/*
 * Proxy for a native record of a long FileID, a long Offset and a byte array Payload. equals
 * checks the two longs first and then compares the array by content. hashCode uses deepHashCode,
 * so the array also hashes by content.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class CallFilePacket implements Seq.Proxy {
	static {
		User.touch();
	}
	
	private final int refnum;
	
	@Override public final int incRefnum() {
    	Seq.incGoRef(refnum, this);
        return refnum;
    }
	
	CallFilePacket(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	
	public CallFilePacket() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	
	private static native int __New();
	
	public final native long getFileID();
	public final native void setFileID(long v);
	
	public final native long getOffset();
	public final native void setOffset(long v);
	
	public final native byte[] getPayload();
	public final native void setPayload(byte[] v);
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof CallFilePacket)) {
			return false;
		}
		CallFilePacket that = (CallFilePacket)o;
		// The numeric checks run before the array is fetched, so objects that differ in FileID or
		// Offset never read Payload.
		if (this.getFileID() != that.getFileID()) {
			return false;
		}
		if (this.getOffset() != that.getOffset()) {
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
		return true;
	}

	@Override public int hashCode() {
		return Arrays.deepHashCode(new Object[] {getFileID(), getOffset(), getPayload()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		// Produces text of the form CallFilePacket{FileID:7,Offset:0,Payload:...,}, with a
		// trailing comma before the closing brace.
		b.append("CallFilePacket").append("{");
		b.append("FileID:").append(getFileID()).append(",");
		b.append("Offset:").append(getOffset()).append(",");
		b.append("Payload:").append(getPayload()).append(",");
		return b.append("}").toString();
	}
}
