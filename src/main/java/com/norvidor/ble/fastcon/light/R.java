package com.norvidor.ble.fastcon.light;

public final class R {

    public static final class id {

        private id() {}
        public static int tv_rf_freq = 2131297862;
        public static int tv_rgb = 2131297863;
        public static int tv_rgb_sort = 2131297864;
        public static int tv_right = 2131297865;
        public static int tv_room = 2131297866;
        public static int tv_rotate = 2131297867;
        public static int tv_rssi = 2131297868;
        public static int tv_save = 2131297869;
        public static int tv_save_img = 2131297870;
        public static int tv_save_temp = 2131297871;
        public static int tv_scan_hint = 2131297872;
        public static int tv_scene = 2131297873;
        public static int tv_scene_1 = 2131297874;
        public static int tv_scene_2 = 2131297875;
        public static int tv_scene_3 = 2131297876;
        public static int tv_scene_custom = 2131297877;
        public static int tv_scene_fixed = 2131297878;
        public static int tv_scene_name = 2131297879;
        public static int tv_scene_room = 2131297880;
        public static int tv_sdcard_capacity = 2131297881;
        public static int tv_search_empty = 2131297882;
        public static int tv_select_all = 2131297883;
        public static int tv_selflearn_time = 2131297884;
        public static int tv_send = 2131297885;
        public static int tv_sensor_locate = 2131297886;
        public static int tv_sensor_restore = 2131297887;
        public static int tv_serarch_empty = 2131297888;
        public static int tv_server = 2131297889;
        public static int tv_server_host = 2131297890;
        public static int tv_server_share = 2131297891;
        public static int tv_server_version = 2131297892;
        public static int tv_service_name = 2131297893;
        public static int tv_setting = 2131297894;
        public static int tv_share_time = 2131297895;
        public static int tv_sign_up = 2131297896;
        public static int tv_single = 2131297897;
        public static int tv_single_fire = 2131297898;
        public static int tv_slow_rise = 2131297899;
        public static int tv_smile = 2131297900;
        public static int tv_smoke_sensor_self_check_result = 2131297901;
        public static int tv_socket_energy_reset = 2131297902;
        public static int tv_socket_threshold = 2131297903;
        public static int tv_song_art = 2131297904;
        public static int tv_song_name = 2131297905;
        public static int tv_song_progress = 2131297906;
        public static int tv_song_time = 2131297907;
        public static int tv_span = 2131297908;
        public static int tv_speed = 2131297909;
        public static int tv_ssid_value = 2131297910;
        public static int tv_start = 2131297911;
        public static int tv_state = 2131297912;
        public static int tv_state1 = 2131297913;
        public static int tv_statistics = 2131297914;
        public static int tv_status = 2131297915;
        public static int tv_status_label = 2131297916;
        public static int tv_status_value = 2131297917;
        public static int tv_step_four = 2131297918;
        public static int tv_step_one = 2131297919;
        public static int tv_step_three = 2131297920;
        public static int tv_step_two = 2131297921;
        public static int tv_stop = 2131297922;
        public static int tv_success_label = 2131297923;
        public static int tv_success_version = 2131297924;
        public static int tv_switch = 2131297925;
        public static int tv_switch_floor = 2131297926;
        public static int tv_tab_cw = 2131297927;
        public static int tv_tab_rgb = 2131297928;
        public static int tv_temp = 2131297929;
        public static int tv_temp_pwd = 2131297930;
        public static int tv_temp_unit = 2131297931;
        public static int tv_text = 2131297932;
        public static int tv_time = 2131297933;
        public static int tv_time_begin = 2131297934;
        public static int tv_time_begin_big = 2131297935;
        public static int tv_time_desc = 2131297936;
        public static int tv_time_end = 2131297937;
        public static int tv_time_end_big = 2131297938;
        public static int tv_time_name = 2131297939;
        public static int tv_time_span_end = 2131297940;
        public static int tv_time_span_start = 2131297941;
        public static int tv_timer = 2131297942;
        public static int tv_timer_count = 2131297943;
        public static int tv_timer_select_all = 2131297944;
        public static int tv_timestamp = 2131297945;
        public static int tv_tip = 2131297946;
        public static int tv_tip1 = 2131297947;
        public static int tv_tip2 = 2131297948;
        public static int tv_tip3 = 2131297949;
        public static int tv_tip_cw = 2131297950;
        public static int tv_tip_exe = 2131297951;
        public static int tv_tip_share_time = 2131297952;
        public static int tv_tip_time = 2131297953;
        public static int tv_tip_title = 2131297954;
        public static int tv_tips = 2131297955;
        public static int tv_title = 2131297956;
        public static int tv_title_auto = 2131297957;
        public static int tv_title_device = 2131297958;
        public static int tv_title_gid = 2131297959;
        public static int tv_title_personal_cmd = 2131297960;
        public static int tv_title_scene = 2131297961;
        public static int tv_toggle = 2131297962;
        public static int tv_top = 2131297963;
        public static int tv_top2 = 2131297964;
        public static int tv_top_pop = 2131297965;
        public static int tv_trend_ceiling = 2131297966;
        public static int tv_trend_distance = 2131297967;
        public static int tv_tx = 2131297968;
        public static int tv_type = 2131297969;
        public static int tv_type_dev = 2131297970;
        public static int tv_type_group = 2131297971;
        public static int tv_type_scene = 2131297972;
        public static int tv_unbind = 2131297973;
        public static int tv_unit = 2131297974;
        public static int tv_unlock = 2131297975;
        public static int tv_update = 2131297976;
        public static int tv_update_time = 2131297977;
        public static int tv_upgrading = 2131297978;
        public static int tv_upgrading_tip1 = 2131297979;
        public static int tv_upgrading_tip2 = 2131297980;
        public static int tv_upgrading_warning = 2131297981;
        public static int tv_url_value = 2131297982;
        public static int tv_user = 2131297983;
        public static int tv_val = 2131297984;
        public static int tv_valid_time = 2131297985;
        public static int tv_ver = 2131297986;
        public static int tv_ver_current = 2131297987;
        public static int tv_ver_name = 2131297988;
        public static int tv_ver_server = 2131297989;
        public static int tv_verify_code = 2131297990;
        public static int tv_version = 2131297991;
        public static int tv_video_history = 2131297992;
        public static int tv_video_level = 2131297993;
        public static int tv_video_level_big = 2131297994;
        public static int tv_video_size = 2131297995;
        public static int tv_viewer_count = 2131297996;
        public static int tv_warm = 2131297997;
        public static int tv_white = 2131297998;
        public static int tv_wifi_5g_tip = 2131297999;
        public static int tv_wifi_info_desc = 2131298000;
        public static int tv_wifi_info_title = 2131298001;
        public static int tv_wifi_ssid = 2131298002;
        public static int tv_yes = 2131298003;
        public static int two_step_layout = 2131298004;
        public static int two_step_loading = 2131298005;
        public static int two_step_success = 2131298006;
        public static int v_audio = 2131298013;
        public static int v_badge = 2131298014;
        public static int v_bfcf = 2131298015;
        public static int v_camp_mid = 2131298016;
        public static int v_color_divider = 2131298017;
        public static int v_color_preview = 2131298018;
        public static int v_div = 2131298019;
        public static int v_div1 = 2131298020;
        public static int v_div2 = 2131298021;
        public static int v_div3 = 2131298022;
        public static int v_div_2 = 2131298023;
        public static int v_divide = 2131298024;
        public static int v_divider = 2131298025;
        public static int v_dot = 2131298026;
        public static int v_fan_divide = 2131298027;
        public static int v_fan_divide1 = 2131298028;
        public static int v_ifttt_executing = 2131298029;
        public static int v_indicator = 2131298030;
        public static int v_line = 2131298031;
        public static int v_mask = 2131298032;
        public static int v_nav_safe = 2131298033;
        public static int v_network_offline_status = 2131298034;
        public static int v_progress = 2131298035;
        public static int v_selected = 2131298036;
        public static int v_selected_border = 2131298037;
        public static int v_wheel_hour = 2131298038;
        public static int v_wheel_kind = 2131298039;
        public static int v_wheel_min = 2131298040;
        public static int vf_announcement = 2131298044;
        public static int video_layout = 2131298045;
        public static int video_player = 2131298046;
        public static int video_player_fullscreen = 2131298047;
        public static int view = 2131298048;
        public static int view2 = 2131298049;
        public static int view_btn_gap = 2131298050;
        public static int view_btn_gap2 = 2131298051;
        public static int view_file_info = 2131298052;
        public static int view_file_name = 2131298053;
        public static int view_return_d = 2131298055;
        public static int view_transfer_countdown_bubble = 2131298056;
        public static int viewfinder_view = 2131298062;
        public static int vp_ai_guide = 2131298065;
        public static int vp_bottom = 2131298066;
        public static int vp_device = 2131298067;
        public static int webview = 2131298068;
        public static int weekview = 2131298069;
        public static int wheel_count = 2131298071;
        public static int wheel_day = 2131298072;
        public static int wheel_h = 2131298073;
        public static int wheel_hour = 2131298074;
        public static int wheel_mil_sec = 2131298075;
        public static int wheel_min = 2131298076;
        public static int wheel_mode = 2131298077;
        public static int wheel_sec = 2131298078;
    }


