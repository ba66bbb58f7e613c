/*
 * Proxy for a native record with three int values (Channel, AnsCode, AVFormat) and one string,
 * Pixels. All accessors are native, and equals, hashCode and toString derive their results from
 * fresh getter reads.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class AppVideoPlayInfo implements Seq.Proxy {
	static {
		User.touch();
	}
	
	private final int refnum;
	
	@Override public final int incRefnum() {
    	Seq.incGoRef(refnum, this);
        return refnum;
    }
	
	/**
	 * Wraps a reference number supplied by the native side instead of allocating a new record;
	 * Seq.trackGoRef ties this proxy to it.
	 */
	AppVideoPlayInfo(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	
	public AppVideoPlayInfo() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	
	private static native int __New();
	
	public final native int getChannel();
	public final native void setChannel(int v);
	
	public final native int getAnsCode();
	public final native void setAnsCode(int v);
	
	public final native int getAVFormat();
	public final native void setAVFormat(int v);
	
	public final native String getPixels();
	public final native void setPixels(String v);
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof AppVideoPlayInfo)) {
			return false;
		}
		AppVideoPlayInfo that = (AppVideoPlayInfo)o;
		if (this.getChannel() != that.getChannel()) {
			return false;
		}
		if (this.getAnsCode() != that.getAnsCode()) {
			return false;
		}
		if (this.getAVFormat() != that.getAVFormat()) {
			return false;
		}
		String thisPixels = this.getPixels();
		String thatPixels = that.getPixels();
		// Null-safe string check: both null counts as a match, only one null counts as a mismatch,
		// and otherwise String.equals decides.
		if (thisPixels == null) {
			if (thatPixels != null) {
				return false;
			}
		} else if (!thisPixels.equals(thatPixels)) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		// A null Pixels contributes 0 to the hash, so hashCode stays consistent with the null
		// handling in equals.
		return Arrays.hashCode(new Object[] {getChannel(), getAnsCode(), getAVFormat(), getPixels()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("AppVideoPlayInfo").append("{");
		b.append("Channel:").append(getChannel()).append(",");
		b.append("AnsCode:").append(getAnsCode()).append(",");
		b.append("AVFormat:").append(getAVFormat()).append(",");
		b.append("Pixels:").append(getPixels()).append(",");
		return b.append("}").toString();
	}
}
