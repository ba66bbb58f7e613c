/*
 * Result holding a generated IR code string and its frequency, on top of the base status fields;
 * freq is 0 until set.
 */
package cn.com.broadlink.ircode.result;

import cn.com.broadlink.base.BLBaseResult;

public class BLIrdaConDataResult extends BLBaseResult {
    private String ircode;
    private int	freq;

    public int getFreq() {
        return freq;
    }

    public String getIrcode() {
        return ircode;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public void setIrcode(String ircode) {
        this.ircode = ircode;
    }
}
