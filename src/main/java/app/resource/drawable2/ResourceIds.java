/*
 * Holds a flat table of named int ids in one final class that has no methods and no state besides
 * static final fields. Most fields take their value from a constant initializer, so they are
 * compile-time constants that the Java compiler copies into every class that reads them. A smaller
 * set is declared without a value and filled in by the static block at the end, so reads of those
 * go through the field at run time. The values run from 2131230720 for ALT to 2131232285 for
 * zero_corner_chip, with numbers skipped along the way.
 */
package app.resource.drawable2;

/**
 * Marked final and holding only public static fields, so callers read each id as ResourceIds.name
 * and never need an instance or a subclass; the class has no behaviour to override.
 */
public final class ResourceIds {
    /**
     * Neighbouring fields are not always one apart: ALT and BOTTOM_END hold 2131230720 and
     * 2131230721, but the numbering skips values further down, so no id should be computed by
     * adding an offset to another one.
     */
    public static final int ALT = 2131230720;
    public static final int BOTTOM_END = 2131230721;

    public static final int BOTTOM_START = 2131230722;

    /**
     * The four BaseQuickAdapter_ fields hold 2131230723 through 2131230726 in a row; the names
     * keep their mixed case and underscores exactly, and Java matches field names
     * case-sensitively.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131230723;

    public static final int BaseQuickAdapter_dragging_support = 2131230724;

    public static final int BaseQuickAdapter_swiping_support = 2131230725;

    public static final int BaseQuickAdapter_viewholder_support = 2131230726;

    public static final int CTRL = 2131230727;

    public static final int FUNCTION = 2131230728;

    /**
     * FixedBehind (2131230729) and FixedFront (2131230730) are separate ids; a caller testing for
     * one will not match the other even though the values differ by only one.
     */
    public static final int FixedBehind = 2131230729;

    public static final int FixedFront = 2131230730;

    public static final int META = 2131230731;

    public static final int MatchLayout = 2131230732;

    public static final int NO_DEBUG = 2131230733;

    public static final int SHIFT = 2131230734;

    public static final int SHOW_ALL = 2131230735;

    public static final int SHOW_PATH = 2131230736;

    public static final int SHOW_PROGRESS = 2131230737;

    public static final int SYM = 2131230738;

    /**
     * Scale (2131230739) and the lower-case scale further down (2131231583) are two distinct
     * fields with distinct values, since Java names are case-sensitive; using the wrong one
     * compiles without error and just yields the other number.
     */
    public static final int Scale = 2131230739;

    public static final int TOP_END = 2131230740;

    public static final int TOP_START = 2131230741;

    /**
     * Translate holds 2131230742; there is no lower-case twin here, unlike Scale and scale, so the
     * capital letter is the only spelling that compiles.
     */
    public static final int Translate = 2131230742;

    public static final int accelerate = 2131230743;

    public static final int accessibility_action_clickable_span = 2131230744;

    /**
     * The accessibility_custom_action_ fields are ordered by name as text, not by their number
     * suffix, so adding N to the value of _0 does not give action N: 2131230745 + 2 = 2131230747,
     * which is _10, not _2.
     */
    public static final int accessibility_custom_action_0 = 2131230745;

    public static final int accessibility_custom_action_1 = 2131230746;

    /**
     * _10 follows _1 directly: _1 is 2131230746 and _10 is 2131230747, because the suffix "10"
     * sorts before "2" as text.
     */
    public static final int accessibility_custom_action_10 = 2131230747;

    public static final int accessibility_custom_action_11 = 2131230748;

    public static final int accessibility_custom_action_12 = 2131230749;

    public static final int accessibility_custom_action_13 = 2131230750;

    public static final int accessibility_custom_action_14 = 2131230751;

    public static final int accessibility_custom_action_15 = 2131230752;

    public static final int accessibility_custom_action_16 = 2131230753;

    public static final int accessibility_custom_action_17 = 2131230754;

    public static final int accessibility_custom_action_18 = 2131230755;

    public static final int accessibility_custom_action_19 = 2131230756;

    /**
     * _2 comes only after _19, at 2131230757; code that needs action 2 must name this field rather
     * than derive it from _0 or _1.
     */
    public static final int accessibility_custom_action_2 = 2131230757;

    public static final int accessibility_custom_action_20 = 2131230758;

    public static final int accessibility_custom_action_21 = 2131230759;

    public static final int accessibility_custom_action_22 = 2131230760;

    public static final int accessibility_custom_action_23 = 2131230761;

    public static final int accessibility_custom_action_24 = 2131230762;

    public static final int accessibility_custom_action_25 = 2131230763;

    public static final int accessibility_custom_action_26 = 2131230764;

    public static final int accessibility_custom_action_27 = 2131230765;

    public static final int accessibility_custom_action_28 = 2131230766;

    public static final int accessibility_custom_action_29 = 2131230767;

    public static final int accessibility_custom_action_3 = 2131230768;

    public static final int accessibility_custom_action_30 = 2131230769;

    public static final int accessibility_custom_action_31 = 2131230770;

    public static final int accessibility_custom_action_4 = 2131230771;

    public static final int accessibility_custom_action_5 = 2131230772;

    public static final int accessibility_custom_action_6 = 2131230773;

    public static final int accessibility_custom_action_7 = 2131230774;

    public static final int accessibility_custom_action_8 = 2131230775;

    /**
     * _9 closes the block at 2131230776, so the 32 fields from _0 to _31 fill every value from
     * 2131230745 to 2131230776 (2131230776 - 2131230745 + 1 = 32) with no gaps, though not in
     * suffix order.
     */
    public static final int accessibility_custom_action_9 = 2131230776;

    /**
     * action (2131230777) and actions (2131230795) differ by one letter but are unrelated values
     * eighteen apart; a typo between them still compiles.
     */
    public static final int action = 2131230777;

    public static final int action_bar = 2131230778;

    public static final int action_bar_activity_content = 2131230779;

    public static final int action_bar_container = 2131230780;

    public static final int action_bar_root = 2131230781;

    public static final int action_bar_spinner = 2131230782;

    public static final int action_bar_subtitle = 2131230783;

    public static final int action_bar_title = 2131230784;

    public static final int action_container = 2131230785;

    public static final int action_context_bar = 2131230786;

    public static final int action_divider = 2131230787;

    public static final int action_image = 2131230788;

    public static final int action_menu_divider = 2131230789;

    public static final int action_menu_presenter = 2131230790;

    public static final int action_mode_bar = 2131230791;

    public static final int action_mode_bar_stub = 2131230792;

    public static final int action_mode_close_button = 2131230793;

    public static final int action_text = 2131230794;

    public static final int actions = 2131230795;

    public static final int activity_chooser_view_content = 2131230796;

    public static final int add = 2131230797;

    public static final int album_button = 2131230798;

    public static final int alertTitle = 2131230799;

    /**
     * aligned holds 2131230800 and always holds 2131230803, so no field here takes 2131230801 or
     * 2131230802; a lookup that walks values one by one will hit numbers with no name.
     */
    public static final int aligned = 2131230800;

    public static final int always = 2131230803;

    /**
     * Another skip: always is 2131230803 and animateToEnd is 2131230805, leaving 2131230804
     * without a field here.
     */
    public static final int animateToEnd = 2131230805;

    public static final int animateToStart = 2131230806;

    /**
     * appsize_textview holds 2131230816, ten above animateToStart at 2131230806, one of the wider
     * jumps in this table.
     */
    public static final int appsize_textview = 2131230816;

    public static final int arrows = 2131230817;

