package com.fenrofen.sdk.bean;

/**
 * Inherits equals from FenrofenMusic, so type, sourceApp and the soothing tag are ignored when
 * comparing. The class check still keeps a FenrofenMusicBaby from ever equalling a plain FenrofenMusic.
 */
public class FenrofenMusicBaby extends FenrofenMusic {
    private int type;
    private int sourceApp;
    private boolean soothingMusicTag;

    public int getSourceApp() {
        return sourceApp;
    }

    public int getType() {
        return type;
    }

    public boolean isSoothingMusicTag() {
        return soothingMusicTag;
    }

    public void setSoothingMusicTag(boolean soothingMusicTag) {
        this.soothingMusicTag = soothingMusicTag;
    }

    public void setSourceApp(int sourceApp) {
        this.sourceApp = sourceApp;
    }

    public void setType(int type) {
        this.type = type;
    }
}
