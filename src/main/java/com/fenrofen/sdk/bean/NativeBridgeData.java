/*
 * Serializable pair of public strings, type and data, both null until assigned.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class NativeBridgeData implements Serializable {
    public  String type;
    public  String data;

}
