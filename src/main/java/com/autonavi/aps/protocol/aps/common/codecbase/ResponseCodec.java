/*
 * Response codecs add toRawResponse, which turns a response value object into a RawResponse, next
 * to the message-based encode and decode.
 */
package com.autonavi.aps.protocol.aps.common.codecbase;

import com.autonavi.aps.protocol.aps.common.message.ResponseMessage;
import com.autonavi.aps.protocol.aps.response.model.raw.RawResponse;
import com.autonavi.aps.protocol.aps.response.model.vo.ResponseVo;

public abstract class ResponseCodec<V extends ResponseVo, M extends ResponseMessage> extends BaseCodec<V,M>{

    public abstract RawResponse toRawResponse(V vo);

}
