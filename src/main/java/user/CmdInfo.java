/*
 * Wraps a Go-side record with one string field, ClassCode, read and written natively. equals,
 * hashCode and toString all go through its getter.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class CmdInfo implements go.Seq.Proxy {
	static { User.touch(); }
	
	private final int refnum;
	
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}
	
	public final native String getClassCode();
	public final native void setClassCode(String v);
	
    CmdInfo(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
    }
    
	private static native int __New();
	public CmdInfo() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof CmdInfo)) {
			return false;
		}
		CmdInfo that = (CmdInfo)o;
		String this_ClassCode = this.getClassCode();
		String that_ClassCode = that.getClassCode();
		// A null ClassCode equals only another null. Otherwise String.equals decides, so the
		// comparison never dereferences null.
		if (this_ClassCode == null) {
			if (that_ClassCode != null) {
				return false;
			}
		} else if (!this_ClassCode.equals(that_ClassCode)) {
			return false;
		}
		return true;
	}
	
	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {
			getClassCode()
		});
	}
	
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("CmdInfo").append("{");
		// A null ClassCode prints as the word null, giving CmdInfo{ClassCode:null,}.
		b.append("ClassCode:").append(getClassCode()).append(",");
		return b.append("}").toString();
	}
}