    public static final int asConfigured = 2131230818;

    public static final int async = 2131230819;

    public static final int auto = 2131230820;

    public static final int autoComplete = 2131230821;

    public static final int autoCompleteToEnd = 2131230822;

    public static final int autoCompleteToStart = 2131230823;

    public static final int avd_background_main = 2131230824;

    /**
     * The four avd_dotV fields run 2131230825 to 2131230828 in suffix order, so here the suffix
     * and the value rise together; the same does not hold for the accessibility_custom_action_
     * fields.
     */
    public static final int avd_dotV0 = 2131230825;

    public static final int avd_dotV1 = 2131230826;

    public static final int avd_dotV2 = 2131230827;

    public static final int avd_dotV3 = 2131230828;

    /**
     * avd_faceStar0 to avd_faceStar3 hold 2131230829 to 2131230832, and the avd_faceWord fields
     * continue straight on from 2131230833 to 2131230836.
     */
    public static final int avd_faceStar0 = 2131230829;

    public static final int avd_faceStar1 = 2131230830;

    public static final int avd_faceStar2 = 2131230831;

    public static final int avd_faceStar3 = 2131230832;

    public static final int avd_faceWord0 = 2131230833;

    public static final int avd_faceWord1 = 2131230834;

    public static final int avd_faceWord2 = 2131230835;

    public static final int avd_faceWord3 = 2131230836;

    public static final int avd_face_command = 2131230837;

    public static final int avd_loadingLogoIv = 2131230838;

    public static final int avd_previewLayout = 2131230839;

    public static final int avd_reading_gif = 2131230840;

    public static final int avd_ready_text = 2131230841;

    public static final int avd_ready_text_changed = 2131230842;

    public static final int avd_tipHeight = 2131230843;

    public static final int avd_unReadWord = 2131230844;

    public static final int back = 2131230845;

    public static final int back_btn = 2131230846;

    public static final int bannerContainer = 2131230848;

    public static final int bannerDefaultImage = 2131230849;

    public static final int bannerTitle = 2131230850;

    public static final int bannerViewPager = 2131230851;

    public static final int barrier = 2131230852;

    public static final int baseline = 2131230853;

    public static final int beginning = 2131230854;

    public static final int bidirectional = 2131230855;

    public static final int big_pic = 2131230856;

    public static final int blocking = 2131230857;

    public static final int bottom = 2131230858;

    public static final int bottomLine = 2131230859;

    public static final int bottomV = 2131230860;

    public static final int bottom_line = 2131230861;

    public static final int bounce = 2131230862;

    /**
     * btnCancel (2131230865) and btn_cancel (2131230870) are different fields with different
     * values; the two naming styles in this class never alias each other.
     */
    public static final int btnCancel = 2131230865;

    public static final int btnCheck = 2131230866;

    public static final int btnOk = 2131230867;

    public static final int btnPhotograph = 2131230868;

    public static final int btnSubmit = 2131230869;

    public static final int btn_cancel = 2131230870;

    public static final int btn_commit = 2131230871;

    public static final int buttonLayout = 2131230873;

    public static final int buttonPanel = 2131230874;

    public static final int cameraView = 2131230875;

    public static final int camera_view = 2131230876;

    public static final int cancel_button = 2131230877;

    public static final int cancel_imageview = 2131230878;

    public static final int capture_layout = 2131230879;

    /**
     * Declared blank and given 2131230882 in the static block, so it is not a constant expression:
     * it cannot serve as a switch case label, and each read fetches the field at run time rather
     * than an inlined number.
     */
    public static final int cbNumberCooperation;

    /**
     * cb_original is a constant at 2131230883, one above cbNumberCooperation, which gets its
     * 2131230882 from the static block; neighbouring values do not share the same kind of
     * initializer.
     */
    public static final int cb_original = 2131230883;

    /**
     * The seven cb_select_ fields are all blank finals; the static block gives cb_select_car
     * 2131230885 and then cb_select_end through cb_select_start 2131230887 to 2131230892, so car
     * and end are two apart.
     */
    public static final int cb_select_car;

    public static final int cb_select_end;

    public static final int cb_select_more;

    public static final int cb_select_name;

    public static final int cb_select_phone;

    public static final int cb_select_site;

    public static final int cb_select_start;

    /**
     * center, centerCrop and centerInside hold 2131230893, 2131230894 and 2131230895 as constants
     * the compiler inlines into callers.
     */
    public static final int center = 2131230893;

    public static final int centerCrop = 2131230894;

    public static final int centerInside = 2131230895;

    /**
     * center_crop (2131230896) is not the same id as centerCrop (2131230894); code that sets one
     * and compares with the other will not match.
     */
    public static final int center_crop = 2131230896;

    /**
     * center_inside holds 2131230898 while centerInside holds 2131230895, again two separate ids
     * despite the shared words.
     */
    public static final int center_inside = 2131230898;

    public static final int chain = 2131230900;

    public static final int check = 2131230902;

    public static final int checkbox = 2131230904;

    public static final int checked = 2131230913;

    public static final int chip = 2131230914;

    /**
     * chip1, chip2 and chip3 run 2131230915 to 2131230917, following chip at 2131230914.
     */
    public static final int chip1 = 2131230915;

    public static final int chip2 = 2131230916;

    public static final int chip3 = 2131230917;

    public static final int chip_group = 2131230918;

    public static final int chronometer = 2131230919;

    public static final int circleIndicator = 2131230920;

    public static final int circular = 2131230921;

    public static final int cl = 2131230922;

    /**
     * clBottom, clKm and clMessage are blank finals set in the static block to 2131230924,
     * 2131230927 and 2131230929, so none of them can be a switch case label.
     */
    public static final int clBottom;

    public static final int clKm;

    public static final int clMessage;

    public static final int clamp = 2131230935;

    public static final int clear_text = 2131230936;

    public static final int collapseActionView = 2131230940;

    public static final int complete_button = 2131230941;

    public static final int confirm_button = 2131230942;

    public static final int confirm_result_container = 2131230943;

    /**
     * container is a blank final filled with 2131230944, while the next field content is a
     * constant at 2131230945; only content can appear in a case label.
     */
    public static final int container;

    public static final int content = 2131230945;

    public static final int contentPanel = 2131230946;

    public static final int content_container = 2131230947;

    public static final int content_layout = 2131230948;

    public static final int content_textview = 2131230949;

    public static final int content_view = 2131230950;

    public static final int contents = 2131230951;

    public static final int controls_shadow = 2131230952;

    public static final int controls_wrapper = 2131230953;

    public static final int coordinator = 2131230954;

    public static final int cos = 2131230955;

    public static final int crop_container = 2131230956;

    public static final int crop_mask_view = 2131230957;

    public static final int crop_view = 2131230958;

    public static final int crop_view_container = 2131230959;

    public static final int custom = 2131230960;

    /**
     * customKeyboard gets 2131230961 from the static block and sits between custom at 2131230960
     * and customPanel at 2131230962, both constants.
     */
    public static final int customKeyboard;

    public static final int customPanel = 2131230962;

    public static final int cut = 2131230963;

    public static final int date_picker_actions = 2131230964;

    public static final int day = 2131230965;

    public static final int decelerate = 2131230966;

    public static final int decelerateAndComplete = 2131230967;

    public static final int decor_content_parent = 2131230968;

    public static final int default_activity_button = 2131230969;

    public static final int deltaRelative = 2131230970;

    public static final int design_bottom_sheet = 2131230972;

    public static final int design_menu_item_action_area = 2131230973;

    public static final int design_menu_item_action_area_stub = 2131230974;

