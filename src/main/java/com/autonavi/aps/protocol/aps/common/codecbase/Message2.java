package com.autonavi.aps.protocol.aps.common.codecbase;

/**
 * 网络流消息类，表示一个过程结束后的信息，比如请求消息类、响应信息类
 * 
 */
public interface Message2 {

}
