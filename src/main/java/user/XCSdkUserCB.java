/*
 * Callback interface that User.newUserConfig accepts. It has the same nine callbacks as XCSdkCB,
 * most with an added token string. Only audioVideoCB declares that it may throw.
 */
package user;

public interface XCSdkUserCB {
    public void ppiotCmdCB(String did, String dst);

    public void customerCB(String did, String token, byte[] data);

    public String customerCmdCB(String did, String token, String sadr);

    public String connPpiotCmdCB(String did, String token, String cmd);

    public void firewareRateCB(String did, String token, int rate, int code);

    public void storageFormatRateCB(String did, String token, int rate, int code);

    public void fileRecvRateCB(String did, String token, long filetype, long rate);

    public void audioVideoCB(String did, String token, CallAVPacket callavpkt) throws Exception;

    public void fileCB(String did, String token, CallFilePacket callfilepkt);
}
