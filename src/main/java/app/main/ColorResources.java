/*
 * Holds a flat table of 614 named int identifiers, one public static final field per color entry,
 * for other code to use in place of bare numbers. Each value lies between 0x7f060000 and
 * 0x7f0602b0, and the values rise strictly from the first field to the last, so no two fields
 * share one. Most fields get their value in the declaration, which makes them compile-time
 * constants that javac copies into every class that reads them. The other 25 are declared blank
 * and get their value only in the static initializer at the bottom. Reads of those 25 go through
 * this class at run time, after it has been initialized. The class has no methods and no mutable
 * state; it is only read.
 */
package app.main;

/**
 * Every member is static, so callers reach the values through the class name; final on the class
 * only blocks subclassing. Because each value is larger than the one declared before it, an
 * equality test on two of these ids tells entries apart. A new field keeps that property only if
 * its number is not already taken. To keep the rising order as well, its number must also fall
 * between its neighbours' values.
 */
public final class ColorResources {
    /**
     * This is the lowest value in the table. As a decimal int, 0x7f060000 is 127 × 16,777,216 + 6
     * × 65,536 = 2,130,706,432 + 393,216 = 2,131,099,648. The leading byte 0x7f is below 0x80, so
     * this and every later value is positive and stays under Integer.MAX_VALUE (2,147,483,647). As
     * a constant expression it is inlined into the classes that read it, so changing the number
     * here also needs those classes rebuilt.
     */
    public static final int CreateNewAccount_button_color = 0x7f060000;
    /**
     * A base name and its _pressed counterpart sit on neighbouring values, here 0x7f060000 and
     * 0x7f060001, one apart. The same holds for the later pairs that are written next to each
     * other.
     */
    public static final int CreateNewAccount_button_color_pressed = 0x7f060001;
    public static final int FVT_background = 0x7f060002;
    public static final int FVT_divider = 0x7f060003;
    public static final int FVT_header = 0x7f060004;
    /**
     * The three aa_child_ entries take 0x7f060005, 0x7f060006 and 0x7f060007. They continue the
     * run from 0x7f060000 with no number skipped.
     */
    public static final int aa_child_AvEOM = 0x7f060005;
    public static final int aa_child_Eol_Eoc = 0x7f060006;
    public static final int aa_child_attendence = 0x7f060007;
    /**
     * The abc_ prefixed run climbs one at a time from 0x7f060008 to 0x7f06001f with no hole. Its
     * count follows from its ends: 0x1f − 0x08 + 1 = 31 − 8 + 1 = 24 fields.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060008;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060009;
    public static final int abc_btn_colored_borderless_text_material = 0x7f06000a;
    public static final int abc_btn_colored_text_material = 0x7f06000b;
    public static final int abc_color_highlight_material = 0x7f06000c;
    public static final int abc_hint_foreground_material_dark = 0x7f06000d;
    public static final int abc_hint_foreground_material_light = 0x7f06000e;
    public static final int abc_input_method_navigation_guard = 0x7f06000f;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f060010;
    public static final int abc_primary_text_disable_only_material_light = 0x7f060011;
    public static final int abc_primary_text_material_dark = 0x7f060012;
    public static final int abc_primary_text_material_light = 0x7f060013;
    public static final int abc_search_url_text = 0x7f060014;
    public static final int abc_search_url_text_normal = 0x7f060015;
    public static final int abc_search_url_text_pressed = 0x7f060016;
    public static final int abc_search_url_text_selected = 0x7f060017;
    public static final int abc_secondary_text_material_dark = 0x7f060018;
    public static final int abc_secondary_text_material_light = 0x7f060019;
    public static final int abc_tint_btn_checkable = 0x7f06001a;
    public static final int abc_tint_default = 0x7f06001b;
    public static final int abc_tint_edittext = 0x7f06001c;
    public static final int abc_tint_seek_thumb = 0x7f06001d;
    public static final int abc_tint_spinner = 0x7f06001e;
    public static final int abc_tint_switch_track = 0x7f06001f;
    /**
     * The run without holes that began at 0x7f060000 carries on to admin_setting_bg at 0x7f060024.
     * That makes thirty-seven consecutive values before the first blank final breaks the pattern
     * of inline initializers.
     */
    public static final int about_text_color = 0x7f060020;
    public static final int accent_material_dark = 0x7f060021;
    public static final int accent_material_light = 0x7f060022;
    public static final int action_bar_button_pressed = 0x7f060023;
    public static final int admin_setting_bg = 0x7f060024;
    /**
     * Declared blank, this field receives 0x7f060025 once in the static initializer, between
     * admin_setting_bg (0x7f060024) and app_store_statusbar (0x7f060027). Since its value is not
     * part of the declaration, it is not a constant variable. Readers fetch it at run time, which
     * first triggers this class's initialization. It also cannot appear as a switch case label or
     * as an annotation element value.
     */
    public static final int all_selection_color;
    /**
     * No field holds 0x7f060026, so the step from all_selection_color to this field is two rather
     * than one.
     */
    public static final int app_store_statusbar = 0x7f060027;
    public static final int apptheme_color = 0x7f060028;
    /**
     * This blank final is set to 0x7f060029 in the static block. That slots it between
     * apptheme_color (0x7f060028) and attendence_summary__list_item_select (0x7f06002a), so the
     * rising order holds even though the number is written far below.
     */
    public static final int attachment_icon_color;
    public static final int attendence_summary__list_item_select = 0x7f06002a;
    public static final int attendence_summary_listcolor = 0x7f06002b;
    /**
     * Values jump from 0x7f06002b just before this field to 0x7f060034 here. The eight numbers
     * 0x2c through 0x33 have no field. The ids therefore do not form a dense index, and adding one
     * to an id does not always give another declared id.
     */
    public static final int back_button_pressed_blue = 0x7f060034;
    public static final int background_floating_material_dark = 0x7f060035;
    public static final int background_floating_material_light = 0x7f060036;
    public static final int background_material_dark = 0x7f060037;
    public static final int background_material_light = 0x7f060038;
    public static final int bag_statusbar = 0x7f060039;
    public static final int biology = 0x7f06003a;
    /**
     * This blank final gets 0x7f06003b in the static block. black_tint next is 0x7f06003d, so
     * 0x7f06003c is left without a field.
     */
    public static final int black;
    public static final int black_tint = 0x7f06003d;
    public static final int blue = 0x7f06003e;
    /**
     * Another hole follows: blue is 0x7f06003e and this field is 0x7f06004c, so thirteen numbers
     * (0x3f through 0x4b) are unnamed. Smaller holes of one to three numbers follow before
     * button_material_dark.
     */
    public static final int book_shelf_header_color = 0x7f06004c;
    public static final int book_shelf_header_pressed_color = 0x7f06004d;
    public static final int book_shelf_tab_non_selected = 0x7f06004f;
    public static final int bottompanel = 0x7f060052;
    public static final int bright_foreground_disabled_material_dark = 0x7f060053;
    public static final int bright_foreground_disabled_material_light = 0x7f060054;
    public static final int bright_foreground_inverse_material_dark = 0x7f060055;
    public static final int bright_foreground_inverse_material_light = 0x7f060056;
    public static final int bright_foreground_material_dark = 0x7f060057;
    public static final int bright_foreground_material_light = 0x7f060058;
    public static final int browser_actions_bg_grey = 0x7f060059;
    public static final int browser_actions_divider_color = 0x7f06005a;
    public static final int browser_actions_text_color = 0x7f06005b;
    public static final int browser_actions_title_color = 0x7f06005c;
    /**
     * This field is 0x7f06005e, after 0x7f06005c two fields up, so 0x5d has no field. The _dark
     * and _light pair then differ by exactly one.
     */
    public static final int button_material_dark = 0x7f06005e;
    public static final int button_material_light = 0x7f06005f;
    public static final int button_orange = 0x7f060061;
    public static final int calendar_background = 0x7f060063;
    public static final int calendar_background_color = 0x7f060064;
    public static final int calender_icon_color = 0x7f060065;
    public static final int calender_statusbar = 0x7f060066;
    public static final int calendericon = 0x7f060067;
    public static final int calenderselect = 0x7f060068;
    public static final int cancel_button_pressed = 0x7f060069;
    public static final int card = 0x7f06006b;
    public static final int cardsubtitle = 0x7f06006c;
    public static final int cardtitle = 0x7f06006d;
    public static final int cardview_dark_background = 0x7f06006e;
    public static final int cardview_light_background = 0x7f06006f;
    public static final int cardview_shadow_end_color = 0x7f060070;
    public static final int cardview_shadow_start_color = 0x7f060071;
    public static final int category_back_button = 0x7f060072;
    public static final int category_list_focused = 0x7f060073;
    public static final int category_list_pressed = 0x7f060074;
    public static final int category_list_primary = 0x7f060075;
    public static final int category_statusbar = 0x7f060076;
    public static final int change_password_button_pressed = 0x7f060077;
    public static final int change_password_primary = 0x7f060078;
    public static final int chapter_color = 0x7f060079;
    public static final int chemistry = 0x7f06007a;
    public static final int class_schedule_content_color = 0x7f06007b;
    public static final int class_schedule_content_header_color = 0x7f06007c;
    public static final int class_schedule_date_color = 0x7f06007d;
    public static final int class_schedule_header = 0x7f06007e;
    public static final int class_schedule_middle_bar = 0x7f06007f;
    public static final int collaboration = 0x7f060080;
    /**
     * These three mixed-case names take 0x7f060081, 0x7f060082 and 0x7f060083. They follow
     * collaboration at 0x7f060080 and come just before the com_ prefixed run, with no hole on
     * either side.
     */
    public static final int colorAccent = 0x7f060081;
    public static final int colorPrimary = 0x7f060082;
    public static final int colorPrimaryDark = 0x7f060083;
    /**
     * The com_ prefixed run covers 0x7f060084 through 0x7f060098 without a hole. That is 0x98 −
     * 0x84 + 1 = 152 − 132 + 1 = 21 fields, counting com_smart_login_code at its end.
     */
    public static final int com_facebook_blue = 0x7f060084;
    public static final int com_facebook_button_background_color = 0x7f060085;
    public static final int com_facebook_button_background_color_disabled = 0x7f060086;
    public static final int com_facebook_button_background_color_focused = 0x7f060087;
    public static final int com_facebook_button_background_color_focused_disabled = 0x7f060088;
    public static final int com_facebook_button_background_color_pressed = 0x7f060089;
    public static final int com_facebook_button_background_color_selected = 0x7f06008a;
    public static final int com_facebook_button_border_color_focused = 0x7f06008b;
    public static final int com_facebook_button_login_background_color = 0x7f06008c;
    public static final int com_facebook_button_login_silver_background_color = 0x7f06008d;
    public static final int com_facebook_button_login_silver_background_color_pressed = 0x7f06008e;
    public static final int com_facebook_button_send_background_color = 0x7f06008f;
    public static final int com_facebook_button_send_background_color_pressed = 0x7f060090;
    public static final int com_facebook_button_text_color = 0x7f060091;
    public static final int com_facebook_device_auth_text = 0x7f060092;
    public static final int com_facebook_likeboxcountview_border_color = 0x7f060093;
    public static final int com_facebook_likeboxcountview_text_color = 0x7f060094;
    public static final int com_facebook_likeview_text_color = 0x7f060095;
    public static final int com_facebook_messenger_blue = 0x7f060096;
    public static final int com_facebook_send_button_text_color = 0x7f060097;
    public static final int com_smart_login_code = 0x7f060098;
    /**
     * The common_ prefixed run follows directly from 0x7f060099 to 0x7f0600a3. That gives 0xa3 −
     * 0x99 + 1 = 11 fields, with _dark and _light groups of five each plus one tint entry.
     */
    public static final int common_google_signin_btn_text_dark = 0x7f060099;
    public static final int common_google_signin_btn_text_dark_default = 0x7f06009a;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f06009b;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f06009c;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f06009d;
    public static final int common_google_signin_btn_text_light = 0x7f06009e;
    public static final int common_google_signin_btn_text_light_default = 0x7f06009f;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f0600a0;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0600a1;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f0600a2;
    public static final int common_google_signin_btn_tint = 0x7f0600a3;
    /**
     * The comparision_ entries take 0x7f0600a4 through 0x7f0600a7, continuing the run without
     * holes that started at the com_ group.
     */
    public static final int comparision_me_legend = 0x7f0600a4;
    public static final int comparision_me_line = 0x7f0600a5;
    public static final int comparision_overall_legend = 0x7f0600a6;
    public static final int comparision_overall_line = 0x7f0600a7;
    public static final int complete_state_selector = 0x7f0600a8;
    public static final int completed = 0x7f0600a9;
    public static final int content_setting_statusbar = 0x7f0600aa;
    public static final int course_category_pressed = 0x7f0600ab;
    public static final int course_change_icon_color = 0x7f0600ac;
    public static final int course_header_tab_text_color = 0x7f0600ad;
    public static final int course_lesson_plan_details_icon_location = 0x7f0600ae;
    public static final int course_main_list_item_color = 0x7f0600af;
    public static final int course_selection_action_bar = 0x7f0600b0;
    public static final int course_selection_header = 0x7f0600b1;
    public static final int course_structure_header = 0x7f0600b2;
    public static final int course_structure_list_chapter_dark_color = 0x7f0600b3;
    public static final int course_structure_list_sub_topic_color = 0x7f0600b4;
    public static final int course_test_statusbar = 0x7f0600b5;
    public static final int course_validity_text_color = 0x7f0600b6;
    public static final int course_video_statusbar = 0x7f0600b7;
    public static final int curriculam_expand_text_pressed = 0x7f0600b8;
    public static final int curriculam_tree_text_color = 0x7f0600b9;
    /**
     * This blank final gets 0x7f0600ba in the static block, between curriculam_tree_text_color
     * (0x7f0600b9) and curriculum_tab_non_selected (0x7f0600bb). Any change to that assignment
     * must stay between those two numbers, or the strictly rising order of the table breaks.
     */
    public static final int curriculam_tree_text_dark_color;
    public static final int curriculum_tab_non_selected = 0x7f0600bb;
    public static final int curriculum_tab_selected = 0x7f0600bc;
    public static final int curriculum_tab_selected_text_color = 0x7f0600bd;
    public static final int custom_schedule_card_color = 0x7f0600be;
    public static final int custom_schedule_statusbar = 0x7f0600bf;
    public static final int dark_gray_color = 0x7f0600c0;
    public static final int darkgrey = 0x7f0600c1;
    /**
     * After darkgrey at 0x7f0600c1 the values jump to 0x7f0600cb. The nine numbers 0xc2 through
     * 0xca have no field.
     */
    public static final int delete_button_color = 0x7f0600cb;
    public static final int delete_button_color_background = 0x7f0600cc;
    public static final int design_bottom_navigation_shadow_color = 0x7f0600cd;
    public static final int design_default_color_primary = 0x7f0600ce;
    public static final int design_default_color_primary_dark = 0x7f0600cf;
    public static final int design_error = 0x7f0600d0;
    public static final int design_fab_shadow_end_color = 0x7f0600d1;
    public static final int design_fab_shadow_mid_color = 0x7f0600d2;
    public static final int design_fab_shadow_start_color = 0x7f0600d3;
    public static final int design_fab_stroke_end_inner_color = 0x7f0600d4;
    public static final int design_fab_stroke_end_outer_color = 0x7f0600d5;
    public static final int design_fab_stroke_top_inner_color = 0x7f0600d6;
    public static final int design_fab_stroke_top_outer_color = 0x7f0600d7;
    public static final int design_snackbar_background_color = 0x7f0600d8;
    public static final int design_tint_password_toggle = 0x7f0600d9;
    /**
     * This blank final gets 0x7f0600da, filling the single slot between
     * design_tint_password_toggle (0x7f0600d9) and dim_foreground_disabled_material_dark
     * (0x7f0600db).
     */
    public static final int dim_container_color;
    public static final int dim_foreground_disabled_material_dark = 0x7f0600db;
    public static final int dim_foreground_disabled_material_light = 0x7f0600dc;
    public static final int dim_foreground_material_dark = 0x7f0600dd;
    public static final int dim_foreground_material_light = 0x7f0600de;
    public static final int dimwhite = 0x7f0600df;
    public static final int download_button_color = 0x7f0600e1;
    public static final int download_button_color_background = 0x7f0600e2;
    /**
     * The dyn_ run is contiguous from 0x7f0600e3 to 0x7f0600fa. That is 0xfa − 0xe3 + 1 = 250 −
     * 227 + 1 = 24 fields, each one above the last.
     */
    public static final int dyn_back_color = 0x7f0600e3;
    public static final int dyn_dashboard_play_buy = 0x7f0600e4;
    public static final int dyn_dashboard_play_buy_pressed = 0x7f0600e5;
    public static final int dyn_expired_color = 0x7f0600e6;
    public static final int dyn_fab_color = 0x7f0600e7;
    public static final int dyn_fab_pressed = 0x7f0600e8;
    public static final int dyn_filter_by_text = 0x7f0600e9;
    public static final int dyn_filter_panel = 0x7f0600ea;
    public static final int dyn_filter_text = 0x7f0600eb;
    public static final int dyn_filter_yellow = 0x7f0600ec;
    public static final int dyn_gray_line = 0x7f0600ed;
    public static final int dyn_header_color = 0x7f0600ee;
    public static final int dyn_new_color = 0x7f0600ef;
    public static final int dyn_orange_line = 0x7f0600f0;
    public static final int dyn_question_text = 0x7f0600f1;
    public static final int dyn_report_back_color = 0x7f0600f2;
    public static final int dyn_report_progress_back_color = 0x7f0600f3;
    public static final int dyn_resume_test_msg_2 = 0x7f0600f4;
    public static final int dyn_sample_paper = 0x7f0600f5;
    public static final int dyn_solution_color = 0x7f0600f6;
    public static final int dyn_tablet_icon_color = 0x7f0600f7;
    public static final int dyn_test_list_title_color = 0x7f0600f8;
    public static final int dyn_title_color = 0x7f0600f9;
    public static final int dyn_view_more = 0x7f0600fa;
    public static final int dyn_view_report = 0x7f0600fb;
    public static final int dynamic_test_mark_for_reiew_text_color = 0x7f0600fc;
    public static final int dynamic_test_statusbar = 0x7f0600fd;
    public static final int dynamic_text_button_pressed_color = 0x7f0600fe;
    /**
     * dynatest at 0x7f0600ff is the last value under 0x7f060100. The next field crosses that
     * boundary, and the numbers keep rising by one, from 255 to 256 in the low part.
     */
    public static final int dynatest = 0x7f0600ff;
    public static final int error_color_material_dark = 0x7f060100;
    public static final int error_color_material_light = 0x7f060101;
    public static final int error_state_selector = 0x7f060102;
    public static final int fab_action_button_pressed = 0x7f060103;
    public static final int fab_action_button_primary = 0x7f060104;
    public static final int fab_qr_scanner_pressed = 0x7f060105;
    public static final int fab_qr_scanner_primary = 0x7f060106;
    public static final int feature_indicator_selected = 0x7f060107;
    public static final int feature_indicator_unselected = 0x7f060108;
    public static final int floating_action_button_color = 0x7f060109;
    public static final int foreground_material_dark = 0x7f06010a;
    public static final int foreground_material_light = 0x7f06010b;
    public static final int forgot_password_text_color = 0x7f06010c;
    public static final int free_memory_color = 0x7f06010d;
    public static final int french = 0x7f06010e;
    public static final int full_screen_button_color = 0x7f06010f;
    public static final int good_progress_color = 0x7f060110;
    /**
     * This blank final gets 0x7f060111, between good_progress_color (0x7f060110) and gray_858585
     * (0x7f060112). The fields whose names end in hex-like digits hold values set only by their
     * initializers, not by those digits: gray_858585 is 0x7f060112.
     */
    public static final int gray;
    public static final int gray_858585 = 0x7f060112;
    public static final int gray_dee1e3 = 0x7f060113;
    public static final int grey = 0x7f060116;
    public static final int groups = 0x7f060119;
    public static final int highlighted_text_material_dark = 0x7f06011a;
    public static final int highlighted_text_material_light = 0x7f06011b;
    public static final int homeheader = 0x7f06011c;
    public static final int homepage_statusbar = 0x7f06011d;
    public static final int idle_state_selector = 0x7f06011f;
    /**
     * The landing_ and landingpage_ entries run from 0x7f060121 to 0x7f060138 without a hole. That
     * is 0x138 − 0x121 + 1 = 312 − 289 + 1 = 24 fields.
     */
    public static final int landing_back_button = 0x7f060121;
    public static final int landing_course_header_pressed = 0x7f060122;
    public static final int landing_course_header_primary = 0x7f060123;
    public static final int landing_date_text_color = 0x7f060124;
    public static final int landing_dynamic_test_color = 0x7f060125;
    public static final int landing_header_color = 0x7f060126;
    public static final int landing_header_pressed = 0x7f060127;
    public static final int landing_leftpanel = 0x7f060128;
    public static final int landing_mtclassroom_sub_header_color = 0x7f060129;
    public static final int landing_page_actionbar_color = 0x7f06012a;
    public static final int landing_page_focus_color = 0x7f06012b;
    public static final int landing_page_groups_color = 0x7f06012c;
    public static final int landing_page_lessonplan_background = 0x7f06012d;
    public static final int landing_page_mobile_header_color = 0x7f06012e;
    public static final int landing_page_mybag_color = 0x7f06012f;
    public static final int landing_page_mylearning_color = 0x7f060130;
    public static final int landing_page_non_selection_tab_color = 0x7f060131;
    public static final int landing_page_performance_color = 0x7f060132;
    public static final int landing_page_selected_tab_color = 0x7f060133;
    public static final int landing_page_studentteacher_color = 0x7f060134;
    public static final int landing_satellite_main_background = 0x7f060135;
    public static final int landingpage_selected_date_lable_color = 0x7f060136;
    public static final int landingpage_switch_off = 0x7f060137;
    public static final int landingpage_switch_on = 0x7f060138;
    public static final int leftpanel = 0x7f060139;
    public static final int legend = 0x7f06013a;
    public static final int light_green = 0x7f06013b;
    public static final int light_grey = 0x7f06013c;
    /**
     * After light_grey at 0x7f06013c, three numbers (0x13d through 0x13f) are skipped. The login_
     * run then fills 0x7f060140 through 0x7f060148, nine fields in a row.
     */
    public static final int login_button_color = 0x7f060140;
    public static final int login_button_pressed_color = 0x7f060141;
    public static final int login_focused = 0x7f060142;
    public static final int login_page_text_color = 0x7f060143;
    public static final int login_powered_by_color = 0x7f060144;
    public static final int login_primary = 0x7f060145;
    public static final int login_primary_pressed = 0x7f060146;
    public static final int login_template2_box_border_color = 0x7f060147;
    public static final int login_template2_box_color = 0x7f060148;
    /**
     * The material_ run takes 0x7f060149 to 0x7f060155, thirteen consecutive values (0x155 − 0x149
     * + 1 = 341 − 329 + 1).
     */
    public static final int material_blue_500 = 0x7f060149;
    public static final int material_blue_grey_800 = 0x7f06014a;
    public static final int material_blue_grey_900 = 0x7f06014b;
    public static final int material_blue_grey_950 = 0x7f06014c;
    public static final int material_deep_teal_200 = 0x7f06014d;
    public static final int material_deep_teal_500 = 0x7f06014e;
    public static final int material_grey_100 = 0x7f06014f;
    public static final int material_grey_300 = 0x7f060150;
    public static final int material_grey_50 = 0x7f060151;
    public static final int material_grey_600 = 0x7f060152;
    public static final int material_grey_800 = 0x7f060153;
    public static final int material_grey_850 = 0x7f060154;
    public static final int material_grey_900 = 0x7f060155;
    public static final int maths = 0x7f060156;
    public static final int messagae_list_back_color = 0x7f060157;
    /**
     * These are three blank finals in a row. The static block assigns them 0x7f060158, 0x7f060159
     * and 0x7f06015a, consecutive with messagae_list_back_color (0x7f060157) before and
     * message_month_tab_color (0x7f06015b) after.
     */
    public static final int message_assignment_color;
    public static final int message_header_color;
    public static final int message_header_pressed_color;
    public static final int message_month_tab_color = 0x7f06015b;
    public static final int mlanding_blue_background = 0x7f06015c;
    public static final int mlanding_body_background = 0x7f06015d;
    public static final int mlanding_card_color = 0x7f06015e;
    public static final int mlanding_card_shadow = 0x7f06015f;
    public static final int mlanding_card_subtitle = 0x7f060160;
    public static final int mlanding_card_subtitle_disabled = 0x7f060161;
    public static final int mlanding_card_title = 0x7f060162;
    public static final int mlanding_card_title_disabled = 0x7f060163;
    public static final int mlanding_mySchedule_text = 0x7f060164;
    public static final int mobile_bookshelf_open_archive_divider = 0x7f060165;
    public static final int mobile_bookshelf_open_archive_normal = 0x7f060166;
    public static final int mobile_bookshelf_open_archive_pressed = 0x7f060167;
    public static final int mobile_course_selection_statusbar = 0x7f060168;
    public static final int module_color = 0x7f06016b;
    /**
     * This blank final gets 0x7f06016c in the static block, between module_color (0x7f06016b) and
     * the first mtrl_ field (0x7f06016d).
     */
    public static final int month_year_picker_color;
    /**
     * The mtrl_ run fills 0x7f06016d through 0x7f060186 with no hole. That is 0x186 − 0x16d + 1 =
     * 390 − 365 + 1 = 26 fields.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 0x7f06016d;
    public static final int mtrl_bottom_nav_item_tint = 0x7f06016e;
    public static final int mtrl_btn_bg_color_disabled = 0x7f06016f;
    public static final int mtrl_btn_bg_color_selector = 0x7f060170;
    public static final int mtrl_btn_ripple_color = 0x7f060171;
    public static final int mtrl_btn_stroke_color_selector = 0x7f060172;
    public static final int mtrl_btn_text_btn_ripple_color = 0x7f060173;
    public static final int mtrl_btn_text_color_disabled = 0x7f060174;
    public static final int mtrl_btn_text_color_selector = 0x7f060175;
    public static final int mtrl_btn_transparent_bg_color = 0x7f060176;
    public static final int mtrl_chip_background_color = 0x7f060177;
    public static final int mtrl_chip_close_icon_tint = 0x7f060178;
    public static final int mtrl_chip_ripple_color = 0x7f060179;
    public static final int mtrl_chip_text_color = 0x7f06017a;
    public static final int mtrl_fab_ripple_color = 0x7f06017b;
    public static final int mtrl_scrim_color = 0x7f06017c;
    public static final int mtrl_tabs_colored_ripple_color = 0x7f06017d;
    public static final int mtrl_tabs_icon_color_selector = 0x7f06017e;
    public static final int mtrl_tabs_icon_color_selector_colored = 0x7f06017f;
    public static final int mtrl_tabs_legacy_text_color_selector = 0x7f060180;
    public static final int mtrl_tabs_ripple_color = 0x7f060181;
    public static final int mtrl_text_btn_text_color_selector = 0x7f060182;
    public static final int mtrl_textinput_default_box_stroke_color = 0x7f060183;
    public static final int mtrl_textinput_disabled_color = 0x7f060184;
    public static final int mtrl_textinput_filled_box_default_background_color = 0x7f060185;
    public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f060186;
    public static final int mybag = 0x7f060187;
    public static final int mycurriculum = 0x7f060188;
    public static final int mycurriheader = 0x7f060189;
    public static final int myschheader = 0x7f06018a;
    public static final int need_to_improve_color = 0x7f06018b;
    public static final int neutral_color = 0x7f06018c;
    public static final int new_highlight_count_bg = 0x7f06018d;
    public static final int nnf_dark_separator_color = 0x7f06018e;
    public static final int nnf_light_separator_color = 0x7f06018f;
    public static final int no_data_icon_color = 0x7f060190;
    public static final int no_internet_enable_botton_color_primary = 0x7f060191;
    public static final int no_internet_enable_botton_color_secondary = 0x7f060192;
    public static final int normal_state_selector = 0x7f060193;
    public static final int notes_back_color = 0x7f060195;
    public static final int notificatin_btn_color_pressed = 0x7f060196;
    public static final int notification_action_color_filter = 0x7f060197;
    public static final int notification_icon_bg_color = 0x7f060198;
    public static final int notification_material_background_media_default_color = 0x7f060199;
    /**
     * This pair is blank and assigned 0x7f06019a and 0x7f06019b in the static block. The online_
     * pair a few fields below is initialized in place at 0x7f0601a0 and 0x7f0601a1. As a result,
     * readers get these two at run time but get the online_ pair inlined at compile time.
     */
    public static final int offline_color;
    public static final int offline_pressed_color;
    public static final int omr_clear_colour_disabled = 0x7f06019c;
    public static final int omr_divider_light_pink = 0x7f06019d;
    public static final int omr_pink_color = 0x7f06019e;
    public static final int omr_progress_color = 0x7f06019f;
    public static final int online_color = 0x7f0601a0;
    public static final int online_pressed_color = 0x7f0601a1;
    public static final int orange_dark = 0x7f0601a3;
    public static final int otp_blue_color_disable = 0x7f0601a4;
    public static final int otp_blue_color_enable = 0x7f0601a5;
    public static final int otp_done_color = 0x7f0601a6;
    public static final int pause_state_selector = 0x7f0601a8;
    /**
     * The performance_ run fills 0x7f0601aa through 0x7f0601c1 without a hole. That is 0x1c1 −
     * 0x1aa + 1 = 449 − 426 + 1 = 24 fields.
     */
    public static final int performance = 0x7f0601aa;
    public static final int performance_av_progress_color = 0x7f0601ab;
    public static final int performance_border_color = 0x7f0601ac;
    public static final int performance_cancel_text_color = 0x7f0601ad;
    public static final int performance_fab_color = 0x7f0601ae;
    public static final int performance_fab_pressed_color = 0x7f0601af;
    public static final int performance_filter_by = 0x7f0601b0;
    public static final int performance_filter_non_selected_text = 0x7f0601b1;
    public static final int performance_filter_selected_text = 0x7f0601b2;
    public static final int performance_filter_subject_back_color = 0x7f0601b3;
    public static final int performance_header_color = 0x7f0601b4;
    public static final int performance_header_color_before_animation = 0x7f0601b5;
    public static final int performance_header_pressed_color = 0x7f0601b6;
    public static final int performance_main_tab_after_animation = 0x7f0601b7;
    public static final int performance_main_tab_before_animation = 0x7f0601b8;
    public static final int performance_middle_color = 0x7f0601b9;
    public static final int performance_statusbar = 0x7f0601ba;
    public static final int performance_sumbit_back_color = 0x7f0601bb;
    public static final int performance_tab_color = 0x7f0601bc;
    public static final int performance_tab_selected_color = 0x7f0601bd;
    public static final int performance_tab_text_color = 0x7f0601be;
    public static final int performance_test_item_date_color = 0x7f0601bf;
    public static final int performance_test_name_color = 0x7f0601c0;
    public static final int performance_test_progress_color = 0x7f0601c1;
    public static final int physics = 0x7f0601c2;
    public static final int planned = 0x7f0601c3;
    /**
     * This blank final gets 0x7f0601c4 in the static block. primary_dark_material_dark follows at
     * 0x7f0601c6, leaving 0x7f0601c5 without a field.
     */
    public static final int play_button_color;
    public static final int primary_dark_material_dark = 0x7f0601c6;
    public static final int primary_dark_material_light = 0x7f0601c7;
    public static final int primary_material_dark = 0x7f0601c8;
    public static final int primary_material_light = 0x7f0601c9;
    public static final int primary_text_default_material_dark = 0x7f0601ca;
    public static final int primary_text_default_material_light = 0x7f0601cb;
    public static final int primary_text_disabled_material_dark = 0x7f0601cc;
    public static final int primary_text_disabled_material_light = 0x7f0601cd;
    public static final int progress_background_color = 0x7f0601cf;
    public static final int progress_color = 0x7f0601d0;
    public static final int progress_end = 0x7f0601d1;
    public static final int progress_start = 0x7f0601d2;
    public static final int progress_test_background_color = 0x7f0601d3;
    public static final int progress_test_color = 0x7f0601d4;
    public static final int progress_test_progress_color = 0x7f0601d5;
    /**
     * These two blank finals get 0x7f0601d6 and 0x7f0601d7, directly below red at 0x7f0601d8. They
     * sit right after progress_test_progress_color at 0x7f0601d5.
     */
    public static final int rating_fill_color;
    public static final int recipient_select_button;
    public static final int red = 0x7f0601d8;
    public static final int referal_button_pressed = 0x7f0601da;
    public static final int referal_dialog_color = 0x7f0601db;
    public static final int referal_popup_color = 0x7f0601dc;
    public static final int reg_back_color = 0x7f0601dd;
    public static final int reg_note = 0x7f0601de;
    public static final int reg_star_color = 0x7f0601df;
    public static final int reg_tab_non_selection_color = 0x7f0601e0;
    public static final int reg_tab_selection_color = 0x7f0601e1;
    public static final int reg_terms_condition_color = 0x7f0601e2;
    public static final int register_button_color = 0x7f0601e3;
    public static final int register_button_pressed = 0x7f0601e4;
    public static final int register_button_pressed_color = 0x7f0601e5;
    public static final int register_button_primary = 0x7f0601e6;
    /**
     * This blank final gets 0x7f0601e7, between register_button_primary (0x7f0601e6) and
     * reply_msg_back_color (0x7f0601e8).
     */
    public static final int reply_date_color;
    public static final int reply_msg_back_color = 0x7f0601e8;
    public static final int reply_reverse_back_color = 0x7f0601e9;
    public static final int revision_done_color = 0x7f0601ea;
    public static final int revision_done_pressed_color = 0x7f0601eb;
    /**
     * This blank final gets 0x7f0601ec, between revision_done_pressed_color (0x7f0601eb) and
     * revision_rearrange_color (0x7f0601ed).
     */
    public static final int revision_list_text;
    public static final int revision_rearrange_color = 0x7f0601ed;
    public static final int revision_rearrange_pressed_color = 0x7f0601ee;
    public static final int rightpanel = 0x7f0601ef;
    public static final int rippelColor = 0x7f0601f0;
    public static final int ripple_material_dark = 0x7f0601f1;
    public static final int ripple_material_light = 0x7f0601f2;
    /**
     * The robo_connect_ run takes 0x7f0601f3 to 0x7f060207 with no hole. That is 0x207 − 0x1f3 + 1
     * = 519 − 499 + 1 = 21 fields.
     */
    public static final int robo_connect_absent = 0x7f0601f3;
    public static final int robo_connect_attendance_lecture = 0x7f0601f4;
    public static final int robo_connect_attendance_test = 0x7f0601f5;
    public static final int robo_connect_attendance_top_back = 0x7f0601f6;
    public static final int robo_connect_back_color = 0x7f0601f7;
    public static final int robo_connect_dash_attendence_progress_color = 0x7f0601f8;
    public static final int robo_connect_download_diagnostic = 0x7f0601f9;
    public static final int robo_connect_download_diagnostic_pressed = 0x7f0601fa;
    public static final int robo_connect_exempted = 0x7f0601fb;
    public static final int robo_connect_header_color = 0x7f0601fc;
    public static final int robo_connect_header_text_color = 0x7f0601fd;
    public static final int robo_connect_nav_sub_title_color = 0x7f0601fe;
    public static final int robo_connect_otp_msg_color = 0x7f0601ff;
    public static final int robo_connect_partial_present = 0x7f060200;
    public static final int robo_connect_present = 0x7f060201;
    public static final int robo_connect_progress_back_colo = 0x7f060202;
    public static final int robo_connect_register_button = 0x7f060203;
    public static final int robo_connect_register_button_pressed = 0x7f060204;
    public static final int robo_connect_status_bar = 0x7f060205;
    public static final int robo_connect_subtitle_color = 0x7f060206;
    public static final int robo_connect_suspended = 0x7f060207;
    public static final int robo_cur_dynamic_test = 0x7f060208;
    public static final int robo_cur_subject_tab_selected_color = 0x7f060209;
    public static final int robo_cur_tab_blue_color = 0x7f06020a;
    public static final int robo_cur_tab_non_selected_text_color = 0x7f06020b;
    public static final int robo_cur_tab_white_color = 0x7f06020c;
    public static final int robo_testomania_subject_tab_selected_color = 0x7f06020d;
    public static final int robo_testomania_tab_color = 0x7f06020e;
    public static final int robo_testomania_tab_non_selected_text_color = 0x7f06020f;
    public static final int robomate_splash_Screen_background = 0x7f060210;
    public static final int savedvideo_list_text = 0x7f060211;
    public static final int scardsubtitle = 0x7f060212;
    public static final int scardtitle = 0x7f060213;
    public static final int schedule_completed_color = 0x7f060214;
    public static final int schedule_date_color = 0x7f060215;
    public static final int schedule_list_header_color = 0x7f060216;
    public static final int schedule_list_header_text_color = 0x7f060217;
    public static final int schedule_planned_color = 0x7f060218;
    public static final int schedule_statusbar = 0x7f060219;
    public static final int schedule_switch_off = 0x7f06021a;
    public static final int schedule_switch_on = 0x7f06021b;
    public static final int schedulecard = 0x7f06021c;
    public static final int sd_card_icon_color = 0x7f06021d;
    public static final int secondary_text_default_material_dark = 0x7f06021e;
    public static final int secondary_text_default_material_light = 0x7f06021f;
    public static final int secondary_text_disabled_material_dark = 0x7f060220;
    public static final int secondary_text_disabled_material_light = 0x7f060221;
    public static final int seek_bar_color = 0x7f060222;
    /**
     * After seek_bar_color at 0x7f060222, the two numbers 0x223 and 0x224 are skipped before this
     * field's 0x7f060225.
     */
    public static final int selection3 = 0x7f060225;
    public static final int setting_button_pressed = 0x7f060226;
    public static final int shade_color_end = 0x7f060227;
    public static final int shade_color_start = 0x7f060228;
    /**
     * These are three consecutive blank finals. The static block gives them 0x7f060229, 0x7f06022a
     * and 0x7f06022b, after shade_color_start (0x7f060228) and before splash_statusbar
     * (0x7f06022c).
     */
    public static final int spark_image_tint;
    public static final int spark_primary_color;
    public static final int spark_secondary_color;
    public static final int splash_statusbar = 0x7f06022c;
    public static final int start = 0x7f06022d;
    public static final int store_back_color = 0x7f06022e;
    public static final int store_cart_messgae_color = 0x7f06022f;
    public static final int store_green_color = 0x7f060230;
    public static final int store_header_color = 0x7f060231;
    public static final int store_login_button_color = 0x7f060232;
    public static final int store_non_selected_tab = 0x7f060233;
    /**
     * Blank and in-place fields alternate here. store_statusbar gets 0x7f060234 in the static
     * block, and store_verify_button is 0x7f060235 inline. study_group_statusbar then gets
     * 0x7f060236, again in the static block.
     */
    public static final int store_statusbar;
    public static final int store_verify_button = 0x7f060235;
    public static final int study_group_statusbar;
    public static final int subject_list_header_color = 0x7f060237;
    public static final int submit_sheet_button = 0x7f060238;
    public static final int subscribe_btn_border = 0x7f060239;
    public static final int subtopic_color = 0x7f06023a;
    public static final int switch_button_back = 0x7f06023b;
    public static final int switch_thumb_disabled_material_dark = 0x7f06023c;
    public static final int switch_thumb_disabled_material_light = 0x7f06023d;
    public static final int switch_thumb_material_dark = 0x7f06023e;
    public static final int switch_thumb_material_light = 0x7f06023f;
    public static final int switch_thumb_normal_material_dark = 0x7f060240;
    public static final int switch_thumb_normal_material_light = 0x7f060241;
    public static final int sychronize_icon_back_color = 0x7f060242;
    public static final int sync_item_active_color = 0x7f060243;
    public static final int sync_item_non_active_color = 0x7f060244;
    public static final int sync_statusbar = 0x7f060245;
    public static final int sync_sub_item_active_color = 0x7f060246;
    public static final int sync_sub_item_non_active_color = 0x7f060247;
    public static final int synchronized_list_item_background = 0x7f060248;
    public static final int tabnonselect = 0x7f060249;
    public static final int tabselect = 0x7f06024a;
    /**
     * The test_ run spans 0x7f06024b to 0x7f060267 without a hole. test_list_status_bar inside it
     * is the only blank final and receives 0x7f06025d in the static block.
     */
    public static final int test_activity_header = 0x7f06024b;
    public static final int test_activity_header_text = 0x7f06024c;
    public static final int test_date_color = 0x7f06024d;
    public static final int test_display_header_color = 0x7f06024e;
    public static final int test_display_mobile_submit_button = 0x7f06024f;
    public static final int test_display_question_text_color = 0x7f060250;
    public static final int test_display_selcted_question_color = 0x7f060251;
    public static final int test_display_skip_color = 0x7f060252;
    public static final int test_display_submit_selector = 0x7f060253;
    public static final int test_display_text_color = 0x7f060254;
    public static final int test_display_you_button_color = 0x7f060255;
    public static final int test_finished_color = 0x7f060256;
    public static final int test_help_header_bg = 0x7f060257;
    public static final int test_help_main_bg = 0x7f060258;
    public static final int test_help_submit_botton_color = 0x7f060259;
    public static final int test_list_back_bottom = 0x7f06025a;
    public static final int test_list_back_top = 0x7f06025b;
    public static final int test_list_progress_bar = 0x7f06025c;
    public static final int test_list_status_bar;
    public static final int test_next_previous_selected_color = 0x7f06025e;
    public static final int test_order_handle_color = 0x7f06025f;
    public static final int test_started_color = 0x7f060260;
    public static final int test_submit_color = 0x7f060261;
    public static final int test_tile_bottom_text_color = 0x7f060262;
    public static final int test_tile_top_text_color = 0x7f060263;
    public static final int test_welcome_bg = 0x7f060264;
    public static final int test_welcome_button_bg = 0x7f060265;
    public static final int test_welcome_table_header = 0x7f060266;
    public static final int test_welcome_text_color = 0x7f060267;
    /**
     * The testo_ run takes 0x7f060268 through 0x7f060274, thirteen consecutive values. It
     * continues straight on from the test_ run, with no number skipped at the boundary.
     */
    public static final int testo_back_color = 0x7f060268;
    public static final int testo_bestluck_back_color = 0x7f060269;
    public static final int testo_bestluck_text_color = 0x7f06026a;
    public static final int testo_border_color = 0x7f06026b;
    public static final int testo_button_pressed_color = 0x7f06026c;
    public static final int testo_cup_circle_color = 0x7f06026d;
    public static final int testo_cup_gray_color = 0x7f06026e;
    public static final int testo_generate_icon_color = 0x7f06026f;
    public static final int testo_info_text = 0x7f060270;
    public static final int testo_level_failed_color = 0x7f060271;
    public static final int testo_orange_pressed_color = 0x7f060272;
    public static final int testo_progress_color = 0x7f060273;
    public static final int testo_score_back_color = 0x7f060274;
    public static final int testomania_subjectselection_statusbar = 0x7f060275;
    /**
     * This field is 0x7f06027b, after 0x7f060275, so the five numbers 0x276 through 0x27a have no
     * field.
     */
    public static final int title_text_color = 0x7f06027b;
    public static final int today_button_pressed = 0x7f06027c;
    public static final int tooltip_background_dark = 0x7f06027e;
    public static final int tooltip_background_light = 0x7f06027f;
    public static final int topic_color = 0x7f060281;
    /**
     * This blank final gets 0x7f060282, between topic_color (0x7f060281) and tree_arrow_color
     * (0x7f060283).
     */
    public static final int transparent_bg;
    public static final int tree_arrow_color = 0x7f060283;
    public static final int tree_back_color = 0x7f060284;
    public static final int tree_text_color = 0x7f060285;
    /**
     * The ucrop_ run fills 0x7f060286 to 0x7f060293 with no hole. That is 0x293 − 0x286 + 1 = 147
     * − 134 + 1 = 14 fields.
     */
    public static final int ucrop_color_crop_background = 0x7f060286;
    public static final int ucrop_color_default_crop_frame = 0x7f060287;
    public static final int ucrop_color_default_crop_grid = 0x7f060288;
    public static final int ucrop_color_default_dimmed = 0x7f060289;
    public static final int ucrop_color_default_logo = 0x7f06028a;
    public static final int ucrop_color_progress_wheel_line = 0x7f06028b;
    public static final int ucrop_color_statusbar = 0x7f06028c;
    public static final int ucrop_color_toolbar = 0x7f06028d;
    public static final int ucrop_color_toolbar_widget = 0x7f06028e;
    public static final int ucrop_color_widget = 0x7f06028f;
    public static final int ucrop_color_widget_active = 0x7f060290;
    public static final int ucrop_color_widget_background = 0x7f060291;
    public static final int ucrop_color_widget_text = 0x7f060292;
    public static final int ucrop_scale_text_view_selector = 0x7f060293;
    public static final int unmark_review = 0x7f060294;
    public static final int up_down_arrow_color = 0x7f060295;
    public static final int update_state_selector = 0x7f060296;
    public static final int upload_container_color = 0x7f060297;
    public static final int used_memory_color = 0x7f060298;
    public static final int user_info_back_color = 0x7f060299;
    public static final int user_info_status_bar = 0x7f06029a;
    public static final int user_profile_tab_non_selected = 0x7f06029b;
    public static final int user_profile_tab_selected = 0x7f06029c;
    public static final int userinfo_bg = 0x7f06029d;
    public static final int userinfo_header_bg = 0x7f06029e;
    public static final int userinfo_panel_bg = 0x7f06029f;
    public static final int userinfo_text_content_black = 0x7f0602a0;
    public static final int userinfo_text_content_gray = 0x7f0602a1;
    public static final int userinfo_text_titles = 0x7f0602a2;
    public static final int video_download_compeleted_color = 0x7f0602a3;
    public static final int video_download_resume_color = 0x7f0602a4;
    public static final int video_download_start_color = 0x7f0602a5;
    /**
     * This blank final gets 0x7f0602a6. white follows at 0x7f0602af, so the eight numbers 0x2a7
     * through 0x2ae are left without a field.
     */
    public static final int vnote_header;
    public static final int white = 0x7f0602af;
    /**
     * This is the highest value: 2,131,099,648 + 0x2b0 (688) = 2,131,100,336. The whole span holds
     * 689 numbers, of which the 614 fields use 614. That leaves 75 numbers without a field.
     */
    public static final int wifi_icon_color = 0x7f0602b0;

