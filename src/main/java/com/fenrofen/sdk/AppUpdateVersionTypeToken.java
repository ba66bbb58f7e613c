package com.fenrofen.sdk;

import com.fenrofen.sdk.bean.AppUpdateVersion;
import com.google.gson.reflect.TypeToken;

/** Gson type token used in JSON parsing. */
public final class AppUpdateVersionTypeToken extends TypeToken<AppUpdateVersion> {
}
