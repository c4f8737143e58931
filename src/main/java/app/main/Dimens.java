/*
 * Declares integer IDs for dimension resources as public static final int fields of one final
 * class with no methods; callers read a field such as Dimens.CP_button_height and pass the number
 * on, and nothing here turns an ID into a measurement. Most fields hold constant expressions,
 * which Java copies into each calling class at compile time. Ten are blank finals set by the
 * static initializer at the end, so they are read at run time and the first read initializes the
 * class. Fields are sorted by name in character-code order, and their values rise in that same
 * order.
 */
package app.main;

/**
 * Dimension resource IDs.
 */
public final class Dimens {

    /**
     * The smallest value in the class: 0x7f070000 is 2131165184 in decimal, so a log that prints
     * that integer refers to this field. Every value here keeps the upper half 0x7f07, and only
     * the lower 16 bits change from field to field, rising in declaration order.
     */
    public static final int CP_button_box_content_margin_top = 0x7f070000;

    /**
     * The CP_ fields take consecutive values from 0x7f070000 to 0x7f07000b, one step per field in
     * name order. button_height is one above button_box_content_margin_top only because of where
     * its name sorts, not because of any arithmetic link between the two entries.
     */
    public static final int CP_button_height = 0x7f070001;

    public static final int CP_button_padding = 0x7f070002;

    public static final int CP_button_width = 0x7f070003;

    /**
     * Within a prefix the order is plain character order, so dialog_box_margin_left_right comes
     * before dialog_box_radius because 'm' precedes 'r', and both radius fields come before
     * dialog_box_width because 'r' precedes 'w'.
     */
    public static final int CP_dialog_box_margin_left_right = 0x7f070004;

    public static final int CP_dialog_box_radius = 0x7f070005;

    /**
     * dialog_box_radius_padding is 0x7f070006, directly after dialog_box_radius at 0x7f070005: a
     * name that extends another with a suffix sorts right behind it, because the shorter name runs
     * out of characters first.
     */
    public static final int CP_dialog_box_radius_padding = 0x7f070006;

    public static final int CP_dialog_box_width = 0x7f070007;

    public static final int CP_padding = 0x7f070008;

    public static final int CP_text_box_width = 0x7f070009;

    public static final int CP_text_size = 0x7f07000a;

    public static final int CP_title_text_size = 0x7f07000b;

    /**
     * FP_ repeats most CP_ suffixes but not at a fixed distance. FP_button_box_content_margin_top
     * is 0x7f07000c, twelve above its CP_ twin, yet FP_button_width is 0x7f07000e, only eleven
     * above CP_button_width at 0x7f070003, because the CP_ run includes button_padding while the
     * FP_ run goes straight from button_height to button_width. Reference each name directly
     * instead of adding an offset to a CP_ value.
     */
    public static final int FP_button_box_content_margin_top = 0x7f07000c;

    public static final int FP_button_height = 0x7f07000d;

    public static final int FP_button_width = 0x7f07000e;

    public static final int FP_dialog_box_margin_left_right = 0x7f07000f;

    public static final int FP_dialog_box_radius = 0x7f070010;

    public static final int FP_dialog_box_radius_padding = 0x7f070011;

    public static final int FP_dialog_box_width = 0x7f070012;

    public static final int FP_padding = 0x7f070013;

    public static final int FP_text_box_width = 0x7f070014;

    public static final int FP_text_size = 0x7f070015;

    public static final int FP_title_text_size = 0x7f070016;

    /**
     * MySchedule_ comes after FP_, and every capitalized prefix comes before abc_, because
     * uppercase letters have lower character codes than lowercase ones; that is why the names
     * starting with a capital sit at the top of the class with the smallest values.
     */
    public static final int MySchedule_tab_content_height = 0x7f070017;

    /**
     * tab_content_height sorts before tab_height because 'c' precedes 'h', which gives 0x7f070017
     * and 0x7f070018 respectively.
     */
    public static final int MySchedule_tab_height = 0x7f070018;

    /**
     * A separate field from the unprefixed close_button_size further down, which holds 0x7f0700e7;
     * code that needs this entry has to name the OTP_ field exactly, since the two values differ.
     */
    public static final int OTP_dialog_close_button_size = 0x7f070019;

    /**
     * Java names are case-sensitive, so Peformance_filter_popup_height and
     * Peformance_filter_popup_width are unrelated to the lowercase performance_ fields near
     * 0x7f0702f3. The capital P is what places this pair near the top, at 0x7f07001a and
     * 0x7f07001b.
     */
    public static final int Peformance_filter_popup_height = 0x7f07001a;

    public static final int Peformance_filter_popup_width = 0x7f07001b;

    /**
     * abc_ starts the lowercase names at 0x7f07001c, 28 above the base value 0x7f070000. Within
     * abc_ the action_bar_ entries precede the action_button_ ones because 'a' comes before 'u' at
     * the first character where the names differ.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f07001c;

    public static final int abc_action_bar_content_inset_with_nav = 0x7f07001d;

    public static final int abc_action_bar_default_height_material = 0x7f07001e;

    /**
     * default_padding_end_material comes before default_padding_start_material because 'e' sorts
     * before 's'; their values 0x7f07001f and 0x7f070020 only reflect that sort and say nothing
     * about layout direction.
     */
    public static final int abc_action_bar_default_padding_end_material = 0x7f07001f;

    public static final int abc_action_bar_default_padding_start_material = 0x7f070020;

    public static final int abc_action_bar_elevation_material = 0x7f070021;

    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070022;

    public static final int abc_action_bar_overflow_padding_end_material = 0x7f070023;

    public static final int abc_action_bar_overflow_padding_start_material = 0x7f070024;

    /**
     * stacked_max_height and stacked_tab_max_width are neighbours because both start with stacked_
     * and 'm' precedes 't', which gives them 0x7f070025 and 0x7f070026.
     */
    public static final int abc_action_bar_stacked_max_height = 0x7f070025;

    public static final int abc_action_bar_stacked_tab_max_width = 0x7f070026;

    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f070027;

    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f070028;

    public static final int abc_action_button_min_height_material = 0x7f070029;

    public static final int abc_action_button_min_width_material = 0x7f07002a;

    /**
     * min_width_material at 0x7f07002a and min_width_overflow_material at 0x7f07002b share the
     * prefix min_width_ and split where 'm' of material sorts before 'o' of overflow.
     */
    public static final int abc_action_button_min_width_overflow_material = 0x7f07002b;

    public static final int abc_alert_dialog_button_bar_height = 0x7f07002c;

    public static final int abc_alert_dialog_button_dimen = 0x7f07002d;

    public static final int abc_button_inset_horizontal_material = 0x7f07002e;

    public static final int abc_button_inset_vertical_material = 0x7f07002f;

    public static final int abc_button_padding_horizontal_material = 0x7f070030;

    public static final int abc_button_padding_vertical_material = 0x7f070031;

    public static final int abc_cascading_menus_min_smallest_width = 0x7f070032;

    public static final int abc_config_prefDialogWidth = 0x7f070033;

    public static final int abc_control_corner_material = 0x7f070034;

    public static final int abc_control_inset_material = 0x7f070035;

    public static final int abc_control_padding_material = 0x7f070036;

    public static final int abc_dialog_corner_radius_material = 0x7f070037;

    /**
     * The fixed height and fixed width entries each come as a major and minor pair, and major
     * sorts before minor because 'a' precedes 'i'. That gives height 0x7f070038 and 0x7f070039,
     * then width 0x7f07003a and 0x7f07003b, so height_minor and width_major have adjacent values
     * though they belong to different pairs.
     */
    public static final int abc_dialog_fixed_height_major = 0x7f070038;

    public static final int abc_dialog_fixed_height_minor = 0x7f070039;

    public static final int abc_dialog_fixed_width_major = 0x7f07003a;

    public static final int abc_dialog_fixed_width_minor = 0x7f07003b;

    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f07003c;

    public static final int abc_dialog_list_padding_top_no_title = 0x7f07003d;

    public static final int abc_dialog_min_width_major = 0x7f07003e;

    public static final int abc_dialog_min_width_minor = 0x7f07003f;

    public static final int abc_dialog_padding_material = 0x7f070040;

    public static final int abc_dialog_padding_top_material = 0x7f070041;

    public static final int abc_dialog_title_divider_material = 0x7f070042;

    /**
     * A different field from disabled_alpha_material_dark further down, which holds 0x7f07019b
     * against 0x7f070043 here; switching a reference between the two changes which entry the
     * caller receives.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f070043;

    public static final int abc_disabled_alpha_material_light = 0x7f070044;

    public static final int abc_dropdownitem_icon_width = 0x7f070045;

    public static final int abc_dropdownitem_text_padding_left = 0x7f070046;

    public static final int abc_dropdownitem_text_padding_right = 0x7f070047;

    public static final int abc_edit_text_inset_bottom_material = 0x7f070048;

    public static final int abc_edit_text_inset_horizontal_material = 0x7f070049;

    public static final int abc_edit_text_inset_top_material = 0x7f07004a;

    public static final int abc_floating_window_z = 0x7f07004b;

    public static final int abc_list_item_padding_horizontal_material = 0x7f07004c;

    public static final int abc_panel_menu_list_width = 0x7f07004d;

    public static final int abc_progress_bar_height_material = 0x7f07004e;

    public static final int abc_search_view_preferred_height = 0x7f07004f;

    public static final int abc_search_view_preferred_width = 0x7f070050;

    public static final int abc_seekbar_track_background_height_material = 0x7f070051;

    public static final int abc_seekbar_track_progress_height_material = 0x7f070052;

    public static final int abc_select_dialog_padding_start_material = 0x7f070053;

    public static final int abc_switch_padding = 0x7f070054;

    public static final int abc_text_size_body_1_material = 0x7f070055;

    public static final int abc_text_size_body_2_material = 0x7f070056;

    public static final int abc_text_size_button_material = 0x7f070057;

    public static final int abc_text_size_caption_material = 0x7f070058;

    /**
     * display_1 to display_4 take consecutive values 0x7f070059 to 0x7f07005c because the digit is
     * the only difference and '1' to '4' happen to sort in numeric order; a two-digit suffix such
     * as display_10 would sort between display_1 and display_2.
     */
    public static final int abc_text_size_display_1_material = 0x7f070059;

    public static final int abc_text_size_display_2_material = 0x7f07005a;

    public static final int abc_text_size_display_3_material = 0x7f07005b;

    public static final int abc_text_size_display_4_material = 0x7f07005c;

    public static final int abc_text_size_headline_material = 0x7f07005d;

    public static final int abc_text_size_large_material = 0x7f07005e;

    public static final int abc_text_size_medium_material = 0x7f07005f;

    public static final int abc_text_size_menu_header_material = 0x7f070060;

    public static final int abc_text_size_menu_material = 0x7f070061;

    public static final int abc_text_size_small_material = 0x7f070062;

    public static final int abc_text_size_subhead_material = 0x7f070063;

    /**
     * subtitle_material_toolbar sorts before title_material because 's' precedes 't', and
     * title_material_toolbar lands right after title_material because the shorter name is a prefix
     * of the longer one.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f070064;

    public static final int abc_text_size_title_material = 0x7f070065;

    public static final int abc_text_size_title_material_toolbar = 0x7f070066;

    /**
     * about_ follows the whole abc_ block because 'c' comes before 'o' as the third character; the
     * about_ entries run from 0x7f070067 to 0x7f070071.
     */
    public static final int about_bottom_linear_margin_left = 0x7f070067;

    public static final int about_bottom_linear_text_margin_top = 0x7f070068;

    public static final int about_header_text_margin_bottom = 0x7f070069;

    public static final int about_header_text_margin_left = 0x7f07006a;

    public static final int about_margin_bottom = 0x7f07006b;

    public static final int about_margin_left = 0x7f07006c;