    public static final int design_menu_item_text = 2131230975;

    public static final int design_navigation_view = 2131230976;

    public static final int dialog_button = 2131230977;

    public static final int disableHome = 2131230980;

    public static final int display_image_view = 2131230983;

    public static final int divider = 2131230984;

    public static final int dot = 2131230985;

    public static final int download_info_progress = 2131230986;

    public static final int dragDown = 2131230987;

    public static final int dragEnd = 2131230988;

    public static final int dragLeft = 2131230989;

    public static final int dragRight = 2131230990;

    public static final int dragStart = 2131230991;

    public static final int dragUp = 2131230992;

    public static final int dropdown_menu = 2131230993;

    /**
     * easeIn, easeInOut and easeOut hold 2131230994, 2131230995 and 2131230996 in name order.
     */
    public static final int easeIn = 2131230994;

    public static final int easeInOut = 2131230995;

    public static final int easeOut = 2131230996;

    public static final int edit = 2131230997;

    /**
     * editHeight, editLength and editWidth run 2131230998 to 2131231000; the last one crosses from
     * ...999 to ...1000 but stays within int range like every value here.
     */
    public static final int editHeight = 2131230998;

    public static final int editLength = 2131230999;

    public static final int editWidth = 2131231000;

    public static final int edit_query = 2131231001;

    /**
     * The six edt_ fields are all blank finals, set in the static block to 2131231002 through
     * 2131231007 one after another; edt_mobile is the lowest.
     */
    public static final int edt_mobile;

    public static final int edt_name;

    public static final int edt_owner;

    public static final int edt_plate_no;

    public static final int edt_shenfenzheng;

    public static final int edt_zaizhong;

    public static final int empty_retry_view = 2131231008;

    public static final int empty_view = 2131231009;

    public static final int empty_view_tv = 2131231010;

    public static final int end = 2131231011;

    public static final int error_retry_view = 2131231014;

    public static final int error_view = 2131231015;

    public static final int error_view_tv = 2131231016;

    /**
     * etCarUser is a blank final given 2131231022, while the next field etDetailedAddress is a
     * constant at 2131231030.
     */
    public static final int etCarUser;

    public static final int etDetailedAddress = 2131231030;

    public static final int etDriver;

    public static final int etIdentificationNumber;

    public static final int etName;

    public static final int etPhone;

    public static final int etRemark;

    /**
     * etSearch is a constant at 2131231055, but et_search below is a blank final at 2131231067;
     * only etSearch can be a switch case label, and the two ids never match.
     */
    public static final int etSearch = 2131231055;

    public static final int etWeight;

    /**
     * et_search receives 2131231067 in the static block, so its first read also runs that block if
     * the class is not yet initialised.
     */
    public static final int et_search;

    public static final int exit_button = 2131231069;

    public static final int expand_activities_button = 2131231070;

    public static final int expanded_menu = 2131231071;

    public static final int fabBackTop = 2131231073;

    public static final int fade = 2131231075;

    public static final int fail_info = 2131231076;

    public static final int failureTextView = 2131231077;

    public static final int failureTextView1 = 2131231078;

    public static final int fill = 2131231079;

    public static final int filled = 2131231082;

    public static final int first_image = 2131231083;

    /**
     * fitCenter (2131231084) and fit_center (2131231089) are two different ids, five apart.
     */
    public static final int fitCenter = 2131231084;

    public static final int fitEnd = 2131231085;

    public static final int fitStart = 2131231086;

    /**
     * fitXY holds 2131231088 and fit_xy holds 2131231092; pick the one whose exact spelling the
     * caller expects.
     */
    public static final int fitXY = 2131231088;

    public static final int fit_center = 2131231089;

    public static final int fit_end = 2131231090;

    public static final int fit_start = 2131231091;

    public static final int fit_xy = 2131231092;

    public static final int fixed = 2131231093;

    public static final int fl = 2131231094;

    public static final int flDetailedAddress = 2131231096;

    public static final int flPosition = 2131231099;

    public static final int fl_bottom = 2131231100;

    /**
     * fl_search is a blank final set to 2131231101, one above the constant fl_bottom at
     * 2131231100.
     */
    public static final int fl_search;

    public static final int flip = 2131231102;

    public static final int floating = 2131231103;

    /**
     * floating_action_button gets 2131231104 in the static block, between floating at 2131231103
     * and folder_list at 2131231105.
     */
    public static final int floating_action_button;

    public static final int folder_list = 2131231105;

    public static final int forever = 2131231106;

    public static final int fragment_container_view_tag = 2131231107;

    public static final int frameLayout = 2131231108;

    public static final int front = 2131231109;

    public static final int ghost_view = 2131231111;

    public static final int ghost_view_holder = 2131231112;

    public static final int glide_custom_view_target_tag = 2131231113;

    public static final int gone = 2131231114;

    public static final int gridView = 2131231117;

    public static final int group_divider = 2131231120;

    public static final int hms_message_text = 2131231129;

    public static final int hms_progress_bar = 2131231130;

    public static final int hms_progress_text = 2131231131;

    public static final int home = 2131231132;

    public static final int homeAsUp = 2131231133;

    public static final int honorRequest = 2131231134;

    public static final int hour = 2131231135;

    public static final int ib_delete = 2131231136;

    public static final int icon = 2131231138;

    public static final int icon_group = 2131231139;

    public static final int id_recycler = 2131231140;

    public static final int ifRoom = 2131231141;

    public static final int ignore = 2131231142;

    public static final int ignoreRequest = 2131231143;

    public static final int image = 2131231148;

    public static final int imageView = 2131231149;

    public static final int image_flash = 2131231152;

    public static final int image_preview = 2131231153;

    public static final int image_switch = 2131231154;

    public static final int image_view_crop = 2131231155;

    public static final int image_view_logo = 2131231156;

    public static final int image_view_state_aspect_ratio = 2131231157;

    public static final int image_view_state_rotate = 2131231158;

    public static final int image_view_state_scale = 2131231159;

    /**
     * img_mug_short is a blank final at 2131231160, just below the constant img_view at
     * 2131231161.
     */
    public static final int img_mug_short;

    public static final int img_view = 2131231161;

    public static final int incoming = 2131231164;

    public static final int indicatorInside = 2131231166;

    public static final int info = 2131231167;

    public static final int invisible = 2131231168;

    public static final int italic = 2131231169;

    public static final int item_touch_helper_previous_elevation = 2131231170;

    public static final int iv = 2131231171;

    public static final int ivArrow = 2131231175;

    public static final int ivBack = 2131231179;

    public static final int ivCall = 2131231181;

    /**
     * ivCarIcon (2131231182, from the static block) and ivCarImage (2131231183, a constant) are
     * adjacent values but only ivCarImage is inlined by the compiler.
     */
    public static final int ivCarIcon;

    public static final int ivCarImage = 2131231183;

    public static final int ivClose = 2131231186;

    public static final int ivCloseWindow;

    public static final int ivDelete = 2131231188;

    public static final int ivHeadPortrait;

    public static final int ivImage = 2131231193;

    /**
     * ivMacula to ivMacula5 hold 2131231198 to 2131231203 in a row.
     */
    public static final int ivMacula = 2131231198;

    public static final int ivMacula1 = 2131231199;

    public static final int ivMacula2 = 2131231200;

    public static final int ivMacula3 = 2131231201;

    public static final int ivMacula4 = 2131231202;

    public static final int ivMacula5 = 2131231203;

    public static final int ivPicture = 2131231206;

    public static final int ivPlay = 2131231207;