  public static final class string {
    private string() {}

    public static int thermostat_bind_select_type = 0x7f110b52;

    public static int thermostat_bind_title = 0x7f110b53;

    public static int thermostat_bind_unbind_confirm = 0x7f110b54;

    public static int thermostat_product_type_ac = 0x7f110b55;

    public static int thermostat_product_type_ac_floor_heat = 0x7f110b56;

    public static int thermostat_product_type_ac_floor_heat_fresh_air = 0x7f110b57;

    public static int thermostat_product_type_ac_fresh_air = 0x7f110b58;

    public static int thermostat_product_type_floor_heat = 0x7f110b59;

    public static int thermostat_product_type_floor_heat_fresh_air = 0x7f110b5a;

    public static int thermostat_product_type_fresh_air = 0x7f110b5b;

    public static int third_part_service = 0x7f110b5c;

    public static int threshold_current_hint = 0x7f110b5d;

    public static int threshold_current_range = 0x7f110b5e;

    public static int threshold_high_current = 0x7f110b5f;

    public static int threshold_high_power = 0x7f110b60;

    public static int threshold_high_voltage = 0x7f110b61;

    public static int threshold_lower_current = 0x7f110b62;

    public static int threshold_lower_power = 0x7f110b63;

    public static int threshold_lower_voltage = 0x7f110b64;

