/*
 * Holds the start address, total, and tuning values for a batched query: count, attempts, timeout
 * in milliseconds, rounds, round interval, and maximum delay. Instance fields start at the class
 * defaults. applyDefaults restores only the values that are out of range, and copy gives an
 * independent copy to adjust.
 */
package cn.com.broadlink.blelight.bean;

/**
 * 批量查询数据的参数
 */
public class BLEBatchQueryParam {

    //起始参数
    public int startAddr;
    public int total;

    //默认参数

    //默认查询数量
    public static final int DEFAULT_COUNT = 60;
    //默认查询次数
    public static final int DEFAULT_TIMES = 3;
    //默认请求超时5秒
    public static final int DEFAULT_TIMEOUT = 5000;
    //默认查询轮数
    public static final int DEFAULT_ROUND_CNT = 3;
    //默认轮间隔
    public static final int DEFAULT_ROUND_INT = 5;
    //默认最大延迟
    public static final int DEFAULT_DELAY_MAX = 255;

    //请求最大延迟
    public int delayMax = DEFAULT_DELAY_MAX;
    //查询的数据量
    public int count = DEFAULT_COUNT;
    //查询次数
    public int times = DEFAULT_TIMES;
    //查询超时
    public int timeout = DEFAULT_TIMEOUT;
    //查询轮数
    public int roundCnt = DEFAULT_ROUND_CNT;
    //轮间隔
    public int roundInt = DEFAULT_ROUND_INT;

    public BLEBatchQueryParam() {
    }

    public BLEBatchQueryParam(int startAddr, int total) {
        this.startAddr = startAddr;
        this.total = total;
    }

    /**
     * 复制
     * @return 返回参数复制实例
     */
    public BLEBatchQueryParam copy() {
        // Copies all eight fields one by one, so any field added later must also be added here or
        // the copy will hold its default.
        BLEBatchQueryParam copyParam = new BLEBatchQueryParam();
        copyParam.startAddr = this.startAddr;
        copyParam.total = this.total;
        copyParam.delayMax = this.delayMax;
        copyParam.count = this.count;
        copyParam.times = this.times;
        copyParam.timeout = this.timeout;
        copyParam.roundCnt = this.roundCnt;
        copyParam.roundInt = this.roundInt;

        return copyParam;
    }

    /**
     * 应用默认参数
     * 已设置的参数不会重置
     * @return this
     */
    public BLEBatchQueryParam applyDefaults() {
        // Only non-positive values are replaced, so count 10 stays 10 while count 0 or -1 becomes
        // 60.
        if(this.count <= 0) count = DEFAULT_COUNT;

        if(this.times <= 0) times = DEFAULT_TIMES;

        if(this.timeout <= 0) timeout = DEFAULT_TIMEOUT;

        if(this.roundCnt <= 0) roundCnt = DEFAULT_ROUND_CNT;

        // roundCnt is already positive at this point. A non-positive interval is kept only when
        // exactly one round is set: roundCnt 1 with roundInt 0 stays 0, but roundCnt 3 with
        // roundInt 0 becomes 5.
        if(this.roundInt <= 0 && this.roundCnt != 1) roundInt = DEFAULT_ROUND_INT;

        // Zero is accepted as a maximum delay; only a negative value is reset to 255.
        if(delayMax < 0) delayMax = DEFAULT_DELAY_MAX;

        return this;
    }
}