    public static final int ivReadingWord = 2131231208;

    public static final int ivRedExclamationMark = 2131231209;

    public static final int ivSource = 2131231212;

    public static final int ivState = 2131231213;

    /**
     * The ivTag group mixes kinds: ivTagAuth, ivTagAuthentication, ivTagCompany, ivTagReturnCar
     * and ivTagVehicle are blank finals, while ivTagLabel (2131231219) and ivTagReturnTrip
     * (2131231221) are constants; together they fill 2131231216 to 2131231222.
     */
    public static final int ivTagAuth;

    public static final int ivTagAuthentication;

    public static final int ivTagCompany;

    public static final int ivTagLabel = 2131231219;

    public static final int ivTagReturnCar;

    public static final int ivTagReturnTrip = 2131231221;

    public static final int ivTagVehicle;

    public static final int iv_certification_state2 = 2131231235;

    /**
     * iv_clear_search_text, iv_driver_status and iv_status are blank finals set to 2131231237,
     * 2131231239 and 2131231249.
     */
    public static final int iv_clear_search_text;

    public static final int iv_dot = 2131231238;

    public static final int iv_driver_status;

    public static final int iv_icon = 2131231240;

    public static final int iv_photo = 2131231245;

    public static final int iv_play = 2131231246;

    public static final int iv_right = 2131231247;

    public static final int iv_status;

    public static final int iv_video = 2131231250;

    public static final int jumpToEnd = 2131231251;

    public static final int jumpToStart = 2131231252;

    public static final int labeled = 2131231253;

    public static final int largeLabel = 2131231254;

    public static final int layout = 2131231255;

    public static final int layoutContainer = 2131231262;

    public static final int layoutLocation = 2131231269;

    public static final int layout_aspect_ratio = 2131231288;

    public static final int layout_item = 2131231289;

    public static final int layout_rotate_wheel = 2131231291;

    public static final int layout_scale_wheel = 2131231292;

    public static final int left = 2131231293;

    public static final int left_back = 2131231294;

    public static final int lien = 2131231295;

    public static final int light_button = 2131231306;

    public static final int line1 = 2131231307;

    public static final int line3 = 2131231308;

    public static final int linear = 2131231309;

    public static final int linearLayout = 2131231310;

    public static final int linearLayoutFailure = 2131231311;

    public static final int linear_buttons = 2131231317;

    public static final int linear_icons = 2131231318;

    public static final int listMode = 2131231320;

    public static final int list_item = 2131231321;

    public static final int ll = 2131231322;

    /**
     * Every ll field from llDelCar to llSealPageOfDrivingLicenseTitle here is a blank final; the
     * static block gives them values from 2131231332 to 2131231353.
     */
    public static final int llDelCar;

    public static final int llDriverLicense;

    public static final int llDriverLicenseTitle;

    public static final int llEditCar;

    public static final int llIDCard;

    public static final int llIDCardTitle;

    public static final int llInvitationToSign;

    public static final int llNumberCooperation;

    public static final int llSealPageOfDrivingLicense;

    public static final int llSealPageOfDrivingLicenseTitle;

    /**
     * llShareWeChat is a constant at 2131231354, one above llSealPageOfDrivingLicenseTitle, which
     * the static block sets to 2131231353.
     */
    public static final int llShareWeChat = 2131231354;

    public static final int ll_address = 2131231360;

    public static final int ll_bottom = 2131231361;

    public static final int ll_targeting_source = 2131231364;

    public static final int llbottom = 2131231365;

    public static final int load_more_load_end_view = 2131231370;

    public static final int load_more_load_fail_view = 2131231371;

    public static final int load_more_loading_view = 2131231372;

    public static final int loading = 2131231373;

    public static final int loading_progress = 2131231374;

    public static final int loading_text = 2131231375;

    public static final int loading_view = 2131231376;

    public static final int longImg = 2131231377;

    public static final int lucency_view2 = 2131231378;

    /**
     * mapView is a blank final at 2131231379, between the constants lucency_view2 at 2131231378
     * and masked at 2131231380.
     */
    public static final int mapView;

    public static final int masked = 2131231380;

    public static final int match_parent = 2131231381;

    public static final int matrix = 2131231382;

    public static final int menu_crop = 2131231383;

    public static final int menu_loader = 2131231384;

    public static final int message = 2131231385;

    public static final int mid_face_command = 2131231386;

    public static final int mid_previewLayout = 2131231387;

    public static final int mid_tipHeight = 2131231388;

    public static final int middle = 2131231389;

    public static final int min = 2131231390;

    public static final int mini = 2131231391;

    public static final int mirror = 2131231392;

    public static final int mixed = 2131231393;

    public static final int month = 2131231396;

    public static final int month_grid = 2131231397;

    public static final int month_navigation_bar = 2131231398;

    public static final int month_navigation_fragment_toggle = 2131231399;

    public static final int month_navigation_next = 2131231400;

    public static final int month_navigation_previous = 2131231401;

    public static final int month_title = 2131231402;

    public static final int motion_base = 2131231403;

    public static final int mtrl_calendar_day_selector_frame = 2131231406;

    public static final int mtrl_calendar_days_of_week = 2131231407;

    public static final int mtrl_calendar_frame = 2131231408;

    public static final int mtrl_calendar_main_pane = 2131231409;

    public static final int mtrl_calendar_months = 2131231410;

    public static final int mtrl_calendar_selection_frame = 2131231411;

    public static final int mtrl_calendar_text_input_frame = 2131231412;

    public static final int mtrl_calendar_year_selector_frame = 2131231413;

    public static final int mtrl_card_checked_layer_id = 2131231414;

    public static final int mtrl_child_content_container = 2131231415;

    public static final int mtrl_internal_children_alpha_tag = 2131231416;

    public static final int mtrl_motion_snapshot_view = 2131231417;

    public static final int mtrl_picker_fullscreen = 2131231418;

    public static final int mtrl_picker_header = 2131231419;

    public static final int mtrl_picker_header_selection_text = 2131231420;

    public static final int mtrl_picker_header_title_and_selection = 2131231421;

    public static final int mtrl_picker_header_toggle = 2131231422;

    public static final int mtrl_picker_text_input_date = 2131231423;

    public static final int mtrl_picker_text_input_range_end = 2131231424;

    public static final int mtrl_picker_text_input_range_start = 2131231425;

    public static final int mtrl_picker_title_text = 2131231426;

    /**
     * multiTypeLayout (2131231427) and multi_type_layout (2131231428) are both blank finals and
     * are still two separate ids.
     */
    public static final int multiTypeLayout;

    public static final int multi_type_layout;

    /**
     * multipleStatusView is a blank final given 2131231429, the value just before the constant
     * multiply at 2131231430.
     */
    public static final int multipleStatusView;

    public static final int multiply = 2131231430;

    public static final int musicSeekBar = 2131231431;

    public static final int name = 2131231432;

    public static final int name_layout = 2131231433;

    public static final int name_textview = 2131231434;

    public static final int navigation_header_container = 2131231435;

    public static final int never = 2131231436;

    public static final int no_network_retry_view = 2131231438;

    public static final int no_network_view = 2131231439;

    public static final int no_network_view_tv = 2131231440;

    public static final int none = 2131231441;

    public static final int normal = 2131231442;

    public static final int notification_background = 2131231443;

    public static final int notification_main_column = 2131231444;

    public static final int notification_main_column_container = 2131231445;

    public static final int numIndicator = 2131231446;

    public static final int numIndicatorInside = 2131231447;

    public static final int off = 2131231448;

    public static final int on = 2131231449;

