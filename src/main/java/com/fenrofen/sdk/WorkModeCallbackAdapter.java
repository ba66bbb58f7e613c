package com.fenrofen.sdk;

public class WorkModeCallbackAdapter {
}
