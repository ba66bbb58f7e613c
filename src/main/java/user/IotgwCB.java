/*
 * Callback interface whose single method, stopCB, receives a did and a reason.
 */
package user;

public interface IotgwCB {
    public abstract void stopCB(String did, String reason);
}
