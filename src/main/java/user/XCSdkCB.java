/*
 * Callback interface that User.newConfig and User.newDefaultCb accept. customerCmdCB and
 * connPpiotCmdCB return a String to the caller, and the other seven methods return nothing.
 */
package user;

public interface XCSdkCB {
    public void ppiotCmdCB(String dst);

    public void customerCB(String did, byte[] data);

    public String customerCmdCB(String did, String sadr);

    public String connPpiotCmdCB(String dst, String cmd);

    public void firewareRateCB(String did, int rate, int code);

    public void storageFormatRateCB(String did, int rate, int code);

    public void fileRecvRateCB(String path, long code, long rate);

    public void audioVideoCB(String did, CallAVPacket callavpkt);

    public void fileCB(String did, CallFilePacket callfilepkt);
}
