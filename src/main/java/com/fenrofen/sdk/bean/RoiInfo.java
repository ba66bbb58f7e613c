package com.fenrofen.sdk.bean;

public class RoiInfo {
    private String bitmap;
    private int enable;
    private int height;
    private int width;
    public String getBitmap() { return bitmap; }
    public int getEnable() { return enable; }
    public int getHeight() { return height; }
    public int getWidth() { return width; }
    public void setBitmap(String bitmap) { this.bitmap = bitmap; }
    public void setEnable(int enable) { this.enable = enable; }
    public void setHeight(int height) { this.height = height; }
    public void setWidth(int width) { this.width = width; }
}
