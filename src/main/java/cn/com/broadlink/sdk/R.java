package cn.com.broadlink.sdk;

public final class R {

    public static final class color {
        public static int colorAccent = 0x7f06003a;
        public static int colorPrimary = 0x7f06003c;
        public static int colorPrimaryDark = 0x7f06003d;

        private color() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0e0073;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 0x7f110077;

        private string() {
        }
    }

    public static final class style {
        public static int AppBaseTheme = 0x7f12000e;
        public static int AppTheme = 0x7f12000f;

        private style() {
        }
    }

    private R() {
    }
}
