package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.TimeLapseRecordingInfo;
import com.google.gson.reflect.TypeToken;

import java.util.List;

// Gson type token used for deserialization.
public final class TimeLapseRecordListToken extends TypeToken<List<TimeLapseRecordingInfo>> {}
