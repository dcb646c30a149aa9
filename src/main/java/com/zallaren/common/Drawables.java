/*
 * Maps each drawable name to an int constant from 2130837504 to 2130837885. All the values are
 * distinct, and none equals a value in the other constant classes here, whose ranges do not
 * overlap. Values mostly rise with declaration order in runs that step by one, broken by gaps and
 * by one entry out of place. Each field is a compile-time constant whose literal javac inlines
 * into every reader, so a changed value here takes effect only in classes that are recompiled with
 * it.
 */
package com.zallaren.common;

/**
 * Generated resource ids.
 */
public final class Drawables
{
	/**
	 * The first run starts here and climbs by one per field: for example,
	 * abc_btn_borderless_material is 2130837504 + 1 = 2130837505. The run holds through
	 * abc_ic_ab_back_mtrl_am_alpha at 2130837523.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha =  2130837504;
	public static final int abc_btn_borderless_material =  2130837505;
	public static final int abc_btn_check_material =  2130837506;
	/**
	 * The suffixes 000 and 015 belong only to the names; the values are adjacent, 2130837507 and
	 * 2130837508.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 =  2130837507;
	public static final int abc_btn_check_to_on_mtrl_015 =  2130837508;
	public static final int abc_btn_default_mtrl_shape =  2130837509;
	public static final int abc_btn_radio_material =  2130837510;
	public static final int abc_btn_radio_to_on_mtrl_000 =  2130837511;
	public static final int abc_btn_radio_to_on_mtrl_015 =  2130837512;
	public static final int abc_btn_rating_star_off_mtrl_alpha =  2130837513;
	public static final int abc_btn_rating_star_on_mtrl_alpha =  2130837514;
	/**
	 * Likewise, the 00001 and 00012 suffixes do not show up in the values, which are adjacent at
	 * 2130837515 and 2130837516.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001 =  2130837515;
	public static final int abc_btn_switch_to_on_mtrl_00012 =  2130837516;
	public static final int abc_cab_background_internal_bg =  2130837517;
	public static final int abc_cab_background_top_material =  2130837518;
	public static final int abc_cab_background_top_mtrl_alpha =  2130837519;
	public static final int abc_dialog_material_background_dark =  2130837520;
	public static final int abc_dialog_material_background_light =  2130837521;
	public static final int abc_edit_text_material =  2130837522;
	public static final int abc_ic_ab_back_mtrl_am_alpha =  2130837523;
	/**
	 * The run breaks here: the field above is 2130837523 and this one is 2130837525. An id
	 * therefore cannot be found by counting fields from the start and must be read by name.
	 */
	public static final int abc_ic_clear_mtrl_alpha =  2130837525;
	public static final int abc_ic_commit_search_api_mtrl_alpha =  2130837526;
	public static final int abc_ic_go_search_api_mtrl_alpha =  2130837527;
	public static final int abc_ic_menu_copy_mtrl_am_alpha =  2130837528;
	public static final int abc_ic_menu_cut_mtrl_alpha =  2130837529;
	public static final int abc_ic_menu_moreoverflow_mtrl_alpha =  2130837530;
	public static final int abc_ic_menu_paste_mtrl_am_alpha =  2130837531;
	public static final int abc_ic_menu_selectall_mtrl_alpha =  2130837532;
	public static final int abc_ic_menu_share_mtrl_alpha =  2130837533;
	public static final int abc_ic_search_api_mtrl_alpha =  2130837534;
	public static final int abc_ic_voice_search_api_mtrl_alpha =  2130837535;
	public static final int abc_item_background_holo_dark =  2130837536;
	public static final int abc_item_background_holo_light =  2130837537;
	public static final int abc_list_divider_mtrl_alpha =  2130837538;
	public static final int abc_list_focused_holo =  2130837539;
	public static final int abc_list_longpressed_holo =  2130837540;
	public static final int abc_list_pressed_holo_dark =  2130837541;
	public static final int abc_list_pressed_holo_light =  2130837542;
	public static final int abc_list_selector_background_transition_holo_dark =  2130837543;
	public static final int abc_list_selector_background_transition_holo_light =  2130837544;
	public static final int abc_list_selector_disabled_holo_dark =  2130837545;
	public static final int abc_list_selector_disabled_holo_light =  2130837546;
	public static final int abc_list_selector_holo_dark =  2130837547;
	public static final int abc_list_selector_holo_light =  2130837548;
	public static final int abc_menu_hardkey_panel_mtrl_mult =  2130837549;
	public static final int abc_popup_background_mtrl_mult =  2130837550;
	public static final int abc_ratingbar_full_material =  2130837551;
	public static final int abc_spinner_mtrl_am_alpha =  2130837552;
	public static final int abc_spinner_textfield_background_material =  2130837553;
	public static final int abc_switch_thumb_material =  2130837554;
	public static final int abc_switch_track_mtrl_alpha =  2130837555;
	public static final int abc_tab_indicator_material =  2130837556;
	public static final int abc_tab_indicator_mtrl_alpha =  2130837557;
	public static final int abc_text_cursor_mtrl_alpha =  2130837558;
	public static final int abc_textfield_activated_mtrl_alpha =  2130837559;
	public static final int abc_textfield_default_mtrl_alpha =  2130837560;
	public static final int abc_textfield_search_activated_mtrl_alpha =  2130837561;
	public static final int abc_textfield_search_default_mtrl_alpha =  2130837562;
	public static final int abc_textfield_search_material =  2130837563;
	/**
	 * Jumps by ten from the field above, 2130837563 to 2130837573. From here on gaps are common,
	 * so neighbouring names need not have neighbouring values.
	 */
	public static final int andmrktsmall =  2130837573;
	public static final int auto_import_cloud =  2130837575;
	public static final int back =  2130837576;
	public static final int backbutton =  2130837577;
	public static final int background =  2130837579;
	public static final int blank =  2130837590;
	public static final int bottomline =  2130837605;
	public static final int browse =  2130837607;
	public static final int browse_disabled =  2130837608;
	public static final int button_blue =  2130837610;
	public static final int button_blue_normal =  2130837611;
	public static final int button_blue_wear =  2130837613;
	public static final int button_green_wear =  2130837614;
	public static final int button_grey =  2130837615;
	public static final int button_midblue =  2130837616;
	public static final int button_red =  2130837617;
	public static final int button_ripple_effect =  2130837618;
	public static final int button_transparent_border =  2130837619;
	public static final int buttonblue =  2130837620;
	public static final int cancel_button_icon =  2130837623;
	public static final int card_background =  2130837624;
	public static final int card_frame =  2130837625;
	public static final int card_frame_pressed =  2130837626;
	public static final int check =  2130837628;
	public static final int close_button =  2130837630;
	public static final int cloud_browse =  2130837631;
	public static final int cloud_grey =  2130837632;
	public static final int common_full_open_on_phone =  2130837633;
	/**
	 * The twenty fields from here share one prefix and take consecutive values, 2130837634 through
	 * 2130837653. For each of icon and text, in dark and then light, there is a base name followed
	 * by disabled, focused, normal and pressed.
	 */
	public static final int common_google_signin_btn_icon_dark =  2130837634;
	public static final int common_google_signin_btn_icon_dark_disabled =  2130837635;
	public static final int common_google_signin_btn_icon_dark_focused =  2130837636;
	public static final int common_google_signin_btn_icon_dark_normal =  2130837637;
	public static final int common_google_signin_btn_icon_dark_pressed =  2130837638;
	public static final int common_google_signin_btn_icon_light =  2130837639;
	public static final int common_google_signin_btn_icon_light_disabled =  2130837640;
	public static final int common_google_signin_btn_icon_light_focused =  2130837641;
	public static final int common_google_signin_btn_icon_light_normal =  2130837642;
	public static final int common_google_signin_btn_icon_light_pressed =  2130837643;
	public static final int common_google_signin_btn_text_dark =  2130837644;
	public static final int common_google_signin_btn_text_dark_disabled =  2130837645;
	public static final int common_google_signin_btn_text_dark_focused =  2130837646;
	public static final int common_google_signin_btn_text_dark_normal =  2130837647;
	public static final int common_google_signin_btn_text_dark_pressed =  2130837648;
	public static final int common_google_signin_btn_text_light =  2130837649;
	public static final int common_google_signin_btn_text_light_disabled =  2130837650;
	public static final int common_google_signin_btn_text_light_focused =  2130837651;
	public static final int common_google_signin_btn_text_light_normal =  2130837652;
	public static final int common_google_signin_btn_text_light_pressed =  2130837653;
	public static final int continue_ripple =  2130837655;
	public static final int directdownload2 =  2130837658;
	public static final int disable_automatic_updating1 =  2130837659;
	public static final int done =  2130837660;
	public static final int done_button =  2130837661;
	public static final int driving_mode =  2130837662;
	public static final int edit_text_bottom_border =  2130837663;
	public static final int edit_text_keyboard =  2130837664;
	public static final int edittext_border_blue =  2130837667;
	public static final int edittext_border_green =  2130837668;
	public static final int edittext_grey_border =  2130837669;
	public static final int exitinprogress_bg =  2130837674;
	public static final int export_cloud =  2130837676;
	public static final int export_cloud_surelock =  2130837677;
	public static final int export_cloud_white =  2130837678;
	public static final int fab_background =  2130837680;
	public static final int gear =  2130837683;
	public static final int genericoverlay_bg =  2130837686;
	public static final int hand_normal =  2130837707;
	public static final int hand_xlarge =  2130837708;
	public static final int home =  2130837710;
	/**
	 * The fields ending in _white_24dp follow one naming pattern but are not consecutive: this one
	 * is 2130837714, and the next of that pattern is 2130837718.
	 */
	public static final int ic_backspace_white_24dp =  2130837714;
	public static final int ic_clear_white_24dp =  2130837718;
	public static final int ic_done_white_24dp =  2130837719;
	public static final int ic_full_cancel =  2130837722;
	public static final int ic_full_sad =  2130837723;
	public static final int ic_keyboard_capslock_white_24dp =  2130837725;
	public static final int ic_launcher =  2130837726;
	public static final int ic_space_bar_white_24dp =  2130837730;
	public static final int image_button =  2130837734;
	public static final int import_cloud =  2130837736;
	public static final int import_progress_bg =  2130837738;
	public static final int importexport =  2130837739;
	public static final int inverse =  2130837743;
	public static final int invert_multiply =  2130837744;
	public static final int keyboard =  2130837745;
	public static final int keyboard_button =  2130837746;
	public static final int main_search_back_button =  2130837757;
	public static final int my_button =  2130837762;
	public static final int my_sticky_button =  2130837763;
	public static final int nextbutton =  2130837765;
	/**
	 * Valued 2130837885, above every other field here, including whiteclose (2130837869), though
	 * its neighbours sit near 2130837770. Code that expects values to ascend in declaration order
	 * would misplace this entry.
	 */
	public static final int notification_template_icon_bg =  2130837885;
	/**
	 * Numbering resumes at 2130837774, lower than the field above; the ascending order breaks only
	 * at that one entry.
	 */
	public static final int progress_horizon_green =  2130837774;
	public static final int progress_spinner_green =  2130837775;
	public static final int quit =  2130837777;
	/**
	 * The radiobutton fields run from 2130837778 to 2130837787 in declaration order with one gap:
	 * radiobutton_drawable is 2130837782 and radiobutton_unchecked is 2130837784.
	 */
	public static final int radiobutton__checked =  2130837778;
	public static final int radiobutton_blue =  2130837779;
	public static final int radiobutton_checked_blue =  2130837780;
	public static final int radiobutton_checked_white =  2130837781;
	public static final int radiobutton_drawable =  2130837782;
	public static final int radiobutton_unchecked =  2130837784;
	public static final int radiobutton_unchecked_blue =  2130837785;
	public static final int radiobutton_unchecked_white =  2130837786;
	public static final int radiobutton_white =  2130837787;
	public static final int rateicon =  2130837788;
	public static final int repeat_background =  2130837799;
	public static final int ripple_image =  2130837803;
	public static final int sand_clock =  2130837809;
	/**
	 * Eleven fields with one shared prefix take consecutive values, 2130837819 through 2130837829,
	 * one step per field in declaration order.
	 */
	public static final int sfb_apk =  2130837819;
	public static final int sfb_audio =  2130837820;
	public static final int sfb_back =  2130837821;
	public static final int sfb_doc =  2130837822;
	public static final int sfb_folder =  2130837823;
	public static final int sfb_image =  2130837824;
	public static final int sfb_license =  2130837825;
	public static final int sfb_other =  2130837826;
	public static final int sfb_video =  2130837827;
	public static final int sfb_web =  2130837828;
	public static final int sfb_zip =  2130837829;
	public static final int snackbar_background =  2130837832;
	public static final int surefox_ad =  2130837834;
	public static final int surefox_logo =  2130837835;
	public static final int surelock_big =  2130837836;
	public static final int suremdm_surefox =  2130837844;
	public static final int suremdm_surelock =  2130837845;
	public static final int suremdm_surevideo =  2130837846;
	public static final int surevideo_logo =  2130837847;
	/**
	 * Layouts.tablerow has the same name but holds 2130903269, while this one holds 2130837848.
	 * Code that uses both classes must qualify the name, and because both fields are int, swapping
	 * them still compiles.
	 */
	public static final int tablerow =  2130837848;
	public static final int text_cursor_color =  2130837850;
	/**
	 * Also shares its name with Layouts.warning, which holds 2130903285; this one holds
	 * 2130837865.
	 */
	public static final int warning =  2130837865;
	/**
	 * Declared last, yet not the largest value; notification_template_icon_bg above holds
	 * 2130837885.
	 */
	public static final int whiteclose =  2130837869;
}
