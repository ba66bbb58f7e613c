/*
 * Converts colours to 8-bit RGB. hsbToRgb computes RGB from hue, saturation and brightness by
 * formula. cct2Rgb looks a colour temperature up in a table read once from the jielv.json asset
 * and kept in sJieLvObj for later calls.
 */
package com.norvidor.ble.fastcon.light.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EAssetUtils;

public class ColorHelper {

    /**
     * Holds the 12w object of the asset, loaded on the first cct2Rgb call. Its keys are
     * temperatures as strings and its values are arrays of channel levels.
     */
    private static JSONObject sJieLvObj;

    public static int[] hsbToRgb(float h, float s, float v) {
        // h may be any value and is wrapped into 0 to 360, e.g. -30 becomes 330. s and v are read
        // on a 0 to 100 scale.
        h = h % 360;
        if (h < 0) {
            h += 360;
        }
        // 确保饱和度和明度(亮度)在[0, 1]内
        s = Math.max(0, Math.min(100, s)) / 100;
        v = Math.max(0, Math.min(100, v)) / 100;

        // 计算色相扇区
        h /= 60;
        // Example: h 120, s 100, v 100 gives h 2, i 2, f 0, p 0 and t 0, so r 0, g 1, b 0 and the
        // result {0, 255, 0}.
        int i = (int) Math.floor(h) % 6;
        float f = h - i;

        // 中间值计算
        float p = v * (1 - s);
        float q = v * (1 - f * s);
        float t = v * (1 - (1 - f) * s);

        // 根据扇区分配RGB（范围[0,1]）
        float r = 0, g = 0, b = 0;
        switch (i) {
            case 0: r = v; g = t; b = p; break;
            case 1: r = q; g = v; b = p; break;
            case 2: r = p; g = v; b = t; break;
            case 3: r = p; g = q; b = v; break;
            case 4: r = t; g = p; b = v; break;
            case 5: r = v; g = p; b = q; break;
        }

        // 转换为[0, 255]并四舍五入
        return new int[]{
                Math.round(r * 255),
                Math.round(g * 255),
                Math.round(b * 255)
        };
    }

    /**
     * cct转rgb
     * c为相关色温，
     * tint为色相偏移，仅按正负方向调整
     */
    public static int[] cct2Rgb(int c, float tint) {
        // JSON中通道范围为0-65535
        if (sJieLvObj == null) {
            String json = EAssetUtils.readJsonFromAssets(EAppUtils.getApp(), "jielv.json");
            JSONObject jsonObj = JSON.parseObject(json);
            sJieLvObj = jsonObj.getJSONObject("12w");
        }
        // Only temperatures present as keys are supported; any other c returns an empty array, so
        // callers must check the length.
        int[] colorArray = sJieLvObj.getObject(String.valueOf(c), int[].class);
        if (colorArray == null){
            return new int[]{};
        }
        // The clone keeps the tint offsets out of the cached table.
        int[] adjRgb= colorArray.clone();
        // 应用色相调整（仅调整目标通道）
        if (tint > 0) {
            // 增加绿色和红色分量
            adjRgb[1] += 400; // 绿色增加
            adjRgb[0] += 100;
        } else if (tint < 0) {
            // 增加蓝色和红色分量
            adjRgb[2] += 150; // 蓝色增加
            adjRgb[0] += 500;
        }
        // 通道归一化并限制在[1, 255]内
        int[] finalRgb = new int[adjRgb.length];
        for (int i = 0; i < adjRgb.length; i++) {
            // 将0-65535映射为0-255并四舍五入
            int normalized = Math.round((adjRgb[i] / 65535.0f) * 255);
            // 限制最小值为1
            finalRgb[i] = Math.max(1, Math.min(255, normalized));
        }
        return finalRgb;
    }
}
