/*
 * Proxy for a native record holding a single byte array, ArgBytes, which is read and written
 * through native accessors.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class CCmd implements Seq.Proxy {
	static {
		User.touch();
	}
	
	private final int refnum;
	
	@Override public final int incRefnum() {
    	Seq.incGoRef(refnum, this);
        return refnum;
    }
	
	CCmd(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	
	public CCmd() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	
	private static native int __New();
	
	public final native byte[] getArgBytes();
	public final native void setArgBytes(byte[] v);
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof CCmd)) {
			return false;
		}
		CCmd that = (CCmd)o;
		byte[] thisArgBytes = this.getArgBytes();
		byte[] thatArgBytes = that.getArgBytes();
		if (thisArgBytes == null) {
			if (thatArgBytes != null) {
				return false;
			}
		} else if (!Arrays.equals(thisArgBytes, thatArgBytes)) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		// deepHashCode hashes the array by content, which matches equals. Plain Arrays.hashCode on
		// an Object[] would use the byte array's identity hash instead.
		return Arrays.deepHashCode(new Object[] {getArgBytes()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("CCmd").append("{");
		b.append("ArgBytes:").append(getArgBytes()).append(",");
		return b.append("}").toString();
	}
}
