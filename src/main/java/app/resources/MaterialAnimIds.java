/*
 * Holds twelve consecutive int identifiers, 2130837504 through 2130837515, one per named resource,
 * in the same layout as the other identifier classes; as compile-time constants they are inlined
 * into any code that references them.
 */
package app.resources;

public final class MaterialAnimIds {
    public static final int design_appbar_state_list_animator = 2130837504;
    public static final int design_fab_hide_motion_spec = 2130837505;
    public static final int design_fab_show_motion_spec = 2130837506;
    public static final int info = 2130837507;
    public static final int mtrl_btn_state_list_anim = 2130837508;
    public static final int mtrl_btn_unelevated_state_list_anim = 2130837509;
    public static final int mtrl_chip_state_list_anim = 2130837510;
    public static final int mtrl_fab_hide_motion_spec = 2130837511;
    public static final int mtrl_fab_show_motion_spec = 2130837512;
    public static final int mtrl_fab_transformation_sheet_collapse_spec = 2130837513;
    public static final int mtrl_fab_transformation_sheet_expand_spec = 2130837514;
    public static final int scale_with_alpha = 2130837515;
}
