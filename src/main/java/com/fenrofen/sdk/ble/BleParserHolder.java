/*
 * Owns one frame parser, so its reassembly state lives with this holder.
 */
package com.fenrofen.sdk.ble;

public final class BleParserHolder {
    //解析器
    public final BleFrameParser parser;

    public BleParserHolder() {
        this.parser = new BleFrameParser();
    }
}