    public static final int about_margin_right = 0x7f07006d;

    public static final int about_margin_top = 0x7f07006e;

    public static final int about_ok_button_height = 0x7f07006f;

    public static final int about_ok_button_margin_left = 0x7f070070;

    public static final int about_ok_button_margin_right = 0x7f070071;

    /**
     * accessCode_ and accesscode_ differ only in the case of one letter and are separate fields.
     * Capital C (character code 0x43) sorts before lowercase c (0x63), so this field gets
     * 0x7f070072 ahead of the three accesscode_ entries at 0x7f070073 to 0x7f070075.
     */
    public static final int accessCode_dialog_edittext_text_size = 0x7f070072;

    public static final int accesscode_dialog_headerContainer_padding_top = 0x7f070073;

    public static final int accesscode_dialog_header_text_size = 0x7f070074;

    public static final int accesscode_dialog_width = 0x7f070075;

    /**
     * actionBar_image_righ_padding precedes action_button_min_width because capital B (0x42) is
     * below underscore (0x5f); activity_ comes after both because 'o' sorts before 'v' where the
     * names first differ.
     */
    public static final int actionBar_image_righ_padding = 0x7f070076;

    public static final int action_button_min_width = 0x7f070077;

    public static final int activity_horizontal_margin = 0x7f070078;

    public static final int activity_vertical_margin = 0x7f070079;

    /**
     * Declared without an initializer and assigned 0x7f07007a in the static block at the end of
     * the class. Because it is not a constant variable, other classes read it at run time instead
     * of copying it in, their first read initializes this class, and it cannot be a switch case
     * label or an annotation value. Its value still fits the sorted order between
     * activity_vertical_margin (0x7f070079) and add_revision_popup_width (0x7f07007b).
     */
    public static final int add_revision_icon_size;

    public static final int add_revision_popup_width = 0x7f07007b;

    /**
     * album_cover_height sorts first because 'c' precedes 't', and album_title at 0x7f07007d and
     * album_title_padding at 0x7f07007e are adjacent because the second name extends the first.
     */
    public static final int album_cover_height = 0x7f07007c;

    public static final int album_title = 0x7f07007d;

    public static final int album_title_padding = 0x7f07007e;

    /**
     * The analytics_component_grid_ entries run horizontal_spacing, margin, vertical_spacing by
     * their first letters h, m and v, which gives 0x7f07007f, 0x7f070080 and 0x7f070081.
     */
    public static final int analytics_component_grid_horizontal_spacing = 0x7f07007f;

    public static final int analytics_component_grid_margin = 0x7f070080;

    public static final int analytics_component_grid_vertical_spacing = 0x7f070081;

    public static final int analytics_component_heading_text_size = 0x7f070082;

    public static final int analytics_studentList_padding_bottom = 0x7f070083;

    public static final int analytics_studentList_padding_top = 0x7f070084;

    /**
     * The ap_popup_ entries come before the app_ ones because underscore (0x5f) is below the
     * letter p (0x70), even though ap_ reads like a shorter form of app_.
     */
    public static final int ap_popup_button_width = 0x7f070085;

    public static final int ap_popup_height = 0x7f070086;

    public static final int ap_popup_icon_size = 0x7f070087;

    public static final int ap_popup_padding_bottom = 0x7f070088;

    public static final int ap_popup_padding_top_left_right = 0x7f070089;

    public static final int ap_popup_text_margin_top = 0x7f07008a;

    public static final int ap_popup_width = 0x7f07008b;

    /**
     * This value is 0x7f07008d while ap_popup_width above is 0x7f07008b, a step of two: values
     * keep the declaration order but are not contiguous, so code must not compute one ID from
     * another by counting fields.
     */
    public static final int app_info_box_height = 0x7f07008d;

    public static final int app_store_cart_icon_no_data = 0x7f07008e;

    public static final int app_store_login_padding_LR = 0x7f07008f;

    public static final int app_store_payment_message_width = 0x7f070090;

    public static final int app_store_renew_button_text_size = 0x7f070091;

    public static final int arrow_height = 0x7f070092;

    public static final int arrow_width = 0x7f070093;

    /**
     * assignment_icon_HW sorts before assignment_icon_text_size because capital H is below
     * lowercase t; the same rule orders every _HW and _LR suffix in this class ahead of lowercase
     * siblings.
     */
    public static final int assignment_icon_HW = 0x7f070094;

    public static final int assignment_icon_text_size = 0x7f070095;

    public static final int assignment_name_margin_top = 0x7f070096;

    public static final int attachment_name_size = 0x7f070097;

    /**
     * The au_ entries precede the audio_ ones because underscore is below 'd', so
     * au_submit_button_width at 0x7f07009a and audio_player_button_width at 0x7f07009c are
     * unrelated fields despite the shared start.
     */
    public static final int au_PDFListContainer_height = 0x7f070098;

    public static final int au_submit_button_margin_TB = 0x7f070099;

    public static final int au_submit_button_width = 0x7f07009a;

    public static final int au_upload_text_margin_left = 0x7f07009b;

    public static final int audio_player_button_width = 0x7f07009c;

    public static final int audio_player_margin = 0x7f07009d;

    public static final int audio_popup_text_size = 0x7f07009e;

    /**
     * The book_ family splits into collection_, gallery_, thumbnail_ and title_ in that order,
     * with thumbnail_ before title_ because 'h' precedes 'i'; all of it precedes bookshelf_
     * because the underscore after book is below 's'.
     */
    public static final int book_collection_book_title = 0x7f07009f;

    public static final int book_collection_button_margin = 0x7f0700a0;

    public static final int book_collection_detail_book_container_height = 0x7f0700a1;

    public static final int book_collection_download_button = 0x7f0700a2;

    public static final int book_collection_preview_container_width = 0x7f0700a3;

    public static final int book_gallery_thumbnail_item_height = 0x7f0700a4;

    public static final int book_gallery_thumbnail_item_width = 0x7f0700a5;

    public static final int book_thumbnail_item_height = 0x7f0700a6;

    /**
     * book_thumbnail_item_total_height at 0x7f0700a7 falls between item_height (0x7f0700a6) and
     * item_width (0x7f0700a8) because 't' sorts between 'h' and 'w', so the height and width of
     * one item are not stored next to each other.
     */
    public static final int book_thumbnail_item_total_height = 0x7f0700a7;

    public static final int book_thumbnail_item_width = 0x7f0700a8;

    public static final int book_title_text_size = 0x7f0700a9;

    public static final int bookshelf_animated_icon_textsize = 0x7f0700aa;

    public static final int bookshelf_logo_height = 0x7f0700ab;

    public static final int bookshelf_mobile_search_text_size = 0x7f0700ac;

    public static final int bookshelf_preview_container_height = 0x7f0700ad;

    public static final int bookshelf_preview_container_width = 0x7f0700ae;

    public static final int bookshelf_preview_update_icon_size = 0x7f0700af;

    public static final int bookshelf_preview_video_play_icon_size = 0x7f0700b0;

    public static final int bookshelf_search_text_margin_left = 0x7f0700b1;

    public static final int bookshelf_search_text_margin_right = 0x7f0700b2;

    public static final int bookshelf_update_icon_size = 0x7f0700b3;

    public static final int bookshelf_video_play_icon_size = 0x7f0700b4;

    /**
     * bookthumbnail_height_width comes after every bookshelf_ name because 's' precedes 't' at the
     * fifth letter, and before box_ because 'o' precedes 'x' at the third; it is a separate field
     * from the book_thumbnail_item_ entries.
     */
    public static final int bookthumbnail_height_width = 0x7f0700b5;

    /**
     * The box_ entries run from 0x7f0700b6 to 0x7f0700c1 in name order; the icon group follows its
     * suffixes height, margin_left, text_size and width, so box_icon_width comes last of that
     * group at 0x7f0700ba.
     */
    public static final int box_height = 0x7f0700b6;

    public static final int box_icon_height = 0x7f0700b7;

    public static final int box_icon_margin_left = 0x7f0700b8;

    public static final int box_icon_text_size = 0x7f0700b9;

    public static final int box_icon_width = 0x7f0700ba;

    public static final int box_margin_left = 0x7f0700bb;

    public static final int box_margin_top = 0x7f0700bc;

    public static final int box_subtitle_margin_left = 0x7f0700bd;

    public static final int box_title_margin_bottom = 0x7f0700be;

    public static final int box_title_margin_left = 0x7f0700bf;

    public static final int box_title_text_size = 0x7f0700c0;

    public static final int box_width = 0x7f0700c1;

    public static final int browser_actions_context_menu_max_width = 0x7f0700c2;

    public static final int browser_actions_context_menu_min_padding = 0x7f0700c3;

    public static final int btnviewsolution_height = 0x7f0700c4;

    /**
     * This unprefixed button_height is a separate field from CP_button_height and FP_button_height
     * near the top, and the three carry different values: 0x7f0700c5 here, 0x7f070001 and
     * 0x7f07000d there.
     */
    public static final int button_height = 0x7f0700c5;

    public static final int button_margin_left = 0x7f0700c6;

    public static final int button_width = 0x7f0700c7;

    /**
     * calendar_ and calender_ are separate families; calendar_ sorts first because 'a' precedes
     * 'e', so calender_cell_tect_size at 0x7f0700cb follows calendar_week_font_size at 0x7f0700ca.
     */
    public static final int calendar_cell_size = 0x7f0700c8;

    public static final int calendar_text_size = 0x7f0700c9;

    public static final int calendar_week_font_size = 0x7f0700ca;

    public static final int calender_cell_tect_size = 0x7f0700cb;

    public static final int camera_gallery_item_padding = 0x7f0700cc;

    public static final int camera_gallery_padding = 0x7f0700cd;

    public static final int card_album_radius = 0x7f0700ce;

    public static final int card_margin = 0x7f0700cf;

    public static final int cardview_compat_inset_shadow = 0x7f0700d0;

    public static final int cardview_default_elevation = 0x7f0700d1;

    public static final int cardview_default_radius = 0x7f0700d2;

    /**
     * This value is 0x7f0700d4 while cardview_default_radius just above is 0x7f0700d2, another
     * step of two where neighbouring names do not have consecutive values.
     */
    public static final int cart_list_bottom_height = 0x7f0700d4;

    public static final int cart_list_margin_LR = 0x7f0700d5;

    /**
     * Sorts before category_button_margin because, after the shared letters butto, this name
     * continues with 'c' where the other has 'n'; the two are distinct fields with values
     * 0x7f0700d6 and 0x7f0700d7.
     */
    public static final int category_buttocategory_padding_leftn_margin = 0x7f0700d6;

    public static final int category_button_margin = 0x7f0700d7;

    public static final int category_header_padding_left = 0x7f0700d8;

    public static final int category_list_padding_top = 0x7f0700d9;

    public static final int category_padding_left = 0x7f0700da;

    public static final int category_padding_right = 0x7f0700db;

    public static final int category_text_size = 0x7f0700dc;

    public static final int challenge_icon_text_size = 0x7f0700dd;

    public static final int change_password_height = 0x7f0700de;

    public static final int change_password_margin_left_right = 0x7f0700df;

    public static final int change_password_margin_top = 0x7f0700e0;

    public static final int chapter_test_recycler_height = 0x7f0700e1;

    public static final int chapter_wise_graph_width = 0x7f0700e2;

    /**
     * chaptertesttab_ follows chapter_test_ and chapter_wise_ because the underscore right after
     * chapter is below the letter 't' that continues chaptertesttab.
     */
    public static final int chaptertesttab_cotainer_padding_left = 0x7f0700e3;

    /**
     * circular_progress_size precedes circular_progressbar_text_size because the underscore ending
     * progress is below the 'b' that continues progressbar.
     */
    public static final int circular_progress_size = 0x7f0700e4;

    public static final int circular_progressbar_text_size = 0x7f0700e5;

