/*
 * Proxy for a native object that exposes three operations: unpack turns a byte payload into a
 * String, parseBitByIdx maps a long to a byte array, and setRules takes a JSON string.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class Binpkt implements Seq.Proxy {
	static {
		User.touch();
	}
	
	private final int refnum;
	
	@Override public final int incRefnum() {
    	Seq.incGoRef(refnum, this);
        return refnum;
    }
	
	public Binpkt() { this.refnum = __NewBinpkt(); Seq.trackGoRef(refnum, this); }
	
	Binpkt(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	
	private static native int __NewBinpkt();
	
	/**
	 * Errors raised on the native side reach the caller as a thrown Exception. The same holds for
	 * the two methods below.
	 */
	public native String unpack(byte[] payload) throws Exception;
	
	public native byte[] parseBitByIdx(long val) throws Exception;
	
	public native void setRules(String jsonStr) throws Exception;
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof Binpkt)) {
			return false;
		}
		Binpkt that = (Binpkt)o;
		return true;
	}

	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Binpkt").append("{");
		return b.append("}").toString();
	}
}
