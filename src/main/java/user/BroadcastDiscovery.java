/*
 * Proxy for a native object that has no Java-visible fields or methods beyond creation and
 * reference counting.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class BroadcastDiscovery implements Seq.Proxy {
	static {
		User.touch();
	}
	
	private final int refnum;
	
	/**
	 * Increments the native-side reference count for this proxy and returns the number that
	 * identifies it, so Seq can hand the object across the boundary.
	 */
	@Override public final int incRefnum() {
    	Seq.incGoRef(refnum, this);
        return refnum;
    }
	
	public BroadcastDiscovery() { this.refnum = __NewBroadcastDiscovery(); Seq.trackGoRef(refnum, this); }
	
	BroadcastDiscovery(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	
	private static native int __NewBroadcastDiscovery();
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof BroadcastDiscovery)) {
			return false;
		}
		BroadcastDiscovery that = (BroadcastDiscovery)o;
		// No fields exist to compare, so every pair of instances is equal.
		return true;
	}

	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("BroadcastDiscovery").append("{");
		return b.append("}").toString();
	}
}
