/*
 * Declares the shared constants and static native functions of the user package, whose work runs
 * in Go code reached through go.Seq. Loading the class runs its static block, which sets up go.Seq
 * and then calls _init. The other classes here call touch() from their own static blocks, so this
 * setup is done before any of their native methods run. Factories such as newConfig, newConnCache
 * and newFTConn return proxy objects whose state lives on the Go side, and several take a Config
 * or ConnCache from an earlier call, so those must be built first. The nested proxy classes let
 * Go-side objects stand in for the Java callback interfaces.
 */
package user;

/**
 * The class is abstract and its constructor is private, so it is never instantiated; everything
 * outside the nested proxy classes is static.
 */
public abstract class User {
    /**
     * CloudPlay, CloudPause and CloudStop are the distinct ints 0, 1 and 2, so they can be
     * compared with ==.
     */
    public static final int CloudPause = 1;

    public static final int CloudPlay = 0;

    public static final int CloudStop = 2;

    public static final int RESAPIGWGRPC = 4;

    /**
     * A char literal widens to int, so the three S constants are 104, 105 and 106 ('h', 'i', 'j').
     * These values stay clear of the other RES constants, which all fall between 1 and 16.
     */
    public static final int RESAPIGWGRPCS = 'h';

    public static final int RESAPIGWHTTP = 5;

    public static final int RESAPIGWHTTPS = 'i';

    public static final int RESAPIGWPPRPC = 6;

    public static final int RESAPIGWPPRPCS = 'j';

    public static final int RESFTRECORD = 15;

    public static final int RESGLBSTCP = 13;

    public static final int RESGLBSUDP = 14;

    public static final int RESLIVE = 11;

    public static final int RESNAT = 8;

    public static final int RESP2P = 10;

    public static final int RESPPMQDMQTT = 3;

    public static final int RESPPMQDTCP = 1;

    public static final int RESPPMQDUDP = 2;

    public static final int RESRELAY = 9;

    public static final int RESSEELOG = 16;

    public static final long RtcStaratms = 20250701050607123L;

    /**
     * This is private and is called only from the static block, after go.Seq.touch(), so it runs
     * once per class load.
     */
    private static native void _init();

    public static native byte[] appConvertDpToDataPointDefine(byte[] p0) throws Exception;

    public static native boolean autoDetectNetwork();

    public static native boolean checkNetwork();

    public static native byte[] convertDpid4ToEventlist(byte[] p0) throws Exception;

    public static native void deinitUpnp();

    public static native void fastLocalSearch(Config p0);

    /**
     * It needs a ConnCache and a Config, which come from newConnCache and newConfig or
     * newUserConfig, so those factories must run first. natDetect takes the same five parameters.
     */
    public static native void fastNatDetect(ConnCache p0, Config p1, String p2, String p3, String p4);

    public static native String getCcNum();

    public static native String getDefaultApIpaddr();

    public static native String getDefaultBroadcast();

    public static native boolean getDiscoveryInterface();

    public static native String getFixScode(String p0, String p1);

    public static native long getInitMs();

    public static native String getIpv4Prefix(String p0);

    public static native String getLocalIPAddr();

    public static native String getModelCode(String p0) throws Exception;

    public static native int getSeq();

    public static native byte[] iotPBMarshalJSON(String p0) throws Exception;

    public static native String iotPBUnMarshalJSON(byte[] p0) throws Exception;

    public static native boolean ipaddrPrefixMatch(String p0, String p1);

    public static native String linklemoGetwifilist(String p0, long p1, long p2) throws Exception;

    public static native void linklemoSetwifi(String p0, long p1, long p2, String p3, String p4, String p5, String p6, long p7, long p8, boolean p9) throws Exception;

    public static native byte[] lz4Compress(byte[] p0) throws Exception;

    public static native byte[] lz4Uncompress(byte[] p0, long p1) throws Exception;

    public static native void natDetect(ConnCache p0, Config p1, String p2, String p3, String p4);

    public static native AVSection newAVSection();

    public static native Binpkt newBinpkt();

    public static native BroadcastDiscovery newBroadcastDiscovery();

