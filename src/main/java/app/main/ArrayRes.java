/*
 * Names six int constants; CountryCodes, the lowest value at 2130903040, is set in the static
 * block, so unlike the others it is not a compile-time constant.
 */
package app.main;

public final class ArrayRes {
    public static final int CountryCodes;
    public static final int days_array = 2130903041;
    public static final int feature_list_messages = 2130903042;
    public static final int image_ids = 2130903043;
    public static final int mobile_image_slider = 2130903045;
    public static final int select_board = 2130903046;

    static {
        CountryCodes = 2130903040;
    }
}