    public static int threshold_power_hint = 0x7f110b65;

    public static int threshold_power_range = 0x7f110b66;

    public static int threshold_voltage_hint = 0x7f110b67;

    public static int threshold_voltage_range = 0x7f110b68;

    public static int time_span_setting = 0x7f110b69;

    public static int time_span_setting_short = 0x7f110b6a;

    public static int tip_24g_wifi = 0x7f110b6b;

    public static int tip_add_door_lock = 0x7f110b6c;

    public static int tip_add_rm_tc = 0x7f110b6d;

    public static int tip_add_strip = 0x7f110b6e;

    public static int tip_all_param_not_null = 0x7f110b6f;

    public static int tip_change_current_params = 0x7f110b70;

    public static int tip_choose_group_type = 0x7f110b71;

    public static int tip_default_scene_not_support = 0x7f110b72;

    public static int tip_delay_time = 0x7f110b73;

    public static int tip_delete_sync_bind = 0x7f110b74;

    public static int tip_dev_cfg_reset = 0x7f110b75;

    public static int tip_dev_pwr_off_on_when_not_found = 0x7f110b76;

    public static int tip_et_timeout_0_65535 = 0x7f110b77;

    public static int tip_family_data_exported = 0x7f110b78;

    public static int tip_gateway_update = 0x7f110b79;

    public static int tip_input_broadcast = 0x7f110b7a;

    public static int tip_input_light_threshold = 0x7f110b7b;

    public static int tip_input_package_cnt = 0x7f110b7c;

    public static int tip_input_radar_threshold = 0x7f110b7d;

    public static int tip_input_timeout = 0x7f110b7e;

    public static int tip_input_timeout2 = 0x7f110b7f;

    public static int tip_locate_device = 0x7f110b80;

    public static int tip_me_hello = 0x7f110b81;

    public static int tip_music_groove = 0x7f110b82;

    public static int tip_no_gateway_found = 0x7f110b83;

    public static int tip_panel_select_btn_scene = 0x7f110b84;

    public static int tip_param_recovery = 0x7f110b85;

    public static int tip_radar_et_timeout = 0x7f110b86;

    public static int tip_radar_selflearn_off = 0x7f110b87;

    public static int tip_radar_selflearn_on = 0x7f110b88;

    public static int tip_radar_threshold_0_1023 = 0x7f110b89;

    public static int tip_radar_timeout_0_65535 = 0x7f110b8a;

    public static int tip_receive_data = 0x7f110b8b;

    public static int tip_rm_add_aok = 0x7f110b8c;

    public static int tip_rm_add_aok_roll = 0x7f110b8d;

    public static int tip_rm_link_fail = 0x7f110b8e;

    public static int tip_scan_freq = 0x7f110b8f;

    public static int tip_scene_current_device_status = 0x7f110b90;

    public static int tip_scene_get_current_dev_status = 0x7f110b91;

    public static int tip_scene_not_support = 0x7f110b92;

