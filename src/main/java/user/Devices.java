/*
 * Handle to a Go-side object with nothing visible to Java beyond creation and reference tracking,
 * so it can only be passed around. All instances are equal, hash to 1 and print as Devices{}.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class Devices implements go.Seq.Proxy {
	static { User.touch(); }
	
	private final int refnum;
	
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}
	
    Devices(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
    }
    
	/**
	 * __New allocates the Go object and returns the reference number that the constructor stores
	 * and registers.
	 */
	private static native int __New();
	public Devices() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof Devices)) {
			return false;
		}
		Devices that = (Devices)o;
		return true;
	}
	
	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {
		});
	}
	
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Devices").append("{");
		return b.append("}").toString();
	}
}
