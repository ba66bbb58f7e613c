package com.fenrofen.sdk;

public class ProductData {
}
