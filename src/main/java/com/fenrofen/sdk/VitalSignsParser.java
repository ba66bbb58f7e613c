/*
 * Builds a BabyVitalSignsData from the reply's "1040" entry, which is itself a JSON object encoded
 * as a string, and hands it to the vital-signs callback. A JSON parse error becomes onFailed with
 * the exception message, and an upstream error keeps its code.
 */
package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.BabyVitalSignsData;
import com.fenrofen.sdk.callback.IRefreshVitalSignDataCallback;
import com.fenrofen.sdk.callback.IStringResultCallback;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;

import java.util.ArrayList;

import org.json.JSONException;

/** Parses the "1040" vital-signs property into {@link BabyVitalSignsData}. */
public final class VitalSignsParser implements IStringResultCallback {
    public final IRefreshVitalSignDataCallback callback;

    public VitalSignsParser(IRefreshVitalSignDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String successMsg) {
        BabyVitalSignsData data = new BabyVitalSignsData();
        try {
            BaseJSONObject root = new BaseJSONObject(successMsg);
            // If "1040" is absent, optString gives an empty string, the parse throws, and the
            // catch below reports it through onFailed.
            BaseJSONObject vitalSigns = new BaseJSONObject(root.optString("1040"));
            // Missing integer fields come back from optInt as 0 rather than failing.
            data.setSt(vitalSigns.optInt("st"));
            data.setDst(vitalSigns.optInt("dst"));
            data.setBh(vitalSigns.optInt("bh"));
            BaseJSONArray bhwArray = vitalSigns.optBaseJSONArray("bhw");
            ArrayList<Double> bhwData = new ArrayList<>();
            for (int i = 0; i < bhwArray.length(); i = i + 1) {
                // Each element goes through toString and then Double.valueOf, so an integer 72 and
                // a string "72" both become 72.0.
                bhwData.add(Double.valueOf(bhwArray.get(i).toString()));
            }
            data.setBhw(bhwData);
            data.setHtb(vitalSigns.optInt("htb"));
            BaseJSONArray htbwArray = vitalSigns.optBaseJSONArray("htbw");
            ArrayList<Double> htbwData = new ArrayList<>();
            // Uses the same conversion as the bhw loop, applied to htbw.
            for (int i = 0; i < htbwArray.length(); i = i + 1) {
                htbwData.add(Double.valueOf(htbwArray.get(i).toString()));
            }
            data.setHtbw(htbwData);
            data.setBsd(vitalSigns.optInt("bsd"));
            data.setBmdd(vitalSigns.optInt("bmdd"));
            // Reached only when every step above has parsed, so the callback is not handed a
            // partly filled object.
            this.callback.onSuccess(data);
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures are reported with code -1 and the exception text.
            this.callback.onFailed(-1, e.getMessage());
        }
    }

    @Override public void onError(int code, String errorMsg) {
        this.callback.onFailed(code, errorMsg);
    }
}
