package com.autonavi.aps.protocol.aps.common.codecbase;

/**
 * 业务模型类，通常为vo，表示业务的一个过程
 * 
 */
public interface Model {

}
