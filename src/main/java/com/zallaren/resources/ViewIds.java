/*
 * Names a fixed set of int values so other code can refer to them by name instead of writing raw
 * hexadecimal literals. Every entry is a public static final int set from a literal, which makes
 * it a compile-time constant. The compiler copies the number into each class that reads it, so a
 * value edited here reaches a caller only after that caller is recompiled too. All values share
 * the high half 0x7f12 and differ only in their low 16 bits. The list is not in numeric order, so
 * checking whether a new number is already taken means scanning every line. There are no methods,
 * no mutable state and no required call order.
 */
package com.zallaren.resources;

/**
 * Declared final so no class can extend it. With no constructor written, Java supplies a public
 * no-argument one, so new ViewIds() still compiles. Such an object holds nothing, because every
 * member is static and is read through the class name.
 */
public final class ViewIds {
    /**
     * Java names are case-sensitive, so this constant and bluetoothName further down are separate
     * fields. This one is 0x7f12017d and that one is 0x7f1200aa, so a slip in the case of the
     * first letter picks the other value without any compile error.
     */
    public static final int BluetoothName = 0x7f12017d;
    /**
     * Several fields differ only in spelling: CancelButton 0x7f1200b4, cancel 0x7f12009a,
     * button_cancel 0x7f1200d2, cancel_button 0x7f12012b and cancel_action 0x7f120233. Each is its
     * own number, so putting one in place of another quietly changes the value that callers pass
     * on.
     */
    public static final int CancelButton = 0x7f1200b4;
    public static final int ConnectToOpenTitle = 0x7f120322;
    public static final int ImageView = 0x7f1201a0;
    /**
     * Written in upper case, but it behaves like its lower-case neighbours. Its value 0x7f1200ab
     * is one above bluetoothName at 0x7f1200aa and one below pairedDeviceList at 0x7f1200ac.
     */
    public static final int PAIRED_DEVICES = 0x7f1200ab;
    public static final int Relative = 0x7f1201e6;
    public static final int Textview = 0x7f1201a1;
    public static final int UrlToOpenOnConnecivitySummary = 0x7f120326;
    public static final int UrlToOpenOnConnecivityTitle = 0x7f120325;
    public static final int UrlToOpenOnConnecivityView = 0x7f120324;
    public static final int UserPermissionTextView = 0x7f12028e;
    /**
     * File order is not value order. accept is 0x7f120099, the next entry accept_download is
     * smaller at 0x7f120097, and accept_eula is smaller still at 0x7f120093. Reading neighbouring
     * lines therefore tells nothing about which numbers are free.
     */
    public static final int accept = 0x7f120099;
    public static final int accept_download = 0x7f120097;
    public static final int accept_eula = 0x7f120093;
    public static final int accept_eula_double = 0x7f1202f0;
    public static final int accept_eula_single = 0x7f1202ee;
    public static final int acceptbutton = 0x7f1200b5;
    public static final int action0 = 0x7f120232;
    public static final int action_bar = 0x7f12007c;
    public static final int action_bar_activity_content = 0x7f120003;
    public static final int action_bar_container = 0x7f12007b;
    public static final int action_bar_root = 0x7f120077;
    public static final int action_bar_spinner = 0x7f120004;
    public static final int action_bar_subtitle = 0x7f120060;
    public static final int action_bar_title = 0x7f12005f;
    public static final int action_context_bar = 0x7f12007d;
    public static final int action_divider = 0x7f120236;
    public static final int action_menu_divider = 0x7f120005;
    public static final int action_menu_presenter = 0x7f120006;
    public static final int action_mode_bar = 0x7f120079;
    public static final int action_mode_bar_stub = 0x7f120078;
    public static final int action_mode_close_button = 0x7f120061;
    public static final int activity_chooser_view_content = 0x7f120062;
    public static final int activity_title = 0x7f1200b6;
    public static final int add_wifi_title = 0x7f1200cb;
    public static final int adjust_height = 0x7f120045;
    public static final int adjust_width = 0x7f120046;
    public static final int alertTitle = 0x7f12006c;
    public static final int all = 0x7f120028;
    public static final int allowConnectionToOpenNetwork = 0x7f12032b;
    public static final int allowConnection_open_network = 0x7f12032c;
    public static final int alreadyboughtTextView = 0x7f12026d;
    public static final int always = 0x7f120047;
    public static final int auto = 0x7f12004f;
    public static final int availableDeviceList = 0x7f1200ad;
    /**
     * These four take the consecutive values 0x7f120290 through 0x7f120293. Nothing in the class
     * keeps them consecutive, so any code that steps from one to the next by adding 1 depends on
     * these literals staying exactly as written.
     */
    public static final int b_allowthistime = 0x7f120290;
    public static final int b_allowtillreboot = 0x7f120291;
    public static final int b_denythistime = 0x7f120292;
    public static final int b_denytillreboot = 0x7f120293;
    public static final int back = 0x7f120184;
    public static final int backbutton = 0x7f1201d7;
    public static final int backspace = 0x7f1201e9;
    public static final int bas_authHeader = 0x7f12012d;
    public static final int bas_authMessage = 0x7f12012e;
    public static final int basic_auth = 0x7f12012c;
    public static final int beginning = 0x7f120043;
    public static final int blockLoginTime = 0x7f12020d;
    public static final int blockLoginTimeCancel = 0x7f12020f;
    public static final int blockLoginTimeOk = 0x7f12020e;
    public static final int bluetoothName = 0x7f1200aa;
    public static final int bottom = 0x7f120029;
    public static final int brightness_seekBar = 0x7f120138;
    public static final int brightnessleveltitle = 0x7f120137;
    public static final int bss = 0x7f12015b;
    public static final int btnCancelPwd = 0x7f120147;
    public static final int btnChangePwd = 0x7f120148;
    public static final int btnTimeoutCancel = 0x7f1201d4;
    public static final int btnTimeoutOk = 0x7f1201d3;
    /**
     * The digit in the name does not follow the value. button1 is 0x7f12024a while button2 is
     * 0x7f120174 and button3 is 0x7f120175, and button0 is highest at 0x7f120252. Turning a digit
     * into its constant therefore needs an explicit table or switch, not a base value plus the
     * digit.
     */
    public static final int button0 = 0x7f120252;
    public static final int button1 = 0x7f12024a;
    public static final int button2 = 0x7f120174;
    public static final int button3 = 0x7f120175;
    public static final int button4 = 0x7f12024b;
    public static final int button5 = 0x7f12024c;
    public static final int button6 = 0x7f12024d;
    public static final int button7 = 0x7f12024e;
    public static final int button8 = 0x7f12024f;
    public static final int button9 = 0x7f120250;
    public static final int buttonLayout = 0x7f12028f;
    public static final int buttonPanel = 0x7f120072;
    public static final int buttonScan = 0x7f120212;
    public static final int button_add_network = 0x7f12032f;
    public static final int button_back = 0x7f120246;
    public static final int button_cancel = 0x7f1200d2;
    public static final int button_clr = 0x7f120251;
    public static final int button_ok = 0x7f1200d3;
    public static final int button_okkey = 0x7f120254;
    public static final int buyNowButton = 0x7f12026b;
    public static final int byPassUrls = 0x7f120162;
    public static final int cancel = 0x7f12009a;
    public static final int cancel_action = 0x7f120233;
    public static final int cancel_button = 0x7f12012b;
    public static final int capital = 0x7f1201ed;
    public static final int cbAllowConnectionToOpenNetwork = 0x7f12032d;
    public static final int cbConnectToOpen = 0x7f120323;
    public static final int cbEnableProxy = 0x7f12015f;
    public static final int cbLoadDefaulUrl = 0x7f120320;
    public static final int cbShowForget = 0x7f12032a;
    public static final int center = 0x7f120032;
    public static final int centerCrop = 0x7f12005c;
    public static final int center_horizontal = 0x7f120039;
    public static final int center_vertical = 0x7f12003a;
    public static final int changePasswordTitle = 0x7f120327;
    public static final int channel = 0x7f120159;
    public static final int checkbox = 0x7f120074;
    public static final int chronometer = 0x7f120239;
    public static final int clearHistoryText = 0x7f1201b0;
    public static final int clip_horizontal = 0x7f12003b;
    public static final int clip_vertical = 0x7f12003c;
    public static final int close = 0x7f1202b3;
    public static final int closeButton = 0x7f12026c;
    public static final int cloudAccessSummary = 0x7f12014f;
    public static final int cloudAccessTitle = 0x7f12014e;
    public static final int cloudActionButton = 0x7f1201ac;
    public static final int cloudActionButtonQrCode = 0x7f1201ad;
    public static final int cloudActionButtonQrGen = 0x7f1201ae;
    public static final int cloudIcon = 0x7f12014d;
    public static final int cloudTextView = 0x7f120151;
    public static final int cloud_browse = 0x7f120129;
    public static final int collapseActionView = 0x7f120048;
    public static final int con = 0x7f120163;
    public static final int contentPanel = 0x7f12006d;
    public static final int copyCloudid = 0x7f1201b8;
    public static final int country = 0x7f1202ba;
    public static final int countryspinner = 0x7f1202bb;
    public static final int custom = 0x7f120071;
    public static final int customPanel = 0x7f120070;
    public static final int dark = 0x7f120050;
    public static final int decline_eula = 0x7f120092;
    public static final int decline_eula_double = 0x7f1202ef;
    public static final int decor_content_parent = 0x7f12007a;
    public static final int defPwd = 0x7f1202e6;
    public static final int defaultUrl = 0x7f1202e5;
    public static final int default_activity_button = 0x7f120065;
    public static final int default_pwd_title = 0x7f120243;
    public static final int dialog = 0x7f120052;
    public static final int dialogSummary = 0x7f1201b7;
    public static final int dialogTitle = 0x7f1201b6;
    public static final int dialog_edittext = 0x7f12008e;
    /**
     * The trailing 1 does not mean one more: dialog_edittext is 0x7f12008e and dialog_edittext1 is
     * 0x7f120090. They are two apart, with filepathlayout1 at 0x7f12008f between them.
     */
    public static final int dialog_edittext1 = 0x7f120090;
    public static final int dialog_message = 0x7f12008c;
    public static final int dialog_title = 0x7f12008b;
    public static final int direct_download = 0x7f120193;
    public static final int directory_list = 0x7f120104;
    public static final int dis = 0x7f120164;
    public static final int disableHome = 0x7f12001d;
    public static final int disclaimerTextViewId = 0x7f1201b9;
    public static final int discoveredDeviceName = 0x7f12017c;
    public static final int dismiss_overlay_button = 0x7f12018f;
    public static final int dismiss_overlay_explain = 0x7f12018e;
    public static final int dontInstall = 0x7f1201d5;
    public static final int doublebtnlayout = 0x7f120295;
    public static final int downloadInstall = 0x7f1201d6;
    public static final int driverSafetyTextView = 0x7f120199;
    public static final int driverSafetyThresholdValue = 0x7f12019d;
    public static final int driverSafety_unitSelector = 0x7f12019a;
    public static final int dropdown = 0x7f120053;
    public static final int editTextCPwd = 0x7f120146;
    public static final int editTextCloudID = 0x7f12014b;
    public static final int editTextNPwd = 0x7f120144;
    public static final int editTextOPwd = 0x7f120143;
    public static final int edit_password = 0x7f1200d1;
    public static final int edit_query = 0x7f12007e;
    public static final int edit_ssid = 0x7f1200ce;
    public static final int emailEditText = 0x7f120268;
    public static final int empty = 0x7f1201a7;
    public static final int enableScheduledReboot = 0x7f120296;
    public static final int end = 0x7f12003d;
    public static final int end_padder = 0x7f12023d;
    public static final int enterAlways = 0x7f120024;
    public static final int enterAlwaysCollapsed = 0x7f120025;
    public static final int enterUrlTitle = 0x7f1201a6;
    public static final int etbox = 0x7f1201e7;
    public static final int exitUntilCollapsed = 0x7f120026;
    public static final int expand_activities_button = 0x7f120063;
    public static final int expanded_menu = 0x7f120073;
    public static final int file_select_icon1 = 0x7f120091;
    public static final int filebrowse = 0x7f120126;
    public static final int filepathlayout = 0x7f12008d;
    public static final int filepathlayout1 = 0x7f12008f;
    public static final int fill = 0x7f12003e;
    public static final int fill_horizontal = 0x7f12003f;
    public static final int fill_vertical = 0x7f120040;
    public static final int fitCenter = 0x7f12005d;
    public static final int fitXY = 0x7f12005e;
    /**
     * The name describes a duration but the value does not: five_minutes is 0x7f1202ea, which is
     * 2131886826 in decimal. two_minutes, one_hour and never_time_out are 0x7f1202e9, 0x7f1202eb
     * and 0x7f1202ec. Their numeric order (two, five, one hour, never) supports no time
     * arithmetic, so any real duration must be kept elsewhere.
     */
    public static final int five_minutes = 0x7f1202ea;
    public static final int fixed = 0x7f120054;
    public static final int floatingBtnCancel = 0x7f1201bc;
    public static final int floatingBtnOk = 0x7f1201bb;
    public static final int forget = 0x7f120165;
    public static final int forgotPwd = 0x7f1200b3;
    public static final int give_us_a_review_landmine_button = 0x7f120198;
    public static final int give_us_a_review_landmine_main_layout = 0x7f120195;
    public static final int give_us_a_review_landmine_text_1 = 0x7f120196;
    public static final int give_us_a_review_landmine_text_2 = 0x7f120197;
    public static final int goBack = 0x7f120154;
    public static final int header = 0x7f12031d;
    public static final int headerlevel = 0x7f1202c9;
    public static final int headerssid = 0x7f1202c8;
    public static final int historyGridLayout = 0x7f1201b1;
    public static final int historyLayout = 0x7f120153;
    public static final int historyLayoutInner = 0x7f1201ab;
    public static final int historyTextView = 0x7f1201af;
    public static final int home = 0x7f120009;
    public static final int homeAsUp = 0x7f12001e;
    public static final int icon = 0x7f120067;
    public static final int icon_frame = 0x7f12025d;
    public static final int icon_only = 0x7f12004c;
    public static final int idleTimeoutValue = 0x7f1201d2;
    public static final int ifRoom = 0x7f120049;
    public static final int image = 0x7f120064;
    public static final int imageView1 = 0x7f1201dd;
    public static final int image_frame = 0x7f1201e3;
    public static final int image_lock = 0x7f1200af;
    public static final int importExportTextView = 0x7f1201a9;
    public static final int importExportTextViewSubtitle = 0x7f1201aa;
    public static final int info = 0x7f120155;
    public static final int infotext = 0x7f120182;
    public static final int input_email = 0x7f1202b6;
    public static final int input_name = 0x7f1202b4;
    public static final int input_number = 0x7f1202b8;
    public static final int inputemail_text = 0x7f1202b7;
    public static final int inputname_text = 0x7f1202b5;
    public static final int inputnumber_text = 0x7f1202b9;
    public static final int instruction_txt = 0x7f1201e5;
    public static final int instructions_frame = 0x7f1201e4;
    public static final int ipAdd = 0x7f1202cd;
    public static final int ipaddress = 0x7f12015c;
    public static final int keyboard = 0x7f120253;
    public static final int lastlogCloudId = 0x7f1201ba;
    public static final int layout_root = 0x7f120150;
    /**
     * Each field is a constant expression, so it can serve as a case label in a switch on an int.
     * Two labels that resolve to the same number in one switch are rejected at compile time, so an
     * accidental duplicate value here would show up there as a build error rather than as a wrong
     * branch.
     */
    public static final int left = 0x7f12002a;
    public static final int level = 0x7f120158;
    public static final int levellabel = 0x7f120157;
    public static final int light = 0x7f120051;
    public static final int line1 = 0x7f120237;
    public static final int line3 = 0x7f12023b;
    public static final int listCloud = 0x7f1201b5;
    public static final int listMode = 0x7f12001a;
    public static final int listTitle = 0x7f1201b4;
    public static final int list_item = 0x7f120066;
    public static final int loadDefaulUrlTitle = 0x7f12031f;
    public static final int loadingMsg = 0x7f120176;
    public static final int loading_screen = 0x7f120123;
    public static final int logo = 0x7f120210;
    public static final int mainLayout = 0x7f1201e2;
    public static final int main_done_button = 0x7f1202d6;
    public static final int main_search_back_button = 0x7f12022d;
    public static final int main_search_view = 0x7f12022e;
    public static final int market = 0x7f120192;
    public static final int media_actions = 0x7f120235;
    public static final int message = 0x7f1201a8;
    public static final int middle = 0x7f120044;
    public static final int mini = 0x7f120042;
    public static final int multiply = 0x7f120057;
    public static final int myEditTextView = 0x7f1202bd;
    public static final int never = 0x7f12004a;
    public static final int never_time_out = 0x7f1202ec;
    public static final int nextPage = 0x7f1201b3;
    public static final int no_thanks = 0x7f120194;
    public static final int none = 0x7f12001f;
    public static final int normal = 0x7f12001b;
    public static final int notavailable = 0x7f12015e;
    public static final int note = 0x7f120247;
    public static final int numbers = 0x7f1201ec;
    /**
     * ok is 0x7f12018d, ok_button 0x7f12012a, button_ok 0x7f1200d3 and button_okkey 0x7f120254.
     * Like the cancel family near the top, these near-identical names hold unrelated numbers and
     * cannot stand in for one another.
     */
    public static final int ok = 0x7f12018d;
    public static final int ok_button = 0x7f12012a;
    public static final int onLaunchOpenNetworkView = 0x7f120321;
    public static final int onLoadDefaultUrlView = 0x7f12031e;
    public static final int onShowForgetView = 0x7f120328;
    public static final int one_hour = 0x7f1202eb;
    public static final int onoff = 0x7f120211;
    public static final int orgEditText = 0x7f120266;
    public static final int pairedDeviceList = 0x7f1200ac;
    public static final int pairedDeviceName = 0x7f120241;
    public static final int parallax = 0x7f120034;
    public static final int parentPanel = 0x7f120069;
    public static final int pass = 0x7f12015d;
    public static final int password = 0x7f1200ae;
    public static final int passwordLayout = 0x7f120142;
    public static final int password_box = 0x7f120248;
    public static final int password_box1 = 0x7f120249;
    public static final int password_edit = 0x7f1200b2;
    public static final int password_label = 0x7f120242;
    public static final int password_title = 0x7f1200b0;
    public static final int password_view = 0x7f1200b1;
    public static final int path = 0x7f120245;
    public static final int phoneEditText = 0x7f12026a;
    public static final int pin = 0x7f120035;
    public static final int preferencegroup = 0x7f120167;
    public static final int prevPage = 0x7f1201b2;
    public static final int progressBar1 = 0x7f1200a9;
    public static final int progressSummary = 0x7f120264;
    public static final int progressTitle = 0x7f120263;
    public static final int progress_circular = 0x7f12000c;
    public static final int progress_horizontal = 0x7f12000d;
    public static final int proxyIp = 0x7f120160;
    public static final int proxyPort = 0x7f120161;
    public static final int pwd_edit = 0x7f120130;
    public static final int qrCode = 0x7f120152;
    public static final int radio = 0x7f120076;
    /**
     * The six radio_ fields with upper-case suffixes fill the consecutive run 0x7f120168 to
     * 0x7f12016d. In value order they go NONE, IMEI, IMSI, WIFI, BLUETOOTH, GUID, not the order
     * listed. An index computed as the value minus 0x7f120168 gives 0 for radio_NONE and 4 for
     * radio_BLUETOOTH.
     */
    public static final int radio_BLUETOOTH = 0x7f12016c;
    public static final int radio_GUID = 0x7f12016d;
    public static final int radio_IMEI = 0x7f120169;
    public static final int radio_IMSI = 0x7f12016a;
    public static final int radio_NONE = 0x7f120168;
    public static final int radio_WIFI = 0x7f12016b;
    public static final int radio_cloud = 0x7f120127;
    public static final int radio_cloud_text = 0x7f120128;
    public static final int radio_file = 0x7f120124;
    public static final int radio_file_text = 0x7f120125;
    /**
     * radio_hours at 0x7f12020c stands apart from radio_minutes 0x7f1201d1 and radio_seconds
     * 0x7f1201d0, which sit next to each other. radio_miles 0x7f12019b and radio_kilometers
     * 0x7f12019c form a separate pair. The grouping the names suggest is not reflected in the
     * values.
     */
    public static final int radio_hours = 0x7f12020c;
    public static final int radio_kilometers = 0x7f12019c;
    public static final int radio_miles = 0x7f12019b;
    public static final int radio_minutes = 0x7f1201d1;
    public static final int radio_seconds = 0x7f1201d0;
    public static final int rename_phone = 0x7f120337;
    public static final int restartType = 0x7f120299;
    public static final int right = 0x7f12002b;
    public static final int rowchannel = 0x7f1202ce;
    public static final int rowlevel = 0x7f1202cf;
    public static final int rowssid = 0x7f1202cb;
    public static final int rowstate = 0x7f1202d0;
    public static final int samsung_product_text = 0x7f120191;
    public static final int samsung_product_view = 0x7f120190;
    public static final int saveProxy = 0x7f120166;
    public static final int scanButton = 0x7f1200a8;
    public static final int scanButtonFragment = 0x7f1200a7;
    /**
     * This value sits inside an unbroken run from enableScheduledReboot 0x7f120296 through
     * scheduledRestartStartTime 0x7f12029d. The run also takes in setScheduledReboot, restartType,
     * scheduledRestartTypeTime, scheduledRestartTypeDays and startLollipop, so its eight fields
     * are spread over the file although their numbers are adjacent.
     */
    public static final int scheduledRebootTime = 0x7f120297;
    public static final int scheduledRestartStartTime = 0x7f12029d;
    public static final int scheduledRestartTypeDays = 0x7f12029b;
    public static final int scheduledRestartTypeTime = 0x7f12029a;
    public static final int screen = 0x7f120058;
    public static final int screensaver_imageview = 0x7f12029f;
    public static final int screensaver_webview = 0x7f12029e;
    public static final int screenshot = 0x7f120183;
    public static final int scroll = 0x7f120027;
    public static final int scrollView = 0x7f12006e;
    public static final int scrollable = 0x7f120055;
    public static final int scrollview = 0x7f1201ef;
    public static final int search_badge = 0x7f120080;
    public static final int search_bar = 0x7f12007f;
    public static final int search_button = 0x7f120081;
    public static final int search_close_btn = 0x7f120086;
    public static final int search_edit_frame = 0x7f120082;
    public static final int search_go_btn = 0x7f120088;
    public static final int search_mag_icon = 0x7f120083;
    public static final int search_plate = 0x7f120084;
    public static final int search_src_text = 0x7f120085;
    public static final int search_voice_btn = 0x7f120089;
    public static final int security = 0x7f1200cf;
    public static final int security_spinner = 0x7f1200d0;
    public static final int select_dialog_listview = 0x7f12008a;
    public static final int select_time = 0x7f1202e8;
    public static final int send = 0x7f1201ee;
    public static final int setScheduledReboot = 0x7f120298;
    public static final int settingsButton = 0x7f12032e;
    public static final int shortcut = 0x7f120075;
    public static final int showCustom = 0x7f120020;
    public static final int showForget = 0x7f120329;
    public static final int showHome = 0x7f120021;
    public static final int showTitle = 0x7f120022;
    public static final int singlebtnlayout = 0x7f1202ed;
    public static final int snackbar_action = 0x7f1201f4;
    public static final int snackbar_text = 0x7f1201f3;
    public static final int space = 0x7f1201eb;
    public static final int speed = 0x7f12015a;
    public static final int split_action_bar = 0x7f12000f;
    public static final int src_atop = 0x7f120059;
    public static final int src_in = 0x7f12005a;
    public static final int src_over = 0x7f12005b;
    public static final int ssid = 0x7f1200cd;
    public static final int standard = 0x7f12004d;
    public static final int start = 0x7f120041;
    public static final int startLollipop = 0x7f12029c;
    public static final int status = 0x7f1202cc;
    public static final int status_bar_latest_event_content = 0x7f120234;
    public static final int submit_area = 0x7f120087;
    public static final int submitbutton = 0x7f1202bc;
    public static final int subscriber_title = 0x7f1202b2;
    public static final int summary = 0x7f12025e;
    public static final int surefox_direct_download = 0x7f1201e0;
    public static final int surefox_direct_download_center = 0x7f1201df;
    public static final int surefox_google_play = 0x7f1201de;
    public static final int suremdm = 0x7f1201da;
    public static final int suremdm_ad = 0x7f1201d9;
    public static final int suremdm_download = 0x7f1201dc;
    public static final int suremdm_download_center = 0x7f1201db;
    public static final int tabMode = 0x7f12001c;
    public static final int tableheader = 0x7f1202c7;
    public static final int tablerow = 0x7f1202ca;
    public static final int terms_and_conditions_link = 0x7f120098;
    public static final int text = 0x7f12023c;
    public static final int text1 = 0x7f12013c;
    public static final int text2 = 0x7f12023a;
    public static final int textSpacerNoButtons = 0x7f12006f;
    /**
     * Like the numbered buttons, the suffix does not predict the value. textView0 is 0x7f120133
     * and textView1 is 0x7f120145, while textView3 at 0x7f120265 is lower than textView2 at
     * 0x7f120267 and textView4 is 0x7f120269.
     */
    public static final int textView0 = 0x7f120133;
    public static final int textView1 = 0x7f120145;
    public static final int textView2 = 0x7f120267;
    public static final int textView3 = 0x7f120265;
    public static final int textView4 = 0x7f120269;
    public static final int textViewOldPwd = 0x7f120131;
    public static final int text_timeout = 0x7f1202a6;
    public static final int textedit = 0x7f1201e8;
    public static final int thresholdCancelbutton = 0x7f12019f;
    public static final int thresholdOkBtn = 0x7f12019e;
    public static final int time = 0x7f120238;
    public static final int timePicker = 0x7f1202d4;
    public static final int timeTextView = 0x7f1202d7;
    public static final int timeout_info = 0x7f1202a7;
    public static final int timer_text = 0x7f120294;
    public static final int title = 0x7f120068;
    public static final int title_nix = 0x7f1201d8;
    public static final int title_template = 0x7f12006b;
    public static final int title_underline = 0x7f1200cc;
    public static final int titlebar = 0x7f120244;
    public static final int tl = 0x7f120213;
    public static final int togglebutton = 0x7f1202d5;
    /**
     * topPanel is listed before top, although plain alphabetical order would put top first, so the
     * name order is only approximate. Adding a field means searching the file for its name rather
     * than relying on a sorted position.
     */
    public static final int topPanel = 0x7f12006a;
    public static final int top = 0x7f12002c;
    public static final int topbuttons = 0x7f1201ea;
    public static final int two_minutes = 0x7f1202e9;
    public static final int txtPercentage = 0x7f120139;
    public static final int unitSelector = 0x7f1201cf;
    public static final int up = 0x7f120010;
    public static final int useLogo = 0x7f120023;
    public static final int usr_edit = 0x7f12012f;
    public static final int view = 0x7f120156;
    public static final int view_offset_helper = 0x7f120011;
    /**
     * With 0x7f as the top byte, the sign bit is clear, so every value in the class is a positive
     * int. The largest value that high half allows, 0x7f12ffff, is still below Integer.MAX_VALUE.
     * A test such as id > 0 or id != -1 never rejects any of these constants.
     */
    public static final int visibility_timeout = 0x7f120338;
    public static final int warning = 0x7f120096;
    public static final int webView1 = 0x7f120177;
    public static final int wide = 0x7f12004e;
    public static final int widget_frame = 0x7f12025f;
    public static final int withText = 0x7f12004b;
    public static final int wrap_content = 0x7f120056;
    /**
     * The last eleven fields share one prefix, but their values fall into two separate ranges:
     * 0x7f120013 to 0x7f120019 and 0x7f120330 to 0x7f120333. The prefix does not mark a contiguous
     * block, so a range check built on either end would miss members of the other.
     */
    public static final int zxing_back_button = 0x7f120013;
    public static final int zxing_barcode_scanner = 0x7f120333;
    public static final int zxing_barcode_surface = 0x7f120330;
    public static final int zxing_camera_error = 0x7f120014;
    public static final int zxing_decode = 0x7f120015;
    public static final int zxing_decode_failed = 0x7f120016;
    public static final int zxing_decode_succeeded = 0x7f120017;
    public static final int zxing_possible_result_points = 0x7f120018;
    public static final int zxing_prewiew_size_ready = 0x7f120019;
    public static final int zxing_status_view = 0x7f120332;
    public static final int zxing_viewfinder_view = 0x7f120331;
}
