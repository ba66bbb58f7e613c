/*
 * Proxy for a native record of seven int values, Code, Codec, Rate, Bit, Track, Render and Fps,
 * each behind a native getter and setter. equals compares the seven values in that order, hashCode
 * feeds the same seven into Arrays.hashCode, and toString lists them. A field added to one of
 * these three methods must also be added to the other two.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class AudioInfo implements Seq.Proxy {
	static {
		// Touching User first makes its class initialization run before any native call on this
		// class.
		User.touch();
	}
	
	private final int refnum;
	
	@Override public final int incRefnum() {
    	Seq.incGoRef(refnum, this);
        return refnum;
    }
	
	AudioInfo(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	
	/**
	 * Asks the native side for a new record and registers the returned reference number with Seq,
	 * tying that record to this proxy.
	 */
	public AudioInfo() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	
	private static native int __New();
	
	public final native int getCode();
	public final native void setCode(int v);
	
	public final native int getCodec();
	public final native void setCodec(int v);
	
	public final native int getRate();
	public final native void setRate(int v);
	
	public final native int getBit();
	public final native void setBit(int v);
	
	public final native int getTrack();
	public final native void setTrack(int v);
	
	public final native int getRender();
	public final native void setRender(int v);
	
	public final native int getFps();
	public final native void setFps(int v);
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof AudioInfo)) {
			return false;
		}
		AudioInfo that = (AudioInfo)o;
		if (this.getCode() != that.getCode()) {
			return false;
		}
		if (this.getCodec() != that.getCodec()) {
			return false;
		}
		if (this.getRate() != that.getRate()) {
			return false;
		}
		if (this.getBit() != that.getBit()) {
			return false;
		}
		if (this.getTrack() != that.getTrack()) {
			return false;
		}
		if (this.getRender() != that.getRender()) {
			return false;
		}
		if (this.getFps() != that.getFps()) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {getCode(), getCodec(), getRate(), getBit(), getTrack(), getRender(), getFps()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("AudioInfo").append("{");
		// Output has the form AudioInfo{Code:0,Codec:0,...,Fps:0,}, with a comma after every value
		// including the last.
		b.append("Code:").append(getCode()).append(",");
		b.append("Codec:").append(getCodec()).append(",");
		b.append("Rate:").append(getRate()).append(",");
		b.append("Bit:").append(getBit()).append(",");
		b.append("Track:").append(getTrack()).append(",");
		b.append("Render:").append(getRender()).append(",");
		b.append("Fps:").append(getFps()).append(",");
		return b.append("}").toString();
	}
}
