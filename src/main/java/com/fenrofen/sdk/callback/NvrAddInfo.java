package com.fenrofen.sdk.callback;

public class NvrAddInfo {
}
