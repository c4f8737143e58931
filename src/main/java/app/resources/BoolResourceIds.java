/*
 * Lists identifiers for boolean resources as compile-time int constants numbered upward by one
 * from 2131034112. Each value names a resource, not its true or false setting, so code gets the
 * actual flag by passing the identifier to the platform's resource lookup. Because the constants
 * are inlined into callers at compile time, any renumbering needs those callers rebuilt.
 */
package app.resources;

/**
 * Defines resource identifiers for resources of type 'bool'.
 */
public final class BoolResourceIds {
    /**
     * Values run in declaration order without gaps, so this first entry fixes the base of the
     * block: the thirty-sixth and last, show_highlight_search, is 2131034112 + 35 = 2131034147.
     */
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int default_circle_indicator_centered = 2131034115;
    public static final int default_circle_indicator_snap = 2131034116;
    public static final int default_line_indicator_centered = 2131034117;
    public static final int default_title_indicator_selected_bold = 2131034118;
    public static final int default_underline_indicator_fades = 2131034119;
    /**
     * isRegister keeps its camel-case name; it sits between the default_ and is_ entries and
     * continues the sequence at 2131034120.
     */
    public static final int isRegister = 2131034120;
    public static final int is_auto_login_enabled = 2131034121;
    public static final int is_auto_redirect_to_login_screen = 2131034122;
    public static final int is_copy_paste_enabled = 2131034123;
    public static final int is_debug_enabled = 2131034124;
    public static final int is_dummy_ebook_enable = 2131034125;
    public static final int is_dynamic_test_enable = 2131034126;
    public static final int is_ebook_enable = 2131034127;
    public static final int is_exception_handler_enabled = 2131034128;
    public static final int is_forceful_register = 2131034129;
    public static final int is_help_screen_enabled = 2131034130;
    public static final int is_marketing_analytics_enabled = 2131034131;
    public static final int is_message_enable = 2131034132;
    public static final int is_native_dynamic_test = 2131034133;
    public static final int is_online_enabled = 2131034134;
    public static final int is_performance_enable = 2131034135;
    public static final int is_portrait_mode_enable = 2131034136;
    public static final int is_read_offline_json = 2131034137;
    public static final int is_referal_show = 2131034138;
    public static final int is_show_default_banner = 2131034139;
    public static final int is_show_qr_code_login_screen = 2131034140;
    public static final int is_splash_screen_audio_enable = 2131034141;
    public static final int is_standalone_dynamic_test = 2131034142;
    public static final int is_standalone_ebook = 2131034143;
    public static final int is_subjective_paper_upload_enabled = 2131034144;
    public static final int is_testomania_enable = 2131034145;
    public static final int mtrl_btn_textappearance_all_caps = 2131034146;
    public static final int show_highlight_search = 2131034147;
}
