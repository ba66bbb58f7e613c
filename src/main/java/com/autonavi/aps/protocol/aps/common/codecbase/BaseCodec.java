/*
 * Base for request and response codecs that holds the Authority. RequestEncoder and
 * ResponseDecoder set that Authority on the codec just before each encode or decode call.
 */
package com.autonavi.aps.protocol.aps.common.codecbase;

import com.autonavi.aps.protocol.aps.authority.Authority;
import com.autonavi.aps.protocol.aps.common.message.MessageBase;
import com.autonavi.aps.protocol.aps.response.model.vo.ResponseBase;

/**
 * 编解码器,自动完成网络流与业务模型的相互转换
 */
public abstract class BaseCodec<V extends ResponseBase, M extends MessageBase> implements Codec<V,M>{

    protected Authority authority;

    public Authority getAuthority() {
        return authority;
    }

    public void setAuthority(Authority authority) {
        this.authority = authority;
    }
}
