/*
 * Wraps a Go-side record for a device found by a scan. It holds an id, address, netmask, listen
 * port, SDK version, feature and operation codes, last-seen time, an IoT flag, and a byte field
 * named ProtoBin. Every getter crosses into native code, so equals can make up to twenty native
 * calls, two per field. It stops at the first field that differs.
 */
package user;

import go.Seq;

import java.util.Arrays;

/**
 * 设备扫描接口
 */
public final class DeviceInfo implements go.Seq.Proxy {
	static { User.touch(); }
	
	/**
	 * Reference to the Go record. It is final, so this proxy always reads the same device entry.
	 */
	private final int refnum;
	
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}
	
	/**
	 * 设备Did
	 */
	public final native String getDid();
	public final native void setDid(String v);
	
	public final native String getIpaddr();
	public final native void setIpaddr(String v);
	
	public final native String getNetmask();
	public final native void setNetmask(String v);
	
	/**
	 * The port is stored as an int apart from Ipaddr, so equality needs both to match.
	 */
	public final native int getLisPort();
	public final native void setLisPort(int v);
	
	/**
	 * SDK版本号
	 */
	public final native String getSdkVer();
	public final native void setSdkVer(String v);
	
	/**
	 * 设备特征码
	 */
	public final native String getLsign();
	public final native void setLsign(String v);
	
	/**
	 * 设备操作码
	 */
	public final native String getSkill();
	public final native void setSkill(String v);
	
	/**
	 * 上次使用扫描到时间
	 */
	public final native long getLastTime();
	public final native void setLastTime(long v);
	
	/**
	 * 是否是IOT设备
	 */
	public final native boolean getIotDevice();
	public final native void setIotDevice(boolean v);
	
	public final native byte[] getProtoBin();
	public final native void setProtoBin(byte[] v);
	
    DeviceInfo(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
    }
    
	private static native int __New();
	public DeviceInfo() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof DeviceInfo)) {
			return false;
		}
		DeviceInfo that = (DeviceInfo)o;
		// Fields are compared in declaration order, with Did first. Records for different devices
		// are rejected after the first two native calls.
		String this_Did = this.getDid();
		String that_Did = that.getDid();
		if (this_Did == null) {
			if (that_Did != null) {
				return false;
			}
		} else if (!this_Did.equals(that_Did)) {
			return false;
		}
		String this_Ipaddr = this.getIpaddr();
		String that_Ipaddr = that.getIpaddr();
		if (this_Ipaddr == null) {
			if (that_Ipaddr != null) {
				return false;
			}
		} else if (!this_Ipaddr.equals(that_Ipaddr)) {
			return false;
		}
		String this_Netmask = this.getNetmask();
		String that_Netmask = that.getNetmask();
		if (this_Netmask == null) {
			if (that_Netmask != null) {
				return false;
			}
		} else if (!this_Netmask.equals(that_Netmask)) {
			return false;
		}
		if (this.getLisPort() != that.getLisPort()) {
			return false;
		}
		String this_SdkVer = this.getSdkVer();
		String that_SdkVer = that.getSdkVer();
		if (this_SdkVer == null) {
			if (that_SdkVer != null) {
				return false;
			}
		} else if (!this_SdkVer.equals(that_SdkVer)) {
			return false;
		}
		String this_Lsign = this.getLsign();
		String that_Lsign = that.getLsign();
		if (this_Lsign == null) {
			if (that_Lsign != null) {
				return false;
			}
		} else if (!this_Lsign.equals(that_Lsign)) {
			return false;
		}
		String this_Skill = this.getSkill();
		String that_Skill = that.getSkill();
		if (this_Skill == null) {
			if (that_Skill != null) {
				return false;
			}
		} else if (!this_Skill.equals(that_Skill)) {
			return false;
		}
		// LastTime takes part in equality, so the same device seen at two different times yields
		// unequal records.
		if (this.getLastTime() != that.getLastTime()) {
			return false;
		}
		// The IoT flag is a primitive boolean, compared directly with no null case.
		if (this.getIotDevice() != that.getIotDevice()) {
			return false;
		}
		// ProtoBin is compared by content with Arrays.equals.
		byte[] this_ProtoBin = this.getProtoBin();
		byte[] that_ProtoBin = that.getProtoBin();
		if (this_ProtoBin == null) {
			if (that_ProtoBin != null) {
				return false;
			}
		} else if (!Arrays.equals(this_ProtoBin, that_ProtoBin)) {
			return false;
		}
		return true;
	}
	
	/**
	 * ProtoBin is hashed by content.
	 */
	@Override public int hashCode() {
		// Each primitive is boxed before hashing. Null strings contribute 0, and a null ProtoBin
		// also contributes 0.
		return Arrays.hashCode(new Object[] {
			getDid(),
			getIpaddr(),
			getNetmask(),
			getLisPort(),
			getSdkVer(),
			getLsign(),
			getSkill(),
			getLastTime(),
			getIotDevice(),
			Arrays.hashCode(getProtoBin())
		});
	}
	
	/**
	 * The output lists all ten fields, with a comma before the closing brace. ProtoBin is appended
	 * as an Object, so it prints the array's identity text rather than its bytes.
	 */
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("DeviceInfo").append("{");
		b.append("Did:").append(getDid()).append(",");
		b.append("Ipaddr:").append(getIpaddr()).append(",");
		b.append("Netmask:").append(getNetmask()).append(",");
		b.append("LisPort:").append(getLisPort()).append(",");
		b.append("SdkVer:").append(getSdkVer()).append(",");
		b.append("Lsign:").append(getLsign()).append(",");
		b.append("Skill:").append(getSkill()).append(",");
		b.append("LastTime:").append(getLastTime()).append(",");
		b.append("IotDevice:").append(getIotDevice()).append(",");
		b.append("ProtoBin:").append(getProtoBin()).append(",");
		return b.append("}").toString();
	}
}
