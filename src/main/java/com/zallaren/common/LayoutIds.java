/*
 * Holds the integer resource ids of layouts as public static final fields, to be passed wherever
 * an int id is expected; it has no methods and keeps no state beyond these values. The fields come
 * in two kinds: those given their value in the declaration, which Java treats as compile-time
 * constants, and blank finals that the static block fills in when the class is initialized. Values
 * rise in the same order as the declarations, from 2130903040 to 2130903302, with gaps between
 * some neighbours.
 */
package com.zallaren.common;

/**
 * LayoutIds class contains the resource ids of the layout XML files
 */
public final class LayoutIds {
	/**
	 * A final int with a constant initializer is a constant variable, so the compiler copies
	 * 2130903040 into each class that reads it; after such a value changes, every reader must be
	 * recompiled or it keeps the old number.
	 */
	public static final int abc_action_bar_title_item = 2130903040;
	public static final int abc_action_bar_up_container = 2130903041;
	public static final int abc_action_bar_view_list_nav_layout = 2130903042;
	public static final int abc_action_menu_item_layout = 2130903043;
	public static final int abc_action_menu_layout = 2130903044;
	public static final int abc_action_mode_bar = 2130903045;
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
	/**
	 * Blank final with no initializer: the compiler requires the static block to assign it exactly
	 * once, and because it is not a constant variable it cannot serve as a switch case label,
	 * while each read goes through this class and first triggers its initialization.
	 */
	public static final int about_dialogs;
	public static final int about_dialogs_nix;
	public static final int about_dialogs_square_nix;
	/**
	 * Sits at 2130903069, two above about_dialogs_square_nix (2130903067) from the static block,
	 * so values interleave across both kinds of field rather than one kind following the other.
	 */
	public static final int accept_diagnostics_download = 2130903069;
	public static final int androidfilebrowser;
	public static final int auto_import_progress;
	public static final int auto_import_source_dialog;
	public static final int btn_radio_check;
	public static final int clouditemrow;
	public static final int cloudqrode;
	public static final int custom_list_radio_sqaure;
	public static final int custom_list_radios;
	/**
	 * The design_navigation group takes five consecutive values, 2130903128 to 2130903132, one per
	 * declaration.
	 */
	public static final int design_navigation_item = 2130903128;
	public static final int design_navigation_item_header = 2130903129;
	public static final int design_navigation_item_separator = 2130903130;
	public static final int design_navigation_item_subheader = 2130903131;
	public static final int design_navigation_menu = 2130903132;
	public static final int disable_automatic_update;
	public static final int dismiss_overlay = 2130903139;
	public static final int download_samsung_products;
	public static final int dp_example = 2130903142;
	public static final int driver_safety_threshold_dialog;
	public static final int driversafetyoverlay;
	public static final int existing_cloud_import_export;
	public static final int existing_cloud_importexport_nix;
	public static final int exitinprogress;
	public static final int explort_cloud;
	public static final int export_cloud_nix;
	public static final int export_new_cloudid;
	public static final int export_new_cloudid_nix;
	public static final int export_new_cloudid_nix_square;
	public static final int export_new_cloudid_sqaure;
	public static final int exportlogs;
	public static final int floating_buttons = 2130903158;
	public static final int genericoverlay;
	public static final int install_enterprise_agent;
	public static final int install_nix;
	public static final int install_surefox;
	public static final int instructions_overlay;
	public static final int keyboard_square;
	public static final int layout_snackbar = 2130903175;
	public static final int layout_snackbar_include = 2130903176;
	public static final int layout_tab_icon = 2130903177;
	public static final int layout_tab_text = 2130903178;
	public static final int listdialog;
	public static final int loginblocktime;
	public static final int main_search_activity;
	public static final int nixpreference;
	/**
	 * These eight notification ids run without a gap from 2130903196 to 2130903203, and as
	 * constants they may appear in switch case labels.
	 */
	public static final int notification_media_action = 2130903196;
	public static final int notification_media_cancel_action = 2130903197;
	public static final int notification_template_big_media = 2130903198;
	public static final int notification_template_big_media_narrow = 2130903199;
	public static final int notification_template_lines = 2130903200;
	public static final int notification_template_media = 2130903201;
	public static final int notification_template_part_chronometer = 2130903202;
	public static final int notification_template_part_time = 2130903203;
	/**
	 * preference_align is 2130903213 and preference_center is 2130903215, so the run skips a value
	 * here; no field in this class holds 2130903214.
	 */
	public static final int preference_align = 2130903213;
	public static final int preference_center = 2130903215;
	public static final int preference_title_green = 2130903216;
	public static final int preference_title_white = 2130903217;
	public static final int preference_utility_center = 2130903218;
	public static final int progress_dialog_nix;
	public static final int progressdialog;
	public static final int purchase;
	public static final int rating_dialog;
	public static final int remotesupportpermissiondialog;
	public static final int round_keyboardactivity;
	public static final int scheduledrebootdialog;
	public static final int scheduledrestartdialog;
	public static final int screen_saver_view;
	public static final int screen_timeout_dialog;
	public static final int sdp_example = 2130903249;
	public static final int search_listview_item_layout;
	public static final int select_dialog_item_material = 2130903251;
	public static final int select_dialog_multichoice_material = 2130903252;
	public static final int select_dialog_singlechoice_material = 2130903253;
	public static final int spinner_items;
	public static final int subscriber_detail;
	public static final int support_simple_spinner_dropdown_item = 2130903262;
	public static final int sureedittextview;
	public static final int surelockpreference;
	public static final int time_picker_dialog;
	public static final int toolbar;
	public static final int toolbar_chin;
	public static final int toolbar_square;
	public static final int top_status_bar_override;
	public static final int warning;
	public static final int warning_dialogs;
	/**
	 * warning_dialogs_chin (2130903287) is a constant placed between two blank finals,
	 * warning_dialogs at 2130903286 and warning_dialogs_nix at 2130903288, so this one field is
	 * inlined into readers while its neighbours are read at runtime.
	 */
	public static final int warning_dialogs_chin = 2130903287;
	public static final int warning_dialogs_nix;
	public static final int watch_card_content = 2130903289;
	/**
	 * The two zxing fields close the table at 2130903301 and 2130903302, the highest values here.
	 */
	public static final int zxing_barcode_scanner = 2130903301;
	public static final int zxing_capture = 2130903302;

