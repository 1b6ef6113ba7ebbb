package com.google.android.gms.appindexing;

public final class R {
    public static final class attr {
        public static final int circleCrop = 2130772112;
        public static final int imageAspectRatio = 2130772111;
        public static final int imageAspectRatioAdjust = 2130772110;
    }
    public static final class color {
        public static final int common_action_bar_splitter = 2131492917;
        public static final int common_signin_btn_dark_text_default = 2131492922;
        public static final int common_signin_btn_dark_text_disabled = 2131492923;
        public static final int common_signin_btn_dark_text_focused = 2131492924;
        public static final int common_signin_btn_dark_text_pressed = 2131492925;
        public static final int common_signin_btn_default_background = 2131492926;
        public static final int common_signin_btn_light_text_default = 2131492927;
        public static final int common_signin_btn_light_text_disabled = 2131492928;
        public static final int common_signin_btn_light_text_focused = 2131492929;
        public static final int common_signin_btn_light_text_pressed = 2131492930;
        public static final int common_signin_btn_text_dark = 2131493030;
        public static final int common_signin_btn_text_light = 2131493031;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837711;
        public static final int common_ic_googleplayservices = 2130837712;
    }
    public static final class id {
        public static final int adjust_height = 2131558456;
        public static final int adjust_width = 2131558457;
        public static final int none = 2131558421;
        public static final int normal = 2131558425;
        public static final int wrap_content = 2131558476;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131427334;
    }
    public static final class string {
        public static final int auth_google_play_services_client_facebook_display_name = 2131165379;
        public static final int auth_google_play_services_client_google_display_name = 2131165380;
        public static final int common_android_wear_notification_needs_update_text = 2131165197;
        public static final int common_android_wear_update_text = 2131165198;
        public static final int common_android_wear_update_title = 2131165199;
        public static final int common_google_play_services_api_unavailable_text = 2131165200;
        public static final int common_google_play_services_enable_button = 2131165201;
        public static final int common_google_play_services_enable_text = 2131165202;
        public static final int common_google_play_services_enable_title = 2131165203;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131165204;
        public static final int common_google_play_services_install_button = 2131165205;
        public static final int common_google_play_services_install_text_phone = 2131165206;
        public static final int common_google_play_services_install_text_tablet = 2131165207;
        public static final int common_google_play_services_install_title = 2131165208;
        public static final int common_google_play_services_invalid_account_text = 2131165209;
        public static final int common_google_play_services_invalid_account_title = 2131165210;
        public static final int common_google_play_services_needs_enabling_title = 2131165211;
        public static final int common_google_play_services_network_error_text = 2131165212;
        public static final int common_google_play_services_network_error_title = 2131165213;
        public static final int common_google_play_services_notification_needs_update_title = 2131165214;
        public static final int common_google_play_services_notification_ticker = 2131165215;
        public static final int common_google_play_services_sign_in_failed_text = 2131165216;
        public static final int common_google_play_services_sign_in_failed_title = 2131165217;
        public static final int common_google_play_services_unknown_issue = 2131165218;
        public static final int common_google_play_services_unsupported_text = 2131165219;
        public static final int common_google_play_services_unsupported_title = 2131165220;
        public static final int common_google_play_services_update_button = 2131165221;
        public static final int common_google_play_services_update_text = 2131165222;
        public static final int common_google_play_services_update_title = 2131165223;
        public static final int common_google_play_services_updating_text = 2131165224;
        public static final int common_google_play_services_updating_title = 2131165225;
        public static final int common_open_on_phone = 2131165226;
    }
    public static final class styleable {
        public static final int[] LoadingImageView;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;

        static {
            LoadingImageView = new int[]{2130772110, 2130772111, 2130772112};
        }
    }
}