    public static native CallAVPacket newCallAVPacket();

    public static native CloudsOss newCloudOss(String p0, long p1, long p2, long p3, Config p4);

    /**
     * Builds a Config around an XCSdkCB implementation. newUserConfig builds one around an
     * XCSdkUserCB instead, whose methods mostly carry an extra token string.
     */
    public static native Config newConfig(XCSdkCB p0);

    public static native ConnCache newConnCache(Config p0);

    public static native DefaultCb newDefaultCb(XCSdkCB p0);

    /**
     * newFTConn, newOutfd and newOutsideConn all return an FTConn from a Config, a ConnCache, a
     * string and an FTConnCB. The only differences are the extra long of newOutfd and the
     * OutsideConn of newOutsideConn.
     */
    public static native FTConn newFTConn(Config p0, ConnCache p1, String p2, FTConnCB p3);

    public static native void newHold();

    public static native LocalConnData newLocalConnData();

    public static native PPMQClient newMQ(Config p0);

    public static native NetworkDetect newNetworkDetect();

    public static native FTConn newOutfd(Config p0, ConnCache p1, String p2, long p3, FTConnCB p4);

    public static native FTConn newOutsideConn(Config p0, ConnCache p1, String p2, OutsideConn p3, FTConnCB p4);

    public static native Pinger newPinger(String p0) throws Exception;

    public static native SimpleIotCmd newSimpleIotCmd(String p0, String p1, int p2);

    public static native SswpMap newSswpMap();

    public static native Config newUserConfig(XCSdkUserCB p0);

    public static native WifiAP newWifiAP();

    public static native Xcdp newXcdp();

    public static native XsppDpcmd newXsppDpcmd(String p0, String p1);

    public static native UserXcpp newxcpp();

    public static native String nslookup(String p0) throws Exception;

    public static native long rtcIntToUtc(long p0);

    public static native String sbmsDecodeFuncHighParametersToJson(byte[] p0) throws Exception;

    public static native String sbmsDecodeFuncLowParametersToJson(byte[] p0) throws Exception;

    public static native String sbmsDecodeProHighParametersByCmdpbsToJson(byte[] p0) throws Exception;

    public static native String sbmsDecodeProHighParametersToJson(byte[] p0) throws Exception;

    public static native String sbmsDecodeProLowParametersByCmdpbsToJson(byte[] p0) throws Exception;

    public static native String sbmsDecodeProLowParametersToJson(byte[] p0) throws Exception;

    public static native String sbmsDecodeToJson(byte[] p0) throws Exception;

    public static native byte[] sbmsEncodeFuncHighParametersByJson(String p0) throws Exception;

    public static native byte[] sbmsEncodeFuncLowParametersByJson(String p0) throws Exception;

    public static native OutJson sbmsEncodeProHighParametersByJson(String p0, long p1) throws Exception;

    public static native byte[] sbmsEncodeProHighParametersToCmdpbs(String p0, long p1) throws Exception;

    public static native OutJson sbmsEncodeProLowParametersByJson(String p0, long p1) throws Exception;

    public static native byte[] sbmsEncodeProLowParametersToCmdpbs(String p0, long p1) throws Exception;

    public static native DeviceInfo searchDid(String p0);

    public static native void setCcNum(String p0);

    public static native void setDefaultApIpaddr(String p0);

    public static native void setDefaultBroadcast(String p0);

    public static native void setDiscoveryInterface(boolean p0);

    public static native void setInitMs(long p0);

    public static native void setLogConf(int p0, String p1, boolean p2) throws Exception;

    public static native void startUpnp();

    public static native void stopUpnp();

    /**
     * The method body is empty, but a call to it forces class initialization and so runs the
     * static block below. Every other class here calls it from its static initializer for that
     * reason.
     */
    public static void touch() {
    }

    public static native void userlogfilePut(String p0, String p1, String p2) throws Exception;

    public static native long utcToRtcInt(long p0);

    static {
        // go.Seq is touched first so that its own setup is finished before _init crosses to the
        // native side.
        go.Seq.touch();
        User._init();
    }

    private User() {
    }

