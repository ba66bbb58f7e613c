package cn.com.broadlink.bleconfig;

public final class R {
    public static final class color {
        public static int colorAccent = 0x7f06003a;
        public static int colorPrimary = 0x7f06003c;
        public static int colorPrimaryDark = 0x7f06003d;

		private color() {
		}
    }

    public static final class string {
        public static int alert_ble_disabled = 0x7f110042;
        public static int alert_ble_not_surpported = 0x7f110044;
        public static int alert_location_disabled = 0x7f11005b;
        public static int alert_me_clear_data = 0x7f11005c;
        public static int alert_perm_location = 0x7f110060;
        public static int alert_perm_mic = 0x7f110062;
        public static int alert_perm_storage = 0x7f110065;
        public static int alert_title_warning = 0x7f110073;
        public static int common_cancel = 0x7f11016f;
        public static int common_go_setting = 0x7f110223;
        public static int common_sure = 0x7f1102b2;

		private string() {
		}
    }

    public static final class style {
        public static int PermissionTheme = 0x7f120150;

		private style() {
		}
    }

	private R() {
	}
}
