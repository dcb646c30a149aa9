/*
 * Defines a fixed table of named int constants and nothing else: there are no methods, no mutable
 * state and no logic that reads or combines the values, so callers simply reference a field by
 * name to get its number. Every field except activity_home is a compile-time constant that the
 * Java compiler copies into any class using it, while activity_home is assigned once by the static
 * initializer when the class is first initialized. No two fields share a value, so each number
 * maps back to exactly one name.
 */
package com.zallaren.enterpriseagent;

/**
 * Being final, the class cannot be subclassed, and all of its members are static, so it serves
 * only as a namespace for the constants below.
 */
public final class LayoutIds {

	
	/**
	 * These five entries sit out of numeric order: their values run consecutively from 2130903285
	 * to 2130903289, which places them between top_status_bar_override (2130903277) and
	 * zxing_barcode_scanner (2130903301) further down, so check them too when making sure a new
	 * value does not collide.
	 */
	public static final int warning = 2130903285;
	public static final int warning_dialogs = 2130903286;
	public static final int warning_dialogs_chin = 2130903287;
	public static final int warning_dialogs_nix = 2130903288;
	public static final int watch_card_content = 2130903289;
	/**
	 * From here to the end of the list the values strictly increase line by line, though not
	 * always by one, so some numbers inside the range are not assigned to any field in this class.
	 */
	public static final int abc_action_bar_title_item = 2130903040;
	public static final int abc_action_bar_up_container = 2130903041;
	public static final int abc_action_bar_view_list_nav_layout = 2130903042;
	public static final int abc_action_menu_item_layout = 2130903043;
	public static final int abc_action_menu_layout = 2130903044;
	public static final int abc_action_mode_bar = 2130903045;
    /**
     * Because these values are inlined into callers at compile time, changing a number here only
     * reaches other classes once they are recompiled as well.
     */
    public static final int abc_action_mode_close_item_material = 2130903046;
    public static final int abc_activity_chooser_view = 2130903047;
    public static final int abc_activity_chooser_view_list_item = 2130903048;
    public static final int abc_alert_dialog_material = 2130903049;
    public static final int abc_dialog_title_material = 2130903050;
    public static final int abc_expanded_menu_layout = 2130903051;
    public static final int abc_list_menu_item_checkbox = 2130903052;
    public static final int abc_list_menu_item_icon = 2130903053;
    public static final int abc_list_menu_item_layout = 2130903054;
    public static final int abc_list_menu_item_radio = 2130903055;
    public static final int abc_popup_menu_item_layout = 2130903056;
    public static final int abc_screen_content_include = 2130903057;
    public static final int abc_screen_simple = 2130903058;
    public static final int abc_screen_simple_overlay_action_mode = 2130903059;
    public static final int abc_screen_toolbar = 2130903060;
    public static final int abc_search_dropdown_item_icons_2line = 2130903061;
    public static final int abc_search_view = 2130903062;
    public static final int abc_select_dialog_material = 2130903063;
    public static final int abc_simple_dropdown_hint = 2130903064;
    public static final int about_dialogs = 2130903065;
    public static final int about_dialogs_nix = 2130903066;
    public static final int about_dialogs_square_nix = 2130903067;
    /**
     * The value skips 2130903068 after about_dialogs_square_nix; a constant added in such a gap
     * must not reuse a number already taken elsewhere in the list, including the out-of-order
     * block at the top.
     */
    public static final int accept_diagnostics_download = 2130903069;
    /**
     * Declared without an initializer, so the compiler requires the static block at the bottom to
     * assign it exactly once; as it is not a compile-time constant, it cannot be used as a switch
     * case label, and its value is read from this class at run time rather than copied into
     * callers.
     */
    public static final int activity_home;
    /**
     * Jumps from 2130903073, the value given to activity_home, to 2130903093, leaving the numbers
     * in between unassigned here.
     */
    public static final int androidfilebrowser = 2130903093;
    public static final int auto_import_progress = 2130903102;
    public static final int auto_import_source_dialog = 2130903103;
    public static final int btn_radio_check = 2130903110;
    public static final int clouditemrow = 2130903115;
    public static final int cloudqrode = 2130903116;
    public static final int custom_list_radio_sqaure = 2130903119;
    public static final int custom_list_radios = 2130903120;
    public static final int design_navigation_item = 2130903128;
    public static final int design_navigation_item_header = 2130903129;
    public static final int design_navigation_item_separator = 2130903130;
    public static final int design_navigation_item_subheader = 2130903131;
    public static final int design_navigation_menu = 2130903132;
    public static final int disable_automatic_update = 2130903137;
    public static final int dismiss_overlay = 2130903139;
    public static final int download_samsung_products = 2130903141;
    public static final int dp_example = 2130903142;
    public static final int driver_safety_threshold_dialog = 2130903143;
    public static final int driversafetyoverlay = 2130903144;
    public static final int existing_cloud_import_export = 2130903148;
    public static final int existing_cloud_importexport_nix = 2130903149;
    public static final int exitinprogress = 2130903150;
    public static final int explort_cloud = 2130903151;
    public static final int export_cloud_nix = 2130903152;
    public static final int export_new_cloudid = 2130903153;
    public static final int export_new_cloudid_nix = 2130903154;
    public static final int export_new_cloudid_nix_square = 2130903155;
    public static final int export_new_cloudid_sqaure = 2130903156;
    public static final int exportlogs = 2130903157;
    public static final int floating_buttons = 2130903158;
    public static final int genericoverlay = 2130903163;
    public static final int install_enterprise_agent = 2130903168;
    public static final int install_nix = 2130903169;
    public static final int install_surefox = 2130903170;
    public static final int instructions_overlay = 2130903172;
    public static final int keyboard_square = 2130903173;
    public static final int layout_snackbar = 2130903175;
    public static final int layout_snackbar_include = 2130903176;
    public static final int layout_tab_icon = 2130903177;
    public static final int layout_tab_text = 2130903178;
    public static final int listdialog = 2130903180;
    public static final int loginblocktime = 2130903185;
    public static final int main_search_activity = 2130903190;
    public static final int nixpreference = 2130903194;
    public static final int notification_media_action = 2130903196;
    public static final int notification_media_cancel_action = 2130903197;
    public static final int notification_template_big_media = 2130903198;
    public static final int notification_template_big_media_narrow = 2130903199;
    public static final int notification_template_lines = 2130903200;
    public static final int notification_template_media = 2130903201;
    public static final int notification_template_part_chronometer = 2130903202;
    public static final int notification_template_part_time = 2130903203;
    /**
     * preference_align and preference_center differ by two, so 2130903214 has no field in this
     * class.
     */
    public static final int preference_align = 2130903213;
    public static final int preference_center = 2130903215;
    public static final int preference_title_green = 2130903216;
    public static final int preference_title_white = 2130903217;
    public static final int preference_utility_center = 2130903218;
    public static final int progress_dialog_nix = 2130903220;
    public static final int progressdialog = 2130903221;
    public static final int purchase = 2130903222;
    public static final int rating_dialog = 2130903235;
    public static final int remotesupportpermissiondialog = 2130903237;
    public static final int round_keyboardactivity = 2130903239;
    public static final int scheduledrebootdialog = 2130903244;
    public static final int scheduledrestartdialog = 2130903245;
    public static final int screen_saver_view = 2130903246;
    public static final int screen_timeout_dialog = 2130903248;
    public static final int sdp_example = 2130903249;
    public static final int search_listview_item_layout = 2130903250;
    public static final int select_dialog_item_material = 2130903251;
    public static final int select_dialog_multichoice_material = 2130903252;
    public static final int select_dialog_singlechoice_material = 2130903253;
    public static final int spinner_items = 2130903258;
    public static final int subscriber_detail = 2130903261;
    public static final int support_simple_spinner_dropdown_item = 2130903262;
    public static final int sureedittextview = 2130903263;
    public static final int surelockpreference = 2130903266;
    public static final int time_picker_dialog = 2130903271;
    public static final int toolbar = 2130903273;
    public static final int toolbar_chin = 2130903274;
    public static final int toolbar_square = 2130903276;
    public static final int top_status_bar_override= 2130903277;
    /**
     * The value jumps from 2130903277 to 2130903301; the out-of-order block at the top fills part
     * of that span with 2130903285 to 2130903289.
     */
    public static final int zxing_barcode_scanner = 2130903301;
    public static final int zxing_capture = 2130903302;

    static {
        // Runs once, when the class is initialized, which the first read of activity_home
        // triggers; reading any of the other fields from another class does not trigger it, since
        // their values are inlined at compile time.
        activity_home = 2130903073;
    }
	
}