    public static final int class_student_holder_width = 0x7f0700e6;

    public static final int close_button_size = 0x7f0700e7;

    /**
     * Within clp_ the groups list_, margin_, padding_, switch_ and title_ appear in letter order
     * l, m, p, s, t, so the run covers 0x7f0700e8 to 0x7f0700f1 with the switch height, margin and
     * width at 0x7f0700ee to 0x7f0700f0.
     */
    public static final int clp_list_header_padding = 0x7f0700e8;

    public static final int clp_list_margin_left = 0x7f0700e9;

    public static final int clp_list_margin_right = 0x7f0700ea;

    public static final int clp_margin_left = 0x7f0700eb;

    public static final int clp_margin_top = 0x7f0700ec;

    public static final int clp_padding_top_battom = 0x7f0700ed;

    public static final int clp_switch_height = 0x7f0700ee;

    public static final int clp_switch_margin_left_right = 0x7f0700ef;

    public static final int clp_switch_width = 0x7f0700f0;

    public static final int clp_title_padding_right = 0x7f0700f1;

    /**
     * The com_facebook_ entries sit before compat_ because the underscore after com is below 'p';
     * they cover sixteen consecutive values from 0x7f0700f2 to 0x7f070101.
     */
    public static final int com_facebook_auth_dialog_corner_radius = 0x7f0700f2;

    public static final int com_facebook_auth_dialog_corner_radius_oversized = 0x7f0700f3;

    public static final int com_facebook_button_corner_radius = 0x7f0700f4;

    public static final int com_facebook_button_login_corner_radius = 0x7f0700f5;

    public static final int com_facebook_likeboxcountview_border_radius = 0x7f0700f6;

    public static final int com_facebook_likeboxcountview_border_width = 0x7f0700f7;

    public static final int com_facebook_likeboxcountview_caret_height = 0x7f0700f8;

    public static final int com_facebook_likeboxcountview_caret_width = 0x7f0700f9;

    public static final int com_facebook_likeboxcountview_text_padding = 0x7f0700fa;

    public static final int com_facebook_likeboxcountview_text_size = 0x7f0700fb;

    public static final int com_facebook_likeview_edge_padding = 0x7f0700fc;

    public static final int com_facebook_likeview_internal_padding = 0x7f0700fd;

    public static final int com_facebook_likeview_text_size = 0x7f0700fe;

    /**
     * The preset sizes large, normal and small sort by l, n and s, so 0x7f0700ff to 0x7f070101
     * follow alphabetical order of the words, not the order of the sizes they name.
     */
    public static final int com_facebook_profilepictureview_preset_size_large = 0x7f0700ff;

    public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f070100;

    public static final int com_facebook_profilepictureview_preset_size_small = 0x7f070101;

    /**
     * The compat_button_ entries repeat the abc_button_ suffixes inset_horizontal, inset_vertical,
     * padding_horizontal and padding_vertical at 0x7f070102 to 0x7f070105, against 0x7f07002e to
     * 0x7f070031 for abc_; they are distinct fields, so each family has to be referenced by its
     * own name.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f070102;

    public static final int compat_button_inset_vertical_material = 0x7f070103;

    public static final int compat_button_padding_horizontal_material = 0x7f070104;

    public static final int compat_button_padding_vertical_material = 0x7f070105;

    public static final int compat_control_corner_material = 0x7f070106;

    public static final int compat_notification_large_icon_max_height = 0x7f070107;

    public static final int compat_notification_large_icon_max_width = 0x7f070108;

    public static final int content_structure_chapter_padding_top = 0x7f070109;

    public static final int corporate_book_thumbnail_item_total_height = 0x7f07010a;

    /**
     * The course_ family spans 0x7f07010b to 0x7f07012a, with its sub-prefixes actionbar_, card_,
     * change_, header_, innner_, lesson_, list_, main_, name_, next_, recycler_, std_, structure_,
     * tab_ and top_ appearing in that alphabetical order.
     */
    public static final int course_actionbar_spinner_height = 0x7f07010b;

    public static final int course_actionbar_spinner_width = 0x7f07010c;

    public static final int course_card_height = 0x7f07010d;

    public static final int course_card_width = 0x7f07010e;

    public static final int course_change_icon_size = 0x7f07010f;

    public static final int course_header_height = 0x7f070110;

    public static final int course_header_spinner_text_size = 0x7f070111;

    public static final int course_header_title_text_size = 0x7f070112;

    public static final int course_innner_list_height = 0x7f070113;

    public static final int course_innner_list_margin = 0x7f070114;

    public static final int course_lesson_plan_no_data_icon = 0x7f070115;

    public static final int course_list_text_size = 0x7f070116;

    public static final int course_main_list_margin_top = 0x7f070117;

    public static final int course_main_list_padding_left = 0x7f070118;

    public static final int course_main_list_title_margin_bottom = 0x7f070119;

    public static final int course_main_list_title_margin_top = 0x7f07011a;

    public static final int course_name_margin_start = 0x7f07011b;

    public static final int course_next_button_text_size = 0x7f07011c;

    public static final int course_recycler_margin_left = 0x7f07011d;

    public static final int course_recycler_margin_top = 0x7f07011e;

    public static final int course_recycler_view_min_height = 0x7f07011f;

    public static final int course_std_list_textbox_height = 0x7f070120;

    public static final int course_std_list_textbox_width = 0x7f070121;

    public static final int course_structure_test_padding_left = 0x7f070122;

    public static final int course_structure_test_padding_right = 0x7f070123;

    public static final int course_structure_test_padding_top_bottom = 0x7f070124;

    public static final int course_tab_button_height = 0x7f070125;

    public static final int course_tab_button_text_size = 0x7f070126;

    public static final int course_tab_button_width = 0x7f070127;

    public static final int course_tab_recycler_height = 0x7f070128;

    public static final int course_top_title_padding_left = 0x7f070129;

    public static final int course_top_title_padding_top = 0x7f07012a;

    /**
     * coursestructuretab_vid_detail_padding comes after every course_ entry because the underscore
     * after course is below the 's' that continues this name, which is why it is not grouped with
     * course_structure_test_.
     */
    public static final int coursestructuretab_vid_detail_padding = 0x7f07012b;

    /**
     * Opens the cs_ run at 0x7f07012c because capital A sorts before every lowercase letter,
     * placing it ahead of cs_content_ and the rest of the family.
     */
    public static final int cs_Attendence_linear_margin_top = 0x7f07012c;

    public static final int cs_content_header_margin_top = 0x7f07012d;

    public static final int cs_content_margin_top = 0x7f07012e;

    public static final int cs_content_text_size = 0x7f07012f;

    public static final int cs_date_text_size = 0x7f070130;

    public static final int cs_editbox_margin_left = 0x7f070131;

    public static final int cs_first_linear_margin_left = 0x7f070132;

    public static final int cs_first_linear_padding_bottom = 0x7f070133;

    public static final int cs_first_linear_padding_top = 0x7f070134;

    public static final int cs_grid_column_width = 0x7f070135;

    public static final int cs_grid_horizontal_vertical_specing = 0x7f070136;

    /**
     * The seven cs_grid_list_item_ entries (0x7f070137 to 0x7f07013d) match the seven
     * cs_list_item_ entries (0x7f070141 to 0x7f070147) suffix for suffix, so each grid value is
     * exactly 0x0a below its list twin. That distance comes only from the sort and does not carry
     * over to other paired families, as the CP_ and FP_ pairs at the top show.
     */
    public static final int cs_grid_list_item_all_padding = 0x7f070137;

    public static final int cs_grid_list_item_content_margin_top = 0x7f070138;

    public static final int cs_grid_list_item_content_text_size = 0x7f070139;

    public static final int cs_grid_list_item_image_height = 0x7f07013a;

    public static final int cs_grid_list_item_image_width = 0x7f07013b;

    public static final int cs_grid_list_item_text_content_margin_left = 0x7f07013c;

    public static final int cs_grid_list_item_title_text_size = 0x7f07013d;

    public static final int cs_grid_margin_top_bottom = 0x7f07013e;

    public static final int cs_grid_vertical_specing = 0x7f07013f;

    public static final int cs_header_text_size = 0x7f070140;

    public static final int cs_list_item_all_padding = 0x7f070141;

    public static final int cs_list_item_content_margin_top = 0x7f070142;

    public static final int cs_list_item_content_text_size = 0x7f070143;

    public static final int cs_list_item_image_height = 0x7f070144;

    public static final int cs_list_item_image_width = 0x7f070145;

    public static final int cs_list_item_text_content_margin_left = 0x7f070146;

    public static final int cs_list_item_title_text_size = 0x7f070147;

    public static final int cs_main_linear_margin_bottom = 0x7f070148;

    public static final int cs_radio_button_margin_left = 0x7f070149;

    public static final int cs_second_linear_margin_bottom = 0x7f07014a;

    /**
     * csd_ follows all cs_ names because underscore sorts below 'd', so csd_margin_left at
     * 0x7f07014b has no link to any cs_ margin despite the similar start.
     */
    public static final int csd_margin_left = 0x7f07014b;

    public static final int csd_margin_top = 0x7f07014c;

    public static final int csd_padding_top_battom = 0x7f07014d;

    public static final int csd_tab_content_margin_bottom = 0x7f07014e;

    public static final int csd_tab_padding_left = 0x7f07014f;

    public static final int csd_tab_padding_top = 0x7f070150;

    public static final int csd_tab_recycler_height = 0x7f070151;

    public static final int csd_tab_recycler_margin_bottom = 0x7f070152;

    public static final int custom_dialog_box_radius = 0x7f070153;

    public static final int custom_dialog_box_radius_padding = 0x7f070154;

    public static final int custom_login_box_button_height = 0x7f070155;

    public static final int custom_login_box_button_width = 0x7f070156;

    public static final int custom_login_box_content_margin_top = 0x7f070157;

    public static final int custom_login_box_padding = 0x7f070158;

    public static final int custom_login_box_width = 0x7f070159;

    public static final int database_margin_start = 0x7f07015a;

    /**
     * This value is 0x7f070168 while database_margin_start just above is 0x7f07015a, a jump of
     * fourteen; such jumps mean a field's position in the list cannot be turned into its value or
     * back.
     */
    public static final int design_appbar_elevation = 0x7f070168;

    /**
     * The three active_ entries sort before elevation, height, icon_size, item_ and the rest;
     * item_max_width at 0x7f07016f is a different field from active_item_max_width at 0x7f070169,
     * and the same holds for the two min widths.
     */
    public static final int design_bottom_navigation_active_item_max_width = 0x7f070169;

    public static final int design_bottom_navigation_active_item_min_width = 0x7f07016a;

    public static final int design_bottom_navigation_active_text_size = 0x7f07016b;

    public static final int design_bottom_navigation_elevation = 0x7f07016c;

    public static final int design_bottom_navigation_height = 0x7f07016d;

    public static final int design_bottom_navigation_icon_size = 0x7f07016e;

    public static final int design_bottom_navigation_item_max_width = 0x7f07016f;

    public static final int design_bottom_navigation_item_min_width = 0x7f070170;

    public static final int design_bottom_navigation_margin = 0x7f070171;

    public static final int design_bottom_navigation_shadow_height = 0x7f070172;

    public static final int design_bottom_navigation_text_size = 0x7f070173;

    public static final int design_bottom_sheet_modal_elevation = 0x7f070174;

    public static final int design_bottom_sheet_peek_height_min = 0x7f070175;

    public static final int design_fab_border_width = 0x7f070176;

    public static final int design_fab_elevation = 0x7f070177;

    public static final int design_fab_image_size = 0x7f070178;

    /**
     * design_fab_size_mini and design_fab_size_normal (0x7f070179 and 0x7f07017a) are separate
     * from fab_size_mini and fab_size_normal further down (0x7f0701dd and 0x7f0701de); the prefix
     * decides which value a caller gets.
     */
    public static final int design_fab_size_mini = 0x7f070179;

