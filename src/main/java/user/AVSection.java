/*
 * Proxy for a native object with no fields exposed to Java; only its creation and reference
 * tracking cross the boundary.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class AVSection implements Seq.Proxy {
	static {
		User.touch();
	}
	
	private final int refnum;
	
	@Override public final int incRefnum() {
    	Seq.incGoRef(refnum, this);
        return refnum;
    }
	
	public AVSection() { this.refnum = __NewAVSection(); Seq.trackGoRef(refnum, this); }
	
	AVSection(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	
	private static native int __NewAVSection();
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof AVSection)) {
			return false;
		}
		AVSection that = (AVSection)o;
		// With nothing to compare, any two AVSection instances are equal, and hashCode returns 1,
		// the value Arrays.hashCode gives for an empty array.
		return true;
	}

	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("AVSection").append("{");
		return b.append("}").toString();
	}
}