    /**
     * Wraps an FTConnCB implementation that lives on the Go side, named by refnum, so it can be
     * used wherever an FTConnCB is expected. closeCB is forwarded natively with a did and an error
     * message.
     */
    private static final class proxyFTConnCB implements go.Seq.Proxy, FTConnCB {
        private final int refnum;

        @Override
        public final int incRefnum() {
            // Adds a Go-side reference through go.Seq and returns the same refnum, which keeps the
            // object alive while it is passed back across the boundary.
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyFTConnCB(int refnum) {
            this.refnum = refnum;
            // Registers this wrapper with go.Seq under refnum, so the Go reference is tied to the
            // lifetime of the wrapper.
            go.Seq.trackGoRef(refnum, this);
        }

        @Override
        public native void closeCB(String did, String errmsg);

    }

    /**
     * Uses the same refnum pattern as proxyFTConnCB, here for IotgwCB, whose one method stopCB
     * takes a did and a reason.
     */
    private static final class proxyIotgwCB implements go.Seq.Proxy, IotgwCB {
        private final int refnum;

        @Override
        public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyIotgwCB(int refnum) {
            this.refnum = refnum;
            go.Seq.trackGoRef(refnum, this);
        }

        @Override
        public native void stopCB(String did, String reason);

    }

    /**
     * Lets a Go-side connection serve as an OutsideConn. close, readStr and write are native, and
     * each can throw to report a failure from the Go side.
     */
    private static final class proxyOutsideConn implements go.Seq.Proxy, OutsideConn {
        private final int refnum;

        @Override
        public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyOutsideConn(int refnum) {
            this.refnum = refnum;
            go.Seq.trackGoRef(refnum, this);
        }

        @Override
        public native void close() throws Exception;

        @Override
        public native String readStr(long maxsize) throws Exception;

        @Override
        public native long write(byte[] p0) throws Exception;

    }

    /**
     * Implements all nine XCSdkCB methods natively, so a Go-side callback object can be handed to
     * Java code that expects an XCSdkCB.
     */
    private static final class proxyXCSdkCB implements go.Seq.Proxy, XCSdkCB {
        private final int refnum;

        @Override
        public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyXCSdkCB(int refnum) {
            this.refnum = refnum;
            go.Seq.trackGoRef(refnum, this);
        }

        @Override
        public native void audioVideoCB(String did, CallAVPacket callavpkt);

        @Override
        public native String connPpiotCmdCB(String did, String cmd);

        @Override
        public native void customerCB(String did, byte[] buff);

        @Override
        public native String customerCmdCB(String did, String cmd);

        @Override
        public native void fileCB(String did, CallFilePacket callfilepkt);

        @Override
        public native void fileRecvRateCB(String did, long rate, long totalSize);

        @Override
        public native void firewareRateCB(String did, int rate, int process);

        @Override
        public native void ppiotCmdCB(String did);

        @Override
        public native void storageFormatRateCB(String did, int rate, int process);

    }

    /**
     * Mirrors proxyXCSdkCB for XCSdkUserCB; most methods take an extra token, and audioVideoCB may
     * throw.
     */
    private static final class proxyXCSdkUserCB implements go.Seq.Proxy, XCSdkUserCB {
        private final int refnum;

        @Override
        public final int incRefnum() {
            go.Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyXCSdkUserCB(int refnum) {
            this.refnum = refnum;
            go.Seq.trackGoRef(refnum, this);
        }

        @Override
        public native void audioVideoCB(String did, String token, CallAVPacket callavpkt) throws Exception;

        @Override
        public native String connPpiotCmdCB(String did, String token, String cmd);

        @Override
        public native void customerCB(String did, String token, byte[] buff);

        @Override
        public native String customerCmdCB(String did, String token, String cmd);

        @Override
        public native void fileCB(String did, String token, CallFilePacket callfilepkt);

        @Override
        public native void fileRecvRateCB(String did, String token, long rate, long totalSize);

        @Override
        public native void firewareRateCB(String did, String token, int rate, int process);

        @Override
        public native void ppiotCmdCB(String did, String cmd);

        @Override
        public native void storageFormatRateCB(String did, String token, int rate, int process);

    }

}
