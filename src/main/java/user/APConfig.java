/*
 * Wraps a native record holding two strings, Ssid and Pass, behind a Java proxy identified by an
 * integer reference number. Every accessor calls into native code, and equals, hashCode and
 * toString all read both values through those accessors.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class APConfig implements Seq.Proxy {
	static {
		// Calling a static method of User forces that class to initialize before any native member
		// here is used.
		User.touch();
	}
	
	private final int refnum;
	
	@Override public final int incRefnum() {
    	Seq.incGoRef(refnum, this);
        return refnum;
    }
	
	/**
	 * Adopts a reference number the native side already issued and registers this proxy for it, so
	 * no new native record is created.
	 */
	APConfig(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	
	public APConfig() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	
	private static native int __New();
	
	public final native String getSsid();
	public final native void setSsid(String v);
	
	public final native String getPass();
	public final native void setPass(String v);
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof APConfig)) {
			return false;
		}
		APConfig that = (APConfig)o;
		String thisSsid = this.getSsid();
		String thatSsid = that.getSsid();
		// Two null values count as equal. A null on only one side makes the objects unequal.
		if (thisSsid == null) {
			if (thatSsid != null) {
				return false;
			}
		} else if (!thisSsid.equals(thatSsid)) {
			return false;
		}
		String thisPass = this.getPass();
		String thatPass = that.getPass();
		if (thisPass == null) {
			if (thatPass != null) {
				return false;
			}
		} else if (!thisPass.equals(thatPass)) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {getSsid(), getPass()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("APConfig").append("{");
		b.append("Ssid:").append(getSsid()).append(",");
		b.append("Pass:").append(getPass()).append(",");
		return b.append("}").toString();
	}
}
