/*
 * Plain holder for access token, refresh token and user id strings, all public and mutable.
 */
package com.norvidor.ble.fastcon.light.ui.yttnlock.lib.model;

/**
 * 鉴权参数
 */
public class UserInfo {

    public String accessToken;
    public String refreshToken;
    public String userId;

}
