/*
 * Request codecs add a second decode that builds the request value object from a RawRequest rather
 * than from an encoded message.
 */
package com.autonavi.aps.protocol.aps.common.codecbase;

import com.autonavi.aps.protocol.aps.common.message.EncodedMessage;
import com.autonavi.aps.protocol.aps.request.model.raw.RawRequest;
import com.autonavi.aps.protocol.aps.request.model.vo.Request2;

public abstract class RequestCodec<V extends Request2, M extends EncodedMessage> extends BaseCodec<V,M>{

    public abstract V decode(RawRequest rawRequest);

}
