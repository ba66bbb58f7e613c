package com.fenrofen.ffplayer;

/** Extra player parameters the native player accepts: the SparseArray key and the command word it is sent as. */
public enum FFPlayerExtraParamKey {
    /** 1: a failed source hands over to the next node (IjkVideoView.setPlayNextOnError puts key 0). */
    PLAY_NEXT_ON_ERROR(0, "play_next_on_error");

    private final int value;
    private final String cmdKey;

    FFPlayerExtraParamKey(int value, String cmdKey) {
        this.value = value;
        this.cmdKey = cmdKey;
    }

    public int getValue() {
        return value;
    }

    public String getCmdKey() {
        return cmdKey;
    }
}
