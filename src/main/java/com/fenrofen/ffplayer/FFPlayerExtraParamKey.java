package com.fenrofen.ffplayer;

public class FFPlayerExtraParamKey {
    private String cmdKey;
    private Integer value;
    public String getCmdKey() { return cmdKey; }
    public Integer getValue() { return value; }
    public static Object values() { return null; }
}