    public static int tip_scene_select_cycle_exe = 0x7f110b93;

    public static int tip_scene_select_dev = 0x7f110b94;

    public static int tip_scene_select_dev_to_exe = 0x7f110b95;

    public static int tip_scene_select_group = 0x7f110b96;

    public static int tip_scene_select_light_param = 0x7f110b97;

    public static int tip_scene_select_panel = 0x7f110b98;

    public static int tip_scene_select_scene = 0x7f110b99;

    public static int tip_scene_set_light_param = 0x7f110b9a;

    public static int tip_select_cmd_none = 0x7f110b9b;

    public static int tip_self_learn_setting_clear = 0x7f110b9c;

    public static int tip_send_data = 0x7f110b9d;

    public static int tip_sensor_locate = 0x7f110b9e;

    public static int tip_sensor_rain_wakeup = 0x7f110b9f;

    public static int tip_sensor_restore = 0x7f110ba0;

    public static int tip_sensor_smoke_wakeup = 0x7f110ba1;

    public static int tip_share_as_admin = 0x7f110ba2;

    public static int tip_share_as_admin_single = 0x7f110ba3;

    public static int tip_share_as_controller = 0x7f110ba4;

    public static int tip_share_select_device = 0x7f110ba5;

    public static int tip_share_select_group = 0x7f110ba6;

    public static int tip_share_select_scene = 0x7f110ba7;

    public static int tip_share_time = 0x7f110ba8;

    public static int tip_tc_stop_wink = 0x7f110ba9;

    public static int tip_upload_mem_fail = 0x7f110baa;

    public static int tip_yttn_login_fail = 0x7f110bab;

    public static int title_create_family = 0x7f110bac;

    public static int title_default_scene_not_support = 0x7f110bad;

    public static int title_delete_sync_bind = 0x7f110bae;

    public static int title_dev_state = 0x7f110baf;

    public static int title_edit_family_name = 0x7f110bb0;

    public static int title_family_manage = 0x7f110bb1;

    public static int title_music_groove = 0x7f110bb2;

    public static int title_search = 0x7f110bb3;

    public static int title_self_learn_setting = 0x7f110bb4;

    public static int title_set_freq_param = 0x7f110bb5;

    public static int title_share_select_device = 0x7f110bb6;

    public static int title_share_select_group = 0x7f110bb7;

    public static int title_share_select_scene = 0x7f110bb8;

    public static int title_share_time = 0x7f110bb9;

    public static int toast_all_val_input = 0x7f110bbc;

    public static int toast_device_address_reach_max_limit = 0x7f110bc7;

    public static int toast_device_batch_select_null = 0x7f110bc8;

    public static int toast_device_fmt_batch_ctrl_max_cnt = 0x7f110bc9;

    public static int toast_err_time_1_16 = 0x7f110bcf;

    public static int toast_err_time_1_600 = 0x7f110bd0;

    public static int toast_error_no_gateway_or_wifi_not_settled = 0x7f110bd1;

    public static int toast_name_contains_emoji = 0x7f110bfb;

    public static int toast_name_null = 0x7f110bfc;

    public static int toast_select_scene_null = 0x7f110c0f;

    public static int toast_share_time_0 = 0x7f110c15;

    public static int trend_ceiling_setting = 0x7f110c17;

    public static int trend_distance_setting = 0x7f110c18;

    public static int trend_meter_format = 0x7f110c19;

    public static int tyyn_tip_scan_qr = 0x7f110c1a;

    public static int udp_as_client = 0x7f110c1b;

    public static int udp_as_dhcp = 0x7f110c1c;

    public static int udp_as_server = 0x7f110c1d;

    public static int udp_error_ip_input_error = 0x7f110c1e;

    public static int udp_error_mask = 0x7f110c1f;

    public static int udp_error_port_invalid = 0x7f110c20;

    public static int udp_ip_address = 0x7f110c21;

    public static int udp_ip_address_input = 0x7f110c22;

    public static int udp_port = 0x7f110c23;

    public static int udp_port_input = 0x7f110c24;

    public static int udp_tip_delete_setting = 0x7f110c25;

    public static int udp_title = 0x7f110c26;

    public static int user_account_delete = 0x7f110c28;

    public static int user_account_title = 0x7f110c29;

    public static int user_cloud_login_desc = 0x7f110c2a;

    public static int user_cloud_login_sub_title = 0x7f110c2b;

    public static int user_cloud_login_tips = 0x7f110c2c;

    public static int user_cloud_login_title = 0x7f110c2d;

    public static int user_cloud_pwd_tips = 0x7f110c2e;

