/*
 * Wraps a FishEyeParams and derives a zoom value from it. The value is computed on the first
 * getZoom call and then cached, with -1 meaning not yet computed.
 */
package com.dormelin.ppsplayer;

public class FishEyePramsTranslator {

    private final FishEyeParams params;
    private float zoom = -1;

    private FishEyePramsTranslator(FishEyeParams params){
        this.params = params;
    }

    public static FishEyePramsTranslator from(FishEyeParams params){
        return new FishEyePramsTranslator(params);
    }

    /**
     * 计算出zoom的pram
     */
    public float getZoom(){
        if(zoom == -1){
            if(params.a >= 0.7){
                zoom = 3.5f;
            }else{
                zoom = 3.5f;
            }
        }
        return zoom;
    }

    public FishEyeParams getParams() {
        return params;
    }
}
