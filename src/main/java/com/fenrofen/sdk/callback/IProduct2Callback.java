package com.fenrofen.sdk.callback;

public class IProduct2Callback {
}
