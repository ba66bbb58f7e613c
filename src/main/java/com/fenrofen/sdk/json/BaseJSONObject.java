package com.fenrofen.sdk.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** org.json object whose nested objects and arrays come back as BaseJSONObject / BaseJSONArray and whose put chains. */
public class BaseJSONObject extends JSONObject {
    public BaseJSONObject() {
    }

    public BaseJSONObject(String json) throws JSONException {
        super(json);
    }

    static BaseJSONObject wrap(JSONObject o) {
        if (o == null || o instanceof BaseJSONObject) return (BaseJSONObject) o;
        BaseJSONObject b = new BaseJSONObject();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            try {
                b.put(k, o.opt(k));
            } catch (IllegalArgumentException ignored) {
            }
        }
        return b;
    }

    public BaseJSONObject optBaseJSONObject(String name) {
        Object v = opt(name);
        if (!(v instanceof JSONObject)) return null;
        BaseJSONObject b = wrap((JSONObject) v);
        if (b != v) putSilently(name, b);
        return b;
    }

    public BaseJSONArray optBaseJSONArray(String name) {
        Object v = opt(name);
        if (!(v instanceof JSONArray)) return null;
        BaseJSONArray b = BaseJSONArray.wrap((JSONArray) v);
        if (b != v) putSilently(name, b);
        return b;
    }

    private void putSilently(String name, Object v) {
        try {
            super.put(name, v);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public BaseJSONObject optJSONObject(String name) {
        return optBaseJSONObject(name);
    }

    @Override
    public BaseJSONObject getJSONObject(String name) {
        BaseJSONObject b = optBaseJSONObject(name);
        if (b == null) throw new IllegalArgumentException("No JSONObject at " + name);
        return b;
    }

    @Override
    public BaseJSONArray getJSONArray(String name) {
        BaseJSONArray b = optBaseJSONArray(name);
        if (b == null) throw new IllegalArgumentException("No JSONArray at " + name);
        return b;
    }

    @Override
    public String getString(String name) {
        if (isNull(name)) throw new IllegalArgumentException("No value for " + name);
        return optString(name);
    }

    @Override
    public BaseJSONArray optJSONArray(String name) {
        return optBaseJSONArray(name);
    }

    @Override
    public BaseJSONObject put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return this;
    }

    @Override
    public BaseJSONObject put(String name, int value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return this;
    }

    @Override
    public BaseJSONObject put(String name, long value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return this;
    }

    @Override
    public BaseJSONObject put(String name, double value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return this;
    }

    @Override
    public BaseJSONObject put(String name, boolean value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return this;
    }

    @Override
    public BaseJSONObject putOpt(String name, Object value) {
        try {
            super.putOpt(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return this;
    }
}
