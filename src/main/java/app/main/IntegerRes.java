package app.main;

/**
 * Literal fields are compile-time constants that callers copy into their own code. Values rise in
 * name order with gaps. For example, 2131361806 jumps to 2131361812, so no field here holds
 * 2131361807 through 2131361811.
 */
public final class IntegerRes {
    public static final int abc_config_activityDefaultDur = 2131361792;
    public static final int abc_config_activityShortDur = 2131361793;
    public static final int about_poweredby_text_size = 2131361794;
    public static final int about_us_corners = 2131361795;
    public static final int access_max_length = 2131361796;
    public static final int anim_duration_long = 2131361797;
    public static final int anim_duration_medium = 2131361798;
    public static final int anim_duration_very_long = 2131361799;
    public static final int app_bar_elevation_anim_duration = 2131361800;
    public static final int book_timespent_upperlimit = 2131361801;
    public static final int bottom_sheet_slide_duration = 2131361802;
    public static final int calender_tile_size = 2131361803;
    public static final int cancel_button_image_alpha = 2131361804;
    public static final int column_count = 2131361805;
    public static final int config_tooltipAnimTime = 2131361806;
    public static final int design_snackbar_text_max_lines = 2131361812;
    public static final int design_tab_indicator_anim_duration_ms = 2131361813;
    public static final int google_play_services_version = 2131361814;
    public static final int hide_password_duration = 2131361815;
    public static final int landing_page_satellite_expand_duration = 2131361816;
    public static final int landing_page_satellite_spacing_degree = 2131361817;
    public static final int lecture_schedule_type = 2131361818;
    public static final int link_ic_font_size = 2131361819;
    public static final int link_ic_size = 2131361820;
    public static final int max_line_count_in_help = 2131361821;
    /**
     * These two and vnotes_minimum_position are blank finals set in the static block. They are not
     * constant expressions, so callers load them at run time and cannot use them as switch case
     * labels.
     */
    public static final int message_any_file_type_size_limitation;
    public static final int message_video_size_limitation;
    public static final int mtrl_btn_anim_delay_ms = 2131361824;
    public static final int mtrl_btn_anim_duration_ms = 2131361825;
    public static final int mtrl_chip_anim_duration = 2131361826;
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131361827;
    public static final int no_of_days_attendance_allowed = 2131361828;
    public static final int otp_waiting_time = 2131361829;
    public static final int overall_rating_text_size = 2131361830;
    public static final int register_screen_animation_duration = 2131361831;
    public static final int retry_count_auto_login = 2131361832;
    public static final int saved_video_view_played_count_without_login = 2131361833;
    public static final int screen_size = 2131361834;
    public static final int show_password_duration = 2131361836;
    public static final int status_bar_notification_info_maxnum = 2131361837;
    public static final int template = 2131361838;
    public static final int test_pdf_icon_size = 2131361839;
    public static final int ucrop_progress_loading_anim_time = 2131361840;
    public static final int video_play_online_radius = 2131361841;
    public static final int vnotes_minimum_position;
    public static final int wifi_error_popup_icon_size = 2131361843;
    public static final int wifi_icon_size = 2131361844;

    static {
        // Every blank final must be assigned exactly once in this block, or the class does not
        // compile.
        message_any_file_type_size_limitation = 2131361822;
        message_video_size_limitation = 2131361823;
        vnotes_minimum_position = 2131361842;
    }
}
