/*
 * Turns a response message back into a response value object using the codec registered for the
 * message's version. Each failure path returns a ResponseVo.ErrorBuilder with status
 * REQ_DEC_MSG_IS_NULL rather than throwing, so callers check the status instead of catching.
 */
package com.autonavi.aps.protocol.aps.common.codec;

import com.autonavi.aps.protocol.aps.authority.Authority;
import com.autonavi.aps.protocol.aps.common.message.ResponseMessage;
import com.autonavi.aps.protocol.aps.common.codecbase.ResponseCodec;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.response.model.vo.ResponseVo;

import java.util.Map;

public class ResponseDecoder {

    private Map<Version, ResponseCodec>     codecs;
    private Authority   authority;

    public ResponseVo decode(ResponseMessage responseMessage) {
        if (responseMessage == null || responseMessage.getVersion() == null) {
            ResponseVo.ErrorBuilder vo = ResponseVo.ErrorBuilder.create();
            vo.setStatus(Status.REQ_DEC_MSG_IS_NULL);
            return vo;
        }
        ResponseCodec rc = this.codecs.get(responseMessage.getVersion());
        // An unregistered version reuses the same status as an empty message. Copying the version
        // onto the error is what lets a caller tell the two cases apart.
        if (rc == null) {
            ResponseVo.ErrorBuilder vo = ResponseVo.ErrorBuilder.create();
            vo.setStatus(Status.REQ_DEC_MSG_IS_NULL);
            vo.setVersion(responseMessage.getVersion());
            return vo;
        }
        rc.setAuthority(authority);
        ResponseVo responseVo = (ResponseVo) rc.decode(responseMessage);
        // A codec may leave the version unset or INVALID, so the message's version is copied in
        // and every decoded object reports one.
        if (responseVo.getVersion() == null || responseVo.getVersion() == Version.INVALID) {
            responseVo.setVersion(responseMessage.getVersion());
        }
        return responseVo;
    }

    public void setAuthority(Authority authority) {
        this.authority = authority;
    }

    public void setCodecs(Map<Version, ResponseCodec> codecs) {
        this.codecs = codecs;
    }

}