    public static final int design_fab_size_normal = 0x7f07017a;

    public static final int design_fab_translation_z_hovered_focused = 0x7f07017b;

    public static final int design_fab_translation_z_pressed = 0x7f07017c;

    public static final int design_navigation_elevation = 0x7f07017d;

    public static final int design_navigation_icon_padding = 0x7f07017e;

    public static final int design_navigation_icon_size = 0x7f07017f;

    public static final int design_navigation_item_horizontal_padding = 0x7f070180;

    public static final int design_navigation_item_icon_padding = 0x7f070181;

    public static final int design_navigation_max_width = 0x7f070182;

    public static final int design_navigation_padding_bottom = 0x7f070183;

    public static final int design_navigation_separator_vertical_padding = 0x7f070184;

    public static final int design_snackbar_action_inline_max_width = 0x7f070185;

    public static final int design_snackbar_background_corner_radius = 0x7f070186;

    public static final int design_snackbar_elevation = 0x7f070187;

    public static final int design_snackbar_extra_spacing_horizontal = 0x7f070188;

    public static final int design_snackbar_max_width = 0x7f070189;

    public static final int design_snackbar_min_width = 0x7f07018a;

    public static final int design_snackbar_padding_horizontal = 0x7f07018b;

    public static final int design_snackbar_padding_vertical = 0x7f07018c;

    /**
     * Adjacent to padding_vertical (0x7f07018c against 0x7f07018d here) because this name extends
     * that one; the digit in 2lines sorts as an ordinary character, which is also why
     * design_tab_text_size_2line directly follows design_tab_text_size.
     */
    public static final int design_snackbar_padding_vertical_2lines = 0x7f07018d;

    public static final int design_snackbar_text_size = 0x7f07018e;

    public static final int design_tab_max_width = 0x7f07018f;

    public static final int design_tab_scrollable_min_width = 0x7f070190;

    public static final int design_tab_text_size = 0x7f070191;

    public static final int design_tab_text_size_2line = 0x7f070192;

    public static final int design_textinput_caption_translate_y = 0x7f070193;

    /**
     * Blank final assigned 0x7f070194 in the static block, between
     * design_textinput_caption_translate_y (0x7f070193) and dialog_fragment_popup_height
     * (0x7f070195). Unlike those neighbours it is not inlined, so a new value in the static block
     * reaches other classes without recompiling them, while a change to a neighbour only reaches
     * callers once they are rebuilt.
     */
    public static final int dgv_overlap_if_switch_straight_line;

    public static final int dialog_fragment_popup_height = 0x7f070195;

    public static final int dialog_fragment_popup_width = 0x7f070196;

    public static final int dialog_fragment_progressbar_size = 0x7f070197;

    /**
     * dialogfragment_ entries follow all dialog_fragment_ ones because the underscore after dialog
     * is below 'f'; the two families hold separate values, for example dialog_fragment_popup_width
     * at 0x7f070196 and dialogfragment_width at 0x7f07019a.
     */
    public static final int dialogfragment_comment_post = 0x7f070198;

    public static final int dialogfragment_height = 0x7f070199;

    public static final int dialogfragment_width = 0x7f07019a;

    public static final int disabled_alpha_material_dark = 0x7f07019b;

    public static final int disabled_alpha_material_light = 0x7f07019c;

    public static final int drawer_category_list_item_height = 0x7f07019d;

    public static final int drawer_category_list_txt_size = 0x7f07019e;

    public static final int drawer_icon = 0x7f07019f;

    public static final int drawer_layout_name_text_size = 0x7f0701a0;

    public static final int drawer_layout_width = 0x7f0701a1;

    public static final int dummyview_margin_bottom = 0x7f0701a2;

    /**
     * The dyn_ entries run from 0x7f0701a3 to 0x7f0701c1 and all precede the dynamic_ ones,
     * because the underscore after dyn is below the 'a' of dynamic.
     */
    public static final int dyn_buy_text_size = 0x7f0701a3;

    public static final int dyn_dashboard_header_height = 0x7f0701a4;

    public static final int dyn_dashboard_list_padding_LR = 0x7f0701a5;

    /**
     * dyn_margin_LR_line30 sorts before dyn_margin_qma_container because capital L is below
     * lowercase q; digits inside names such as line30 or report20 are plain characters to the
     * sort, not numbers.
     */
    public static final int dyn_margin_LR_line30 = 0x7f0701a6;

    public static final int dyn_margin_qma_container = 0x7f0701a7;

    public static final int dyn_margin_top_view_report20 = 0x7f0701a8;

    public static final int dyn_marks_text_size = 0x7f0701a9;

    public static final int dyn_medium_text_size = 0x7f0701aa;

    public static final int dyn_middle_data_padding_left = 0x7f0701ab;

    public static final int dyn_padding_qma_container = 0x7f0701ac;

    public static final int dyn_play_circle_size = 0x7f0701ad;

    public static final int dyn_play_icon_size = 0x7f0701ae;

    /**
     * dyn_progress_HW precedes dyn_progress_stroke_width because capital H is below lowercase s,
     * giving 0x7f0701af and 0x7f0701b0.
     */
    public static final int dyn_progress_HW = 0x7f0701af;

    public static final int dyn_progress_stroke_width = 0x7f0701b0;

    public static final int dyn_quation_container_margin_top = 0x7f0701b1;

    public static final int dyn_report_info_margin_left = 0x7f0701b2;

    public static final int dyn_report_main_padding_LR = 0x7f0701b3;

    public static final int dyn_report_main_padding_top = 0x7f0701b4;

    public static final int dyn_report_question_container_padding = 0x7f0701b5;

    public static final int dyn_report_question_value_text_size = 0x7f0701b6;

    public static final int dyn_report_text_size = 0x7f0701b7;

    public static final int dyn_report_view_sol_margin_right = 0x7f0701b8;

    public static final int dyn_resume_popup_width = 0x7f0701b9;

    public static final int dyn_right_wrong_margin_top = 0x7f0701ba;

    public static final int dyn_small_text_size = 0x7f0701bb;

    public static final int dyn_tablet_test_list_col_width = 0x7f0701bc;

    public static final int dyn_tablet_test_list_sol_col_width = 0x7f0701bd;

    public static final int dyn_test_info_height = 0x7f0701be;

    public static final int dyn_test_info_width = 0x7f0701bf;

    public static final int dyn_test_tablett_col_margin_R = 0x7f0701c0;

    public static final int dyn_text_size = 0x7f0701c1;

    public static final int dynamic_test_title_margin = 0x7f0701c2;

    public static final int dynamic_tst_icon_size = 0x7f0701c3;

    /**
     * Directly follows dynamic_tst_icon_size because this name extends that one, giving 0x7f0701c4
     * after 0x7f0701c3.
     */
    public static final int dynamic_tst_icon_size_normal_test = 0x7f0701c4;

    public static final int ebook_login_screen_login_button_height = 0x7f0701c5;

    public static final int ebook_login_screen_username_container_margin_left = 0x7f0701c6;

    public static final int ebook_login_screen_username_container_margin_right = 0x7f0701c7;

    public static final int ebook_login_screen_username_container_margin_top = 0x7f0701c8;

    public static final int empty_image_size = 0x7f0701c9;

    public static final int enterprise_highlight_popup_corner = 0x7f0701ca;

    public static final int enterprise_mydata_settings_icon_size = 0x7f0701cb;

    public static final int enterprise_mydata_title_text_size = 0x7f0701cc;

    public static final int enterprise_reader_mydataview_text_size = 0x7f0701cd;

    public static final int enterprise_reader_toc_text_size = 0x7f0701ce;

    public static final int enterprise_sticky_note_popup_dialog_height = 0x7f0701cf;

    public static final int enterprise_sticky_note_popup_dialog_width = 0x7f0701d0;

    public static final int enterprise_thumbnail_holder = 0x7f0701d1;

    /**
     * The exo_ pair precedes the exoplayer_ entries because underscore is below 'p', so
     * exo_media_button_width at 0x7f0701d3 and the exoplayer_ widths are unrelated fields.
     */
    public static final int exo_media_button_height = 0x7f0701d2;

    public static final int exo_media_button_width = 0x7f0701d3;

    public static final int exoplayer_bottom_container_padding_LR = 0x7f0701d4;

    public static final int exoplayer_chronometer_height = 0x7f0701d5;

    public static final int exoplayer_chronometer_width = 0x7f0701d6;

    public static final int exoplayer_duration_text_size = 0x7f0701d7;

    public static final int exoplayer_revision_container_width = 0x7f0701d8;

    public static final int fab_elevation_lollipop = 0x7f0701d9;

    /**
     * This value is 0x7f0701db while fab_elevation_lollipop just above is 0x7f0701d9, a step of
     * two, another place where position in the list does not give the value.
     */
    public static final int fab_scroll_threshold = 0x7f0701db;

    public static final int fab_shadow_size = 0x7f0701dc;

    public static final int fab_size_mini = 0x7f0701dd;

    public static final int fab_size_normal = 0x7f0701de;

    public static final int fastscroll_default_thickness = 0x7f0701df;

    public static final int fastscroll_margin = 0x7f0701e0;

    public static final int fastscroll_minimum_range = 0x7f0701e1;

    public static final int feature_middle_container_width = 0x7f0701e2;

    public static final int feature_subtitle_text_size = 0x7f0701e3;

    public static final int feature_title_text_size = 0x7f0701e4;

    public static final int flv_thumb_image_size = 0x7f0701e5;

    /**
     * headerContainer_margin_top precedes header_text_size because capital C is below underscore;
     * the same rule orders the header entries of accesscode_dialog_, login_dialog_ and
     * register_dialog_.
     */
    public static final int forgetpassword_dialog_edittext_text_size = 0x7f0701e6;

    public static final int forgetpassword_dialog_headerContainer_margin_top = 0x7f0701e7;

    public static final int forgetpassword_dialog_header_text_size = 0x7f0701e8;

    public static final int forgetpassword_dialog_width = 0x7f0701e9;

    public static final int generate_test_icon_size = 0x7f0701ea;

    public static final int generate_test_progress_HW = 0x7f0701eb;

    public static final int header_icon_text_size = 0x7f0701ec;

    public static final int height_of_chart = 0x7f0701ed;

    public static final int help_text_button_size = 0x7f0701ee;

    public static final int help_text_content_size = 0x7f0701ef;

    public static final int help_text_dontshow_size = 0x7f0701f0;

    public static final int help_text_title_size = 0x7f0701f1;

    /**
     * The colored, dark and light variants sort by c, d and l; the hint_alpha_material_ and
     * hint_pressed_alpha_material_ pairs below put dark before light for the same reason.
     */
    public static final int highlight_alpha_material_colored = 0x7f0701f2;

    public static final int highlight_alpha_material_dark = 0x7f0701f3;

    public static final int highlight_alpha_material_light = 0x7f0701f4;

    public static final int highlightpopup_btn_height = 0x7f0701f5;

    public static final int highlightpopup_btn_width = 0x7f0701f6;

    public static final int highlightpopup_icon_size = 0x7f0701f7;

    public static final int hint_alpha_material_dark = 0x7f0701f8;

    public static final int hint_alpha_material_light = 0x7f0701f9;

    public static final int hint_pressed_alpha_material_dark = 0x7f0701fa;

    public static final int hint_pressed_alpha_material_light = 0x7f0701fb;

    /**
     * The ic_album_overflow_ entries precede icon_appearence_ because the underscore after ic is
     * below 'o'.
     */
    public static final int ic_album_overflow_height = 0x7f0701fc;

    public static final int ic_album_overflow_margin_top = 0x7f0701fd;

    public static final int ic_album_overflow_width = 0x7f0701fe;

