package jp.co.obraria.app.android.lib.iab.v3;

public final class R {

    public static final class anim {
        public static final int lib_launcher_dialog_enter = 2130968580;
        public static final int lib_launcher_dialog_exit = 2130968581;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837714;
        public static final int lib_launcher_button_download = 2130837857;
        public static final int lib_launcher_button_run = 2130837858;
        public static final int lib_launcher_handle_background = 2130837859;
        public static final int lib_launcher_handle_button = 2130837860;
        public static final int lib_launcher_loading = 2130837861;
        public static final int lib_launcher_transparent_background = 2130838177;
    }

    public static final class id {
        public static final int alarm_desc = 2131623952;
        public static final int lib_gcm_agreement_agree_button = 2131623944;
        public static final int lib_gcm_agreement_decline_button = 2131623943;
        public static final int lib_gcm_agreement_progress = 2131623942;
        public static final int lib_gcm_agreement_webview_agreement = 2131623941;
        public static final int lib_gcm_agreement_webview_frame = 2131623940;
        public static final int lib_launcher_blank = 2131623950;
        public static final int lib_launcher_close_button = 2131623948;
        public static final int lib_launcher_content = 2131623946;
        public static final int lib_launcher_handle = 2131623947;
        public static final int lib_launcher_listview = 2131623949;
        public static final int lib_launcher_row_item = 2131623951;
        public static final int lib_launcher_slidingdrawer = 2131623945;
        public static final int toggle_alarm = 2131623953;
    }

    public static final class layout {
        public static final int lib_gcm_agreement_dialog = 2130903045;
        public static final int lib_launcher_main = 2130903046;
        public static final int lib_launcher_row = 2130903047;
        public static final int row = 2130903050;
    }

    public static final class string {
        public static final int LIB_GCM_DIALOG_AGREE = 2131165209;
        public static final int LIB_GCM_DIALOG_DECLINE = 2131165210;
        public static final int LIB_GCM_DIALOG_TITLE = 2131165208;
        public static final int LIB_GCM_GOOGLE_ACCOUNT_MISSING_INFO = 2131165194;
        public static final int LIB_GCM_PREF_CATEGORY1_TITLE = 2131165184;
        public static final int LIB_GCM_PREF_CATEGORY2_TITLE = 2131165187;
        public static final int LIB_GCM_PREF_CATEGORY3_TITLE = 2131165195;
        public static final int LIB_GCM_PREF_KEY_DOES_INCLUDE_SANDBOX = 2131165200;
        public static final int LIB_GCM_PREF_KEY_DOES_INCLUDE_SANDBOX_SUMMARY_FALSE = 2131165202;
        public static final int LIB_GCM_PREF_KEY_DOES_INCLUDE_SANDBOX_SUMMARY_TURE = 2131165201;
        public static final int LIB_GCM_PREF_KEY_DOES_INCLUDE_SANDBOX_TITLE = 2131165203;
        public static final int LIB_GCM_PREF_KEY_IS_NORMAL = 2131165204;
        public static final int LIB_GCM_PREF_KEY_IS_NORMAL_SUMMARY_FALSE = 2131165206;
        public static final int LIB_GCM_PREF_KEY_IS_NORMAL_SUMMARY_TURE = 2131165205;
        public static final int LIB_GCM_PREF_KEY_IS_NORMAL_TITLE = 2131165207;
        public static final int LIB_GCM_PREF_KEY_IS_TESTING = 2131165196;
        public static final int LIB_GCM_PREF_KEY_IS_TESTING_SUMMARY_FALSE = 2131165198;
        public static final int LIB_GCM_PREF_KEY_IS_TESTING_SUMMARY_TURE = 2131165197;
        public static final int LIB_GCM_PREF_KEY_IS_TESTING_TITLE = 2131165199;
        public static final int LIB_GCM_PREF_KEY_WILLPLAYSOUND = 2131165188;
        public static final int LIB_GCM_PREF_KEY_WILLPLAYSOUND_SUMMARY = 2131165189;
        public static final int LIB_GCM_PREF_KEY_WILLPLAYSOUND_TITLE = 2131165190;
        public static final int LIB_GCM_PREF_KEY_WILLSENDNOTIFICATION = 2131165185;
        public static final int LIB_GCM_PREF_KEY_WILLSENDNOTIFICATION_TITLE = 2131165186;
        public static final int LIB_GCM_PREF_KEY_WILLVIBRATE = 2131165191;
        public static final int LIB_GCM_PREF_KEY_WILLVIBRATE_SUMMARY = 2131165192;
        public static final int LIB_GCM_PREF_KEY_WILLVIBRATE_TITLE = 2131165193;
        public static final int LIB_GCM_SENDERID = 2131165211;
        public static final int app_name = 2131165216;
        public static final int lib_checkbox_message = 2131165214;
        public static final int lib_launcher_blank_message = 2131165213;
        public static final int lib_launcher_close_button_text = 2131165212;
        public static final int lib_toggle_button = 2131165215;
    }

    public static final class style {
        public static final int Animation_SlideInDialog = 2131230721;
        public static final int AppBaseTheme = 2131230724;
        public static final int AppTheme = 2131230725;
        public static final int Launcher_Dialog = 2131230720;
        public static final int Launcher_Dialog_Handle = 2131230722;
        public static final int Launcher_Dialog_Handle_Button = 2131230723;
    }

    public static final class xml {
        public static final int lib_gcm_prefs = 2131034112;
    }
}
