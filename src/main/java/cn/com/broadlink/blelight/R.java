package cn.com.broadlink.blelight;

public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static int colorAccent = 2131099706;
        public static int colorPrimary = 2131099708;
        public static int colorPrimaryDark = 2131099709;
    }

    public static final class string {
        private string() {}
        public static int alert_ble_disabled = 2131820610;
        public static int alert_ble_not_surpported = 2131820612;
        public static int alert_ble_send_fail = 2131820614;
        public static int alert_location_disabled = 2131820635;
        public static int alert_perm_location = 2131820640;
        public static int common_cancel = 2131820911;
        public static int common_go_setting = 2131821091;
        public static int common_sure = 2131821234;
        public static int device_type_air_cloud_butler = 2131821662;
        public static int device_type_alarm_sound_light = 2131821664;
        public static int device_type_bed = 2131821667;
        public static int device_type_camp_lamp = 2131821668;
        public static int device_type_dazzle_strip = 2131821669;
        public static int device_type_door_ele_meter = 2131821670;
        public static int device_type_door_laglev = 2131821671;
        public static int device_type_door_lock = 2131821672;
        public static int device_type_garage_door = 2131821673;
        public static int device_type_garage_door_1 = 2131821674;
        public static int device_type_light_w_high_v = 2131821676;
        public static int device_type_name_ba_bath = 2131821682;
        public static int device_type_name_ba_cooler = 2131821683;
        public static int device_type_name_card_power = 2131821686;
        public static int device_type_name_cct_light = 2131821687;
        public static int device_type_name_common_motor = 2131821689;
        public static int device_type_name_compose_light = 2131821690;
        public static int device_type_name_curtain = 2131821692;
        public static int device_type_name_drying_rack = 2131821697;
        public static int device_type_name_fan = 2131821698;
        public static int device_type_name_gateway = 2131821701;
        public static int device_type_name_gateway_ac = 2131821702;
        public static int device_type_name_jump_rope = 2131821706;
        public static int device_type_name_lifting_desk = 2131821708;
        public static int device_type_name_light_control_box = 2131821709;
        public static int device_type_name_light_oem_hexagon = 2131821710;
        public static int device_type_name_magic_wand = 2131821712;
        public static int device_type_name_negative_ions_light = 2131821715;
        public static int device_type_name_panel_eight_line = 2131821720;
        public static int device_type_name_panel_four_line = 2131821721;
        public static int device_type_name_panel_four_relay = 2131821722;
        public static int device_type_name_panel_four_wifi = 2131821723;
        public static int device_type_name_panel_one_wifi = 2131821724;
        public static int device_type_name_panel_six_line = 2131821725;
        public static int device_type_name_panel_six_wifi = 2131821726;
        public static int device_type_name_panel_three_line = 2131821727;
        public static int device_type_name_panel_three_wifi = 2131821728;
        public static int device_type_name_panel_two_wifi = 2131821729;
        public static int device_type_name_rgb_light = 2131821730;
        public static int device_type_name_rgbcw_light = 2131821731;
        public static int device_type_name_rgbw_light = 2131821732;
        public static int device_type_name_security_valve = 2131821735;
        public static int device_type_name_sensor = 2131821736;
        public static int device_type_name_sensor_four_line = 2131821738;
        public static int device_type_name_sensor_ir = 2131821739;
        public static int device_type_name_sensor_llumin = 2131821740;
        public static int device_type_name_sensor_radar_60g = 2131821742;
        public static int device_type_name_sensor_sos = 2131821744;
        public static int device_type_name_sensor_wsd = 2131821745;
        public static int device_type_name_sig_relay = 2131821746;
        public static int device_type_name_smart_light = 2131821748;
        public static int device_type_name_smart_pad = 2131821749;
        public static int device_type_name_socket = 2131821752;
        public static int device_type_name_thermostat = 2131821757;
        public static int device_type_name_tm = 2131821759;
        public static int device_type_name_trend = 2131821760;
        public static int device_type_name_tv_backlight = 2131821761;
        public static int device_type_name_universal = 2131821763;
        public static int device_type_name_universal_controller = 2131821764;
        public static int device_type_name_w_cw_light = 2131821765;
        public static int device_type_relay_curtain_1 = 2131821767;
        public static int device_type_relay_curtain_2 = 2131821768;
        public static int device_type_remote_knob = 2131821769;
        public static int device_type_rmac = 2131821771;
        public static int device_type_tc_1 = 2131821774;
        public static int device_type_tc_2 = 2131821775;
        public static int device_type_tc_3 = 2131821776;
        public static int device_type_timer = 2131821777;
        public static int device_type_video_door_lock = 2131821779;
        public static int negative_ions_light = 2131822781;
        public static int sdk_char_round_point = 2131823273;
        public static int sdk_common_all_off = 2131823274;
        public static int sdk_common_all_on = 2131823275;
        public static int sdk_common_cold_light = 2131823276;
        public static int sdk_common_color = 2131823277;
        public static int sdk_common_dev = 2131823278;
        public static int sdk_common_help = 2131823279;
        public static int sdk_common_lightness = 2131823280;
        public static int sdk_common_off = 2131823281;
        public static int sdk_common_on = 2131823282;
        public static int sdk_common_select_all = 2131823283;
        public static int sdk_common_warm_light = 2131823284;
        public static int sdk_common_white_light = 2131823285;
    }

    public static final class style {
        private style() {}
        public static int PermissionTheme = 2131886416;
    }
}
