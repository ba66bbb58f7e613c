package com.fenrofen.sdk.utils;

public class NvrAddInfo {
}