    /**
     * large, medium and small sort by l, m and s, giving 0x7f0701ff to 0x7f070201;
     * text_appearence_ near the end of the class follows the same pattern.
     */
    public static final int icon_appearence_large = 0x7f0701ff;

    public static final int icon_appearence_medium = 0x7f070200;

    public static final int icon_appearence_small = 0x7f070201;

    public static final int image_caption_container_margin = 0x7f070202;

    public static final int image_caption_container_padding = 0x7f070203;

    public static final int info_image_height = 0x7f070204;

    public static final int info_letsstart_height = 0x7f070205;

    public static final int info_letsstart_width = 0x7f070206;

    public static final int info_no_circle_HW = 0x7f070207;

    public static final int info_text_margin_top = 0x7f070208;

    public static final int info_text_padding = 0x7f070209;

    public static final int instant_feedback_padding = 0x7f07020a;

    public static final int instant_feedback_textsize = 0x7f07020b;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f07020c;

    /**
     * swipe_escape_max_velocity sorts before swipe_escape_velocity because 'm' precedes 'v',
     * giving 0x7f07020d and 0x7f07020e; the next field jumps to 0x7f070210.
     */
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f07020d;

    public static final int item_touch_helper_swipe_escape_velocity = 0x7f07020e;

    /**
     * Capital P puts this field at 0x7f070210, ahead of landing_margin_5dp and every landing_page_
     * name, so it sits far from landing_page_satellite_distance, margin, text_size and width
     * (0x7f07022c to 0x7f07022f) even though it shares their satellite_ wording.
     */
    public static final int landing_Page_satellite_height = 0x7f070210;

    public static final int landing_margin_5dp = 0x7f070211;

    public static final int landing_page_bottom_button_height = 0x7f070212;

    public static final int landing_page_bottom_circle_height_width = 0x7f070213;

    public static final int landing_page_bottom_circle_margin_left = 0x7f070214;

    public static final int landing_page_bottom_circle_margin_right = 0x7f070215;

    public static final int landing_page_bottom_text_padding = 0x7f070216;

    public static final int landing_page_divider_margin_bottom = 0x7f070217;

    public static final int landing_page_divider_margin_left = 0x7f070218;

    public static final int landing_page_divider_margin_right = 0x7f070219;

    public static final int landing_page_drawer_padding_bottom = 0x7f07021a;

    public static final int landing_page_drawer_padding_left = 0x7f07021b;

    public static final int landing_page_drawer_padding_right = 0x7f07021c;

    public static final int landing_page_drawer_padding_top = 0x7f07021d;

    public static final int landing_page_icon_desc_size = 0x7f07021e;

    public static final int landing_page_icon_height = 0x7f07021f;

    /**
     * The sort compares characters, not numbers, so _1280 comes before _800 because '1' is below
     * '8': this field is 0x7f070220 and landing_page_icon_height_800 is 0x7f070221, and the width
     * pair follows the same pattern at 0x7f070226 and 0x7f070227.
     */
    public static final int landing_page_icon_height_1280 = 0x7f070220;

    public static final int landing_page_icon_height_800 = 0x7f070221;

    public static final int landing_page_icon_margin_right = 0x7f070222;

    public static final int landing_page_icon_padding_top = 0x7f070223;

    public static final int landing_page_icon_textsize = 0x7f070224;

    public static final int landing_page_icon_width = 0x7f070225;

    public static final int landing_page_icon_width_1280 = 0x7f070226;

    public static final int landing_page_icon_width_800 = 0x7f070227;

    public static final int landing_page_performance_icon_textsize = 0x7f070228;

    /**
     * landing_page_performance_icon_textsize precedes landing_page_performanceicon_ because the
     * underscore after performance is below the 'i' that continues performanceicon.
     */
    public static final int landing_page_performanceicon_icon_height = 0x7f070229;

    public static final int landing_page_performanceicon_icon_width = 0x7f07022a;

    public static final int landing_page_referral_image_size = 0x7f07022b;

    public static final int landing_page_satellite_distance = 0x7f07022c;

    public static final int landing_page_satellite_margin = 0x7f07022d;

    public static final int landing_page_satellite_text_size = 0x7f07022e;

    public static final int landing_page_satellite_width = 0x7f07022f;

    public static final int landing_page_store_icon_textsize = 0x7f070230;

    public static final int landing_page_switch_height = 0x7f070231;

    public static final int landing_page_switch_margin_left_right = 0x7f070232;

    public static final int landing_page_switch_width = 0x7f070233;

    public static final int landing_page_tab_content_height = 0x7f070234;

    public static final int landing_page_tab_height = 0x7f070235;

    public static final int link_dropdown_font_size = 0x7f070236;

    public static final int link_fib_font_size = 0x7f070237;

    /**
     * Blank final assigned 0x7f070238 in the static block; like the other blank finals it is read
     * at run time, so a switch elsewhere cannot use it as a case label.
     */
    public static final int link_video_minimize_height;

    /**
     * Blank final assigned 0x7f070239, one above the height entry because height sorts before
     * width.
     */
    public static final int link_video_minimize_width;

    public static final int list_item_circle_height_weidth = 0x7f07023a;

    public static final int list_item_circle_margin_left = 0x7f07023b;

    public static final int list_item_padding = 0x7f07023c;

    public static final int list_item_text_margin_left = 0x7f07023d;

    public static final int list_item_textbox_height = 0x7f07023e;

    public static final int list_lock_icon_size = 0x7f07023f;

    public static final int lock_image_size = 0x7f070240;

    /**
     * The login_ entries span 0x7f070241 to 0x7f070274, grouped as container_, dialog_, page_,
     * pattern_lock_, poweredby_ and screen_ in that letter order.
     */
    public static final int login_container_top_margin = 0x7f070241;

    public static final int login_dialog_edittext_text_size = 0x7f070242;

    public static final int login_dialog_headerContainer_padding_top = 0x7f070243;

    public static final int login_dialog_header_text_size = 0x7f070244;

    public static final int login_dialog_headertext_padding_bottom = 0x7f070245;

    public static final int login_dialog_headertext_padding_left = 0x7f070246;

    public static final int login_dialog_headertext_padding_right = 0x7f070247;

    public static final int login_dialog_headertext_padding_top = 0x7f070248;

    public static final int login_dialog_helptext_padding_bottom = 0x7f070249;

    public static final int login_dialog_helptext_padding_left = 0x7f07024a;

    public static final int login_dialog_helptext_padding_right = 0x7f07024b;

    public static final int login_dialog_helptext_padding_top = 0x7f07024c;

    /**
     * helptextholder_padding_top follows the four helptext_padding_ entries because the underscore
     * after helptext is below 'h'.
     */
    public static final int login_dialog_helptextholder_padding_top = 0x7f07024d;

    public static final int login_dialog_instituteholder_padding_top = 0x7f07024e;

    public static final int login_dialog_middleContainer_padding_bottom = 0x7f07024f;

    public static final int login_dialog_middleContainer_padding_left = 0x7f070250;

    public static final int login_dialog_middleContainer_padding_right = 0x7f070251;

    public static final int login_dialog_middleContainer_padding_top = 0x7f070252;

    /**
     * The nstituteholder_ entries (0x7f070253 to 0x7f070255) are different fields from
     * instituteholder_padding_top at 0x7f07024e; the middleContainer_ entries sort between them,
     * so the paddings of these holders are not stored together.
     */
    public static final int login_dialog_nstituteholder_padding_bottom = 0x7f070253;

    public static final int login_dialog_nstituteholder_padding_left = 0x7f070254;

    public static final int login_dialog_nstituteholder_padding_right = 0x7f070255;

    public static final int login_dialog_width = 0x7f070256;

    public static final int login_page_buttons_radius = 0x7f070257;

    public static final int login_pattern_lock_button_height = 0x7f070258;

    public static final int login_pattern_lock_button_margin_left = 0x7f070259;

    public static final int login_pattern_lock_button_width = 0x7f07025a;

    public static final int login_poweredby_text_size = 0x7f07025b;

    public static final int login_screen_divider_margin_left_right = 0x7f07025c;

    public static final int login_screen_divider_margin_top = 0x7f07025d;

    public static final int login_screen_forgate_password_margin_top = 0x7f07025e;

    /**
     * login_screen_forgate_password_margin_top at 0x7f07025e and this field at 0x7f07025f are
     * separate fields with different values; a reference must name the exact one it needs.
     */
    public static final int login_screen_forget_password_margin_top = 0x7f07025f;

    public static final int login_screen_login_button_height = 0x7f070260;

    /**
     * login_button_margin at 0x7f070261 is a field of its own, distinct from the _left, _right and
     * _top variants that follow it because each of those names extends this one.
     */
    public static final int login_screen_login_button_margin = 0x7f070261;

    public static final int login_screen_login_button_margin_left = 0x7f070262;

    public static final int login_screen_login_button_margin_right = 0x7f070263;

    public static final int login_screen_login_button_margin_top = 0x7f070264;

    public static final int login_screen_logo_margin_top = 0x7f070265;

    public static final int login_screen_password_margin = 0x7f070266;

    public static final int login_screen_password_margin_top = 0x7f070267;

    public static final int login_screen_password_padding_left = 0x7f070268;

    public static final int login_screen_pattern_area = 0x7f070269;

    public static final int login_screen_power_by_text_margin_bottom = 0x7f07026a;

    public static final int login_screen_register_button_height = 0x7f07026b;

    public static final int login_screen_register_button_margin_top = 0x7f07026c;

    public static final int login_screen_register_button_width = 0x7f07026d;

    public static final int login_screen_username_container_height = 0x7f07026e;

    public static final int login_screen_username_container_margin_left = 0x7f07026f;

    public static final int login_screen_username_container_margin_right = 0x7f070270;

    public static final int login_screen_username_container_margin_top = 0x7f070271;

    public static final int login_screen_username_container_width = 0x7f070272;

    public static final int login_screen_username_margin = 0x7f070273;

    public static final int login_screen_username_padding_left = 0x7f070274;

    public static final int margin_left_overall_rating = 0x7f070275;

    public static final int margin_left_rearrange = 0x7f070276;

    public static final int margin_left_submit = 0x7f070277;

    public static final int margin_top_calendar_dot = 0x7f070278;

    public static final int margin_top_testomania = 0x7f070279;

    public static final int markup_icon_size = 0x7f07027a;

    public static final int markup_size = 0x7f07027b;

    public static final int message_pic_Height_width = 0x7f07027c;

    public static final int moblie_highlight_popup_corner = 0x7f07027d;

    public static final int month_year_picker_width = 0x7f07027e;

    public static final int msg_assignment_item_width = 0x7f07027f;

    public static final int msg_download_icon_HW = 0x7f070280;

    public static final int msg_download_icon_text_size = 0x7f070281;

    /**
     * Sorts before fab_cradle_margin because capital O is below underscore; the mtrl_ run covers
     * 0x7f070282 to 0x7f0702b1.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f070282;

    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f070283;

    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f070284;

    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f070285;

    public static final int mtrl_bottomappbar_height = 0x7f070286;

    public static final int mtrl_btn_corner_radius = 0x7f070287;

    public static final int mtrl_btn_dialog_btn_min_width = 0x7f070288;

    public static final int mtrl_btn_disabled_elevation = 0x7f070289;

    public static final int mtrl_btn_disabled_z = 0x7f07028a;

    public static final int mtrl_btn_elevation = 0x7f07028b;

    public static final int mtrl_btn_focused_z = 0x7f07028c;

    public static final int mtrl_btn_hovered_z = 0x7f07028d;

    public static final int mtrl_btn_icon_btn_padding_left = 0x7f07028e;

    public static final int mtrl_btn_icon_padding = 0x7f07028f;

    public static final int mtrl_btn_inset = 0x7f070290;

    public static final int mtrl_btn_letter_spacing = 0x7f070291;

    public static final int mtrl_btn_padding_bottom = 0x7f070292;

    public static final int mtrl_btn_padding_left = 0x7f070293;

    public static final int mtrl_btn_padding_right = 0x7f070294;

    public static final int mtrl_btn_padding_top = 0x7f070295;

    public static final int mtrl_btn_pressed_z = 0x7f070296;

    public static final int mtrl_btn_stroke_size = 0x7f070297;

    public static final int mtrl_btn_text_btn_icon_padding = 0x7f070298;

    public static final int mtrl_btn_text_btn_padding_left = 0x7f070299;

    public static final int mtrl_btn_text_btn_padding_right = 0x7f07029a;

    public static final int mtrl_btn_text_size = 0x7f07029b;

    /**
     * The button z entries disabled_z, focused_z, hovered_z and pressed_z are scattered through
     * the mtrl_btn_ run because each sorts by its first word, and plain mtrl_btn_z comes last at
     * 0x7f07029c because z is the highest lowercase letter.
     */
    public static final int mtrl_btn_z = 0x7f07029c;

