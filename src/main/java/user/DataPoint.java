/*
 * Wraps a Go-side data point: an id, a channel index, a type code, and value slots for int64,
 * string, float and raw bytes, each read and written natively. equals and hashCode cover every
 * slot, not only the one the type code selects. Two points of the same type can therefore differ
 * through a slot their type does not use.
 */
package user;

import go.Seq;

import java.util.Arrays;

/**
 * 数据回调
 */
public final class DataPoint implements go.Seq.Proxy {
	static { User.touch(); }
	
	private final int refnum;
	
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}
	
	public final native long getDpid();
	public final native void setDpid(long v);
	
	/**
	 * 通道Index,协议定义 其中某些情况代表slot 槽位的Index
	 */
	public final native long getDpChan();
	public final native void setDpChan(long v);
	
	/**
	  	DpTypWRONG = 0 DpTypBOOL  =1 DpTypINT32 =2 DpTypINT64 =3
	  	DpTypFLOAT = 4 DpTypSTRING= 5 DpTypBYTES= 6
	 */
	public final native long getDpType();
	public final native void setDpType(long v);
	
	public final native long getValInt64();
	public final native void setValInt64(long v);
	
	public final native String getValStr();
	public final native void setValStr(String v);
	
	public final native float getValFloat();
	public final native void setValFloat(float v);
	
	public final native byte[] getValRaw();
	public final native void setValRaw(byte[] v);
	
    DataPoint(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
    }
    
	private static native int __New();
	public DataPoint() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof DataPoint)) {
			return false;
		}
		DataPoint that = (DataPoint)o;
		if (this.getDpid() != that.getDpid()) {
			return false;
		}
		if (this.getDpChan() != that.getDpChan()) {
			return false;
		}
		if (this.getDpType() != that.getDpType()) {
			return false;
		}
		// The int64 slot is compared even for string, float or byte points.
		if (this.getValInt64() != that.getValInt64()) {
			return false;
		}
		String this_ValStr = this.getValStr();
		String that_ValStr = that.getValStr();
		if (this_ValStr == null) {
			if (that_ValStr != null) {
				return false;
			}
		} else if (!this_ValStr.equals(that_ValStr)) {
			return false;
		}
		if (this.getValFloat() != that.getValFloat()) {
			return false;
		}
		// If both raw arrays are null, they count as equal. If one is null and the other is not,
		// they differ. Otherwise Arrays.equals compares them byte by byte.
		byte[] this_ValRaw = this.getValRaw();
		byte[] that_ValRaw = that.getValRaw();
		if (this_ValRaw == null) {
			if (that_ValRaw != null) {
				return false;
			}
		} else if (!Arrays.equals(this_ValRaw, that_ValRaw)) {
			return false;
		}
		return true;
	}
	
	/**
	 * The byte array is hashed by its contents, since Arrays.hashCode over Object[] would hash it by identity.
	 */
	@Override public int hashCode() {
		// A null ValRaw contributes 0, since Arrays.hashCode of a null array is 0. A null ValStr
		// also adds 0 as an element of the outer array.
		return Arrays.hashCode(new Object[] {
			getDpid(),
			getDpChan(),
			getDpType(),
			getValInt64(),
			getValStr(),
			getValFloat(),
			Arrays.hashCode(getValRaw())
		});
	}
	
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("DataPoint").append("{");
		b.append("Dpid:").append(getDpid()).append(",");
		b.append("DpChan:").append(getDpChan()).append(",");
		b.append("DpType:").append(getDpType()).append(",");
		b.append("ValInt64:").append(getValInt64()).append(",");
		b.append("ValStr:").append(getValStr()).append(",");
		b.append("ValFloat:").append(getValFloat()).append(",");
		// ValRaw goes through StringBuilder.append(Object), so the text shows the array's type and
		// identity hash rather than its bytes.
		b.append("ValRaw:").append(getValRaw()).append(",");
		return b.append("}").toString();
	}
}
