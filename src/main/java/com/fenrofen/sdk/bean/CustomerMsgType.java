/*
 * Lists the kinds of customer-service message and maps each one to and from the type string
 * carried in messages. The string equals the constant name for every kind except audio, whose
 * string is "com.vc.audio". fromString and toString must keep that pairing in step, so a new
 * constant needs a case added in both.
 */
package com.fenrofen.sdk.bean;

/**
 * 消息类型
 */
public enum CustomerMsgType {

    text,
    image,
    audio,
    video,
    file,
    promote,
    promote_image,
    list,
    list_video,     // 视频列表
    list_web,       // 链接列表
    list_text,      // 文本列表
    cmd;

    /**
     * Unknown strings fall back to text, so "audio" parses as text and only "com.vc.audio" yields
     * audio; a null argument throws NullPointerException, because switching on a null String does.
     */
    public static CustomerMsgType fromString(String str) {
        CustomerMsgType mt = CustomerMsgType.text;
        switch (str) {
            case "text":
                mt = text;
                break;
            case "image":
                mt = image;
                break;
            case "video":
                mt = video;
                break;
            case "com.vc.audio":
                mt = audio;
                break;
            case "file":
                mt = file;
                break;
            case "promote":
                mt = promote;
                break;
            case "promote_image":
                mt = promote_image;
                break;
            case "list":
                mt = list;
                break;
            case "list_video":
                mt = list_video;
                break;
            case "list_web":
                mt = list_web;
                break;
            case "list_text":
                mt = list_text;
                break;
            case "cmd":
                mt = cmd;
                break;
        }
        return mt;
    }

    @Override
    public String toString() {
        // Supplies the type field of outgoing messages, so it returns the wire string rather than
        // the constant name: audio.toString() gives "com.vc.audio", which fromString turns back
        // into audio.
        String str = "text";
        switch (this) {
            case text:
                str = "text";
                break;
            case image:
                str = "image";
                break;
            case video:
                str = "video";
                break;
            case audio:
                str = "com.vc.audio";
                break;
            case file:
                str = "file";
                break;
            case promote:
                str = "promote";
                break;
            case promote_image:
                str = "promote_image";
                break;
            case list:
                str = "list";
                break;
            case list_video:
                str = "list_video";
                break;
            case list_web:
                str = "list_web";
                break;
            case list_text:
                str = "list_text";
                break;
            case cmd:
                str = "cmd";
                break;
        }
        return str;
    }
}
