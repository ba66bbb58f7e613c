package com.fenrofen.sdk;

public class ErrorReportCallback {
}
