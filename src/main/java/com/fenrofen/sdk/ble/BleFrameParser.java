/*
 * Rebuilds complete messages from BLE notifications that each start with a 4-byte header. A header
 * flag marks a frame as a whole message (0), a middle segment (1) or a final segment (3). Segments
 * are checked for consecutive indexes and kept in order until the final one arrives. A
 * notification that fails to parse is kept and joined with the ones that follow, then parsed once
 * more, because one frame can arrive split over several notifications. Collected segments, the
 * last index and the header persist between calls, so one stream must be fed in arrival order.
 */
package com.fenrofen.sdk.ble;

import com.fenrofen.sdk.utils.ArraysUtil;
import com.fenrofen.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;

public final class BleFrameParser {
    /**
     * Raw notifications that failed to parse, kept so they can be joined and retried as one frame;
     * never more than three are held.
     */
    public final ArrayList<byte[]> pendingFrames;//待重组的异常帧
    /**
     * Reused for every frame and overwritten from bytes 0 to 2; the reserved byte, data[3], is
     * never copied into it.
     */
    public final PacketHeader header;
    //已收帧的最后一段的index
    public int lastIndex;
    //已收到的分段数据
    public final ArrayList<byte[]> fragments;
    /**
     * Shared zero-length array used for empty fragments, so no new array is made each time.
     */
    public final byte[] emptyPayload;

    public BleFrameParser() {
        pendingFrames = new ArrayList<>();
        fragments = new ArrayList<>();
        emptyPayload = new byte[0];
        header = new PacketHeader();
        lastIndex = -1;
    }

