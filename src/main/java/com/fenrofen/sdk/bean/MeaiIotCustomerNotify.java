package com.fenrofen.sdk.bean;

import java.util.List;

public class MeaiIotCustomerNotify {
    public List<MeaiIotCustomerNotify.Param.InnerParam> params;
}
