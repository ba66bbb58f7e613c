/*
 * Polls a contiguous short-address range in windows of up to 104 addresses, driven by repeated
 * handle() calls and fed replies through recv(). start() validates the parameters and resets
 * per-run state; handle() waits out delayTime, opens a round when winLeft is 0, and sends the
 * window bitmask through Hal.getStatus. Each accepted reply clears its queryMask bit, sets its
 * devMask bit and reports SUCCESS. A window that is fully answered or out of retries moves on, and
 * further rounds follow after roundInt. The run ends with TIMEOUT for every silent address, then
 * DONE.
 */
package cn.com.broadlink.blelight.helper;

import cn.com.broadlink.blelight.bean.BLEBatchQueryParam;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.util.Arrays;
import java.util.Locale;

/**
 * BLEBatchQueryEngine 引擎实现
 */
class BLEBatchQueryEngine {
    private static final String TAG = "BLEBatchQuery";
    /** 查询，数据长度 (bytes) 查询个数13 x 8 = 104个 **/
    static final int SINGLE_QUERY_MASK_LEN = 13;
    /** 查询，上报数据 bit 个数 **/
    static final int SINGLE_QUERY_MAX_CNT = SINGLE_QUERY_MASK_LEN * 8; // 104
    /** 上报数据掩码长度 (bytes) **/
    static final int REPORT_MASK_LEN = 13;
    /** 短地址，开始 **/
    static final int SHORT_ADDR_MIN = 1;
    /** 短地址，结束 **/
    static final int SHORT_ADDR_MAX = 4095;
    /** 地址总个数 **/
    static final int DEV_MAX_CNT = 4095;
    /** 设备地址掩码，数据长度 (bytes) **/
    static final int DEV_MASK_LEN = 512;
    /** 引擎，开始 **/
    static final int QUERY_STATE_START = 0;
    /** 引擎，成功 **/
    static final int QUERY_STATE_SUCCESS = 1;
    /** 引擎，超时 **/
    static final int QUERY_STATE_TIMEOUT = 2;
    /** 引擎，结束 **/
    static final int QUERY_STATE_DONE = 3;
    private Hal hal;
    private BLEBatchQueryParam param = new BLEBatchQueryParam();
    private Notify notify;
    /**
     * Bit i stands for address winLeft + i; it is set for each pending address in the window and
     * cleared when that address replies.
     */
    private final byte[] queryMask = new byte[SINGLE_QUERY_MASK_LEN];
    /**
     * One bit per absolute short address, at byte addr/8 and bit addr%8, so 4096 bits cover
     * 0..4095; set bits persist across windows and rounds, so answered addresses are never asked
     * again, and only reset() clears them.
     */
    private final byte[] devMask = new byte[DEV_MASK_LEN];
    // 是否运行中
    private boolean running;
    /**
     * Zero means no open window, because valid addresses start at 1; handle() then begins a new
     * round.
     */
    private int winLeft; // 窗口的左侧地址
    private int winSize; // 窗口，大小
    private int queryCnt; // 查询，个数
    private int doneCnt; // 完成，个数
    private int delayTime; // 延迟，间隔
    private long ticks; // 跟着delayTime的时间戳
    private int retryCnt; // 重试，次数
    private int roundCnt; // 一轮完成，循环次数
    private int totalDone; // 已完成查询的总个数
    private long startTicks; // 初始化时间戳
    private long endElapsedMs; // 结束时长
    private boolean finished; // 是否查询结束
    /**
     * Highest address that replied in the current window, or 0 if none; it decides where the next
     * window starts.
     */
    private int saddrMax; // 最大短地址

    void setHal(Hal hal) {
        this.hal = hal;
    }

    void setNotify(Notify notify) {
        this.notify = notify;
    }

    boolean isRunning() {
        return running;
    }

    int getTotal() {
        return param.total;
    }

    int getTotalDone() {
        return totalDone;
    }

