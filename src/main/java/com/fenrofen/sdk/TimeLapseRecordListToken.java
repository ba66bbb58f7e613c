package com.fenrofen.sdk;

import com.google.gson.reflect.TypeToken;

// Gson type token used for deserialization.
public final class TimeLapseRecordListToken extends TypeToken {}
