package com.selritec;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int font = 0x7f040127;
    public static final int fontProviderAuthority = 0x7f040129;
    public static final int fontProviderCerts = 0x7f04012a;
    public static final int fontProviderFetchStrategy = 0x7f04012b;
    public static final int fontProviderFetchTimeout = 0x7f04012c;
    public static final int fontProviderPackage = 0x7f04012d;
    public static final int fontProviderQuery = 0x7f04012e;
    public static final int fontStyle = 0x7f04012f;
    public static final int fontWeight = 0x7f040131;
  }

  public static final class bool {
    private bool() {}

    public static final int abc_action_bar_embed_tabs = 0x7f050000;
  }

  public static final class color {
    private color() {}

    public static final int notification_action_color_filter = 0x7f0600c9;
    public static final int notification_icon_bg_color = 0x7f0600ca;
    public static final int notification_material_background_media_default_color = 0x7f0600cb;
    public static final int primary_text_default_material_dark = 0x7f0600d0;
    public static final int ripple_material_light = 0x7f0600d5;
    public static final int secondary_text_default_material_dark = 0x7f0600d9;
    public static final int secondary_text_default_material_light = 0x7f0600da;
  }

  public static final class dimen {
    private dimen() {}

    public static final int compat_button_inset_horizontal_material = 0x7f070057;
    public static final int compat_button_inset_vertical_material = 0x7f070058;
    public static final int compat_button_padding_horizontal_material = 0x7f070059;
    public static final int compat_button_padding_vertical_material = 0x7f07005a;
    public static final int compat_control_corner_material = 0x7f07005b;
    public static final int notification_action_icon_size = 0x7f070290;
    public static final int notification_action_text_size = 0x7f070291;
    public static final int notification_big_circle_margin = 0x7f070292;
    public static final int notification_content_margin_start = 0x7f070293;
    public static final int notification_large_icon_height = 0x7f070294;
    public static final int notification_large_icon_width = 0x7f070295;
    public static final int notification_main_column_padding_top = 0x7f070296;
    public static final int notification_media_narrow_margin = 0x7f070297;
    public static final int notification_right_icon_size = 0x7f070298;
    public static final int notification_right_side_padding_top = 0x7f070299;
    public static final int notification_small_icon_background_padding = 0x7f07029a;
    public static final int notification_small_icon_size_as_large = 0x7f07029b;
    public static final int notification_subtext_size = 0x7f07029c;
    public static final int notification_top_pad = 0x7f07029d;
    public static final int notification_top_pad_large_text = 0x7f07029e;
  }

  public static final class drawable {
    private drawable() {}

    public static final int notification_action_background = 0x7f080159;
    public static final int notification_bg = 0x7f08015a;
    public static final int notification_bg_low = 0x7f08015b;
    public static final int notification_bg_low_normal = 0x7f08015c;
    public static final int notification_bg_low_pressed = 0x7f08015d;
    public static final int notification_bg_normal = 0x7f08015e;
    public static final int notification_bg_normal_pressed = 0x7f08015f;
    public static final int notification_icon_background = 0x7f080160;
    public static final int notification_template_icon_bg = 0x7f080161;
    public static final int notification_template_icon_low_bg = 0x7f080162;
    public static final int notification_tile_bg = 0x7f080163;
    public static final int notify_panel_notification_icon_bg = 0x7f080164;
  }

  public static final class id {
    private id() {}

    public static final int action0 = 0x7f09002c;
    public static final int action_container = 0x7f090034;
    public static final int action_divider = 0x7f090036;
    public static final int action_image = 0x7f090037;
    public static final int action_text = 0x7f09004c;
    public static final int actions = 0x7f09004f;
    public static final int async = 0x7f090072;
    public static final int blocking = 0x7f09007e;
    public static final int cancel_action = 0x7f0900ae;
    public static final int chronometer = 0x7f0900ba;
    public static final int end_padder = 0x7f090133;
    public static final int forever = 0x7f090150;
    public static final int icon = 0x7f0901a0;
    public static final int icon_group = 0x7f0901a1;
    public static final int info = 0x7f0901d8;
    public static final int italic = 0x7f0901da;
    public static final int line1 = 0x7f09020d;
    public static final int line3 = 0x7f09020e;
    public static final int media_actions = 0x7f090228;
    public static final int normal = 0x7f09024c;
    public static final int notification_background = 0x7f09024e;
    public static final int notification_main_column = 0x7f09024f;
    public static final int notification_main_column_container = 0x7f090250;
    public static final int right_icon = 0x7f0902a7;
    public static final int right_side = 0x7f0902a9;
    public static final int status_bar_latest_event_content = 0x7f090300;
    public static final int text = 0x7f09032e;
    public static final int text2 = 0x7f09032f;
    public static final int time = 0x7f090348;
    public static final int title = 0x7f09034a;
  }

  public static final class integer {
    private integer() {}

    public static final int cancel_button_image_alpha = 0x7f0a0004;
    public static final int status_bar_notification_info_maxnum = 0x7f0a0011;
  }

  public static final class layout {
    private layout() {}

    public static final int notification_action = 0x7f0c00b0;
    public static final int notification_action_tombstone = 0x7f0c00b1;
    public static final int notification_media_action = 0x7f0c00b2;
    public static final int notification_media_cancel_action = 0x7f0c00b3;
    public static final int notification_template_big_media = 0x7f0c00b4;
    public static final int notification_template_big_media_custom = 0x7f0c00b5;
    public static final int notification_template_big_media_narrow = 0x7f0c00b6;
    public static final int notification_template_big_media_narrow_custom = 0x7f0c00b7;
    public static final int notification_template_custom_big = 0x7f0c00b8;
    public static final int notification_template_icon_group = 0x7f0c00b9;
    public static final int notification_template_lines_media = 0x7f0c00ba;
    public static final int notification_template_media = 0x7f0c00bb;
    public static final int notification_template_media_custom = 0x7f0c00bc;
    public static final int notification_template_part_chronometer = 0x7f0c00bd;
    public static final int notification_template_part_time = 0x7f0c00be;
  }

  public static final class raw {
    private raw() {}

    public static final int alert_network_connected = 0x7f100000;
    public static final int alert_network_disconnected = 0x7f100001;
    public static final int callerror = 0x7f100002;
    public static final int med_state_bluetooth_connected = 0x7f100003;
    public static final int med_state_bluetooth_disconnected = 0x7f100004;
    public static final int med_ui_endpointing = 0x7f100005;
    public static final int med_ui_endpointing_touch = 0x7f100006;
    public static final int med_ui_wakesound = 0x7f100007;
    public static final int med_ui_wakesound_touch = 0x7f100008;
    public static final int netword_disconnect = 0x7f100009;
    public static final int server_connect_failed = 0x7f10000a;
    public static final int ta_welcome1 = 0x7f10000b;
    public static final int ta_welcome2 = 0x7f10000c;
    public static final int ta_welcome3 = 0x7f10000d;
    public static final int ta_welcome4 = 0x7f10000e;
    public static final int ta_welcome5 = 0x7f10000f;
    public static final int welcome_first = 0x7f100010;
    public static final int welcome_second = 0x7f100011;
  }

  public static final class string {
    private string() {}

    public static final int action_drawer = 0x7f11001e;
    public static final int action_tap_to_talk = 0x7f11001f;
    public static final int alerts = 0x7f11002e;
    public static final int alerts_remove = 0x7f11002f;
    public static final int alerts_state = 0x7f110030;
    public static final int alerts_stop = 0x7f110031;
    public static final int alexa_comms_control_accept = 0x7f110032;
    public static final int alexa_comms_control_stop = 0x7f110033;
    public static final int alexa_comms_status_connected = 0x7f110034;
    public static final int alexa_comms_status_connecting = 0x7f110035;
    public static final int alexa_comms_status_disconnected = 0x7f110036;
    public static final int alexa_comms_status_inbound_ringing = 0x7f110037;
    public static final int alexa_comms_status_noactive_call = 0x7f110038;
    public static final int alexa_comms_view_title = 0x7f110039;
    public static final int alexa_locale = 0x7f11003a;
    public static final int app_name = 0x7f110042;
    public static final int auth_logout = 0x7f110044;
    public static final int auth_product_dsn = 0x7f110045;
    public static final int auth_product_id = 0x7f110046;
    public static final int call_answer = 0x7f110052;
    public static final int call_decline = 0x7f110053;
    public static final int call_end = 0x7f110054;
    public static final int call_initiate = 0x7f110055;
    public static final int call_state_label = 0x7f110056;
    public static final int calling_number = 0x7f110057;
    public static final int cancel_contacts = 0x7f110059;
    public static final int cancel_contacts_failure = 0x7f11005a;
    public static final int cancel_contacts_successful = 0x7f11005b;
    public static final int cancelling_contacts = 0x7f11005c;
    public static final int card_current_weather_icon = 0x7f11005d;
    public static final int card_down_arrow = 0x7f11005e;
    public static final int card_up_arrow = 0x7f11005f;
    public static final int client_auth_state = 0x7f110067;
    public static final int client_connection_status = 0x7f110068;
    public static final int client_dialog_state = 0x7f110069;
    public static final int client_id = 0x7f11006a;
    public static final int client_secret = 0x7f11006b;
    public static final int client_state = 0x7f11006c;
    public static final int clock_12h_format = 0x7f11006d;
    public static final int clock_24h_format = 0x7f11006e;
    public static final int config = 0x7f110081;
    public static final int configure_device = 0x7f110087;
    public static final int confirm = 0x7f110088;
    public static final int contact_upload_switch = 0x7f11008e;
    public static final int contact_uploader = 0x7f11008f;
    public static final int current_number = 0x7f110093;
    public static final int denied_access_to_contacts = 0x7f11009e;
    public static final int deny = 0x7f11009f;
    public static final int empty_string = 0x7f1100ac;
    public static final int eq_band_level_unit = 0x7f1100b1;
    public static final int eq_bands = 0x7f1100b2;
    public static final int eq_controller = 0x7f1100b3;
    public static final int eq_reset_bands = 0x7f1100b8;
    public static final int failed_with_unknown_error = 0x7f1100c4;
    public static final int granted_access_to_contacts = 0x7f1100cd;
    public static final int indicator_state = 0x7f1100d6;
    public static final int last_called_number = 0x7f1100db;
    public static final int loc_address = 0x7f1100e2;
    public static final int loc_current = 0x7f1100e3;
    public static final int loc_set = 0x7f1100e4;
    public static final int loc_switch_mock = 0x7f1100e5;
    public static final int loc_unavailable = 0x7f1100e6;
    public static final int local_calling_device = 0x7f1100e7;
    public static final int locale_text = 0x7f1100e8;
    public static final int location = 0x7f1100e9;
    public static final int log_clear = 0x7f1100ea;
    public static final int log_filter = 0x7f1100eb;
    public static final int log_switch_cards = 0x7f1100ec;
    public static final int log_switch_level = 0x7f1100ed;
    public static final int log_switch_source = 0x7f1100ee;
    public static final int log_switch_template = 0x7f1100ef;
    public static final int network_info = 0x7f1100f9;
    public static final int network_status = 0x7f1100fd;
    public static final int no_phone_is_connected = 0x7f11010a;
    public static final int notifications = 0x7f11010b;
    public static final int phone_call_connection_switch = 0x7f11012c;
    public static final int phone_call_controller = 0x7f11012d;
    public static final int playback_artist = 0x7f110137;
    public static final int playback_controller = 0x7f110138;
    public static final int playback_default_time = 0x7f110139;
    public static final int playback_loop = 0x7f11013a;
    public static final int playback_provider = 0x7f11013b;
    public static final int playback_repeat = 0x7f11013c;
    public static final int playback_shuffle = 0x7f11013d;
    public static final int playback_thumbs_down = 0x7f11013e;
    public static final int playback_thumbs_up = 0x7f11013f;
    public static final int playback_title = 0x7f110140;
    public static final int preference_file_key = 0x7f110145;
    public static final int preference_refresh_token = 0x7f110146;
    public static final int product_dsn = 0x7f110149;
    public static final int product_id = 0x7f11014a;
    public static final int remote_device = 0x7f110155;
    public static final int remove_contacts = 0x7f110156;
    public static final int remove_contacts_failure = 0x7f110157;
    public static final int remove_contacts_successful = 0x7f110158;
    public static final int removing_contacts = 0x7f110159;
    public static final int seek_access_to_contacts = 0x7f11016a;
    public static final int status_bar_notification_info_overflow = 0x7f110188;
    public static final int upload_contacts = 0x7f11018a;
    public static final int upload_contacts_failure = 0x7f11018b;
    public static final int upload_contacts_successful = 0x7f11018c;
    public static final int uploading_contacts = 0x7f11018d;
    public static final int volume = 0x7f1101a3;
    public static final int volume_alerts = 0x7f1101a4;
    public static final int volume_mute = 0x7f1101a5;
    public static final int volume_speaker = 0x7f1101a6;
    public static final int volume_unmute = 0x7f1101a7;
    public static final int wake_word = 0x7f1101a8;
    public static final int wake_word_enabled = 0x7f1101a9;
    public static final int wake_word_locale = 0x7f1101aa;
    public static final int wake_word_not_supported = 0x7f1101ab;
  }

  public static final class style {
    private style() {}

    public static final int TextAppearance_Compat_Notification = 0x7f12012d;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f12012e;
    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f12012f;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f120130;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f120131;
    public static final int TextAppearance_Compat_Notification_Media = 0x7f120132;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f120133;
    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f120134;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f120135;
    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f120136;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f1201e1;
    public static final int Widget_Compat_NotificationActionText = 0x7f1201e2;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] FontFamily = { 0x7f040129, 0x7f04012a, 0x7f04012b, 0x7f04012c, 0x7f04012d, 0x7f04012e };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    public static final int[] FontFamilyFont = { 0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f040127, 0x7f04012f, 0x7f040130, 0x7f040131, 0x7f0402ce };
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
  }
}
