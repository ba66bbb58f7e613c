package cn.com.broadlink.ircode;

public final class R {
    public static final class string {
        public static int app_name = 0x7f110077;

        private string() {
        }
    }

    private R() {
    }
}
