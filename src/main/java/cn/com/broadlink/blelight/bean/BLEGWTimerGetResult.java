package cn.com.broadlink.blelight.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Timers stored in a gateway, with the id list and the limits (index 1: most timers allowed).
 */
public class BLEGWTimerGetResult extends BLEBaseResult {
    public List<BLEGWTimerInfo> timerlist = new ArrayList<>();
    public List<Integer> idlist = new ArrayList<>();
    public List<Integer> period_limits = new ArrayList<>();

    public BLEGWTimerGetResult() {
    }

    public BLEGWTimerGetResult(int status, String msg) {
        super(status, msg);
    }
}
