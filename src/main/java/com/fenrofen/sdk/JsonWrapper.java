package com.fenrofen.sdk;

import com.fenrofen.sdk.json.BaseJSONObject;

/** Helper to build a BaseJSONObject wrapping another under a key. */
public abstract class JsonWrapper {

    /** Build {key: json}. */
    public static BaseJSONObject wrap(BaseJSONObject json, String key) {
        // Builds a new object each call, so the passed json is nested, not merged.
        BaseJSONObject args = new BaseJSONObject();
        args.put(key, json);
        return args;
    }
}
