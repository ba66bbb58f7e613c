/*
 * Groups the integer and string codes used by the controller layer: eight product ids, firmware
 * update kinds, device types, AP config and probe protocol choices, and network modes. isAuxAc is
 * the only logic in the class, matching a product id against the eight PRODUCT_TYPE_AUX_AC
 * constants.
 */
package cn.com.broadlink.sdk.constants.controller;

public class BLCoreConstants {
    public static final int PRODUCT_TYPE_AUX_AC = 25119;
    public static final int PRODUCT_TYPE_AUX_AC1 = 25157;
    public static final int PRODUCT_TYPE_AUX_AC2 = 25280;
    public static final int PRODUCT_TYPE_AUX_AC3 = 25128;
    public static final int PRODUCT_TYPE_AUX_AC4 = 43715;
    public static final int PRODUCT_TYPE_AUX_AC5 = 44118;
    public static final int PRODUCT_TYPE_AUX_AC6 = 44927;
    public static final int PRODUCT_TYPE_AUX_AC7 = 44930;

    public static final class CLOUD_FIRMWARE_UPDATE_TYPE {
        public static final String FIRMWARM = "FIRMWARM";
        public static final String PROFILE = "PROFILE";
    }

    public static final class DEVICE_TYPE {
        public static final int GROUP = 2;
        public static final int MULTIPLE = 3;
        public static final int NORMAL = 0;
        public static final int VT_FUNCTION = 4;
        public static final int VT_PLATFORM = 1;
    }

    /**
     * AUX is 2 here and in DevProbeProtocol, but DEFAULT is 0 here and 1 there, so the two sets of
     * values are not interchangeable.
     */
    public static final class DevApConfigProtocol {
        public static final int AUX = 2;
        public static final int DEFAULT = 0;
        public static final int ENCRYPT = 1;
    }

    public static final class DevProbeProtocol {
        public static final int AUX = 2;
        public static final int DEFAULT = 1;
    }

    public static final class NetMode {
        public static final int BL_NET_BOTH = 3;
        public static final int BL_NET_DEFAULT = 2;
        public static final int BL_NET_LAN_ONLY = 0;
        public static final int BL_NET_REMOTE_ONLY = 1;
    }

    /**
     * True only for the eight PRODUCT_TYPE_AUX_AC ids above.
     */
    public static final boolean isAuxAc(int productId) {
        // A plain chain of equality tests, so a new product id needs both a constant and a term
        // added here.
        return productId == PRODUCT_TYPE_AUX_AC || productId == PRODUCT_TYPE_AUX_AC1 || productId == PRODUCT_TYPE_AUX_AC2 || productId == PRODUCT_TYPE_AUX_AC3 || productId == PRODUCT_TYPE_AUX_AC4 || productId == PRODUCT_TYPE_AUX_AC5 || productId == PRODUCT_TYPE_AUX_AC6 || productId == PRODUCT_TYPE_AUX_AC7;
    }
}
