package com.norvidor.ble.lib1;

public final class R {
    private R(){}

}
