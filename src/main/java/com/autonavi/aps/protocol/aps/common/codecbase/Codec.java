/*
 * Two-way contract: encode turns a value object into a message, and decode reverses it.
 */
package com.autonavi.aps.protocol.aps.common.codecbase;

public  interface Codec<V extends Model, M extends Message2>{

    M encode(V vo);

    V decode(M msg);

}