    /**
     * options1, options2 and options3 hold 2131231450 to 2131231452, followed by optionspicker at
     * 2131231453.
     */
    public static final int options1 = 2131231450;

    public static final int options2 = 2131231451;

    public static final int options3 = 2131231452;

    public static final int optionspicker = 2131231453;

    public static final int outgoing = 2131231457;

    public static final int outline = 2131231458;

    public static final int outmost_container = 2131231459;

    public static final int overlay_view = 2131231460;

    public static final int packed = 2131231461;

    public static final int parallax = 2131231462;

    public static final int parent = 2131231463;

    public static final int parentPanel = 2131231464;

    public static final int parentRelative = 2131231465;

    public static final int parent_matrix = 2131231466;

    public static final int password_toggle = 2131231467;

    public static final int path = 2131231468;

    public static final int pathRelative = 2131231469;

    public static final int pb = 2131231472;

    public static final int percent = 2131231474;

    public static final int photoView = 2131231475;

    public static final int pictureIv = 2131231476;

    public static final int pictureLeftBack = 2131231477;

    public static final int pictureLinear = 2131231478;

    public static final int picture_id_preview = 2131231479;

    public static final int picture_recycler = 2131231480;

    public static final int picture_right = 2131231481;

    public static final int picture_send = 2131231482;

    public static final int picture_title = 2131231483;

    public static final int picture_tvMediaNum = 2131231484;

    public static final int picture_tv_cancel = 2131231485;

    public static final int picture_tv_ok = 2131231486;

    public static final int picture_tv_photo = 2131231487;

    public static final int picture_tv_video = 2131231488;

    public static final int pin = 2131231489;

    public static final int position = 2131231490;

    public static final int postLayout = 2131231491;

    public static final int preview_image = 2131231492;

    public static final int preview_pager = 2131231493;

    public static final int progress_circular = 2131231495;

    public static final int progress_horizontal = 2131231496;

    public static final int push_big_bigtext_defaultView = 2131231497;

    public static final int push_big_bigview_defaultView = 2131231498;

    public static final int push_big_defaultView = 2131231499;

    public static final int push_big_notification = 2131231500;

    public static final int push_big_notification_content = 2131231501;

    public static final int push_big_notification_date = 2131231502;

    public static final int push_big_notification_icon = 2131231503;

    public static final int push_big_notification_icon2 = 2131231504;

    public static final int push_big_notification_title = 2131231505;

    public static final int push_big_pic_default_Content = 2131231506;

    public static final int push_big_text_notification_area = 2131231507;

    public static final int push_pure_bigview_banner = 2131231508;

    public static final int push_pure_bigview_expanded = 2131231509;

    public static final int radio = 2131231510;

    /**
     * rbEvaluate and rbEvaluate1 to rbEvaluate4 are blank finals set to 2131231528 through
     * 2131231532, and rbReturnNo and rbReturnYes continue at 2131231533 and 2131231534.
     */
    public static final int rbEvaluate;

    public static final int rbEvaluate1;

    public static final int rbEvaluate2;

    public static final int rbEvaluate3;

    public static final int rbEvaluate4;

    public static final int rbReturnNo;

    public static final int rbReturnYes;

    /**
     * reason, reason2 and reason3 hold 2131231539 to 2131231541; there is no reason1, so the
     * unsuffixed name holds the first value.
     */
    public static final int reason = 2131231539;

    public static final int reason2 = 2131231540;

    public static final int reason3 = 2131231541;

    public static final int reasonLl = 2131231542;

    public static final int rectangles = 2131231543;

    /**
     * recyclerView, recyclerViewCooperation and recyclerViewEvaluate are blank finals at
     * 2131231544, 2131231546 and 2131231547, but recyclerViewKm is a constant at 2131231548.
     */
    public static final int recyclerView;

    public static final int recyclerViewCooperation;

    public static final int recyclerViewEvaluate;

    public static final int recyclerViewKm = 2131231548;

    public static final int repeat = 2131231552;

    public static final int retry_button = 2131231553;

    public static final int reverseSawtooth = 2131231554;

    /**
     * rg is a blank final set to 2131231555, while rgEvaluate and rgReturn are constants at
     * 2131231556 and 2131231557.
     */
    public static final int rg;

    public static final int rgEvaluate = 2131231556;

    public static final int rgReturn = 2131231557;

    public static final int right = 2131231558;

    public static final int right_btn = 2131231559;

    public static final int right_icon = 2131231560;

    public static final int right_side = 2131231561;

    public static final int rlAlbum = 2131231562;

    public static final int rlSeekBar = 2131231564;

    public static final int rl_bottom = 2131231565;

    public static final int rootView = 2131231568;

    public static final int rootViewBg = 2131231569;

    public static final int rotate_button = 2131231570;

    public static final int rotate_scroll_wheel = 2131231571;

    public static final int rounded = 2131231572;

    public static final int row_index_key = 2131231573;

    public static final int rv_gallery = 2131231578;

    public static final int rv_topbar = 2131231579;

    public static final int save_non_transition_alpha = 2131231580;

    public static final int save_overlay_view = 2131231581;

    public static final int sawtooth = 2131231582;

    public static final int scale = 2131231583;

    public static final int scale_scroll_wheel = 2131231584;

    public static final int screen = 2131231585;

    public static final int scrollIndicatorDown = 2131231587;

    public static final int scrollIndicatorUp = 2131231588;

    public static final int scrollView = 2131231589;

    public static final int scrollable = 2131231590;

    public static final int search_badge = 2131231591;

    public static final int search_bar = 2131231592;

    public static final int search_button = 2131231593;

    public static final int search_close_btn = 2131231594;

    public static final int search_edit_frame = 2131231595;

    public static final int search_go_btn = 2131231596;

    public static final int search_mag_icon = 2131231597;

    public static final int search_plate = 2131231598;

    public static final int search_src_text = 2131231599;

    public static final int search_voice_btn = 2131231600;

    public static final int second = 2131231601;

    public static final int select_bar_layout = 2131231604;

    public static final int select_dialog_listview = 2131231605;

    public static final int selected = 2131231606;

    public static final int shortcut = 2131231607;

    public static final int showCustom = 2131231608;

    public static final int showHome = 2131231609;

    public static final int showTitle = 2131231610;

    public static final int sin = 2131231611;

    public static final int size = 2131231612;

    public static final int size_layout = 2131231613;

    public static final int slide = 2131231615;

    public static final int smallLabel = 2131231616;

    public static final int small_btn = 2131231617;

    public static final int smallicon = 2131231618;

    public static final int sml = 2131231619;

    public static final int snackbar_action = 2131231620;

    public static final int snackbar_text = 2131231621;

    public static final int spacer = 2131231624;

    public static final int spline = 2131231625;

    public static final int split_action_bar = 2131231626;

    public static final int spread = 2131231627;

    public static final int spread_inside = 2131231628;

    public static final int square = 2131231629;

    public static final int src_atop = 2131231630;

    public static final int src_in = 2131231631;

    public static final int src_over = 2131231632;

    /**
     * srl is a blank final at 2131231633; the srl_classics_ fields after it are constants from
     * 2131231634 to 2131231638.
     */
    public static final int srl;

    public static final int srl_classics_arrow = 2131231634;

    public static final int srl_classics_center = 2131231635;

    public static final int srl_classics_progress = 2131231636;

    public static final int srl_classics_title = 2131231637;

    public static final int srl_classics_update = 2131231638;

    public static final int standard = 2131231639;

    public static final int start = 2131231640;

    public static final int startHorizontal = 2131231641;

