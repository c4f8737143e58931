/*
 * Holds int identifiers for array resources as compile-time constants, each one above the
 * previous, from 2130903040 to 2130903046; code that references them inlines these values when
 * compiled.
 */
package app.resources;

/**
 * Defines resource identifiers for resources of type 'array'.
 */
public final class ArrayResourceIds {
    public static final int CountryCodes = 2130903040;
    public static final int days_array = 2130903041;
    public static final int feature_list_messages = 2130903042;
    public static final int image_ids = 2130903043;
    public static final int jazzy_effects = 2130903044;
    public static final int mobile_image_slider = 2130903045;
    public static final int select_board = 2130903046;
}