    public static final int mtrl_card_elevation = 0x7f07029d;

    public static final int mtrl_card_spacing = 0x7f07029e;

    public static final int mtrl_chip_pressed_translation_z = 0x7f07029f;

    public static final int mtrl_chip_text_size = 0x7f0702a0;

    public static final int mtrl_fab_elevation = 0x7f0702a1;

    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f0702a2;

    public static final int mtrl_fab_translation_z_pressed = 0x7f0702a3;

    public static final int mtrl_navigation_elevation = 0x7f0702a4;

    public static final int mtrl_navigation_item_horizontal_padding = 0x7f0702a5;

    public static final int mtrl_navigation_item_icon_padding = 0x7f0702a6;

    public static final int mtrl_snackbar_background_corner_radius = 0x7f0702a7;

    public static final int mtrl_snackbar_margin = 0x7f0702a8;

    public static final int mtrl_textinput_box_bottom_offset = 0x7f0702a9;

    /**
     * corner_radius_medium precedes corner_radius_small because 'm' sorts before 's', giving
     * 0x7f0702aa and 0x7f0702ab.
     */
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f0702aa;

    public static final int mtrl_textinput_box_corner_radius_small = 0x7f0702ab;

    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f0702ac;

    public static final int mtrl_textinput_box_padding_end = 0x7f0702ad;

    public static final int mtrl_textinput_box_stroke_width_default = 0x7f0702ae;

    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f0702af;

    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f0702b0;

    public static final int mtrl_toolbar_default_height = 0x7f0702b1;

    /**
     * Comes before every mySchedule_ entry because its fourth letter 'c' sorts below 'h';
     * myScchedule_ and mySchedule_ are separate prefixes that must be written exactly.
     */
    public static final int myScchedule_date_padding_right = 0x7f0702b2;

    public static final int mySchedule_editbox_margin_left = 0x7f0702b3;

    public static final int mySchedule_middle_container_padding_B = 0x7f0702b4;

    public static final int mySchedule_middle_container_padding_L = 0x7f0702b5;

    public static final int mySchedule_middle_container_padding_R = 0x7f0702b6;

    public static final int mySchedule_middle_container_padding_T = 0x7f0702b7;

    public static final int mySchedule_radio_button_margin_left = 0x7f0702b8;

    public static final int mySchedule_radio_container_margin_top = 0x7f0702b9;

    public static final int mySchedule_time_margin_right = 0x7f0702ba;

    /**
     * my_learning_ follows all mySchedule_ names because capital S is below underscore, while
     * mydata_ after my_rating_ shows underscore sorting below lowercase d.
     */
    public static final int my_learning_page_schedule_icon_size = 0x7f0702bb;

    public static final int my_rating_icon_size = 0x7f0702bc;

    public static final int mydata_settings_text_size = 0x7f0702bd;

    public static final int navigation_drawer_width = 0x7f0702be;

    public static final int newHighlightcount_textview_margin = 0x7f0702bf;

    public static final int no_data_icon_size = 0x7f0702c0;

    public static final int no_data_messeage_text_size = 0x7f0702c1;

    public static final int no_revision_icon_size = 0x7f0702c2;

    public static final int note_post_container = 0x7f0702c3;

    /**
     * The notification_ entries run from 0x7f0702c4 to 0x7f0702d4; notification_large_icon_height
     * and width are separate fields from compat_notification_large_icon_max_height and max_width
     * near 0x7f070107.
     */
    public static final int notification_action_icon_size = 0x7f0702c4;

    public static final int notification_action_text_size = 0x7f0702c5;

    public static final int notification_big_circle_margin = 0x7f0702c6;

    public static final int notification_content_margin_start = 0x7f0702c7;

    public static final int notification_large_icon_height = 0x7f0702c8;

    public static final int notification_large_icon_width = 0x7f0702c9;

    public static final int notification_main_column_padding_top = 0x7f0702ca;

    public static final int notification_media_narrow_margin = 0x7f0702cb;

    public static final int notification_popup_height = 0x7f0702cc;

    public static final int notification_popup_width = 0x7f0702cd;

    public static final int notification_right_icon_size = 0x7f0702ce;

    public static final int notification_right_side_padding_top = 0x7f0702cf;

    public static final int notification_small_icon_background_padding = 0x7f0702d0;

    public static final int notification_small_icon_size_as_large = 0x7f0702d1;

    public static final int notification_subtext_size = 0x7f0702d2;

    public static final int notification_top_pad = 0x7f0702d3;

    /**
     * Follows notification_top_pad because this name extends that one, giving 0x7f0702d4 after
     * 0x7f0702d3.
     */
    public static final int notification_top_pad_large_text = 0x7f0702d4;

    public static final int omr_padding_20dp = 0x7f0702d5;

    public static final int omr_template_navigation_drawer_width = 0x7f0702d6;

    public static final int online_play_container_size = 0x7f0702d7;

    public static final int online_play_icon_size = 0x7f0702d8;

    public static final int overall_rating_container = 0x7f0702d9;

    public static final int overall_rating_container_size = 0x7f0702da;

    public static final int overall_rating_icon_padding = 0x7f0702db;

    /**
     * The p_ names precede pentool_ and every other name starting with p because underscore is
     * below all letters; the p_ run covers 0x7f0702dc to 0x7f0702ed.
     */
    public static final int p_activity_group_space_size = 0x7f0702dc;

    public static final int p_activity_list_margin_LR = 0x7f0702dd;

    public static final int p_activity_list_padding_LR = 0x7f0702de;

    public static final int p_child_indicator_margin_left = 0x7f0702df;

    public static final int p_date_margin_right = 0x7f0702e0;

    public static final int p_group_container_padding = 0x7f0702e1;

    /**
     * p_middle_paddingLeft precedes p_middle_padding_top because capital L is below underscore,
     * giving 0x7f0702e2 and 0x7f0702e3.
     */
    public static final int p_middle_paddingLeft = 0x7f0702e2;

    public static final int p_middle_padding_top = 0x7f0702e3;

    public static final int p_middle_text_margin_bottom = 0x7f0702e4;

    public static final int p_middle_text_margin_top = 0x7f0702e5;

    public static final int p_middle_top_padding_top = 0x7f0702e6;

    public static final int p_progress_bar_height_weidth = 0x7f0702e7;

    public static final int p_progress_bar_pointer_height = 0x7f0702e8;

    public static final int p_progress_bar_pointer_width = 0x7f0702e9;

    public static final int p_progress_bar_stroke_weidth = 0x7f0702ea;

    public static final int p_spinner_class_width = 0x7f0702eb;

    public static final int p_spinner_date_width = 0x7f0702ec;

    public static final int p_spinner_subject_width = 0x7f0702ed;

    public static final int pentool_actionBar_padding_left = 0x7f0702ee;

    public static final int pentool_actionBar_padding_right = 0x7f0702ef;

    public static final int pentool_selected_border_size = 0x7f0702f0;

    public static final int pentool_selected_border_stroke_width = 0x7f0702f1;

    /**
     * Precedes all performance_ names because at the ninth letter 'c' sorts below 'n'; this single
     * field at 0x7f0702f2 is therefore not grouped with the performance_ entries.
     */
    public static final int performace_hint_text_margin_top = 0x7f0702f2;

    public static final int performance_attendence_date1_size = 0x7f0702f3;

    public static final int performance_attendence_date2_size = 0x7f0702f4;

    public static final int performance_attendence_list_margin_LR = 0x7f0702f5;

    public static final int performance_bar_width = 0x7f0702f6;

    public static final int performance_dialog_margin_LR = 0x7f0702f7;

    public static final int performance_filter_icon_size = 0x7f0702f8;

    public static final int performance_group_indicator_text_size = 0x7f0702f9;

    public static final int performance_test_child_height = 0x7f0702fa;

    public static final int performance_test_list_item_height = 0x7f0702fb;

    public static final int performance_test_tablayout_container_height = 0x7f0702fc;

    public static final int performance_test_tablayout_container_width = 0x7f0702fd;

    public static final int performance_xy_labels_textsize = 0x7f0702fe;

    public static final int picker_month_height = 0x7f0702ff;

    public static final int picker_month_text_size = 0x7f070300;

    /**
     * The pop_ pair precedes popup_button_height because the underscore after pop is below 'u'.
     */
    public static final int pop_height = 0x7f070301;

    public static final int pop_width = 0x7f070302;

    public static final int popup_button_height = 0x7f070303;

    public static final int preloader_size = 0x7f070304;

    public static final int preview_layout_margin_top = 0x7f070305;

    public static final int preview_layout_padding = 0x7f070306;

    public static final int preview_space_between_buttons = 0x7f070307;

    /**
     * previewlayout_ entries follow preview_ ones because the underscore after preview is below
     * 'l'.
     */
    public static final int previewlayout_circular_progressbar_height = 0x7f070308;

    public static final int previewlayout_progress_text_height = 0x7f070309;

    public static final int previewlayout_progressbar_height = 0x7f07030a;

    public static final int previewlayout_progressbar_width = 0x7f07030b;

    public static final int primary_details_margin_top = 0x7f07030c;

    public static final int product_image_height = 0x7f07030d;

    public static final int product_plan_details_padding = 0x7f07030e;

    public static final int product_plan_list_margin = 0x7f07030f;

    public static final int product_validity_text_size = 0x7f070310;

    public static final int profile_back = 0x7f070311;

    public static final int profile_camera_icon_margin_left = 0x7f070312;

    public static final int profile_camera_icon_size = 0x7f070313;

    public static final int profile_container_margin_top_bottom = 0x7f070314;

    public static final int profile_container_padding_left_right = 0x7f070315;

    public static final int profile_email = 0x7f070316;

    /**
     * icon_Height_width precedes icon_size because capital H is below 's', and pic_Height_width
     * precedes pic_icon_size for the same reason; profile_icon_ and profile_pic_ are separate
     * groups at 0x7f070317 to 0x7f070318 and 0x7f07031a to 0x7f07031d.
     */
    public static final int profile_icon_Height_width = 0x7f070317;

    public static final int profile_icon_size = 0x7f070318;

    public static final int profile_name = 0x7f070319;

    public static final int profile_pic_Height_width = 0x7f07031a;

    public static final int profile_pic_icon_size = 0x7f07031b;

    public static final int profile_pic_padding_left = 0x7f07031c;

    public static final int profile_pic_padding_top_bottom = 0x7f07031d;

    public static final int profile_setting_image_margin = 0x7f07031e;

    public static final int profile_setting_image_size = 0x7f07031f;

    public static final int profile_setting_item_size = 0x7f070320;

    public static final int profile_tab_layout_height = 0x7f070321;

    public static final int profile_tab_layout_minimum_witdh = 0x7f070322;

    public static final int profile_top_container_height = 0x7f070323;

    public static final int rating_icon_size = 0x7f070324;

    public static final int rating_popup_padding = 0x7f070325;

    public static final int rating_popup_post_button_margin = 0x7f070326;

