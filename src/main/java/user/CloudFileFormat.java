/*
 * Proxy for a native record of eleven fields: long FileId, StartTimems and Chans; int Fps,
 * VideoFormat, AudioFormat, AudioRate, AudioBit, AudioTrack and Ver; and a byte array, HeaderByte.
 * Each field has a native getter and setter. equals walks the ten numeric fields and then compares
 * HeaderByte by content, hashCode combines all eleven with Arrays.deepHashCode, and toString
 * returns whatever the native string method produces.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class CloudFileFormat implements Seq.Proxy {
	static {
		// Forces User to initialize before this class's native methods can be reached.
		User.touch();
	}
	
	private final int refnum;
	
	@Override public final int incRefnum() {
    	Seq.incGoRef(refnum, this);
        return refnum;
    }
	
	CloudFileFormat(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	
	/**
	 * Creates a new native record through __New and registers its reference number with Seq.
	 */
	public CloudFileFormat() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	
	private static native int __New();
	
	public final native long getFileId();
	public final native void setFileId(long v);
	
	public final native int getFps();
	public final native void setFps(int v);
	
	public final native long getStartTimems();
	public final native void setStartTimems(long v);
	
	public final native int getVideoFormat();
	public final native void setVideoFormat(int v);
	
	public final native int getAudioFormat();
	public final native void setAudioFormat(int v);
	
	public final native int getAudioRate();
	public final native void setAudioRate(int v);
	
	public final native int getAudioBit();
	public final native void setAudioBit(int v);
	
	public final native int getAudioTrack();
	public final native void setAudioTrack(int v);
	
	/**
	 * Chans is held as a long, so equals compares all 64 bits and hashCode folds it as (int)(v ^
	 * (v >>> 32)).
	 */
	public final native long getChans();
	public final native void setChans(long v);
	
	public final native int getVer();
	public final native void setVer(int v);
	
	public final native byte[] getHeaderByte();
	public final native void setHeaderByte(byte[] v);
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof CloudFileFormat)) {
			return false;
		}
		CloudFileFormat that = (CloudFileFormat)o;
		if (this.getFileId() != that.getFileId()) {
			return false;
		}
		if (this.getFps() != that.getFps()) {
			return false;
		}
		if (this.getStartTimems() != that.getStartTimems()) {
			return false;
		}
		if (this.getVideoFormat() != that.getVideoFormat()) {
			return false;
		}
		if (this.getAudioFormat() != that.getAudioFormat()) {
			return false;
		}
		if (this.getAudioRate() != that.getAudioRate()) {
			return false;
		}
		if (this.getAudioBit() != that.getAudioBit()) {
			return false;
		}
		if (this.getAudioTrack() != that.getAudioTrack()) {
			return false;
		}
		if (this.getChans() != that.getChans()) {
			return false;
		}
		if (this.getVer() != that.getVer()) {
			return false;
		}
		byte[] thisHeaderByte = this.getHeaderByte();
		byte[] thatHeaderByte = that.getHeaderByte();
		if (thisHeaderByte == null) {
			if (thatHeaderByte != null) {
				return false;
			}
		} else if (!Arrays.equals(thisHeaderByte, thatHeaderByte)) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		return Arrays.deepHashCode(new Object[] {getFileId(), getFps(), getStartTimems(), getVideoFormat(), getAudioFormat(), getAudioRate(), getAudioBit(), getAudioTrack(), getChans(), getVer(), getHeaderByte()});
	}

	@Override public String toString() {
		// Delegates to native code, so no Java getter is read here.
		return string();
	}
	
	public native String string();
}