    /**
     * Frozen at the value saved by queryEnd() once finished; before that it is live, 0 without a
     * clock or start time, and never negative.
     */
    long getElapsedMs() {
        if (finished) {
            return endElapsedMs;
        }
        if (hal == null || startTicks == 0) {
            return 0;
        }
        long elapsed = hal.getTicks() - startTicks;
        if (elapsed < 0) {
            return 0;
        }
        return elapsed;
    }

    /**
     * Example: startAddr 4000 with total 100 would end at 4099, past 4095, so it is rejected;
     * count must fit one 104-bit mask, and roundInt matters only when roundCnt is above 1.
     */
    static boolean checkParam(BLEBatchQueryParam param) {
        if (param == null) {
            return false;
        }
        if (param.startAddr < SHORT_ADDR_MIN || param.startAddr > SHORT_ADDR_MAX || param.total <= 0 || param.total > SHORT_ADDR_MAX) {
            return false;
        }
        if ((param.startAddr + param.total - 1) > SHORT_ADDR_MAX) {
            return false;
        }
        if (param.count <= 0 || param.count > SINGLE_QUERY_MAX_CNT || param.times <= 0
                || param.timeout <= 0 || param.roundCnt <= 0) {
            return false;
        }
        return !((param.roundCnt > 1) && (param.roundInt <= 0));
    }

    /**
     * running is cleared first so a rejected call leaves the engine idle and returns -1; on
     * success reset() zeroes delayTime, so the next handle() starts at once.
     */
    int start(BLEBatchQueryParam param) {
        running = false;
        if (!checkParam(param)) {
            ELogUtils.w(TAG, "param error");
            return -1;
        }
        this.param = param.copy();
        reset();
        ELogUtils.i(TAG, "query start");
        if (this.notify != null) {
            this.notify.onNotify(0, QUERY_STATE_START, null, 0);
        }
        return 0;
    }

    /**
     * Only clears running: no TIMEOUT or DONE is sent and finished stays false, so getElapsedMs()
     * keeps counting.
     */
    int stop() {
        ELogUtils.i(TAG, "query stoped");
        running = false;
        return 0;
    }

    int recv(byte[] buf, int buf_len) {
        if (running) {
            return deviceReportHandle(buf, buf_len);
        }
        return -1;
    }

    /**
     * Each call sends at most one request, and only once delayTime has passed since ticks; when
     * winLeft is 0 a new round is begun first, which may itself end the run.
     */
    void handle() {
        if (running && hal != null) {
            if (delayTime == 0
                || (hal.getTicks() - ticks) >= delayTime) {
                if (0 == winLeft) {
                    queryBegin();
                }
                if (running) {
                    queryRequestSend();
                }
            }
        }
    }

    private static int bit(int n) {
        return (1 << n);
    }

    /**
     * From winLeft on, collects up to param.count addresses whose devMask bit is clear; the window
     * opens at the first such address and spans at most 104 addresses. Example: startAddr 1, count
     * 4, address 2 done: picks 1, 3, 4, 5, giving winSize 5 and queryMask bits 0, 2, 3, 4. Returns
     * -1 if winLeft is outside the range.
     */
    private int queryMaskInit(int winLeft) {
        if (winLeft >= param.startAddr
                && winLeft < (param.startAddr + param.total)) {
            this.retryCnt = 0;
            this.queryCnt = 0;
            this.doneCnt = 0;
            this.winLeft = 0;
            this.winSize = 0;
            this.saddrMax = 0;
            Arrays.fill(queryMask, (byte) 0);
            while (queryCnt < param.count) {
                int dev_pos = (winLeft / 8);
                int bit_pos = (winLeft % 8);
                if ((devMask[dev_pos] & bit(bit_pos)) == 0) {
                    if (this.winLeft == 0) {
                        this.winLeft = winLeft;
                    }
                    dev_pos = (winSize / 8);
                    bit_pos = (winSize % 8);
                    queryMask[dev_pos] |= (byte) bit(bit_pos);
                    queryCnt++;
                }
                if (this.winLeft != 0) {
                    winSize++;
                    if (winSize >= SINGLE_QUERY_MAX_CNT) {
                        break;
                    }
                }
                winLeft++;
                if (winLeft >= (param.startAddr + param.total)) {
                    break;
                }
            }
            return queryCnt;
        } else {
            return -1;
        }
    }

