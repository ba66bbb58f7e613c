package com.norvidor.ble.fastcon.light.ui.eventbus;

/**
 * The room list changed; needUpload false when the change came from the cloud and needs no upload.
 */
public class EventRoomListChange {
    public boolean needUpload = true;

    public EventRoomListChange() {
    }

    public EventRoomListChange(boolean needUpload) {
        this.needUpload = needUpload;
    }
}
