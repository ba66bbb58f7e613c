package cn.com.broadlink.blelight.bean;

/**
 * Answer of an RM (IR hub) to one frame: frame index and count, result code (0 ok) and the returned data.
 */
public class RmSubDevRetInfo {
    public int frameIndex;
    public int frameSum;
    public int code = -1;
    public byte[] uploadData;

    public boolean isSuccess() {
        return code == 0;
    }
}
