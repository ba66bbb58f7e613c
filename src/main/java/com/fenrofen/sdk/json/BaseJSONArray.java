package com.fenrofen.sdk.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** org.json array whose object elements come back as BaseJSONObject. */
public class BaseJSONArray extends JSONArray {
    public BaseJSONArray() {
    }

    public BaseJSONArray(String json) throws JSONException {
        super(json);
    }

    static BaseJSONArray wrap(JSONArray a) {
        if (a == null || a instanceof BaseJSONArray) return (BaseJSONArray) a;
        BaseJSONArray b = new BaseJSONArray();
        for (int i = 0; i < a.length(); i++) b.put(a.opt(i));
        return b;
    }

    @Override
    public BaseJSONObject optJSONObject(int index) {
        Object v = opt(index);
        if (!(v instanceof JSONObject)) return null;
        BaseJSONObject b = BaseJSONObject.wrap((JSONObject) v);
        if (b != v) {
            try {
                super.put(index, b);
            } catch (JSONException ignored) {
            }
        }
        return b;
    }

    @Override
    public BaseJSONObject getJSONObject(int index) {
        BaseJSONObject b = optJSONObject(index);
        if (b == null) throw new IllegalArgumentException("No JSONObject at " + index);
        return b;
    }

    @Override
    public Object get(int index) {
        Object v = opt(index);
        if (v == null) throw new IllegalArgumentException("No value at " + index);
        return v;
    }

    @Override
    public int getInt(int index) {
        Object v = get(index);
        if (v instanceof Number) return ((Number) v).intValue();
        return Integer.parseInt(v.toString().trim());
    }

    @Override
    public String getString(int index) {
        if (isNull(index)) throw new IllegalArgumentException("No value at " + index);
        return optString(index);
    }

    @Override
    public BaseJSONArray put(Object value) {
        super.put(value);
        return this;
    }
}
