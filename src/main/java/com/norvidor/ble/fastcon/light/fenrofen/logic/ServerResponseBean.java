package com.norvidor.ble.fastcon.light.fenrofen.logic;

/**
 * Answer of the remote control service: {"event":{"payload":{"data":"<BLStdData json>"}}}.
 */
public class ServerResponseBean {
    private Event event;

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public static class Event {
        private Payload payload;

        public Payload getPayload() {
            return payload;
        }

        public void setPayload(Payload payload) {
            this.payload = payload;
        }

        public static class Payload {
            private String data;

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }
        }
    }
}