    public static int user_destroy_content_sub_info1 = 0x7f110c30;

    public static int user_destroy_content_sub_info2 = 0x7f110c31;

    public static int user_destroy_content_sub_info3 = 0x7f110c32;

    public static int user_destroy_content_sub_title1 = 0x7f110c33;

    public static int user_destroy_content_sub_title2 = 0x7f110c34;

    public static int user_destroy_content_title = 0x7f110c35;

    public static int user_destroy_fail_tip = 0x7f110c36;

    public static int user_destroy_safe_tips = 0x7f110c37;

    public static int user_destroy_safe_verify = 0x7f110c38;

    public static int user_destroy_succed_tip = 0x7f110c39;

    public static int user_input_change_to_password = 0x7f110c3a;

    public static int user_input_change_to_vscode = 0x7f110c3b;

    public static int user_input_email = 0x7f110c3c;

    public static int user_input_email_phone = 0x7f110c3d;

    public static int user_input_forgot_password = 0x7f110c3e;

    public static int user_input_get_vcode = 0x7f110c3f;

    public static int user_input_password = 0x7f110c40;

    public static int user_input_password_check = 0x7f110c41;

    public static int user_input_password_original = 0x7f110c42;

    public static int user_input_phone = 0x7f110c43;

    public static int user_input_pwd = 0x7f110c44;

    public static int user_input_vcode = 0x7f110c45;

    public static int user_login_error_1 = 0x7f110c46;

    public static int user_login_error_2 = 0x7f110c47;

    public static int user_login_error_3 = 0x7f110c48;

    public static int user_login_error_4 = 0x7f110c49;

    public static int user_login_error_check_password = 0x7f110c4a;

    public static int user_login_error_check_password2 = 0x7f110c4b;

    public static int user_login_error_email = 0x7f110c4c;

    public static int user_login_error_email_phone = 0x7f110c4d;

    public static int user_login_error_exception = 0x7f110c4e;

    public static int user_login_error_password = 0x7f110c4f;

    public static int user_login_error_password_len = 0x7f110c50;

    public static int user_login_error_un_match = 0x7f110c51;

    public static int user_login_error_vscode = 0x7f110c52;

    public static int user_login_no_account_tips = 0x7f110c53;

    public static int user_login_sign_up = 0x7f110c54;

    public static int user_login_sign_up_tips = 0x7f110c55;

    public static int user_login_sign_up_title = 0x7f110c56;

    public static int user_login_success = 0x7f110c57;

    public static int user_login_text = 0x7f110c58;

    public static int user_login_title = 0x7f110c59;

    public static int user_management_delete = 0x7f110c5a;

    public static int user_management_email = 0x7f110c5b;

    public static int user_management_exit = 0x7f110c5c;

    public static int user_management_forgot_password_title = 0x7f110c5d;

    public static int user_management_icon = 0x7f110c5e;

    public static int user_management_local = 0x7f110c5f;

    public static int user_management_modify_password = 0x7f110c60;

    public static int user_management_modify_password_fail = 0x7f110c61;

    public static int user_management_modify_password_suceed = 0x7f110c62;

    public static int user_management_name = 0x7f110c63;

    public static int user_management_nickname = 0x7f110c64;

    public static int user_management_phone = 0x7f110c65;

    public static int user_management_title = 0x7f110c66;

    public static int user_register_fail = 0x7f110c67;

    public static int user_register_tips = 0x7f110c68;

    public static int user_register_title = 0x7f110c69;

    public static int user_third_auth_alexa_flip_success_content_1 = 0x7f110c6a;

    public static int user_third_auth_alexa_flip_success_content_2 = 0x7f110c6b;

    public static int user_third_auth_alexa_flip_success_headline = 0x7f110c6c;

    public static int user_third_auth_alexa_flip_success_title = 0x7f110c6d;

    public static int user_third_auth_tips = 0x7f110c6e;

    public static int user_third_download_alexa = 0x7f110c6f;

    public static int user_third_download_google = 0x7f110c70;

    public static int user_third_linknow = 0x7f110c71;

    public static int user_third_third_title = 0x7f110c72;

    public static int voice_alexa = 0x7f110c75;

    public static int voice_alexa_connect_msg = 0x7f110c76;

    public static int voice_alexa_connect_title = 0x7f110c77;

    public static int voice_baidu = 0x7f110c78;

    public static int voice_baidu_hotel = 0x7f110c79;

    public static int voice_baidu_hotel_input_cuid = 0x7f110c7a;

    public static int voice_copy = 0x7f110c7b;

