/*
 * Declares 1542 named int constants in one final class, each set to a literal between 2131755008
 * and 2131756585. From one declaration to the next the value rises by one, except at sixteen
 * places where 36 values in all are skipped, so no two constants share a value. Each field is
 * static, final and set from a literal, which makes it a Java constant variable. The compiler
 * copies that number into every class that names the field, so a changed value reaches those
 * classes only when they are recompiled, and any of these fields can serve as a switch case label.
 * There are no methods and nothing here changes at run time; callers only read the fields.
 */
package app.resources;

/**
 * The class is final, so it cannot be subclassed. It declares no constructor, so Java supplies an
 * implicit public no-argument one; an instance would carry no fields of its own, and every
 * constant is reached through the class name. Reading one of these constant variables does not
 * trigger initialization of this class, because the value is already copied into the caller.
 */
public final class StringResourceIds
{

   /**
    * This is the smallest value, 2131755008, and each later constant is larger. A constant's value
    * minus 2131755008 matches its declaration position (0 here, 1 for the next line) up to the
    * first skipped value, 2131755066.
    */
   public static final int BOOKMARK_READONLY_MSG = 2131755008;
   public static final int BOOKMARK_READONLY_TITLE = 2131755009;
   public static final int ERROR_BOOK_UNAVAILABLE = 2131755010;
   /**
    * Java identifiers are case-sensitive, so No (2131755011) and the lowercase no further down
    * (2131755826) are separate constants with different values. Picking one for the other compiles
    * without error but yields a different number.
    */
   public static final int No = 2131755011;
   /**
    * OkKey (2131755012), ok (2131755862), okay (2131755863) and btn_key_ok (2131755347) are four
    * distinct constants. Their names differ only slightly, but their values do not, so each must
    * be referenced by its exact name.
    */
   public static final int OkKey = 2131755012;
   public static final int TotalComments = 2131755013;
   public static final int UGC_ACCESS_INTERNET_NEEDED_MSG = 2131755014;
   public static final int UGC_ACCESS_INTERNET_NEEDED_TITLE = 2131755015;
   /**
    * This is the last name that starts with an uppercase letter. Such names come before the
    * lowercase ones because uppercase letters sort first in ASCII. Yes (2131755016) and the
    * lowercase yes near the end (2131756580) are distinct in the same way as No and no.
    */
   public static final int Yes = 2131755016;
   /**
    * The 39 constants with the abc_ prefix run from here through abc_toolbar_collapse_description
    * with no skipped value: 2131755017 through 2131755055, and 55 - 17 + 1 = 39.
    */
   public static final int abc_action_bar_home_description = 2131755017;
   public static final int abc_action_bar_up_description = 2131755018;
   public static final int abc_action_menu_overflow_description = 2131755019;
   public static final int abc_action_mode_done = 2131755020;
   public static final int abc_activity_chooser_view_see_all = 2131755021;
   public static final int abc_activitychooserview_choose_application = 2131755022;
   public static final int abc_capital_off = 2131755023;
   public static final int abc_capital_on = 2131755024;
   /**
    * The twelve abc_font_family_ constants take the unbroken run 2131755025 to 2131755036. Their
    * names are ordered by the word after the prefix, not by any number inside the name, so
    * display_1 through display_4 sit between caption and headline.
    */
   public static final int abc_font_family_body_1_material = 2131755025;
   public static final int abc_font_family_body_2_material = 2131755026;
   public static final int abc_font_family_button_material = 2131755027;
   public static final int abc_font_family_caption_material = 2131755028;
   public static final int abc_font_family_display_1_material = 2131755029;
   public static final int abc_font_family_display_2_material = 2131755030;
   public static final int abc_font_family_display_3_material = 2131755031;
   public static final int abc_font_family_display_4_material = 2131755032;
   public static final int abc_font_family_headline_material = 2131755033;
   public static final int abc_font_family_menu_material = 2131755034;
   public static final int abc_font_family_subhead_material = 2131755035;
   public static final int abc_font_family_title_material = 2131755036;
   /**
    * Ten consecutive values, 2131755037 to 2131755046, belong to the nine
    * abc_menu_..._shortcut_label constants plus abc_prepend_shortcut_label. The prepend constant
    * sorts after them because "p" follows "m".
    */
   public static final int abc_menu_alt_shortcut_label = 2131755037;
   public static final int abc_menu_ctrl_shortcut_label = 2131755038;
   public static final int abc_menu_delete_shortcut_label = 2131755039;
   public static final int abc_menu_enter_shortcut_label = 2131755040;
   public static final int abc_menu_function_shortcut_label = 2131755041;
   public static final int abc_menu_meta_shortcut_label = 2131755042;
   public static final int abc_menu_shift_shortcut_label = 2131755043;
   public static final int abc_menu_space_shortcut_label = 2131755044;
   public static final int abc_menu_sym_shortcut_label = 2131755045;
   public static final int abc_prepend_shortcut_label = 2131755046;
   public static final int abc_search_hint = 2131755047;
   public static final int abc_searchview_description_clear = 2131755048;
   public static final int abc_searchview_description_query = 2131755049;
   public static final int abc_searchview_description_search = 2131755050;
   public static final int abc_searchview_description_submit = 2131755051;
   public static final int abc_searchview_description_voice = 2131755052;
   public static final int abc_shareactionprovider_share_with = 2131755053;
   public static final int abc_shareactionprovider_share_with_application = 2131755054;
   public static final int abc_toolbar_collapse_description = 2131755055;
   public static final int abort_download_desc = 2131755056;
   public static final int about_header = 2131755057;
   public static final int about_line = 2131755058;
   /**
    * The names are not strictly alphabetical. The constant at 2131755059 precedes about_poweredby
    * at 2131755060 although its name sorts after it, so name order cannot be relied on to find a
    * value by binary search over the names.
    */
   public static final int about_quanenia = 2131755059;
   public static final int about_poweredby = 2131755060;
   public static final int accept = 2131755061;
   public static final int access_code_submit_text = 2131755062;
   public static final int access_code_text = 2131755063;
   public static final int accessibility_overflow = 2131755064;
   /**
    * action_menu_cart is 2131755065 and the next constant is 2131755068, so 2131755066 and
    * 2131755067 are skipped. From here on a value's offset from 2131755008 exceeds its declaration
    * position by two; for activities, position 58 has offset 60.
    */
   public static final int action_menu_cart = 2131755065;
   /**
    * This is the first constant after the two skipped values. Sorting by name still holds here,
    * since "activities" follows "action_menu_cart"; only the numbering jumps.
    */
   public static final int activities = 2131755068;
   public static final int activities_sub_text = 2131755069;
   public static final int add = 2131755070;
   public static final int add_answersheet_to_rearrange = 2131755071;
   public static final int add_answersheet_to_upload = 2131755072;
   public static final int add_reason = 2131755073;
   public static final int add_reason_why_your_ward_is_absent = 2131755074;
   public static final int add_revision = 2131755075;
   public static final int add_v_note = 2131755076;
   public static final int add_your_ward = 2131755077;
   public static final int addedupdated = 2131755078;
   public static final int addnewcategory = 2131755079;
   public static final int addnewcategory_hint = 2131755080;
   /**
    * The twelve admin_ constants fill 2131755081 through 2131755092 without a gap. Names with an
    * uppercase letter after the prefix, such as admin_Initialize, still sort before
    * admin_extend_licence because uppercase letters precede lowercase in ASCII.
    */
   public static final int admin_Initialize = 2131755081;
   public static final int admin_Initialize_subcontent = 2131755082;
   public static final int admin_Migrate = 2131755083;
   public static final int admin_Migrate_subcontent = 2131755084;
   public static final int admin_Settings = 2131755085;
   public static final int admin_Settings_subcontent = 2131755086;
   public static final int admin_extend_licence = 2131755087;
   public static final int admin_extend_licence_subcontent = 2131755088;
   public static final int admin_header = 2131755089;
   public static final int admin_password = 2131755090;
   public static final int admin_temp_key = 2131755091;
   public static final int admin_username = 2131755092;
   /**
    * The four constants ending in 1 to 4 take consecutive values 2131755093 to 2131755096, so the
    * trailing digit matches the value order here.
    */
   public static final int akruti1 = 2131755093;
   public static final int akruti2 = 2131755094;
   public static final int akruti3 = 2131755095;
   public static final int akruti4 = 2131755096;
   /**
    * The al_ constants span from 2131755097 to 2131755137 but hold only 37 names, because four
    * values in that span are skipped (2131755115, 2131755130, 2131755131 and 2131755136). The al_
    * prefix sorts before alert_ because "_" (95) is below "e" (101) in ASCII.
    */
   public static final int al_book_delete_title = 2131755097;
   public static final int al_book_not_avl = 2131755098;
   public static final int al_content_AVSolution_Not_Fount = 2131755099;
   public static final int al_content_expired = 2131755100;
   public static final int al_content_migration_not_done = 2131755101;
   public static final int al_content_not_available = 2131755102;
   public static final int al_content_unlock_msg = 2131755103;
   public static final int al_db_clear_fail = 2131755104;
   public static final int al_db_clear_success = 2131755105;
   public static final int al_db_pull_success = 2131755106;
   public static final int al_exit_app = 2131755107;
   public static final int al_low_memory = 2131755108;
   public static final int al_mobile_no_verified = 2131755109;
   public static final int al_no_av_solution = 2131755110;
   public static final int al_no_explanation = 2131755111;
   public static final int al_no_highlight = 2131755112;
   public static final int al_no_internet_msg = 2131755113;
   /**
    * al_no_internet_title is 2131755114 and al_no_url_found is 2131755116, so 2131755115 is
    * skipped. The running offset over position grows to three; al_no_url_found sits at position
    * 105 with offset 108.
    */
   public static final int al_no_internet_title = 2131755114;
   public static final int al_no_url_found = 2131755116;
   public static final int al_no_video_avl = 2131755117;
   public static final int al_please_wait = 2131755118;
   public static final int al_remove_msg = 2131755119;
   public static final int al_remove_title = 2131755120;
   public static final int al_remove_vnote = 2131755121;
   public static final int al_report_comman_msg = 2131755122;
   public static final int al_report_not_available = 2131755123;
   public static final int al_sdcard_notdetected_message = 2131755124;
   public static final int al_sdcard_notdetected_title = 2131755125;
   public static final int al_solution_comman_msg = 2131755126;
   public static final int al_solution_not_available = 2131755127;
   public static final int al_stud_activity_clear_msg = 2131755128;
   /**
    * al_subject_click is 2131755129 and the following al_test_not_available is 2131755132, so two
    * more values, 2131755130 and 2131755131, are skipped. The offset surplus becomes five.
    */
   public static final int al_subject_click = 2131755129;
   public static final int al_test_not_available = 2131755132;
   public static final int al_test_submit_internet_not_available_msg = 2131755133;
   public static final int al_test_submit_no_internet_title = 2131755134;
   /**
    * al_unable_message_type is 2131755135 and al_video_delete_title is 2131755137, skipping
    * 2131755136. The surplus reaches six and stays there for the next 321 constants.
    */
   public static final int al_unable_message_type = 2131755135;
   public static final int al_video_delete_title = 2131755137;
   /**
    * The alert_ constants form one unbroken run of 93, from 2131755138 here to
    * alert_youtube_player_initialisation_error at 2131755230 (230 - 138 + 1 = 93). They also share
    * one prefix, so a new constant inserted in sorted order would renumber every later value.
    */
   public static final int alert_address_blank = 2131755138;
   public static final int alert_admin_password_blank = 2131755139;
   public static final int alert_admin_userName_blank = 2131755140;
   public static final int alert_all_field_required = 2131755141;
   public static final int alert_book_delete = 2131755142;
   public static final int alert_book_download_installing = 2131755143;
   public static final int alert_book_download_waiting = 2131755144;
   public static final int alert_book_licence_expired = 2131755145;
   public static final int alert_book_licence_limit_reached = 2131755146;
   public static final int alert_bookshelf_already_exist = 2131755147;
   public static final int alert_bookshelf_empty = 2131755148;
   public static final int alert_bookshelf_no_search_found_message = 2131755149;
   public static final int alert_bookshelf_no_search_found_message_bookshelf = 2131755150;
   public static final int alert_bookshelf_no_search_found_title = 2131755151;
   public static final int alert_cannot_delete_book = 2131755152;
   public static final int alert_confirm_pass_blank_fields = 2131755153;
   public static final int alert_contact_blank = 2131755154;
   public static final int alert_content_token_empty = 2131755155;
   public static final int alert_country_blank = 2131755156;
   public static final int alert_download_intrupt = 2131755157;
   public static final int alert_emailid_blank_fields = 2131755158;
   public static final int alert_emailid_character_limit = 2131755159;
   public static final int alert_emailid_invalid_fields = 2131755160;
   public static final int alert_empty_accesscode = 2131755161;
   public static final int alert_empty_confirm_password = 2131755162;
   public static final int alert_empty_emailid = 2131755163;
   public static final int alert_empty_first_name = 2131755164;
   public static final int alert_empty_last_name = 2131755165;
   public static final int alert_empty_mail_id = 2131755166;
   public static final int alert_empty_password = 2131755167;
   public static final int alert_empty_user_name = 2131755168;
   public static final int alert_error = 2131755169;
   public static final int alert_error_save_settings = 2131755170;
   public static final int alert_exit_title = 2131755171;
   public static final int alert_extend_license_done = 2131755172;
   public static final int alert_first_name_blank_fields = 2131755173;
   public static final int alert_full_name_blank_fields = 2131755174;
   public static final int alert_full_name_character_limit = 2131755175;
   public static final int alert_highlight_delete_message = 2131755176;
   public static final int alert_highlight_delete_title = 2131755177;
   public static final int alert_initialisation_done = 2131755178;
   public static final int alert_instant_feedback_title = 2131755179;
   public static final int alert_invalid_accesscode = 2131755180;
   public static final int alert_invalid_emailid = 2131755181;
   public static final int alert_invalid_input = 2131755182;
   public static final int alert_invalid_password = 2131755183;
   public static final int alert_invalid_porto_email = 2131755184;
   public static final int alert_invalid_userName = 2131755185;
   public static final int alert_invalid_username_password = 2131755186;
   public static final int alert_last_name_blank_fields = 2131755187;
   public static final int alert_last_name_character_limit = 2131755188;
   public static final int alert_logout_text = 2131755189;
   public static final int alert_logout_title = 2131755190;
   public static final int alert_mandatory_filed = 2131755191;
   public static final int alert_migration_done = 2131755192;
   public static final int alert_mobile_fields = 2131755193;
   public static final int alert_mobile_fields_not_varified = 2131755194;
   public static final int alert_no_data = 2131755195;
   public static final int alert_no_image = 2131755196;
   public static final int alert_no_notes = 2131755197;
   public static final int alert_no_shared_all_data = 2131755198;
   public static final int alert_no_shared_highlight = 2131755199;
   public static final int alert_no_shared_notes = 2131755200;
   public static final int alert_no_space_left_on_device = 2131755201;
   public static final int alert_password_blank_fields = 2131755202;
   public static final int alert_password_character_limit = 2131755203;
   public static final int alert_password_maximum_limit = 2131755204;
   public static final int alert_password_minimum_limit = 2131755205;
   public static final int alert_password_mismatch_filed = 2131755206;
   public static final int alert_password_validation = 2131755207;
   public static final int alert_pincode_blank = 2131755208;
   public static final int alert_player_initialisation_error = 2131755209;
   public static final int alert_remove_text = 2131755210;
   public static final int alert_rest_password_success = 2131755211;
   public static final int alert_rest_password_title = 2131755212;
   public static final int alert_search_validation = 2131755213;
   public static final int alert_session_expired = 2131755214;
   public static final int alert_shelf_delete = 2131755215;
   public static final int alert_signout_message = 2131755216;
   public static final int alert_signout_title = 2131755217;
   public static final int alert_successfully_submit_data = 2131755218;
   public static final int alert_title = 2131755219;
   public static final int alert_toc_no_bookmarks_found = 2131755220;
   public static final int alert_tor_no_resources_found = 2131755221;
   public static final int alert_user_name_character_limit = 2131755222;
   public static final int alert_username_password_blank = 2131755223;
   public static final int alert_valid_password = 2131755224;
   public static final int alert_video_delete = 2131755225;
   public static final int alert_webView_loading_error = 2131755226;
   public static final int alert_wrong_email_id = 2131755227;
   public static final int alert_wrong_password = 2131755228;
   public static final int alert_wrong_pattern = 2131755229;
   public static final int alert_youtube_player_initialisation_error = 2131755230;
   /**
    * The four constants starting with "algo" take 2131755231 to 2131755234. The bare algo sorts
    * first because a shorter name that is a prefix of a longer one orders before it.
    */
   public static final int algo = 2131755231;
   public static final int algo_ed = 2131755232;
   public static final int algo_sec = 2131755233;
   public static final int algo_super = 2131755234;
   public static final int all_test = 2131755235;
   public static final int already_upload_start_msg = 2131755236;
   public static final int also_add_for_other_schedule = 2131755237;
   public static final int analytics = 2131755238;
   public static final int analytics_server_error_message = 2131755239;
   public static final int analytics_server_nodata_message = 2131755240;
   /**
    * The eleven ap_popup_ constants fill 2131755241 to 2131755251. Each _No constant is one above
    * its partner; for example, First_Body is 2131755243 and First_Body_No is 2131755244. The
    * ordinal words sort alphabetically (Fifth, First, Fourth, Second, Third), so value order does
    * not follow the ordinal meaning.
    */
   public static final int ap_popup_Fifth_Body = 2131755241;
   public static final int ap_popup_Fifth_Body_No = 2131755242;
   public static final int ap_popup_First_Body = 2131755243;
   public static final int ap_popup_First_Body_No = 2131755244;
   public static final int ap_popup_Fourth_Body = 2131755245;
   public static final int ap_popup_Fourth_Body_No = 2131755246;
   public static final int ap_popup_Second_Body = 2131755247;
   public static final int ap_popup_Second_Body_No = 2131755248;
   public static final int ap_popup_Third_Body = 2131755249;
   public static final int ap_popup_Third_Body_No = 2131755250;
   public static final int ap_popup_header = 2131755251;
   public static final int app_ebook_content_authority = 2131755252;
   public static final int app_id = 2131755253;
   /**
    * The app_name constants, the bare app_name plus its 18 suffixed forms, take 2131755254 through
    * 2131755272 without a gap (272 - 254 + 1 = 19).
    */
   public static final int app_name = 2131755254;
   public static final int app_name_christchurch = 2131755255;
   public static final int app_name_dcm = 2131755256;
   public static final int app_name_eklavya = 2131755257;
   public static final int app_name_euro = 2131755258;
   public static final int app_name_euro_ebook = 2131755259;
   public static final int app_name_gitanjali = 2131755260;
   public static final int app_name_ka_pu_jee_neet_aiims = 2131755261;
   public static final int app_name_letspaper = 2131755262;
   public static final int app_name_mh_hsc_ca_cpt = 2131755263;
   public static final int app_name_mh_hsc_jee_neet_aiims = 2131755264;
   public static final int app_name_mh_ssc_iit_neet = 2131755265;
   public static final int app_name_roboassess = 2131755266;
   public static final int app_name_roboebook = 2131755267;
   public static final int app_name_robomate = 2131755268;
   public static final int app_name_rss = 2131755269;
   public static final int app_name_ryan = 2131755270;
   public static final int app_name_smshetty = 2131755271;
   public static final int app_name_ssvm = 2131755272;
   public static final int app_scheme_name = 2131755273;
   /**
    * The app_store constants, the bare app_store plus 20 suffixed names, occupy 2131755274 to
    * 2131755294 with no skipped value.
    */
   public static final int app_store = 2131755274;
   public static final int app_store_cart_list_json = 2131755275;
   public static final int app_store_cart_page_message = 2131755276;
   public static final int app_store_decline_payment = 2131755277;
   public static final int app_store_decline_payment_message = 2131755278;
   public static final int app_store_desc = 2131755279;
   public static final int app_store_dynamic_test_count = 2131755280;
   public static final int app_store_eoc_test_count = 2131755281;
   public static final int app_store_eol_test_count = 2131755282;
   public static final int app_store_eom_test_count = 2131755283;
   public static final int app_store_login_message = 2131755284;
   public static final int app_store_month_subs_notify = 2131755285;
   public static final int app_store_no_cart_message = 2131755286;
   public static final int app_store_no_subs_available = 2131755287;
   public static final int app_store_product_already_added = 2131755288;
   public static final int app_store_product_insert_cart_failed = 2131755289;
   public static final int app_store_product_no_item_for_renew = 2131755290;
   public static final int app_store_solved_example_test_count = 2131755291;
   public static final int app_store_success_payment = 2131755292;
   public static final int app_store_success_payment_message = 2131755293;
   public static final int app_store_video_count = 2131755294;
   public static final int appbar_scrolling_view_behavior = 2131755295;
   public static final int applicationType = 2131755296;
   public static final int apps_flyer_key = 2131755297;
   public static final int apps_flyer_landing_page = 2131755298;
   public static final int apps_flyer_login = 2131755299;
   public static final int apps_flyer_registration = 2131755300;
   public static final int apps_flyer_robocurriculam = 2131755301;
   public static final int apps_flyer_selected_category = 2131755302;
   public static final int apps_flyer_selected_course = 2131755303;
   public static final int apps_flyer_skip_for_now = 2131755304;
   public static final int appstore_course_contain_header = 2131755305;
   /**
    * Abbreviated and full month names appear as adjacent pairs one value apart, here apr
    * (2131755306) and april (2131755307). The same pattern gives aug/august, dec/december,
    * feb/february, jan/january, jul/july, jun/june, mar/march, nov/november, oct/october and
    * sep/september; may stands alone at 2131755750.
    */
   public static final int apr = 2131755306;
   public static final int april = 2131755307;
   public static final int attempt_tests = 2131755308;
   /**
    * attendance (2131755309) and attendence (2131755311) differ by one letter but are separate
    * constants two values apart. The "attendence" spelling is also used by attendence_desc,
    * my_attendence and p_attendence, so a search for one spelling misses the other.
    */
   public static final int attendance = 2131755309;
   public static final int attendance_sub_text = 2131755310;
   public static final int attendence = 2131755311;
   public static final int attendence_desc = 2131755312;
   public static final int aug = 2131755313;
   public static final int august = 2131755314;
   public static final int aujas_tentpasscode = 2131755315;
   public static final int author_name = 2131755316;
   /**
    * The eight avg_ constants take 2131755317 to 2131755324. Within them, the names ending in
    * _session sort directly after their shorter forms, so avg_pages_read is 2131755319 and
    * avg_pages_read_session is 2131755320.
    */
   public static final int avg_highlight_created_shared = 2131755317;
   public static final int avg_notes_shared_created = 2131755318;
   public static final int avg_pages_read = 2131755319;
   public static final int avg_pages_read_session = 2131755320;
   public static final int avg_reading_sessions = 2131755321;
   public static final int avg_reading_time = 2131755322;
   public static final int avg_reading_time_session = 2131755323;
   public static final int avg_resources_viewed_available = 2131755324;
   public static final int banner = 2131755325;
   public static final int banner_desc = 2131755326;
   public static final int batch_not_asigned_message = 2131755327;
   public static final int blank_field = 2131755328;
   public static final int book_delete_alert = 2131755329;
   public static final int book_download_alert = 2131755330;
   public static final int book_download_alert_wifi = 2131755331;
   public static final int book_hhmmss_format = 2131755332;
   public static final int book_mmss_format = 2131755333;
   public static final int book_opened_assigned = 2131755334;
   public static final int bookmark_page_label = 2131755335;
   public static final int books = 2131755336;
   public static final int books_desc = 2131755337;
   public static final int bookshelf_category_all_books = 2131755338;
   public static final int bookshelf_category_default_category = 2131755339;
   public static final int bottom_sheet_behavior = 2131755340;
   public static final int bottombar_thumbnail = 2131755341;
   public static final int bottombar_toc = 2131755342;
   public static final int browse_course = 2131755343;
   public static final int browse_course_desc = 2131755344;
   /**
    * The ten btn_ constants, from btn_all_data to btn_text_renew, hold 2131755345 to 2131755354
    * without a gap.
    */
   public static final int btn_all_data = 2131755345;
   public static final int btn_highlight = 2131755346;
   public static final int btn_key_ok = 2131755347;
   public static final int btn_note = 2131755348;
   public static final int btn_sdcard_notdetected_offline = 2131755349;
   public static final int btn_sdcard_notdetected_online = 2131755350;
   public static final int btn_settings = 2131755351;
   public static final int btn_shared_with_me = 2131755352;
   public static final int btn_text_buy = 2131755353;
   public static final int btn_text_renew = 2131755354;
   public static final int camera = 2131755355;
   public static final int canbsbetter = 2131755356;
   public static final int cancel = 2131755357;
   public static final int cancelled = 2131755358;
   public static final int cannot_open_buffer = 2131755359;
   public static final int cannot_open_document = 2131755360;
   public static final int cannot_open_document_Reason = 2131755361;
   public static final int cannot_open_file_Path = 2131755362;
   public static final int category_list_heading = 2131755363;
   public static final int category_name_already_exists_msg = 2131755364;
   public static final int chapter_lock_message = 2131755365;
   public static final int chapter_selection_title = 2131755366;
   public static final int chapter_tests = 2131755367;
   public static final int chapter_unlock = 2131755368;
   public static final int chapters = 2131755369;
   public static final int character_counter_content_description = 2131755370;
   public static final int character_counter_pattern = 2131755371;
   public static final int child_added_message = 2131755372;
   public static final int child_added_title = 2131755373;
   public static final int choose_value = 2131755374;
   public static final int class_schedule_attendence = 2131755375;
   public static final int class_schedule_header = 2131755376;
   public static final int class_schedule_location = 2131755377;
   public static final int class_schedule_subject = 2131755378;
   public static final int class_schedule_teacher = 2131755379;
   public static final int class_schedule_time = 2131755380;
   public static final int clevertap_app_id = 2131755381;
   public static final int clevertap_app_token = 2131755382;
   public static final int collapse = 2131755383;
   public static final int color_picker_default_title = 2131755384;
   /**
    * The 23 com_facebook_ constants occupy the unbroken run 2131755385 to 2131755407. Their prefix
    * sorts after color_picker_default_title and before comments because "com_" precedes "comm"
    * ("_" is 95, "m" is 109).
    */
   public static final int com_facebook_device_auth_instructions = 2131755385;
   public static final int com_facebook_image_download_unknown_error = 2131755386;
   public static final int com_facebook_internet_permission_error_message = 2131755387;
   public static final int com_facebook_internet_permission_error_title = 2131755388;
   public static final int com_facebook_like_button_liked = 2131755389;
   public static final int com_facebook_like_button_not_liked = 2131755390;
   public static final int com_facebook_loading = 2131755391;
   public static final int com_facebook_loginview_cancel_action = 2131755392;
   public static final int com_facebook_loginview_log_in_button = 2131755393;
   public static final int com_facebook_loginview_log_in_button_continue = 2131755394;
   public static final int com_facebook_loginview_log_in_button_long = 2131755395;
   public static final int com_facebook_loginview_log_out_action = 2131755396;
   public static final int com_facebook_loginview_log_out_button = 2131755397;
   public static final int com_facebook_loginview_logged_in_as = 2131755398;
   public static final int com_facebook_loginview_logged_in_using_facebook = 2131755399;
   public static final int com_facebook_send_button_text = 2131755400;
   public static final int com_facebook_share_button_text = 2131755401;
   public static final int com_facebook_smart_device_instructions = 2131755402;
   public static final int com_facebook_smart_device_instructions_or = 2131755403;
   public static final int com_facebook_smart_login_confirmation_cancel = 2131755404;
   public static final int com_facebook_smart_login_confirmation_continue_as = 2131755405;
   public static final int com_facebook_smart_login_confirmation_title = 2131755406;
   public static final int com_facebook_tooltip_default = 2131755407;
   public static final int comments = 2131755408;
   /**
    * The fifteen common_google_play_services_ constants fill 2131755409 to 2131755423 with no
    * skipped value. common_open_on_phone and the two common_signin_ constants follow at 2131755424
    * to 2131755426.
    */
   public static final int common_google_play_services_enable_button = 2131755409;
   public static final int common_google_play_services_enable_text = 2131755410;
   public static final int common_google_play_services_enable_title = 2131755411;
   public static final int common_google_play_services_install_button = 2131755412;
   public static final int common_google_play_services_install_text = 2131755413;
   public static final int common_google_play_services_install_title = 2131755414;
   public static final int common_google_play_services_notification_channel_name = 2131755415;
   public static final int common_google_play_services_notification_ticker = 2131755416;
   public static final int common_google_play_services_unknown_issue = 2131755417;
   public static final int common_google_play_services_unsupported_text = 2131755418;
   public static final int common_google_play_services_update_button = 2131755419;
   public static final int common_google_play_services_update_text = 2131755420;
   public static final int common_google_play_services_update_title = 2131755421;
   public static final int common_google_play_services_updating_text = 2131755422;
   public static final int common_google_play_services_wear_update_text = 2131755423;
   public static final int common_open_on_phone = 2131755424;
   public static final int common_signin_button_text = 2131755425;
   public static final int common_signin_button_text_long = 2131755426;
   /**
    * comparision (2131755427) and its two longer forms take the next consecutive values. Names are
    * used exactly as spelled, so a search for a differently spelled word will not reach them.
    */
   public static final int comparision = 2131755427;
   public static final int comparision_completed = 2131755428;
   public static final int comparision_graph_is_not_available = 2131755429;
   public static final int completed = 2131755430;
   public static final int compose_message = 2131755431;
   public static final int confirm_password_not_match = 2131755432;
   public static final int confirmpassword_and_newpassword_mismatch = 2131755433;
   public static final int copied_to_clipboard = 2131755434;
   public static final int copy = 2131755435;
   public static final int copy_text = 2131755436;
   public static final int copy_text_to_the_clipboard = 2131755437;
   public static final int corporate_preview_loading_error = 2131755438;
   public static final int correct_answer_placeholder = 2131755439;
   public static final int course_not_available = 2131755440;
   public static final int course_not_avl = 2131755441;
   public static final int course_structure = 2131755442;
   public static final int course_structure_desc = 2131755443;
   public static final int coverage = 2131755444;
   public static final int crop_save_text = 2131755445;
   public static final int custom_app_name = 2131755446;
   public static final int custom_schedule_content_not_available = 2131755447;
   public static final int custome_url_download_book = 2131755448;
   public static final int database_password = 2131755449;
   public static final int dbVersion = 2131755450;
   public static final int db_version_alert_text = 2131755451;
   public static final int db_version_alert_title = 2131755452;
   public static final int dec = 2131755453;
   public static final int december = 2131755454;
   public static final int default_category_name = 2131755455;
   public static final int default_content_tating = 2131755456;
   /**
    * default_text is 2131755457 and define_FloatingActionButton is 2131755459, so 2131755458 is
    * skipped. The offset surplus over position becomes seven.
    */
   public static final int default_text = 2131755457;
   /**
    * This is the first constant after the 2131755458 skip. It sorts after default_text because
    * "defi" follows "defa".
    */
   public static final int define_FloatingActionButton = 2131755459;
   public static final int delete = 2131755460;
   public static final int delete_answercopy_message = 2131755461;
   public static final int delete_answercopy_title = 2131755462;
   public static final int delete_book_msg = 2131755463;
   public static final int delete_note_message = 2131755464;
   public static final int delete_note_title = 2131755465;
   public static final int delete_shelf_msg = 2131755466;
   public static final int delete_shelf_title = 2131755467;
   public static final int describe_the_reason = 2131755468;
   public static final int device_date_alert_message = 2131755469;
   public static final int device_date_alert_title = 2131755470;
   public static final int device_not_supported = 2131755471;
   /**
    * The dialog_login_ constants run unbroken from 2131755473 to 2131755485, which is 13 values.
    * The neighbouring dialog_forgetPassword_body_text, dialog_no_button and dialog_yes_button sit
    * at 2131755472, 2131755486 and 2131755487.
    */
   public static final int dialog_forgetPassword_body_text = 2131755472;
   public static final int dialog_login_accesscode_body_text = 2131755473;
   public static final int dialog_login_accesscode_have_text = 2131755474;
   public static final int dialog_login_accesscode_message_text = 2131755475;
   public static final int dialog_login_btn_go_text = 2131755476;
   public static final int dialog_login_edit_access_code = 2131755477;
   public static final int dialog_login_email_id_hint_text = 2131755478;
   public static final int dialog_login_email_id_text = 2131755479;
   public static final int dialog_login_forgot_password_text = 2131755480;
   public static final int dialog_login_kitaboo_message_text = 2131755481;
   public static final int dialog_login_password_hint_text = 2131755482;
   public static final int dialog_login_password_text = 2131755483;
   public static final int dialog_login_submit_text = 2131755484;
   public static final int dialog_login_username_hint_text = 2131755485;
   public static final int dialog_no_button = 2131755486;
   public static final int dialog_yes_button = 2131755487;
   public static final int didnthelpme = 2131755488;
   public static final int discards_changes = 2131755489;
   public static final int dismiss = 2131755490;
   public static final int document_has_changes_save_them_ = 2131755491;
   public static final int done = 2131755492;
   public static final int dont_show_again = 2131755493;
   public static final int download_browser_dialog_message = 2131755494;
   public static final int download_browser_dialog_title = 2131755495;
   public static final int download_btn_text = 2131755496;
   public static final int download_confirmation_desc = 2131755497;
   public static final int download_confirmation_title = 2131755498;
   public static final int download_diagnostic_report = 2131755499;
   public static final int download_package_filesize = 2131755500;
   public static final int download_question_answer_paper = 2131755501;
   public static final int download_question_paper = 2131755502;
   public static final int downloaded_content = 2131755503;
   public static final int draw_annotation = 2131755504;
   public static final int drawer_close = 2131755505;
   public static final int drawer_open = 2131755506;
   public static final int dummy_accessCode = 2131755507;
   public static final int dummy_lesson_plan_name = 2131755508;
   /**
    * The dyn_ constants fill 2131755509 to 2131755527, 19 in all. The separate dynamic_ prefix
    * follows at 2131755528 because "dyn_" sorts before "dyna".
    */
   public static final int dyn_browse_test = 2131755509;
   public static final int dyn_browse_test_text = 2131755510;
   public static final int dyn_dashboard_header = 2131755511;
   public static final int dyn_hello_user = 2131755512;
   public static final int dyn_info_msg = 2131755513;
   public static final int dyn_info_msg_test_end = 2131755514;
   public static final int dyn_info_msg_test_solution_end = 2131755515;
   public static final int dyn_info_msg_test_solution_not_active = 2131755516;
   public static final int dyn_no_product_available_msg = 2131755517;
   public static final int dyn_result_msg = 2131755518;
   public static final int dyn_sample_report_header = 2131755519;
   public static final int dyn_test = 2131755520;
   public static final int dyn_test_correct_mark = 2131755521;
   public static final int dyn_test_generic_msg1 = 2131755522;
   public static final int dyn_test_generic_msg2 = 2131755523;
   public static final int dyn_test_info_file_name = 2131755524;
   public static final int dyn_test_negative_mark = 2131755525;
   public static final int dyn_test_started_on_another_device = 2131755526;
   public static final int dyn_view_report_header = 2131755527;
   public static final int dynamic_no_test_available = 2131755528;
   public static final int dynamic_test = 2131755529;
   public static final int dynamic_test_desc = 2131755530;
   public static final int dynamic_test_help_desc = 2131755531;
   public static final int dynamic_test_no_data_fount = 2131755532;
   public static final int dynamic_test_sample_report_url = 2131755533;
   public static final int dynamic_test_url = 2131755534;
   /**
    * The eleven ebook_ constants take 2131755535 to 2131755545; pairs such as ebook_search and
    * ebook_search_desc are adjacent.
    */
   public static final int ebook_book_download_started = 2131755535;
   public static final int ebook_browse_course = 2131755536;
   public static final int ebook_browse_course_desc = 2131755537;
   public static final int ebook_detail = 2131755538;
   public static final int ebook_download_image_desc = 2131755539;
   public static final int ebook_search = 2131755540;
   public static final int ebook_search_desc = 2131755541;
   public static final int ebook_subject = 2131755542;
   public static final int ebook_subject_desc = 2131755543;
   public static final int ebook_subscribe = 2131755544;
   public static final int ebook_subscribe_desc = 2131755545;
   public static final int edit_annotations = 2131755546;
   public static final int emailid_field_character_allowed = 2131755547;
   public static final int empty_message = 2131755548;
   public static final int enable_random_adaptation = 2131755549;
   public static final int enter_password = 2131755550;
   public static final int enter_reason = 2131755551;
   public static final int entering_reflow_mode = 2131755552;
   public static final int enterprise_my_data = 2131755553;
   public static final int enterprise_my_highlights = 2131755554;
   public static final int enterprise_my_notes = 2131755555;
   public static final int enterprise_stickynote_imp_text = 2131755556;
   /**
    * epub_initialization_error is 2131755557 and error_in_download_attachment is 2131755559, so
    * 2131755558 is skipped. The surplus becomes eight.
    */
   public static final int epub_initialization_error = 2131755557;
   /**
    * After this constant (2131755559) the next, exit_msg, is 2131755563, so three values,
    * 2131755560 to 2131755562, are skipped. The surplus jumps to eleven.
    */
   public static final int error_in_download_attachment = 2131755559;
   public static final int exit_msg = 2131755563;
   public static final int exit_msg_when_downloading = 2131755564;
   /**
    * The seven exo_controls_ constants take 2131755565 to 2131755571 in name order (fastforward,
    * next, pause, play, previous, rewind, stop).
    */
   public static final int exo_controls_fastforward_description = 2131755565;
   public static final int exo_controls_next_description = 2131755566;
   public static final int exo_controls_pause_description = 2131755567;
   public static final int exo_controls_play_description = 2131755568;
   public static final int exo_controls_previous_description = 2131755569;
   public static final int exo_controls_rewind_description = 2131755570;
   public static final int exo_controls_stop_description = 2131755571;
   public static final int expand = 2131755572;
   public static final int external_sdcard_loc_name = 2131755573;
   public static final int external_test_solution_path = 2131755574;
   public static final int fab_transformation_scrim_behavior = 2131755575;
   public static final int fab_transformation_sheet_behavior = 2131755576;
   public static final int facebook_app_id = 2131755577;
   public static final int failed_login = 2131755578;
   public static final int fcm_fallback_notification_channel_label = 2131755579;
   public static final int feature_list_title = 2131755580;
   public static final int feb = 2131755581;
   public static final int february = 2131755582;
   public static final int fill_all_details = 2131755583;
   public static final int fill_out_text_field = 2131755584;
   public static final int filter = 2131755585;
   public static final int filter_desc = 2131755586;
   public static final int filter_dynamic_test = 2131755587;
   public static final int filter_dynamic_test_desc = 2131755588;
   public static final int filter_icon = 2131755589;
   /**
    * filter_icon_desc is 2131755590 and first_attemp_label is 2131755592, so 2131755591 is
    * skipped. The surplus becomes twelve.
    */
   public static final int filter_icon_desc = 2131755590;
   public static final int first_attemp_label = 2131755592;
   public static final int forget_password_recover_btn_txt = 2131755593;
   public static final int forget_password_text = 2131755594;
   public static final int forgetpassword_field_character_allowed = 2131755595;
   public static final int forgot_email_send_fail_msg = 2131755596;
   public static final int forgot_email_send_success_msg = 2131755597;
   public static final int forgot_password_email_id_label = 2131755598;
   public static final int forgot_password_hint = 2131755599;
   public static final int forgot_password_mandatory_fields = 2131755600;
   public static final int forgot_password_text = 2131755601;
   public static final int forgot_password_toast = 2131755602;
   public static final int format_currently_not_supported = 2131755603;
   public static final int free_memory = 2131755604;
   public static final int free_subscription_remaining_message = 2131755605;
   public static final int free_subscription_remaining_message_expired = 2131755606;
   public static final int free_subscription_remaining_message_today = 2131755607;
   public static final int free_test_expired_popup_message = 2131755608;
   public static final int free_test_remaining_message_inner = 2131755609;
   public static final int free_video_expired_popup_message = 2131755610;
   public static final int free_video_remaining_message = 2131755611;
   public static final int free_video_remaining_message_inner = 2131755612;
   public static final int free_video_test_expired_popup_message = 2131755613;
   public static final int gallary = 2131755614;
   /**
    * gcb_message_action is 2131755615 and generic_error is 2131755617, so 2131755616 is skipped.
    * The surplus becomes thirteen.
    */
   public static final int gcb_message_action = 2131755615;
   public static final int generic_error = 2131755617;
   public static final int generic_server_down = 2131755618;
   public static final int generic_subject_color = 2131755619;
   public static final int glossary_no_description_message = 2131755620;
   public static final int go_back = 2131755621;
   /**
    * good is 2131755622 and google_sender_id is 2131755626, so 2131755623 to 2131755625 are
    * skipped. The surplus becomes sixteen.
    */
   public static final int good = 2131755622;
   /**
    * After google_sender_id (2131755626) comes gotit at 2131755628, skipping 2131755627. The
    * surplus becomes seventeen and holds for the next 115 constants.
    */
   public static final int google_sender_id = 2131755626;
   public static final int gotit = 2131755628;
   public static final int group_url = 2131755629;
   public static final int hello_blank_fragment = 2131755630;
   public static final int hello_world = 2131755631;
   public static final int helpPutSign = 2131755632;
   public static final int help_drawer_icon = 2131755633;
   public static final int help_drawer_icon_desc = 2131755634;
   public static final int help_option_desc = 2131755635;
   public static final int help_options = 2131755636;
   public static final int help_question_paper = 2131755637;
   public static final int help_question_paper_desc = 2131755638;
   public static final int help_saved_lecture_desc = 2131755639;
   public static final int help_saved_lecture_title = 2131755640;
   public static final int help_section = 2131755641;
   public static final int help_section_desc = 2131755642;
   public static final int help_text = 2131755643;
   public static final int help_video_speed_desc = 2131755644;
   public static final int help_video_speed_title = 2131755645;
   public static final int hide_bottom_view_on_scroll_behavior = 2131755646;
   public static final int highlight = 2131755647;
   public static final int highlight_created_shared = 2131755648;
   public static final int highlight_impotant_color = 2131755649;
   public static final int highlight_read_only_color = 2131755650;
   public static final int highlight_search_color = 2131755651;
   public static final int hint_enter_message = 2131755652;
   public static final int hint_enter_reply = 2131755653;
   public static final int home_emergency = 2131755654;
   public static final int iamlovingit = 2131755655;
   public static final int icon_right_arrow = 2131755656;
   public static final int impact_of_negative_mark = 2131755657;
   public static final int infinity = 2131755658;
   public static final int ink = 2131755659;
   public static final int internal_sdcard_loc_name = 2131755660;
   public static final int invalid_file_doc = 2131755661;
   public static final int invalid_file_images = 2131755662;
   public static final int invalideDateMsg = 2131755663;
   public static final int invalideDateTilte = 2131755664;
   /**
    * jan (2131755665) and january (2131755666) form one of the month pairs; jul/july and jun/june
    * follow at 2131755668 to 2131755671.
    */
   public static final int jan = 2131755665;
   public static final int january = 2131755666;
   public static final int join_me_as_parent_guardian = 2131755667;
   public static final int jul = 2131755668;
   public static final int july = 2131755669;
   public static final int jun = 2131755670;
   public static final int june = 2131755671;
   /**
    * The nineteen key_ constants take 2131755672 to 2131755690 without a gap. Like every field
    * here, each holds only an int; none holds text or other data.
    */
   public static final int key_crypto_password = 2131755672;
   public static final int key_db = 2131755673;
   public static final int key_db_ext = 2131755674;
   public static final int key_extend_expiry = 2131755675;
   public static final int key_file_db = 2131755676;
   public static final int key_local = 2131755677;
   public static final int key_mac_id = 2131755678;
   public static final int key_md_alg = 2131755679;
   public static final int key_reset_db = 2131755680;
   public static final int key_rp_ext = 2131755681;
   public static final int key_sdk_version = 2131755682;
   public static final int key_separator = 2131755683;
   public static final int key_temp_data_path = 2131755684;
   public static final int key_temp_db_name = 2131755685;
   public static final int key_temp_file = 2131755686;
   public static final int key_unblock = 2131755687;
   public static final int key_updated_db = 2131755688;
   public static final int key_url_product_register = 2131755689;
   public static final int key_version = 2131755690;
   /**
    * The landing_page_icon_ constants occupy 2131755691 to 2131755703, which is 13 values. The
    * _desc and _mob variants sit directly after their base names.
    */
   public static final int landing_page_icon_collaboration_text = 2131755691;
   public static final int landing_page_icon_groups_text = 2131755692;
   public static final int landing_page_icon_groups_text_desc = 2131755693;
   public static final int landing_page_icon_mstore_text = 2131755694;
   public static final int landing_page_icon_mstore_text_desc = 2131755695;
   public static final int landing_page_icon_mstore_text_mob = 2131755696;
   public static final int landing_page_icon_my_bag_text = 2131755697;
   public static final int landing_page_icon_my_bag_text_desc = 2131755698;
   public static final int landing_page_icon_my_learning_text = 2131755699;
   public static final int landing_page_icon_performance_text = 2131755700;
   public static final int landing_page_icon_performance_text_desc = 2131755701;
   public static final int landing_page_icon_referral_text = 2131755702;
   public static final int landing_page_icon_referral_text_desc = 2131755703;
   public static final int landing_page_schedule_lable = 2131755704;
   public static final int later = 2131755705;
   public static final int launch_msg_for_ebook = 2131755706;
   public static final int launch_msg_for_epub = 2131755707;
   public static final int lbl_terms_checkbox = 2131755708;
   public static final int learning_browse_course = 2131755709;
   public static final int learning_course_header_1 = 2131755710;
   public static final int learning_course_header_2 = 2131755711;
   public static final int learning_course_header_3 = 2131755712;
   public static final int leaving_reflow_mode = 2131755713;
   public static final int lecture_tests = 2131755714;
   public static final int lessonplans = 2131755715;
   public static final int letzpaper_default_token = 2131755716;
   /**
    * The nine library_FloatingActionButton_ constants take 2131755717 to 2131755725. The uppercase
    * F does not move them ahead of lowercase names here, because the comparison is already settled
    * by earlier characters of "library_".
    */
   public static final int library_FloatingActionButton_author = 2131755717;
   public static final int library_FloatingActionButton_authorWebsite = 2131755718;
   public static final int library_FloatingActionButton_isOpenSource = 2131755719;
   public static final int library_FloatingActionButton_libraryDescription = 2131755720;
   public static final int library_FloatingActionButton_libraryName = 2131755721;
   public static final int library_FloatingActionButton_libraryVersion = 2131755722;
   public static final int library_FloatingActionButton_libraryWebsite = 2131755723;
   public static final int library_FloatingActionButton_licenseId = 2131755724;
   public static final int library_FloatingActionButton_repositoryLink = 2131755725;
   public static final int live_stats = 2131755726;
   public static final int loading_ebook_msg = 2131755727;
   public static final int local_file_path_not_found = 2131755728;
   public static final int login_bottom_note = 2131755729;
   public static final int login_btn_text = 2131755730;
   public static final int login_button_label = 2131755731;
   public static final int login_forgot_password = 2131755732;
   public static final int login_header_text = 2131755733;
   public static final int login_new_user = 2131755734;
   public static final int login_note_for_tablet = 2131755735;
   public static final int login_skip_dialog = 2131755736;
   public static final int logout_msg = 2131755737;
   public static final int logout_msg_when_downloading = 2131755738;
   public static final int logout_text = 2131755739;
   public static final int logout_title = 2131755740;
   /**
    * mar is 2131755741 and march is 2131755742. After them, 2131755743 is skipped, since
    * markreview is 2131755744; the surplus becomes eighteen.
    */
   public static final int mar = 2131755741;
   public static final int march = 2131755742;
   public static final int markreview = 2131755744;
   public static final int markreview_cotainer = 2131755745;
   public static final int markreview_cotainer_desc = 2131755746;
   public static final int markreview_desc = 2131755747;
   public static final int marks = 2131755748;
   public static final int mathjax_default_dbdelimeter = 2131755749;
   public static final int may = 2131755750;
   public static final int menu_desc = 2131755751;
   public static final int menu_settings = 2131755752;
   public static final int menus = 2131755753;
   public static final int message_alert = 2131755754;
   public static final int message_alert_message = 2131755755;
   public static final int message_completed_status = 2131755756;
   public static final int message_select_file = 2131755757;
   public static final int message_send = 2131755758;
   public static final int message_send_success = 2131755759;
   public static final int message_unable_to_delete_video = 2131755760;
   public static final int message_unable_to_delete_video_internet_not_avl = 2131755761;
   public static final int message_unable_to_download_video = 2131755762;
   public static final int messages_references = 2131755763;
   public static final int messenger_send_button_text = 2131755764;
   /**
    * The msg_ prefix begins two lines below at 2131755770 and runs unbroken to
    * msg_youtub_video_not_supported at 2131755806, giving 37 constants.
    */
   public static final int mob_verify_error_continue_entered = 2131755765;
   public static final int module_tests = 2131755766;
   public static final int modules = 2131755767;
   public static final int more = 2131755768;
   public static final int more_than_one_ward = 2131755769;
   public static final int msg_accesscode_and_downloading = 2131755770;
   public static final int msg_app_share = 2131755771;
   public static final int msg_attachment = 2131755772;
   public static final int msg_attachment_download_successfully = 2131755773;
   public static final int msg_attchment_desc = 2131755774;
   public static final int msg_comman_file_size_exceed = 2131755775;
   public static final int msg_compose = 2131755776;
   public static final int msg_compose_desc = 2131755777;
   public static final int msg_date_range_not_bigger_three_month = 2131755778;
   public static final int msg_download_complete = 2131755779;
   public static final int msg_enter_reply = 2131755780;
   public static final int msg_enter_reply_desc = 2131755781;
   public static final int msg_filter = 2131755782;
   public static final int msg_filter_desc = 2131755783;
   public static final int msg_invalid_login = 2131755784;
   public static final int msg_kill_other_App = 2131755785;
   public static final int msg_months = 2131755786;
   public static final int msg_months_desc = 2131755787;
   public static final int msg_progress_when_downloading = 2131755788;
   public static final int msg_question_avl_updated_offline = 2131755789;
   public static final int msg_question_avl_updated_online = 2131755790;
   public static final int msg_question_download = 2131755791;
   public static final int msg_question_not_avl = 2131755792;
   public static final int msg_question_notavl_offline = 2131755793;
   public static final int msg_rearrange_success = 2131755794;
   public static final int msg_search_hint = 2131755795;
   public static final int msg_send = 2131755796;
   public static final int msg_send_desc = 2131755797;
   public static final int msg_sending_status = 2131755798;
   public static final int msg_start_sending_msg = 2131755799;
   public static final int msg_sticky_note_cannot_placed = 2131755800;
   public static final int msg_test_not_avl = 2131755801;
   public static final int msg_text_not_empty = 2131755802;
   public static final int msg_todate_not_bigger_fromdate = 2131755803;
   public static final int msg_unable_to_play_video = 2131755804;
   public static final int msg_video_file_size_exceed = 2131755805;
   public static final int msg_youtub_video_not_supported = 2131755806;
   /**
    * The mtrl_ constant sorts after every msg_ name because "mt" follows "ms", and it takes the
    * next value, 2131755807.
    */
   public static final int mtrl_chip_close_icon_content_description = 2131755807;
   public static final int my_attendence = 2131755808;
   public static final int my_attendence_desc = 2131755809;
   public static final int my_revision_list = 2131755810;
   public static final int my_schedule = 2131755811;
   public static final int my_schedule_desc = 2131755812;
   public static final int my_wards = 2131755813;
   public static final int navigation_drawer_close = 2131755814;
   public static final int navigation_drawer_open = 2131755815;
   public static final int new_content_download_pre = 2131755816;
   public static final int next = 2131755817;
   public static final int next_desc = 2131755818;
   /**
    * The seven nnf_ constants occupy 2131755819 to 2131755825. The lowercase no comes right after
    * at 2131755826, distinct from the uppercase No near the top.
    */
   public static final int nnf_create_folder_error = 2131755819;
   public static final int nnf_filename = 2131755820;
   public static final int nnf_name = 2131755821;
   public static final int nnf_need_valid_filename = 2131755822;
   public static final int nnf_new_folder = 2131755823;
   public static final int nnf_permission_external_write_denied = 2131755824;
   public static final int nnf_select_something_first = 2131755825;
   /**
    * no (2131755826) differs from No (2131755011) and from no_button_text (2131755832). The
    * case-sensitive name decides which number a caller receives.
    */
   public static final int no = 2131755826;
   public static final int noSignOnPdf = 2131755827;
   public static final int noSignOnPdfTitle = 2131755828;
   public static final int noUserGroup = 2131755829;
   public static final int no_application_available = 2131755830;
   public static final int no_books_available = 2131755831;
   public static final int no_button_text = 2131755832;
   public static final int no_further_occurrences_found = 2131755833;
   public static final int no_lecture_msg = 2131755834;
   public static final int no_media_hint = 2131755835;
   public static final int no_media_warning = 2131755836;
   public static final int no_message_data = 2131755837;
   public static final int no_recipient_list = 2131755838;
   public static final int no_revision_msg = 2131755839;
   public static final int no_savedvideo_msg = 2131755840;
   public static final int no_schedule_msg = 2131755841;
   public static final int no_search_result_found = 2131755842;
   public static final int no_subject = 2131755843;
   public static final int no_test_avl = 2131755844;
   public static final int no_test_msg = 2131755845;
   public static final int no_text_selected = 2131755846;
   public static final int not_supported = 2131755847;
   public static final int not_well = 2131755848;
   public static final int not_yet_account = 2131755849;
   public static final int note_empty_msg = 2131755850;
   public static final int note_hint_msg = 2131755851;
   public static final int note_share_tag = 2131755852;
   public static final int note_share_title = 2131755853;
   public static final int notes_shared_created = 2131755854;
   public static final int nothing_to_save = 2131755855;
   public static final int notification_no_data = 2131755856;
   public static final int nov = 2131755857;
   public static final int november = 2131755858;
   public static final int oct = 2131755859;
   public static final int october = 2131755860;
   public static final int offline_video_text = 2131755861;
   /**
    * ok (2131755862) and okay (2131755863) are adjacent but separate. Code that compares a stored
    * value to one of them will not match the other.
    */
   public static final int ok = 2131755862;
   public static final int okay = 2131755863;
   public static final int online_video_text = 2131755864;
   public static final int open = 2131755865;
   public static final int open_failed = 2131755866;
   public static final int opensans_bold_3 = 2131755867;
   public static final int opensans_cond_bold = 2131755868;
   public static final int opensans_italic_2 = 2131755869;
   public static final int opensans_light_2 = 2131755870;
   public static final int opensans_regular_2 = 2131755871;
   public static final int or = 2131755872;
   public static final int other_reason = 2131755873;
   public static final int outline_title = 2131755874;
   public static final int overall = 2131755875;
   public static final int overall_memory = 2131755876;
   /**
    * The seven p_ constants fill 2131755877 to 2131755883; p_activity and p_activity_tab are one
    * apart.
    */
   public static final int p_activity = 2131755877;
   public static final int p_activity_tab = 2131755878;
   public static final int p_attendence = 2131755879;
   public static final int p_attendence_tab = 2131755880;
   public static final int p_courses = 2131755881;
   public static final int p_overalltest = 2131755882;
   public static final int p_test = 2131755883;
   public static final int page_not_found = 2131755884;
   public static final int pages_read = 2131755885;
   public static final int parent_directory = 2131755886;
   public static final int parent_guardian_first_time_user = 2131755887;
   public static final int password_allowed_special_characters = 2131755888;
   public static final int password_and_newpassword_match = 2131755889;
   public static final int password_hint_text = 2131755890;
   public static final int password_not_match = 2131755891;
   public static final int password_toggle_content_description = 2131755892;
   /**
    * The four path_password_ constants take 2131755893 to 2131755896 in name order.
    */
   public static final int path_password_eye = 2131755893;
   public static final int path_password_eye_mask_strike_through = 2131755894;
   public static final int path_password_eye_mask_visible = 2131755895;
   public static final int path_password_strike_through = 2131755896;
   public static final int pattern_lock_button_label = 2131755897;
   public static final int pause = 2131755898;
   /**
    * The five payment_ constants occupy 2131755899 to 2131755903. Each is an int, as every field
    * in this class is.
    */
   public static final int payment_merchant_identifier_code = 2131755899;
   public static final int payment_scheme_code = 2131755900;
   public static final int payment_transaction_currency = 2131755901;
   public static final int payment_transaction_key = 2131755902;
   public static final int payment_transaction_type = 2131755903;
   public static final int pentool_delete_alert_msg = 2131755904;
   public static final int pentool_delete_alert_title = 2131755905;
   public static final int pentool_size_default_title = 2131755906;
   /**
    * The three constants spelled perfomance_ (2131755907 to 2131755909) sort before performance
    * (2131755910) because "perfom" precedes "perfor". A search for the "performance_" prefix skips
    * them.
    */
   public static final int perfomance_test_tab_name_chapter = 2131755907;
   public static final int perfomance_test_tab_name_lecture = 2131755908;
   public static final int perfomance_test_tab_name_module = 2131755909;
   public static final int performance = 2131755910;
   public static final int performance_chapter_name = 2131755911;
   public static final int performance_desc = 2131755912;
   public static final int performance_graph_is_not_available = 2131755913;
   public static final int performance_lecure_name = 2131755914;
   public static final int performance_module_name = 2131755915;
   public static final int performance_no_data = 2131755916;
   public static final int performance_radio_all = 2131755917;
   public static final int performance_radio_custom = 2131755918;
   public static final int performance_radio_month = 2131755919;
   public static final int performance_radio_week = 2131755920;
   public static final int performance_subjects_desc = 2131755921;
   /**
    * performance_test_name is 2131755922 and picker_title_App_Ver_Dir is 2131755924, so 2131755923
    * is skipped. The surplus becomes nineteen.
    */
   public static final int performance_test_name = 2131755922;
   public static final int picker_title_App_Ver_Dir = 2131755924;
   public static final int play = 2131755925;
   public static final int please_wait = 2131755926;
   public static final int please_wait_submiting_previus_attempt = 2131755927;
   public static final int porto_hint_access = 2131755928;
   public static final int porto_profile_setting_account_manager = 2131755929;
   public static final int porto_profile_setting_device_manager = 2131755930;
   public static final int porto_registration_success = 2131755931;
   public static final int porto_title_access = 2131755932;
   public static final int post = 2131755933;
   public static final int powered_by = 2131755934;
   public static final int pref_name = 2131755935;
   public static final int preview_archive_button = 2131755936;
   public static final int preview_download_button = 2131755937;
   public static final int preview_launch_button = 2131755938;
   public static final int preview_resume_button = 2131755939;
   public static final int preview_statistics_button = 2131755940;
   public static final int preview_update_button = 2131755941;
   public static final int preview_video_delete_button = 2131755942;
   public static final int preview_video_launch_button = 2131755943;
   public static final int print = 2131755944;
   public static final int print_failed = 2131755945;
   public static final int profile_pic_camera = 2131755946;
   public static final int profile_pic_gallery = 2131755947;
   public static final int profile_pic_not_found = 2131755948;
   public static final int profile_pic_option = 2131755949;
   public static final int profile_pic_option_message = 2131755950;
   public static final int profile_pic_upload_failed = 2131755951;
   /**
    * The fourteen profile_setting_ constants take 2131755952 to 2131755965; the six profile_pic_
    * constants just before them hold 2131755946 to 2131755951.
    */
   public static final int profile_setting_button_text = 2131755952;
   public static final int profile_setting_cancel_btn_text = 2131755953;
   public static final int profile_setting_change_animation_category_description = 2131755954;
   public static final int profile_setting_change_animation_category_header = 2131755955;
   public static final int profile_setting_change_animation_header_text = 2131755956;
   public static final int profile_setting_change_btn_description = 2131755957;
   public static final int profile_setting_change_btn_text = 2131755958;
   public static final int profile_setting_change_btn_text_header = 2131755959;
   public static final int profile_setting_current_confirm_new_password_text = 2131755960;
   public static final int profile_setting_current_new_password_text = 2131755961;
   public static final int profile_setting_current_password_text = 2131755962;
   public static final int profile_setting_emailid_text = 2131755963;
   public static final int profile_setting_pic_change_text = 2131755964;
   public static final int profile_setting_welcome_text = 2131755965;
   public static final int progress_dialog_message = 2131755966;
   /**
    * progress_sync_message is 2131755967 and the next, qr_scanner_temp_key, is 2131755971, so
    * 2131755968 to 2131755970 are skipped. The surplus becomes 22 and holds through the next 461
    * constants.
    */
   public static final int progress_sync_message = 2131755967;
   public static final int qr_scanner_temp_key = 2131755971;
   public static final int question_no = 2131755972;
   public static final int question_no_desc = 2131755973;
   public static final int rate_later = 2131755974;
   public static final int rate_video = 2131755975;
   public static final int rating = 2131755976;
   public static final int rating_desc = 2131755977;
   public static final int rating_title = 2131755978;
   public static final int re_enter_password = 2131755979;
   public static final int read_message = 2131755980;
   public static final int reader_page = 2131755981;
   public static final int reader_page_of = 2131755982;
   public static final int reading_time = 2131755983;
   public static final int rearrange = 2131755984;
   public static final int rearrange_tip = 2131755985;
   public static final int reason_save_error = 2131755986;
   public static final int reason_update_success = 2131755987;
   public static final int receive = 2131755988;
   public static final int referal_code_info = 2131755989;
   public static final int referal_title_with_count = 2131755990;
   public static final int refferel = 2131755991;
   public static final int refferel_desc = 2131755992;
   public static final int refreshing_books = 2131755993;
   public static final int reg_already_register = 2131755994;
   public static final int reg_bottom_note = 2131755995;
   public static final int reg_create_account = 2131755996;
   public static final int reg_header_note = 2131755997;
   public static final int reg_header_note_roboassess = 2131755998;
   public static final int reg_header_note_robobooks = 2131755999;
   public static final int reg_other = 2131756000;
   public static final int reg_parent = 2131756001;
   public static final int reg_promonote = 2131756002;
   public static final int reg_star = 2131756003;
   public static final int reg_student = 2131756004;
   public static final int reg_teacher = 2131756005;
   public static final int reg_title = 2131756006;
   public static final int register = 2131756007;
   public static final int register_button_label = 2131756008;
   public static final int register_button_label_mobile = 2131756009;
   public static final int register_display_login_id = 2131756010;
   public static final int register_display_mob_no = 2131756011;
   public static final int register_submit_button = 2131756012;
   /**
    * The seventeen registration_ constants fill 2131756013 to 2131756029. Names with uppercase
    * after the prefix, such as registration_ComfirmPassword_hint_text, sort ahead of lowercase
    * ones like registration_bottom_last_msg.
    */
   public static final int registration_ComfirmPassword_hint_text = 2131756013;
   public static final int registration_ComfirmPassword_text = 2131756014;
   public static final int registration_Password_hint_text = 2131756015;
   public static final int registration_Password_text = 2131756016;
   public static final int registration_bottom_last_msg = 2131756017;
   public static final int registration_bottom_msg = 2131756018;
   public static final int registration_bottom_text = 2131756019;
   public static final int registration_email_id_hint_text = 2131756020;
   public static final int registration_email_id_text = 2131756021;
   public static final int registration_first_name_hint_text = 2131756022;
   public static final int registration_first_name_text = 2131756023;
   public static final int registration_header_text = 2131756024;
   public static final int registration_last_name_hint_text = 2131756025;
   public static final int registration_last_name_text = 2131756026;
   public static final int registration_msg = 2131756027;
   public static final int registration_user_name_hint_text = 2131756028;
   public static final int registration_user_name_text = 2131756029;
   public static final int remaining_time = 2131756030;
   public static final int remember_password = 2131756031;
   public static final int remove_from_list = 2131756032;
   public static final int remove_revision = 2131756033;
   public static final int renew_subscription_remaining_message = 2131756034;
   public static final int renew_subscription_remaining_message_expired = 2131756035;
   public static final int renew_subscription_remaining_message_today = 2131756036;
   public static final int reply_char_limit = 2131756037;
   public static final int reply_message = 2131756038;
   public static final int reset_password_text = 2131756039;
   public static final int resgister_detail_changed_msg = 2131756040;
   public static final int resource_search_hint = 2131756041;
   public static final int resources_viewed_available = 2131756042;
   public static final int restore_activity = 2131756043;
   public static final int restore_activity_desc = 2131756044;
   public static final int restore_all_data = 2131756045;
   public static final int restore_all_data_desc = 2131756046;
   public static final int restore_lecture = 2131756047;
   public static final int restore_lecture_desc = 2131756048;
   public static final int restore_test = 2131756049;
   public static final int restore_test_desc = 2131756050;
   public static final int resume_download = 2131756051;
   public static final int resume_upload = 2131756052;
   public static final int revision = 2131756053;
   public static final int revision_add_failuer = 2131756054;
   public static final int revision_add_success = 2131756055;
   public static final int revision_desc = 2131756056;
   public static final int revision_list = 2131756057;
   public static final int revision_list_chapter_locked = 2131756058;
   public static final int revision_list_desc = 2131756059;
   public static final int revision_remove_alert_message = 2131756060;
   public static final int revision_title_add_message = 2131756061;
   /**
    * The 27 constants that share this prefix take the unbroken run 2131756062 to 2131756088. Names
    * ending in last5 sort after last20 because the comparison is character by character, so "5"
    * follows "2".
    */
   public static final int robo_connect_absent = 2131756062;
   public static final int robo_connect_get_activity_data = 2131756063;
   public static final int robo_connect_get_attendence_data = 2131756064;
   public static final int robo_connect_get_child_info = 2131756065;
   public static final int robo_connect_get_comaprision_data = 2131756066;
   public static final int robo_connect_get_notification_data = 2131756067;
   public static final int robo_connect_get_notification_test_result = 2131756068;
   public static final int robo_connect_get_overall_graph_data = 2131756069;
   public static final int robo_connect_get_payment_download_link = 2131756070;
   public static final int robo_connect_get_reason_data = 2131756071;
   public static final int robo_connect_get_schedule_data = 2131756072;
   public static final int robo_connect_get_test_performance = 2131756073;
   public static final int robo_connect_get_test_summary_report = 2131756074;
   public static final int robo_connect_partial_present = 2131756075;
   public static final int robo_connect_performance_no_data = 2131756076;
   public static final int robo_connect_performance_radio_custom = 2131756077;
   public static final int robo_connect_performance_radio_last10 = 2131756078;
   public static final int robo_connect_performance_radio_last15 = 2131756079;
   public static final int robo_connect_performance_radio_last20 = 2131756080;
   public static final int robo_connect_performance_radio_last5 = 2131756081;
   public static final int robo_connect_present = 2131756082;
   public static final int robo_connect_reg_bottom_note = 2131756083;
   public static final int robo_connect_upcoming = 2131756084;
   public static final int robo_connect_update_absent_reason = 2131756085;
   public static final int robo_connect_update_parent_profile = 2131756086;
   public static final int robo_connect_user_register = 2131756087;
   public static final int robo_connect_validate_mobile_no = 2131756088;
   /**
    * The robo_course_list_item_ constants occupy 2131756089 to 2131756095. The subject_ suffixes 1
    * to 6 take consecutive values in digit order.
    */
   public static final int robo_course_list_item_board_text = 2131756089;
   public static final int robo_course_list_item_subject_1 = 2131756090;
   public static final int robo_course_list_item_subject_2 = 2131756091;
   public static final int robo_course_list_item_subject_3 = 2131756092;
   public static final int robo_course_list_item_subject_4 = 2131756093;
   public static final int robo_course_list_item_subject_5 = 2131756094;
   public static final int robo_course_list_item_subject_6 = 2131756095;
   public static final int robo_teacher_get_tat_info = 2131756096;
   public static final int roboasses_db_name = 2131756097;
   public static final int roboconnect_otp_msg = 2131756098;
   public static final int robomate_analytics_tracking_id = 2131756099;
   public static final int robomate_ttf_file_name = 2131756100;
   public static final int root_folder_name = 2131756101;
   public static final int runningFaceDetection = 2131756102;
   public static final int save = 2131756103;
   public static final int save_offline = 2131756104;
   public static final int saved = 2131756105;
   public static final int saved_video_offline_view_limit_reached = 2131756106;
   public static final int savedvideo_remove_alert_message = 2131756107;
   public static final int savingImage = 2131756108;
   public static final int saving_offline = 2131756109;
   public static final int schedules = 2131756110;
   public static final int schedules_sub_text = 2131756111;
   public static final int search = 2131756112;
   public static final int search_backwards = 2131756113;
   public static final int search_concept = 2131756114;
   public static final int search_concept_desc = 2131756115;
   public static final int search_document = 2131756116;
   public static final int search_forwards = 2131756117;
   public static final int search_menu_title = 2131756118;
   public static final int search_recipient = 2131756119;
   public static final int searching_ = 2131756120;
   public static final int second_activity_text = 2131756121;
   public static final int second_ward_login_id_empty = 2131756122;
   public static final int select = 2131756123;
   public static final int select_class = 2131756124;
   public static final int select_first_course = 2131756125;
   public static final int select_first_test = 2131756126;
   public static final int select_messagetype = 2131756127;
   public static final int select_recipient = 2131756128;
   public static final int select_recipient_msg = 2131756129;
   public static final int select_text = 2131756130;
   public static final int selection_default = 2131756131;
   public static final int selection_default_none = 2131756132;
   public static final int selection_disabled = 2131756133;
   /**
    * sep (2131756134) and september (2131756135) are the last month pair. They sit between
    * selection_disabled and the server_ names purely by alphabetical order.
    */
   public static final int sep = 2131756134;
   public static final int september = 2131756135;
   /**
    * The 22 server_ constants take 2131756136 to 2131756157. The service_url_ block follows
    * directly because "serve" sorts before "servi".
    */
   public static final int server_accesscode_invalid_distribustion_fail_msg = 2131756136;
   public static final int server_accesscode_invalid_msg = 2131756137;
   public static final int server_accesscode_invalid_with_other_institute = 2131756138;
   public static final int server_accesscode_invalid_with_other_user_msg = 2131756139;
   public static final int server_accesscode_invalid_with_same_user_msg = 2131756140;
   public static final int server_account_inactive = 2131756141;
   public static final int server_book_licence_expired = 2131756142;
   public static final int server_book_licence_limit_reached = 2131756143;
   public static final int server_book_not_available = 2131756144;
   public static final int server_client_invalid_msg = 2131756145;
   public static final int server_client_trial_redirect = 2131756146;
   public static final int server_duplicate_emailid_msg = 2131756147;
   public static final int server_empty_field_msg = 2131756148;
   public static final int server_fail_msg = 2131756149;
   public static final int server_invalid_field_msg = 2131756150;
   public static final int server_invalid_type_msg = 2131756151;
   public static final int server_multiple_client_msg = 2131756152;
   public static final int server_multiple_institutes_msg = 2131756153;
   public static final int server_sucess_msg = 2131756154;
   public static final int server_time_out_erros = 2131756155;
   public static final int server_token_expired_msg = 2131756156;
   public static final int server_unknown_error = 2131756157;
   /**
    * The service_url_ constants form the largest unbroken block: 108 names from 2131756158 here to
    * service_url_video_encryption at 2131756265 (265 - 158 + 1 = 108). Variants with suffixes such
    * as _with_date always sit directly after their base names.
    */
   public static final int service_url_change_password = 2131756158;
   public static final int service_url_chapter_activation = 2131756159;
   public static final int service_url_chapter_activation_with_date = 2131756160;
   public static final int service_url_content_access_url = 2131756161;
   public static final int service_url_content_access_url_with_productContentCode = 2131756162;
   public static final int service_url_content_download_status = 2131756163;
   public static final int service_url_content_structure = 2131756164;
   public static final int service_url_content_structure_with_date = 2131756165;
   public static final int service_url_course_db = 2131756166;
   public static final int service_url_course_list = 2131756167;
   public static final int service_url_course_list_with_date = 2131756168;
   public static final int service_url_device_crash_log = 2131756169;
   public static final int service_url_device_registration = 2131756170;
   public static final int service_url_dyn_assign_sample_test = 2131756171;
   public static final int service_url_dyn_test_get_attempted_test_data = 2131756172;
   public static final int service_url_dynamic_test_event_status = 2131756173;
   public static final int service_url_dynamic_test_info = 2131756174;
   public static final int service_url_dynamic_test_report = 2131756175;
   public static final int service_url_dynamic_test_subject_paper_details = 2131756176;
   public static final int service_url_dynamic_test_subject_solution_details = 2131756177;
   public static final int service_url_feature_request = 2131756178;
   public static final int service_url_fetch_book_list = 2131756179;
   public static final int service_url_fetch_book_toc_list = 2131756180;
   public static final int service_url_fetch_freemiumaccessedcourse = 2131756181;
   public static final int service_url_forget_password = 2131756182;
   public static final int service_url_generate_otp = 2131756183;
   public static final int service_url_get_appstore_board_course = 2131756184;
   public static final int service_url_get_appstore_course_product_list = 2131756185;
   public static final int service_url_get_appstore_product_plan_details = 2131756186;
   public static final int service_url_get_appstore_validate_card_details = 2131756187;
   public static final int service_url_get_appstore_verify_discount_code = 2131756188;
   public static final int service_url_get_attendancedetails = 2131756189;
   public static final int service_url_get_attendancedetails_with_date = 2131756190;
   public static final int service_url_get_configuration = 2131756191;
   public static final int service_url_get_contentaccessdetails = 2131756192;
   public static final int service_url_get_contentaccessdetails_with_date = 2131756193;
   public static final int service_url_get_corrected_paper_details = 2131756194;
   public static final int service_url_get_dyn_test_series_details = 2131756195;
   public static final int service_url_get_dynamic_test_omr_question_details = 2131756196;
   public static final int service_url_get_dynamic_test_question_details = 2131756197;
   public static final int service_url_get_dynamic_test_results = 2131756198;
   public static final int service_url_get_dynamic_test_tile = 2131756199;
   public static final int service_url_get_dynamic_test_tile_with_date = 2131756200;
   public static final int service_url_get_live_stat = 2131756201;
   public static final int service_url_get_message_list = 2131756202;
   public static final int service_url_get_message_list_with_ludt = 2131756203;
   public static final int service_url_get_messagetype_list = 2131756204;
   public static final int service_url_get_overall_rating = 2131756205;
   public static final int service_url_get_product_course_list = 2131756206;
   public static final int service_url_get_recipient_list = 2131756207;
   public static final int service_url_get_recipient_list_with_messagetype = 2131756208;
   public static final int service_url_get_referal_code = 2131756209;
   public static final int service_url_get_testdetails = 2131756210;
   public static final int service_url_get_testdetails_with_date = 2131756211;
   public static final int service_url_get_user_product_details = 2131756212;
   public static final int service_url_get_version_update = 2131756213;
   public static final int service_url_get_video_key = 2131756214;
   public static final int service_url_insert_appstore_cart_details = 2131756215;
   public static final int service_url_payment_end_details = 2131756216;
   public static final int service_url_payment_start_details = 2131756217;
   public static final int service_url_root = 2131756218;
   public static final int service_url_send_freemiumaccessedcourse = 2131756219;
   public static final int service_url_send_message = 2131756220;
   public static final int service_url_send_message_attachments = 2131756221;
   public static final int service_url_send_notification_ack = 2131756222;
   public static final int service_url_send_subjective_paper_details = 2131756223;
   public static final int service_url_send_subjective_paper_image_details = 2131756224;
   public static final int service_url_send_subjective_paper_upload_status_details = 2131756225;
   public static final int service_url_send_user_anlaytics = 2131756226;
   public static final int service_url_send_user_gamification_data = 2131756227;
   public static final int service_url_send_user_profilepic = 2131756228;
   public static final int service_url_send_video_access_count = 2131756229;
   public static final int service_url_send_vnote = 2131756230;
   public static final int service_url_submit_dyanmic_test_details = 2131756231;
   public static final int service_url_submit_omr_dyanmic_test_details = 2131756232;
   public static final int service_url_testomania_addchapterlist = 2131756233;
   public static final int service_url_testomania_questiondetails = 2131756234;
   public static final int service_url_testomania_questionsubmit = 2131756235;
   public static final int service_url_testomania_show_result = 2131756236;
   public static final int service_url_update_appstore_cart_details = 2131756237;
   public static final int service_url_update_appstore_mailing_address = 2131756238;
   public static final int service_url_user_authentication_by_deviceid = 2131756239;
   public static final int service_url_user_authentication_by_username_password = 2131756240;
   public static final int service_url_user_banner = 2131756241;
   public static final int service_url_user_batch_detail = 2131756242;
   public static final int service_url_user_batch_detail_with_date = 2131756243;
   public static final int service_url_user_content_rating_detail = 2131756244;
   public static final int service_url_user_content_rating_detail_with_productContentCode = 2131756245;
   public static final int service_url_user_info = 2131756246;
   public static final int service_url_user_lecture_schedule = 2131756247;
   public static final int service_url_user_lecture_schedule_with_date = 2131756248;
   public static final int service_url_user_logout = 2131756249;
   public static final int service_url_user_product_detail = 2131756250;
   public static final int service_url_user_register = 2131756251;
   public static final int service_url_user_send_content_activity_detail = 2131756252;
   public static final int service_url_user_send_content_rating_detail = 2131756253;
   public static final int service_url_user_send_lecture_details = 2131756254;
   public static final int service_url_user_send_test_detail = 2131756255;
   public static final int service_url_user_sync_config = 2131756256;
   public static final int service_url_user_test_actication_detail = 2131756257;
   public static final int service_url_user_test_actication_detail_with_date = 2131756258;
   public static final int service_url_user_test_detail = 2131756259;
   public static final int service_url_user_test_detail_with_date = 2131756260;
   public static final int service_url_user_test_question_detail = 2131756261;
   public static final int service_url_user_vNote_detail = 2131756262;
   public static final int service_url_user_vNote_detail_with_date = 2131756263;
   public static final int service_url_verify_otp = 2131756264;
   public static final int service_url_video_encryption = 2131756265;
   public static final int settings = 2131756266;
   public static final int share = 2131756267;
   public static final int share_this_note_with = 2131756268;
   public static final int signout_text = 2131756269;
   public static final int skip = 2131756270;
   public static final int skip_button_text = 2131756271;
   public static final int skip_desc = 2131756272;
   public static final int start_download = 2131756273;
   public static final int start_download_msg_before = 2131756274;
   public static final int start_test_before_start_time_message = 2131756275;
   public static final int stat_error_message = 2131756276;
   public static final int status = 2131756277;
   public static final int status_bar_notification_info_overflow = 2131756278;
   public static final int sticky_note_not_supported = 2131756279;
   public static final int stickynote_add_msg = 2131756280;
   public static final int stickynote_imp_text = 2131756281;
   public static final int stickynote_imp_undo_text = 2131756282;
   public static final int stickynote_tap_outside_msg = 2131756283;
   public static final int stop = 2131756284;
   public static final int store_url = 2131756285;
   public static final int store_url_dynamic_test = 2131756286;
   public static final int store_url_renew = 2131756287;
   public static final int strike_out = 2131756288;
   public static final int student = 2131756289;
   public static final int student_course_db = 2131756290;
   public static final int student_db_name = 2131756291;
   public static final int student_db_pull_foldername = 2131756292;
   public static final int student_profile = 2131756293;
   public static final int study_group = 2131756294;
   public static final int study_group_desc = 2131756295;
   public static final int subj_paper_test_delete_size = 2131756296;
   public static final int subj_paper_test_no_of_answersheets = 2131756297;
   public static final int subjective_paper_rearrange_btn_lbl = 2131756298;
   public static final int subjective_paper_upload_completed_msg = 2131756299;
   public static final int subjects = 2131756300;
   public static final int subjects_desc = 2131756301;
   public static final int submit = 2131756302;
   public static final int submit_answer = 2131756303;
   public static final int submit_answer_msg = 2131756304;
   public static final int submit_answer_progress_msg = 2131756305;
   public static final int submit_desc = 2131756306;
   public static final int submit_now = 2131756307;
   public static final int subtopic = 2131756308;
   public static final int summary = 2131756309;
   public static final int swipe_refresh_list_msg = 2131756310;
   /**
    * sync plus its sync_ variants take 2131756311 to 2131756332, 22 constants. The synchronise_
    * and synchronize_ spellings follow as separate prefixes at 2131756333 to 2131756342.
    */
   public static final int sync = 2131756311;
   public static final int sync_browse_sd_card = 2131756312;
   public static final int sync_browse_sd_card_desc = 2131756313;
   public static final int sync_chapter_activation = 2131756314;
   public static final int sync_chapter_activation_desc = 2131756315;
   public static final int sync_desc = 2131756316;
   public static final int sync_download_all_data = 2131756317;
   public static final int sync_download_all_data_desc = 2131756318;
   public static final int sync_download_lecture_schedule = 2131756319;
   public static final int sync_download_lecture_schedule_desc = 2131756320;
   public static final int sync_download_test = 2131756321;
   public static final int sync_download_test_desc = 2131756322;
   public static final int sync_message = 2131756323;
   public static final int sync_message_nodata = 2131756324;
   public static final int sync_no_data_to_download = 2131756325;
   public static final int sync_title = 2131756326;
   public static final int sync_user_batch_details = 2131756327;
   public static final int sync_user_batch_details_desc = 2131756328;
   public static final int sync_user_details = 2131756329;
   public static final int sync_user_details_desc = 2131756330;
   public static final int sync_user_product_details = 2131756331;
   public static final int sync_user_product_details_desc = 2131756332;
   public static final int synchronise_activate_test = 2131756333;
   public static final int synchronise_activate_test_desc = 2131756334;
   public static final int synchronise_path_for_new_contents = 2131756335;
   public static final int synchronise_path_for_new_contents_desc = 2131756336;
   public static final int synchronize_title = 2131756337;
   public static final int synchronize_upload_my_activity = 2131756338;
   public static final int synchronize_upload_my_activity_desc = 2131756339;
   public static final int synchronize_upload_test = 2131756340;
   public static final int synchronize_upload_test_desc = 2131756341;
   public static final int synchronize_uploaded_activity_desc = 2131756342;
   public static final int tab1_Solution = 2131756343;
   public static final int tab1_Test = 2131756344;
   public static final int tab1_vedio = 2131756345;
   public static final int tap_here_to_enter_your_message_subject = 2131756346;
   public static final int tap_here_to_find_out_current_offers_amp_other_details = 2131756347;
   public static final int tap_on_subject_graph = 2131756348;
   public static final int teacher = 2131756349;
   public static final int teacher_review_class_text = 2131756350;
   public static final int teacher_review_done_text = 2131756351;
   public static final int teacher_review_select_student_text = 2131756352;
   public static final int teacher_review_student_text = 2131756353;
   public static final int teacher_review_teacher_text = 2131756354;
   public static final int test = 2131756355;
   public static final int test_alert_subtitle = 2131756356;
   public static final int test_alert_title = 2131756357;
   public static final int test_attempted = 2131756358;
   public static final int test_confirmation = 2131756359;
   public static final int test_desc = 2131756360;
   public static final int test_download_complete = 2131756361;
   public static final int test_end_time_message = 2131756362;
   public static final int test_expired = 2131756363;
   public static final int test_finished = 2131756364;
   public static final int test_help_header_circle_text = 2131756365;
   public static final int test_help_header_text = 2131756366;
   public static final int test_help_middlebox_bottom_text = 2131756367;
   public static final int test_help_middlebox_middle_text = 2131756368;
   public static final int test_html_file_name = 2131756369;
   public static final int test_name = 2131756370;
   public static final int test_name_desc = 2131756371;
   public static final int test_partial_submit_msg = 2131756372;
   public static final int test_performance = 2131756373;
   public static final int test_performance_completed = 2131756374;
   public static final int test_start_time_message = 2131756375;
   public static final int test_started = 2131756376;
   public static final int test_sub_text = 2131756377;
   public static final int test_submit_prompt = 2131756378;
   public static final int test_submitted = 2131756379;
   public static final int test_submitted_msg = 2131756380;
   public static final int test_tile = 2131756381;
   public static final int test_tile_desc = 2131756382;
   public static final int test_timer_over_msg = 2131756383;
   public static final int test_unattempted = 2131756384;
   /**
    * The 21 test_welcome_ constants fill 2131756385 to 2131756405. Each _title form sits one above
    * its base, for example test_welcome_attempt at 2131756385 and test_welcome_attempt_title at
    * 2131756386.
    */
   public static final int test_welcome_attempt = 2131756385;
   public static final int test_welcome_attempt_title = 2131756386;
   public static final int test_welcome_best_attempt = 2131756387;
   public static final int test_welcome_best_attempt_title = 2131756388;
   public static final int test_welcome_button_cancel = 2131756389;
   public static final int test_welcome_button_start = 2131756390;
   public static final int test_welcome_complexity = 2131756391;
   public static final int test_welcome_content = 2131756392;
   public static final int test_welcome_first_attempt = 2131756393;
   public static final int test_welcome_first_attempt_title = 2131756394;
   public static final int test_welcome_last_attempt = 2131756395;
   public static final int test_welcome_last_attempt_title = 2131756396;
   public static final int test_welcome_question = 2131756397;
   public static final int test_welcome_question_title = 2131756398;
   public static final int test_welcome_sub_content = 2131756399;
   public static final int test_welcome_sub_content_recomm = 2131756400;
   public static final int test_welcome_time = 2131756401;
   public static final int test_welcome_time_title = 2131756402;
   public static final int test_welcome_title = 2131756403;
   public static final int test_welcome_type = 2131756404;
   public static final int test_welcome_type_title = 2131756405;
   /**
    * The fourteen constants sharing this prefix occupy 2131756406 to 2131756419. tests follows at
    * 2131756420 because "tests" sorts after that prefix.
    */
   public static final int testo_awesome = 2131756406;
   public static final int testo_best_luck_info = 2131756407;
   public static final int testo_eligible_msg = 2131756408;
   public static final int testo_fails = 2131756409;
   public static final int testo_hi_user = 2131756410;
   public static final int testo_info = 2131756411;
   public static final int testo_info_one = 2131756412;
   public static final int testo_info_three = 2131756413;
   public static final int testo_info_two = 2131756414;
   public static final int testo_next_level = 2131756415;
   public static final int testo_non_eligible_msg = 2131756416;
   public static final int testo_same_level = 2131756417;
   public static final int testo_tab_change_message = 2131756418;
   public static final int testo_you_r_at_level = 2131756419;
   public static final int tests = 2131756420;
   public static final int tests_accuracy = 2131756421;
   public static final int text_collection_lebel = 2131756422;
   public static final int text_collection_page_lebel = 2131756423;
   public static final int text_copied = 2131756424;
   public static final int text_download_all = 2131756425;
   public static final int text_not_found = 2131756426;
   public static final int thumbnail_chaptername_not_present = 2131756427;
   public static final int thumbnail_nav_page = 2131756428;
   public static final int time_spend = 2131756429;
   public static final int time_spent = 2131756430;
   public static final int timer = 2131756431;
   /**
    * timer_desc is 2131756432 and title_item_detail is 2131756446, so thirteen values, 2131756433
    * to 2131756445, are skipped, the largest gap in the class. The surplus grows from 22 to 35.
    */
   public static final int timer_desc = 2131756432;
   /**
    * This is the first constant after the thirteen-value gap. Its position is 1403, and its offset
    * from 2131755008 is 1438, which is 1403 + 35.
    */
   public static final int title_item_detail = 2131756446;
   public static final int title_question_updated = 2131756447;
   /**
    * The fifteen title_section constants take 2131756448 to 2131756462. The numbered forms 1, 2
    * and 3 precede title_section_about because digits sort before "_" and lowercase letters.
    */
   public static final int title_section1 = 2131756448;
   public static final int title_section2 = 2131756449;
   public static final int title_section3 = 2131756450;
   public static final int title_section_about = 2131756451;
   public static final int title_section_content_setting = 2131756452;
   public static final int title_section_course = 2131756453;
   public static final int title_section_faq = 2131756454;
   public static final int title_section_help = 2131756455;
   public static final int title_section_messages = 2131756456;
   public static final int title_section_profile_settings = 2131756457;
   public static final int title_section_referals = 2131756458;
   public static final int title_section_share = 2131756459;
   public static final int title_section_support = 2131756460;
   public static final int title_section_sync = 2131756461;
   public static final int title_section_testomania = 2131756462;
   public static final int toast_message = 2131756463;
   public static final int toast_rest_password_in_progress = 2131756464;
   public static final int toast_rest_password_success = 2131756465;
   public static final int toc_not_found = 2131756466;
   public static final int toc_tab_contents = 2131756467;
   public static final int toc_tab_resource = 2131756468;
   public static final int today = 2131756469;
   public static final int toggle_links = 2131756470;
   public static final int toggle_reflow_mode = 2131756471;
   public static final int token_expiry_msg = 2131756472;
   /**
    * The ten topbar_ constants occupy 2131756473 to 2131756482 in name order.
    */
   public static final int topbar_book_data = 2131756473;
   public static final int topbar_pen_tool = 2131756474;
   public static final int topbar_readaloud = 2131756475;
   public static final int topbar_review = 2131756476;
   public static final int topbar_search = 2131756477;
   public static final int topbar_settings = 2131756478;
   public static final int topbar_stickynote = 2131756479;
   public static final int topbar_submit = 2131756480;
   public static final int topbar_teacher_review = 2131756481;
   public static final int topbar_ugc_data = 2131756482;
   public static final int topics = 2131756483;
   public static final int total_reading_sessions = 2131756484;
   public static final int tottal_negative_mark = 2131756485;
   public static final int transition_reveal = 2131756486;
   public static final int ucrop_error_input_data_is_absent = 2131756487;
   public static final int ucrop_label_edit_photo = 2131756488;
   public static final int ucrop_label_original = 2131756489;
   public static final int ucrop_menu_crop = 2131756490;
   public static final int ucrop_mutate_exception_hint = 2131756491;
   /**
    * The twelve ugc_ constants fill 2131756492 to 2131756503. They are distinct from the uppercase
    * UGC_ names at the top (2131755014 and 2131755015).
    */
   public static final int ugc_data_all = 2131756492;
   public static final int ugc_data_important = 2131756493;
   public static final int ugc_mobile_tab_my_data = 2131756494;
   public static final int ugc_mobile_tab_shared_with_me = 2131756495;
   public static final int ugc_mydata_chapter_label = 2131756496;
   public static final int ugc_mydata_page_label = 2131756497;
   public static final int ugc_mydata_shared_by_label = 2131756498;
   public static final int ugc_setting_select_message = 2131756499;
   public static final int ugc_share_note_message = 2131756500;
   public static final int ugc_tab_bookmark = 2131756501;
   public static final int ugc_tab_highlights = 2131756502;
   public static final int ugc_tab_notes = 2131756503;
   public static final int unable_to_reach_on_time = 2131756504;
   /**
    * underline is 2131756505 and unzipping is 2131756507, so 2131756506 is skipped. This is the
    * sixteenth and last skip, and it brings the total skipped to 36.
    */
   public static final int underline = 2131756505;
   public static final int unzipping = 2131756507;
   public static final int upcoming_feature = 2131756508;
   public static final int update_parent_profile = 2131756509;
   public static final int upload_answer = 2131756510;
   public static final int url_terms_condition_roboconnect = 2131756511;
   public static final int url_terms_condition_robomateplus = 2131756512;
   public static final int used_memory = 2131756513;
   public static final int user_first_attempt_answer_placeholder = 2131756514;
   public static final int user_info_device_details = 2131756515;
   public static final int user_search_hint = 2131756516;
   /**
    * The four user_subscription_type_ constants take 2131756517 to 2131756520. Names like premium
    * and premiumplus sort with the shorter one first.
    */
   public static final int user_subscription_type_classroom = 2131756517;
   public static final int user_subscription_type_freemium = 2131756518;
   public static final int user_subscription_type_premium = 2131756519;
   public static final int user_subscription_type_premiumplus = 2131756520;
   /**
    * The 32 userinfo_ constants occupy 2131756521 to 2131756552. The names with an uppercase
    * letter after the prefix (MobileNo, TabletIEMINo) come first in ASCII order.
    */
   public static final int userinfo_MobileNo = 2131756521;
   public static final int userinfo_TabletIEMINo = 2131756522;
   public static final int userinfo_academic_year = 2131756523;
   public static final int userinfo_app_formno = 2131756524;
   public static final int userinfo_batch = 2131756525;
   public static final int userinfo_batchId = 2131756526;
   public static final int userinfo_center = 2131756527;
   public static final int userinfo_companyname = 2131756528;
   public static final int userinfo_dateofAdm = 2131756529;
   public static final int userinfo_division = 2131756530;
   public static final int userinfo_eb_entryCode = 2131756531;
   public static final int userinfo_email = 2131756532;
   public static final int userinfo_emailid = 2131756533;
   public static final int userinfo_end_date = 2131756534;
   public static final int userinfo_fatheremailid = 2131756535;
   public static final int userinfo_fathermobno = 2131756536;
   public static final int userinfo_fathername = 2131756537;
   public static final int userinfo_firstname = 2131756538;
   public static final int userinfo_joiningcenter = 2131756539;
   public static final int userinfo_lastname = 2131756540;
   public static final int userinfo_mobno = 2131756541;
   public static final int userinfo_motheremailid = 2131756542;
   public static final int userinfo_mothermobno = 2131756543;
   public static final int userinfo_mothername = 2131756544;
   public static final int userinfo_phoneno = 2131756545;
   public static final int userinfo_product_validity = 2131756546;
   public static final int userinfo_productno = 2131756547;
   public static final int userinfo_spid = 2131756548;
   public static final int userinfo_start_date = 2131756549;
   public static final int userinfo_stud_status = 2131756550;
   public static final int userinfo_userID = 2131756551;
   public static final int userinfo_username = 2131756552;
   public static final int username_hint_text = 2131756553;
   public static final int validation_allowed = 2131756554;
   public static final int validation_empty_data = 2131756555;
   public static final int verified_mob_no = 2131756556;
   public static final int verify = 2131756557;
   public static final int verify_your_email = 2131756558;
   public static final int version = 2131756559;
   public static final int version_update_success = 2131756560;
   public static final int verygood = 2131756561;
   public static final int video_can_not_increase_speed = 2131756562;
   public static final int video_is_available_in_online__offline_mode = 2131756563;
   public static final int video_is_available_in_online_mode_only = 2131756564;
   public static final int video_not_available_for_download = 2131756565;
   public static final int video_play_desc = 2131756566;
   public static final int video_slow_help_button = 2131756567;
   public static final int video_slow_text1 = 2131756568;
   public static final int video_slow_text2 = 2131756569;
   public static final int video_slow_text3 = 2131756570;
   public static final int video_speed_feature_not_supported = 2131756571;
   public static final int video_view_count_label = 2131756572;
   public static final int view_lectures = 2131756573;
   public static final int vnote = 2131756574;
   public static final int vnote_can_not_add = 2131756575;
   public static final int vnote_desc = 2131756576;
   public static final int vnote_hint = 2131756577;
   public static final int wallpaper = 2131756578;
   public static final int wrote = 2131756579;
   /**
    * yes (2131756580) differs from Yes (2131755016) and from yes_button_text (2131756581). Callers
    * get whichever exact name they use.
    */
   public static final int yes = 2131756580;
   public static final int yes_button_text = 2131756581;
   public static final int your_email_id = 2131756582;
   public static final int your_password = 2131756583;
   public static final int your_ward_login_id_spid = 2131756584;
   /**
    * This is the largest value, 2131756585, well below Integer.MAX_VALUE (2147483647), so every
    * literal here fits an int. It sits at position 1541, and 1541 + 36 skipped = 1577 = 2131756585
    * - 2131755008, which confirms the count of 1542 constants and 36 skipped values.
    */
   public static final int youtube_developer_key = 2131756585;
}
