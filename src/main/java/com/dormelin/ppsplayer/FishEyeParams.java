package com.dormelin.ppsplayer;

/**
 * Fish-eye lens parameters of a camera, read with Gson from the camera's "fey" JSON; a is the lens
 * distortion coefficient.
 */
public class FishEyeParams {
    public float a;
}