    private void reset() {
        Arrays.fill(devMask, (byte) 0);
        winLeft = 0;
        roundCnt = 0;
        totalDone = 0;
        delayTime = 0;
        startTicks = (hal != null ? hal.getTicks() : 0);
        endElapsedMs = 0;
        finished = false;
        running = true;
    }

    /**
     * Freezes the elapsed time, sends TIMEOUT for each address in the range whose devMask bit is
     * still clear, then DONE.
     */
    private void queryEnd() {
        winLeft = 0;
        running = false;
        endElapsedMs = hal != null && startTicks != 0
                ? Math.max(0, hal.getTicks() - startTicks)
                : 0;
        finished = true;

        // Rate in thousandths of a percent: 7 of 8 gives 87500, logged as 87.500%; the largest
        // product, 4095 * 100000, fits in an int.
        int rate = (param.total == 0) ? 0
                : (totalDone * 100000 / param.total);
        if (totalDone != param.total) {
            for (int i = 0; i < param.total; i++) {
                int saddr = param.startAddr + i;
                int dev_pos = (saddr / 8);
                int bit_pos = (saddr % 8);
                if (notify != null
                    && ((devMask[dev_pos] & bit(bit_pos)) == 0)) {
                    notify.onNotify(saddr, QUERY_STATE_TIMEOUT, null, 0);
                }
            }
        }

        if (notify != null) {
            notify.onNotify(0, QUERY_STATE_DONE, null, 0);
        }

        ELogUtils.i(TAG,
                String.format(Locale.ENGLISH, "query_end total: %d, done: %d, success rate: %d.%03d%%, elapsed time: %dms",
                param.total,
                totalDone,
                rate / 1000, rate % 1000,
                endElapsedMs));
    }

    /**
     * Resumes after the highest replying address, or after the whole window if none replied.
     * Example: window 1..5 with replies from 1 and 3 resumes at 4, so 4 and 5 are asked again;
     * silent addresses below saddrMax wait for the next round.
     */
    private int queryWindowMove() {
        int next = saddrMax != 0 ? saddrMax + 1 : winLeft
                + winSize;
        return queryMaskInit(next);
    }

    private void queryNextWindow() {
        if (totalDone == param.total) {
            queryEnd();
            return;
        }

        int ret;
        while ((ret = queryWindowMove()) == 0) ;
        if (ret > 0) {
            ELogUtils.d(TAG,
                    String.format(Locale.ENGLISH, "query_next_window win_left: %d, win_size: %d, query_cnt: %d",
                    winLeft, winSize, queryCnt));
            return;
        }

        ELogUtils.d(TAG,
                String.format(Locale.ENGLISH, "query_next_window round (%d) done", roundCnt));
        if (++roundCnt < param.roundCnt) {
            if (hal != null) {
                ticks = hal.getTicks();
            }
            delayTime = param.roundInt;
            winLeft = 0;
        } else {
            queryEnd();
        }
    }

    /**
     * A round with nothing pending moves on at once; otherwise retryCnt 0xFF makes the first send
     * count as attempt 0.
     */
    private void queryBegin() {
        int ret = queryMaskInit(param.startAddr);
        if (ret == 0) {
            queryNextWindow();
        } else {
            ELogUtils.d(TAG,
                    String.format(Locale.ENGLISH, "query_begin win_left: %d, win_size: %d, query_cnt: %d",
                    winLeft, winSize, queryCnt));
            retryCnt = 0xFF;
        }
    }

