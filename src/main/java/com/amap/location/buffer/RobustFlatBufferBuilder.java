/*
 * Extends FlatBuilder so a failing string write does not abort a build. The input, or "null", is
 * logged with the error, and an empty string is written in its place.
 */
package com.amap.location.buffer;

import com.amap.location.support.log.ALLog;
import com.loc.FlatBuilder;

import java.nio.ByteBuffer;

public class RobustFlatBufferBuilder extends FlatBuilder {

    RobustFlatBufferBuilder(ByteBuffer buffer) {
        super(buffer);
    }

    @Override
    public int createString(CharSequence s) {
        try {
            return super.createString(s);
        } catch (Throwable e) {
            ALLog.e("RobustFlatBufferBuilder", s == null ? "null" : s.toString() , e);
            return super.createString("");
        }
    }
}