    public static final int rating_popup_width = 0x7f070327;

    /**
     * rconnect_FP_ sorts before rconnect_about_ because capital F is below lowercase a, so this
     * field at 0x7f070328 leads the rconnect_ run.
     */
    public static final int rconnect_FP_dialog_box_margin_left_right = 0x7f070328;

    public static final int rconnect_about_margin_bottom = 0x7f070329;

    public static final int rconnect_about_margin_left = 0x7f07032a;

    public static final int rconnect_about_margin_right = 0x7f07032b;

    public static final int rconnect_about_margin_top = 0x7f07032c;

    public static final int rconnect_dashboard_header_height = 0x7f07032d;

    public static final int rconnect_dashboard_header_padding = 0x7f07032e;

    public static final int rconnect_performance_bottom_panel_height = 0x7f07032f;

    public static final int rconnect_schedule_bottom_bar_text_size = 0x7f070330;

    public static final int rconnect_schedule_bottom_circle_height_width = 0x7f070331;

    public static final int rconnect_schedule_bottom_margin_left = 0x7f070332;

    public static final int rconnect_user_info_margin_LR = 0x7f070333;

    public static final int rearrange_button_width = 0x7f070334;

    public static final int recipient_dialog_height = 0x7f070335;

    public static final int recipient_dialog_width = 0x7f070336;

    public static final int referal_code_height = 0x7f070337;

    public static final int referal_code_width = 0x7f070338;

    public static final int referal_text_size = 0x7f070339;

    /**
     * reg_ names precede register_ and registration_ because the underscore after reg is below
     * 'i'; registration_ follows register_ because 'r' precedes 't' at the seventh letter.
     */
    public static final int reg_button_height = 0x7f07033a;

    public static final int reg_controls_margin_top = 0x7f07033b;

    public static final int reg_create_account_margin_top = 0x7f07033c;

    public static final int reg_margin_left_right = 0x7f07033d;

    public static final int reg_popup_margin_LR = 0x7f07033e;

    public static final int reg_popup_padding_TB = 0x7f07033f;

    public static final int reg_robo_icon_size = 0x7f070340;

    public static final int reg_tab_content_height = 0x7f070341;

    public static final int reg_tab_height = 0x7f070342;

    public static final int register_dialog_edittext_text_size = 0x7f070343;

    public static final int register_dialog_headerContainer_padding_top = 0x7f070344;

    public static final int register_dialog_header_text_size = 0x7f070345;

    public static final int register_dialog_headertext_padding_top = 0x7f070346;

    public static final int register_dialog_instituteholder_margin_top = 0x7f070347;

    public static final int register_screen_main_container_padding_left = 0x7f070348;

    public static final int register_screen_main_container_padding_right = 0x7f070349;

    public static final int registration_dialog_width = 0x7f07034a;

    public static final int registration_screen_editext_size = 0x7f07034b;

    /**
     * Blank final assigned 0x7f07034c in the static block, between
     * registration_screen_editext_size (0x7f07034b) and reply_input_dialog_height (0x7f07034d);
     * its first read from another class initializes this class.
     */
    public static final int reply_adapter_width;

    public static final int reply_input_dialog_height = 0x7f07034d;

    public static final int reply_input_dialog_width = 0x7f07034e;

    /**
     * Blank final assigned 0x7f07034f, between reply_input_dialog_width (0x7f07034e) and
     * reply_main_item_width (0x7f070350).
     */
    public static final int reply_list_margin_right;

    public static final int reply_main_item_width = 0x7f070350;

    public static final int reply_ok_button_width = 0x7f070351;

    public static final int revision_card_margin_bottom = 0x7f070352;

    public static final int revision_card_margin_top = 0x7f070353;

    public static final int revision_list_card_width = 0x7f070354;

    public static final int revision_list_item_image_height = 0x7f070355;

    public static final int revision_list_item_image_width = 0x7f070356;

    public static final int revision_list_item_padding = 0x7f070357;

    public static final int revision_popup_height = 0x7f070358;

    public static final int revision_popup_width = 0x7f070359;

    public static final int revision_rearrange_margin_LR = 0x7f07035a;

    public static final int revision_remove_pop_height = 0x7f07035b;

    /**
     * Sorts before the robo_course_ entries, and robo_cur_ comes after them, because in each case
     * 'o' is below 'u' where the names first differ.
     */
    public static final int robo_coonect_navigation_drawer_width = 0x7f07035c;

    public static final int robo_course_list_item_row_height = 0x7f07035d;

    public static final int robo_course_list_item_table_text_size = 0x7f07035e;

    public static final int robo_course_table_row_margin = 0x7f07035f;

    public static final int robo_cur_tab_content_height = 0x7f070360;

    public static final int robo_cur_tab_height = 0x7f070361;

    public static final int saved_video_memory_container_paddingtop = 0x7f070362;

    public static final int scrollview_margin_left_right = 0x7f070363;

    public static final int seekbar_container_height = 0x7f070364;

    public static final int selected_tab_height = 0x7f070365;

    public static final int setting_height_width = 0x7f070366;

    public static final int setting_margin_bottom = 0x7f070367;

    public static final int setting_text_size = 0x7f070368;

    public static final int sheet_height = 0x7f070369;

    public static final int sheet_width = 0x7f07036a;

    public static final int sidebar_width = 0x7f07036b;

    public static final int sliding_panel_height = 0x7f07036c;

    public static final int sn_text_margin_bottom = 0x7f07036d;

    public static final int sn_text_padding_left = 0x7f07036e;

    public static final int songs_count = 0x7f07036f;

    public static final int songs_count_padding_bottom = 0x7f070370;

    public static final int spinner_class_margin = 0x7f070371;

    public static final int stat_dialog_height = 0x7f070372;

    public static final int stat_dialog_width = 0x7f070373;

    public static final int stat_dialog_x_value = 0x7f070374;

    /**
     * Blank final assigned 0x7f070375 in the static block, one above stat_dialog_x_value at
     * 0x7f070374 and one below stat_icons_size at 0x7f070376.
     */
    public static final int stat_dialog_y_value;

    public static final int stat_icons_size = 0x7f070376;

    public static final int stat_list_item_padding_top = 0x7f070377;

    public static final int store_monthSubs_padding = 0x7f070378;

    public static final int student_image_height = 0x7f070379;

    public static final int student_image_margin = 0x7f07037a;

    public static final int student_image_width = 0x7f07037b;

    public static final int student_list_total_height = 0x7f07037c;

    public static final int student_list_txt_size = 0x7f07037d;

    public static final int student_txt_margin = 0x7f07037e;

    public static final int study_notes_text_size = 0x7f07037f;

    public static final int subject_graph_height = 0x7f070380;

    public static final int subject_graph_width = 0x7f070381;

    public static final int subject_list_icon_margin_right = 0x7f070382;

    public static final int subject_list_icon_width = 0x7f070383;

    public static final int subject_list_item_icon_size = 0x7f070384;

    public static final int subject_list_item_padding = 0x7f070385;

    public static final int subject_list_text_size = 0x7f070386;

    public static final int subtitle_corner_radius = 0x7f070387;

    public static final int subtitle_outline_width = 0x7f070388;

    public static final int subtitle_shadow_offset = 0x7f070389;

    public static final int subtitle_shadow_radius = 0x7f07038a;

    /**
     * sync_icon_count_width, sync_icon_size and sync_icon_width sort by c, s and w, giving
     * 0x7f07038b to 0x7f07038d.
     */
    public static final int sync_icon_count_width = 0x7f07038b;

    public static final int sync_icon_size = 0x7f07038c;

    public static final int sync_icon_width = 0x7f07038d;

    public static final int sync_inner_content_padding_top = 0x7f07038e;

    public static final int sync_inner_margin_LR = 0x7f07038f;

    public static final int sync_outer_margin_LR = 0x7f070390;

    public static final int tab_hight = 0x7f070391;

    public static final int teacherassesment_list_item_default_height = 0x7f070392;

    public static final int terms_dialog_height = 0x7f070393;

    public static final int terms_dialog_width = 0x7f070394;

    public static final int terms_margin = 0x7f070395;

    /**
     * The test_ entries span 0x7f070396 to 0x7f0703d0 and come before testoName_ and testo_
     * because underscore is below 'o'.
     */
    public static final int test_av_list_Height = 0x7f070396;

    public static final int test_container_height = 0x7f070397;

    public static final int test_display_question_circle_HW = 0x7f070398;

    public static final int test_display_question_no_width = 0x7f070399;

    public static final int test_display_question_text_size = 0x7f07039a;

    public static final int test_display_recycler_height = 0x7f07039b;

    public static final int test_help_back_button_margin_right = 0x7f07039c;

    public static final int test_help_bottom_box_margin_bottom = 0x7f07039d;

    public static final int test_help_button_margin_left = 0x7f07039e;

    public static final int test_help_header_circle_height = 0x7f07039f;

    public static final int test_help_header_circle_margin_right = 0x7f0703a0;

    public static final int test_help_header_circle_margin_top = 0x7f0703a1;

    public static final int test_help_header_circle_width = 0x7f0703a2;

    public static final int test_help_header_countdown_margin_right = 0x7f0703a3;

    public static final int test_help_header_size = 0x7f0703a4;

    public static final int test_help_left_box_height = 0x7f0703a5;

    public static final int test_help_left_box_margin_left = 0x7f0703a6;

    public static final int test_help_left_box_margin_top = 0x7f0703a7;

    public static final int test_help_middle_box_height = 0x7f0703a8;

    public static final int test_help_middle_box_margin_left = 0x7f0703a9;

    public static final int test_help_middle_box_margin_right = 0x7f0703aa;

    public static final int test_help_middle_box_width = 0x7f0703ab;

    public static final int test_help_middle_linearLayout_margin_top = 0x7f0703ac;

    public static final int test_help_next_button_margin_left = 0x7f0703ad;

    /**
     * The three next_ entries order as next_button_margin_left, next_margin_left and
     * next_previous_button_margin_top because 'b', 'm' and 'p' sort in that order.
     */
    public static final int test_help_next_margin_left = 0x7f0703ae;

    public static final int test_help_next_previous_button_margin_top = 0x7f0703af;

    public static final int test_help_preview_margin_right = 0x7f0703b0;

    public static final int test_help_right_box_height = 0x7f0703b1;

    public static final int test_help_right_box_margin_right = 0x7f0703b2;

    public static final int test_help_right_box_margin_top = 0x7f0703b3;

    public static final int test_help_start_button_padding_left = 0x7f0703b4;

    public static final int test_help_start_button_padding_right = 0x7f0703b5;

    public static final int test_help_text_size = 0x7f0703b6;

    /**
     * test_list_Height precedes test_list_width because capital H is below 'w';
     * test_av_list_Height higher up is a separate field.
     */
    public static final int test_list_Height = 0x7f0703b7;

    public static final int test_list_width = 0x7f0703b8;

    public static final int test_result_dialog_width = 0x7f0703b9;

    public static final int test_result_promt_dialog = 0x7f0703ba;

    public static final int test_result_promt_ok_margin = 0x7f0703bb;

    public static final int test_template_navigation_drawer_width = 0x7f0703bc;

    public static final int test_template_text_size = 0x7f0703bd;

    public static final int test_textual_solution_height = 0x7f0703be;

    public static final int test_textual_solution_width = 0x7f0703bf;

    /**
     * test_welcome_Question_ and test_welcome_Type_ come before test_welcome_best_luck_text_size
     * and the other lowercase suffixes because capitals sort first.
     */
    public static final int test_welcome_Question_padding_top = 0x7f0703c0;

    public static final int test_welcome_Type_padding_top = 0x7f0703c1;

    public static final int test_welcome_best_luck_text_size = 0x7f0703c2;

    public static final int test_welcome_button_height = 0x7f0703c3;

