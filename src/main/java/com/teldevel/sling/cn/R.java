package com.teldevel.sling.cn;

public final class R {

    public static final class integer {
        public static final int abc_config_activityDefaultDur = 2131689472;
        public static final int abc_config_activityShortDur = 2131689473;
        public static final int cancel_button_image_alpha = 2131689474;
        public static final int config_tooltipAnimTime = 2131689475;
        public static final int status_bar_notification_info_maxnum = 2131689476;
        public static final int tt_video_progress_max = 2131689477;
    }

    public static final class xml {
        public static final int debug_preferences = 2131755008;
        public static final int file_paths = 2131755009;
        public static final int internal_preferences = 2131755010;
        public static final int miks_security_config = 2131755011;
        public static final int network_security_config = 2131755012;
        public static final int provider_paths = 2131755013;
        public static final int provider_paths_all = 2131755014;
        public static final int drateno_backup_rules = 2131755015;
    }

    public static final class styleable {
        public static final int AutofitTextView_minTextSize = 0;
        public static final int AutofitTextView_precision = 1;
        public static final int AutofitTextView_sizeToFit = 2;
        public static final int[] AutofitTextView = {R.attr.minTextSize, R.attr.precision, R.attr.sizeToFit};
    }

    public static final class style {
        public static final int AppBaseTheme = 2131623936;
        public static final int BaseUnityTheme = 2131623937;
        public static final int GCAlert = 2131623938;
        public static final int GCOverlay = 2131623939;
        public static final int Theme_GGTransparent = 2131623940;
        public static final int Theme_Transparent = 2131623941;
        public static final int UnityThemeSelector = 2131623942;
        public static final int UnityThemeSelector_Translucent = 2131623943;
    }

    public static final class string {
        public static final int ad_des = 2131558400;
        public static final int ad_title = 2131558401;
        public static final int app_name = 2131558402;
        public static final int campaign_available = 2131558403;
        public static final int campaign_error = 2131558404;
        public static final int campaign_found = 2131558405;
        public static final int campaign_progress = 2131558406;
        public static final int campaign_unavailable = 2131558407;
        public static final int collapse_txt = 2131558408;
        public static final int debug_title = 2131558409;
        public static final int default_autoplay_setting = 2131558410;
        public static final int demo_ad_test_type = 2131558411;
        public static final int expand_txt = 2131558412;
        public static final int ga_trackingId = 2131558413;
        public static final int game_view_content_description = 2131558414;
        public static final int gg_integration_error = 2131558415;
        public static final int gg_theme_id_complete_label = 2131558416;
        public static final int gg_theme_id_label = 2131558417;
        public static final int ggpanel = 2131558418;
        public static final int greedygame_jenkins_build = 2131558419;
        public static final int greedygame_sdk_version = 2131558420;
        public static final int image_sdk_version = 2131558421;
        public static final int integration_error_mode = 2131558422;
        public static final int native_units = 2131558423;
        public static final int priority = 2131558424;
        public static final int sdk_version_title = 2131558425;
        public static final int session_id = 2131558426;
        public static final int t = 2131558427;
        public static final int test_mode_title = 2131558428;
        public static final int units_default_downloaded = 2131558429;
        public static final int url_prefix_title = 2131558430;
        public static final int video_autoplay_title = 2131558431;
        public static final int visible_animation_title = 2131558432;
    }

    public static final class raw {
        public static final int notify_prizes = 2131492864;
        public static final int notify_sling = 2131492865;
    }

    public static final class mipmap {
        public static final int ad_logo_img = 2131427328;
        public static final int app_icon = 2131427329;
        public static final int app_icon_round = 2131427330;
        public static final int ic_launcher_background = 2131427331;
        public static final int ic_launcher_foreground = 2131427332;
        public static final int install_bn_normal_bg_img = 2131427333;
        public static final int install_bn_pressed_bg_img = 2131427334;
        public static final int vivo_module_biz_ui_interstitial_detail_bn_normal = 2131427335;
        public static final int vivo_module_biz_ui_interstitial_detail_bn_pressed = 2131427336;
    }