	static {
		// Runs once, when the class is first initialized, and assigns each blank final declared
		// above; leaving a field out or assigning it twice is a compile error, and an outside read
		// of one of these fields waits for this block to finish.
		about_dialogs = 2130903065;
		about_dialogs_nix = 2130903066;
		about_dialogs_square_nix = 2130903067;
		androidfilebrowser = 2130903093;
		auto_import_progress = 2130903102;
		auto_import_source_dialog = 2130903103;
		btn_radio_check = 2130903110;
		clouditemrow = 2130903115;
		cloudqrode = 2130903116;
		custom_list_radio_sqaure = 2130903119;
		custom_list_radios = 2130903120;
		disable_automatic_update = 2130903137;
		download_samsung_products = 2130903141;
		driver_safety_threshold_dialog = 2130903143;
		driversafetyoverlay = 2130903144;
		existing_cloud_import_export = 2130903148;
		existing_cloud_importexport_nix = 2130903149;
		exitinprogress = 2130903150;
		explort_cloud = 2130903151;
		export_cloud_nix = 2130903152;
		export_new_cloudid = 2130903153;
		export_new_cloudid_nix = 2130903154;
		export_new_cloudid_nix_square = 2130903155;
		export_new_cloudid_sqaure = 2130903156;
		exportlogs = 2130903157;
		genericoverlay = 2130903163;
		install_enterprise_agent = 2130903168;
		install_nix = 2130903169;
		install_surefox = 2130903170;
		instructions_overlay = 2130903172;
		keyboard_square = 2130903173;
		listdialog = 2130903180;
		loginblocktime = 2130903185;
		main_search_activity = 2130903190;
		nixpreference = 2130903194;
		progress_dialog_nix = 2130903220;
		progressdialog = 2130903221;
		purchase = 2130903222;
		rating_dialog = 2130903235;
		remotesupportpermissiondialog = 2130903237;
		round_keyboardactivity = 2130903239;
		scheduledrebootdialog = 2130903244;
		scheduledrestartdialog = 2130903245;
		screen_saver_view = 2130903246;
		screen_timeout_dialog = 2130903248;
		search_listview_item_layout = 2130903250;
		spinner_items = 2130903258;
		subscriber_detail = 2130903261;
		sureedittextview = 2130903263;
		surelockpreference = 2130903266;
		time_picker_dialog = 2130903271;
		toolbar = 2130903273;
		toolbar_chin = 2130903274;
		toolbar_square = 2130903276;
		top_status_bar_override = 2130903277;
		warning = 2130903285;
		warning_dialogs = 2130903286;
		// Last assignment; the order of statements in this block does not affect the results,
		// since no assignment reads another field.
		warning_dialogs_nix = 2130903288;
	}
}
