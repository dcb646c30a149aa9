/*
 * Binds named text entries to fixed int values, so other code can refer to an entry by a Java
 * identifier instead of a bare number. Every member is a public static final int. Most get their
 * value where they are declared. The rest are declared blank and filled in by the single static
 * block at the end, which the JVM runs once when the class is initialized. There is no behaviour
 * and no mutable state, so callers depend only on each name keeping its number, and the order of
 * fields in the file carries no meaning.
 */
package com.zallaren.resources;

/**
 * The class is final and holds only static members, so it is used through its fields and never
 * extended; since it declares no constructor, the compiler supplies the default one. Fields
 * initialized at their declaration are compile-time constants: a class that reads one gets the
 * number copied into its own class file when it is compiled, so changing a value here takes effect
 * there only after that caller is recompiled. Names are case-sensitive, and several differ only by
 * case or an underscore while holding different numbers, so a caller must use the exact spelling.
 */
public final class StringIds
{
	/**
	 * This field and the twelve below it form a run of consecutive values, one higher per line,
	 * from 2131296256 here to 2131296268 at abc_shareactionprovider_share_with_application. No
	 * code here computes one value from another, so the run is only a property of the numbers, and
	 * adding or moving a field needs no renumbering of the others.
	 */
	public static final int abc_action_bar_home_description = 2131296256;
	public static final int abc_action_bar_up_description = 2131296257;
	public static final int abc_action_menu_overflow_description = 2131296258;
	public static final int abc_action_mode_done = 2131296259;
	public static final int abc_activity_chooser_view_see_all = 2131296260;
	public static final int abc_activitychooserview_choose_application = 2131296261;
	public static final int abc_searchview_description_clear = 2131296262;
	public static final int abc_searchview_description_query = 2131296263;
	public static final int abc_searchview_description_search = 2131296264;
	public static final int abc_searchview_description_submit = 2131296265;
	public static final int abc_searchview_description_voice = 2131296266;
	public static final int abc_shareactionprovider_share_with = 2131296267;
	public static final int abc_shareactionprovider_share_with_application = 2131296268;
	/**
	 * The common_ fields continue the same run without a gap: seventeen fields take the seventeen
	 * values from 2131296269 to 2131296285 at common_signin_button_text_long. That is 2131296268 +
	 * 1 for the first field and 2131296269 + 16 for the last.
	 */
	public static final int common_google_play_services_enable_button = 2131296269;
	public static final int common_google_play_services_enable_text = 2131296270;
	public static final int common_google_play_services_enable_title = 2131296271;
	public static final int common_google_play_services_install_button = 2131296272;
	public static final int common_google_play_services_install_text = 2131296273;
	public static final int common_google_play_services_install_title = 2131296274;
	public static final int common_google_play_services_notification_ticker = 2131296275;
	public static final int common_google_play_services_unknown_issue = 2131296276;
	public static final int common_google_play_services_unsupported_text = 2131296277;
	public static final int common_google_play_services_update_button = 2131296278;
	public static final int common_google_play_services_update_text = 2131296279;
	public static final int common_google_play_services_update_title = 2131296280;
	public static final int common_google_play_services_updating_text = 2131296281;
	public static final int common_google_play_services_wear_update_text = 2131296282;
	public static final int common_open_on_phone = 2131296283;
	public static final int common_signin_button_text = 2131296284;
	public static final int common_signin_button_text_long = 2131296285;
	/**
	 * From app_name down to purchase_title the values no longer follow one another. app_name is
	 * 2131296431 and app_title is 2131296800, yet dimension a few lines below is 2131296384, lower
	 * than both. Each field stands alone, so the number for a name must be copied from its own
	 * line and not inferred from its neighbours.
	 */
	public static final int app_name = 2131296431;
	public static final int app_title = 2131296800;
	public static final int bas_auth_header = 2131296816;
	public static final int bas_auth_message = 2131296817;
	public static final int billing_not_supported_message = 2131296818;
	public static final int billing_not_supported_title = 2131296819;
	/**
	 * dimension is listed between billing_not_supported_title at 2131296819 and enable_bluetooth
	 * at 2131297052, but its own value, 2131296384, is well below both. Lookups go by name, so
	 * where a field sits in the file does not matter.
	 */
	public static final int dimension = 2131296384;
	public static final int enable_bluetooth = 2131297052;
	public static final int error_code_concat = 2131297080;
	public static final int purchase_title = 2131297300;
	/**
	 * The zxing_ fields resume the consecutive run where common_signin_button_text_long stopped at
	 * 2131296285. zxing_app_name gets 2131296285 + 1 = 2131296286, and the run continues to
	 * 2131296289 at zxing_msg_default_status, after the ten out-of-run entries between them in the
	 * file.
	 */
	public static final int zxing_app_name = 2131296286;
	public static final int zxing_button_ok = 2131296287;
	public static final int zxing_msg_camera_framework_bug = 2131296288;
	public static final int zxing_msg_default_status = 2131296289;
	/**
	 * From here to zero at 2131297531 the values mostly rise down the list, with skips between
	 * adjacent lines. For example, DriverSafetyEmailSummary is 2131296710 and the next line,
	 * FailedMessageBodyForDriverSafetyEmail, is 2131296713. Because the values only mostly rise,
	 * no lookup may assume the list is sorted by value.
	 */
	public static final int Advanced_impexp_settings = 2131296701;
	public static final int DriverSafetyEmailSummary = 2131296710;
	public static final int FailedMessageBodyForDriverSafetyEmail = 2131296713;
	public static final int LollipopInstallUrlForNix = 2131296714;
	public static final int LollipopInstallUrlForSureFox = 2131296715;
	public static final int LollipopInstallUrlForSureVideo = 2131296716;
	public static final int LollipopUrlForSurelock = 2131296717;
	public static final int MessageBodyForDriverSafetyEmail = 2131296720;
	public static final int NoDeviceMsg = 2131296722;
	public static final int NotifyOnExitBody = 2131296723;
	public static final int NotifyOnExitSub = 2131296724;
	public static final int NotifyonExit = 2131296725;
	public static final int NotifyonExitTitle = 2131296726;
    /**
     * SDCardNotFound, 2131296729, and sdcardNotFound further down, 2131297368, are separate fields
     * because Java names are case-sensitive. Each maps to its own number, and the two cannot be
     * swapped.
     */
    public static final int SDCardNotFound = 2131296729;
    public static final int Schedule_App_Restart_Settings_title = 2131296731;
	public static final int abc_action_bar_home_description_format = 2131296732;
	public static final int abc_action_bar_home_subtitle_description_format = 2131296733;
	public static final int abc_search_hint = 2131296734;
	public static final int about = 2131296736;
    public static final int about_signage = 2131296737;
    public static final int about_surefox = 2131296738;
    public static final int about_surelock = 2131296739;
    public static final int about_surevideo = 2131296740;
    public static final int actPreferenceSummary = 2131296746;
    public static final int actPreferenceTitle = 2131296747;
    public static final int action_settings = 2131296748;
    public static final int activate = 2131296749;
    public static final int activate_enabled = 2131296751;
    public static final int activatingKNOX = 2131296752;
    public static final int activating_license = 2131296753;
    public static final int activation = 2131296754;
    public static final int activationError = 2131296755;
    public static final int activationErrorMsg = 2131296756;
    public static final int activation_error1 = 2131296757;
    public static final int activation_error2 = 2131296758;
    public static final int activation_error3 = 2131296759;
    public static final int activation_fail = 2131296760;
    public static final int activationhintshort = 2131296761;
    public static final int adminLoginSecurityDisabled = 2131296768;
    public static final int adminLoginSecuritySettings = 2131296769;
    public static final int adminLoginSecuritySummary = 2131296770;
    public static final int adminLoginSecurityTitle = 2131296771;
    public static final int advancedSettings = 2131296776;
    /**
     * alert_dialog_cancel is 2131296299, far below the values around it. cancel, which the static
     * block assigns, gets 2131296847, so the two names are distinct entries rather than two names
     * for one value.
     */
    public static final int alert_dialog_cancel = 2131296299;
    public static final int already_activated = 2131296782;
    public static final int alreadybought = 2131296784;
    public static final int analyticsExportSettingsInfo = 2131296788;
    public static final int analytics_export_error = 2131296790;
    public static final int analytics_export_success = 2131296791;
    public static final int android_test_canceled = 2131296792;
    public static final int android_test_item_unavailable = 2131296793;
    public static final int android_test_purchased = 2131296794;
    public static final int android_test_refunded = 2131296795;
    public static final int app_name3 = 2131296799;
    /**
     * Out of numeric order: this field's value, 2131296735, sits between app_name3 at 2131296799
     * and appbar_scrolling_view_behavior at 2131296801. Nothing depends on placement, since every
     * read goes through the field name.
     */
    public static final int abc_toolbar_collapse_description = 2131296735;
    public static final int appbar_scrolling_view_behavior = 2131296801;
    public static final int audio_profile = 2131296803;
    public static final int authentication_warning = 2131296807;
    public static final int autoImportSourceLabel = 2131296809;
    public static final int available_devices = 2131296811;
    public static final int back = 2131296812;
    public static final int blockAdminAccessSummary = 2131296821;
    public static final int blockAdminAccessTitle = 2131296822;
    public static final int blockLoginForSomeTimeSummary = 2131296826;
    public static final int blockLoginForSomeTimeTitle = 2131296827;
    public static final int blockLoginUntilMessageSummary = 2131296828;
    public static final int blockLoginUntilMessageSummary2 = 2131296829;
    public static final int blockLoginUntilMessageTitle = 2131296830;
    public static final int blockLoginUntilRebootSummary = 2131296831;
    public static final int blockLoginUntilRebootTitle = 2131296832;
    public static final int blocked = 2131296834;
    public static final int bssid = 2131296841;
    public static final int bt_manager = 2131296842;
    public static final int buy_me_summary = 2131296843;
    public static final int buy_me_title = 2131296844;
    public static final int cannot_connect_message = 2131296848;
    public static final int cannot_connect_title = 2131296849;
    public static final int cannot_read_settings = 2131296850;
    public static final int capminutes = 2131296851;
    public static final int changeScheduleRebootTime = 2131296857;
    public static final int changeScheduleRebootTimeSummary = 2131296858;
    public static final int changeScheduleRestartType = 2131296859;
    public static final int changeScheduleRestartTypeSummary = 2131296860;
    public static final int channel = 2131296861;
    public static final int channelheader = 2131296862;
    public static final int clear = 2131296865;
    public static final int clearHistory = 2131296870;
    public static final int cloud = 2131296874;
    public static final int cloudID = 2131296875;
    public static final int cloudImportHelp = 2131296876;
    public static final int cloud_export_error1 = 2131296877;
    public static final int cloud_export_error2 = 2131296878;
    public static final int cloud_export_error3 = 2131296879;
    public static final int cloud_import_error1 = 2131296880;
    public static final int cloud_import_error2 = 2131296881;
    public static final int cloudhintshort = 2131296882;
    public static final int companySignature = 2131296883;
    public static final int configure_schedule_summary = 2131296889;
    public static final int confirm = 2131296306;
    public static final int confirmPasshintshort = 2131296890;
    public static final int connect = 2131296893;
    public static final int connected = 2131296894;
    public static final int continue_current_version = 2131296897;
    public static final int customizePromptMessage = 2131296902;
    public static final int dailyReportSummary = 2131296903;
    public static final int dailyReportTimeSummary = 2131296904;
    public static final int dailyReportTimeTitle = 2131296905;
    public static final int dailyReportTitle = 2131296906;
    public static final int deactivate = 2131296908;
    public static final int deactivate_disabled = 2131296909;
    public static final int deactivate_enabled = 2131296910;
    public static final int deactivate_info = 2131296911;
    public static final int deactivate_info2 = 2131296912;
    public static final int deactivate_license = 2131296913;
    public static final int deactivate_power = 2131296914;
    public static final int deactivate_power_knox = 2131296915;
    public static final int deactivating_license = 2131296916;
    public static final int deactivation = 2131296917;
    public static final int deactivation_error1 = 2131296918;
    public static final int deactivation_error2 = 2131296919;
    public static final int deactivation_error3 = 2131296920;
    /**
     * defaultPassword, 2131296922, and default_password, 2131296923, differ only by case and an
     * underscore. They hold adjacent but different numbers, so a caller gets whichever entry it
     * spells.
     */
    public static final int defaultPassword = 2131296922;
    public static final int default_password = 2131296923;
    public static final int device_admin_disabled = 2131296929;
    public static final int device_admin_enabled = 2131296930;
    public static final int device_info = 2131296931;
    public static final int device_profiles = 2131296932;
    public static final int diagnostics_msg = 2131296938;
    public static final int disableAutomaticUpdate = 2131296951;
    public static final int disableBlockAdminAccess = 2131296952;
    public static final int disableLater = 2131296959;
    public static final int disableNow = 2131296963;
    public static final int disable_Keep_Activities_on = 2131296977;
    public static final int disable_touch_input_unchecked = 2131296987;
    public static final int disconnect = 2131296991;
    public static final int disconnected = 2131296992;
    public static final int downloadInstall = 2131296997;
    public static final int driverSafetyEmailError = 2131296998;
    public static final int driverSafetyLocationUpdateInterval = 2131297000;
    public static final int driverSafetyLocationUpdateIntervalError = 2131297001;
    public static final int driverSafetyLocationUpdateIntervalSummary = 2131297002;
    public static final int driverSafetyOverlayTitle = 2131297003;
    public static final int driverSafetyProfileSettings = 2131297004;
    public static final int driverSafetySettings = 2131297006;
    public static final int driverSafetyThresholdEmail = 2131297008;
    public static final int driverSafetyThresholdError = 2131297009;
    public static final int driverSafetyThresholdInfo = 2131297010;
    public static final int driverSafetyThresholdOverlay = 2131297011;
    public static final int driverSafetyThresholdProfile = 2131297012;
    /**
     * eight is an entry name, and its value is 2131297013. The same holds for five, four, nine,
     * one, seven, six, three, two and zero: each holds a large id, so none of them can stand in
     * for a count or a digit in arithmetic.
     */
    public static final int eight = 2131297013;
    public static final int email_alert_for_driverSafety = 2131297017;
    public static final int enableAdminLoginSecuritySummary = 2131297021;
    public static final int enableDriverSafety = 2131297022;
    public static final int enableDriverSafetyOverlaySummary = 2131297023;
    public static final int enableDriverSafetyOverlaySummaryInfo = 2131297024;
    public static final int enableDriverSafetySummary = 2131297025;
    public static final int enableDriverSafetySummaryInfo = 2131297026;
    public static final int enableScheduleReboot = 2131297036;
    public static final int enableScheduleRebootSummary = 2131297037;
    public static final int enableScheduleRestart = 2131297038;
    public static final int enableScheduleRestartSummary = 2131297039;
    public static final int enableUsageAccessSettingsMsg1 = 2131297045;
    public static final int enableWarningSummary = 2131297048;
    public static final int enable_device_admin = 2131297053;
    public static final int enable_schedule_reboot = 2131297058;
    public static final int enable_screensaver_summary = 2131297059;
    public static final int enable_screensaver_title = 2131297060;
    public static final int endRStext = 2131297062;
    /**
     * enter_value_minutes, 2131297067, is listed before enterUrlTitle at 2131297065 and
     * enterUserName at 2131297066. This is one more place where file order and value order
     * disagree, with no effect on any lookup.
     */
    public static final int enter_value_minutes = 2131297067;
    public static final int enterUrlTitle = 2131297065;
    public static final int enterUserName = 2131297066;
    public static final int enterpriseAgentMsg = 2131297068;
    public static final int err_empty_xml = 2131297069;
    public static final int err_exceed_trial_limit = 2131297070;
    public static final int err_illegal_node = 2131297071;
    public static final int err_incompatible_platform = 2131297072;
    public static final int err_incompatible_product = 2131297073;
    public static final int err_invalid_input = 2131297074;
    public static final int err_malformed_xml = 2131297075;
    public static final int err_unknown_error = 2131297076;
    /**
     * error at 2131297077, errorCode at 2131297078, and error_code_concat near the top at
     * 2131297080 are three separate entries. Choosing the wrong one of these similar names would
     * compile and still yield a different entry.
     */
    public static final int error = 2131297077;
    public static final int errorCode = 2131297078;
    public static final int existingCloudID = 2131297082;
    public static final int exportDiagnostics = 2131297086;
    public static final int exportKeyInfo = 2131297087;
    public static final int exportKeyLabel = 2131297088;
    public static final int exportLogsMessage = 2131297089;
    public static final int exportLogsToCloud = 2131297090;
    public static final int exportSettingsAndShowQRCodeCloudLabel = 2131297091;
    public static final int exportSettingsCloudInfo = 2131297092;
    public static final int exportSettingsCloudLabel = 2131297093;
    public static final int exportSettingsInfo = 2131297094;
    public static final int exportSettingsLabel = 2131297095;
    public static final int export_error = 2131297096;
    public static final int export_success = 2131297097;
    public static final int exporting_cloud = 2131297098;
    public static final int file = 2131297102;
    public static final int file_exists = 2131297103;
    public static final int file_exists_info = 2131297104;
    public static final int five = 2131297108;
    public static final int floatingButtonsSummary = 2131297111;
    public static final int fontsizehintshort = 2131297115;
    public static final int forceActivateLicenseSummary = 2131297116;
    public static final int forceActivateLicenseTitle = 2131297117;
    public static final int forget = 2131297119;
    public static final int forgothintshort = 2131297120;
    public static final int four = 2131297121;
    public static final int free_upgrades = 2131297122;
    public static final int generatingQRCode = 2131297124;
    public static final int gotoPlayStore = 2131297130;
    /**
     * grace_dialog_message and grace_dialog_title take 2131296328 and 2131296329. These are
     * consecutive with each other but far below neighbours such as gotoPlayStore at 2131297130.
     */
    public static final int grace_dialog_message = 2131296328;
    public static final int grace_dialog_title = 2131296329;
    public static final int guid = 2131297132;
    public static final int hello_world = 2131297134;
    public static final int help_url_2 = 2131297135;
    public static final int home = 2131297136;
    public static final int hours = 2131297140;
    public static final int iconsizehintshort = 2131297141;
    public static final int imei = 2131297146;
    public static final int imp_exp_lockedexplorer_set = 2131297147;
    public static final int imp_exp_nix_set = 2131297148;
    public static final int imp_exp_signage_set = 2131297149;
    public static final int imp_exp_surefox_set = 2131297150;
    public static final int imp_exp_surelock_set = 2131297151;
    public static final int imp_exp_surevideo_set = 2131297152;
    public static final int importSetting = 2131297153;
    public static final int importSettingFile = 2131297154;
    public static final int importSettingsCloudInfo = 2131297155;
    public static final int importSettingsCloudLabel = 2131297156;
    public static final int importSettingsInfo = 2131297157;
    public static final int importSettingsLabel = 2131297158;
    public static final int import_export_settings = 2131297159;
    public static final int import_file_is_empty = 2131297160;
    public static final int import_file_not_found = 2131297161;
    public static final int import_from_file = 2131297162;
    public static final int import_success = 2131297163;
    public static final int importing_cloud = 2131297164;
    public static final int imsi = 2131297165;
    public static final int installEnterpriseAgent = 2131297167;
    public static final int install_nix_surefox = 2131297168;
    public static final int install_nix_surevideo = 2131297169;
    public static final int install_surefox = 2131296559;
    public static final int invalid = 2131297170;
    public static final int invalid_Email = 2131297171;
    /**
     * invalid_image is 2131296560, while the invalid fields on either side sit near 2131297170.
     * The shared prefix says nothing about the numbers.
     */
    public static final int invalid_image = 2131296560;
    public static final int invalid_key = 2131297172;
    public static final int invalid_lic_key = 2131297173;
    public static final int invalid_value = 2131297174;
    public static final int ipaddress = 2131297175;
    public static final int launchTOSwhenConnectToOpen = 2131297189;
    public static final int launchTOSwhenConnectToOpenSummary = 2131297190;
    public static final int learn_more = 2131297191;
    public static final int level = 2131297193;
    public static final int licenseExpired = 2131297194;
    public static final int licensed_to = 2131297195;
    public static final int loadDefaulUrlTitle = 2131297196;
    public static final int loadbackgroundpagesummary = 2131297197;
    public static final int loadbackgroundpagetitle = 2131297198;
    public static final int loginThresholdDialogMessage = 2131297203;
    public static final int loginThresholdSummary = 2131297204;
    public static final int loginThresholdTitle = 2131297205;
    public static final int mac_bt = 2131297206;
    public static final int mac_wifi = 2131297207;
    public static final int macaddress = 2131297208;
    public static final int media_profile = 2131297212;
    public static final int millisecondshintshort = 2131297219;
    public static final int minutes = 2131297222;
    public static final int misctapshintshort = 2131297223;
    public static final int mmDoneText = 2131297224;
    public static final int mmDoneTitle = 2131297225;
    public static final int network = 2131297247;
    public static final int newCloudID = 2131297248;
    public static final int newPasshintshort = 2131297249;
    public static final int nine = 2131297252;
    public static final int nixNotInstalled = 2131297253;
    public static final int nointernetConnection = 2131297260;
    /**
     * not_available, 2131297268, and notavailable, 2131297270, are two separate fields despite the
     * near-identical spelling, so they are not interchangeable.
     */
    public static final int not_available = 2131297268;
    public static final int notavailable = 2131297270;
    public static final int notificationthroughmailsummary = 2131297272;
    public static final int notificationthroughmdmsummary = 2131297273;
    public static final int notificationthroughmdmsummary1 = 2131297274;
    public static final int notifyonexitSettings = 2131297275;
    public static final int notifythroughmail = 2131297276;
    public static final int notifythroughmdm = 2131297277;
    public static final int oldPasshintshort = 2131297281;
    public static final int one = 2131297282;
    public static final int onoff = 2131297283;
    public static final int overwrite = 2131297285;
    public static final int paired_devices = 2131297286;
    public static final int passhintshort = 2131297287;
    /**
     * password is 2131296364. It differs from passhintshort just above at 2131297287, and from
     * newPassword at 2131296361 and oldPassword at 2131296363 further down, which are declared
     * among the blank fields but initialized inline.
     */
    public static final int password = 2131296364;
    public static final int phonePermission = 2131297289;
    public static final int playStoreNotAvailable = 2131297291;
    public static final int pleaseWait = 2131297292;
    public static final int preventLoginTime = 2131297296;
    public static final int pwdwarning = 2131297301;
    public static final int rating_request = 2131297306;
    public static final int rename_phone = 2131297317;
    public static final int renew = 2131297318;
    public static final int renew_code_msg = 2131297319;
    public static final int resetSettingsInfo = 2131297323;
    public static final int resetSettingsLabel = 2131297324;
    public static final int reset_pin = 2131297325;
    public static final int reset_setting_progress = 2131297326;
    public static final int reset_settings_common = 2131297327;
    public static final int reset_settings_error = 2131297328;
    public static final int reset_settings_surefox = 2131297329;
    public static final int reset_settings_surelock = 2131297330;
    public static final int reset_settings_suremdm = 2131297331;
    public static final int reset_settings_surevideo = 2131297332;
    public static final int runtime_permissions = 2131297340;
    public static final int save = 2131296631;
    public static final int scanQRInfo = 2131297346;
    public static final int scanQrImportHelp = 2131297347;
    public static final int scheduleReboot = 2131297350;
    public static final int scheduleRestart = 2131297354;
    public static final int schedule_app_restart = 2131297356;
    public static final int scheduledRestartTypeDays = 2131297359;
    public static final int scheduledRestartTypeTime = 2131297360;
    public static final int screen_timout_info = 2131297365;
    public static final int screensaverDisabled = 2131297366;
    public static final int screensaver_settings = 2131297367;
    public static final int sdcardNotFound = 2131297368;
    public static final int seconds = 2131296634;
    public static final int security = 2131297370;
    public static final int securityChecklistLabel = 2131297371;
    public static final int security_manager_disable_note = 2131297372;
    public static final int select_screensaver_image_label = 2131297377;
    public static final int sendMailSummary = 2131297380;
    public static final int sendMailTitle = 2131297381;
    public static final int set_pin = 2131297385;
    public static final int seven = 2131297388;
    public static final int signalheader = 2131297391;
    public static final int signup_successfull = 2131297392;
    public static final int six = 2131297396;
    public static final int speed = 2131297413;
    public static final int ssid = 2131297414;
    public static final int start_service = 2131297416;
    public static final int starttime = 2131297417;
    public static final int state = 2131297418;
    public static final int status_bar_notification_info_overflow = 2131297419;
    public static final int stepsToExport = 2131297420;
    public static final int stepsToExportToQRCode = 2131297421;
    public static final int storagePermission = 2131297422;
    public static final int subscriber_mail = 2131297423;
    public static final int subscriber_mailshort = 2131297424;
    public static final int subscriber_mobile = 2131297425;
    public static final int subscriber_mobileshort = 2131297426;
    public static final int subscriber_name = 2131297427;
    public static final int subscriber_nameshort = 2131297428;
    public static final int subscriber_signup = 2131297429;
    public static final int subscription_validity = 2131297430;
    public static final int success_activate = 2131297431;
    public static final int success_cloud_export = 2131297432;
    public static final int success_deactivate = 2131297433;
    public static final int success_logs_export = 2131297434;
    public static final int sureLogUrl = 2131297438;
    public static final int sure_mdm_nix = 2131297439;
    public static final int surelock_sam_desc = 2131297444;
    public static final int surelocksam_url = 2131297445;
    public static final int systemWallpaperEnabled = 2131297447;
    public static final int termAndConditionsUrl = 2131297448;
    public static final int three = 2131297449;
    public static final int thresholdLimit = 2131297450;
    public static final int timeout = 2131297451;
    public static final int timeout_info = 2131297452;
    public static final int title_activity_wifi_manager_password = 2131297454;
    public static final int trial_expiry = 2131297462;
    public static final int trial_password_change_msg = 2131297463;
    public static final int trial_password_change_msg_datalogic = 2131297464;
    public static final int two = 2131297468;
    public static final int unableToSelect = 2131297469;
    public static final int unable_to_connect_to_server = 2131297470;
    public static final int unknownstatus = 2131297474;
    public static final int unlock_string = 2131297475;
    public static final int unregister_message = 2131297476;
    public static final int up_one_level = 2131297478;
    public static final int use_system_wallpaper_summary = 2131297485;
    public static final int use_system_wallpaper_title = 2131297486;
    public static final int version = 2131297490;
    public static final int visibilityMsg = 2131297494;
    public static final int visibility_timeout = 2131297495;
    public static final int wait = 2131297500;
    public static final int waitingforipaddress = 2131297501;
    public static final int warningInfo = 2131297508;
    /**
     * warningMsg is 2131296382, well apart from warningInfo at 2131297508 and warningSummary at
     * 2131297509, so the warning names do not form one block of values.
     */
    public static final int warningMsg = 2131296382;
    public static final int warningSummary = 2131297509;
    public static final int whereIsMyID = 2131297510;
    public static final int wifioff = 2131297527;
    public static final int wifion = 2131297528;
    public static final int zero = 2131297531;
    /**
     * From rename onward most fields are blank finals with no initializer here. The compiler
     * requires the static block to assign each one exactly once, so removing its assignment there,
     * or adding a second, is a compile error. These fields are not constant expressions: they
     * cannot serve as switch case labels, and callers read them from this class at run time
     * instead of having the number copied in.
     */
    public static final int rename;
    public static final int obtainingipaddress;
    public static final int ok;
    public static final int failedtoconnect;
    public static final int userconfirmation;
    public static final int app_name2;
    public static final int authenticating;
    public static final int failed;
    public static final int connecting;
    public static final int audio_profile_summary;
    public static final int media_profile_summary;
    public static final int cancel;
    public static final int alert_dialog_title;
    public static final int yes;
    public static final int no;
    public static final int admin_alert_message;
    public static final int lock_alert_message;
    public static final int activate_admin_message;
    public static final int searching;
    public static final int disconnecting;
    /**
     * Unlike the blank fields around it, enterPassword gets its value here, 2131296311. It is
     * therefore a compile-time constant like the fields above rename: usable as a switch case
     * label and copied into callers. The same holds for newPassword, oldPassword, space,
     * logFileName, nix_url, surefox_url and install_nix further down.
     */
    public static final int enterPassword = 2131296311;
    public static final int confirm_device_pin_title;
    public static final int new_device_pin_title;
    public static final int pin_mismatch_message;
    public static final int new_pin_save_message;
    public static final int audio_profile_connected_summary;
    public static final int media_profile_connected_summary;
    public static final int no_bluetooth_support;
    public static final int min_pin_size_message;
    public static final int max_pin_size_message;
    public static final int newPassword = 2131296361;
    public static final int oldPassword = 2131296363;
    public static final int error_change_pin_message;
    public static final int space = 2131296648;
    public static final int addNetworkMinimumPasswordLength;
    public static final int addNetworkBlankPasswordErrorMessage;
    public static final int addNetworkSSID_ErrorMessage;
    public static final int logFileName = 2131296572;
    public static final int nix_url = 2131296595;
    public static final int surefox_url = 2131296654;
    public static final int install_nix = 2131296558;
    