    public static final class layout {
        public static final int activity_ad = 2131361792;
        public static final int banner_ad = 2131361793;
        public static final int debug_window_layout = 2131361794;
        public static final int gg_admob_appinstall = 2131361795;
        public static final int gg_admob_contentad = 2131361796;
        public static final int gg_error_frame = 2131361797;
        public static final int gg_facebook_ad = 2131361798;
        public static final int gg_mopub_ad = 2131361799;
        public static final int gg_uii_layout = 2131361800;
        public static final int gg_uii_stos = 2131361801;
        public static final int item_debug_window = 2131361802;
        public static final int modal_overlay_container = 2131361803;
    }

    public static final class id {
        public static final int ad_choices_container = 2131296256;
        public static final int admob_appinstall = 2131296257;
        public static final int admob_contentad = 2131296258;
        public static final int appContentMedia = 2131296259;
        public static final int appInstallMedia = 2131296260;
        public static final int app_ad_logo = 2131296261;
        public static final int app_bg = 2131296262;
        public static final int app_desc_view = 2131296263;
        public static final int app_icon_view = 2131296264;
        public static final int app_layout = 2131296265;
        public static final int app_title_view = 2131296266;
        public static final int appinstall_close = 2131296267;
        public static final int appinstall_cta = 2131296268;
        public static final int appinstall_desc = 2131296269;
        public static final int appinstall_headline = 2131296270;
        public static final int appinstall_icon = 2131296271;
        public static final int appinstall_image = 2131296272;
        public static final int appinstall_price = 2131296273;
        public static final int appinstall_rating = 2131296274;
        public static final int appinstall_store = 2131296275;
        public static final int banner_ad_logo = 2131296276;
        public static final int banner_bg = 2131296277;
        public static final int banner_btn = 2131296278;
        public static final int banner_desc_view = 2131296279;
        public static final int banner_icon_view = 2131296280;
        public static final int banner_layout = 2131296281;
        public static final int banner_title_view = 2131296282;
        public static final int clearBtn = 2131296283;
        public static final int clearSection = 2131296284;
        public static final int click_container = 2131296285;
        public static final int close = 2131296286;
        public static final int content_closeBtn = 2131296287;
        public static final int contentad_advertiser = 2131296288;
        public static final int contentad_cta = 2131296289;
        public static final int contentad_desc = 2131296290;
        public static final int contentad_headline = 2131296291;
        public static final int contentad_image = 2131296292;
        public static final int contentad_logo = 2131296293;
        public static final int debugList = 2131296294;
        public static final int debugStatus = 2131296295;
        public static final int debugWin = 2131296296;
        public static final int debug_text = 2131296297;
        public static final int debug_title = 2131296298;
        public static final int desc = 2131296299;
        public static final int divider = 2131296300;
        public static final int fpsText = 2131296301;
        public static final int gg_container = 2131296302;
        public static final int gg_container2 = 2131296303;
        public static final int gg_engagement_frame = 2131296304;
        public static final int gg_logo = 2131296305;
        public static final int ggstos_advertiser = 2131296306;
        public static final int ggstos_closeBtn = 2131296307;
        public static final int ggstos_cta = 2131296308;
        public static final int ggstos_desc = 2131296309;
        public static final int ggstos_headline = 2131296310;
        public static final int ggstos_image = 2131296311;
        public static final int ggstos_logo = 2131296312;
        public static final int greedyLogo = 2131296313;
        public static final int img_container = 2131296314;
        public static final int install_btn = 2131296315;
        public static final int labelContainer = 2131296316;
        public static final int largeImgContainer = 2131296317;
        public static final int layoutParent = 2131296318;
        public static final int modal_overlay_container = 2131296319;
        public static final int mopub_ad_icon_img = 2131296320;
        public static final int mopub_ad_main_img = 2131296321;
        public static final int mopub_ad_privacy_information_icon_img = 2131296322;
        public static final int mopub_ad_text = 2131296323;
        public static final int mopub_ad_title = 2131296324;
        public static final int mopub_closeBtn = 2131296325;
        public static final int mopub_cta = 2131296326;
        public static final int native_ad_body = 2131296327;
        public static final int native_ad_call_to_action = 2131296328;
        public static final int native_ad_icon = 2131296329;
        public static final int native_ad_media = 2131296330;
        public static final int native_ad_title = 2131296331;
        public static final int openBtn = 2131296332;
        public static final int refreshBtn = 2131296333;
        public static final int root = 2131296334;
        public static final int sad = 2131296335;
        public static final int sdk_gameVer = 2131296336;
        public static final int sponsored_label = 2131296337;
        public static final int title_container = 2131296338;
        public static final int unitySurfaceView = 2131296339;
    }

