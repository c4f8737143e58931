/*
 * Gathers named integer constants in one final class so other code can refer to each entry by
 * name. Every value is a compile-time constant, so the compiler copies it into each class that
 * uses it, and changing a number here has no effect there until those classes are recompiled. The
 * values rise by one per entry with a few integers skipped, and no two are equal.
 */
package app.resource;

/**
 * Declared final so it cannot be subclassed; with no constructor written, Java still supplies a
 * public no-argument one, so instances can be created although they hold no state.
 */
public final class AnimRes {
    /**
     * Because the values are distinct constants they can serve as case labels in one switch; an
     * added entry that repeats an existing value would make such a switch fail to compile.
     */
    public static final int abc_fade_in = 2130771968;
    public static final int abc_fade_out = 2130771969;
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    public static final int abc_popup_enter = 2130771971;
    public static final int abc_popup_exit = 2130771972;
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    public static final int abc_slide_in_bottom = 2130771974;
    public static final int abc_slide_in_top = 2130771975;
    public static final int abc_slide_out_bottom = 2130771976;
    public static final int abc_slide_out_top = 2130771977;
    public static final int abc_tooltip_enter = 2130771978;
    public static final int abc_tooltip_exit = 2130771979;
    public static final int activity_right_in = 2130771980;
    public static final int activity_right_out = 2130771981;
    public static final int anim_in = 2130771982;
    public static final int anim_out = 2130771983;
    public static final int bottom_left_enter = 2130771984;
    public static final int bottom_up = 2130771985;
    public static final int bottom_up_600 = 2130771986;
    public static final int bounce = 2130771987;
    public static final int cycles = 2130771988;
    public static final int design_bottom_sheet_slide_in = 2130771989;
    public static final int design_bottom_sheet_slide_out = 2130771990;
    public static final int design_snackbar_in = 2130771991;
    public static final int design_snackbar_out = 2130771992;
    public static final int fade_in = 2130771993;
    public static final int fade_in_1000 = 2130771994;
    public static final int fade_in_1000_05_alpha = 2130771995;
    public static final int fade_in_1500 = 2130771996;
    public static final int fade_in_500 = 2130771997;
    public static final int fade_in_750 = 2130771998;
    /**
     * The value jumps by two here, so a constant cannot be derived from its neighbour by adding
     * one; each must be read from its own field.
     */
    public static final int fade_in_dcm = 2130772000;
    public static final int fade_in_reverse_1000 = 2130772001;
    public static final int fade_out = 2130772002;
    public static final int fade_out_750 = 2130772003;
    public static final int fly_in = 2130772004;
    public static final int in_from_left = 2130772005;
    public static final int in_from_right = 2130772006;
    public static final int item_animation_fall_down = 2130772007;
    public static final int layout_animation_fall_down = 2130772008;
    /**
     * Another two-step jump; code that walks a numeric range over these values will meet integers
     * that match no constant.
     */
    public static final int left_out = 2130772010;
    public static final int move_left_in_activity = 2130772011;
    public static final int move_right_out_activity = 2130772012;
    public static final int none = 2130772013;
    public static final int otp_scale_anim = 2130772014;
    public static final int out_to_left = 2130772015;
    public static final int out_to_right = 2130772016;
    public static final int overshoot = 2130772017;
    public static final int pendulum = 2130772018;
    public static final int push_up_in = 2130772019;
    public static final int rail = 2130772020;
    public static final int raise = 2130772021;
    public static final int rotate_45 = 2130772022;
    public static final int rotate_45_reverse = 2130772023;
    public static final int sat_item_anim_click = 2130772024;
    public static final int sat_item_anticipate_interpolator = 2130772025;
    public static final int sat_item_click_interpolator = 2130772026;
    public static final int sat_item_in_rotate_interpolator = 2130772027;
    public static final int sat_item_out_rotate_interpolator = 2130772028;
    public static final int sat_item_overshoot_interpolator = 2130772029;
    public static final int sat_main_rotate_left = 2130772030;
    public static final int sat_main_rotate_right = 2130772031;
    public static final int scale_up = 2130772032;
    public static final int screen_open_scale = 2130772033;
    public static final int shakefordialog = 2130772034;
    public static final int slide_down = 2130772035;
    public static final int slide_down_bottom_frm_center = 2130772036;
    public static final int slide_down_bottom_frm_top = 2130772037;
    public static final int slide_down_slow = 2130772038;
    public static final int slide_in_right = 2130772039;
    public static final int slide_out_down = 2130772040;
    public static final int slide_up = 2130772041;

    /**
     * A further gap of two after slide_up, so the values do not form one contiguous range from
     * first to last.
     */
    public static final int slide_up_dialog = 2130772043;
    public static final int ucrop_loader_circle_path = 2130772044;
    public static final int ucrop_loader_circle_scale = 2130772045;
    public static final int video_watermak_anim = 2130772046;
    public static final int zoom_in = 2130772047;
    /**
     * zoom_out holds the largest value, so a range check over these constants has to use it as the
     * upper bound.
     */
    public static final int zoom_out = 2130772048;
}
