package cn.com.broadlink.websocket;

public final class R {

    private R() {
    }

    public final static class string {
        public static int app_name = 2131820663;

        private string() {
        }
    }

}
