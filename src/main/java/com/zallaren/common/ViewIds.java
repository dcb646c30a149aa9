/*
 * Holds a flat table of named int identifiers, one public static final field per name, with no
 * methods and no behaviour beyond class initialization. Fields declared with a literal are
 * compile-time constants, so javac copies their values into every class that reads them. The rest
 * are blank finals filled in by the static block, so callers fetch them at run time, and the first
 * such read initializes the class. Declarations and static-block assignments both follow the ASCII
 * order of the field names: upper-case names come first and '_' sorts before lower-case letters.
 */
package com.zallaren.common;

/**
 * Contains a central repository for ALL view IDs.
 *
 */
public final class ViewIds
{
    /**
     * Blank final whose value comes from the first line of the static block. A read such as
     * ViewIds.CancelButton compiles to a field load, so changing the number there only requires
     * recompiling this class.
     */
    public static final int CancelButton;
    /**
     * Compile-time constant. A caller writing ViewIds.ImageView gets 2131886496 copied into its
     * own bytecode and does not even load this class, so editing the literal has no effect on
     * callers until they are recompiled.
     */
    public static final int ImageView = 2131886496;
    public static final int Relative = 2131886566;
    public static final int Textview = 2131886497;
    public static final int UserPermissionTextView;
    /**
     * The two styles sit side by side with no pattern in the names. accept and accept_download
     * carry literals, while accept_eula and its variants below are blank and set in the static
     * block, so check each declaration before relying on either behaviour.
     */
    public static final int accept = 2131886233;
    public static final int accept_download = 2131886231;
    /**
     * Declaring a blank final without a matching assignment in the static block fails compilation,
     * and so does assigning it twice, so every blank field must appear in that block exactly once.
     */
    public static final int accept_eula;
    public static final int accept_eula_double;
    public static final int accept_eula_single;
    public static final int acceptbutton;
    /**
     * Ordering is by character code: '0' (48) precedes '_' (95), so action0 comes before
     * action_bar, which precedes the longer action_bar_ names because a prefix sorts first.
     */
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
    public static final int activity_chooser_view_content = 2131886178;
    public static final int activity_title;
    public static final int adjust_height = 2131886149;
    public static final int adjust_width = 2131886150;
    public static final int alertTitle = 2131886188;
    public static final int all = 2131886120;
    public static final int alreadyboughtTextView;
    public static final int always = 2131886151;
    public static final int auto = 2131886159;
    /**
     * The four b_ fields are blank finals assigned as a run in the static block, in the same order
     * as here; keeping the two lists aligned makes a missing or duplicated assignment easy to
     * spot.
     */
    public static final int b_allowthistime;
    public static final int b_allowtillreboot;
    public static final int b_denythistime;
    public static final int b_denytillreboot;
    public static final int back;
    public static final int backbutton;
    public static final int backspace;
    public static final int beginning = 2131886147;
    public static final int blockLoginTime;
    public static final int blockLoginTimeCancel;
    public static final int blockLoginTimeOk;
    public static final int bottom = 2131886121;
    public static final int btnTimeoutCancel;
    public static final int btnTimeoutOk;
    public static final int buttonLayout = 2131886735;
    public static final int buttonPanel = 2131886194;
    public static final int buyNowButton;
    /**
     * Because cancel is not a constant expression, the compiler rejects it as a switch case label
     * but accepts cancel_action there. An equality test such as id == ViewIds.cancel works with
     * either kind.
     */
    public static final int cancel;
    public static final int cancel_action = 2131886643;
    public static final int cancel_button;
    public static final int capital;
    public static final int center = 2131886130;
    public static final int centerCrop = 2131886172;
    public static final int center_horizontal = 2131886137;
    public static final int center_vertical = 2131886138;
    public static final int checkbox = 2131886196;
    public static final int chronometer = 2131886649;
    public static final int clearHistoryText;
    public static final int clip_horizontal = 2131886139;
    public static final int clip_vertical = 2131886140;
    public static final int close;
    public static final int closeButton;
    public static final int cloudAccessSummary;
    public static final int cloudAccessTitle;
    public static final int cloudActionButton;
    /**
     * cloudActionButtonQrCode and cloudActionButtonQrGen are constants even though
     * cloudActionButton, which sorts just before them, is blank; a shared prefix does not imply a
     * shared initialization style.
     */
    public static final int cloudActionButtonQrCode = 2131886509;
    public static final int cloudActionButtonQrGen = 2131886510;
    public static final int cloudIcon;
    public static final int cloudTextView;
    public static final int cloud_browse;
    public static final int collapseActionView = 2131886152;
    public static final int contentPanel = 2131886189;
    public static final int copyCloudid;
    public static final int country = 2131886778;
    public static final int countryspinner;
    public static final int custom = 2131886193;
    public static final int customPanel = 2131886192;
    public static final int dark = 2131886160;
    public static final int decline_eula;
    public static final int decline_eula_double;
    public static final int decor_content_parent = 2131886202;
    public static final int default_activity_button = 2131886181;
    public static final int dialog = 2131886162;
    public static final int dialogSummary;
    public static final int dialogTitle;
    public static final int dialog_edittext;
    public static final int dialog_edittext1;
    public static final int dialog_message;
    public static final int dialog_title;
    /**
     * direct_download precedes directory_list because after the common 'direct' the '_' (95) sorts
     * below 'o' (111). The same rule places expand_activities_button before expanded_menu.
     */
    public static final int direct_download = 2131886483;
    public static final int directory_list;
    public static final int disableHome = 2131886109;
    public static final int disclaimerTextViewId;
    public static final int dismiss_overlay_button = 2131886479;
    public static final int dismiss_overlay_explain = 2131886478;
    public static final int dontInstall;
    public static final int doublebtnlayout;
    public static final int downloadInstall;
    public static final int driverSafetyTextView;
    public static final int driverSafetyThresholdValue;
    public static final int driverSafety_unitSelector;
    public static final int dropdown = 2131886163;
    public static final int editTextCloudID;
    public static final int edit_query = 2131886206;
    public static final int emailEditText;
    public static final int enableScheduledReboot;
    public static final int end = 2131886141;
    public static final int end_padder = 2131886653;
    public static final int enterAlways = 2131886116;
    public static final int enterAlwaysCollapsed = 2131886117;
    public static final int etbox = 2131886567;
    public static final int exitUntilCollapsed = 2131886118;
    public static final int expand_activities_button = 2131886179;
    public static final int expanded_menu = 2131886195;
    /**
     * file_select_icon1, filebrowse, filepathlayout and filepathlayout1 are blank, while fill and
     * fitCenter just after them are constants. One caller can therefore mix inlined values with
     * values read at run time.
     */
    public static final int file_select_icon1;
    public static final int filebrowse;
    public static final int filepathlayout;
    public static final int filepathlayout1;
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
    public static final int historyGridLayout;
    /**
     * historyLayout and historyLayoutInner are inlined into callers, but historyGridLayout and
     * historyTextView are read at run time. Renumbering the group therefore needs both this class
     * and its callers recompiled to stay consistent.
     */
    public static final int historyLayout = 2131886419;
    public static final int historyLayoutInner = 2131886507;
    public static final int historyTextView;
    public static final int home = 2131886089;
    public static final int homeAsUp = 2131886110;
    public static final int icon;
    public static final int icon_frame = 2131886685;
    public static final int icon_only = 2131886156;
    public static final int idleTimeoutValue;
    public static final int ifRoom = 2131886153;
    public static final int image = 2131886180;
    public static final int imageView1 = 2131886557;
    public static final int image_frame;
    public static final int importExportTextView;
    /**
     * importExportTextViewSubtitle has a literal while importExportTextView, one line above, is
     * blank. A caller comparing them sees its own inlined number for one and the current field
     * value for the other.
     */
    public static final int importExportTextViewSubtitle = 2131886506;
    public static final int info = 2131886421;
    public static final int infotext = 2131886466;
    public static final int input_email;
    public static final int input_name;
    public static final int input_number;
    public static final int inputemail_text;
    public static final int inputname_text;
    public static final int inputnumber_text;
    /**
     * instruction_txt sorts before instructions_frame because '_' (95) is below 's' (115) in the
     * character codes used for ordering.
     */
    public static final int instruction_txt;
    public static final int instructions_frame = 2131886564;
    public static final int keyboard;
    public static final int lastlogCloudId;
    public static final int layout_root = 2131886416;
    public static final int left = 2131886122;
    public static final int light = 2131886161;
    public static final int line1 = 2131886647;
    public static final int line3 = 2131886651;
    public static final int listCloud;
    public static final int listMode = 2131886106;
    public static final int listTitle;
    public static final int list_item = 2131886182;
    public static final int loading_screen = 2131886371;
    public static final int mainLayout;
    public static final int main_done_button;
    public static final int main_search_back_button;
    public static final int main_search_view;
    public static final int market = 2131886482;
    public static final int media_actions = 2131886645;
    public static final int message = 2131886504;
    public static final int middle = 2131886148;
    public static final int mini = 2131886146;
    public static final int multiply = 2131886167;
    public static final int myEditTextView;
    public static final int never = 2131886154;
    public static final int nextPage;
    public static final int no_thanks = 2131886484;
    public static final int none = 2131886111;
    public static final int normal = 2131886107;
    public static final int numbers;
    /**
     * ok and ok_button are both blank finals. The first read of either from another class
     * initializes ViewIds, which runs the static block once and then yields 2131886477 or
     * 2131886378 respectively.
     */
    public static final int ok;
    public static final int ok_button;
    public static final int orgEditText;
    public static final int parallax = 2131886132;
    public static final int parentPanel = 2131886185;
    public static final int phoneEditText;
    public static final int pin = 2131886133;
    public static final int preferencegroup;
    public static final int prevPage;
    public static final int progressBar1 = 2131886249;
    public static final int progressSummary;
    public static final int progressTitle;
    public static final int progress_circular = 2131886092;
    public static final int progress_horizontal = 2131886093;
    public static final int qrCode;
    public static final int radio = 2131886198;
    /**
     * Upper-case letters have lower codes than lower-case ones, so radio_BLUETOOTH through
     * radio_WIFI precede radio_cloud. The whole radio_ run is blank and assigned in the static
     * block in this same order.
     */
    public static final int radio_BLUETOOTH;
    public static final int radio_GUID;
    public static final int radio_IMEI;
    public static final int radio_IMSI;
    public static final int radio_NONE;
    public static final int radio_WIFI;
    public static final int radio_cloud;
    public static final int radio_cloud_text;
    public static final int radio_file;
    public static final int radio_file_text;
    public static final int radio_hours;
    public static final int radio_kilometers;
    public static final int radio_miles;
    public static final int radio_minutes;
    public static final int radio_seconds;
    public static final int restartType;
    public static final int right = 2131886123;
    public static final int samsung_product_text;
    public static final int samsung_product_view = 2131886480;
    public static final int scheduledRebootTime;
    public static final int scheduledRestartStartTime;
    public static final int scheduledRestartTypeDays;
    public static final int scheduledRestartTypeTime;
    public static final int screen = 2131886168;
    public static final int screensaver_imageview;
    public static final int screensaver_webview;
    public static final int screenshot = 2131886467;
    /**
     * scroll is blank, while scrollView, scrollable and scrollview after it are constants. The
     * capital 'V' (86) places scrollView ahead of scrollable and scrollview.
     */
    public static final int scroll;
    public static final int scrollView = 2131886190;
    public static final int scrollable = 2131886165;
    public static final int scrollview = 2131886575;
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
    public static final int send;
    public static final int setScheduledReboot;
    public static final int shortcut = 2131886197;
    public static final int showCustom = 2131886112;
    public static final int showHome = 2131886113;
    public static final int showTitle = 2131886114;
    public static final int singlebtnlayout;
    public static final int snackbar_action = 2131886580;
    public static final int snackbar_text = 2131886579;
    public static final int space;
    public static final int split_action_bar = 2131886095;
    public static final int src_atop = 2131886169;
    public static final int src_in = 2131886170;
    public static final int src_over = 2131886171;
    public static final int standard = 2131886157;
    /**
     * start and startLollipop are blank, whereas standard just above and end elsewhere carry
     * literals, so only the latter two can serve as switch case labels.
     */
    public static final int start;
    public static final int startLollipop;
    public static final int status_bar_latest_event_content = 2131886644;
    public static final int submit_area = 2131886215;
    public static final int submitbutton;
    public static final int subscriber_title;
    public static final int summary;
    public static final int surefox_direct_download;
    public static final int surefox_direct_download_center;
    public static final int surefox_google_play;
    public static final int suremdm;
    public static final int suremdm_ad;
    public static final int suremdm_download;
    public static final int suremdm_download_center;
    public static final int tabMode = 2131886108;
    public static final int terms_and_conditions_link = 2131886232;
    public static final int text = 2131886652;
    public static final int text1 = 2131886396;
    public static final int text2 = 2131886650;
    public static final int textSpacerNoButtons = 2131886191;
    public static final int textView1 = 2131886405;
    public static final int textView2 = 2131886695;
    public static final int textView3 = 2131886693;
    public static final int textView4 = 2131886697;
    /**
     * text_timeout follows textView1 to textView4 because 'V' (86) sorts below '_' (95), and
     * textedit follows it because '_' sorts below 'e' (101).
     */
    public static final int text_timeout;
    public static final int textedit;
    public static final int thresholdCancelbutton;
    public static final int thresholdOkBtn;
    public static final int time = 2131886648;
    public static final int timePicker;
    public static final int timeTextView;
    public static final int timeout_info;
    public static final int timer_text;
    public static final int title;
    public static final int title_nix;
    public static final int title_template = 2131886187;
    public static final int top = 2131886124;
    public static final int topPanel = 2131886186;
    public static final int topbuttons = 2131886570;
    public static final int unitSelector;
    public static final int up = 2131886096;
    public static final int useLogo = 2131886115;
    public static final int view_offset_helper = 2131886097;
    public static final int warning;
    public static final int wide = 2131886158;
    public static final int widget_frame = 2131886687;
    public static final int withText = 2131886155;
    public static final int wrap_content = 2131886166;
    /**
     * The zxing_ fields through the end of the declarations all carry literals, so every caller
     * holds its own copy of these numbers. Altering one here without rebuilding callers leaves
     * them using the old value.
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

    // Assigned at class initialization so these values are not inlined as compile-time constants.
    static {
        // Each line here sets one blank final from the declarations above, in the same order.
        // Every right-hand side is a literal and none reads another field, so reordering these
        // lines changes no resulting value.
        CancelButton = 2131886260;
        UserPermissionTextView = 2131886734;
        accept_eula = 2131886227;
        accept_eula_double = 2131886832;
        accept_eula_single = 2131886830;
        acceptbutton = 2131886261;
        activity_title = 2131886262;
        alreadyboughtTextView = 2131886701;
        b_allowthistime = 2131886736;
        b_allowtillreboot = 2131886737;
        b_denythistime = 2131886738;
        b_denytillreboot = 2131886739;
        back = 2131886468;
        backbutton = 2131886551;
        backspace = 2131886569;
        // Assignment order does not follow numeric order: blockLoginTimeCancel receives 2131886607
        // and blockLoginTimeOk receives 2131886606, yet Cancel is listed first because only the
        // names are sorted.
        blockLoginTime = 2131886605;
        blockLoginTimeCancel = 2131886607;
        blockLoginTimeOk = 2131886606;
        btnTimeoutCancel = 2131886548;
        btnTimeoutOk = 2131886547;
        buyNowButton = 2131886699;
        cancel = 2131886234;
        cancel_button = 2131886379;
        capital = 2131886573;
        clearHistoryText = 2131886512;
        close = 2131886771;
        closeButton = 2131886700;
        cloudAccessSummary = 2131886415;
        cloudAccessTitle = 2131886414;
        cloudActionButton = 2131886508;
        cloudIcon = 2131886413;
        cloudTextView = 2131886417;
        cloud_browse = 2131886377;
        copyCloudid = 2131886520;
        countryspinner = 2131886779;
        decline_eula = 2131886226;
        decline_eula_double = 2131886831;
        dialogSummary = 2131886519;
        dialogTitle = 2131886518;
        dialog_edittext = 2131886222;
        dialog_edittext1 = 2131886224;
        dialog_message = 2131886220;
        dialog_title = 2131886219;
        directory_list = 2131886340;
        disclaimerTextViewId = 2131886521;
        dontInstall = 2131886549;
        doublebtnlayout = 2131886741;
        downloadInstall = 2131886550;
        driverSafetyTextView = 2131886489;
        driverSafetyThresholdValue = 2131886493;
        driverSafety_unitSelector = 2131886490;
        editTextCloudID = 2131886411;
        emailEditText = 2131886696;
        enableScheduledReboot = 2131886742;
        file_select_icon1 = 2131886225;
        filebrowse = 2131886374;
        filepathlayout = 2131886221;
        filepathlayout1 = 2131886223;
        historyGridLayout = 2131886513;
        historyTextView = 2131886511;
        icon = 2131886183;
        idleTimeoutValue = 2131886546;
        image_frame = 2131886563;
        importExportTextView = 2131886505;
        // input_email, input_name and input_number are assigned before inputemail_text and its
        // siblings, because '_' (95) sorts below the lower-case letters that follow 'input' in
        // those names.
        input_email = 2131886774;
        input_name = 2131886772;
        input_number = 2131886776;
        inputemail_text = 2131886775;
        inputname_text = 2131886773;
        inputnumber_text = 2131886777;
        instruction_txt = 2131886565;
        keyboard = 2131886675;
        lastlogCloudId = 2131886522;
        listCloud = 2131886517;
        listTitle = 2131886516;
        mainLayout = 2131886562;
        main_done_button = 2131886806;
        main_search_back_button = 2131886637;
        main_search_view = 2131886638;
        myEditTextView = 2131886781;
        nextPage = 2131886515;
        numbers = 2131886572;
        ok = 2131886477;
        ok_button = 2131886378;
        orgEditText = 2131886694;
        phoneEditText = 2131886698;
        preferencegroup = 2131886439;
        prevPage = 2131886514;
        progressSummary = 2131886692;
        progressTitle = 2131886691;
        qrCode = 2131886418;
        // The radio_ assignments keep the declaration order even though their numbers do not rise
        // with it; for example, radio_BLUETOOTH gets 2131886444 and comes before radio_IMEI with
        // 2131886441.
        radio_BLUETOOTH = 2131886444;
        radio_GUID = 2131886445;
        radio_IMEI = 2131886441;
        radio_IMSI = 2131886442;
        radio_NONE = 2131886440;
        radio_WIFI = 2131886443;
        radio_cloud = 2131886375;
        radio_cloud_text = 2131886376;
        radio_file = 2131886372;
        radio_file_text = 2131886373;
        radio_hours = 2131886604;
        radio_kilometers = 2131886492;
        radio_miles = 2131886491;
        radio_minutes = 2131886545;
        radio_seconds = 2131886544;
        restartType = 2131886745;
        samsung_product_text = 2131886481;
        scheduledRebootTime = 2131886743;
        scheduledRestartStartTime = 2131886749;
        scheduledRestartTypeDays = 2131886747;
        scheduledRestartTypeTime = 2131886746;
        screensaver_imageview = 2131886751;
        screensaver_webview = 2131886750;
        // scroll sorts after screensaver_webview because 'e' (101) precedes 'o' (111) at the
        // fourth character, which matches its position among the declarations.
        scroll = 2131886119;
        send = 2131886574;
        setScheduledReboot = 2131886744;
        singlebtnlayout = 2131886829;
        space = 2131886571;
        start = 2131886145;
        startLollipop = 2131886748;
        submitbutton = 2131886780;
        subscriber_title = 2131886770;
        summary = 2131886686;
        surefox_direct_download = 2131886560;
        surefox_direct_download_center = 2131886559;
        surefox_google_play = 2131886558;
        suremdm = 2131886554;
        suremdm_ad = 2131886553;
        suremdm_download = 2131886556;
        suremdm_download_center = 2131886555;
        text_timeout = 2131886758;
        textedit = 2131886568;
        thresholdCancelbutton = 2131886495;
        thresholdOkBtn = 2131886494;
        timePicker = 2131886804;
        timeTextView = 2131886807;
        timeout_info = 2131886759;
        timer_text = 2131886740;
        title = 2131886184;
        title_nix = 2131886552;
        unitSelector = 2131886543;
        // warning is the last assignment. Once the static block completes, the class is
        // initialized, and later reads of any blank field return these values without running the
        // block again.
        warning = 2131886230;
    }
}
