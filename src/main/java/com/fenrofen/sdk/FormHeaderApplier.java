package com.fenrofen.sdk;

import java.util.HashMap;

public class FormHeaderApplier {
    public static Object apply(CloudRecordManager cloudRecordManager, HashMap hashMap, HttpRequest httpRequest) { return null; }
}
