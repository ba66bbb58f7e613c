/*
 * Handle to a Go-side object that exposes no fields or methods to Java beyond creation and
 * reference tracking. Every instance equals every other, hashes to 1 and prints as DiscoverRecv{}.
 */
package user;

import go.Seq;

import java.util.Arrays;

/**
 * 设备扫描接口
 */
public final class DiscoverRecv implements go.Seq.Proxy {
	static { User.touch(); }
	
	private final int refnum;
	
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}
	
    /**
     * Package-private path for references already held on the Go side. Only the public constructor
     * allocates a new Go object.
     */
    DiscoverRecv(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
    }
    
	private static native int __New();
	public DiscoverRecv() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof DiscoverRecv)) {
			return false;
		}
		DiscoverRecv that = (DiscoverRecv)o;
		return true;
	}
	
	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {
		});
	}
	
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("DiscoverRecv").append("{");
		return b.append("}").toString();
	}
}
