/*
 * Holds one little-endian heap buffer per subclass and wraps it in a RobustFlatBufferBuilder.
 * reset re-initialises that builder on the same buffer, so each build starts empty.
 */
package com.amap.location.buffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class BufferBuilder {
    private ByteBuffer buffer;

    RobustFlatBufferBuilder builder;

    BufferBuilder(int initialSize) {
        buffer = ByteBuffer.allocate(initialSize);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        builder = new RobustFlatBufferBuilder(buffer);
    }

    public BufferBuilder reset() {
        builder.init(buffer);
        return this;
    }
}
