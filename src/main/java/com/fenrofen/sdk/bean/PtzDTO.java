package com.fenrofen.sdk.bean;

public class PtzDTO {
}
