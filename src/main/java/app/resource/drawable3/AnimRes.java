package app.resource.drawable3;

/**
 * Anim Resources for Project
 */
public final class AnimRes {

    /**
     * Androidx anim
     */
    public static final int abc_fade_in = 2130771968;
    /**
     * Androidx anim
     */
    public static final int abc_fade_out = 2130771969;
    /**
     * Androidx anim
     */
    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    /**
     * Androidx anim
     */
    public static final int abc_popup_enter = 2130771971;
    /**
     * Androidx anim
     */
    public static final int abc_popup_exit = 2130771972;
    /**
     * Androidx anim
     */
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;
    /**
     * Androidx anim
     */
    public static final int abc_slide_in_bottom = 2130771974;
    /**
     * Androidx anim
     */
    public static final int abc_slide_in_top = 2130771975;
    /**
     * Androidx anim
     */
    public static final int abc_slide_out_bottom = 2130771976;
    /**
     * Androidx anim
     */
    public static final int abc_slide_out_top = 2130771977;
    /**
     * Androidx anim
     */
    public static final int abc_tooltip_enter = 2130771978;
    /**
     * Androidx anim
     */
    public static final int abc_tooltip_exit = 2130771979;
    /**
     * Loading anim-in
     */
    public static final int anim_loading_in = 2130771980;
    /**
     * Loading anim-out
     */
    public static final int anim_loading_out = 2130771981;
    /**
     * Dialog push-in
     */
    public static final int base_dialog_push_in = 2130771982;
    /**
     * Dialog push-out
     */
    public static final int base_dialog_push_out = 2130771983;
    /**
     * Base item animation-fall-down
     */
    public static final int base_item_animation_fall_down = 2130771984;
    /**
     * Base item animation-from-bottom
     */
    public static final int base_item_animation_from_bottom = 2130771985;
    /**
     * Base item animation-from-right
     */
    public static final int base_item_animation_from_right = 2130771986;
    /**
     * Base layout animation-fall-down
     */
    public static final int base_layout_animation_fall_down = 2130771987;
    /**
     * Base layout animation-from-bottom
     */
    public static final int base_layout_animation_from_bottom = 2130771988;
    /**
     * Base layout animation-from-right
     */
    public static final int base_layout_animation_from_right = 2130771989;
    /**
     * Androidx anim
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771990;
    /**
     * Androidx anim
     */
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771991;
    /**
     * Androidx anim
     */
    public static final int btn_checkbox_to_checked_icon_null_animation = 2130771992;
    /**
     * Androidx anim
     */
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771993;
    /**
     * Androidx anim
     */
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771994;
    /**
     * Androidx anim
     */
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771995;
    /**
     * Androidx anim
     */
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771996;
    /**
     * Androidx anim
     */
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771997;
    /**
     * Androidx anim
     */
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771998;
    /**
     * Androidx anim
     */
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771999;
    /**
     * Androidx anim
     */
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772000;
    /**
     * Androidx anim
     */
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772001;
    /**
     * Design bottom-sheet slide-in
     */
    public static final int design_bottom_sheet_slide_in = 2130772002;
    /**
     * Design bottom-sheet slide-out
     */
    public static final int design_bottom_sheet_slide_out = 2130772003;
    /**
     * Design snackbar in
     */
    public static final int design_snackbar_in = 2130772004;
    /**
     * Design snackbar out
     */
    public static final int design_snackbar_out = 2130772005;
    /**
     * Fragment close enter
     */
    public static final int fragment_close_enter = 2130772007;
    /**
     * Fragment close exit
     */
    public static final int fragment_close_exit = 2130772008;
    /**
     * Fragment fade enter
     */
    public static final int fragment_fade_enter = 2130772009;
    /**
     * Fragment fade exit
     */
    public static final int fragment_fade_exit = 2130772010;
    /**
     * Fragment fast_out_extra_slow_in
     */
    public static final int fragment_fast_out_extra_slow_in = 2130772011;
    /**
     * Fragment open enter
     */
    public static final int fragment_open_enter = 2130772012;
    /**
     * Fragment open exit
     */
    public static final int fragment_open_exit = 2130772013;
    /**
     * Material anim
     */
    public static final int mtrl_bottom_sheet_slide_in = 2130772014;
    /**
     * Material anim
     */
    public static final int mtrl_bottom_sheet_slide_out = 2130772015;
    /**
     * Material anim
     */
    public static final int mtrl_card_lowers_interpolator = 2130772016;
    /**
     * Pick-view dialog scale-in
     */
    public static final int pickerview_dialog_scale_in = 2130772017;
    /**
     * Pick-view dialog scale-out
     */
    public static final int pickerview_dialog_scale_out = 2130772018;
    /**
     * Pick-view slide-in-bottom
     */
    public static final int pickerview_slide_in_bottom = 2130772019;
    /**
     * Pick-view slide-out-bottom
     */
    public static final int pickerview_slide_out_bottom = 2130772020;
    /**
     * Picture anim
     */
    public static final int picture_anim_album_dismiss = 2130772021;
    /**
     * Picture anim
     */
    public static final int picture_anim_album_show = 2130772022;
    /**
     * Picture anim
     */
    public static final int picture_anim_anticipate_interpolator = 2130772023;
    /**
     * Picture anim
     */
    public static final int picture_anim_down_out = 2130772024;
    /**
     * Picture anim
     */
    public static final int picture_anim_enter = 2130772025;
    /**
     * Picture anim
     */
    public static final int picture_anim_exit = 2130772026;
    /**
     * Picture anim
     */
    public static final int picture_anim_fade_in = 2130772027;
    /**
     * Picture anim
     */
    public static final int picture_anim_fade_out = 2130772028;
    /**
     * Picture anim
     */
    public static final int picture_anim_modal_in = 2130772029;
    /**
     * Picture anim
     */
    public static final int picture_anim_modal_out = 2130772030;
    /**
     * Picture anim
     */
    public static final int picture_anim_overshoot_interpolator = 2130772031;
    /**
     * Picture anim
     */
    public static final int picture_anim_up_in = 2130772032;
    /**
     * Slide in left
     */
    public static final int slide_in_left = 2130772033;
    /**
     * Slide in right
     */
    public static final int slide_in_right = 2130772034;
    /**
     * Slide out left
     */
    public static final int slide_out_left = 2130772035;
    /**
     * Slide out right
     */
    public static final int slide_out_right = 2130772036;
    /**
     * U_crop anim fade-in
     */
    public static final int ucrop_anim_fade_in = 2130772037;
    /**
     * U_crop anim close
     */
    public static final int ucrop_close = 2130772038;
    /**
     * U_crop item anim fall-down
     */
    public static final int ucrop_item_animation_fall_down = 2130772039;
    /**
     * U_crop layout anim fall-down
     */
    public static final int ucrop_layout_animation_fall_down = 2130772040;
    /**
     * U_crop loader circle path
     */
    public static final int ucrop_loader_circle_path = 2130772041;
    /**
     * U_crop loader circle scale
     */
    public static final int ucrop_loader_circle_scale = 2130772042;
}
