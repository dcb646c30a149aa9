/*
 * Integer constants keyed by name, each a fixed number. Most are compile-time constants, copied
 * into every class that reads them when that class is compiled. Four are blank finals assigned in
 * the static block at the end, so they are read from this class at run time. The fields are listed
 * in name order, with upper-case initials before lower-case ones.
 */
package com.zallaren.enterpriseagent;

public final class ViewIds {
    /**
     * A constant with an initializer like this is inlined at compile time, so changing its value
     * has no effect on classes that read it until those classes are recompiled.
     */
    public static final int CancelButton = 2131886260;
    public static final int ImageView = 2131886496;
    public static final int Relative = 2131886566;
    public static final int Textview = 2131886497;
    public static final int UserPermissionTextView = 2131886734;
    /**
     * accept, accept_download, acceptbutton and the accept_eula variants are distinct fields with
     * distinct values, so picking the wrong similar name still compiles.
     */
    public static final int accept = 2131886233;
    public static final int accept_download = 2131886231;
    public static final int accept_eula = 2131886227;
    public static final int accept_eula_double = 2131886832;
    public static final int accept_eula_single = 2131886830;
    public static final int acceptbutton = 2131886261;
    public static final int action0 = 2131886642;
    public static final int action_bar = 2131886204;
    public static final int action_bar_activity_content = 2131886083;
    public static final int action_bar_container = 2131886203;
    public static final int action_bar_root = 2131886199;
    public static final int action_bar_spinner = 2131886084;
    public static final int action_bar_subtitle = 2131886176;
    public static final int action_bar_title = 2131886175;
    public static final int action_context_bar = 2131886205;
    public static final int action_divider = 2131886646;
    public static final int action_menu_divider = 2131886085;
    public static final int action_menu_presenter = 2131886086;
    public static final int action_mode_bar = 2131886201;
    public static final int action_mode_bar_stub = 2131886200;
    public static final int action_mode_close_button = 2131886177;
    public static final int action_settings = 2131886905;
    public static final int activity_chooser_view_content = 2131886178;
    public static final int activity_title = 2131886262;
    public static final int adjust_height = 2131886149;
    public static final int adjust_width = 2131886150;
    public static final int alertTitle = 2131886188;
    public static final int all = 2131886120;
    public static final int alreadyboughtTextView = 2131886701;
    public static final int always = 2131886151;
    public static final int auto = 2131886159;
    /**
     * The four b_ entries have consecutive values from 2131886736 to 2131886739. Most related
     * names elsewhere are not consecutive, so no entry should be derived from another by adding an
     * offset.
     */
    public static final int b_allowthistime = 2131886736;
    public static final int b_allowtillreboot = 2131886737;
    public static final int b_denythistime = 2131886738;
    public static final int b_denytillreboot = 2131886739;
    public static final int back = 2131886468;
    public static final int backbutton = 2131886551;
    public static final int backspace = 2131886569;
    public static final int beginning = 2131886147;
    public static final int blockLoginTime = 2131886605;
    public static final int blockLoginTimeCancel = 2131886607;
    public static final int blockLoginTimeOk = 2131886606;
    public static final int bottom = 2131886121;
    public static final int btnTimeoutCancel = 2131886548;
    public static final int btnTimeoutOk = 2131886547;
    public static final int buttonLayout = 2131886735;
    public static final int buttonPanel = 2131886194;
    public static final int buyNowButton = 2131886699;
    /**
     * cancel, cancel_action, cancel_button and CancelButton are four separate fields with
     * different values. Java names are case-sensitive, so each must be chosen by its exact
     * spelling.
     */
    public static final int cancel = 2131886234;
    public static final int cancel_action = 2131886643;
    public static final int cancel_button = 2131886379;
    public static final int capital = 2131886573;
    public static final int center = 2131886130;
    public static final int centerCrop = 2131886172;
    public static final int center_horizontal = 2131886137;
    public static final int center_vertical = 2131886138;
    public static final int checkbox = 2131886196;
    public static final int chronometer = 2131886649;
    public static final int clearHistoryText = 2131886512;
    public static final int clip_horizontal = 2131886139;
    public static final int clip_vertical = 2131886140;
    public static final int close = 2131886771;
    public static final int closeButton = 2131886700;
    public static final int cloudAccessSummary = 2131886415;
    public static final int cloudAccessTitle = 2131886414;
    public static final int cloudActionButton = 2131886508;
    public static final int cloudActionButtonQrCode = 2131886509;
    public static final int cloudActionButtonQrGen = 2131886510;
    public static final int cloudIcon = 2131886413;
    public static final int cloudTextView = 2131886417;
    public static final int cloud_browse = 2131886377;
    public static final int collapseActionView = 2131886152;
    public static final int contentPanel = 2131886189;
    public static final int copyCloudid = 2131886520;
    public static final int copyright = 2131886244;
    public static final int country = 2131886778;
    public static final int countryspinner = 2131886779;
    public static final int custom = 2131886193;
    public static final int customPanel = 2131886192;
    public static final int dark = 2131886160;
    public static final int decline_eula = 2131886226;
    public static final int decline_eula_double = 2131886831;
    public static final int decor_content_parent = 2131886202;
    public static final int default_activity_button = 2131886181;
    public static final int dialog = 2131886162;
    public static final int dialogSummary = 2131886519;
    public static final int dialogTitle = 2131886518;
    public static final int dialog_edittext = 2131886222;
    public static final int dialog_edittext1 = 2131886224;
    public static final int dialog_message = 2131886220;
    public static final int dialog_title = 2131886219;
    public static final int direct_download = 2131886483;
    public static final int directory_list = 2131886340;
    public static final int disableHome = 2131886109;
    public static final int disclaimerTextViewId = 2131886521;
    public static final int dismiss_overlay_button = 2131886479;
    public static final int dismiss_overlay_explain = 2131886478;
    public static final int dontInstall = 2131886549;
    public static final int doublebtnlayout = 2131886741;
    public static final int downloadInstall = 2131886550;
    public static final int driverSafetyTextView = 2131886489;
    public static final int driverSafetyThresholdValue = 2131886493;
    public static final int driverSafety_unitSelector = 2131886490;
    public static final int dropdown = 2131886163;
    public static final int ea = 2131886241;
    public static final int editTextCloudID = 2131886411;
    public static final int edit_query = 2131886206;
    public static final int emailEditText = 2131886696;
    public static final int enableScheduledReboot = 2131886742;
    public static final int end = 2131886141;
    public static final int end_padder = 2131886653;
    public static final int enterAlways = 2131886116;
    public static final int enterAlwaysCollapsed = 2131886117;
    /**
     * No initializer here; the static block assigns it. That makes it not a constant expression,
     * so it cannot be a switch case label and is read from this class at run time. Java requires
     * it to be assigned exactly once before class initialization finishes.
     */
    public static final int enterpriseAgentVersion;
    public static final int etbox = 2131886567;
    public static final int exitUntilCollapsed = 2131886118;
    public static final int expand_activities_button = 2131886179;
    public static final int expanded_menu = 2131886195;
    public static final int file_select_icon1 = 2131886225;
    public static final int filebrowse = 2131886374;
    public static final int filepathlayout = 2131886221;
    public static final int filepathlayout1 = 2131886223;
    public static final int fill = 2131886142;
    public static final int fill_horizontal = 2131886143;
    public static final int fill_vertical = 2131886144;
    public static final int fitCenter = 2131886173;
    public static final int fitXY = 2131886174;
    public static final int fixed = 2131886164;
    public static final int floatingBtnCancel = 2131886524;
    public static final int floatingBtnOk = 2131886523;
    public static final int give_us_a_review_landmine_button = 2131886488;
    public static final int give_us_a_review_landmine_main_layout = 2131886485;
    public static final int give_us_a_review_landmine_text_1 = 2131886486;
    public static final int give_us_a_review_landmine_text_2 = 2131886487;
    public static final int goBack = 2131886420;
    public static final int historyGridLayout = 2131886513;
    public static final int historyLayout = 2131886419;
    public static final int historyLayoutInner = 2131886507;
    public static final int historyTextView = 2131886511;
    public static final int home = 2131886089;
    public static final int homeAsUp = 2131886110;
    /**
     * icon, icon_frame and icon_only differ only by suffix and hold unrelated values.
     */
    public static final int icon = 2131886183;
    public static final int icon_frame = 2131886685;
    public static final int icon_only = 2131886156;
    public static final int idleTimeoutValue = 2131886546;
    public static final int ifRoom = 2131886153;
    public static final int image = 2131886180;
    public static final int imageView1 = 2131886557;
    public static final int image_frame = 2131886563;
    public static final int importExportTextView = 2131886505;
    public static final int importExportTextViewSubtitle = 2131886506;
    public static final int info = 2131886421;
    public static final int infotext = 2131886466;
    public static final int input_email = 2131886774;
    public static final int input_name = 2131886772;
    public static final int input_number = 2131886776;
    public static final int inputemail_text = 2131886775;
    public static final int inputname_text = 2131886773;
    public static final int inputnumber_text = 2131886777;
    public static final int instruction_txt = 2131886565;
    public static final int instructions_frame = 2131886564;
    public static final int keyboard = 2131886675;
    public static final int lastlogCloudId = 2131886522;
    public static final int layout_root = 2131886416;
    public static final int left = 2131886122;
    public static final int light = 2131886161;
    public static final int line1 = 2131886647;
    public static final int line3 = 2131886651;
    public static final int listCloud = 2131886517;
    public static final int listMode = 2131886106;
    public static final int listTitle = 2131886516;
    public static final int list_item = 2131886182;
    public static final int loading_screen = 2131886371;
    public static final int mainLayout = 2131886562;
    public static final int main_done_button = 2131886806;
    public static final int main_search_back_button = 2131886637;
    public static final int main_search_view = 2131886638;
    public static final int market = 2131886482;
    public static final int media_actions = 2131886645;
    public static final int message = 2131886504;
    public static final int middle = 2131886148;
    public static final int mini = 2131886146;
    public static final int multiply = 2131886167;
    public static final int myEditTextView = 2131886781;
    public static final int never = 2131886154;
    public static final int nextPage = 2131886515;
    public static final int no_thanks = 2131886484;
    public static final int none = 2131886111;
    public static final int normal = 2131886107;
    /**
     * Blank final assigned in the static block, like enterpriseAgentVersion. The same limits on
     * case labels and inlining apply.
     */
    public static final int not_supported;
    public static final int numbers = 2131886572;
    /**
     * ok and ok_button are different fields with different values.
     */
    public static final int ok = 2131886477;
    public static final int ok_button = 2131886378;
    /**
     * Another blank final assigned in the static block.
     */
    public static final int onSettingsButtonClick;
    public static final int orgEditText = 2131886694;
    public static final int parallax = 2131886132;
    public static final int parentPanel = 2131886185;
    public static final int phoneEditText = 2131886698;
    public static final int pin = 2131886133;
    public static final int preferencegroup = 2131886439;
    public static final int prevPage = 2131886514;
    public static final int progressBar1 = 2131886249;
    public static final int progressSummary = 2131886692;
    public static final int progressTitle = 2131886691;
    public static final int progress_circular = 2131886092;
    public static final int progress_horizontal = 2131886093;
    public static final int qrCode = 2131886418;
    public static final int radio = 2131886198;
    /**
     * The radio_ unit entries are not evenly spaced. radio_seconds and radio_minutes are
     * 2131886544 and 2131886545, but radio_hours is 2131886604, so a unit's value cannot be
     * computed from its neighbour's.
     */
    public static final int radio_BLUETOOTH = 2131886444;
    public static final int radio_GUID = 2131886445;
    public static final int radio_IMEI = 2131886441;
    public static final int radio_IMSI = 2131886442;
    public static final int radio_NONE = 2131886440;
    public static final int radio_WIFI = 2131886443;
    public static final int radio_cloud = 2131886375;
    public static final int radio_cloud_text = 2131886376;
    public static final int radio_file = 2131886372;
    public static final int radio_file_text = 2131886373;
    public static final int radio_hours = 2131886604;
    public static final int radio_kilometers = 2131886492;
    public static final int radio_miles = 2131886491;
    public static final int radio_minutes = 2131886545;
    public static final int radio_seconds = 2131886544;
    public static final int restartType = 2131886745;
    public static final int right = 2131886123;
    public static final int samsung_product_text = 2131886481;
    public static final int samsung_product_view = 2131886480;
    public static final int scheduledRebootTime = 2131886743;
    public static final int scheduledRestartStartTime = 2131886749;
    public static final int scheduledRestartTypeDays = 2131886747;
    public static final int scheduledRestartTypeTime = 2131886746;
    public static final int screen = 2131886168;
    public static final int screensaver_imageview = 2131886751;
    public static final int screensaver_webview = 2131886750;
    public static final int screenshot = 2131886467;
    public static final int scroll = 2131886119;
    /**
     * scrollView and scrollview differ only in case and hold different values, 2131886190 and
     * 2131886575.
     */
    public static final int scrollView = 2131886190;
    public static final int scrollable = 2131886165;
    public static final int scrollview = 2131886575;
    /**
     * The search_ entries are individual constants, and their values are not consecutive in list
     * order. search_close_btn, 2131886214, comes before search_edit_frame, 2131886210.
     */
    public static final int search_badge = 2131886208;
    public static final int search_bar = 2131886207;
    public static final int search_button = 2131886209;
    public static final int search_close_btn = 2131886214;
    public static final int search_edit_frame = 2131886210;
    public static final int search_go_btn = 2131886216;
    public static final int search_mag_icon = 2131886211;
    public static final int search_plate = 2131886212;
    public static final int search_src_text = 2131886213;
    public static final int search_voice_btn = 2131886217;
    public static final int select_dialog_listview = 2131886218;
    public static final int send = 2131886574;
    public static final int setScheduledReboot = 2131886744;
    public static final int shortcut = 2131886197;
    public static final int showCustom = 2131886112;
    public static final int showHome = 2131886113;
    public static final int showTitle = 2131886114;
    public static final int singlebtnlayout = 2131886829;
    public static final int snackbar_action = 2131886580;
    public static final int snackbar_text = 2131886579;
    public static final int space = 2131886571;
    public static final int split_action_bar = 2131886095;
    public static final int src_atop = 2131886169;
    public static final int src_in = 2131886170;
    public static final int src_over = 2131886171;
    public static final int standard = 2131886157;
    public static final int start = 2131886145;
    public static final int startLollipop = 2131886748;
    public static final int status_bar_latest_event_content = 2131886644;
    public static final int submit_area = 2131886215;
    public static final int submitbutton = 2131886780;
    public static final int subscriber_title = 2131886770;
    public static final int summary = 2131886686;
    public static final int surefox_direct_download = 2131886560;
    public static final int surefox_direct_download_center = 2131886559;
    public static final int surefox_google_play = 2131886558;
    public static final int suremdm = 2131886554;
    public static final int suremdm_ad = 2131886553;
    public static final int suremdm_download = 2131886556;
    public static final int suremdm_download_center = 2131886555;
    public static final int tabMode = 2131886108;
    public static final int terms_and_conditions_link = 2131886232;
    public static final int text = 2131886652;
    public static final int text1 = 2131886396;
    public static final int text2 = 2131886650;
    public static final int textSpacerNoButtons = 2131886191;
    /**
     * textView1 to textView4 and Textview are separate fields. Their numeric suffixes follow
     * neither their values nor any order among them.
     */
    public static final int textView1 = 2131886405;
    public static final int textView2 = 2131886695;
    public static final int textView3 = 2131886693;
    public static final int textView4 = 2131886697;
    public static final int text_timeout = 2131886758;
    public static final int textedit = 2131886568;
    public static final int thresholdCancelbutton = 2131886495;
    public static final int thresholdOkBtn = 2131886494;
    public static final int time = 2131886648;
    public static final int timePicker = 2131886804;
    public static final int timeTextView = 2131886807;
    public static final int timeout_info = 2131886759;
    public static final int timer_text = 2131886740;
    public static final int title = 2131886184;
    public static final int title_nix = 2131886552;
    public static final int title_template = 2131886187;
    public static final int top = 2131886124;
    public static final int topPanel = 2131886186;
    public static final int topbuttons = 2131886570;
    public static final int unitSelector = 2131886543;
    public static final int up = 2131886096;
    public static final int useLogo = 2131886115;
    /**
     * The last of the four blank finals assigned in the static block.
     */
    public static final int version;
    public static final int view_offset_helper = 2131886097;
    public static final int warning = 2131886230;
    public static final int wide = 2131886158;
    public static final int widget_frame = 2131886687;
    public static final int withText = 2131886155;
    public static final int wrap_content = 2131886166;
    /**
     * The zxing_ entries are ordinary compile-time constants like the rest, and some of their
     * values sit far from each other, for example 2131886099 and 2131886899.
     */
    public static final int zxing_back_button = 2131886099;
    public static final int zxing_barcode_scanner = 2131886899;
    public static final int zxing_barcode_surface = 2131886896;
    public static final int zxing_camera_error = 2131886100;
    public static final int zxing_decode = 2131886101;
    public static final int zxing_decode_failed = 2131886102;
    public static final int zxing_decode_succeeded = 2131886103;
    public static final int zxing_possible_result_points = 2131886104;
    public static final int zxing_prewiew_size_ready = 2131886105;
    public static final int zxing_status_view = 2131886898;
    public static final int zxing_viewfinder_view = 2131886897;

    static {
        // Runs once, when the class is initialized. Reading one of these four fields triggers that
        // initialization, while reading an inlined constant does not. Each blank final gets its
        // value here, and leaving one out would fail compilation.
        enterpriseAgentVersion = 2131886246;
        not_supported = 2131886242;
        onSettingsButtonClick = 2131886243;
        version = 2131886245;
    }
}
