/*
 * Keeps push messages in memory by id for the lifetime of the process and remembers which one is
 * currently open. Handlers store messages here and later look them up by the id carried in an
 * intent, after calling setOpenMessage.
 */
package com.norvidor.ble.fastcon.light.ui.push.tools;

import android.text.TextUtils;

import com.norvidor.ble.fastcon.light.ui.push.bean.PushMessageInfo;

import java.util.LinkedHashMap;

public class PushMessagePool {
    private static volatile PushMessagePool mInstance;
    /**
     * The map is static and is shared by every caller. Entries leave only through removeMessage or
     * cleanMessageList, in insertion order.
     */
    private final static LinkedHashMap<String, PushMessageInfo> mPushMessageList = new LinkedHashMap<>();

    private String mOpenMessageID;

    private PushMessagePool() {

    }

    public static PushMessagePool getInstance() {
        if (mInstance == null) {
            synchronized (PushMessagePool.class) {
                if (mInstance == null) {
                    mInstance = new PushMessagePool();
                }
            }
        }
        return mInstance;
    }

    public void setOpenMessage(String messageId) {
        mOpenMessageID = messageId;
    }

    /**
     * Returns null when no id is set, when the id is empty, or when its entry has already been
     * removed from the map.
     */
    public PushMessageInfo getOpenMessageInfo() {
        if (!TextUtils.isEmpty(mOpenMessageID)) {
            return mPushMessageList.get(mOpenMessageID);
        }
        return null;
    }

    public void clearOpenMessage() {
        mOpenMessageID = null;
    }

    /**
     * Putting an existing id replaces the earlier message.
     */
    public void putMessage(String messageId, PushMessageInfo pushMessageInfo) {
        mPushMessageList.put(messageId, pushMessageInfo);
    }

    public PushMessageInfo getMessage(String messageId) {
        return mPushMessageList.get(messageId);
    }

    public void removeMessage(String messageId) {
        mPushMessageList.remove(messageId);
    }

    public void cleanMessageList() {
        mPushMessageList.clear();
    }

}
