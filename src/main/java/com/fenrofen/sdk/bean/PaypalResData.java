/*
 * Four public String fields, accessed directly with no getters or setters.
 */
package com.fenrofen.sdk.bean;

import java.io.Serializable;

public class PaypalResData implements Serializable {
    public String error;
    public String errCode;
    public String type;
    public String token;
}
