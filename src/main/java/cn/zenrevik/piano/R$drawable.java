package cn.zenrevik.piano;

/**
 * Each field is a static final int set from a literal, so javac copies the number into every class
 * that reads it. If a value here changes, every class that uses it must be recompiled. Otherwise
 * it keeps the old number and draws whatever resource now sits at that id.
 */
public final class R$drawable {
    /**
     * Each id is laid out as 0xPPTTEEEE. PP is 0x7f, the byte for this app's own package. TT is
     * 0x08, shared by every field in this class. EEEE is the entry index, which starts at 0 here.
     * Because the top byte is 0x7f, no id can be 0, the value Android reserves for "no resource".
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080000;
    /**
     * Entry indices rise by exactly one per field, in name order, with no gaps. They run from
     * 0x0000 to 0x028c, so the class holds 653 ids. An id is only valid within the build that
     * produced it. Adding or removing any drawable shifts every field whose name sorts after it,
     * so an id saved to disk or sent elsewhere may point at a different drawable after an update.
     */
    public static final int abc_action_bar_item_background_material = 0x7f080001;
    public static final int abc_btn_borderless_material = 0x7f080002;
    public static final int abc_btn_check_material = 0x7f080003;
    public static final int abc_btn_check_material_anim = 0x7f080004;
    /**
     * The numeric suffix is part of the name, not an offset. _000 and _015 are adjacent entries
     * 0x05 and 0x06, so no id can be derived from the number in a name.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080005;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080006;
    public static final int abc_btn_colored_material = 0x7f080007;
    public static final int abc_btn_default_mtrl_shape = 0x7f080008;
    public static final int abc_btn_radio_material = 0x7f080009;
    public static final int abc_btn_radio_material_anim = 0x7f08000a;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000b;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08000c;
    /**
     * The zero padding keeps these two in name order. _00001 gets 0x0d and _00012 gets 0x0e, just
     * as the characters compare.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08000d;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08000e;
    public static final int abc_cab_background_internal_bg = 0x7f08000f;
    public static final int abc_cab_background_top_material = 0x7f080010;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080011;
    public static final int abc_control_background_material = 0x7f080012;
    public static final int abc_dialog_material_background = 0x7f080013;
    public static final int abc_edit_text_material = 0x7f080014;
    public static final int abc_ic_ab_back_material = 0x7f080015;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080016;
    public static final int abc_ic_clear_material = 0x7f080017;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080018;
    public static final int abc_ic_go_search_api_material = 0x7f080019;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001a;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001b;
    public static final int abc_ic_menu_overflow_material = 0x7f08001c;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08001d;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08001e;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08001f;
    public static final int abc_ic_search_api_material = 0x7f080020;
    public static final int abc_ic_star_black_16dp = 0x7f080021;
    public static final int abc_ic_star_black_36dp = 0x7f080022;
    public static final int abc_ic_star_black_48dp = 0x7f080023;
    public static final int abc_ic_star_half_black_16dp = 0x7f080024;
    public static final int abc_ic_star_half_black_36dp = 0x7f080025;
    public static final int abc_ic_star_half_black_48dp = 0x7f080026;
    public static final int abc_ic_voice_search_api_material = 0x7f080027;
    public static final int abc_item_background_holo_dark = 0x7f080028;
    public static final int abc_item_background_holo_light = 0x7f080029;
    public static final int abc_list_divider_material = 0x7f08002a;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08002b;
    public static final int abc_list_focused_holo = 0x7f08002c;
    public static final int abc_list_longpressed_holo = 0x7f08002d;
    public static final int abc_list_pressed_holo_dark = 0x7f08002e;
    public static final int abc_list_pressed_holo_light = 0x7f08002f;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080030;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080031;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080032;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080033;
    public static final int abc_list_selector_holo_dark = 0x7f080034;
    public static final int abc_list_selector_holo_light = 0x7f080035;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080036;
    public static final int abc_popup_background_mtrl_mult = 0x7f080037;
    public static final int abc_ratingbar_indicator_material = 0x7f080038;
    public static final int abc_ratingbar_material = 0x7f080039;
    public static final int abc_ratingbar_small_material = 0x7f08003a;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003b;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003c;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003d;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003e;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f08003f;
    public static final int abc_seekbar_thumb_material = 0x7f080040;
    public static final int abc_seekbar_tick_mark_material = 0x7f080041;
    public static final int abc_seekbar_track_material = 0x7f080042;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080043;
    public static final int abc_spinner_textfield_background_material = 0x7f080044;
    public static final int abc_switch_thumb_material = 0x7f080045;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080046;
    public static final int abc_tab_indicator_material = 0x7f080047;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080048;
    public static final int abc_text_cursor_material = 0x7f080049;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004a;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004b;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08004c;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08004d;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08004e;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f08004f;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;
    public static final int abc_textfield_search_material = 0x7f080054;
    public static final int abc_vector_test = 0x7f080055;
    public static final int anim_comment_voice = 0x7f080056;
    /**
     * The bare name anim_result_garish sorts before anim_result_garish01, so it takes 0x57. The
     * numbered names 01 through 39 follow at 0x58 through 0x7e. For now, garishNN equals
     * 0x7f080057 + NN; for example, 39 gives 0x57 + 0x27 = 0x7e. This holds only while no other
     * drawable name sorts between them, since a new name there would shift the whole run.
     */
    public static final int anim_result_garish = 0x7f080057;
    public static final int anim_result_garish01 = 0x7f080058;
    public static final int anim_result_garish02 = 0x7f080059;
    public static final int anim_result_garish03 = 0x7f08005a;
    public static final int anim_result_garish04 = 0x7f08005b;
    public static final int anim_result_garish05 = 0x7f08005c;
    public static final int anim_result_garish06 = 0x7f08005d;
    public static final int anim_result_garish07 = 0x7f08005e;
    public static final int anim_result_garish08 = 0x7f08005f;
    public static final int anim_result_garish09 = 0x7f080060;
    public static final int anim_result_garish10 = 0x7f080061;
    public static final int anim_result_garish11 = 0x7f080062;
    public static final int anim_result_garish12 = 0x7f080063;
    public static final int anim_result_garish13 = 0x7f080064;
    public static final int anim_result_garish14 = 0x7f080065;
    public static final int anim_result_garish15 = 0x7f080066;
    public static final int anim_result_garish16 = 0x7f080067;
    public static final int anim_result_garish17 = 0x7f080068;
    public static final int anim_result_garish18 = 0x7f080069;
    public static final int anim_result_garish19 = 0x7f08006a;
    public static final int anim_result_garish20 = 0x7f08006b;
    public static final int anim_result_garish21 = 0x7f08006c;
    public static final int anim_result_garish22 = 0x7f08006d;
    public static final int anim_result_garish23 = 0x7f08006e;
    public static final int anim_result_garish24 = 0x7f08006f;
    public static final int anim_result_garish25 = 0x7f080070;
    public static final int anim_result_garish26 = 0x7f080071;
    public static final int anim_result_garish27 = 0x7f080072;
    public static final int anim_result_garish28 = 0x7f080073;
    public static final int anim_result_garish29 = 0x7f080074;
    public static final int anim_result_garish30 = 0x7f080075;
    public static final int anim_result_garish31 = 0x7f080076;
    public static final int anim_result_garish32 = 0x7f080077;
    public static final int anim_result_garish33 = 0x7f080078;
    public static final int anim_result_garish34 = 0x7f080079;
    public static final int anim_result_garish35 = 0x7f08007a;
    public static final int anim_result_garish36 = 0x7f08007b;
    public static final int anim_result_garish37 = 0x7f08007c;
    public static final int anim_result_garish38 = 0x7f08007d;
    public static final int anim_result_garish39 = 0x7f08007e;
    /**
     * Ids sort by name, not by purpose, so drawables with the same prefix sit together only
     * because their names share leading characters.
     */
    public static final int bg_book_more_child = 0x7f08007f;
    public static final int bg_camera = 0x7f080080;
    public static final int bg_camera_s = 0x7f080081;
    public static final int bg_circle_white = 0x7f080082;
    public static final int bg_comment_voice = 0x7f080083;
    public static final int bg_comment_voice_normal = 0x7f080084;
    public static final int bg_comment_voice_pressed = 0x7f080085;
    public static final int bg_common = 0x7f080086;
    public static final int bg_course_record = 0x7f080087;
    public static final int bg_dialog_common_darkcolor = 0x7f080088;
    public static final int bg_dialog_guide = 0x7f080089;
    public static final int bg_dialog_login = 0x7f08008a;
    public static final int bg_dialog_register = 0x7f08008b;
    public static final int bg_grassland = 0x7f08008c;
    public static final int bg_home = 0x7f08008d;
    public static final int bg_home_bar = 0x7f08008e;
    public static final int bg_home_child = 0x7f08008f;
    public static final int bg_home_child_bottom = 0x7f080090;
    public static final int bg_home_child_stave = 0x7f080091;
    public static final int bg_home_item = 0x7f080092;
    public static final int bg_homework = 0x7f080093;
    public static final int bg_homework_child = 0x7f080094;
    public static final int bg_homework_child_item_top = 0x7f080095;
    public static final int bg_item_big = 0x7f080096;
    public static final int bg_item_home_normal = 0x7f080097;
    public static final int bg_item_home_pressed = 0x7f080098;
    public static final int bg_live_invited = 0x7f080099;
    public static final int bg_login = 0x7f08009a;
    public static final int bg_login_in = 0x7f08009b;
    public static final int bg_middle_frame = 0x7f08009c;
    public static final int bg_middle_half_frame = 0x7f08009d;
    public static final int bg_mine = 0x7f08009e;
    public static final int bg_mine_centre = 0x7f08009f;
    public static final int bg_mine_user_name = 0x7f0800a0;
    public static final int bg_music_more = 0x7f0800a1;
    public static final int bg_music_more_text = 0x7f0800a2;
    public static final int bg_opern_top = 0x7f0800a3;
    public static final int bg_oval_yellow_l_brown = 0x7f0800a4;
    public static final int bg_play = 0x7f0800a5;
    public static final int bg_play_result = 0x7f0800a6;
    public static final int bg_play_result_bottom = 0x7f0800a7;
    public static final int bg_play_result_frame = 0x7f0800a8;
    public static final int bg_play_result_title = 0x7f0800a9;
    public static final int bg_play_result_top = 0x7f0800aa;
    public static final int bg_play_time = 0x7f0800ab;
    /**
     * Order is by character, not by number. bg_rounded10 (0xac) and bg_rounded14, 15, 17, 18 and
     * 24 all come before bg_rounded4 (0xb4). bg_rounded999 (0xbf) comes after bg_rounded7 (0xbd).
     * Code that walks these ids by the radius in the name would get the wrong order.
     */
    public static final int bg_rounded10_light_yellow = 0x7f0800ac;
    public static final int bg_rounded10_white = 0x7f0800ad;
    public static final int bg_rounded14_blank = 0x7f0800ae;
    public static final int bg_rounded14_brownness = 0x7f0800af;
    public static final int bg_rounded15_white_l_brown = 0x7f0800b0;
    public static final int bg_rounded17_yellow_l5_brown = 0x7f0800b1;
    public static final int bg_rounded18_white = 0x7f0800b2;
    public static final int bg_rounded24_yellow_l_brown = 0x7f0800b3;
    public static final int bg_rounded4_brown = 0x7f0800b4;
    public static final int bg_rounded4_white = 0x7f0800b5;
    public static final int bg_rounded5_dash_yellow = 0x7f0800b6;
    public static final int bg_rounded5_white = 0x7f0800b7;
    public static final int bg_rounded5_white_l_yellow = 0x7f0800b8;
    public static final int bg_rounded5_yellow = 0x7f0800b9;
    public static final int bg_rounded5_yellow_l_brown = 0x7f0800ba;
    public static final int bg_rounded5_yellowish = 0x7f0800bb;
    public static final int bg_rounded6_white = 0x7f0800bc;
    public static final int bg_rounded7_white = 0x7f0800bd;
    public static final int bg_rounded7_yellowish = 0x7f0800be;
    public static final int bg_rounded999_brown = 0x7f0800bf;
    public static final int bg_rounded999_gradient_yellow = 0x7f0800c0;
    public static final int bg_rounded999_gray = 0x7f0800c1;
    public static final int bg_rounded999_half_gray = 0x7f0800c2;
    public static final int bg_rounded999_trans_light_yellow = 0x7f0800c3;
    public static final int bg_rounded999_white = 0x7f0800c4;
    public static final int bg_rounded999_white_l_brown = 0x7f0800c5;
    public static final int bg_rounded999_white_shadow = 0x7f0800c6;
    public static final int bg_rounded999_yellow = 0x7f0800c7;
    public static final int bg_rounded999_yellow_l_yellow = 0x7f0800c8;
    public static final int bg_rounded999_yellowish = 0x7f0800c9;
    public static final int bg_rounded_brown_l_gray = 0x7f0800ca;
    public static final int bg_share_bottom = 0x7f0800cb;
    public static final int bg_share_left_right = 0x7f0800cc;
    public static final int bg_text_login = 0x7f0800cd;
    public static final int bg_title = 0x7f0800ce;
    public static final int black_background = 0x7f0800cf;
    public static final int btn_apply4free = 0x7f0800d0;
    public static final int btn_apply4free_normal = 0x7f0800d1;
    public static final int btn_apply4free_pressed = 0x7f0800d2;
    /**
     * A plain name and its _normal and _pressed names are separate entries with their own ids,
     * here 0xd3, 0xd4 and 0xd5. Changing one does not renumber the others unless a new name sorts
     * between them.
     */
    public static final int btn_back = 0x7f0800d3;
    public static final int btn_back_normal = 0x7f0800d4;
    public static final int btn_back_pressed = 0x7f0800d5;
    public static final int btn_bg_green = 0x7f0800d6;
    public static final int btn_bg_green_normal = 0x7f0800d7;
    public static final int btn_bg_green_pressed = 0x7f0800d8;
    public static final int btn_bg_green_shadow = 0x7f0800d9;
    public static final int btn_bg_orange = 0x7f0800da;
    public static final int btn_bg_rounded5_white = 0x7f0800db;
    public static final int btn_bg_rounded6_5_white = 0x7f0800dc;
    public static final int btn_bg_rounded999_brown = 0x7f0800dd;
    public static final int btn_bg_rounded999_green = 0x7f0800de;
    public static final int btn_bg_viridis = 0x7f0800df;
    public static final int btn_bg_viridis7_rectangle = 0x7f0800e0;
    public static final int btn_bg_white = 0x7f0800e1;
    public static final int btn_bg_yellow = 0x7f0800e2;
    public static final int btn_bg_yellowish = 0x7f0800e3;
    public static final int btn_book_more = 0x7f0800e4;
    public static final int btn_checkbox_checked_mtrl = 0x7f0800e5;
    /**
     * checked_to_unchecked (0xe6) sorts before unchecked (0xe7) because 'c' < 'u', even though the
     * names read as a pair in the other order.
     */
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800e6;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800e7;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800e8;
    public static final int btn_circle_back = 0x7f0800e9;
    public static final int btn_circle_back_normal = 0x7f0800ea;
    public static final int btn_circle_back_pressed = 0x7f0800eb;
    public static final int btn_close = 0x7f0800ec;
    public static final int btn_close_normal = 0x7f0800ed;
    public static final int btn_close_pressed = 0x7f0800ee;
    public static final int btn_confirm = 0x7f0800ef;
    public static final int btn_confirm_normal = 0x7f0800f0;
    public static final int btn_confirm_pressed = 0x7f0800f1;
    public static final int btn_crop_rotate_left = 0x7f0800f2;
    public static final int btn_crop_rotate_right = 0x7f0800f3;
    public static final int btn_crop_zoomin = 0x7f0800f4;
    public static final int btn_crop_zoomout = 0x7f0800f5;
    public static final int btn_delete = 0x7f0800f6;
    public static final int btn_delete_normal = 0x7f0800f7;
    public static final int btn_delete_pressed = 0x7f0800f8;
    public static final int btn_doodle_brush = 0x7f0800f9;
    public static final int btn_doodle_brush_checked = 0x7f0800fa;
    public static final int btn_doodle_brush_normal = 0x7f0800fb;
    public static final int btn_doodle_brush_small = 0x7f0800fc;
    public static final int btn_doodle_brush_small_normal = 0x7f0800fd;
    public static final int btn_doodle_brush_small_unclickable = 0x7f0800fe;
    public static final int btn_doodle_draw_back = 0x7f0800ff;
    public static final int btn_doodle_draw_clear = 0x7f080100;
    public static final int btn_doodle_draw_next = 0x7f080101;
    public static final int btn_doodle_eraser = 0x7f080102;
    public static final int btn_doodle_eraser_checked = 0x7f080103;
    public static final int btn_doodle_eraser_normal = 0x7f080104;
    public static final int btn_doodle_finish = 0x7f080105;
    public static final int btn_home_clock = 0x7f080106;
    public static final int btn_home_clock_normal = 0x7f080107;
    public static final int btn_home_clock_pressed = 0x7f080108;
    public static final int btn_home_course_booking = 0x7f080109;
    public static final int btn_home_course_booking_normal = 0x7f08010a;
    public static final int btn_home_course_booking_pressed = 0x7f08010b;
    public static final int btn_home_live = 0x7f08010c;
    public static final int btn_home_live_normal = 0x7f08010d;
    public static final int btn_home_live_pressed = 0x7f08010e;
    public static final int btn_home_mode_read_green = 0x7f08010f;
    public static final int btn_home_mode_read_green_normal = 0x7f080110;
    public static final int btn_home_mode_read_green_pressed = 0x7f080111;
    public static final int btn_home_mode_read_yellowish = 0x7f080112;
    public static final int btn_home_mode_read_yellowish_normal = 0x7f080113;
    public static final int btn_home_mode_read_yellowish_pressed = 0x7f080114;
    public static final int btn_home_mode_rhythm_green = 0x7f080115;
    public static final int btn_home_mode_rhythm_green_normal = 0x7f080116;
    public static final int btn_home_mode_rhythm_green_pressed = 0x7f080117;
    public static final int btn_home_mode_rhythm_yellowish = 0x7f080118;
    public static final int btn_home_mode_rhythm_yellowish_normal = 0x7f080119;
    public static final int btn_home_mode_rhythm_yellowish_pressed = 0x7f08011a;
    public static final int btn_home_more = 0x7f08011b;
    public static final int btn_home_more_icon = 0x7f08011c;
    public static final int btn_home_more_icon_normal = 0x7f08011d;
    public static final int btn_home_more_icon_pressed = 0x7f08011e;
    public static final int btn_home_more_normal = 0x7f08011f;
    public static final int btn_home_more_pressed = 0x7f080120;
    public static final int btn_home_slide_arrow = 0x7f080121;
    public static final int btn_home_slide_arrow_normal = 0x7f080122;
    public static final int btn_home_slide_arrow_pressed = 0x7f080123;
    public static final int btn_homework_fold = 0x7f080124;
    public static final int btn_know = 0x7f080125;
    public static final int btn_live_change_opern = 0x7f080126;
    public static final int btn_live_class_begins = 0x7f080127;
    public static final int btn_live_invite = 0x7f080128;
    public static final int btn_live_opern_all = 0x7f080129;
    public static final int btn_live_picture_album = 0x7f08012a;
    public static final int btn_live_take_photos = 0x7f08012b;
    public static final int btn_live_update_opern = 0x7f08012c;
    public static final int btn_message_edit = 0x7f08012d;
    public static final int btn_metronome_pause = 0x7f08012e;
    public static final int btn_metronome_pause_normal = 0x7f08012f;
    public static final int btn_metronome_pause_pressed = 0x7f080130;
    public static final int btn_metronome_play = 0x7f080131;
    public static final int btn_metronome_play_normal = 0x7f080132;
    public static final int btn_metronome_play_pressed = 0x7f080133;
    public static final int btn_mine_about = 0x7f080134;
    public static final int btn_mine_change_password = 0x7f080135;
    public static final int btn_mine_change_password_normal = 0x7f080136;
    public static final int btn_mine_change_password_pressed = 0x7f080137;
    public static final int btn_mine_feedback = 0x7f080138;
    public static final int btn_mine_feedback_normal = 0x7f080139;
    public static final int btn_mine_feedback_pressed = 0x7f08013a;
    public static final int btn_mine_friend = 0x7f08013b;
    public static final int btn_mine_friend_normal = 0x7f08013c;
    public static final int btn_mine_friend_pressed = 0x7f08013d;
    public static final int btn_mine_info_camera = 0x7f08013e;
    public static final int btn_mine_info_camera_normal = 0x7f08013f;
    public static final int btn_mine_info_camera_pressed = 0x7f080140;
    public static final int btn_mine_info_edit = 0x7f080141;
    public static final int btn_mine_info_edit_normal = 0x7f080142;
    public static final int btn_mine_info_edit_pressed = 0x7f080143;
    public static final int btn_mine_logout = 0x7f080144;
    public static final int btn_mine_logout_normal = 0x7f080145;
    public static final int btn_mine_logout_pressed = 0x7f080146;
    public static final int btn_mine_message = 0x7f080147;
    public static final int btn_mine_message_normal = 0x7f080148;
    public static final int btn_mine_message_pressed = 0x7f080149;
    public static final int btn_mine_teacher = 0x7f08014a;
    public static final int btn_mine_teacher_normal = 0x7f08014b;
    public static final int btn_mine_teacher_pressed = 0x7f08014c;
    public static final int btn_mine_video = 0x7f08014d;
    public static final int btn_mine_video_normal = 0x7f08014e;
    public static final int btn_mine_video_pressed = 0x7f08014f;
    public static final int btn_more_item1 = 0x7f080150;
    public static final int btn_more_item1_checked = 0x7f080151;
    public static final int btn_more_item1_normal = 0x7f080152;
    public static final int btn_more_item1_pressed = 0x7f080153;
    public static final int btn_more_item2 = 0x7f080154;
    public static final int btn_more_item2_checked = 0x7f080155;
    public static final int btn_more_item2_normal = 0x7f080156;
    public static final int btn_more_item2_pressed = 0x7f080157;
    public static final int btn_more_item3 = 0x7f080158;
    public static final int btn_more_item3_checked = 0x7f080159;
    public static final int btn_more_item3_normal = 0x7f08015a;
    public static final int btn_more_item3_pressed = 0x7f08015b;
    public static final int btn_opern_correct = 0x7f08015c;
    public static final int btn_opern_correct_normal = 0x7f08015d;
    public static final int btn_opern_correct_pressed = 0x7f08015e;
    public static final int btn_opern_ctr_corect = 0x7f08015f;
    public static final int btn_opern_ctr_corect_normal = 0x7f080160;
    public static final int btn_opern_ctr_corect_pressed = 0x7f080161;
    public static final int btn_opern_ctr_pause = 0x7f080162;
    public static final int btn_opern_ctr_pause_normal = 0x7f080163;
    public static final int btn_opern_ctr_pause_pressed = 0x7f080164;
    public static final int btn_opern_ctr_recover = 0x7f080165;
    public static final int btn_opern_ctr_refresh = 0x7f080166;
    public static final int btn_opern_ctr_refresh_normal = 0x7f080167;
    public static final int btn_opern_ctr_refresh_pressed = 0x7f080168;
    public static final int btn_opern_ctr_start = 0x7f080169;
    public static final int btn_opern_ctr_start_normal = 0x7f08016a;
    public static final int btn_opern_ctr_start_pressed = 0x7f08016b;
    public static final int btn_opern_hand_both = 0x7f08016c;
    public static final int btn_opern_hand_both_normal = 0x7f08016d;
    public static final int btn_opern_hand_both_pressed = 0x7f08016e;
    public static final int btn_opern_hand_left = 0x7f08016f;
    public static final int btn_opern_hand_left_checked = 0x7f080170;
    public static final int btn_opern_hand_left_normal = 0x7f080171;
    public static final int btn_opern_hand_left_not_click = 0x7f080172;
    public static final int btn_opern_hand_left_pressed = 0x7f080173;
    public static final int btn_opern_hand_right = 0x7f080174;
    public static final int btn_opern_hand_right_checked = 0x7f080175;
    public static final int btn_opern_hand_right_normal = 0x7f080176;
    public static final int btn_opern_hand_right_not_click = 0x7f080177;
    public static final int btn_opern_hand_right_pressed = 0x7f080178;
    public static final int btn_opern_measure_not_click = 0x7f080179;
    public static final int btn_opern_mode_read = 0x7f08017a;
    public static final int btn_opern_mode_read_checked = 0x7f08017b;
    public static final int btn_opern_mode_read_normal = 0x7f08017c;
    public static final int btn_opern_mode_read_not_click = 0x7f08017d;
    public static final int btn_opern_mode_read_pressed = 0x7f08017e;
    public static final int btn_opern_mode_rhythm = 0x7f08017f;
    public static final int btn_opern_mode_rhythm_checked = 0x7f080180;
    public static final int btn_opern_mode_rhythm_normal = 0x7f080181;
    public static final int btn_opern_mode_rhythm_not_click = 0x7f080182;
    public static final int btn_opern_mode_rhythm_pressed = 0x7f080183;
    public static final int btn_opern_musicbar = 0x7f080184;
    public static final int btn_opern_musicbar_normal = 0x7f080185;
    public static final int btn_opern_musicbar_pressed = 0x7f080186;
    public static final int btn_opern_piano_electronic = 0x7f080187;
    public static final int btn_opern_piano_electronic_normal = 0x7f080188;
    public static final int btn_opern_piano_electronic_pressed = 0x7f080189;
    public static final int btn_opern_piano_entity = 0x7f08018a;
    public static final int btn_opern_piano_entity_normal = 0x7f08018b;
    public static final int btn_opern_piano_entity_pressed = 0x7f08018c;
    public static final int btn_opern_piano_no = 0x7f08018d;
    public static final int btn_opern_piano_no_normal = 0x7f08018e;
    public static final int btn_opern_piano_no_pressed = 0x7f08018f;
    public static final int btn_opern_play_origin = 0x7f080190;
    public static final int btn_opern_play_origin_normal = 0x7f080191;
    public static final int btn_opern_play_origin_pressed = 0x7f080192;
    public static final int btn_opern_pull = 0x7f080193;
    public static final int btn_opern_pull_normal = 0x7f080194;
    public static final int btn_opern_pull_pressed = 0x7f080195;
    public static final int btn_opern_teach_video = 0x7f080196;
    public static final int btn_opern_teach_video_normal = 0x7f080197;
    public static final int btn_opern_teach_video_not_click = 0x7f080198;
    public static final int btn_opern_teach_video_pressed = 0x7f080199;
    public static final int btn_opern_tempo_add = 0x7f08019a;
    public static final int btn_opern_tempo_add_normal = 0x7f08019b;
    public static final int btn_opern_tempo_add_pressed = 0x7f08019c;
    public static final int btn_opern_tempo_minus = 0x7f08019d;
    public static final int btn_opern_tempo_minus_normal = 0x7f08019e;
    public static final int btn_opern_tempo_minus_pressed = 0x7f08019f;
    public static final int btn_radio_off_mtrl = 0x7f0801a0;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0801a1;
    public static final int btn_radio_on_mtrl = 0x7f0801a2;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0801a3;
    public static final int btn_register = 0x7f0801a4;
    public static final int btn_register_normal = 0x7f0801a5;
    public static final int btn_register_pressed = 0x7f0801a6;
    public static final int btn_register_seconds_code = 0x7f0801a7;
    public static final int btn_register_send_code = 0x7f0801a8;
    public static final int btn_register_user_avatar = 0x7f0801a9;
    public static final int btn_room_join = 0x7f0801aa;
    public static final int btn_rounded10_yellow_l_dark_selector = 0x7f0801ab;
    public static final int btn_rounded999_brown = 0x7f0801ac;
    public static final int btn_select_course_booking = 0x7f0801ad;
    public static final int btn_select_course_booking_checked = 0x7f0801ae;
    public static final int btn_select_course_booking_normal = 0x7f0801af;
    public static final int btn_select_course_record = 0x7f0801b0;
    public static final int btn_select_course_record_checked = 0x7f0801b1;
    public static final int btn_select_course_record_normal = 0x7f0801b2;
    public static final int btn_select_login_student = 0x7f0801b3;
    public static final int btn_select_login_student_checked = 0x7f0801b4;
    public static final int btn_select_login_student_normal = 0x7f0801b5;
    public static final int btn_select_login_teacher = 0x7f0801b6;
    public static final int btn_select_login_teacher_checked = 0x7f0801b7;
    public static final int btn_select_login_teacher_normal = 0x7f0801b8;
    public static final int btn_select_student_teacher = 0x7f0801b9;
    public static final int check_box_message_selector = 0x7f0801ba;
    public static final int crop_rotate_left = 0x7f0801bb;
    public static final int crop_rotate_left_click = 0x7f0801bc;
    public static final int crop_rotate_right = 0x7f0801bd;
    public static final int crop_rotate_right_click = 0x7f0801be;
    public static final int crop_zoomin = 0x7f0801bf;
    public static final int crop_zoomin_click = 0x7f0801c0;
    public static final int crop_zoomout = 0x7f0801c1;
    public static final int crop_zoomout_click = 0x7f0801c2;
    public static final int fragmentation_help = 0x7f0801c3;
    public static final int fragmentation_ic_expandable = 0x7f0801c4;
    public static final int fragmentation_ic_right = 0x7f0801c5;
    public static final int fragmentation_ic_stack = 0x7f0801c6;
    public static final int gray_radius = 0x7f0801c7;
    public static final int hint_register_user_avatar = 0x7f0801c8;
    public static final int ic_add_head_img = 0x7f0801c9;
    public static final int ic_adjust_behind = 0x7f0801ca;
    public static final int ic_adjust_chick = 0x7f0801cb;
    public static final int ic_adjust_disconnect = 0x7f0801cc;
    public static final int ic_adjust_front = 0x7f0801cd;
    public static final int ic_adjust_height = 0x7f0801ce;
    public static final int ic_adjust_left = 0x7f0801cf;
    public static final int ic_adjust_level = 0x7f0801d0;
    public static final int ic_adjust_right = 0x7f0801d1;
    /**
     * ic_adjust_status1 to 4 are contiguous at 0x1d2 to 0x1d5. A fifth status name would land at
     * 0x1d6 and push ic_adjust_succeed and every later field up by one.
     */
    public static final int ic_adjust_status1 = 0x7f0801d2;
    public static final int ic_adjust_status2 = 0x7f0801d3;
    public static final int ic_adjust_status3 = 0x7f0801d4;
    public static final int ic_adjust_status4 = 0x7f0801d5;
    public static final int ic_adjust_succeed = 0x7f0801d6;
    public static final int ic_arrow_back_white = 0x7f0801d7;
    public static final int ic_chick = 0x7f0801d8;
    public static final int ic_circle_green = 0x7f0801d9;
    public static final int ic_circle_opern_page = 0x7f0801da;
    public static final int ic_circle_opern_page2 = 0x7f0801db;
    public static final int ic_circle_red = 0x7f0801dc;
    public static final int ic_close_circle = 0x7f0801dd;
    /**
     * ic_comment_voice1 to 3 are contiguous at 0x1de to 0x1e0, but that holds only because no
     * other drawable name falls between ic_comment_voice1 and ic_comment_voice3.
     */
    public static final int ic_comment_voice1 = 0x7f0801de;
    public static final int ic_comment_voice2 = 0x7f0801df;
    public static final int ic_comment_voice3 = 0x7f0801e0;
    public static final int ic_course_date_bg = 0x7f0801e1;
    public static final int ic_course_enter = 0x7f0801e2;
    public static final int ic_course_mark = 0x7f0801e3;
    public static final int ic_course_revise = 0x7f0801e4;
    public static final int ic_course_status_finished = 0x7f0801e5;
    public static final int ic_course_status_unfinished = 0x7f0801e6;
    public static final int ic_delete = 0x7f0801e7;
    public static final int ic_drop_up_angle = 0x7f0801e8;
    public static final int ic_drop_up_arrow = 0x7f0801e9;
    public static final int ic_guide_error = 0x7f0801ea;
    public static final int ic_head = 0x7f0801eb;
    public static final int ic_item = 0x7f0801ec;
    public static final int ic_live_camera_refresh = 0x7f0801ed;
    public static final int ic_live_class_clock = 0x7f0801ee;
    public static final int ic_live_invite = 0x7f0801ef;
    public static final int ic_live_opern = 0x7f0801f0;
    public static final int ic_medal = 0x7f0801f1;
    public static final int ic_mine_about = 0x7f0801f2;
    public static final int ic_mine_course_record = 0x7f0801f3;
    public static final int ic_mine_feedback = 0x7f0801f4;
    public static final int ic_mine_message = 0x7f0801f5;
    public static final int ic_mine_password = 0x7f0801f6;
    public static final int ic_mine_user_student = 0x7f0801f7;
    public static final int ic_mine_user_teacher = 0x7f0801f8;
    public static final int ic_mine_video = 0x7f0801f9;
    public static final int ic_page_empty = 0x7f0801fa;
    public static final int ic_page_error = 0x7f0801fb;
    public static final int ic_plus_add = 0x7f0801fc;
    public static final int ic_qr_code = 0x7f0801fd;
    public static final int ic_refresh = 0x7f0801fe;
    public static final int ic_right_arrow_brown = 0x7f0801ff;
    public static final int ic_right_arrows = 0x7f080200;
    public static final int ic_select_student = 0x7f080201;
    public static final int ic_select_teacher = 0x7f080202;
    public static final int ic_share_friend = 0x7f080203;
    public static final int ic_share_wb = 0x7f080204;
    public static final int ic_share_wx = 0x7f080205;
    public static final int ic_star_small = 0x7f080206;
    public static final int ic_star_small_half = 0x7f080207;
    public static final int ic_up_arrow = 0x7f080208;
    public static final int ic_vector_empty = 0x7f080209;
    public static final int ic_vector_loading = 0x7f08020a;
    public static final int ic_vector_net_error = 0x7f08020b;
    public static final int ic_warning = 0x7f08020c;
    public static final int icon_bird_body = 0x7f08020d;
    public static final int icon_bird_hand = 0x7f08020e;
    public static final int icon_bird_left = 0x7f08020f;
    public static final int icon_bird_right = 0x7f080210;
    public static final int icon_empty = 0x7f080211;
    public static final int icon_flag = 0x7f080212;
    /**
     * icon_flag sorts before icon_flag1, because a shorter name that is a prefix of a longer one
     * comes first. So icon_flag is 0x212 and the numbered flags are 0x213 to 0x215.
     */
    public static final int icon_flag1 = 0x7f080213;
    public static final int icon_flag2 = 0x7f080214;
    public static final int icon_flag3 = 0x7f080215;
    public static final int icon_golds = 0x7f080216;
    public static final int icon_green_tick = 0x7f080217;
    public static final int icon_guide_page_index_green = 0x7f080218;
    public static final int icon_guide_page_index_white = 0x7f080219;
    public static final int icon_home_medal = 0x7f08021a;
    public static final int icon_home_more_arrow = 0x7f08021b;
    public static final int icon_hometitle_homework = 0x7f08021c;
    public static final int icon_hometitle_operns = 0x7f08021d;
    public static final int icon_hometitle_practice = 0x7f08021e;
    public static final int icon_homework_fold_arrow = 0x7f08021f;
    public static final int icon_homework_label = 0x7f080220;
    public static final int icon_magnifying_glass = 0x7f080221;
    public static final int icon_message_select_checked = 0x7f080222;
    public static final int icon_message_select_normal = 0x7f080223;
    public static final int icon_music_note = 0x7f080224;
    public static final int icon_musical_note_right = 0x7f080225;
    public static final int icon_musical_note_wrong = 0x7f080226;
    public static final int icon_opern_note_introduce_rhythm = 0x7f080227;
    public static final int icon_opern_result_light = 0x7f080228;
    public static final int icon_opern_result_rank = 0x7f080229;
    public static final int icon_opern_result_star_left = 0x7f08022a;
    public static final int icon_opern_result_star_left_half = 0x7f08022b;
    public static final int icon_opern_result_star_left_none = 0x7f08022c;
    public static final int icon_opern_result_star_middle = 0x7f08022d;
    public static final int icon_opern_result_star_middle_half = 0x7f08022e;
    public static final int icon_opern_result_star_middle_none = 0x7f08022f;
    public static final int icon_opern_result_star_right = 0x7f080230;
    public static final int icon_opern_result_star_right_half = 0x7f080231;
    public static final int icon_opern_result_star_right_none = 0x7f080232;
    public static final int icon_opern_tempo_thumb = 0x7f080233;
    public static final int icon_opern_tempo_thumb_normal = 0x7f080234;
    public static final int icon_opern_tempo_thumb_pressed = 0x7f080235;
    public static final int icon_play = 0x7f080236;
    public static final int icon_reward = 0x7f080237;
    public static final int icon_ring_red = 0x7f080238;
    public static final int icon_ring_red_black_light = 0x7f080239;
    public static final int icon_ring_red_white_light = 0x7f08023a;
    public static final int icon_semicircle_yellowish = 0x7f08023b;
    public static final int icon_star_blank = 0x7f08023c;
    public static final int icon_star_full = 0x7f08023d;
    public static final int icon_star_half = 0x7f08023e;
    public static final int icon_video_camera = 0x7f08023f;
    public static final int icon_word_welcome = 0x7f080240;
    public static final int item_touch_bg = 0x7f080241;
    public static final int item_touch_white_bg = 0x7f080242;
    public static final int jz_add_volume = 0x7f080243;
    public static final int jz_back_normal = 0x7f080244;
    public static final int jz_back_pressed = 0x7f080245;
    public static final int jz_back_tiny_normal = 0x7f080246;
    public static final int jz_back_tiny_pressed = 0x7f080247;
    public static final int jz_backward_icon = 0x7f080248;
    /**
     * jz_battery_level_100 is 0x24a, between _10 (0x249) and _30 (0x24b), because "100" sorts
     * after "10" and before "30" by characters. Ids do not rise with the level in the name, so
     * mapping a level to an id needs an explicit table.
     */
    public static final int jz_battery_level_10 = 0x7f080249;
    public static final int jz_battery_level_100 = 0x7f08024a;
    public static final int jz_battery_level_30 = 0x7f08024b;
    public static final int jz_battery_level_50 = 0x7f08024c;
    public static final int jz_battery_level_70 = 0x7f08024d;
    public static final int jz_battery_level_90 = 0x7f08024e;
    public static final int jz_bottom_bg = 0x7f08024f;
    public static final int jz_bottom_progress = 0x7f080250;
    public static final int jz_bottom_seek_progress = 0x7f080251;
    public static final int jz_bottom_seek_thumb = 0x7f080252;
    public static final int jz_brightness_video = 0x7f080253;
    public static final int jz_clarity_popwindow_bg = 0x7f080254;
    public static final int jz_click_back_selector = 0x7f080255;
    public static final int jz_click_back_tiny_selector = 0x7f080256;
    public static final int jz_click_pause_selector = 0x7f080257;
    public static final int jz_click_play_selector = 0x7f080258;
    public static final int jz_click_replay_selector = 0x7f080259;
    public static final int jz_click_share_selector = 0x7f08025a;
    public static final int jz_close_volume = 0x7f08025b;
    public static final int jz_dialog_progress = 0x7f08025c;
    public static final int jz_dialog_progress_bg = 0x7f08025d;
    public static final int jz_enlarge = 0x7f08025e;
    public static final int jz_forward_icon = 0x7f08025f;
    public static final int jz_loading = 0x7f080260;
    public static final int jz_loading_bg = 0x7f080261;
    public static final int jz_pause_normal = 0x7f080262;
    public static final int jz_pause_pressed = 0x7f080263;
    public static final int jz_play_normal = 0x7f080264;
    public static final int jz_play_pressed = 0x7f080265;
    public static final int jz_restart_normal = 0x7f080266;
    public static final int jz_restart_pressed = 0x7f080267;
    public static final int jz_seek_thumb_normal = 0x7f080268;
    public static final int jz_seek_thumb_pressed = 0x7f080269;
    public static final int jz_share_normal = 0x7f08026a;
    public static final int jz_share_pressed = 0x7f08026b;
    public static final int jz_shrink = 0x7f08026c;
    public static final int jz_title_bg = 0x7f08026d;
    public static final int jz_volume_icon = 0x7f08026e;
    public static final int jz_volume_progress_bg = 0x7f08026f;
    /**
     * Loading an id through Resources requires it to match the resource table packed with the same
     * build. An id with no entry there makes getDrawable throw Resources.NotFoundException.
     */
    public static final int logo = 0x7f080270;
    public static final int metronome_bg = 0x7f080271;
    public static final int metronome_pointer = 0x7f080272;
    public static final int no_banner = 0x7f080273;
    public static final int notification_action_background = 0x7f080274;
    public static final int notification_bg = 0x7f080275;
    public static final int notification_bg_low = 0x7f080276;
    public static final int notification_bg_low_normal = 0x7f080277;
    public static final int notification_bg_low_pressed = 0x7f080278;
    public static final int notification_bg_normal = 0x7f080279;
    public static final int notification_bg_normal_pressed = 0x7f08027a;
    public static final int notification_icon_background = 0x7f08027b;
    public static final int notification_template_icon_bg = 0x7f08027c;
    public static final int notification_template_icon_low_bg = 0x7f08027d;
    public static final int notification_tile_bg = 0x7f08027e;
    public static final int notify_panel_notification_icon_bg = 0x7f08027f;
    /**
     * Looking up "progress_round_thumb" by name with Resources.getIdentifier and type "drawable"
     * gives this same number within a build. A name with no matching drawable makes getIdentifier
     * return 0.
     */
    public static final int progress_round_thumb = 0x7f080280;
    public static final int red_radius = 0x7f080281;
    public static final int retry_bg = 0x7f080282;
    public static final int shadow_bottom = 0x7f080283;
    public static final int shadow_left = 0x7f080284;
    public static final int shadow_right = 0x7f080285;
    public static final int style_seekbar_opern_tempo = 0x7f080286;
    public static final int tooltip_frame_dark = 0x7f080287;
    public static final int tooltip_frame_light = 0x7f080288;
    public static final int white_radius = 0x7f080289;
    public static final int word_welcome = 0x7f08028a;
    public static final int xml_btn_cropimg_cancel = 0x7f08028b;
    /**
     * This is the highest entry, index 0x28c = 652. A new drawable whose name sorts after this one
     * would take 0x7f08028d, and one sorting earlier would move this field to 0x7f08028d instead.
     */
    public static final int xml_btn_cropimg_save = 0x7f08028c;
}
