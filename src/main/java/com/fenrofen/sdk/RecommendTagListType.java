package com.fenrofen.sdk;

import com.google.gson.reflect.TypeToken;
import java.util.List;

/** Gson type of the recommended AI tag list. */
public final class RecommendTagListType extends TypeToken<List<String>> {
}