    public static final int startVertical = 2131231642;

    public static final int state_aspect_ratio = 2131231643;

    public static final int state_rotate = 2131231644;

    public static final int state_scale = 2131231645;

    public static final int staticLayout = 2131231646;

    public static final int staticPostLayout = 2131231647;

    public static final int status_bar_latest_event_content = 2131231648;

    public static final int stop = 2131231649;

    public static final int stretch = 2131231650;

    public static final int submenuarrow = 2131231651;

    public static final int submit_area = 2131231652;

    public static final int surfaceView = 2131231653;

    /**
     * tabLayout is a blank final given 2131231657, and the next field tabMode is a constant at
     * 2131231658.
     */
    public static final int tabLayout;

    public static final int tabMode = 2131231658;

    public static final int tag_accessibility_actions = 2131231659;

    public static final int tag_accessibility_clickable_spans = 2131231660;

    public static final int tag_accessibility_heading = 2131231661;

    public static final int tag_accessibility_pane_title = 2131231662;

    public static final int tag_screen_reader_focusable = 2131231663;

    public static final int tag_transition_group = 2131231664;

    public static final int tag_unhandled_key_event_manager = 2131231665;

    public static final int tag_unhandled_key_listeners = 2131231666;

    public static final int take_photo_button = 2131231667;

    public static final int take_picture_container = 2131231668;

    public static final int test_checkbox_android_button_tint = 2131231669;

    public static final int test_checkbox_app_button_tint = 2131231670;

    public static final int test_radiobutton_android_button_tint = 2131231671;

    public static final int test_radiobutton_app_button_tint = 2131231672;

    public static final int text = 2131231673;

    public static final int text2 = 2131231674;

    public static final int textSpacerNoButtons = 2131231676;

    public static final int textSpacerNoTitle = 2131231677;

    public static final int textView = 2131231679;

    public static final int textView1 = 2131231680;

    public static final int text_input_end_icon = 2131231682;

    public static final int text_input_start_icon = 2131231683;

    public static final int text_view_crop = 2131231685;

    public static final int text_view_rotate = 2131231686;

    public static final int text_view_scale = 2131231687;

    public static final int textinput_counter = 2131231688;

    public static final int textinput_error = 2131231689;

    public static final int textinput_helper_text = 2131231690;

    public static final int textinput_placeholder = 2131231691;

    public static final int textinput_prefix_text = 2131231692;

    public static final int textinput_suffix_text = 2131231693;

    public static final int textureView = 2131231694;

    public static final int third_app_dl_progress_text = 2131231695;

    public static final int third_app_dl_progressbar = 2131231696;

    public static final int third_app_warn_text = 2131231697;

    public static final int time = 2131231698;

    public static final int timepicker = 2131231700;

    public static final int tip_type = 2131231701;

    public static final int title = 2131231702;

    public static final int titleDividerNoCustom = 2131231703;

    public static final int titleView = 2131231704;

    public static final int titleViewBg = 2131231705;

    public static final int title_bar_rl = 2131231706;

    public static final int title_template = 2131231707;

    public static final int title_text = 2131231708;

    public static final int toast_icon = 2131231709;

    public static final int toast_root = 2131231710;

    public static final int toast_text = 2131231711;

    public static final int toolbar = 2131231713;

    public static final int toolbar_layout = 2131231720;

    public static final int toolbar_title = 2131231721;

    public static final int top = 2131231722;

    public static final int topPanel = 2131231724;

    public static final int top_line = 2131231725;

    public static final int touch_outside = 2131231726;

    public static final int transition_current_scene = 2131231730;

    public static final int transition_layout_save = 2131231731;

    public static final int transition_position = 2131231732;

    public static final int transition_scene_layoutid_cache = 2131231733;

    public static final int transition_transform = 2131231734;

    public static final int triangle = 2131231735;

    /**
     * tv is a blank final set to 2131231736, while tv1 to tv7 are constants from 2131231737 to
     * 2131231743.
     */
    public static final int tv;

    public static final int tv1 = 2131231737;

    public static final int tv2 = 2131231738;

    public static final int tv3 = 2131231739;

    public static final int tv4 = 2131231740;

    public static final int tv5 = 2131231741;

    public static final int tv6 = 2131231742;

    public static final int tv7 = 2131231743;

    public static final int tvAdd = 2131231749;

    public static final int tvAddFamiliarCar;

    public static final int tvAddFamiliarCarBtn = 2131231752;

    public static final int tvAddress;

    public static final int tvAllEvaluate = 2131231760;

    public static final int tvAuthDate;

    public static final int tvBtn = 2131231771;

    public static final int tvCall;

    public static final int tvCamera = 2131231777;

    /**
     * tvCancel is a constant at 2131231778, so it may be used as a switch case label and reading
     * it never runs the static block.
     */
    public static final int tvCancel = 2131231778;

    public static final int tvCarAttribution;

    public static final int tvCarInfo;

    public static final int tvCarSort;

    public static final int tvCarType = 2131231788;

    public static final int tvCheck = 2131231802;

    public static final int tvComplete = 2131231813;

    /**
     * tvConfirm is a blank final at 2131231814 and cannot be a case label, whereas tv_confirm
     * further down is a constant at 2131232053; the two are different ids.
     */
    public static final int tvConfirm;

    public static final int tvDate = 2131231818;

    public static final int tvDelete = 2131231820;

    public static final int tvDetermine = 2131231826;

    public static final int tvDirection;

    public static final int tvDriverLicense;

    public static final int tvEdit = 2131231832;

    /**
     * tvEnd and tvEndAddress get 2131231834 and 2131231835 from the static block, and tvStart and
     * tvStartAddress later get 2131231993 and 2131231994.
     */
    public static final int tvEnd;

    public static final int tvEndAddress;

    public static final int tvForget = 2131231844;

    public static final int tvGallery = 2131231847;

    public static final int tvIDCard;

    public static final int tvInfo = 2131231858;

    public static final int tvKm;

    public static final int tvLeft = 2131231873;

    public static final int tvLeftBtn = 2131231874;

    public static final int tvLicensePlate = 2131231877;

    public static final int tvLicensePlateNumber;

    public static final int tvLocation;

    public static final int tvLocationBtn;

    public static final int tvLocationInfo = 2131231889;

    public static final int tvLocationMsg;

    public static final int tvMediaNum = 2131231900;

    public static final int tvMessage = 2131231901;

    public static final int tvMoney;

    public static final int tvMsg = 2131231906;

    public static final int tvNewLocation;

    public static final int tvNewTime;

    public static final int tvNo;

    public static final int tvNumberPlate;

    public static final int tvPosition = 2131231931;

    public static final int tvRefreshLocation = 2131231943;

    public static final int tvRemark;

    public static final int tvReset;

    public static final int tvRight = 2131231950;

    public static final int tvRightBtn = 2131231951;

    public static final int tvSave = 2131231959;

    public static final int tvSealPageOfDrivingLicense;

    public static final int tvSendOrder = 2131231980;

    public static final int tvSigningBtn = 2131231988;

    /**
     * tvSpeed is a blank final given 2131231991, just below the constant tvStar at 2131231992.
     */
    public static final int tvSpeed;

    public static final int tvStar = 2131231992;

    public static final int tvStart;

    public static final int tvStartAddress;

    public static final int tvStatus;

    public static final int tvSubmit;

    public static final int tvSubtitle = 2131232000;

    public static final int tvTag;

    public static final int tvText = 2131232006;

    public static final int tvText2 = 2131232008;

    public static final int tvTime;

    public static final int tvTitle = 2131232012;