    static {
        // The JVM runs this block once, when the class is initialized, which happens on the first
        // run-time read of one of the blank fields. Reading a field set at its declaration does
        // not trigger it, because that value is already in the caller. Until the block finishes, a
        // blank field reads as 0, which can only be seen if class initialization is re-entered.
        // For example, ok gets 2131297280 and obtainingipaddress gets 2131297279, adjacent values
        // assigned in reverse order.
        rename = 2131297316;
        obtainingipaddress = 2131297279;
        ok = 2131297280;
        failedtoconnect = 2131297101;
        userconfirmation = 2131297488;
        app_name2 = 2131296798;
        authenticating = 2131296806;
        failed = 2131297100;
        connecting = 2131296895;
        audio_profile_summary = 2131296805;
        media_profile_summary = 2131297214;
        cancel = 2131296847;
        alert_dialog_title = 2131296778;
        // yes receives 2131296695 and no receives 2131296596, while cancel got 2131296847 and ok
        // 2131297280. Nothing in this block ties any of these values to another, so each can
        // change alone.
        yes = 2131296695;
        no = 2131296596;
        admin_alert_message = 2131296773;
        lock_alert_message = 2131297201;
        activate_admin_message = 2131296750;
        searching = 2131297369;
        disconnecting = 2131296993;
        confirm_device_pin_title = 2131296892;
        new_device_pin_title = 2131297250;
        pin_mismatch_message = 2131297290;
        new_pin_save_message = 2131297251;
        audio_profile_connected_summary = 2131296804;
        media_profile_connected_summary = 2131297213;
        no_bluetooth_support = 2131297255;
        min_pin_size_message = 2131297220;
        max_pin_size_message = 2131297211;
        error_change_pin_message = 2131297079;
        // The last three take 2131296765, 2131296764 and 2131296766, assigned out of numeric
        // order. Order inside this block has no effect, because no assignment here reads another
        // field, so the lines can be rearranged freely as long as each blank field is still
        // assigned exactly once.
        addNetworkMinimumPasswordLength = 2131296765;
        addNetworkBlankPasswordErrorMessage = 2131296764;
        addNetworkSSID_ErrorMessage = 2131296766;
    }
}
