/*
 * Encodes a request value object into a wire message with the codec registered for the request's
 * version, giving that codec the shared authority first. Missing input or an unregistered version
 * yields a RequestMessage that carries only an error status.
 */
package com.autonavi.aps.protocol.aps.common.codec;

import com.autonavi.aps.protocol.aps.authority.Authority;
import com.autonavi.aps.protocol.aps.common.message.EncodedMessage;
import com.autonavi.aps.protocol.aps.common.codecbase.RequestCodec;
import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.common.enums.Version;
import com.autonavi.aps.protocol.aps.request.model.vo.Request2;
import com.autonavi.aps.protocol.aps.request.model.message.RequestMessage;

import java.util.Map;

public class RequestEncoder {

    /**
     * Keyed by protocol version. It must be set through setCodecs before encode runs, because the
     * lookup dereferences the map.
     */
    private Map<Version, RequestCodec>      codecs;
    private Authority                       authority;

    public EncodedMessage encode(Request2 request2) {
        Status status;
        RequestMessage rm = new RequestMessage();

        if (request2 == null || request2.getVersion() == null) {
            status = Status.RES_ENC_OBJECT_EMPTY;
            rm.setStatus(status);
            return rm;
        }

        Version targetVersion = request2.getVersion();
        RequestCodec rc = codecs.get(targetVersion);

        // The authority is pushed into the codec before encoding and stays on it afterwards. The
        // result is cast, so a version's codec must return a RequestMessage.
        if (rc != null) {
            rc.setAuthority(authority);
            rm = (RequestMessage) rc.encode(request2);
            rm.setAuthority(authority);
            return rm;
        }

        status = Status.REQ_ENC_INVALID_VERSION;
        rm.setStatus(status);
        return rm;

    }

    public void setAuthority(Authority authority) {
        this.authority = authority;
    }

    public void setCodecs(Map<Version, RequestCodec> codecs) {
        this.codecs = codecs;
    }

}
