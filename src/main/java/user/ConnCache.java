/*
 * Wraps a Go-side connection cache created from a Config. addDids and refresh take device ids as
 * one string and report failure by throwing. checkTimeout takes an Exception and answers with a
 * boolean computed natively.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class ConnCache implements go.Seq.Proxy {
	static { User.touch(); }
	
	private final int refnum;
	
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}
	
    ConnCache(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
    }
    
	/**
	 * The Config is passed to Go when the cache is created. No method here replaces it later.
	 */
	private static native int __NewConnCache(Config cfg);
	public ConnCache(Config cfg) {
		this.refnum = __NewConnCache(cfg);
		Seq.trackGoRef(refnum, this);
	}
	
	public native void addDids(String dids) throws Exception;
	
	public native boolean checkTimeout(Exception err);
	
	/**
	 * 数据查询
	 * 	每个DEBUG	例如
	 * 	Server 203.0.113.10:12888, FTConn: DebugV1 .... 这个前缀不包含局域网链接
	 */
	public native void debugf();
	
	/**
	 * 内部刷新
	 */
	public native void refresh(String dids) throws Exception;
	
	/**
	 * 内部刷新
	 */
	public native void start() throws Exception;
	
	/**
	 * Any two ConnCache proxies are equal and hash to 1, because no field is compared.
	 */
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof ConnCache)) {
			return false;
		}
		ConnCache that = (ConnCache)o;
		return true;
	}
	
	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {
		});
	}
	
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("ConnCache").append("{");
		return b.append("}").toString();
	}
}
