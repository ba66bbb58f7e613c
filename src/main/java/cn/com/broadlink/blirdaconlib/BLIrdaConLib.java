package cn.com.broadlink.blirdaconlib;

import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.BLFileUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * Reads AC code files (the JSON layout described in BLLet: profile plus "codes" keyed "0" or
 * "1_mode_temperature_speed_direct") and converts IR codes between unit code (hex, two bytes
 * big-endian per pulse, in microseconds) and wave code (pulse lengths in microseconds, comma
 * separated).
 */
public class BLIrdaConLib {

    public BLIrdaConProduct irda_con_get_info(String path) {
        JSONObject file = read(path);
        if (file == null) return null;
        BLIrdaConProduct product = new BLIrdaConProduct();
        product.min_temperature = file.getIntValue("temp_min");
        product.max_temperature = file.getIntValue("temp_max");
        product.status = ints(file.getJSONArray("status"));
        product.mode = ints(file.getJSONArray("mode"));
        product.windspeed = ints(file.getJSONArray("speed"));
        product.windirect = ints(file.getJSONArray("direct"));
        return product;
    }

    /** The code for the state as bytes, or null when the file has none for it. */
    public byte[] irda_low_data_output(String path, int key, int freq, BLIrdaConState state) {
        JSONObject file = read(path);
        JSONObject codes = file == null ? null : file.getJSONObject("codes");
        if (codes == null || state == null) return null;
        String name = state.status == 0 ? "0" : "1_" + state.mode + "_" + state.temperature + "_"
                + state.wind_speed + "_" + state.wind_direct;
        String code = codes.getString(name);
        return code == null ? null : BLCommonTools.parseStringToByte(code);
    }

    public String unitCode2waveCode(String unitCode) {
        byte[] data = BLCommonTools.parseStringToByte(unitCode);
        if (data == null) return null;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 1 < data.length; i += 2) {
            if (sb.length() > 0) sb.append(',');
            sb.append(((data[i] & 0xff) << 8) | (data[i + 1] & 0xff));
        }
        return sb.toString();
    }

    public String waveCode2unitCode(String waveCode) {
        if (waveCode == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (String part : waveCode.split(",")) {
            int us = Math.min(0xffff, Integer.parseInt(part.trim()));
            out.write(us >> 8);
            out.write(us);
        }
        return BLCommonTools.bytes2HexString(out.toByteArray());
    }

    private static JSONObject read(String path) {
        try {
            return JSON.parseObject(BLFileUtils.readTextFileContent(path));
        } catch (Exception e) {
            return null;
        }
    }

    private static int[] ints(JSONArray array) {
        int[] out = new int[array == null ? 0 : array.size()];
        for (int i = 0; i < out.length; i++) out[i] = array.getIntValue(i);
        return out;
    }
}