    /**
     * 数据帧解析
     *
     * @param data          新数据帧
     * @param continueParse 当前是否应该继续分帧
     * @return 有效数据集合, 返回空表示还没或者无法组装好全部数据
     */
    public final byte[] parseData(byte[] data, boolean continueParse) {
        //根据报文格式进行分割整理
        if (data == null) {
            Logger.i("ble-log", "data null");
            return null;
        }
        String parseLabel = continueParse ? "parse" : "reparse";
        Logger.i("ble-log", parseLabel + "-------data-len-----------" + data.length);
        Logger.i("ble-log", parseLabel + Arrays.toString(data));
        Logger.i("ble-log", parseLabel + "-----------------------------------");

        // reply marks a frame as accepted, whether it is whole, final or middle; payload stays
        // null unless a full message was built, so a middle segment returns null.
        boolean reply = false;
        byte[] payload = null;
        // A notification shorter than the 4-byte header cannot be read and goes to the reassembly
        // path below.
        if (data.length >= header.getHeaderSize()) {
            header.startFlag[0] = data[0];
            header.index[0] = data[1];
            header.payloadLength[0] = data[2];

            // Byte 2 must equal the bytes after the header: a 14-byte notification with byte 2 =
            // 10 passes, while an 8-byte one with byte 2 = 10 fails and is kept for reassembly.
            if (header.getPayloadLength() == (data.length - header.getHeaderSize())) {
                if (header.getPayloadLength() == 0) {
                    Logger.i("ble-log", "version 0 recv empty data...[payload 0]");
                }
                // A whole message in one frame also throws away any half-built segmented message,
                // since fragments is cleared first.
                if (header.startFlag[0] == (byte) 0) {
                    //单包完整数据
                    int headerSize = header.getHeaderSize();
                    int payloadLength = header.getPayloadLength();
                    byte[] fragment;
                    if (payloadLength == 0) {
                        fragment = emptyPayload;
                    } else {
                        fragment = new byte[payloadLength];
                        System.arraycopy(data, headerSize, fragment, 0, payloadLength);
                    }
                    fragments.clear();
                    lastIndex = -1;
                    fragments.add(fragment);
                    payload = ArraysUtil.concat(fragments);
                    fragments.clear();
                    lastIndex = -1;
                    reply = true;
                } else if (header.startFlag[0] == (byte) 1 || header.startFlag[0] == (byte) 3) {
                    boolean inSequence;
                    //序号校验
                    int index = header.getIndex();
                    int currIndex = lastIndex;
                    // The first segment after a reset is accepted with any index; after that the
                    // index must be the previous one plus 1, wrapping 255 to 0, so after 7 only 8
                    // is accepted and after 255 only 0.
                    if (currIndex == -1) {
                        inSequence = true;
                    } else {
                        inSequence = (currIndex == 255 && index == 0) || ((currIndex + 1) == index);
                    }
                    // lastIndex is stored before the check but reset to -1 on a mismatch, so the
                    // next segment starts a new sequence.
                    lastIndex = index;
                    // An out-of-order segment drops every collected segment and, because reply
                    // stays false, falls through to the reassembly path.
                    if (!inSequence) {
                        Logger.i("ble-log", "version 0 recv error index... ");
                        fragments.clear();
                        lastIndex = -1;
                    } else if (header.startFlag[0] == (byte) 3) {
                        //当前是最后一段
                        int headerSize = header.getHeaderSize();
                        int payloadLength = header.getPayloadLength();
                        byte[] fragment;
                        if (payloadLength == 0) {
                            fragment = emptyPayload;
                        } else {
                            fragment = new byte[payloadLength];
                            System.arraycopy(data, headerSize, fragment, 0, payloadLength);
                        }
                        fragments.add(fragment);
                        // Segments are joined in arrival order, and the state is reset for the
                        // next message.
                        payload = ArraysUtil.concat(fragments);
                        fragments.clear();
                        lastIndex = -1;
                        reply = true;
                    } else {
                        //当前是中间段
                        int headerSize = header.getHeaderSize();
                        int payloadLength = header.getPayloadLength();
                        byte[] fragment;
                        if (payloadLength == 0) {
                            fragment = emptyPayload;
                        } else {
                            fragment = new byte[payloadLength];
                            System.arraycopy(data, headerSize, fragment, 0, payloadLength);
                        }
                        fragments.add(fragment);
                        // A middle segment is accepted, but the caller gets null until the final
                        // segment completes the message.
                        reply = true;
                    }
                } else {
                    Logger.i("ble-log", "version 0 recv error startFlag... " + (int) header.startFlag[0]);
                }
            } else {
                Logger.i("ble-log", "version 0 recv error data... [payload size error]");
            }

        }
        else {
            Logger.i("ble-log", "version 0 recv error data... size=" + data.length);
        }
        // Any accepted frame means the stream is in step again, so stale raw notifications are
        // dropped.
        if (reply) {
            if (!pendingFrames.isEmpty()) {
                pendingFrames.clear();
            }
            return payload;
        }

        // A call that is already a reparse stops here, so reassembly never recurses more than one
        // level.
        if (!continueParse) {
            //重组后的再次解析失败,不再继续
            return null;
        }
        //清理异常废包
        if (!continueParse) {
            if (!pendingFrames.isEmpty()) {
                pendingFrames.clear();
            }
            return null;
        }

        // If three frames are already pending they are cleared, so the new frame becomes the only
        // one held.
        if ((pendingFrames.size() + 1) > 3) {//做一个最多保存3包的限制
            pendingFrames.clear();
        }
        //重新组装一次试试
        pendingFrames.add(data);
        // With two or more pieces, they are joined and parsed as one frame: an 8-byte piece whose
        // byte 2 is 10, plus the next 6-byte piece, gives 14 bytes, and 10 == 14 - 4 is accepted.
        if (pendingFrames.size() > 1) {
            Logger.i("ble-log", "handle abnormalData...start.  size=" + pendingFrames.size());
            payload = parseData(ArraysUtil.concat(pendingFrames), false);
            Logger.i("ble-log", "handle abnormalData...end. result?=" + (payload != null));
            return payload;
        }
        // A single pending piece waits for the next notification.
        return null;
    }
}
