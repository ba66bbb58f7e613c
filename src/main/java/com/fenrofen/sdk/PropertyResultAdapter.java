package com.fenrofen.sdk;

public class PropertyResultAdapter {
    public PropertyResultAdapter(DeploymentTimeCallback deploymentTimeCallback) {}
}
