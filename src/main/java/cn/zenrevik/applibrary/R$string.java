package cn.zenrevik.applibrary;

/**
 * Each field is an Android resource ID laid out as 0xPPTTEEEE: package byte 0x7f, then type byte
 * 0x0e, which every string here shares, then a 16-bit entry index. The fields are static final int
 * constants, so the Java compiler copies their values into calling code. A caller built against
 * one set of values keeps those numbers after this class changes, and must be recompiled with the
 * resources it ships with.
 */
public final class R$string {
	/**
	 * Fields are listed in name order, and the IDs rise with it. Entry indices start at 0x0000, so
	 * a valid string ID can have a zero low half. Only the whole value 0 means no resource.
	 */
	public static final int abc_action_bar_home_description=0x7f0e0000;
	public static final int abc_action_bar_up_description=0x7f0e0001;
	public static final int abc_action_menu_overflow_description=0x7f0e0002;
	public static final int abc_action_mode_done=0x7f0e0003;
	public static final int abc_activity_chooser_view_see_all=0x7f0e0004;
	public static final int abc_activitychooserview_choose_application=0x7f0e0005;
	public static final int abc_capital_off=0x7f0e0006;
	public static final int abc_capital_on=0x7f0e0007;
	public static final int abc_menu_alt_shortcut_label=0x7f0e0008;
	public static final int abc_menu_ctrl_shortcut_label=0x7f0e0009;
	public static final int abc_menu_delete_shortcut_label=0x7f0e000a;
	public static final int abc_menu_enter_shortcut_label=0x7f0e000b;
	public static final int abc_menu_function_shortcut_label=0x7f0e000c;
	public static final int abc_menu_meta_shortcut_label=0x7f0e000d;
	public static final int abc_menu_shift_shortcut_label=0x7f0e000e;
	public static final int abc_menu_space_shortcut_label=0x7f0e000f;
	public static final int abc_menu_sym_shortcut_label=0x7f0e0010;
	public static final int abc_prepend_shortcut_label=0x7f0e0011;
	public static final int abc_search_hint=0x7f0e0012;
	public static final int abc_searchview_description_clear=0x7f0e0013;
	public static final int abc_searchview_description_query=0x7f0e0014;
	public static final int abc_searchview_description_search=0x7f0e0015;
	public static final int abc_searchview_description_submit=0x7f0e0016;
	public static final int abc_searchview_description_voice=0x7f0e0017;
	public static final int abc_shareactionprovider_share_with=0x7f0e0018;
	public static final int abc_shareactionprovider_share_with_application=0x7f0e0019;
	public static final int abc_toolbar_collapse_description=0x7f0e001a;
	/**
	 * Values jump from 0x001a to 0x001d here, and they skip again further down, so neighbouring
	 * fields are not consecutive. Look IDs up by field name; never compute one by adding an offset
	 * to another.
	 */
	public static final int about_title=0x7f0e001d;
	public static final int analysis_error=0x7f0e002f;
	/**
	 * Worked example: 0x7f0e0030 splits into package 0x7f, type 0x0e and entry 0x0030, which is
	 * index 48 in the string table.
	 */
	public static final int app_name=0x7f0e0030;
	public static final int brvah_load_end=0x7f0e0035;
	public static final int brvah_load_failed=0x7f0e0036;
	public static final int brvah_loading=0x7f0e0037;
	public static final int cancel=0x7f0e003b;
	public static final int change_password_again=0x7f0e003c;
	public static final int change_password_forget=0x7f0e003d;
	public static final int change_password_new=0x7f0e003e;
	public static final int change_password_original=0x7f0e003f;
	public static final int change_password_original_hint=0x7f0e0040;
	public static final int change_password_title=0x7f0e0041;
	public static final int check_all=0x7f0e0042;
	public static final int check_all_no=0x7f0e0043;
	public static final int check_homework=0x7f0e0044;
	public static final int click_to_restart=0x7f0e0045;
	public static final int complete=0x7f0e004b;
	public static final int cropimg_cancelbtn_title=0x7f0e005d;
	public static final int cropimg_savebtn_title=0x7f0e005e;
	public static final int cv_app_name=0x7f0e005f;
	public static final int day=0x7f0e0060;
	public static final int delete=0x7f0e0061;
	public static final int edit=0x7f0e0072;
	public static final int edit_text_hint=0x7f0e0073;
	public static final int empty_network_error=0x7f0e0074;
	public static final int empty_no_data=0x7f0e0075;
	public static final int enter=0x7f0e0076;
	public static final int enter_class=0x7f0e0077;
	public static final int error_net=0x7f0e0078;
	public static final int fragmentation_stack_help=0x7f0e0081;
	public static final int fragmentation_stack_view=0x7f0e0082;
	public static final int fri=0x7f0e0083;
	public static final int hour=0x7f0e009d;
	public static final int img_error_hint=0x7f0e009e;
	public static final int invitation_agree=0x7f0e009f;
	public static final int invitation_refuse=0x7f0e00a0;
	public static final int know=0x7f0e00a1;
	public static final int live_join_room=0x7f0e00b2;
	public static final int live_refuse=0x7f0e00b4;
	public static final int load_error=0x7f0e00b7;
	public static final int loading=0x7f0e00b8;
	public static final int minute=0x7f0e00cc;
	public static final int mon=0x7f0e00cd;
	public static final int month=0x7f0e00ce;
	public static final int my_sure=0x7f0e00cf;
	public static final int new_user_login=0x7f0e00d2;
	public static final int next=0x7f0e00d6;
	public static final int no=0x7f0e00d7;
	public static final int no_url=0x7f0e00d8;
	public static final int ok=0x7f0e00d9;
	public static final int permissions_audio=0x7f0e00eb;
	public static final int permissions_camera=0x7f0e00ec;
	public static final int permissions_live_external=0x7f0e00ed;
	public static final int permissions_screen_recorder=0x7f0e00ee;
	public static final int permissions_write_external=0x7f0e00ef;
	public static final int prev=0x7f0e00f8;
	public static final int replay=0x7f0e00fa;
	public static final int revise=0x7f0e00fc;
	public static final int sat=0x7f0e00fd;
	public static final int save=0x7f0e00fe;
	public static final int search_menu_title=0x7f0e00ff;
	public static final int send=0x7f0e0100;
	public static final int srl_component_falsify=0x7f0e0102;
	public static final int srl_content_empty=0x7f0e0103;
	public static final int srl_footer_failed=0x7f0e0104;
	public static final int srl_footer_finish=0x7f0e0105;
	public static final int srl_footer_loading=0x7f0e0106;
	public static final int srl_footer_nothing=0x7f0e0107;
	public static final int srl_footer_pulling=0x7f0e0108;
	public static final int srl_footer_refreshing=0x7f0e0109;
	public static final int srl_footer_release=0x7f0e010a;
	public static final int srl_header_failed=0x7f0e010b;
	public static final int srl_header_finish=0x7f0e010c;
	public static final int srl_header_loading=0x7f0e010d;
	public static final int srl_header_pulling=0x7f0e010e;
	public static final int srl_header_refreshing=0x7f0e010f;
	public static final int srl_header_release=0x7f0e0110;
	public static final int srl_header_secondary=0x7f0e0111;
	public static final int srl_header_update=0x7f0e0112;
	public static final int status_bar_notification_info_overflow=0x7f0e0113;
	public static final int submit=0x7f0e0115;
	public static final int sun=0x7f0e0116;
	public static final int sure=0x7f0e0117;
	public static final int sure2=0x7f0e0118;
	public static final int thu=0x7f0e011b;
	public static final int tips_not_wifi=0x7f0e011c;
	public static final int tips_not_wifi_cancel=0x7f0e011d;
	public static final int tips_not_wifi_confirm=0x7f0e011e;
	public static final int try_again=0x7f0e011f;
	public static final int tue=0x7f0e0120;
	public static final int user_code=0x7f0e0121;
	public static final int user_code_get=0x7f0e0122;
	public static final int user_forget_password=0x7f0e0123;
	public static final int user_hint_code=0x7f0e0125;
	public static final int user_hint_password=0x7f0e0126;
	public static final int user_hint_phone=0x7f0e0127;
	public static final int user_login=0x7f0e0128;
	public static final int user_logout=0x7f0e0129;
	public static final int user_password=0x7f0e012a;
	public static final int user_password_new=0x7f0e012b;
	public static final int user_password_new2=0x7f0e012c;
	public static final int user_password_new_agin=0x7f0e012d;
	public static final int user_phone=0x7f0e012e;
	public static final int user_register_code_send=0x7f0e012f;
	public static final int user_register_hint_age=0x7f0e0130;
	public static final int user_register_hint_code=0x7f0e0131;
	public static final int user_register_hint_company=0x7f0e0132;
	public static final int user_register_hint_nickname=0x7f0e0133;
	public static final int user_register_hint_password=0x7f0e0134;
	public static final int user_register_hint_password_again=0x7f0e0136;
	public static final int user_register_hint_school_age=0x7f0e0137;
	public static final int user_register_hint_update_img=0x7f0e0138;
	public static final int video_loading_failed=0x7f0e013a;
	public static final int wed=0x7f0e013c;
	public static final int year=0x7f0e013d;
	/**
	 * The highest entry here is 0x013e, which is 318 and well inside the 16-bit entry range.
	 */
	public static final int yes=0x7f0e013e;

	public R$string() {}

}
