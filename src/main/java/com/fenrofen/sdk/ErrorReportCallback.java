package com.fenrofen.sdk;

public interface ErrorReportCallback {
}
