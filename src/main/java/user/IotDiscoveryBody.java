/*
 * Java proxy for a Go-side record of six fields, Did, Ipaddr, Netmask, an int LisPort, SdkVer and
 * LSign, each with a native getter and setter. A new instance comes from __New and is registered
 * with Seq, and the package-private constructor registers a number it is given. equals compares
 * the fields in declaration order and stops at the first mismatch. hashCode hashes the same six
 * values, and toString prints them. Two proxies for different Go objects are therefore equal
 * whenever their field values match.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class IotDiscoveryBody implements Seq.Proxy {
    private final int refnum;

    /**
     * Returns refnum after counting one more Seq reference. Each call adds to the count, so it is
     * not read-only.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    static { User.touch(); }
    
    public IotDiscoveryBody() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    IotDiscoveryBody(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    private static native int __New();

    // property Did
    public final native String getDid();
    public final native void setDid(String value);

    // property Ipaddr
    public final native String getIpaddr();
    public final native void setIpaddr(String value);

    // property Netmask
    public final native String getNetmask();
    public final native void setNetmask(String value);

    // property LisPort
    public final native int getLisPort();
    public final native void setLisPort(int value);

    // property SdkVer
    public final native String getSdkVer();
    public final native void setSdkVer(String value);

    // property LSign
    public final native String getLSign();
    public final native void setLSign(String value);
    /**
     * Every String field uses the same rule: null equals only null, and a non-null value is
     * compared with String.equals.
     */
    @Override public boolean equals(Object o) {
        if (o != null && o instanceof IotDiscoveryBody) {
            IotDiscoveryBody that = (IotDiscoveryBody) o;
            String thisDid = getDid();
            String thatDid = that.getDid();
            if (thisDid == null) {
                if (thatDid != null) {
                    return false;
                }
            } else if (!thisDid.equals(thatDid)) {
                return false;
            }
            String thisIpaddr = getIpaddr();
            String thatIpaddr = that.getIpaddr();
            if (thisIpaddr == null) {
                if (thatIpaddr != null) {
                    return false;
                }
            } else if (!thisIpaddr.equals(thatIpaddr)) {
                return false;
            }
            String thisNetmask = getNetmask();
            String thatNetmask = that.getNetmask();
            if (thisNetmask == null) {
                if (thatNetmask != null) {
                    return false;
                }
            } else if (!thisNetmask.equals(thatNetmask)) {
                return false;
            }
            // LisPort is an int compared with !=, so it needs no null check.
            if (getLisPort() != that.getLisPort()) {
                return false;
            }
            String thisSdkVer = getSdkVer();
            String thatSdkVer = that.getSdkVer();
            if (thisSdkVer == null) {
                if (thatSdkVer != null) {
                    return false;
                }
            } else if (!thisSdkVer.equals(thatSdkVer)) {
                return false;
            }
            String thisLSign = getLSign();
            String thatLSign = that.getLSign();
            if (thisLSign == null) {
                if (thatLSign != null) {
                    return false;
                }
            } else if (!thisLSign.equals(thatLSign)) {
                return false;
            }
            return true;
        }
        return false;
    }
    /**
     * Hashes the six values that equals compares, with LisPort boxed as an Integer, so equal
     * objects get equal hashes. A null String contributes 0.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{getDid(), getIpaddr(), getNetmask(), Integer.valueOf(getLisPort()),
                getSdkVer(), getLSign()});
    }
    /**
     * Every field is followed by a comma, including LSign, so the text always ends with ",}".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("IotDiscoveryBody").append("{");
        b.append("Did:").append(getDid()).append(",");
        b.append("Ipaddr:").append(getIpaddr()).append(",");
        b.append("Netmask:").append(getNetmask()).append(",");
        b.append("LisPort:").append(getLisPort()).append(",");
        b.append("SdkVer:").append(getSdkVer()).append(",");
        b.append("LSign:").append(getLSign()).append(",");
        return b.append("}").toString();
    }

}
