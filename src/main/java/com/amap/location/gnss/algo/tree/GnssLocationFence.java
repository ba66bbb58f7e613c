/*
 * Decodes a Base64 fence record into a rectangular fence carrying a name, a type, two numeric
 * parameters and an enabled flag.
 */
package com.amap.location.gnss.algo.tree;

import com.amap.location.support.fence.RectangleFence;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.Base64;
import com.amap.location.support.util.TextUtils;

public class GnssLocationFence extends RectangleFence {

    public String name;
    public double[] params;
    public int type;
    public boolean enabled;
    public String md5Id = "";

    private GnssLocationFence(String name, int type, double west, double east, double south, double north, double[] params, int enabled) {
        super(west, east, south, north);
        this.name = name;
        this.type = type;
        this.params = params;
        // Only the value 1 enables the fence; 0, the default when the ninth field is missing, or
        // any other number leaves it disabled.
        this.enabled = enabled == 1;
    }

    public static GnssLocationFence fromString(String fence) {
        if (TextUtils.isEmpty(fence)) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(fence, 2);
            String data = new String(bytes);
            // The decoded text is comma separated as name, type, west, south, east, north,
            // params[0], params[1] and an optional enabled value; the constructor takes the bounds
            // in west, east, south, north order, so they are reordered at construction.
            String[] vs = data.split(",");
            if (vs.length >= 8) {
                String name = vs[0].trim();
                int type = Integer.parseInt(vs[1].trim());
                double west = Double.parseDouble(vs[2].trim());
                double south = Double.parseDouble(vs[3].trim());
                double east = Double.parseDouble(vs[4].trim());
                double north = Double.parseDouble(vs[5].trim());
                double[] params = new double[]{-0.75, 30};
                params[0] = Double.parseDouble(vs[6].trim());
                params[1] = Double.parseDouble(vs[7].trim());
                int enabled = 0;
                if (vs.length >= 9) {
                    enabled = Integer.parseInt(vs[8].trim());
                }
                return new GnssLocationFence(name, type, west, east, south, north, params, enabled);
            }
        } catch (Exception e) {
            ALLog.e("gnssalgo", "getLocationFenceFromString" + e.toString());
        }
        // Null is returned for an empty string, fewer than eight fields or any parse failure.
        return null;
    }

}
