/*
 * Binds 709 names to fixed int values through public static final fields of a single final class.
 * There are no methods, no mutable state and no required call order: callers just read a field
 * such as ViewIds.Tick. Each field is initialized with an int literal, which makes it a
 * compile-time constant. The Java compiler copies such a value into every class that reads it, so
 * a changed value here reaches those classes only when they are recompiled as well. Because they
 * are constants, the fields may also serve as case labels in a switch.
 */
package app.main;

/**
 * Only static constants live here, so no instance is needed to read any of them, and being final
 * the class cannot be extended to add or shadow fields.
 */
public final class ViewIds {
    /**
     * Upper-case names come first because values rise with the names in character-code order,
     * where every upper-case letter precedes every lower-case one. Values leave gaps, for example
     * 2131296259 here and 2131296262 for CanbeBetterContainer. So nothing may assume that the next
     * name holds the previous value plus one.
     */
    public static final int AttendenceContainer = 2131296259;
    /**
     * CanbeBetterContainer, DidntHelpContainer, GoodContainer, IamLovingItContainer and
     * VeryGoodContainer each have a matching txt and txtIcon field further down, for example
     * txtGood 2131298162 and txtIconGood 2131298173. The members of a set are far apart in value,
     * so code that pairs them has to name each field rather than add an offset.
     */
    public static final int CanbeBetterContainer = 2131296262;
    public static final int DidntHelpContainer = 2131296267;
    /**
     * The EOCH names sort between EOCContainer and EOCSolutionCount, which splits the EOC set.
     * EOCContainer + 1 is 2131296270, which is EOCHContainer, not EOCSolutionCount (2131296273).
     * Code that moves from a container to its count or icon must therefore use the named field.
     */
    public static final int EOCContainer = 2131296269;
    public static final int EOCHContainer = 2131296270;
    public static final int EOCHSolutionCount = 2131296271;
    public static final int EOCHSolutionIcon = 2131296272;
    public static final int EOCSolutionCount = 2131296273;
    public static final int EOCSolutionIcon = 2131296274;
    /**
     * For EOL, and for EOM below, the container, count and icon values happen to be consecutive
     * (2131296275, 2131296276, 2131296277). The EOC set shows that this pattern does not hold for
     * every prefix.
     */
    public static final int EOLContainer = 2131296275;
    public static final int EOLSolutionCount = 2131296276;
    public static final int EOLSolutionIcon = 2131296277;
    public static final int EOMContainer = 2131296278;
    public static final int EOMSolutionCount = 2131296279;
    public static final int EOMSolutionIcon = 2131296280;
    /**
     * EOMTest sorts directly after EOMSolutionIcon and so takes the next value, 2131296281. It is
     * the only name among the EOC, EOCH, EOL and EOM fields that ends in Test.
     */
    public static final int EOMTest = 2131296281;
    public static final int GoodContainer = 2131296283;
    public static final int IamLovingItContainer = 2131296285;
    /**
     * InTime (2131296287) and OutTime (2131296293) differ by 6, so neither can be computed from
     * the other.
     */
    public static final int InTime = 2131296287;
    public static final int OutTime = 2131296293;
    /**
     * RatingContainer, RatingPopup and StarIcon are unrelated in value to btnRate (2131296525) or
     * txtMyRating (2131298214). Every rating-related reference has to name its own field.
     */
    public static final int RatingContainer = 2131296298;
    public static final int RatingPopup = 2131296299;
    public static final int StarIcon = 2131296304;
    public static final int Tick = 2131296305;
    public static final int VeryGoodContainer = 2131296309;
    /**
     * This single field differs from tag_accessibility_clickable_spans (2131297802) further down.
     * The two names look alike but hold unrelated values.
     */
    public static final int accessibility_action_clickable_span = 2131296316;
    /**
     * The numbered series sorts its suffixes as text, so 10 through 19 fall between 1 and 2.
     * Adding an index to accessibility_custom_action_0 gives the wrong field: 2131296317 + 2 =
     * 2131296319, which is accessibility_custom_action_10, while accessibility_custom_action_2 is
     * 2131296329. Code selecting the nth action therefore needs an explicit table of these fields.
     */
    public static final int accessibility_custom_action_0 = 2131296317;
    public static final int accessibility_custom_action_1 = 2131296318;
    public static final int accessibility_custom_action_10 = 2131296319;
    public static final int accessibility_custom_action_11 = 2131296320;
    public static final int accessibility_custom_action_12 = 2131296321;
    public static final int accessibility_custom_action_13 = 2131296322;
    public static final int accessibility_custom_action_14 = 2131296323;
    public static final int accessibility_custom_action_15 = 2131296324;
    public static final int accessibility_custom_action_16 = 2131296325;
    public static final int accessibility_custom_action_17 = 2131296326;
    public static final int accessibility_custom_action_18 = 2131296327;
    public static final int accessibility_custom_action_19 = 2131296328;
    public static final int accessibility_custom_action_2 = 2131296329;
    public static final int accessibility_custom_action_20 = 2131296330;
    public static final int accessibility_custom_action_21 = 2131296331;
    public static final int accessibility_custom_action_22 = 2131296332;
    public static final int accessibility_custom_action_23 = 2131296333;
    public static final int accessibility_custom_action_24 = 2131296334;
    public static final int accessibility_custom_action_25 = 2131296335;
    public static final int accessibility_custom_action_26 = 2131296336;
    public static final int accessibility_custom_action_27 = 2131296337;
    public static final int accessibility_custom_action_28 = 2131296338;
    public static final int accessibility_custom_action_29 = 2131296339;
    public static final int accessibility_custom_action_3 = 2131296340;
    public static final int accessibility_custom_action_30 = 2131296341;
    public static final int accessibility_custom_action_31 = 2131296342;
    public static final int accessibility_custom_action_4 = 2131296343;
    public static final int accessibility_custom_action_5 = 2131296344;
    public static final int accessibility_custom_action_6 = 2131296345;
    public static final int accessibility_custom_action_7 = 2131296346;
    public static final int accessibility_custom_action_8 = 2131296347;
    public static final int accessibility_custom_action_9 = 2131296348;
    /**
     * The digit 0 sorts before the underscore, which puts action0 (2131296350) ahead of every
     * action_ name. It is a separate field from action_image or action_text.
     */
    public static final int action0 = 2131296350;
    public static final int action_bar = 2131296352;
    public static final int action_bar_activity_content = 2131296353;
    public static final int action_bar_container = 2131296354;
    public static final int action_bar_root = 2131296355;
    public static final int action_bar_spinner = 2131296356;
    public static final int action_bar_subtitle = 2131296357;
    public static final int action_bar_title = 2131296358;
    public static final int action_container = 2131296359;
    public static final int action_context_bar = 2131296360;
    public static final int action_divider = 2131296361;
    public static final int action_image = 2131296362;
    public static final int action_menu_divider = 2131296363;
    public static final int action_menu_presenter = 2131296364;
    public static final int action_mode_bar = 2131296365;
    public static final int action_mode_bar_stub = 2131296366;
    public static final int action_mode_close_button = 2131296367;
    public static final int action_text = 2131296368;
    /**
     * The plural actions (2131296370) sorts after all action_ names, since an underscore precedes
     * a lower-case s. It shares no value pattern with them.
     */
    public static final int actions = 2131296370;
    public static final int activity_chooser_view_content = 2131296372;
    public static final int activity_header_container = 2131296375;
    public static final int activity_test_list = 2131296376;
    public static final int add = 2131296380;
    /**
     * The capital V in add_VNote sorts before lower-case r, so add_VNote (2131296381) precedes
     * add_revision_icon (2131296382). Both are distinct from btnAddRevision (2131296495).
     */
    public static final int add_VNote = 2131296381;
    public static final int add_revision_icon = 2131296382;
    public static final int adjust_height = 2131296383;
    public static final int adjust_width = 2131296384;
    public static final int alertTitle = 2131296385;
    public static final int all = 2131296386;
    public static final int all_attachment_container = 2131296388;
    public static final int always = 2131296389;
    public static final int anchored = 2131296390;
    public static final int annotationLayout = 2131296392;
    public static final int answersheet_bottom_container = 2131296399;
    public static final int arrow_down_messagetype_text = 2131296403;
    public static final int arrow_down_text = 2131296404;
    public static final int assignment_container = 2131296408;
    public static final int assignment_list_container = 2131296409;
    public static final int async = 2131296410;
    public static final int attachment_container = 2131296411;
    /**
     * Fields are reached by their exact spelling and case. attendence_activity_Table,
     * attendencenodatamessage and AttendenceContainer (2131296259) are three different values. A
     * reference with different case or spelling names another field or fails to compile.
     */
    public static final int attendence_activity_Table = 2131296413;
    public static final int attendence_activity_child_row_item = 2131296414;
    public static final int attendence_summary_list = 2131296416;
    public static final int attendencenodatamessage = 2131296417;
    public static final int auto = 2131296418;
    public static final int automatic = 2131296420;
    public static final int avContainer = 2131296421;
    public static final int avCount = 2131296422;
    public static final int avIcon = 2131296423;
    public static final int avImageView = 2131296424;
    /**
     * Several back-button style names each hold their own value: backbutton 2131296439,
     * classchedulebackbtn 2131296667, message_backbutton 2131297279, msg_detail_backbutton
     * 2131297306, robo_curriculum_tv_backbutton 2131297632, store_backbutton 2131297749 and
     * webBackbutton 2131298639. Picking the wrong one still compiles.
     */
    public static final int backButtonContainerLinear = 2131296438;
    public static final int backbutton = 2131296439;
    public static final int background = 2131296442;
    public static final int beginning = 2131296450;
    public static final int blocking = 2131296453;
    public static final int bottom = 2131296474;
    public static final int bottom_container = 2131296481;
    public static final int bottom_vnote_container = 2131296483;
    public static final int box_count = 2131296486;
    public static final int browser_actions_header_text = 2131296489;
    public static final int browser_actions_menu_item_icon = 2131296490;
    public static final int browser_actions_menu_item_text = 2131296491;
    public static final int browser_actions_menu_items = 2131296492;
    public static final int browser_actions_menu_view = 2131296493;
    /**
     * The btn names mix camel case and underscores, so near-identical names are separate
     * constants. btnCancel is 2131296497, btn_cancel is 2131296544 and btncancel is 2131296570.
     * cancel_button (2131296622) and btnCancelRevision (2131296498) are different again.
     */
    public static final int btnAddRevision = 2131296495;
    public static final int btnCancel = 2131296497;
    public static final int btnCancelRevision = 2131296498;
    public static final int btnNo = 2131296514;
    /**
     * btnOk (2131296517), btn_ok (2131296553) and ok_container (2131297371) are three distinct
     * values. A switch may list all three as separate cases without a duplicate-label error.
     */
    public static final int btnOk = 2131296517;
    public static final int btnRate = 2131296525;
    public static final int btnRateCancel = 2131296526;
    public static final int btnSelect = 2131296531;
    public static final int btnYes = 2131296543;
    public static final int btn_cancel = 2131296544;
    public static final int btn_continue = 2131296548;
    public static final int btn_next = 2131296552;
    public static final int btn_ok = 2131296553;
    public static final int btn_popup_subscribe = 2131296555;
    public static final int btn_previous = 2131296556;
    public static final int btncancel = 2131296570;
    public static final int btnclose = 2131296571;
    /**
     * button (2131296602), buttonPanel (2131296605) and dialog_button (2131296760) are unrelated
     * values despite the shared word.
     */
    public static final int button = 2131296602;
    public static final int buttonPanel = 2131296605;
    /**
     * The spelling varies across related names: calendar_dot here, but txt_calender,
     * txt_msg_detail_calender and performanceCalenderContainer elsewhere. Each must be written
     * exactly as declared.
     */
    public static final int calendar_dot = 2131296610;
    public static final int cancel_action = 2131296621;
    public static final int cancel_button = 2131296622;
    public static final int cancel_container = 2131296623;
    public static final int category = 2131296625;
    public static final int center = 2131296626;
    public static final int center_horizontal = 2131296627;
    public static final int center_vertical = 2131296628;
    public static final int centered = 2131296629;
    /**
     * Several no-data names coexist: chapterNoDataMessage, lectureNoDataMessage,
     * moduleNoDataMessage, coursestructurenodatatv, attendencenodatamessage, noDataContainer,
     * no_message_data, no_detail_message_data and txt_no_data_available. Each has its own value,
     * so one shared handler has to list every field it cares about.
     */
    public static final int chapterNoDataMessage = 2131296634;
    public static final int checkbox = 2131296649;
    /**
     * The four child_row fields are consecutive (2131296650 to 2131296653). The _home variant of
     * each name sorts directly after its plain form.
     */
    public static final int child_row_data = 2131296650;
    public static final int child_row_data_home = 2131296651;
    public static final int child_row_header = 2131296652;
    public static final int child_row_header_home = 2131296653;
    public static final int chkIsHelp = 2131296658;
    /**
     * chronometer (2131296664) and chronometer1 (2131296665) are separate constants. The trailing
     * digit is part of the name, not an index.
     */
    public static final int chronometer = 2131296664;
    public static final int chronometer1 = 2131296665;
    public static final int classchedulebackbtn = 2131296667;
    public static final int clip_horizontal = 2131296670;
    public static final int clip_vertical = 2131296671;
    public static final int collapseActionView = 2131296678;
    public static final int collapsed = 2131296679;
    /**
     * The ten com_facebook_ fields form an unbroken run from 2131296684 to 2131296693.
     * compose_message_fab takes 2131296694 right after them because the underscore in com_ sorts
     * before p.
     */
    public static final int com_facebook_body_frame = 2131296684;
    public static final int com_facebook_button_xout = 2131296685;
    public static final int com_facebook_device_auth_instructions = 2131296686;
    public static final int com_facebook_fragment_container = 2131296687;
    public static final int com_facebook_login_fragment_progress_bar = 2131296688;
    public static final int com_facebook_smart_instructions_0 = 2131296689;
    public static final int com_facebook_smart_instructions_or = 2131296690;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296691;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131296692;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296693;
    public static final int compose_message_fab = 2131296694;
    public static final int confirmation_code = 2131296695;
    public static final int container = 2131296698;
    /**
     * content (2131296701), contentPanel (2131296702), contentProgressbar (2131296703) and
     * content_box (2131296704) are consecutive. Upper-case P sorts before the underscore.
     */
    public static final int content = 2131296701;
    public static final int contentPanel = 2131296702;
    public static final int contentProgressbar = 2131296703;
    public static final int content_box = 2131296704;
    public static final int controllayout = 2131296705;
    public static final int coordinator = 2131296706;
    public static final int courseMainContainer = 2131296710;
    public static final int course_structure_divider = 2131296714;
    public static final int coursestructure_sr = 2131296718;
    public static final int coursestructurenodatatv = 2131296719;
    public static final int custom = 2131296732;
    public static final int customPanel = 2131296733;
    public static final int dark = 2131296734;
    /**
     * date (2131296737) and date_background (2131296738) differ from msg_date (2131297305) and
     * msg_detail_date (2131297308). Each date-related name needs its own field.
     */
    public static final int date = 2131296737;
    public static final int date_background = 2131296738;
    public static final int daylist_container = 2131296740;
    public static final int decor_content_parent = 2131296741;
    public static final int default_activity_button = 2131296743;
    public static final int default_speed_tv = 2131296744;
    public static final int deleteIcon = 2131296748;
    public static final int design_bottom_sheet = 2131296751;
    public static final int design_menu_item_action_area = 2131296752;
    public static final int design_menu_item_action_area_stub = 2131296753;
    public static final int design_menu_item_text = 2131296754;
    public static final int design_navigation_view = 2131296755;
    public static final int dgv_wobble_tag = 2131296759;
    public static final int dialog_button = 2131296760;
    public static final int disableHome = 2131296764;
    public static final int display_always = 2131296766;
    public static final int divider = 2131296767;
    public static final int doc_container = 2131296775;
    public static final int doubleRipple = 2131296777;
    public static final int dropdown_tick = 2131296792;
    public static final int dropdown_title_id = 2131296793;
    /**
     * edit_query, edit_text, edtAdd and the edt_ fields are separate values. The camel-case edtAdd
     * (2131296815) sorts before edt_enter_message (2131296830) because upper-case letters precede
     * the underscore.
     */
    public static final int edit_query = 2131296812;
    public static final int edit_text = 2131296813;
    public static final int edtAdd = 2131296815;
    public static final int edt_enter_message = 2131296830;
    public static final int edt_enter_subject = 2131296831;
    public static final int edt_reply_input = 2131296833;
    public static final int end = 2131296836;
    public static final int end_padder = 2131296837;
    public static final int enterAlways = 2131296838;
    public static final int enterAlwaysCollapsed = 2131296839;
    public static final int exitUntilCollapsed = 2131296855;
    /**
     * The sixteen exo_ fields run without gaps from 2131296856 to 2131296871. exo_fullscreen
     * (2131296861) is not the same value as fullscreen (2131296926) or vcv_img_fullscreen
     * (2131298577).
     */
    public static final int exo_artwork = 2131296856;
    public static final int exo_content_frame = 2131296857;
    public static final int exo_controller_placeholder = 2131296858;
    public static final int exo_duration = 2131296859;
    public static final int exo_ffwd = 2131296860;
    public static final int exo_fullscreen = 2131296861;
    public static final int exo_next = 2131296862;
    public static final int exo_overlay = 2131296863;
    public static final int exo_pause = 2131296864;
    public static final int exo_play = 2131296865;
    public static final int exo_position = 2131296866;
    public static final int exo_prev = 2131296867;
    public static final int exo_progress = 2131296868;
    public static final int exo_rew = 2131296869;
    public static final int exo_shutter = 2131296870;
    public static final int exo_subtitles = 2131296871;
    public static final int expand_activities_button = 2131296873;
    public static final int expanded = 2131296875;
    public static final int expanded_menu = 2131296876;
    public static final int fill = 2131296893;
    public static final int fill_horizontal = 2131296894;
    public static final int fill_vertical = 2131296895;
    public static final int filled = 2131296896;
    /**
     * default_speed_tv (2131296744), first_speed_tv (2131296905) and second_speed_tv (2131297686)
     * are far apart. A list of speed fields must name each one rather than step from the first.
     */
    public static final int first_speed_tv = 2131296905;
    public static final int fit = 2131296906;
    public static final int fixed = 2131296907;
    public static final int fixed_height = 2131296908;
    public static final int fixed_width = 2131296909;
    public static final int follow = 2131296913;
    public static final int forever = 2131296914;
    public static final int fragment = 2131296916;
    public static final int fragmentVideo = 2131296918;
    public static final int fragment_home_product_container = 2131296921;
    public static final int fragment_peformance_test_module = 2131296922;
    /**
     * The seven weekday names follow text order, not calendar order: friday 2131296924, monday
     * 2131297300, saturday 2131297645, sunday 2131297778, thursday 2131297870, tuesday 2131297928
     * and wednesday 2131298647. Mapping a day number to a field therefore needs an explicit table.
     */
    public static final int friday = 2131296924;
    public static final int fullscreen = 2131296926;
    public static final int gallery_container = 2131296927;
    public static final int ghost_view = 2131296930;
    public static final int glide_custom_view_target_tag = 2131296931;
    public static final int gone = 2131296940;
    public static final int group_divider = 2131296949;
    public static final int header_divider = 2131296953;
    /**
     * heading1 to heading3 are consecutive (2131296956 to 2131296958), so heading1 + 1 equals
     * heading2 here. That holds only because no other name sorts between them.
     */
    public static final int heading1 = 2131296956;
    public static final int heading2 = 2131296957;
    public static final int heading3 = 2131296958;
    public static final int hidden = 2131296960;
    public static final int hint_text_search = 2131296963;
    public static final int home = 2131296966;
    public static final int homeAsUp = 2131296967;
    public static final int horizontal = 2131296968;
    /**
     * icon (2131296972), iconContainer (2131296973) and icon_container (2131296979) are distinct
     * values. The names differ only by case and an underscore.
     */
    public static final int icon = 2131296972;
    public static final int iconContainer = 2131296973;
    public static final int iconContentRating = 2131296974;
    /**
     * The three iconUser...DownLoad fields are consecutive (2131296975 to 2131296977), with Batch,
     * plain and Product in text order.
     */
    public static final int iconUserBatchDetailDownLoad = 2131296975;
    public static final int iconUserDetailDownLoad = 2131296976;
    public static final int iconUserProductDetailDownLoad = 2131296977;
    public static final int icon_chapter_lock = 2131296978;
    public static final int icon_container = 2131296979;
    public static final int icon_group = 2131296980;
    public static final int icon_only = 2131296982;
    public static final int iconsendLecture = 2131296983;
    public static final int ifRoom = 2131296985;
    /**
     * image (2131296986), ivImage (2131297033) and thumbImage (2131297865) hold unrelated values.
     */
    public static final int image = 2131296986;
    public static final int image_view_crop = 2131296990;
    public static final int image_view_logo = 2131296991;
    public static final int image_view_state_aspect_ratio = 2131296992;
    public static final int image_view_state_rotate = 2131296993;
    public static final int image_view_state_scale = 2131296994;
    public static final int indicator = 2131297013;
    public static final int indicator_banner = 2131297014;
    public static final int info = 2131297015;
    public static final int info_button = 2131297016;
    public static final int inline = 2131297021;
    public static final int invisible = 2131297022;
    public static final int italic = 2131297023;
    public static final int item_icon = 2131297027;
    public static final int item_touch_helper_previous_elevation = 2131297031;
    public static final int ivImage = 2131297033;
    public static final int labeled = 2131297035;
    public static final int large = 2131297040;
    public static final int largeLabel = 2131297041;
    public static final int layout_aspect_ratio = 2131297042;
    public static final int layout_rotate_wheel = 2131297043;
    public static final int layout_scale_wheel = 2131297044;
    public static final int lectureNoDataMessage = 2131297054;
    public static final int left = 2131297055;
    public static final int light = 2131297070;
    public static final int line1 = 2131297071;
    public static final int line3 = 2131297072;
    public static final int linearLayout1 = 2131297076;
    public static final int listMode = 2131297085;
    public static final int list_item = 2131297086;
    public static final int lnrWebBack = 2131297121;
    /**
     * Main-container names vary widely: mainContainer 2131297143, main_container_compose
     * 2131297148, main_web_container 2131297153, mainlayout 2131297154 and mainwebview 2131297157.
     * Each is its own constant.
     */
    public static final int mainContainer = 2131297143;
    public static final int mainScroller = 2131297145;
    public static final int main_container_compose = 2131297148;
    public static final int main_web_container = 2131297153;
    public static final int mainlayout = 2131297154;
    public static final int mainwebview = 2131297157;
    public static final int marksobtained = 2131297164;
    public static final int masked = 2131297170;
    /**
     * mcv_pager (2131297268) follows masked (2131297170) with a gap of 98, so gaps between
     * neighbouring names can be large.
     */
    public static final int mcv_pager = 2131297268;
    public static final int media_actions = 2131297269;
    public static final int mediaplayercontainer = 2131297271;
    public static final int menu_crop = 2131297274;
    public static final int menu_loader = 2131297275;
    /**
     * message_ and msg_ names form two separate groups with different values. message_container is
     * 2131297280 while msg_content is 2131297304, so the prefixes are not interchangeable.
     */
    public static final int message = 2131297277;
    public static final int message_assignment_list = 2131297278;
    public static final int message_backbutton = 2131297279;
    public static final int message_container = 2131297280;
    public static final int message_detail_container = 2131297281;
    public static final int message_detail_container_tablet = 2131297282;
    public static final int message_list_container = 2131297283;
    public static final int message_recycler_list = 2131297284;
    public static final int message_reply_list = 2131297285;
    public static final int message_title_container = 2131297286;
    public static final int messagetype_container = 2131297287;
    public static final int messagetype_divider = 2131297288;
    public static final int messenger_send_button = 2131297289;
    public static final int middle = 2131297290;
    public static final int mini = 2131297294;
    public static final int moduleNoDataMessage = 2131297297;
    public static final int monday = 2131297300;
    /**
     * The seventeen msg_ fields run without gaps from 2131297304 to 2131297320. The msg_detail_
     * names sit inside that run in text order.
     */
    public static final int msg_content = 2131297304;
    public static final int msg_date = 2131297305;
    public static final int msg_detail_backbutton = 2131297306;
    public static final int msg_detail_content = 2131297307;
    public static final int msg_detail_date = 2131297308;
    public static final int msg_detail_pic_container = 2131297309;
    public static final int msg_detail_rule_name = 2131297310;
    public static final int msg_detail_subtitle = 2131297311;
    public static final int msg_detail_title = 2131297312;
    public static final int msg_detail_user_pic_image = 2131297313;
    public static final int msg_detail_user_pic_text = 2131297314;
    public static final int msg_pic_container = 2131297315;
    public static final int msg_reply_content = 2131297316;
    public static final int msg_reply_date = 2131297317;
    public static final int msg_rule_name = 2131297318;
    public static final int msg_subtitle = 2131297319;
    public static final int msg_title = 2131297320;
    public static final int mtrl_child_content_container = 2131297321;
    public static final int mtrl_internal_children_alpha_tag = 2131297322;
    public static final int multiply = 2131297325;
    public static final int myprogress = 2131297330;
    public static final int navigation_header_container = 2131297335;
    public static final int navigation_item_container = 2131297336;
    public static final int never = 2131297337;
    public static final int never_display = 2131297338;
    /**
     * The eleven nnf_ fields are consecutive from 2131297341 to 2131297351. nnf_button_container
     * and nnf_buttons_container differ by one letter and hold 2131297343 and 2131297346.
     */
    public static final int nnf_action_createdir = 2131297341;
    public static final int nnf_button_cancel = 2131297342;
    public static final int nnf_button_container = 2131297343;
    public static final int nnf_button_ok = 2131297344;
    public static final int nnf_button_ok_newfile = 2131297345;
    public static final int nnf_buttons_container = 2131297346;
    public static final int nnf_current_dir = 2131297347;
    public static final int nnf_item_container = 2131297348;
    public static final int nnf_newfile_button_container = 2131297349;
    public static final int nnf_picker_toolbar = 2131297350;
    public static final int nnf_text_filename = 2131297351;
    public static final int noDataContainer = 2131297352;
    public static final int no_detail_message_data = 2131297353;
    public static final int no_message_data = 2131297355;
    public static final int no_video_avl = 2131297358;
    public static final int none = 2131297360;
    public static final int normal = 2131297361;
    public static final int notification_background = 2131297362;
    public static final int notification_main_column = 2131297363;
    public static final int notification_main_column_container = 2131297364;
    public static final int ok_container = 2131297371;
    public static final int open_graph = 2131297382;
    public static final int outline = 2131297386;
    public static final int packed = 2131297388;
    public static final int page = 2131297389;
    public static final int parallax = 2131297393;
    public static final int parent = 2131297394;
    public static final int parentPanel = 2131297395;
    public static final int parent_matrix = 2131297396;
    public static final int parent_view = 2131297397;
    public static final int percent = 2131297402;
    /**
     * performanceBtnCancel and performanceBtnShow are distinct from btnCancel and from the
     * txtPerformance fields, which hold gapped values from 2131298250 to 2131298255.
     */
    public static final int performanceBtnCancel = 2131297404;
    public static final int performanceBtnShow = 2131297405;
    public static final int performanceCalenderContainer = 2131297406;
    public static final int performanceFilter = 2131297407;
    public static final int picker_container = 2131297413;
    public static final int pin = 2131297414;
    public static final int playPause = 2131297418;
    public static final int play_container = 2131297420;
    /**
     * Progress-like names each hold their own value: progress 2131297435, progress_bar 2131297437,
     * progress_circular 2131297438, progress_horizontal 2131297440, progressbar 2131297443 and
     * myprogress 2131297330. contentProgressbar, revision_progressbar and
     * video_loading_progressbar are separate again.
     */
    public static final int progress = 2131297435;
    public static final int progress_bar = 2131297437;
    public static final int progress_circular = 2131297438;
    public static final int progress_horizontal = 2131297440;
    public static final int progressbar = 2131297443;
    public static final int questionindicatorlist = 2131297457;
    public static final int radio = 2131297461;
    /**
     * The recipient_ fields run consecutively from 2131297552 to 2131297557. rdb_recipient
     * (2131297546) and txt_recipient_name (2131298445) lie outside that run.
     */
    public static final int rdb_recipient = 2131297546;
    public static final int recipient_container = 2131297552;
    public static final int recipient_divider = 2131297553;
    public static final int recipient_list = 2131297554;
    public static final int recipient_list_container = 2131297555;
    public static final int recipient_name = 2131297556;
    public static final int recipient_rule_name = 2131297557;
    public static final int rectangle = 2131297558;
    public static final int rel_videocontrols = 2131297581;
    public static final int reply_container = 2131297584;
    public static final int reply_detail_container = 2131297585;
    public static final int reply_devider = 2131297586;
    public static final int reply_display_container = 2131297587;
    public static final int reply_input_container = 2131297588;
    public static final int reply_main_container = 2131297589;
    public static final int reservedNamedId = 2131297597;
    public static final int revision_container = 2131297611;
    public static final int revision_progressbar = 2131297614;
    public static final int right = 2131297615;
    public static final int right_icon = 2131297618;
    public static final int right_side = 2131297619;
    /**
     * The robo_curriculum and robo_learning fields are consecutive (2131297631 to 2131297634)
     * because the names share the robo_ prefix.
     */
    public static final int robo_curriculum_spn_subjects = 2131297631;
    public static final int robo_curriculum_tv_backbutton = 2131297632;
    public static final int robo_curriculum_tv_subjects_dropdown = 2131297633;
    public static final int robo_learning_main_container = 2131297634;
    public static final int root = 2131297635;
    public static final int rotate_scroll_wheel = 2131297636;
    /**
     * sat_item and sat_main are unrelated to saturday. All three values differ, and sat_ sorts
     * before saturday because the underscore precedes u.
     */
    public static final int sat_item = 2131297643;
    public static final int sat_main = 2131297644;
    public static final int saturday = 2131297645;
    public static final int save_image_matrix = 2131297647;
    public static final int save_non_transition_alpha = 2131297648;
    public static final int save_scale_type = 2131297649;
    public static final int scale_scroll_wheel = 2131297653;
    public static final int screen = 2131297654;
    public static final int scroll = 2131297655;
    public static final int scrollIndicatorDown = 2131297656;
    public static final int scrollIndicatorUp = 2131297657;
    public static final int scrollView = 2131297659;
    public static final int scrollable = 2131297661;
    /**
     * The fourteen search-related fields from search_badge to searchview are consecutive,
     * 2131297672 to 2131297685. search_view (2131297683) and searchview (2131297685) differ only
     * by an underscore.
     */
    public static final int search_badge = 2131297672;
    public static final int search_bar = 2131297673;
    public static final int search_button = 2131297674;
    public static final int search_close_btn = 2131297675;
    public static final int search_container = 2131297676;
    public static final int search_divider = 2131297677;
    public static final int search_edit_frame = 2131297678;
    public static final int search_go_btn = 2131297679;
    public static final int search_mag_icon = 2131297680;
    public static final int search_plate = 2131297681;
    public static final int search_src_text = 2131297682;
    public static final int search_view = 2131297683;
    public static final int search_voice_btn = 2131297684;
    public static final int searchview = 2131297685;
    public static final int second_speed_tv = 2131297686;
    public static final int secondaryProgress = 2131297687;
    public static final int seekbarcontrol = 2131297692;
    public static final int select_dialog_listview = 2131297693;
    public static final int selected = 2131297694;
    public static final int shortcut = 2131297706;
    public static final int shortlessonplan_overlay = 2131297708;
    public static final int showCustom = 2131297709;
    public static final int showHome = 2131297710;
    public static final int showTitle = 2131297711;
    public static final int simpleRipple = 2131297714;
    public static final int small = 2131297716;
    public static final int smallLabel = 2131297717;
    public static final int snackbar_action = 2131297718;
    public static final int snackbar_text = 2131297719;
    public static final int snap = 2131297720;
    public static final int spacer = 2131297725;
    public static final int split_action_bar = 2131297727;
    public static final int spread = 2131297729;
    public static final int spread_inside = 2131297730;
    public static final int src_atop = 2131297731;
    public static final int src_in = 2131297732;
    public static final int src_over = 2131297733;
    public static final int standard = 2131297736;
    public static final int start = 2131297737;
    public static final int state_aspect_ratio = 2131297743;
    public static final int state_rotate = 2131297744;
    public static final int state_scale = 2131297745;
    public static final int status_bar_latest_event_content = 2131297746;
    public static final int stickynote_container = 2131297748;
    /**
     * The store_ fields run from 2131297749 to 2131297756. The value 2131297750 lies between
     * store_backbutton and store_cart_count with no name attached here.
     */
    public static final int store_backbutton = 2131297749;
    public static final int store_cart_count = 2131297751;
    public static final int store_cart_icon = 2131297752;
    public static final int store_renew = 2131297753;
    public static final int store_sub_title = 2131297754;
    public static final int store_title = 2131297755;
    public static final int store_toolbar = 2131297756;
    public static final int stretch = 2131297757;
    public static final int study_notes_container = 2131297760;
    public static final int subj_list_answersheet_container = 2131297761;
    public static final int subject_divider = 2131297768;
    public static final int submenuarrow = 2131297773;
    public static final int submit_area = 2131297774;
    public static final int submit_container = 2131297775;
    public static final int subs_expired_pop_container = 2131297776;
    public static final int sunday = 2131297778;
    public static final int surface_view = 2131297779;
    public static final int tabContainer = 2131297784;
    public static final int tabMode = 2131297787;
    public static final int tabs_month_list = 2131297794;
    /**
     * The eight tag_ fields are consecutive (2131297801 to 2131297808). They are distinct from
     * glide_custom_view_target_tag and dgv_wobble_tag despite the shared word.
     */
    public static final int tag_accessibility_actions = 2131297801;
    public static final int tag_accessibility_clickable_spans = 2131297802;
    public static final int tag_accessibility_heading = 2131297803;
    public static final int tag_accessibility_pane_title = 2131297804;
    public static final int tag_screen_reader_focusable = 2131297805;
    public static final int tag_transition_group = 2131297806;
    public static final int tag_unhandled_key_event_manager = 2131297807;
    public static final int tag_unhandled_key_listeners = 2131297808;
    public static final int testAlertSubtitle = 2131297810;
    public static final int testAlertTitle = 2131297811;
    /**
     * The three test_ list fields are not consecutive (2131297817, 2131297820 and 2131297821), and
     * activity_test_list (2131296376) is separate from all of them.
     */
    public static final int test_chapter_list = 2131297817;
    public static final int test_lecture_list = 2131297820;
    public static final int test_module_list = 2131297821;
    /**
     * text (2131297837) and text2 (2131297838) are adjacent only because no other name sorts
     * between them. The 2 is part of the name, not an index.
     */
    public static final int text = 2131297837;
    public static final int text2 = 2131297838;
    public static final int textSpacerNoButtons = 2131297841;
    public static final int textSpacerNoTitle = 2131297842;
    public static final int text_input_password_toggle = 2131297854;
    public static final int text_limit = 2131297855;
    public static final int text_view_rotate = 2131297856;
    public static final int text_view_scale = 2131297857;
    public static final int textexplcontainer = 2131297859;
    public static final int textexplwebview = 2131297860;
    public static final int textinput_counter = 2131297861;
    public static final int textinput_error = 2131297862;
    public static final int textinput_helper_text = 2131297863;
    public static final int texture_view = 2131297864;
    public static final int thumbImage = 2131297865;
    public static final int thursday = 2131297870;
    public static final int time = 2131297871;
    public static final int time_spend = 2131297872;
    /**
     * title (2131297875) differs from tvTitle 2131297958, tv_title 2131298038, toolbar_title
     * 2131297889, webTitle 2131298640, alertTitle 2131296385 and msg_title 2131297320. A title
     * reference must name the exact field.
     */
    public static final int title = 2131297875;
    public static final int titleDividerNoCustom = 2131297877;
    public static final int title_template = 2131297882;
    public static final int toast_layout_root = 2131297885;
    public static final int toolbar = 2131297888;
    public static final int toolbar_title = 2131297889;
    public static final int top = 2131297890;
    public static final int topPanel = 2131297900;
    public static final int top_container_control_layout = 2131297902;
    /**
     * The eight topbar_ fields run without gaps from 2131297905 to 2131297912.
     */
    public static final int topbar_book_data = 2131297905;
    public static final int topbar_pen_tool = 2131297906;
    public static final int topbar_readaloud = 2131297907;
    public static final int topbar_review = 2131297908;
    public static final int topbar_search = 2131297909;
    public static final int topbar_settings = 2131297910;
    public static final int topbar_stickynote = 2131297911;
    public static final int topbar_ugc_data = 2131297912;
    public static final int totaltime = 2131297918;
    public static final int touch_outside = 2131297919;
    public static final int transition_current_scene = 2131297922;
    public static final int transition_layout_save = 2131297923;
    public static final int transition_position = 2131297924;
    public static final int transition_scene_layoutid_cache = 2131297925;
    public static final int transition_transform = 2131297926;
    public static final int tuesday = 2131297928;
    /**
     * Close-style names are all distinct: tvClose 2131297935, tv_close 2131297969, btnclose
     * 2131296571 and tvclosetextexpl 2131298061.
     */
    public static final int tvClose = 2131297935;
    public static final int tvTitle = 2131297958;
    public static final int tv_assignment_name = 2131297962;
    public static final int tv_assignment_size = 2131297963;
    public static final int tv_attachment_icon = 2131297964;
    public static final int tv_close = 2131297969;
    public static final int tv_compose_icon = 2131297971;
    public static final int tv_content = 2131297972;
    public static final int tv_dismiss = 2131297978;
    public static final int tv_doc_icon = 2131297979;
    public static final int tv_download_icon = 2131297982;
    public static final int tv_gallary_icon = 2131297988;
    public static final int tv_mediaplayer_message = 2131297995;
    public static final int tv_pdf_icon = 2131298015;
    public static final int tv_skip = 2131298027;
    public static final int tv_title = 2131298038;
    public static final int tv_video_limit = 2131298049;
    public static final int tv_watermark = 2131298056;
    public static final int tvclosetextexpl = 2131298061;
    public static final int tvmessage = 2131298070;
    public static final int txtCanbeBetter = 2131298105;
    public static final int txtDidntHelp = 2131298132;
    public static final int txtGood = 2131298162;
    public static final int txtIamLovingIt = 2131298169;
    /**
     * The txtIcon fields of the rating sets run from 2131298171 to 2131298178 but are not
     * consecutive. txtIconVeryGood jumps to 2131298178 after txtIconIamLovingIt at 2131298174.
     */
    public static final int txtIconCanbeBetter = 2131298171;
    public static final int txtIconDidntHelp = 2131298172;
    public static final int txtIconGood = 2131298173;
    public static final int txtIconIamLovingIt = 2131298174;
    public static final int txtIconVeryGood = 2131298178;
    public static final int txtMenuIcon = 2131298202;
    public static final int txtMenuText = 2131298203;
    public static final int txtModule = 2131298208;
    public static final int txtMyRating = 2131298214;
    public static final int txtMySchedule = 2131298215;
    /**
     * txtNoTest and its EOC, EOCH, EOL and EOM variants are consecutive (2131298224 to
     * 2131298228). These are the only offsets here that can be relied on within that group.
     */
    public static final int txtNoTest = 2131298224;
    public static final int txtNoTestEOC = 2131298225;
    public static final int txtNoTestEOCH = 2131298226;
    public static final int txtNoTestEOL = 2131298227;
    public static final int txtNoTestEOM = 2131298228;
    public static final int txtOverallRating = 2131298239;
    public static final int txtPerformanceClass = 2131298250;
    public static final int txtPerformanceFrom = 2131298252;
    public static final int txtPerformanceHome = 2131298253;
    public static final int txtPerformanceToDate = 2131298255;
    public static final int txtPopupTitle = 2131298260;
    public static final int txtShare = 2131298294;
    public static final int txtTestName = 2131298319;
    public static final int txtVeryGood = 2131298356;
    /**
     * The twelve month fields follow text order, not calendar order. txt_jan is 2131298417 while
     * txt_feb is 2131298397, so txt_jan minus txt_feb is positive. A month number needs an
     * explicit table to reach its field, and txt_year (2131298492) stands apart.
     */
    public static final int txt_apr = 2131298370;
    public static final int txt_aug = 2131298371;
    public static final int txt_browse_test_series_text = 2131298375;
    public static final int txt_calender = 2131298376;
    public static final int txt_char_limittext = 2131298382;
    public static final int txt_dec = 2131298384;
    public static final int txt_doc = 2131298387;
    public static final int txt_enter_reply = 2131298396;
    public static final int txt_feb = 2131298397;
    public static final int txt_gallary = 2131298413;
    public static final int txt_jan = 2131298417;
    public static final int txt_jul = 2131298418;
    public static final int txt_jun = 2131298419;
    public static final int txt_mar = 2131298423;
    public static final int txt_may = 2131298424;
    public static final int txt_messagetype_name = 2131298426;
    public static final int txt_msg_detail_calender = 2131298429;
    public static final int txt_msg_detail_header = 2131298430;
    public static final int txt_msg_send = 2131298431;
    public static final int txt_no_data_available = 2131298436;
    public static final int txt_nov = 2131298440;
    public static final int txt_oct = 2131298441;
    public static final int txt_recipient_name = 2131298445;
    public static final int txt_selection = 2131298472;
    public static final int txt_sep = 2131298473;
    public static final int txt_year = 2131298492;
    /**
     * ucrop (2131298538), ucrop_frame (2131298539) and ucrop_photobox (2131298540) are
     * consecutive.
     */
    public static final int ucrop = 2131298538;
    public static final int ucrop_frame = 2131298539;
    public static final int ucrop_photobox = 2131298540;
    public static final int uniform = 2131298548;
    public static final int unknown = 2131298549;
    public static final int unlabeled = 2131298550;
    public static final int up = 2131298551;
    public static final int upload_assessment_container = 2131298553;
    public static final int useLogo = 2131298555;
    /**
     * user_pic_image (2131298563) and user_pic_text (2131298564) differ from msg_pic_container,
     * msg_detail_user_pic_image and msg_detail_user_pic_text, which hold values near 2131297313.
     */
    public static final int user_pic_image = 2131298563;
    public static final int user_pic_text = 2131298564;
    public static final int user_profile_email_container = 2131298565;
    public static final int user_profile_mobile_container = 2131298566;
    public static final int user_profile_phone_container = 2131298567;
    public static final int username_watermark_top = 2131298570;
    public static final int vCircle = 2131298573;
    public static final int vDotsView = 2131298574;
    public static final int vNotesCueConatiner = 2131298575;
    /**
     * The six vcv_ fields run without gaps from 2131298576 to 2131298581.
     */
    public static final int vcv_img_audio = 2131298576;
    public static final int vcv_img_fullscreen = 2131298577;
    public static final int vcv_img_play = 2131298578;
    public static final int vcv_seekbar = 2131298579;
    public static final int vcv_txt_elapsed = 2131298580;
    public static final int vcv_txt_total = 2131298581;
    public static final int vertical = 2131298587;
    /**
     * Video-related names are all separate values: videoPlayArea 2131298588, videoView1
     * 2131298589, video_play_area 2131298593, videoview 2131298596 and videoviewsoln 2131298598.
     * videoPlayArea and video_play_area differ only in case and underscores.
     */
    public static final int videoPlayArea = 2131298588;
    public static final int videoView1 = 2131298589;
    public static final int video_loading_progressbar = 2131298592;
    public static final int video_play_area = 2131298593;
    public static final int video_speed_container = 2131298594;
    public static final int videotimeprogress = 2131298595;
    public static final int videoview = 2131298596;
    public static final int videoviewsoln = 2131298598;
    public static final int view_offset_helper = 2131298607;
    public static final int view_overlay = 2131298608;
    public static final int viewpager_message_list = 2131298618;
    public static final int visible = 2131298624;
    /**
     * vnote, vnoteCreateTime, vnoteImpText, vnotebottomContainer and vnoteheader run consecutively
     * from 2131298625 to 2131298629. The vnotes_ fields follow directly, through 2131298635.
     */
    public static final int vnote = 2131298625;
    public static final int vnoteCreateTime = 2131298626;
    public static final int vnoteImpText = 2131298627;
    public static final int vnotebottomContainer = 2131298628;
    public static final int vnoteheader = 2131298629;
    public static final int vnotes_play_icon = 2131298630;
    public static final int vnotes_play_text = 2131298631;
    public static final int vnotes_revision_list = 2131298632;
    public static final int vnotes_revision_text = 2131298633;
    public static final int vnotes_stickynote_icon = 2131298634;
    public static final int vnotes_stickynote_text = 2131298635;
    /**
     * wednesday is listed before webBackbutton and webTitle, yet its value 2131298647 is larger
     * than theirs (2131298639 and 2131298640). Since web sorts before wed, the values still follow
     * text order and only the listing differs.
     */
    public static final int wednesday = 2131298647;
    public static final int webBackbutton = 2131298639;
    public static final int webTitle = 2131298640;
    public static final int wide = 2131298648;
    public static final int withText = 2131298650;
    /**
     * wrap (2131298651) and wrap_content (2131298653) are different constants. The value
     * 2131298652 between them carries no name here.
     */
    public static final int wrap = 2131298651;
    public static final int wrap_content = 2131298653;
    public static final int wrapper_controls = 2131298654;
    public static final int wrapper_reset_rotate = 2131298655;
    public static final int wrapper_rotate_by_angle = 2131298656;
    /**
     * This is the largest value, 2131298657, which leaves 16184990 below Integer.MAX_VALUE.
     * Arithmetic that combines two fields overflows: 2131296259 * 2 is 4262592518, which wraps to
     * a negative int.
     */
    public static final int wrapper_states = 2131298657;
}
