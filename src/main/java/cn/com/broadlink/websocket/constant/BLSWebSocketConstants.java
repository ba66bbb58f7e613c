package cn.com.broadlink.websocket.constant;

/**
 * Define the constants used by Web socket
 */
public class BLSWebSocketConstants {
    /**
     * Web socket command types that can be received or sent
     */
    public static final class MSG_TYPE {

        /**
         * Initialize the connection of web sockets
         */
        public static final String INIT          = "init";
        /**
         * heartbeat
         */
        public static final String PING          = "ping";
        /**
         * Subscribe to the messages pushed by Web sockets
         */
        public static final String SUB           = "sub";
        /**
         * Unsubscribe from being pushed by Web sockets
         */
        public static final String UNSUB         = "unsub";
        /**
         * Query
         */
        public static final String QUERY         = "query";
        /**
         * Web socket pushes an update to the data
         */
        public static final String REFRESH_STATE = "refreshstate";
        /**
         * Data pushed from Web sockets
         */
        public static final String PUSH          = "push";
        /**
         * Modify subscription details for Web socket push
         */
        public static final String SUB_RESET     = "subreset";

    }

    /**
     * Replies to Web socket commands that can be received or sent
     */
    public static final class MSG_TYPE_RET {

        /**
         * Each reply type is the matching command type with a trailing "k"; onMessage dispatches
         * on these strings, so a changed value stops the ping counter or the init callback from
         * firing.
         */
        public static final String INIT          = "initk";
        public static final String PING          = "pingk";
        public static final String SUB           = "subk";
        public static final String UNSUB         = "unsubk";
        public static final String QUERY         = "queryk";
        /**
         * REFRESH_STATE, PUSH and other replies fall to the default branch in onMessage and reach
         * onReceive.
         */
        public static final String REFRESH_STATE = "refreshstatek";
        public static final String PUSH          = "pushk";
        /**
         * Named SUBRESET here but SUB_RESET in MSG_TYPE, so the two classes cannot be mirrored by
         * name.
         */
        public static final String SUBRESET      = "subresetk";

    }

    /**
     * Application subscription forwarding rules
     */
    public enum RELAY_TYPE {

        /**
         * The relay type's string form is sent both as the "relayrule" handshake header and inside
         * the init payload.
         */
        SINGLE("single"),
        SHARE("share");

        private final String type;

        RELAY_TYPE(String data) {
            this.type = data;
        }

        /**
         * Callers rely on toString returning the wire value rather than the enum constant name.
         */
        @Override
        public String toString() {
            return type;
        }
    }

    /**
     * Subscription Topic
     */
    public static final class TOPIC {

        /**
         * The value is "scenestatus"; only the constant name is spelled differently.
         */
        public static final String SENCE_STATUS = "scenestatus";
        public static final String DEV_PUSH     = "devpush";
    }
}
