/*
 * Java proxy for a native object that exposes no fields. The public constructor gets a fresh
 * reference number from __New, and the package constructor wraps an existing one; both register it
 * with go.Seq.trackGoRef. With nothing to compare, any two instances are equal, and hashCode is
 * the hash of an empty array, which is 1.
 */
package user;

public final class SkillConf implements go.Seq.Proxy
{
    private final int refnum;

    static { User.touch(); }

    @Override public final int incRefnum()
    {
            go.Seq.incGoRef(refnum, this);
            return refnum;
    }

    SkillConf(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    public SkillConf() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    private static native int __New();


    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SkillConf)) {
            return false;
        }
        SkillConf that = (SkillConf)o;

        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SkillConf").append("{");
        return b.append("}").toString();
    }
}
