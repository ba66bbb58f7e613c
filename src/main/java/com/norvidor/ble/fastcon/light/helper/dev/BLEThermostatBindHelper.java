/*
 * Lists the thermostat panel product types with their display names, and sends panel bind and
 * unbind requests for a control group index. PRODUCT_TYPE_VALUES and PRODUCT_TYPE_NAME_RES are
 * parallel arrays: product type k has its name at position k-1. bind and unbind both check the
 * index and then make the same bind call. unbind passes 0 for the first control segment index and
 * no extension string.
 */
package com.norvidor.ble.fastcon.light.helper.dev;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

/**
 * 温控面板绑定管理助手。
 */
public class BLEThermostatBindHelper {

    /**
     * The index check in bind and unbind uses the literal 15, which equals MAX_BIND_INDEX, so
     * changing these constants does not change that check.
     */
    public static final int MAX_BIND_COUNT = 16;  // 最大绑定组数。
    public static final int MAX_BIND_INDEX = 15;  // 最大组索引。

    public static final int DEV_TYPE_THERMOSTAT = 4;  // 温控器的设备类型。

    public static final int PRODUCT_TYPE_AC = 1;  // 空调温控器
    public static final int PRODUCT_TYPE_FLOOR_HEAT = 2;  // 地暖温控器
    public static final int PRODUCT_TYPE_FRESH_AIR = 3;  // 新风温控器
    public static final int PRODUCT_TYPE_AC_FLOOR_HEAT = 4;  // 空调/地暖温控器
    public static final int PRODUCT_TYPE_AC_FRESH_AIR = 5;  // 空调/新风温控器
    public static final int PRODUCT_TYPE_FLOOR_HEAT_FRESH_AIR = 6;  // 地暖/新风温控器
    public static final int PRODUCT_TYPE_AC_FLOOR_HEAT_FRESH_AIR = 7;  // 空调/地暖/新风温控器

    private static final int[] PRODUCT_TYPE_VALUES = {PRODUCT_TYPE_AC, PRODUCT_TYPE_FLOOR_HEAT, PRODUCT_TYPE_FRESH_AIR, PRODUCT_TYPE_AC_FLOOR_HEAT,
                                                      PRODUCT_TYPE_AC_FRESH_AIR, PRODUCT_TYPE_FLOOR_HEAT_FRESH_AIR, PRODUCT_TYPE_AC_FLOOR_HEAT_FRESH_AIR};

    private static final int[] PRODUCT_TYPE_NAME_RES = {R.string.thermostat_product_type_ac, R.string.thermostat_product_type_floor_heat, R
            .string.thermostat_product_type_fresh_air, R.string.thermostat_product_type_ac_floor_heat, R.string.thermostat_product_type_ac_fresh_air,
                                                        R.string.thermostat_product_type_floor_heat_fresh_air, R.string.thermostat_product_type_ac_floor_heat_fresh_air};

    /**
     * Returns the internal array itself, so a caller that writes into it changes what every later
     * caller sees.
     */
    public static int[] getProductTypeValues() {
        return PRODUCT_TYPE_VALUES;
    }

    /**
     * Names come out in the same order as getProductTypeValues, so position i names product type
     * i+1.
     */
    public static String[] getProductTypeNames() {
        String[] names = new String[PRODUCT_TYPE_NAME_RES.length];
        for (int i = 0; i < PRODUCT_TYPE_NAME_RES.length; i++) {
            names[i] = EAppUtils.getString(PRODUCT_TYPE_NAME_RES[i]);
        }
        return names;
    }

    /**
     * Types 1 to 7 look up the name at position productType-1. Any other value, such as 0 or 9,
     * comes back as its decimal text, "0" or "9".
     */
    public static String getProductTypeName(int productType) {
        if (productType >= 1 && productType <= PRODUCT_TYPE_NAME_RES.length) {
            return EAppUtils.getString(PRODUCT_TYPE_NAME_RES[productType - 1]);
        }
        return String.valueOf(productType);
    }


    /**
     * 绑定面板到目标设备。
     *
     * @param targetDeviceType  目标设备类型。
     * @param panelProductType 面板产品类型。
     * @param index 控制组索引，范围0-15。
     * @param ctlSeq 控制序列号。
     * @param ctlIndex1 控制段索引1。
     * @param ctlIndex2 控制段索引2。
     * @return 返回-1：绑定组索引传递无效。返回其他值：发送状态。
     */
    public static int bind(int targetDeviceType, int panelProductType, int index, int ctlSeq,
                            int ctlIndex1, int ctlIndex2) {
        // An index outside 0 to 15 returns -1 without sending anything.
        if (index < 0 || index > 15) {  // 索引范围校验。
            return -1;
        }

        // Bind sends no extension string.
        String extStr = null;

        return BLEFastconHelper.getInstance().supperPanelBindWithAddrAndKind(targetDeviceType, index, ctlSeq,
                ctlIndex1, ctlIndex2, panelProductType, extStr);
    }

    /**
     * Makes the same call as bind, with 0 as the first control segment index and ctlIndex as the
     * second. It returns -1 for an index outside 0 to 15, otherwise the send status.
     */
    public static int unbind(int targetDeviceType, int panelProductType, int index, int ctlSeq, int ctlIndex) {
        if (index < 0 || index > 15) {  // 索引范围校验。
            return -1;
        }

        return BLEFastconHelper.getInstance().supperPanelBindWithAddrAndKind(targetDeviceType, index, ctlSeq, 
                0, ctlIndex, panelProductType, null);
    }

}