    public static int voice_google = 0x7f110c7c;

    public static int voice_matter = 0x7f110c7d;

    public static int voice_matter_connect_title = 0x7f110c7e;

    public static int voice_support_vonder = 0x7f110c7f;

    public static int voice_sync_device_count = 0x7f110c80;

    public static int voice_sync_group_count = 0x7f110c81;

    public static int voice_sync_scene_count = 0x7f110c82;

    public static int voice_sync_tip = 0x7f110c83;

    public static int voice_sync_title = 0x7f110c84;

    public static int voice_tmall = 0x7f110c85;

    public static int voice_wifi_family_refresh_fail = 0x7f110c86;

    public static int voice_xiaoai = 0x7f110c87;

    public static int wakeup_tip_gateway = 0x7f110c88;

    public static int wakeup_tip_humiture = 0x7f110c89;

    public static int wakeup_tip_knob = 0x7f110c8a;

    public static int wakeup_tip_knob_new = 0x7f110c8b;

    public static int wakeup_tip_meta_pad = 0x7f110c8c;

    public static int wakeup_tip_sensor = 0x7f110c8d;

    public static int water_loading_title = 0x7f110c8e;

    public static int welcome_private_and_use_term = 0x7f110c8f;

    public static int welcome_private_and_use_term_title = 0x7f110c90;

    public static int you_can_say = 0x7f110c91;

    public static int you_can_say_like_this = 0x7f110c92;

    public static int yttn_alert_perm_mic = 0x7f110c93;

    public static int yttn_create_session_fail = 0x7f110c94;

    public static int yttn_del_fail = 0x7f110c95;

    public static int yttn_error_1107 = 0x7f110c96;

    public static int yttn_get_temp_pwd = 0x7f110c97;

    public static int yttn_input_admin_pwd = 0x7f110c98;

    public static int yttn_temp_pwd = 0x7f110c99;

    public static int yttn_unlock = 0x7f110c9a;

    public static int yttn_video_bell = 0x7f110c9b;
  }

  public static final class style {
    private style() {}

    public static int ActivityStyle = 0x7f120000;

    public static int AiAssistantDialogAnim = 0x7f120001;

    public static int AiAssistantDialogTheme = 0x7f120002;

    public static int AppTheme = 0x7f12000f;

    public static int AppTheme_DialogFragment = 0x7f120010;

    public static int BLTabLayout = 0x7f120011;

    public static int CameraActivityTheme = 0x7f12012a;

    public static int CustomDialog = 0x7f12012e;

    public static int CustomProgressDialog = 0x7f12012f;

    public static int DataSheetAnimation = 0x7f120130;

    public static int DataSheetAnimationAlertList = 0x7f120131;

    public static int DialogAnimation = 0x7f120132;

    public static int EditAlertDialog = 0x7f120133;

    public static int LoadingActivityStyle = 0x7f120134;

    public static int MMTheme_DataSheet = 0x7f120135;

    public static int PermissionTheme = 0x7f120150;

    public static int ScannerSubtitle = 0x7f12018f;

    public static int SeekBar = 0x7f120190;

    public static int SeekBarAc = 0x7f120191;

    public static int SeekBarAcScene = 0x7f120192;

    public static int SeekBarCW = 0x7f120193;

    public static int SeekBarCwNew = 0x7f120194;

    public static int SeekBarCwScene = 0x7f120195;

    public static int SeekBarCwWide = 0x7f120196;

    public static int SeekBarLightScene = 0x7f120197;

    public static int SeekBarRGB = 0x7f120198;

    public static int SeekBarRgbScene = 0x7f120199;

    public static int SeekBarYellow = 0x7f12019a;

    public static int SeekBarYellowDark = 0x7f12019b;

    public static int SeekBarYellowNew = 0x7f12019c;

    public static int TitleBar = 0x7f120374;

    public static int style_btn_login = 0x7f120512;

    public static int third_voice_help_theme = 0x7f120513;
  }

  public static final class styleable {
    private styleable() {}

    public static int BLDialProgressView_intervalWidth = 0;

    public static int BLDialProgressView_maxProgress = 1;

    public static int BLDialProgressView_progress = 2;

    public static int BLDialProgressView_progressTextColor = 3;

    public static int BLDialProgressView_progressTextSize = 4;

    public static int BLDialProgressView_scaleColor = 5;

    public static int BLDialProgressView_scaleHeight = 6;

    public static int BLDialProgressView_scaleSelectColor = 7;

    public static int BLDialProgressView_scaleWidth = 8;