    private int deviceReportTrigger() {
        if (hal == null) {
            return -1;
        }
        byte[] mask = Arrays.copyOf(queryMask, SINGLE_QUERY_MASK_LEN);
        // The window start goes out as two bytes, e.g. 300 gives hi 1 and lo 44.
        int hi = winLeft >> 8;
        int lo = winLeft & 0xFF;
        int len = hal.getStatus(param.delayMax, hi, lo, mask);
        return len;
    }

    private int deviceReportHandle(byte[] buf, int buf_len) {
        // Accepts only a 22-byte frame whose buf[6] low nibble is 0 and whose buf[0] bits 4..6
        // equal 4.
        if (buf == null || buf_len != 22) {
            return -1;
        }
        if ((buf[6] & 0x0F) != 0) {
            return -1;
        }
        byte priCmd = (byte) ((buf[0] >> 4) & 0x07);
        if (priCmd != 4) {
            return -1;
        }
        // 12-bit address from the buf[0] low nibble and buf[4]: 0x4A and 0x05 give 0xA05 = 2565.
        int saddr = ((buf[0] & 0x0F) << 8) | (buf[4] & 0xFF);
        if (saddr < winLeft || (saddr >= winLeft + winSize)) {
            return -1;
        }
        int rsp_pos = (saddr - winLeft);

        int dev_pos = (rsp_pos / 8);
        int bit_pos = (rsp_pos % 8);
        // A clear bit means the address was not asked for or was already answered, so duplicates
        // are dropped and counted once.
        if ((queryMask[dev_pos] & bit(bit_pos)) == 0) {
            return -1;
        }
        queryMask[dev_pos] &= (byte) (~bit(bit_pos));
        devMask[saddr / 8] |= (byte) bit(saddr % 8);
        saddrMax = (saddr > saddrMax) ? saddr : saddrMax;

        doneCnt += 1;
        totalDone += 1;
        if (hal != null) {
            ELogUtils.d(TAG,
                    String.format(Locale.ENGLISH, "device_report_handle addr: %d, delay: %dms",
                    saddr, (hal.getTicks() - ticks)));
        }
        if (notify != null) {
            byte[] payload = null;
            // Payload length is the high nibble of buf[6], at most 15, read from index 7; e.g.
            // 0x30 gives bytes 7..9.
            int len = (int) buf[6] & 0xFF;
            len >>= 4;
            if ((len > 0) && ((len + 7) <= buf.length)) {
                payload = Arrays.copyOfRange(buf, 7, 7 + len);
            } else if (len > 0) {
                payload = new byte[0];
            }
            notify.onNotify(saddr, QUERY_STATE_SUCCESS, payload, len);
        }
        if (doneCnt == queryCnt) {
            queryNextWindow();
            // retryCnt wraps to 0 on the next send, so that send counts as attempt 0.
            retryCnt = 0xFF;
        }
        return 0;
    }

    private void queryRequestSend() {
        // Once param.times sends of a window are used, moves to the next window or round before
        // sending.
        if ((retryCnt = (retryCnt + 1) & 0xFF) >= param.times) {
            queryNextWindow();
        }
        if (0 == winLeft) { // 查询无效
            return;
        }

        deviceReportTrigger();

        // The next send waits param.timeout, which also spaces out the first send of a new window
        // after a fully answered one.
        delayTime = param.timeout;
        if (hal != null) {
            ticks = hal.getTicks();
        }

        StringBuilder sb = new StringBuilder();
        for (byte b : queryMask) {
            sb.append(String.format(Locale.ENGLISH, "%02x", b & 0xFF));
        }
        ELogUtils.d(TAG,
                String.format(Locale.ENGLISH, "query_request_send start_addr: %d, mask: %s, delay_max: %d (%d)",
                winLeft, sb.toString(), param.delayMax, retryCnt));
    }

    interface Hal {
        long getTicks();

        int getStatus(int delay, int addr_h, int addr_l, byte[] mask);
    }

    interface Notify {
        void onNotify(int saddr, int state, byte[] data, int len);
    }
}