    static {
        // Runs once, when the class is first initialized, and gives each of the 25 blank finals
        // its only value. Java's definite-assignment rule rejects the class if any of them is left
        // out here or assigned twice. A read of one of these fields from another class triggers
        // initialization first, so no such read sees an unassigned zero. The 589 inline constants
        // do not depend on this block, because their values are copied into readers at compile
        // time.
        all_selection_color = 0x7f060025;
        attachment_icon_color = 0x7f060029;
        black = 0x7f06003b;
        curriculam_tree_text_dark_color = 0x7f0600ba;
        dim_container_color = 0x7f0600da;
        gray = 0x7f060111;
        message_assignment_color = 0x7f060158;
        message_header_color = 0x7f060159;
        message_header_pressed_color = 0x7f06015a;
        month_year_picker_color = 0x7f06016c;
        offline_color = 0x7f06019a;
        offline_pressed_color = 0x7f06019b;
        play_button_color = 0x7f0601c4;
        rating_fill_color = 0x7f0601d6;
        recipient_select_button = 0x7f0601d7;
        reply_date_color = 0x7f0601e7;
        revision_list_text = 0x7f0601ec;
        spark_image_tint = 0x7f060229;
        spark_primary_color = 0x7f06022a;
        spark_secondary_color = 0x7f06022b;
        store_statusbar = 0x7f060234;
        study_group_statusbar = 0x7f060236;
        test_list_status_bar = 0x7f06025d;
        transparent_bg = 0x7f060282;
        // Each assignment in this block stores a literal and none reads another field. Reordering
        // the lines therefore changes no value, as long as each field is still assigned exactly
        // once.
        vnote_header = 0x7f0602a6;
    }
}
