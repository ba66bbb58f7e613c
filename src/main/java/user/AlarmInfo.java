/*
 * Proxy for a native record of four int values, Motion, Sound, Smoke and Shadow, each read and
 * written through a native accessor pair. Equality, hashing and the text form all read those four
 * values through the getters, so each of these calls reaches the native side again.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class AlarmInfo implements Seq.Proxy {
	static {
		User.touch();
	}
	
	private final int refnum;
	
	@Override public final int incRefnum() {
    	Seq.incGoRef(refnum, this);
        return refnum;
    }
	
	AlarmInfo(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	
	public AlarmInfo() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	
	private static native int __New();
	
	public final native int getMotion();
	public final native void setMotion(int v);
	
	public final native int getSound();
	public final native void setSound(int v);
	
	public final native int getSmoke();
	public final native void setSmoke(int v);
	
	public final native int getShadow();
	public final native void setShadow(int v);
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof AlarmInfo)) {
			return false;
		}
		AlarmInfo that = (AlarmInfo)o;
		// Compares field by field in declaration order and returns at the first difference.
		if (this.getMotion() != that.getMotion()) {
			return false;
		}
		if (this.getSound() != that.getSound()) {
			return false;
		}
		if (this.getSmoke() != that.getSmoke()) {
			return false;
		}
		if (this.getShadow() != that.getShadow()) {
			return false;
		}
		return true;
	}

	@Override public int hashCode() {
		// Each int is boxed before hashing. With all four at 0 the result is 31^4 = 923521, since
		// Arrays.hashCode starts at 1 and multiplies by 31 for each element.
		return Arrays.hashCode(new Object[] {getMotion(), getSound(), getSmoke(), getShadow()});
	}

	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("AlarmInfo").append("{");
		b.append("Motion:").append(getMotion()).append(",");
		b.append("Sound:").append(getSound()).append(",");
		b.append("Smoke:").append(getSmoke()).append(",");
		b.append("Shadow:").append(getShadow()).append(",");
		return b.append("}").toString();
	}
}
