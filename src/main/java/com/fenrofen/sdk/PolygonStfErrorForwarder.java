package com.fenrofen.sdk;

public class PolygonStfErrorForwarder {
    public PolygonStfErrorForwarder(PolygonStfCallback polygonStfCallback) {}
}
