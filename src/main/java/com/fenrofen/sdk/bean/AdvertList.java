package com.fenrofen.sdk.bean;

import java.util.ArrayList;

public class AdvertList {
    private ArrayList<Advert> advertList;
    public void setAdvertList(ArrayList<Advert> advertList) { this.advertList = advertList; }
}
