package com.fenrofen.sdk.bean;

/**
 * Declaration order matches the numeric codes 0 to 4 used by converStatus; ordinal() happens to
 * agree, but the switches are the real mapping.
 */
public enum MsgStatus {
    failed,
    sending,
    unread,
    read,
    recall;



    /**
     * Unknown codes map to failed. Code 3 yields read and code 4 yields recall, so read
     * round-trips: read converts to 3, and 3 converts back to read.
     */
    public static MsgStatus fromStatus(int status){
        MsgStatus msgStatus=failed;
        switch (status){
            case 1:
                msgStatus=sending;
                break;
            case 2:
                msgStatus=unread;
                break;
            case 3:
                msgStatus=read;
                break;
            case 4:// 撤回的消息的情况
                msgStatus=recall;
                break;
        }
        return msgStatus;
    }

    /**
     * Inverse mapping: failed is 0, sending 1, unread 2, read 3, recall 4.
     */
    public int converStatus(){
        int status=0;
        switch (this){
            case failed:
                status=0;
                break;
            case sending:
                status=1;
                break;
            case unread:
                status=2;
                break;
            case read:
                status=3;
                break;
            case recall:
                status=4;
                break;
        }
        return status;
    }
}
