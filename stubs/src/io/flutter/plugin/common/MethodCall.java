// Stand-in for the Flutter engine's MethodCall: a method name and its decoded arguments.
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @Override
    public String toString() {
        return method + "(" + arguments + ")";
    }
}
