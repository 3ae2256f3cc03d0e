package cn.zenrevik.applibrary;

/**
 * Maps each drawable name to its integer ID in the packaged resource table. Every value must match
 * that table. Resources.getDrawable with an ID missing from it throws Resources.NotFoundException,
 * and a wrong ID that does exist quietly loads a different image.
 */
public final class R$drawable {
    /**
     * These fields are compile-time constants, so Java copies each value into every class that
     * reads it. If a number here changes, classes that were not recompiled keep the old value.
     * Each ID packs package, type and entry as 0xPPTTEEEE. This one is 0x7F080000: package 0x7F,
     * type 0x08, entry 0. Every field in this class shares the 0x7F08 prefix.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230720;
    public static final int abc_action_bar_item_background_material = 2131230721;
    public static final int abc_btn_borderless_material = 2131230722;
    public static final int abc_btn_check_material = 2131230723;
    public static final int abc_btn_check_material_anim = 2131230724;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230725;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230726;
    public static final int abc_btn_colored_material = 2131230727;
    public static final int abc_btn_default_mtrl_shape = 2131230728;
    public static final int abc_btn_radio_material = 2131230729;
    public static final int abc_btn_radio_material_anim = 2131230730;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230731;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230732;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230733;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230734;
    public static final int abc_cab_background_internal_bg = 2131230735;
    public static final int abc_cab_background_top_material = 2131230736;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230737;
    public static final int abc_control_background_material = 2131230738;
    public static final int abc_dialog_material_background = 2131230739;
    public static final int abc_edit_text_material = 2131230740;
    public static final int abc_ic_ab_back_material = 2131230741;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230742;
    public static final int abc_ic_clear_material = 2131230743;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230744;
    public static final int abc_ic_go_search_api_material = 2131230745;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230746;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230747;
    public static final int abc_ic_menu_overflow_material = 2131230748;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230749;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230750;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230751;
    public static final int abc_ic_search_api_material = 2131230752;
    public static final int abc_ic_star_black_16dp = 2131230753;
    public static final int abc_ic_star_black_36dp = 2131230754;
    public static final int abc_ic_star_black_48dp = 2131230755;
    public static final int abc_ic_star_half_black_16dp = 2131230756;
    public static final int abc_ic_star_half_black_36dp = 2131230757;
    public static final int abc_ic_star_half_black_48dp = 2131230758;
    public static final int abc_ic_voice_search_api_material = 2131230759;
    public static final int abc_item_background_holo_dark = 2131230760;
    public static final int abc_item_background_holo_light = 2131230761;
    public static final int abc_list_divider_material = 2131230762;
    public static final int abc_list_divider_mtrl_alpha = 2131230763;
    public static final int abc_list_focused_holo = 2131230764;
    public static final int abc_list_longpressed_holo = 2131230765;
    public static final int abc_list_pressed_holo_dark = 2131230766;
    public static final int abc_list_pressed_holo_light = 2131230767;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230768;
    public static final int abc_list_selector_background_transition_holo_light = 2131230769;
    public static final int abc_list_selector_disabled_holo_dark = 2131230770;
    public static final int abc_list_selector_disabled_holo_light = 2131230771;
    public static final int abc_list_selector_holo_dark = 2131230772;
    public static final int abc_list_selector_holo_light = 2131230773;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230774;
    public static final int abc_popup_background_mtrl_mult = 2131230775;
    public static final int abc_ratingbar_indicator_material = 2131230776;
    public static final int abc_ratingbar_material = 2131230777;
    public static final int abc_ratingbar_small_material = 2131230778;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230779;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230780;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230781;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230782;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230783;
    public static final int abc_seekbar_thumb_material = 2131230784;
    public static final int abc_seekbar_tick_mark_material = 2131230785;
    public static final int abc_seekbar_track_material = 2131230786;
    public static final int abc_spinner_mtrl_am_alpha = 2131230787;
    public static final int abc_spinner_textfield_background_material = 2131230788;
    public static final int abc_switch_thumb_material = 2131230789;
    public static final int abc_switch_track_mtrl_alpha = 2131230790;
    public static final int abc_tab_indicator_material = 2131230791;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230792;
    public static final int abc_text_cursor_material = 2131230793;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230794;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230795;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230796;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230797;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230798;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230799;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230800;
    public static final int abc_textfield_default_mtrl_alpha = 2131230801;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;
    public static final int abc_textfield_search_material = 2131230804;
    public static final int abc_vector_test = 2131230805;
    /**
     * The entries jump from 85 to 207 here (2131230927 - 2131230720 = 207). The sequence has gaps,
     * so no ID can be found by adding an offset to another.
     */
    public static final int black_background = 2131230927;
    public static final int btn_checkbox_checked_mtrl = 2131230949;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230950;
    public static final int btn_checkbox_unchecked_mtrl = 2131230951;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230952;
    public static final int btn_crop_rotate_left = 2131230962;
    public static final int btn_crop_rotate_right = 2131230963;
    public static final int btn_crop_zoomin = 2131230964;
    public static final int btn_crop_zoomout = 2131230965;
    /**
     * Another gap, from entry 245 to 416, so neighbouring fields are not neighbouring IDs.
     */
    public static final int btn_radio_off_mtrl = 2131231136;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231137;
    public static final int btn_radio_on_mtrl = 2131231138;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231139;
    public static final int crop_rotate_left = 2131231163;
    public static final int crop_rotate_left_click = 2131231164;
    public static final int crop_rotate_right = 2131231165;
    public static final int crop_rotate_right_click = 2131231166;
    public static final int crop_zoomin = 2131231167;
    public static final int crop_zoomin_click = 2131231168;
    public static final int crop_zoomout = 2131231169;
    public static final int crop_zoomout_click = 2131231170;
    public static final int fragmentation_help = 2131231171;
    public static final int fragmentation_ic_expandable = 2131231172;
    public static final int fragmentation_ic_right = 2131231173;
    public static final int fragmentation_ic_stack = 2131231174;
    public static final int gray_radius = 2131231175;
    public static final int ic_arrow_back_white = 2131231191;
    public static final int ic_close_circle = 2131231197;
    public static final int ic_vector_empty = 2131231241;
    public static final int ic_vector_loading = 2131231242;
    public static final int ic_vector_net_error = 2131231243;
    public static final int item_touch_bg = 2131231297;
    public static final int item_touch_white_bg = 2131231298;
    public static final int jz_add_volume = 2131231299;
    public static final int jz_back_normal = 2131231300;
    public static final int jz_back_pressed = 2131231301;
    public static final int jz_back_tiny_normal = 2131231302;
    public static final int jz_back_tiny_pressed = 2131231303;
    public static final int jz_backward_icon = 2131231304;
    /**
     * Fields follow the string order of their names, so level_100 sits between level_10 and
     * level_30. Code that picks a battery icon from a charge level has to choose it by name, not
     * by the order or numeric distance of these IDs.
     */
    public static final int jz_battery_level_10 = 2131231305;
    public static final int jz_battery_level_100 = 2131231306;
    public static final int jz_battery_level_30 = 2131231307;
    public static final int jz_battery_level_50 = 2131231308;
    public static final int jz_battery_level_70 = 2131231309;
    public static final int jz_battery_level_90 = 2131231310;
    public static final int jz_bottom_bg = 2131231311;
    public static final int jz_bottom_progress = 2131231312;
    public static final int jz_bottom_seek_progress = 2131231313;
    public static final int jz_bottom_seek_thumb = 2131231314;
    public static final int jz_brightness_video = 2131231315;
    public static final int jz_clarity_popwindow_bg = 2131231316;
    public static final int jz_click_back_selector = 2131231317;
    public static final int jz_click_back_tiny_selector = 2131231318;
    public static final int jz_click_pause_selector = 2131231319;
    public static final int jz_click_play_selector = 2131231320;
    public static final int jz_click_replay_selector = 2131231321;
    public static final int jz_click_share_selector = 2131231322;
    public static final int jz_close_volume = 2131231323;
    public static final int jz_dialog_progress = 2131231324;
    public static final int jz_dialog_progress_bg = 2131231325;
    public static final int jz_enlarge = 2131231326;
    public static final int jz_forward_icon = 2131231327;
    public static final int jz_loading = 2131231328;
    public static final int jz_loading_bg = 2131231329;
    public static final int jz_pause_normal = 2131231330;
    public static final int jz_pause_pressed = 2131231331;
    public static final int jz_play_normal = 2131231332;
    public static final int jz_play_pressed = 2131231333;
    public static final int jz_restart_normal = 2131231334;
    public static final int jz_restart_pressed = 2131231335;
    public static final int jz_seek_thumb_normal = 2131231336;
    public static final int jz_seek_thumb_pressed = 2131231337;
    public static final int jz_share_normal = 2131231338;
    public static final int jz_share_pressed = 2131231339;
    public static final int jz_shrink = 2131231340;
    public static final int jz_title_bg = 2131231341;
    public static final int jz_volume_icon = 2131231342;
    public static final int jz_volume_progress_bg = 2131231343;
    public static final int metronome_bg = 2131231345;
    public static final int metronome_pointer = 2131231346;
    public static final int no_banner = 2131231347;
    public static final int notification_action_background = 2131231348;
    public static final int notification_bg = 2131231349;
    public static final int notification_bg_low = 2131231350;
    public static final int notification_bg_low_normal = 2131231351;
    public static final int notification_bg_low_pressed = 2131231352;
    public static final int notification_bg_normal = 2131231353;
    public static final int notification_bg_normal_pressed = 2131231354;
    public static final int notification_icon_background = 2131231355;
    public static final int notification_template_icon_bg = 2131231356;
    public static final int notification_template_icon_low_bg = 2131231357;
    public static final int notification_tile_bg = 2131231358;
    public static final int notify_panel_notification_icon_bg = 2131231359;
    public static final int progress_round_thumb = 2131231360;
    public static final int retry_bg = 2131231362;
    public static final int shadow_bottom = 2131231363;
    public static final int shadow_left = 2131231364;
    public static final int shadow_right = 2131231365;
    public static final int tooltip_frame_dark = 2131231367;
    public static final int tooltip_frame_light = 2131231368;
    public static final int white_radius = 2131231369;
    public static final int xml_btn_cropimg_cancel = 2131231371;
    public static final int xml_btn_cropimg_save = 2131231372;
}
