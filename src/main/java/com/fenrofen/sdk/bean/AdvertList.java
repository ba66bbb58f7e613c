package com.fenrofen.sdk.bean;

import java.util.ArrayList;

public class AdvertList {
    private ArrayList advertList;
    public void setAdvertList(ArrayList advertList) { this.advertList = advertList; }
}
