package com.fenrofen.sdk;

public class AnimalSensitivityShadowCallback {
    public AnimalSensitivityShadowCallback(AnimalDetLevelCallback animalDetLevelCallback) {}
}
