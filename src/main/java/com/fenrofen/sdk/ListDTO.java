package com.fenrofen.sdk;

public class ListDTO {
}
