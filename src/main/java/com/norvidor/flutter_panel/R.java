package com.norvidor.flutter_panel;

public final class R {

    private R(){}

}
