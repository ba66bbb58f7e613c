package com.fenrofen.sdk;

public class ObservableEmitter {
}
