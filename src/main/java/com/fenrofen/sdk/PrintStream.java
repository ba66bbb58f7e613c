package com.fenrofen.sdk;

public class PrintStream {
}
