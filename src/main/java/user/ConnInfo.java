/*
 * Wraps a Go-side connection record with four long measures (down speed, up speed, connection
 * time, round-trip time) and a connection-type string. Every access is a native call. equals
 * checks the longs first and the string last, stopping at the first difference.
 */
package user;

import go.Seq;

import java.util.Arrays;

/**
 * 连接数据
 */
public final class ConnInfo implements go.Seq.Proxy {
	static { User.touch(); }
	
	private final int refnum;
	
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}
	
	public final native long getDownSpeed();
	public final native void setDownSpeed(long v);
	
	public final native long getUPSpeed();
	public final native void setUPSpeed(long v);
	
	public final native long getConnTimems();
	public final native void setConnTimems(long v);
	
	public final native long getRTT();
	public final native void setRTT(long v);
	
	public final native String getConnType();
	public final native void setConnType(String v);
	
    ConnInfo(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
    }
    
	private static native int __New();
	public ConnInfo() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof ConnInfo)) {
			return false;
		}
		ConnInfo that = (ConnInfo)o;
		if (this.getDownSpeed() != that.getDownSpeed()) {
			return false;
		}
		if (this.getUPSpeed() != that.getUPSpeed()) {
			return false;
		}
		if (this.getConnTimems() != that.getConnTimems()) {
			return false;
		}
		if (this.getRTT() != that.getRTT()) {
			return false;
		}
		// Two records with null ConnType compare equal, while a null type and a non-null type
		// differ.
		String this_ConnType = this.getConnType();
		String that_ConnType = that.getConnType();
		if (this_ConnType == null) {
			if (that_ConnType != null) {
				return false;
			}
		} else if (!this_ConnType.equals(that_ConnType)) {
			return false;
		}
		return true;
	}
	
	/**
	 * The longs are boxed to Long before hashing, so equal records give equal hashes. A null
	 * ConnType contributes 0.
	 */
	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {
			getDownSpeed(),
			getUPSpeed(),
			getConnTimems(),
			getRTT(),
			getConnType()
		});
	}
	
	/**
	 * Example output: ConnInfo{DownSpeed:100,UPSpeed:50,ConnTimems:30,RTT:12,ConnType:x,}. A null
	 * type prints as null.
	 */
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("ConnInfo").append("{");
		b.append("DownSpeed:").append(getDownSpeed()).append(",");
		b.append("UPSpeed:").append(getUPSpeed()).append(",");
		b.append("ConnTimems:").append(getConnTimems()).append(",");
		b.append("RTT:").append(getRTT()).append(",");
		b.append("ConnType:").append(getConnType()).append(",");
		return b.append("}").toString();
	}
}