    public static int[] BLDialProgressView = {   0x7f0402f5, 0x7f0403de, 0x7f0404a0, 0x7f0404a3, 
    0x7f0404a4, 0x7f0404c8, 0x7f0404ca, 0x7f0404cb, 0x7f0404cc }
    ;

    public static int BLDialog_dialogBtnTextColor = 0;

    public static int BLDialog_listDialogItemTextColor = 1;

    public static int[] BLDialog = {0x7f0401d6, 0x7f040383};

    public static int BLInputTextView_background = 0;

    public static int BLInputTextView_hint = 1;

    public static int BLInputTextView_isPwdType = 2;

    public static int BLInputTextView_light = 3;

    public static int BLInputTextView_paddingLeft = 4;

    public static int BLInputTextView_textColor = 5;

    public static int BLInputTextView_textColorHint = 6;

    public static int BLInputTextView_textMaxLen = 7;

    public static int BLInputTextView_textSize = 8;

    public static int[] BLInputTextView = {   0x7f040050, 0x7f0402b8, 0x7f0402fb, 0x7f04037a, 
    0x7f04046c, 0x7f0405cd, 0x7f0405cf, 0x7f0405dc, 0x7f0405e1 }
    ;

    public static int BLTabLayout_indicatorMarginTop = 0;

    public static int BLTabLayout_tabBackground = 1;

    public static int BLTabLayout_tabContentStart = 2;

    public static int BLTabLayout_tabIndicatorAnimation = 3;

    public static int BLTabLayout_tabIndicatorColor = 4;

    public static int BLTabLayout_tabIndicatorHeight = 5;

    public static int BLTabLayout_tabIndicatorWidth = 6;

    public static int BLTabLayout_tabIndicatorWidthWithText = 7;

    public static int BLTabLayout_tabMaxWidth = 8;

    public static int BLTabLayout_tabMinWidth = 9;

    public static int BLTabLayout_tabPadding = 10;

    public static int BLTabLayout_tabPaddingBottom = 11;

    public static int BLTabLayout_tabPaddingEnd = 12;

    public static int BLTabLayout_tabPaddingStart = 13;

    public static int BLTabLayout_tabPaddingTop = 14;

    public static int BLTabLayout_tabSelectedTextColor = 15;

    public static int BLTabLayout_tabSelectedTextSize = 16;

    public static int BLTabLayout_tabTextAllCaps = 17;

    public static int BLTabLayout_tabTextAppearance = 18;

    public static int BLTabLayout_tabTextColor = 19;

    public static int BLTabLayout_tabTextSize = 20;

    public static int BLTabLayout_tab_gravity = 21;

    public static int BLTabLayout_tab_mode = 22;

    public static int[] BLTabLayout = {   0x7f0402e5, 0x7f040567, 0x7f040568, 0x7f04056d, 
    0x7f040570, 0x7f040573, 0x7f040574, 0x7f040575, 0x7f040577, 0x7f040578, 0x7f04057a, 
    0x7f04057b, 0x7f04057c, 0x7f04057d, 0x7f04057e, 0x7f040582, 0x7f040583, 0x7f040585, 
    0x7f040586, 0x7f040587, 0x7f040588, 0x7f04058a, 0x7f04058b }
    ;

    public static int CalendarView_choose_color = 0;

    public static int CalendarView_choose_type = 1;

    public static int CalendarView_day_bg = 2;

    public static int CalendarView_holiday_color = 3;

    public static int CalendarView_lunar_color = 4;

    public static int CalendarView_lunar_size = 5;

    public static int CalendarView_show_holiday = 6;

    public static int CalendarView_show_last_next = 7;

    public static int CalendarView_show_lunar = 8;

    public static int CalendarView_show_term = 9;

    public static int CalendarView_solar_color = 10;

    public static int CalendarView_solar_size = 11;

    public static int CalendarView_switch_choose = 12;

    public static int[] CalendarView = {   0x7f040106, 0x7f040107, 0x7f0401cb, 
    0x7f0402be, 0x7f040395, 0x7f040396, 0x7f040505, 0x7f040506, 0x7f040507, 0x7f040508, 
    0x7f04051a, 0x7f04051b, 0x7f040566 }
    ;

    public static int CameraVideoView_controller_type = 0;

    public static int CameraVideoView_player_type = 1;

    public static int[] CameraVideoView = {0x7f04019f, 0x7f040489};

    public static int DirectionView_backgroundPic = 0;

    public static int DirectionView_ballPic = 1;

    public static int DirectionView_ballRadius = 2;

    public static int DirectionView_circleRadius = 3;

    public static int DirectionView_edgePic = 4;

