/*
 * Callback interface whose single method, closeCB, receives a did and a reason.
 */
package user;

public interface FTConnCB {
    public abstract void closeCB(String did, String reason);
}