    public static final class drawable {
        public static final int bg_detail_btn = 2131230720;
        public static final int bg_install_btn = 2131230721;
        public static final int btn_cta_text_color = 2131230722;
        public static final int btn_style = 2131230723;
        public static final int close_bn_bg_img = 2131230724;
        public static final int default_icon = 2131230725;
        public static final int frame_rounded_shape = 2131230726;
        public static final int gc_overlay_spinner = 2131230727;
        public static final int gg_bookicon = 2131230728;
        public static final int gg_buyicon = 2131230729;
        public static final int gg_downloadicon = 2131230730;
        public static final int gg_installicon = 2131230731;
        public static final int gg_joinicon = 2131230732;
        public static final int gg_knowicon = 2131230733;
        public static final int gg_learnicon = 2131230734;
        public static final int gg_logo = 2131230735;
        public static final int gg_playicon = 2131230736;
        public static final int gg_signinicon = 2131230737;
        public static final int nativead_icon = 2131230738;
        public static final int notify_icon = 2131230739;
        public static final int round_btn = 2131230740;
        public static final int rounded_corners = 2131230741;
        public static final int rounded_cross_btn = 2131230742;
        public static final int spinner_1 = 2131230743;
        public static final int spinner_10 = 2131230744;
        public static final int spinner_11 = 2131230745;
        public static final int spinner_12 = 2131230746;
        public static final int spinner_2 = 2131230747;
        public static final int spinner_3 = 2131230748;
        public static final int spinner_4 = 2131230749;
        public static final int spinner_5 = 2131230750;
        public static final int spinner_6 = 2131230751;
        public static final int spinner_7 = 2131230752;
        public static final int spinner_8 = 2131230753;
        public static final int spinner_9 = 2131230754;
        public static final int unity_static_splash = 2131230755;
    }

    public static final class dimen {
        public static final int gg_buffer_progress_size = 2131165184;
        public static final int gg_video_progress_height = 2131165185;
    }

    public static final class color {
        public static final int campaign_error = 2131099648;
        public static final int campaign_found = 2131099649;
        public static final int campaign_unavailable = 2131099650;
        public static final int debug_campaign_active = 2131099651;
        public static final int debug_campaign_not_available_color = 2131099652;
        public static final int debug_started_color = 2131099653;
        public static final int debug_window_frame = 2131099654;
        public static final int gg_black = 2131099655;
        public static final int gg_darkred = 2131099656;
        public static final int gg_inner_circle = 2131099657;
        public static final int gg_red_color = 2131099658;
        public static final int window_back = 2131099659;
    }

    public static final class bool {
        public static final int ga_autoActivityTracking = 2131034112;
        public static final int ga_reportUncaughtExceptions = 2131034113;
    }

    public static final class attr {
        public static final int minTextSize = 2130968576;
        public static final int precision = 2130968577;
        public static final int sizeToFit = 2130968578;
    }

    public static final class array {
        public static final int autoplay_entries = 2130903040;
        public static final int autoplay_values = 2130903041;
    }

    public static final class animator {
        public static final int gg_fade_in = 2130837504;
        public static final int gg_fade_out = 2130837505;
    }

    public static final class anim {
        public static final int gg_fade_in = 2130771968;
        public static final int gg_fade_out = 2130771969;
        public static final int gg_scale_down = 2130771970;
        public static final int gg_scale_up = 2130771971;
    }
}