    public static final int test_welcome_button_margin_left = 0x7f0703c4;

    public static final int test_welcome_button_text_size = 0x7f0703c5;

    public static final int test_welcome_button_width = 0x7f0703c6;

    public static final int test_welcome_padding_left = 0x7f0703c7;

    public static final int test_welcome_padding_right = 0x7f0703c8;

    public static final int test_welcome_padding_top = 0x7f0703c9;

    public static final int test_welcome_table_margin_left = 0x7f0703ca;

    public static final int test_welcome_table_margin_right = 0x7f0703cb;

    public static final int test_welcome_table_margin_top = 0x7f0703cc;

    public static final int test_welcome_table_row_height = 0x7f0703cd;

    public static final int test_welcome_table_row_margin = 0x7f0703ce;

    public static final int test_welcome_table_text_size = 0x7f0703cf;

    public static final int test_welcome_values_padding_left = 0x7f0703d0;

    /**
     * Sits after all test_ names because underscore is below 'o', and before all testo_ names
     * because capital N is below underscore, at 0x7f0703d1.
     */
    public static final int testoName_text_size = 0x7f0703d1;

    public static final int testo_chap_selection_list_margin_L = 0x7f0703d2;

    public static final int testo_cup_HW = 0x7f0703d3;

    /**
     * testo_cup_icon_size_normal at 0x7f0703d4 is followed by normal_1 to normal_5 at 0x7f0703d5
     * to 0x7f0703d9 because each extends its name, then selected at 0x7f0703da because 'n' sorts
     * before 's'.
     */
    public static final int testo_cup_icon_size_normal = 0x7f0703d4;

    public static final int testo_cup_icon_size_normal_1 = 0x7f0703d5;

    public static final int testo_cup_icon_size_normal_2 = 0x7f0703d6;

    public static final int testo_cup_icon_size_normal_3 = 0x7f0703d7;

    public static final int testo_cup_icon_size_normal_4 = 0x7f0703d8;

    public static final int testo_cup_icon_size_normal_5 = 0x7f0703d9;

    public static final int testo_cup_icon_size_selected = 0x7f0703da;

    /**
     * testo_cup_score_tropy follows the icon_size group because 'i' sorts before 's'.
     */
    public static final int testo_cup_score_tropy = 0x7f0703db;

    public static final int testo_info_container_height = 0x7f0703dc;

    public static final int testo_info_cup_margin_right = 0x7f0703dd;

    public static final int testo_info_dialog_margin_LR = 0x7f0703de;

    public static final int testo_info_dialog_margin_TB = 0x7f0703df;

    public static final int testo_info_margin_bottom_urat = 0x7f0703e0;

    public static final int testo_info_padding = 0x7f0703e1;

    public static final int testo_info_text_size = 0x7f0703e2;

    public static final int testo_info_urat_size = 0x7f0703e3;

    public static final int testo_score_box_height = 0x7f0703e4;

    public static final int testo_score_box_width = 0x7f0703e5;

    public static final int testo_score_button_padding = 0x7f0703e6;

    public static final int testo_score_header_size = 0x7f0703e7;

    public static final int testo_score_level_cup_size = 0x7f0703e8;

    public static final int testo_score_middle_padding_left = 0x7f0703e9;

    public static final int testo_score_text_size = 0x7f0703ea;

    public static final int testo_score_text_size_medium = 0x7f0703eb;

    public static final int testo_star_cup_text_size = 0x7f0703ec;

    /**
     * A separate field from testo_info_urat_size at 0x7f0703e3; this one holds 0x7f0703ed and
     * closes the testo_ run because 'u' sorts after 's' of star.
     */
    public static final int testo_u_r_at_size = 0x7f0703ed;

    /**
     * The only text_appearence_ entry with an inline constant; medium and small below are blank
     * finals, so only this one is copied into callers at compile time.
     */
    public static final int text_appearence_large = 0x7f0703ee;

    /**
     * Blank final assigned 0x7f0703ef in the static block, one above text_appearence_large at
     * 0x7f0703ee.
     */
    public static final int text_appearence_medium;

    /**
     * Blank final assigned 0x7f0703f0, so the three text_appearence_ values stay consecutive in
     * large, medium, small order.
     */
    public static final int text_appearence_small;

    /**
     * This value is 0x7f0703f2 while text_appearence_small is 0x7f0703f0, a step of two between
     * neighbouring names.
     */
    public static final int text_size_duration_revision_list = 0x7f0703f2;

    public static final int text_size_revision_list = 0x7f0703f3;

    public static final int toc_dialog_tabwidget_text_size = 0x7f0703f4;

    public static final int toc_dialogfragment_height = 0x7f0703f5;

    public static final int toc_dialogfragment_width = 0x7f0703f6;

    /**
     * The tooltip_ entries run from 0x7f0703f7 to 0x7f0703fe; y_offset_non_touch precedes
     * y_offset_touch because 'n' sorts before 't'.
     */
    public static final int tooltip_corner_radius = 0x7f0703f7;

    public static final int tooltip_horizontal_padding = 0x7f0703f8;

    public static final int tooltip_margin = 0x7f0703f9;

    public static final int tooltip_precise_anchor_extra_offset = 0x7f0703fa;

    public static final int tooltip_precise_anchor_threshold = 0x7f0703fb;

    public static final int tooltip_vertical_padding = 0x7f0703fc;

    public static final int tooltip_y_offset_non_touch = 0x7f0703fd;

    public static final int tooltip_y_offset_touch = 0x7f0703fe;

    public static final int top_logo_login_template2_margin_bottom = 0x7f0703ff;

    /**
     * This value is 0x7f070401 while top_logo_login_template2_margin_bottom is 0x7f0703ff, a step
     * of two.
     */
    public static final int tree_arrow_divider_right = 0x7f070401;

    public static final int tree_arrow_margin_right = 0x7f070402;

    /**
     * The ucrop_ entries span 0x7f070403 to 0x7f070414, in the order default_crop_, height_,
     * margin_, margit_, padding_, progress_, size_, text_ and width_.
     */
    public static final int ucrop_default_crop_frame_stoke_width = 0x7f070403;

    public static final int ucrop_default_crop_grid_stoke_width = 0x7f070404;

    public static final int ucrop_default_crop_rect_corner_touch_area_line_length = 0x7f070405;

    public static final int ucrop_default_crop_rect_corner_touch_threshold = 0x7f070406;

    public static final int ucrop_default_crop_rect_min_size = 0x7f070407;

    public static final int ucrop_height_crop_aspect_ratio_text = 0x7f070408;

    public static final int ucrop_height_divider_shadow = 0x7f070409;

    public static final int ucrop_height_horizontal_wheel_progress_line = 0x7f07040a;

    public static final int ucrop_height_wrapper_controls = 0x7f07040b;

    public static final int ucrop_height_wrapper_states = 0x7f07040c;

    public static final int ucrop_margin_horizontal_wheel_progress_line = 0x7f07040d;

    /**
     * ucrop_margit_top_widget_text follows ucrop_margin_horizontal_wheel_progress_line because 'n'
     * sorts before 't' at the sixth letter after ucrop_.
     */
    public static final int ucrop_margit_top_widget_text = 0x7f07040e;

    public static final int ucrop_padding_crop_frame = 0x7f07040f;

    public static final int ucrop_progress_size = 0x7f070410;

    public static final int ucrop_size_dot_scale_text_view = 0x7f070411;

    public static final int ucrop_size_wrapper_rotate_button = 0x7f070412;

    public static final int ucrop_text_size_widget_text = 0x7f070413;

    public static final int ucrop_width_horizontal_wheel_progress_line = 0x7f070414;

    public static final int unlock_box_icon_text_size = 0x7f070415;

    public static final int unlock_box_padding_left_right = 0x7f070416;

    public static final int unlock_box_padding_top_bottom = 0x7f070417;

    public static final int unlock_box_text_margin_left = 0x7f070418;

    public static final int unselected_tab_height = 0x7f070419;

    /**
     * user_info_margin_LR precedes the userinfo_ entries because the underscore after user is
     * below 'i'.
     */
    public static final int user_info_margin_LR = 0x7f07041a;

    public static final int userinfo_divider_margin_bottom = 0x7f07041b;

    public static final int userinfo_divider_margin_top = 0x7f07041c;

    public static final int userinfo_user_details_margin_left = 0x7f07041d;

    public static final int userinfo_user_details_margin_top = 0x7f07041e;

    public static final int userinfo_user_details_width = 0x7f07041f;

    public static final int userinfo_username_textsize = 0x7f070420;

    /**
     * v_note_ comes before vedio_, version_, video_ and vnotes_ because underscore is below every
     * lowercase letter.
     */
    public static final int v_note_height = 0x7f070421;

    public static final int v_note_width = 0x7f070422;

    /**
     * vedio_ and video_ are separate families; vedio_ sorts first because 'e' precedes 'i' at the
     * second letter.
     */
    public static final int vedio_icon_container_HW = 0x7f070423;

    public static final int vedio_progress_bar_height = 0x7f070424;

    public static final int version_update_popup_width = 0x7f070425;

    public static final int video_bottom_bar_height = 0x7f070426;

    public static final int video_container_height = 0x7f070427;

    public static final int video_container_width = 0x7f070428;

    public static final int video_icon_margin_left = 0x7f070429;

    public static final int video_icon_size = 0x7f07042a;

    public static final int video_padding_LR = 0x7f07042b;

    /**
     * Blank final assigned 0x7f07042c in the static block, between video_padding_LR (0x7f07042b)
     * and wifi_error_popup_button_padding_LR (0x7f07042d).
     */
    public static final int vnotes_cure_points_size;

    public static final int wifi_error_popup_button_padding_LR = 0x7f07042d;

    public static final int wifi_error_popup_height = 0x7f07042e;

    public static final int wifi_error_popup_text_margin_TB = 0x7f07042f;

    public static final int wifi_error_popup_width = 0x7f070430;

    public static final int wifi_error_text_size_button = 0x7f070431;

    public static final int wifi_error_text_size_medium = 0x7f070432;

    /**
     * The highest value in the class: 0x7f070433 is 2131166259 in decimal, 1075 above the lowest
     * value 0x7f070000.
     */
    public static final int wifi_error_text_size_small = 0x7f070433;

    static {
        // Runs once when the class is initialized, assigning the ten blank finals. Java sets the
        // constant-variable fields before any static initializer code runs, so these assignments
        // do not depend on them; each blank final has to be assigned exactly once here or the
        // class does not compile.
        add_revision_icon_size = 0x7f07007a;
        // One above design_textinput_caption_translate_y (0x7f070193), keeping the class-wide
        // order.
        dgv_overlap_if_switch_straight_line = 0x7f070194;
        // 0x7f070238 and 0x7f070239 slot between link_fib_font_size (0x7f070237) and
        // list_item_circle_height_weidth (0x7f07023a), height before width as their names sort.
        link_video_minimize_height = 0x7f070238;
        link_video_minimize_width = 0x7f070239;
        // Fills the value between registration_screen_editext_size (0x7f07034b) and
        // reply_input_dialog_height (0x7f07034d).
        reply_adapter_width = 0x7f07034c;
        // Fills the value between reply_input_dialog_width (0x7f07034e) and reply_main_item_width
        // (0x7f070350).
        reply_list_margin_right = 0x7f07034f;
        // One above stat_dialog_x_value (0x7f070374) and one below stat_icons_size (0x7f070376).
        stat_dialog_y_value = 0x7f070375;
        // 0x7f0703ef and 0x7f0703f0 follow text_appearence_large at 0x7f0703ee in name order.
        text_appearence_medium = 0x7f0703ef;
        text_appearence_small = 0x7f0703f0;
        // Fills the value between video_padding_LR (0x7f07042b) and
        // wifi_error_popup_button_padding_LR (0x7f07042d).
        vnotes_cure_points_size = 0x7f07042c;
    }

}