    public static final int tvTrailerLicensePlateNumber;

    public static final int tvUser = 2131232027;

    public static final int tvUserName;

    public static final int tvYes;

    public static final int tv_PlayPause = 2131232039;

    public static final int tv_Quit = 2131232040;

    public static final int tv_Stop = 2131232042;

    public static final int tv_bighead;

    public static final int tv_chechang;

    public static final int tv_commit;

    /**
     * tv_confirm (2131232053) is a constant, unlike tvConfirm, which is set in the static block.
     */
    public static final int tv_confirm = 2131232053;

    public static final int tv_content = 2131232054;

    public static final int tv_daolu = 2131232055;

    public static final int tv_daoluxke = 2131232056;

    public static final int tv_designate;

    public static final int tv_duration = 2131232060;

    public static final int tv_empty = 2131232062;

    public static final int tv_folder_name = 2131232064;

    public static final int tv_frequently_route_title = 2131232065;

    public static final int tv_gif = 2131232066;

    public static final int tv_interest = 2131232068;

    public static final int tv_isGif = 2131232069;

    public static final int tv_long_chart = 2131232074;

    public static final int tv_msg = 2131232076;

    public static final int tv_musicStatus = 2131232077;

    public static final int tv_musicTime = 2131232078;

    public static final int tv_musicTotal = 2131232079;

    public static final int tv_ok = 2131232082;

    public static final int tv_progress = 2131232084;

    public static final int tv_prompt = 2131232085;

    public static final int tv_red_dot = 2131232087;

    public static final int tv_red_dot_number = 2131232088;

    public static final int tv_right = 2131232089;

    public static final int tv_selected = 2131232092;

    public static final int tv_sign = 2131232093;

    public static final int tv_title = 2131232098;

    /**
     * tv_xing, tv_xing_dl and tv_xing_xk are blank finals set to 2131232103 through 2131232105,
     * and tv_yijian continues at 2131232106.
     */
    public static final int tv_xing;

    public static final int tv_xing_dl;

    public static final int tv_xing_xk;

    public static final int tv_yijian;

    public static final int ucrop = 2131232109;

    public static final int ucrop_frame = 2131232110;

    public static final int ucrop_photobox = 2131232111;

    public static final int unchecked = 2131232112;

    public static final int uniform = 2131232113;

    public static final int unlabeled = 2131232114;

    public static final int up = 2131232115;

    public static final int useLogo = 2131232116;

    public static final int utvBottomIconView = 2131232118;

    public static final int utvLeftIconView = 2131232119;

    public static final int utvRightIconView = 2131232120;

    public static final int utvTopIconView = 2131232121;

    /**
     * v1 holds 2131232123 as a constant inlined into any class that reads it.
     */
    public static final int v1 = 2131232123;

    public static final int vLien = 2131232130;

    public static final int vLine = 2131232138;

    public static final int vLineId = 2131232139;

    public static final int vWhiteBg = 2131232152;

    public static final int v_lien = 2131232155;

    public static final int verify_result_fail = 2131232157;

    public static final int verify_result_sucess = 2131232158;

    public static final int version = 2131232159;

    public static final int version_layout = 2131232160;

    public static final int version_textview = 2131232161;

    public static final int versionchecklib_failed_dialog_cancel = 2131232162;

    public static final int versionchecklib_failed_dialog_retry = 2131232163;

    public static final int versionchecklib_loading_dialog_cancel = 2131232164;

    public static final int versionchecklib_version_dialog_cancel = 2131232165;

    public static final int versionchecklib_version_dialog_commit = 2131232166;

    public static final int video = 2131232167;

    public static final int video_line = 2131232168;

    public static final int video_play_preview = 2131232169;

    public static final int video_view = 2131232170;

    public static final int viewBorder = 2131232172;

    /**
     * The view fields from viewDriverLicense to viewIDCardReverse are blank finals; the static
     * block gives them values from 2131232177 to 2131232187.
     */
    public static final int viewDriverLicense;

    public static final int viewDriverLicenseBack;

    public static final int viewDriverLicenseFront;

    public static final int viewDriverLicenseStamp;

    public static final int viewDrivingLicence;

    public static final int viewFaceOfIdCard;

    public static final int viewFrontPageOfDrivingLicense;

    public static final int viewIDCardFront;

    public static final int viewIDCardReverse;

    /**
     * viewPager and viewPager2 hold 2131232194 and 2131232195 as constants and are separate ids.
     */
    public static final int viewPager = 2131232194;

    public static final int viewPager2 = 2131232195;

    public static final int viewRatingStar;

    public static final int viewReverseSideOfIdCard;

    public static final int viewRoadBusinessLicense;

    public static final int viewRoadTransportPermit;

    public static final int viewRootContainer = 2131232203;

    public static final int viewRootTopTitle = 2131232204;

    /**
     * viewSealPageOfDrivingLicense and viewSecondPageOfDrivingLicense are blank finals set to
     * 2131232205 and 2131232206, just after the constant viewRootTopTitle at 2131232204.
     */
    public static final int viewSealPageOfDrivingLicense;

    public static final int viewSecondPageOfDrivingLicense;

    public static final int view_count_tag = 2131232210;

    public static final int view_index_tag = 2131232211;

    public static final int view_offset_helper = 2131232212;

    public static final int view_overlay = 2131232213;

    public static final int view_root_top_status_bar = 2131232217;

    public static final int view_tag = 2131232218;

    public static final int viewgroup_car_num = 2131232219;

    public static final int viewgroup_select_driver = 2131232220;

    public static final int visible = 2131232221;

    public static final int visible_removing_fragment_view_tag = 2131232222;

    /**
     * The wbcf_ fields form one run of constants from 2131232226 to 2131232271.
     */
    public static final int wbcf_act_percent_tv = 2131232226;

    public static final int wbcf_avd_back_iv = 2131232227;

    /**
     * wbcf_avd_num_rl0 to wbcf_avd_num_rl3 hold 2131232228 to 2131232231 in suffix order.
     */
    public static final int wbcf_avd_num_rl0 = 2131232228;

    public static final int wbcf_avd_num_rl1 = 2131232229;

    public static final int wbcf_avd_num_rl2 = 2131232230;

    public static final int wbcf_avd_num_rl3 = 2131232231;

    public static final int wbcf_back_iv = 2131232232;

    public static final int wbcf_back_rl = 2131232233;

    public static final int wbcf_bar_title = 2131232234;

    public static final int wbcf_bottom_tip = 2131232235;

    public static final int wbcf_button_no = 2131232236;

    public static final int wbcf_button_yes = 2131232237;

    public static final int wbcf_change_cam_facing = 2131232238;

    public static final int wbcf_command_height = 2131232239;

    public static final int wbcf_contain = 2131232240;

    public static final int wbcf_dialog_tip = 2131232241;

    public static final int wbcf_dialog_title = 2131232242;

    public static final int wbcf_fragment_container = 2131232243;

    public static final int wbcf_left_button = 2131232244;

    public static final int wbcf_left_image = 2131232245;

    public static final int wbcf_left_text = 2131232246;

    public static final int wbcf_light_height = 2131232247;

    public static final int wbcf_light_icon = 2131232248;

    public static final int wbcf_light_lux_tv = 2131232249;

    public static final int wbcf_light_percent_tv = 2131232250;

    public static final int wbcf_light_pyr_tv = 2131232251;

    public static final int wbcf_light_tip = 2131232252;

    public static final int wbcf_live_back = 2131232253;

    public static final int wbcf_live_preview_layout = 2131232254;