    public static int[] DirectionView = {   0x7f040057, 0x7f04006e, 0x7f04006f, 
    0x7f040109, 0x7f040206 }
    ;

    public static int DragSortListView_click_remove_id = 0;

    public static int DragSortListView_collapsed_height = 1;

    public static int DragSortListView_drag_enabled = 2;

    public static int DragSortListView_drag_handle_id = 3;

    public static int DragSortListView_drag_scroll_start = 4;

    public static int DragSortListView_drag_start_mode = 5;

    public static int DragSortListView_drop_animation_duration = 6;

    public static int DragSortListView_fling_handle_id = 7;

    public static int DragSortListView_float_alpha = 8;

    public static int DragSortListView_float_background_color = 9;

    public static int DragSortListView_max_drag_scroll_speed = 10;

    public static int DragSortListView_remove_animation_duration = 11;

    public static int DragSortListView_remove_enabled = 12;

    public static int DragSortListView_remove_mode = 13;

    public static int DragSortListView_slide_shuffle_speed = 14;

    public static int DragSortListView_sort_enabled = 15;

    public static int DragSortListView_track_drag_sort = 16;

    public static int DragSortListView_use_default_controller = 17;

    public static int[] DragSortListView = {   0x7f040113, 0x7f04012a, 0x7f0401ee, 
    0x7f0401ef, 0x7f0401f0, 0x7f0401f1, 0x7f040201, 0x7f040261, 0x7f040262, 0x7f040263, 
    0x7f0403e1, 0x7f0404bd, 0x7f0404be, 0x7f0404bf, 0x7f040515, 0x7f04051c, 0x7f04063b, 0x7f04064c }
    ;

    public static int ProgressTextView_autoMode = 0;

    public static int ProgressTextView_max = 1;

    public static int ProgressTextView_timeout = 2;

    public static int[] ProgressTextView = {0x7f040047, 0x7f0403d5, 0x7f040602};

    public static int RingColorView_rcv_circle_ratio = 0;

    public static int RingColorView_rcv_ring_ratio = 1;

    public static int RingColorView_rcv_ring_width = 2;

    public static int[] RingColorView = {0x7f0404b0, 0x7f0404b1, 0x7f0404b2};

    public static int ViewfinderView_corner_color = 0;

    public static int ViewfinderView_frame_color = 1;

    public static int ViewfinderView_label_text = 2;

    public static int ViewfinderView_label_text_color = 3;

    public static int ViewfinderView_label_text_size = 4;

    public static int ViewfinderView_laser_color = 5;

    public static int ViewfinderView_mask_color = 6;

    public static int ViewfinderView_result_color = 7;

    public static int[] ViewfinderView = {   0x7f0401ad, 0x7f04029a, 0x7f040327, 
    0x7f040328, 0x7f040329, 0x7f04032b, 0x7f04039c, 0x7f0404c0 }
    ;

    public static int WeekView_week_color = 0;

    public static int WeekView_week_size = 1;

    public static int WeekView_week_str = 2;

    public static int[] WeekView = {0x7f040664, 0x7f040665, 0x7f040666};
  }

  public static final class xml {
    private xml() {}

    public static int app_table = 0x7f140000;

    public static int default_room_scene = 0x7f140001;

    public static int network_security_config = 0x7f140006;

    public static int provider_paths = 0x7f140007;

    public static int push_temp_scene = 0x7f140008;

    public static int push_temp_sensor_24g = 0x7f140009;

    public static int push_temp_sensor_60g = 0x7f14000a;

    public static int push_temp_sensor_air = 0x7f14000b;

    public static int push_temp_sensor_door = 0x7f14000c;

    public static int push_temp_sensor_gas = 0x7f14000d;

    public static int push_temp_sensor_human = 0x7f14000e;

    public static int push_temp_sensor_mmc = 0x7f14000f;

    public static int push_temp_sensor_rain = 0x7f140010;

    public static int push_temp_sensor_smoke = 0x7f140011;

    public static int push_temp_sensor_sos = 0x7f140012;

    public static int push_temp_sensor_sound_light = 0x7f140013;

    public static int push_temp_sensor_video_lock_yttn = 0x7f140014;

    public static int push_temp_sensor_water = 0x7f140015;

    public static int scene_cw = 0x7f140016;

    public static int scene_new = 0x7f140017;

    public static int scene_rgb = 0x7f140018;

    public static int scene_w = 0x7f140019;

    public static int server_list = 0x7f14001a;

    public static int server_list_account = 0x7f14001b;

    public static int shortcuts = 0x7f14001c;
  }
}
