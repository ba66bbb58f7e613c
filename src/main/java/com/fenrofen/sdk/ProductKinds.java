package com.fenrofen.sdk;

public class ProductKinds {
}