    public static final int wbcf_live_preview_mask = 2131232255;

    public static final int wbcf_live_tip_tv = 2131232256;

    public static final int wbcf_protocal_btn = 2131232257;

    public static final int wbcf_protocal_cb = 2131232258;

    public static final int wbcf_protocal_iv = 2131232259;

    public static final int wbcf_protocal_title_bar = 2131232260;

    public static final int wbcf_protocol_back = 2131232261;

    public static final int wbcf_protocol_details = 2131232262;

    public static final int wbcf_protocol_left_button = 2131232263;

    public static final int wbcf_protocol_webview = 2131232264;

    public static final int wbcf_right_button = 2131232265;

    public static final int wbcf_right_image = 2131232266;

    public static final int wbcf_right_text = 2131232267;

    public static final int wbcf_root_view = 2131232268;

    public static final int wbcf_statusbar_view = 2131232269;

    public static final int wbcf_title_bar = 2131232270;

    public static final int wbcf_translucent_view = 2131232271;

    public static final int withText = 2131232274;

    public static final int withinBounds = 2131232277;

    public static final int wrap = 2131232278;

    public static final int wrap_content = 2131232279;

    public static final int wrapper_controls = 2131232280;

    public static final int wrapper_reset_rotate = 2131232281;

    public static final int wrapper_rotate_by_angle = 2131232282;

    public static final int wrapper_states = 2131232283;

    public static final int year = 2131232284;

    /**
     * zero_corner_chip holds 2131232285, the highest value here; the blank finals set in the
     * static block stay below it, topping out at 2131232206.
     */
    public static final int zero_corner_chip = 2131232285;

    // These ids are set at class load instead of being compile-time constants
    static {
        // Java requires each blank static final above to be assigned exactly once in this block:
        // leave one out or assign it twice and the class no longer compiles. No assignment reads
        // another field, so the order of the lines does not change any value.
        cbNumberCooperation = 2131230882;
        cb_select_car = 2131230885;
        cb_select_end = 2131230887;
        cb_select_more = 2131230888;
        cb_select_name = 2131230889;
        cb_select_phone = 2131230890;
        cb_select_site = 2131230891;
        cb_select_start = 2131230892;
        clBottom = 2131230924;
        clKm = 2131230927;
        clMessage = 2131230929;
        // container gets 2131230944 here; a class that only reads constant fields such as content
        // never runs this block, because reading a constant does not trigger class initialisation.
        container = 2131230944;
        customKeyboard = 2131230961;
        edt_mobile = 2131231002;
        edt_name = 2131231003;
        edt_owner = 2131231004;
        edt_plate_no = 2131231005;
        edt_shenfenzheng = 2131231006;
        edt_zaizhong = 2131231007;
        etCarUser = 2131231022;
        etDriver = 2131231032;
        etIdentificationNumber = 2131231040;
        etName = 2131231046;
        etPhone = 2131231052;
        etRemark = 2131231054;
        etWeight = 2131231066;
        et_search = 2131231067;
        fl_search = 2131231101;
        floating_action_button = 2131231104;
        img_mug_short = 2131231160;
        ivCarIcon = 2131231182;
        ivCloseWindow = 2131231187;
        ivHeadPortrait = 2131231191;
        ivTagAuth = 2131231216;
        ivTagAuthentication = 2131231217;
        ivTagCompany = 2131231218;
        ivTagReturnCar = 2131231220;
        ivTagVehicle = 2131231222;
        iv_clear_search_text = 2131231237;
        iv_driver_status = 2131231239;
        iv_status = 2131231249;
        llDelCar = 2131231332;
        llDriverLicense = 2131231333;
        llDriverLicenseTitle = 2131231334;
        llEditCar = 2131231335;
        llIDCard = 2131231339;
        llIDCardTitle = 2131231340;
        llInvitationToSign = 2131231341;
        llNumberCooperation = 2131231346;
        llSealPageOfDrivingLicense = 2131231352;
        llSealPageOfDrivingLicenseTitle = 2131231353;
        // mapView is set to 2131231379, which no constant field above also holds.
        mapView = 2131231379;
        multiTypeLayout = 2131231427;
        multi_type_layout = 2131231428;
        multipleStatusView = 2131231429;
        rbEvaluate = 2131231528;
        rbEvaluate1 = 2131231529;
        rbEvaluate2 = 2131231530;
        rbEvaluate3 = 2131231531;
        rbEvaluate4 = 2131231532;
        rbReturnNo = 2131231533;
        rbReturnYes = 2131231534;
        // recyclerView becomes 2131231544; changing this number takes effect for every reader at
        // run time without recompiling them, unlike a constant initializer, whose old value stays
        // inlined in classes compiled against it.
        recyclerView = 2131231544;
        recyclerViewCooperation = 2131231546;
        recyclerViewEvaluate = 2131231547;
        rg = 2131231555;
        srl = 2131231633;
        tabLayout = 2131231657;
        // tv is set to 2131231736 here, while tv1 above is a compile-time constant at 2131231737.
        tv = 2131231736;
        tvAddFamiliarCar = 2131231751;
        tvAddress = 2131231757;
        tvAuthDate = 2131231764;
        tvCall = 2131231774;
        tvCarAttribution = 2131231780;
        tvCarInfo = 2131231783;
        tvCarSort = 2131231785;
        tvConfirm = 2131231814;
        tvDirection = 2131231827;
        tvDriverLicense = 2131231831;
        tvEnd = 2131231834;
        tvEndAddress = 2131231835;
        tvIDCard = 2131231854;
        tvKm = 2131231865;
        tvLicensePlateNumber = 2131231878;
        tvLocation = 2131231887;
        tvLocationBtn = 2131231888;
        tvLocationMsg = 2131231890;
        tvMoney = 2131231903;
        tvNewLocation = 2131231911;
        tvNewTime = 2131231912;
        tvNo = 2131231914;
        tvNumberPlate = 2131231917;
        tvRemark = 2131231946;
        tvReset = 2131231949;
        tvSealPageOfDrivingLicense = 2131231960;
        tvSpeed = 2131231991;
        tvStart = 2131231993;
        tvStartAddress = 2131231994;
        tvStatus = 2131231997;
        tvSubmit = 2131231999;
        tvTag = 2131232005;
        tvTime = 2131232010;
        tvTrailerLicensePlateNumber = 2131232014;
        tvUserName = 2131232029;
        tvYes = 2131232038;
        tv_bighead = 2131232044;
        tv_chechang = 2131232050;
        tv_commit = 2131232052;
        tv_designate = 2131232058;
        tv_xing = 2131232103;
        tv_xing_dl = 2131232104;
        tv_xing_xk = 2131232105;
        tv_yijian = 2131232106;
        viewDriverLicense = 2131232177;
        viewDriverLicenseBack = 2131232178;
        viewDriverLicenseFront = 2131232179;
        viewDriverLicenseStamp = 2131232180;
        viewDrivingLicence = 2131232181;
        viewFaceOfIdCard = 2131232182;
        viewFrontPageOfDrivingLicense = 2131232184;
        viewIDCardFront = 2131232186;
        viewIDCardReverse = 2131232187;
        viewRatingStar = 2131232196;
        viewReverseSideOfIdCard = 2131232200;
        viewRoadBusinessLicense = 2131232201;
        viewRoadTransportPermit = 2131232202;
        viewSealPageOfDrivingLicense = 2131232205;
        // The last assignment gives viewSecondPageOfDrivingLicense 2131232206, the highest value
        // set in this block.
        viewSecondPageOfDrivingLicense = 2131232206;
    }
}
