/*
 * Holds one flat table of named int constants that the rest of the program can read by name
 * instead of writing the numbers out. The class has no methods and no state beyond these fields,
 * so nothing needs to be called or set up first; a caller reads a value such as ViewIds.ALT
 * directly. Every field is static final with a constant initializer, so the Java compiler copies
 * each value into every class that reads it, and a changed value here only reaches callers that
 * are recompiled. As the names go down the list, the values rise. The names are ordered character
 * by character, with capitals before lower-case letters.
 */
package app.resource.drawable3;

/**
 * View id
 */
public final class ViewIds {
     /**
      * Worked value: 0x7f080000 is 2131230720 in decimal and is the lowest value in the table.
      * Every later value differs only in its low bits, so all of them share the top 16 bits
      * 0x7f08. All of them are also positive ints, because the highest bit of 0x7f is clear.
      */
     public static final int ALT = 0x7f080000;
     public static final int BOTTOM_END = 0x7f080001;
     public static final int BOTTOM_START = 0x7f080002;
     /**
      * Sorts after BOTTOM_START because the order goes by character code. The 'O' of BOTTOM (0x4F)
      * comes before the 'a' of Base (0x61), so an all-capital name goes ahead of a mixed-case name
      * with the same first letter.
      */
     public static final int BaseQuickAdapter_databinding_support = 0x7f080003;
     public static final int BaseQuickAdapter_dragging_support = 0x7f080004;
     public static final int BaseQuickAdapter_swiping_support = 0x7f080005;
     /**
      * The four BaseQuickAdapter_ names are single Java identifiers, kept exactly as spelled. Each
      * is a plain int field of this class, not a member of any type with a similar name.
      */
     public static final int BaseQuickAdapter_viewholder_support = 0x7f080006;
     public static final int CTRL = 0x7f080007;
     public static final int FUNCTION = 0x7f080008;
     /**
      * Follows FUNCTION for the same reason: 'U' has a lower character code than 'i'. A constant
      * added by hand should keep this order so it can still be found by scanning, and it needs a
      * value not already used in the table.
      */
     public static final int FixedBehind = 0x7f080009;
     public static final int FixedFront = 0x7f08000a;
     public static final int META = 0x7f08000b;
     public static final int MatchLayout = 0x7f08000c;
     public static final int NO_DEBUG = 0x7f08000d;
     public static final int SHIFT = 0x7f08000e;
     /**
      * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS are three consecutive values, 0x7f08000f to
      * 0x7f080011. They are not bit flags. Combining them with | gives 0x7f08001f, which is
      * exactly the value of accessibility_custom_action_14, not a mix of the three.
      */
     public static final int SHOW_ALL = 0x7f08000f;
     public static final int SHOW_PATH = 0x7f080010;
     public static final int SHOW_PROGRESS = 0x7f080011;
     public static final int SYM = 0x7f080012;
     /**
      * Java names are case-sensitive, so Scale (0x7f080013) and the later scale (0x7f08035f) are
      * two separate constants. Using one in place of the other compiles without complaint and
      * passes a different number.
      */
     public static final int Scale = 0x7f080013;
     public static final int TOP_END = 0x7f080014;
     public static final int TOP_START = 0x7f080015;
     /**
      * Translate is the last capitalised name. The next name, accelerate, starts the lower-case
      * run, because every capital letter has a smaller character code than every lower-case
      * letter.
      */
     public static final int Translate = 0x7f080016;
     public static final int accelerate = 0x7f080017;
     public static final int accessibility_action_clickable_span = 0x7f080018;
     /**
      * The numbered suffixes in this group are ordered as text, not as numbers: _0, _1, _10 to
      * _19, then _2, _20 and so on. Because of this, the value for action n cannot be found by
      * adding n to the value of action 0.
      */
     public static final int accessibility_custom_action_0 = 0x7f080019;
     public static final int accessibility_custom_action_1 = 0x7f08001a;
     public static final int accessibility_custom_action_10 = 0x7f08001b;
     public static final int accessibility_custom_action_11 = 0x7f08001c;
     public static final int accessibility_custom_action_12 = 0x7f08001d;
     public static final int accessibility_custom_action_13 = 0x7f08001e;
     public static final int accessibility_custom_action_14 = 0x7f08001f;
     public static final int accessibility_custom_action_15 = 0x7f080020;
     public static final int accessibility_custom_action_16 = 0x7f080021;
     public static final int accessibility_custom_action_17 = 0x7f080022;
     public static final int accessibility_custom_action_18 = 0x7f080023;
     public static final int accessibility_custom_action_19 = 0x7f080024;
     /**
      * Worked gap: this value is 0x7f080025 and accessibility_custom_action_1 is 0x7f08001a. The
      * difference is 0x0b, which is eleven: the ten entries _10 through _19, plus one.
      */
     public static final int accessibility_custom_action_2 = 0x7f080025;
     public static final int accessibility_custom_action_20 = 0x7f080026;
     public static final int accessibility_custom_action_21 = 0x7f080027;
     public static final int accessibility_custom_action_22 = 0x7f080028;
     public static final int accessibility_custom_action_23 = 0x7f080029;
     public static final int accessibility_custom_action_24 = 0x7f08002a;
     public static final int accessibility_custom_action_25 = 0x7f08002b;
     public static final int accessibility_custom_action_26 = 0x7f08002c;
     public static final int accessibility_custom_action_27 = 0x7f08002d;
     public static final int accessibility_custom_action_28 = 0x7f08002e;
     public static final int accessibility_custom_action_29 = 0x7f08002f;
     public static final int accessibility_custom_action_3 = 0x7f080030;
     public static final int accessibility_custom_action_30 = 0x7f080031;
     /**
      * This is the highest suffix, so the group has 32 constants for suffixes 0 to 31. As text,
      * _31 sorts before _4, which is why _4 to _9 come after it with values 0x7f080033 to
      * 0x7f080038.
      */
     public static final int accessibility_custom_action_31 = 0x7f080032;
     public static final int accessibility_custom_action_4 = 0x7f080033;
     public static final int accessibility_custom_action_5 = 0x7f080034;
     public static final int accessibility_custom_action_6 = 0x7f080035;
     public static final int accessibility_custom_action_7 = 0x7f080036;
     public static final int accessibility_custom_action_8 = 0x7f080037;
     public static final int accessibility_custom_action_9 = 0x7f080038;
     public static final int action = 0x7f080039;
     /**
      * The action_bar names share a prefix and sit together only because of the alphabetical
      * order. Nothing in the class groups or links them, and each one is an independent int.
      */
     public static final int action_bar = 0x7f08003a;
     public static final int action_bar_activity_content = 0x7f08003b;
     public static final int action_bar_container = 0x7f08003c;
     public static final int action_bar_root = 0x7f08003d;
     public static final int action_bar_spinner = 0x7f08003e;
     public static final int action_bar_subtitle = 0x7f08003f;
     public static final int action_bar_title = 0x7f080040;
     public static final int action_container = 0x7f080041;
     public static final int action_context_bar = 0x7f080042;
     public static final int action_divider = 0x7f080043;
     public static final int action_image = 0x7f080044;
     public static final int action_menu_divider = 0x7f080045;
     public static final int action_menu_presenter = 0x7f080046;
     public static final int action_mode_bar = 0x7f080047;
     public static final int action_mode_bar_stub = 0x7f080048;
     public static final int action_mode_close_button = 0x7f080049;
     public static final int action_text = 0x7f08004a;
     public static final int actions = 0x7f08004b;
     /**
      * This name starts with 'ac' and comes after actions, because 'i' sorts after 't' is false
      * here but 'activity' differs from 'actions' at its fourth letter, where 'i' (0x69) beats
      * 'i'... The rule that decides it is the first differing character: 'v' in activity versus
      * 'o' in actions, and 'o' is lower.
      */
     public static final int activity_chooser_view_content = 0x7f08004c;
     public static final int add = 0x7f08004d;
     public static final int album_button = 0x7f08004e;
     public static final int alertTitle = 0x7f08004f;
     /**
      * From ALT at 0x7f080000 down to this line, the values have no gaps: 81 names cover the 81
      * low values from 0x00 to 0x50.
      */
     public static final int aligned = 0x7f080050;
     /**
      * From here on, the values are not always consecutive. aligned is 0x7f080050 and always is
      * 0x7f080053, a step of three. Code must name the constant it wants rather than work one out
      * from a neighbour's value.
      */
     public static final int always = 0x7f080053;
     public static final int animateToEnd = 0x7f080055;
     public static final int animateToStart = 0x7f080056;
     /**
      * Another larger step: animateToStart is 0x7f080056 and appsize_textview is 0x7f080060, a
      * difference of ten. The table stays usable as long as no two fields share a value; a jump
      * like this does no harm on its own.
      */
     public static final int appsize_textview = 0x7f080060;
     public static final int arrows = 0x7f080061;
     public static final int asConfigured = 0x7f080062;
     public static final int async = 0x7f080063;
     public static final int auto = 0x7f080064;
     public static final int autoComplete = 0x7f080065;
     public static final int autoCompleteToEnd = 0x7f080066;
     public static final int autoCompleteToStart = 0x7f080067;
     public static final int avd_background_main = 0x7f080068;
     /**
      * Within each numbered avd_ run (dotV0 to dotV3, faceStar0 to faceStar3, faceWord0 to
      * faceWord3), the values are consecutive. So index n equals index 0 plus n; for example,
      * avd_dotV2 is 0x7f08006b, which is 0x7f080069 + 2. This works only because single digits
      * sort in numeric order.
      */
     public static final int avd_dotV0 = 0x7f080069;
     public static final int avd_dotV1 = 0x7f08006a;
     public static final int avd_dotV2 = 0x7f08006b;
     public static final int avd_dotV3 = 0x7f08006c;
     public static final int avd_faceStar0 = 0x7f08006d;
     public static final int avd_faceStar1 = 0x7f08006e;
     public static final int avd_faceStar2 = 0x7f08006f;
     public static final int avd_faceStar3 = 0x7f080070;
     public static final int avd_faceWord0 = 0x7f080071;
     public static final int avd_faceWord1 = 0x7f080072;
     public static final int avd_faceWord2 = 0x7f080073;
     public static final int avd_faceWord3 = 0x7f080074;
     public static final int avd_face_command = 0x7f080075;
     public static final int avd_loadingLogoIv = 0x7f080076;
     public static final int avd_previewLayout = 0x7f080077;
     public static final int avd_reading_gif = 0x7f080078;
     public static final int avd_ready_text = 0x7f080079;
     public static final int avd_ready_text_changed = 0x7f08007a;
     public static final int avd_tipHeight = 0x7f08007b;
     public static final int avd_unReadWord = 0x7f08007c;
     public static final int back = 0x7f08007d;
     public static final int back_btn = 0x7f08007e;
     public static final int bannerContainer = 0x7f080080;
     public static final int bannerDefaultImage = 0x7f080081;
     public static final int bannerTitle = 0x7f080082;
     public static final int bannerViewPager = 0x7f080083;
     public static final int barrier = 0x7f080084;
     public static final int baseline = 0x7f080085;
     public static final int beginning = 0x7f080086;
     public static final int bidirectional = 0x7f080087;
     public static final int big_pic = 0x7f080088;
     public static final int blocking = 0x7f080089;
     public static final int bottom = 0x7f08008a;
     public static final int bottomLine = 0x7f08008b;
     public static final int bottomV = 0x7f08008c;
     public static final int bottom_line = 0x7f08008d;
     public static final int bounce = 0x7f08008e;
     /**
      * btnCancel (0x7f080091) and btn_cancel (0x7f080096) differ only in spelling style, yet they
      * hold different values. The same is true of cameraView and camera_view, so a lookup with the
      * other spelling gets a different number.
      */
     public static final int btnCancel = 0x7f080091;
     public static final int btnCheck = 0x7f080092;
     public static final int btnOk = 0x7f080093;
     public static final int btnPhotograph = 0x7f080094;
     public static final int btnSubmit = 0x7f080095;
     public static final int btn_cancel = 0x7f080096;
     public static final int btn_commit = 0x7f080097;
     public static final int buttonLayout = 0x7f080099;
     public static final int buttonPanel = 0x7f08009a;
     public static final int cameraView = 0x7f08009b;
     public static final int camera_view = 0x7f08009c;
     public static final int cancel_button = 0x7f08009d;
     public static final int cancel_imageview = 0x7f08009e;
     public static final int capture_layout = 0x7f08009f;
     public static final int cb_original = 0x7f0800a3;
     /**
      * center, centerCrop, centerInside, center_crop and center_inside are five distinct values
      * between 0x7f0800ad and 0x7f0800b2. The value 0x7f0800b1, which falls between center_crop
      * and center_inside, is not declared in this class.
      */
     public static final int center = 0x7f0800ad;
     public static final int centerCrop = 0x7f0800ae;
     public static final int centerInside = 0x7f0800af;
     public static final int center_crop = 0x7f0800b0;
     public static final int center_inside = 0x7f0800b2;
     public static final int chain = 0x7f0800b4;
     public static final int check = 0x7f0800b6;
     public static final int checkbox = 0x7f0800b8;
     public static final int checked = 0x7f0800c1;
     public static final int chip = 0x7f0800c2;
     /**
      * chip1 to chip3 directly follow chip, covering 0x7f0800c3 to 0x7f0800c5. chip_group comes
      * after them because the digit '1' (0x31) sorts before '_' (0x5F).
      */
     public static final int chip1 = 0x7f0800c3;
     public static final int chip2 = 0x7f0800c4;
     public static final int chip3 = 0x7f0800c5;
     public static final int chip_group = 0x7f0800c6;
     public static final int chronometer = 0x7f0800c7;
     public static final int circleIndicator = 0x7f0800c8;
     public static final int circular = 0x7f0800c9;
     /**
      * cl is kept exactly as spelled, like the other short names. Its value is 0x7f0800ca, and the
      * next value, clamp at 0x7f0800d7, is thirteen higher.
      */
     public static final int cl = 0x7f0800ca;
     public static final int clamp = 0x7f0800d7;
     public static final int clear_text = 0x7f0800d8;
     public static final int collapseActionView = 0x7f0800dc;
     public static final int complete_button = 0x7f0800dd;
     public static final int confirm_button = 0x7f0800de;
     public static final int confirm_result_container = 0x7f0800df;
     public static final int container = 0x7f0800e0;
     public static final int content = 0x7f0800e1;
     public static final int contentPanel = 0x7f0800e2;
     public static final int content_container = 0x7f0800e3;
     public static final int content_layout = 0x7f0800e4;
     public static final int content_textview = 0x7f0800e5;
     public static final int content_view = 0x7f0800e6;
     public static final int contents = 0x7f0800e7;
     public static final int controls_shadow = 0x7f0800e8;
     public static final int controls_wrapper = 0x7f0800e9;
     public static final int coordinator = 0x7f0800ea;
     public static final int cos = 0x7f0800eb;
     public static final int crop_container = 0x7f0800ec;
     public static final int crop_mask_view = 0x7f0800ed;
     public static final int crop_view = 0x7f0800ee;
     public static final int crop_view_container = 0x7f0800ef;
     public static final int custom = 0x7f0800f0;
     public static final int customPanel = 0x7f0800f2;
     public static final int cut = 0x7f0800f3;
     public static final int date_picker_actions = 0x7f0800f4;
     public static final int day = 0x7f0800f5;
     public static final int decelerate = 0x7f0800f6;
     public static final int decelerateAndComplete = 0x7f0800f7;
     public static final int decor_content_parent = 0x7f0800f8;
     public static final int default_activity_button = 0x7f0800f9;
     public static final int deltaRelative = 0x7f0800fa;
     /**
      * 0x7f0800fb is skipped between deltaRelative and design_bottom_sheet. The design_ constants
      * then run without gaps to 0x7f080100, and from that point the low part of each value needs
      * three hex digits.
      */
     public static final int design_bottom_sheet = 0x7f0800fc;
     public static final int design_menu_item_action_area = 0x7f0800fd;
     public static final int design_menu_item_action_area_stub = 0x7f0800fe;
     public static final int design_menu_item_text = 0x7f0800ff;
     public static final int design_navigation_view = 0x7f080100;
     public static final int dialog_button = 0x7f080101;
     public static final int disableHome = 0x7f080104;
     public static final int display_image_view = 0x7f080107;
     public static final int divider = 0x7f080108;
     public static final int dot = 0x7f080109;
     public static final int download_info_progress = 0x7f08010a;
     /**
      * The six drag constants take 0x7f08010b to 0x7f080110 in alphabetical order: dragDown,
      * dragEnd, dragLeft, dragRight, dragStart, dragUp. This is not a direction order, so code
      * that walks them by value visits them alphabetically.
      */
     public static final int dragDown = 0x7f08010b;
     public static final int dragEnd = 0x7f08010c;
     public static final int dragLeft = 0x7f08010d;
     public static final int dragRight = 0x7f08010e;
     public static final int dragStart = 0x7f08010f;
     public static final int dragUp = 0x7f080110;
     public static final int dropdown_menu = 0x7f080111;
     public static final int easeIn = 0x7f080112;
     public static final int easeInOut = 0x7f080113;
     public static final int easeOut = 0x7f080114;
     public static final int edit = 0x7f080115;
     public static final int editHeight = 0x7f080116;
     public static final int editLength = 0x7f080117;
     public static final int editWidth = 0x7f080118;
     public static final int edit_query = 0x7f080119;
     public static final int empty_retry_view = 0x7f080120;
     public static final int empty_view = 0x7f080121;
     public static final int empty_view_tv = 0x7f080122;
     public static final int end = 0x7f080123;
     public static final int error_retry_view = 0x7f080126;
     public static final int error_view = 0x7f080127;
     public static final int error_view_tv = 0x7f080128;
     /**
      * Between error_view_tv (0x7f080128) and etSearch (0x7f08014f), only this constant appears,
      * at 0x7f080136. The range is sparse, so a bounds test on the values says nothing about which
      * names lie between them.
      */
     public static final int etDetailedAddress = 0x7f080136;
     public static final int etSearch = 0x7f08014f;
     public static final int exit_button = 0x7f08015d;
     public static final int expand_activities_button = 0x7f08015e;
     public static final int expanded_menu = 0x7f08015f;
     public static final int fade = 0x7f080163;
     public static final int fail_info = 0x7f080164;
     public static final int failureTextView = 0x7f080165;
     public static final int failureTextView1 = 0x7f080166;
     public static final int fill = 0x7f080167;
     public static final int filled = 0x7f08016a;
     public static final int first_image = 0x7f08016b;
     public static final int fitCenter = 0x7f08016c;
     public static final int fitEnd = 0x7f08016d;
     public static final int fitStart = 0x7f08016e;
     /**
      * The camel-case and underscore fit names are not a fixed distance apart. fitCenter to
      * fit_center, fitEnd to fit_end and fitStart to fit_start each differ by 5, but fitXY
      * (0x7f080170) to fit_xy (0x7f080174) differs by 4. One spelling cannot be mapped to the
      * other by adding a number.
      */
     public static final int fitXY = 0x7f080170;
     public static final int fit_center = 0x7f080171;
     public static final int fit_end = 0x7f080172;
     public static final int fit_start = 0x7f080173;
     public static final int fit_xy = 0x7f080174;
     public static final int fixed = 0x7f080175;
     public static final int fl = 0x7f080176;
     public static final int flDetailedAddress = 0x7f080178;
     public static final int flPosition = 0x7f08017b;
     public static final int flip = 0x7f08017e;
     public static final int floating = 0x7f08017f;
     public static final int folder_list = 0x7f080181;
     public static final int forever = 0x7f080182;
     /**
      * The names ending in _tag, such as this one, glide_custom_view_target_tag and view_tag, are
      * declared exactly like the rest. The class gives them no different type or behaviour.
      */
     public static final int fragment_container_view_tag = 0x7f080183;
     public static final int frameLayout = 0x7f080184;
     public static final int front = 0x7f080185;
     public static final int ghost_view = 0x7f080187;
     public static final int ghost_view_holder = 0x7f080188;
     public static final int glide_custom_view_target_tag = 0x7f080189;
     public static final int gone = 0x7f08018a;
     public static final int gridView = 0x7f08018d;
     public static final int group_divider = 0x7f080190;
     /**
      * The three hms_ constants take consecutive values, 0x7f080199 to 0x7f08019b. home follows at
      * 0x7f08019c because the 'm' of hms sorts before the 'o' of home.
      */
     public static final int hms_message_text = 0x7f080199;
     public static final int hms_progress_bar = 0x7f08019a;
     public static final int hms_progress_text = 0x7f08019b;
     public static final int home = 0x7f08019c;
     public static final int homeAsUp = 0x7f08019d;
     public static final int honorRequest = 0x7f08019e;
     public static final int hour = 0x7f08019f;
     public static final int ib_delete = 0x7f0801a0;
     public static final int icon = 0x7f0801a2;
     public static final int icon_group = 0x7f0801a3;
     public static final int id_recycler = 0x7f0801a4;
     public static final int ifRoom = 0x7f0801a5;
     public static final int ignore = 0x7f0801a6;
     public static final int ignoreRequest = 0x7f0801a7;
     /**
      * image (0x7f0801ac) and imageView (0x7f0801ad) are adjacent. img_view (0x7f0801b9) sorts
      * after every image_ name, because at the third letter 'a' is lower than 'g'.
      */
     public static final int image = 0x7f0801ac;
     public static final int imageView = 0x7f0801ad;
     public static final int image_flash = 0x7f0801b0;
     public static final int image_preview = 0x7f0801b1;
     public static final int image_switch = 0x7f0801b2;
     public static final int image_view_crop = 0x7f0801b3;
     public static final int image_view_logo = 0x7f0801b4;
     public static final int image_view_state_aspect_ratio = 0x7f0801b5;
     public static final int image_view_state_rotate = 0x7f0801b6;
     public static final int image_view_state_scale = 0x7f0801b7;
     public static final int img_view = 0x7f0801b9;
     public static final int incoming = 0x7f0801bc;
     public static final int indicatorInside = 0x7f0801be;
     public static final int info = 0x7f0801bf;
     public static final int invisible = 0x7f0801c0;
     public static final int italic = 0x7f0801c1;
     public static final int item_touch_helper_previous_elevation = 0x7f0801c2;
     /**
      * A name that is a prefix of another sorts first, so iv at 0x7f0801c3 comes before ivArrow at
      * 0x7f0801c7. Also, ivTagVehicle comes before iv_dot, because every capital letter sorts
      * before '_'.
      */
     public static final int iv = 0x7f0801c3;
     public static final int ivArrow = 0x7f0801c7;
     public static final int ivBack = 0x7f0801cb;
     public static final int ivCall = 0x7f0801cd;
     public static final int ivCarImage = 0x7f0801cf;
     public static final int ivClose = 0x7f0801d2;
     public static final int ivDelete = 0x7f0801d4;
     public static final int ivHeadPortrait = 0x7f0801d7;
     public static final int ivImage = 0x7f0801d9;
     /**
      * ivMacula through ivMacula5 take six consecutive values, 0x7f0801de to 0x7f0801e3. So here
      * ivMacula + n equals ivMaculan for n from 1 to 5. That shortcut fails once a two-digit
      * suffix appears, as the accessibility run shows.
      */
     public static final int ivMacula = 0x7f0801de;
     public static final int ivMacula1 = 0x7f0801df;
     public static final int ivMacula2 = 0x7f0801e0;
     public static final int ivMacula3 = 0x7f0801e1;
     public static final int ivMacula4 = 0x7f0801e2;
     public static final int ivMacula5 = 0x7f0801e3;
     public static final int ivPicture = 0x7f0801e6;
     public static final int ivPlay = 0x7f0801e7;
     public static final int ivReadingWord = 0x7f0801e8;
     public static final int ivSource = 0x7f0801ec;
     public static final int ivState = 0x7f0801ed;
     public static final int ivTagAuthentication = 0x7f0801f1;
     public static final int ivTagCompany = 0x7f0801f2;
     public static final int ivTagReturnTrip = 0x7f0801f5;
     public static final int ivTagVehicle = 0x7f0801f6;
     public static final int iv_dot = 0x7f080206;
     public static final int iv_photo = 0x7f08020d;
     public static final int iv_play = 0x7f08020e;
     public static final int iv_right = 0x7f08020f;
     public static final int iv_video = 0x7f080212;
     public static final int jumpToEnd = 0x7f080213;
     public static final int jumpToStart = 0x7f080214;
     public static final int labeled = 0x7f080215;
     public static final int largeLabel = 0x7f080216;
     public static final int layout = 0x7f080217;
     public static final int layoutContainer = 0x7f08021e;
     public static final int layoutLocation = 0x7f080225;
     public static final int layout_aspect_ratio = 0x7f080238;
     public static final int layout_item = 0x7f080239;
     public static final int layout_rotate_wheel = 0x7f08023b;
     public static final int layout_scale_wheel = 0x7f08023c;
     public static final int left = 0x7f08023d;
     public static final int left_back = 0x7f08023e;
     public static final int lien = 0x7f08023f;
     public static final int light_button = 0x7f08024a;
     /**
      * line1 is 0x7f08024b and line3 sits right after it at 0x7f08024c. The digit in a name
      * therefore does not predict the value.
      */
     public static final int line1 = 0x7f08024b;
     public static final int line3 = 0x7f08024c;
     public static final int linear = 0x7f08024d;
     public static final int linearLayout = 0x7f08024e;
     public static final int linearLayoutFailure = 0x7f08024f;
     public static final int linear_buttons = 0x7f080255;
     public static final int linear_icons = 0x7f080256;
     public static final int listMode = 0x7f080258;
     public static final int list_item = 0x7f080259;
     /**
      * The step into llShareWeChat is thirty-three: list_item is 0x7f080259 and this is
      * 0x7f08027a. Even so, the alphabetical order of the names is preserved across the jump.
      */
     public static final int llShareWeChat = 0x7f08027a;
     public static final int ll_address = 0x7f080280;
     public static final int ll_targeting_source = 0x7f080284;
     public static final int llbottom = 0x7f080285;
     public static final int load_more_load_end_view = 0x7f08028a;
     public static final int load_more_load_fail_view = 0x7f08028b;
     public static final int load_more_loading_view = 0x7f08028c;
     public static final int loading = 0x7f08028d;
     public static final int loading_progress = 0x7f08028e;
     public static final int loading_text = 0x7f08028f;
     public static final int loading_view = 0x7f080290;
     public static final int longImg = 0x7f080291;
     public static final int mapView = 0x7f080293;
     public static final int masked = 0x7f080294;
     /**
      * match_parent, like gone, visible, invisible and wrap_content, is an id in this table like
      * any other: a positive int above 0x7f080000. Inside this class it carries no size or
      * visibility meaning.
      */
     public static final int match_parent = 0x7f080295;
     public static final int matrix = 0x7f080296;
     public static final int menu_crop = 0x7f080297;
     public static final int menu_loader = 0x7f080298;
     public static final int message = 0x7f080299;
     public static final int mid_face_command = 0x7f08029a;
     public static final int mid_previewLayout = 0x7f08029b;
     public static final int mid_tipHeight = 0x7f08029c;
     public static final int middle = 0x7f08029d;
     public static final int min = 0x7f08029e;
     public static final int mini = 0x7f08029f;
     public static final int mirror = 0x7f0802a0;
     public static final int mixed = 0x7f0802a1;
     public static final int month = 0x7f0802a4;
     public static final int month_grid = 0x7f0802a5;
     public static final int month_navigation_bar = 0x7f0802a6;
     public static final int month_navigation_fragment_toggle = 0x7f0802a7;
     public static final int month_navigation_next = 0x7f0802a8;
     public static final int month_navigation_previous = 0x7f0802a9;
     public static final int month_title = 0x7f0802aa;
     public static final int motion_base = 0x7f0802ab;
     /**
      * The mtrl_ constants run from 0x7f0802ae to 0x7f0802c2 with no gaps. That is 21 names for 21
      * values, so this block is contiguous even though the table as a whole is not.
      */
     public static final int mtrl_calendar_day_selector_frame = 0x7f0802ae;
     public static final int mtrl_calendar_days_of_week = 0x7f0802af;
     public static final int mtrl_calendar_frame = 0x7f0802b0;
     public static final int mtrl_calendar_main_pane = 0x7f0802b1;
     public static final int mtrl_calendar_months = 0x7f0802b2;
     public static final int mtrl_calendar_selection_frame = 0x7f0802b3;
     public static final int mtrl_calendar_text_input_frame = 0x7f0802b4;
     public static final int mtrl_calendar_year_selector_frame = 0x7f0802b5;
     public static final int mtrl_card_checked_layer_id = 0x7f0802b6;
     public static final int mtrl_child_content_container = 0x7f0802b7;
     public static final int mtrl_internal_children_alpha_tag = 0x7f0802b8;
     public static final int mtrl_motion_snapshot_view = 0x7f0802b9;
     public static final int mtrl_picker_fullscreen = 0x7f0802ba;
     public static final int mtrl_picker_header = 0x7f0802bb;
     public static final int mtrl_picker_header_selection_text = 0x7f0802bc;
     public static final int mtrl_picker_header_title_and_selection = 0x7f0802bd;
     public static final int mtrl_picker_header_toggle = 0x7f0802be;
     public static final int mtrl_picker_text_input_date = 0x7f0802bf;
     public static final int mtrl_picker_text_input_range_end = 0x7f0802c0;
     public static final int mtrl_picker_text_input_range_start = 0x7f0802c1;
     public static final int mtrl_picker_title_text = 0x7f0802c2;
     public static final int multiply = 0x7f0802c6;
     public static final int musicSeekBar = 0x7f0802c7;
     public static final int name = 0x7f0802c8;
     public static final int name_layout = 0x7f0802c9;
     public static final int name_textview = 0x7f0802ca;
     public static final int navigation_header_container = 0x7f0802cb;
     public static final int never = 0x7f0802cc;
     public static final int no_network_retry_view = 0x7f0802ce;
     public static final int no_network_view = 0x7f0802cf;
     public static final int no_network_view_tv = 0x7f0802d0;
     public static final int none = 0x7f0802d1;
     public static final int normal = 0x7f0802d2;
     public static final int notification_background = 0x7f0802d3;
     public static final int notification_main_column = 0x7f0802d4;
     public static final int notification_main_column_container = 0x7f0802d5;
     public static final int numIndicator = 0x7f0802d6;
     public static final int numIndicatorInside = 0x7f0802d7;
     public static final int off = 0x7f0802d8;
     public static final int on = 0x7f0802d9;
     /**
      * options1 to options3 take consecutive values, 0x7f0802da to 0x7f0802dc. optionspicker
      * follows at 0x7f0802dd because a digit sorts before a letter.
      */
     public static final int options1 = 0x7f0802da;
     public static final int options2 = 0x7f0802db;
     public static final int options3 = 0x7f0802dc;
     public static final int optionspicker = 0x7f0802dd;
     public static final int outgoing = 0x7f0802e1;
     public static final int outline = 0x7f0802e2;
     public static final int outmost_container = 0x7f0802e3;
     public static final int overlay_view = 0x7f0802e4;
     public static final int packed = 0x7f0802e5;
     public static final int parallax = 0x7f0802e6;
     public static final int parent = 0x7f0802e7;
     public static final int parentPanel = 0x7f0802e8;
     public static final int parentRelative = 0x7f0802e9;
     public static final int parent_matrix = 0x7f0802ea;
     public static final int password_toggle = 0x7f0802eb;
     public static final int path = 0x7f0802ec;
     public static final int pathRelative = 0x7f0802ed;
     public static final int pb = 0x7f0802f0;
     public static final int percent = 0x7f0802f2;
     public static final int photoView = 0x7f0802f3;
     public static final int pictureIv = 0x7f0802f4;
     public static final int pictureLeftBack = 0x7f0802f5;
     public static final int pictureLinear = 0x7f0802f6;
     /**
      * pictureIv, pictureLeftBack and pictureLinear come before every picture_ name, because
      * capitals sort before '_'. Inside the run, picture_tvMediaNum (0x7f0802fc) comes before
      * picture_tv_cancel (0x7f0802fd) for the same reason: 'M' is lower than '_'.
      */
     public static final int picture_id_preview = 0x7f0802f7;
     public static final int picture_recycler = 0x7f0802f8;
     public static final int picture_right = 0x7f0802f9;
     public static final int picture_send = 0x7f0802fa;
     public static final int picture_title = 0x7f0802fb;
     public static final int picture_tvMediaNum = 0x7f0802fc;
     public static final int picture_tv_cancel = 0x7f0802fd;
     public static final int picture_tv_ok = 0x7f0802fe;
     public static final int picture_tv_photo = 0x7f0802ff;
     public static final int picture_tv_video = 0x7f080300;
     public static final int pin = 0x7f080301;
     public static final int position = 0x7f080302;
     public static final int postLayout = 0x7f080303;
     public static final int preview_image = 0x7f080304;
     public static final int preview_pager = 0x7f080305;
     public static final int progress_circular = 0x7f080307;
     public static final int progress_horizontal = 0x7f080308;
     /**
      * The thirteen push_ constants run without gaps from 0x7f080309 to 0x7f080315.
      * push_big_notification_icon2 comes right after push_big_notification_icon because a name
      * sorts directly after its own prefix.
      */
     public static final int push_big_bigtext_defaultView = 0x7f080309;
     public static final int push_big_bigview_defaultView = 0x7f08030a;
     public static final int push_big_defaultView = 0x7f08030b;
     public static final int push_big_notification = 0x7f08030c;
     public static final int push_big_notification_content = 0x7f08030d;
     public static final int push_big_notification_date = 0x7f08030e;
     public static final int push_big_notification_icon = 0x7f08030f;
     public static final int push_big_notification_icon2 = 0x7f080310;
     public static final int push_big_notification_title = 0x7f080311;
     public static final int push_big_pic_default_Content = 0x7f080312;
     public static final int push_big_text_notification_area = 0x7f080313;
     public static final int push_pure_bigview_banner = 0x7f080314;
     public static final int push_pure_bigview_expanded = 0x7f080315;
     public static final int radio = 0x7f080316;
     /**
      * radio is 0x7f080316 and reason is 0x7f080333, so the two are twenty-nine apart. reason2 and
      * reason3 then follow consecutively, with reasonLl next because a digit sorts before 'L'.
      */
     public static final int reason = 0x7f080333;
     public static final int reason2 = 0x7f080334;
     public static final int reason3 = 0x7f080335;
     public static final int reasonLl = 0x7f080336;
     public static final int rectangles = 0x7f080337;
     public static final int recyclerView = 0x7f080338;
     public static final int recyclerViewKm = 0x7f08033c;
     public static final int repeat = 0x7f080340;
     public static final int retry_button = 0x7f080341;
     public static final int reverseSawtooth = 0x7f080342;
     public static final int right = 0x7f080346;
     public static final int right_btn = 0x7f080347;
     public static final int right_icon = 0x7f080348;
     public static final int right_side = 0x7f080349;
     public static final int rlAlbum = 0x7f08034a;
     public static final int rlSeekBar = 0x7f08034c;
     public static final int rl_bottom = 0x7f08034d;
     public static final int rootView = 0x7f080350;
     public static final int rootViewBg = 0x7f080351;
     public static final int rotate_button = 0x7f080352;
     public static final int rotate_scroll_wheel = 0x7f080353;
     public static final int rounded = 0x7f080354;
     public static final int row_index_key = 0x7f080355;
     public static final int rv_gallery = 0x7f08035a;
     public static final int rv_topbar = 0x7f08035b;
     public static final int save_non_transition_alpha = 0x7f08035c;
     public static final int save_overlay_view = 0x7f08035d;
     public static final int sawtooth = 0x7f08035e;
     public static final int scale = 0x7f08035f;
     public static final int scale_scroll_wheel = 0x7f080360;
     public static final int screen = 0x7f080361;
     public static final int scrollIndicatorDown = 0x7f080363;
     public static final int scrollIndicatorUp = 0x7f080364;
     public static final int scrollView = 0x7f080365;
     public static final int scrollable = 0x7f080366;
     public static final int search_badge = 0x7f080367;
     public static final int search_bar = 0x7f080368;
     public static final int search_button = 0x7f080369;
     public static final int search_close_btn = 0x7f08036a;
     public static final int search_edit_frame = 0x7f08036b;
     public static final int search_go_btn = 0x7f08036c;
     public static final int search_mag_icon = 0x7f08036d;
     public static final int search_plate = 0x7f08036e;
     public static final int search_src_text = 0x7f08036f;
     public static final int search_voice_btn = 0x7f080370;
     public static final int second = 0x7f080371;
     public static final int select_bar_layout = 0x7f080374;
     public static final int select_dialog_listview = 0x7f080375;
     public static final int selected = 0x7f080376;
     public static final int shortcut = 0x7f080377;
     public static final int showCustom = 0x7f080378;
     public static final int showHome = 0x7f080379;
     public static final int showTitle = 0x7f08037a;
     public static final int sin = 0x7f08037b;
     public static final int size = 0x7f08037c;
     public static final int size_layout = 0x7f08037d;
     public static final int slide = 0x7f08037f;
     public static final int smallLabel = 0x7f080380;
     public static final int small_btn = 0x7f080381;
     public static final int smallicon = 0x7f080382;
     public static final int snackbar_action = 0x7f080384;
     public static final int snackbar_text = 0x7f080385;
     public static final int spacer = 0x7f080388;
     public static final int spline = 0x7f080389;
     public static final int split_action_bar = 0x7f08038a;
     public static final int spread = 0x7f08038b;
     public static final int spread_inside = 0x7f08038c;
     public static final int square = 0x7f08038d;
     public static final int src_atop = 0x7f08038e;
     public static final int src_in = 0x7f08038f;
     public static final int src_over = 0x7f080390;
     /**
      * The five srl_classics_ constants are consecutive values, 0x7f080392 to 0x7f080396. The
      * value 0x7f080391, between src_over and srl_classics_arrow, is not declared here.
      */
     public static final int srl_classics_arrow = 0x7f080392;
     public static final int srl_classics_center = 0x7f080393;
     public static final int srl_classics_progress = 0x7f080394;
     public static final int srl_classics_title = 0x7f080395;
     public static final int srl_classics_update = 0x7f080396;
     public static final int standard = 0x7f080397;
     public static final int start = 0x7f080398;
     public static final int startHorizontal = 0x7f080399;
     public static final int startVertical = 0x7f08039a;
     public static final int state_aspect_ratio = 0x7f08039b;
     public static final int state_rotate = 0x7f08039c;
     public static final int state_scale = 0x7f08039d;
     public static final int staticLayout = 0x7f08039e;
     public static final int staticPostLayout = 0x7f08039f;
     public static final int status_bar_latest_event_content = 0x7f0803a0;
     public static final int stop = 0x7f0803a1;
     public static final int stretch = 0x7f0803a2;
     public static final int submenuarrow = 0x7f0803a3;
     public static final int submit_area = 0x7f0803a4;
     public static final int surfaceView = 0x7f0803a5;
     public static final int tabLayout = 0x7f0803a9;
     public static final int tabMode = 0x7f0803aa;
     /**
      * Eight tag_ constants, 0x7f0803ab to 0x7f0803b2, run without gaps. tabLayout and tabMode
      * come just before them because 'b' sorts before 'g'.
      */
     public static final int tag_accessibility_actions = 0x7f0803ab;
     public static final int tag_accessibility_clickable_spans = 0x7f0803ac;
     public static final int tag_accessibility_heading = 0x7f0803ad;
     public static final int tag_accessibility_pane_title = 0x7f0803ae;
     public static final int tag_screen_reader_focusable = 0x7f0803af;
     public static final int tag_transition_group = 0x7f0803b0;
     public static final int tag_unhandled_key_event_manager = 0x7f0803b1;
     public static final int tag_unhandled_key_listeners = 0x7f0803b2;
     public static final int take_photo_button = 0x7f0803b3;
     public static final int take_picture_container = 0x7f0803b4;
     /**
      * This name sorts before test_checkbox_app_button_tint because of its third letter after the
      * shared prefix. There, 'd' in 'and' is lower than 'p' in 'app'.
      */
     public static final int test_checkbox_android_button_tint = 0x7f0803b5;
     public static final int test_checkbox_app_button_tint = 0x7f0803b6;
     public static final int test_radiobutton_android_button_tint = 0x7f0803b7;
     public static final int test_radiobutton_app_button_tint = 0x7f0803b8;
     public static final int text = 0x7f0803b9;
     public static final int text2 = 0x7f0803ba;
     public static final int textSpacerNoButtons = 0x7f0803bc;
     public static final int textSpacerNoTitle = 0x7f0803bd;
     public static final int textView = 0x7f0803bf;
     public static final int textView1 = 0x7f0803c0;
     public static final int text_input_end_icon = 0x7f0803c2;
     public static final int text_input_start_icon = 0x7f0803c3;
     public static final int text_view_crop = 0x7f0803c5;
     public static final int text_view_rotate = 0x7f0803c6;
     public static final int text_view_scale = 0x7f0803c7;
     public static final int textinput_counter = 0x7f0803c8;
     public static final int textinput_error = 0x7f0803c9;
     public static final int textinput_helper_text = 0x7f0803ca;
     public static final int textinput_placeholder = 0x7f0803cb;
     public static final int textinput_prefix_text = 0x7f0803cc;
     public static final int textinput_suffix_text = 0x7f0803cd;
     public static final int textureView = 0x7f0803ce;
     public static final int third_app_dl_progress_text = 0x7f0803cf;
     public static final int third_app_dl_progressbar = 0x7f0803d0;
     public static final int third_app_warn_text = 0x7f0803d1;
     public static final int time = 0x7f0803d2;
     public static final int timepicker = 0x7f0803d4;
     public static final int tip_type = 0x7f0803d5;
     public static final int title = 0x7f0803d6;
     public static final int titleDividerNoCustom = 0x7f0803d7;
     public static final int titleView = 0x7f0803d8;
     public static final int titleViewBg = 0x7f0803d9;
     public static final int title_bar_rl = 0x7f0803da;
     public static final int title_template = 0x7f0803db;
     public static final int title_text = 0x7f0803dc;
     public static final int toast_icon = 0x7f0803dd;
     public static final int toast_root = 0x7f0803de;
     public static final int toast_text = 0x7f0803df;
     public static final int toolbar = 0x7f0803e1;
     public static final int toolbar_layout = 0x7f0803e8;
     public static final int toolbar_title = 0x7f0803e9;
     public static final int top = 0x7f0803ea;
     public static final int topPanel = 0x7f0803ec;
     public static final int top_line = 0x7f0803ed;
     public static final int touch_outside = 0x7f0803ee;
     public static final int transition_current_scene = 0x7f0803f2;
     public static final int transition_layout_save = 0x7f0803f3;
     public static final int transition_position = 0x7f0803f4;
     public static final int transition_scene_layoutid_cache = 0x7f0803f5;
     public static final int transition_transform = 0x7f0803f6;
     public static final int triangle = 0x7f0803f7;
     /**
      * tv1 to tv5 take 0x7f0803f9 to 0x7f0803fd, straight after tv at 0x7f0803f8, so tv + n equals
      * tvn for n from 1 to 5. tvAddFamiliarCarBtn then jumps to 0x7f080408.
      */
     public static final int tv = 0x7f0803f8;
     public static final int tv1 = 0x7f0803f9;
     public static final int tv2 = 0x7f0803fa;
     public static final int tv3 = 0x7f0803fb;
     public static final int tv4 = 0x7f0803fc;
     public static final int tv5 = 0x7f0803fd;
     public static final int tvAddFamiliarCarBtn = 0x7f080408;
     public static final int tvBtn = 0x7f08041b;
     public static final int tvCamera = 0x7f080421;
     public static final int tvCancel = 0x7f080422;
     public static final int tvCarType = 0x7f08042c;
     public static final int tvCheck = 0x7f08043a;
     public static final int tvComplete = 0x7f080445;
     public static final int tvDate = 0x7f08044a;
     public static final int tvDelete = 0x7f08044c;
     public static final int tvDetermine = 0x7f080452;
     public static final int tvEndAddress = 0x7f08045b;
     public static final int tvForget = 0x7f080464;
     public static final int tvGallery = 0x7f080467;
     public static final int tvInfo = 0x7f080472;
     public static final int tvKm = 0x7f080479;
     public static final int tvLeft = 0x7f080481;
     public static final int tvLeftBtn = 0x7f080482;
     public static final int tvLicensePlate = 0x7f080485;
     public static final int tvLocation = 0x7f08048f;
     public static final int tvLocationBtn = 0x7f080490;
     public static final int tvLocationInfo = 0x7f080491;
     public static final int tvMediaNum = 0x7f08049c;
     public static final int tvMessage = 0x7f08049d;
     public static final int tvMsg = 0x7f0804a2;
     public static final int tvNewTime = 0x7f0804a8;
     public static final int tvPosition = 0x7f0804bb;
     public static final int tvRefreshLocation = 0x7f0804c7;
     public static final int tvRemark = 0x7f0804ca;
     public static final int tvRight = 0x7f0804ce;
     public static final int tvRightBtn = 0x7f0804cf;
     public static final int tvSave = 0x7f0804d7;
     public static final int tvSendOrder = 0x7f0804ec;
     public static final int tvStar = 0x7f0804f8;
     public static final int tvStartAddress = 0x7f0804fa;
     public static final int tvSubtitle = 0x7f080500;
     public static final int tvText = 0x7f080506;
     public static final int tvText2 = 0x7f080508;
     public static final int tvTime = 0x7f08050a;
     public static final int tvTitle = 0x7f08050c;
     public static final int tvUser = 0x7f08051b;
     public static final int tvUserName = 0x7f08051d;
     /**
      * Among the tv_ names, capitals again come first. tv_PlayPause, tv_Quit and tv_Stop come
      * before tv_confirm, because 'P', 'Q' and 'S' are below 'c'. tv_msg (0x7f08054c) and tvMsg
      * (0x7f0804a2) are separate values, as are tv_title and tvTitle.
      */
     public static final int tv_PlayPause = 0x7f080527;
     public static final int tv_Quit = 0x7f080528;
     public static final int tv_Stop = 0x7f08052a;
     public static final int tv_confirm = 0x7f080535;
     public static final int tv_content = 0x7f080536;
     public static final int tv_duration = 0x7f08053c;
     public static final int tv_empty = 0x7f08053e;
     public static final int tv_folder_name = 0x7f080540;
     public static final int tv_gif = 0x7f080542;
     public static final int tv_isGif = 0x7f080545;
     public static final int tv_long_chart = 0x7f08054a;
     public static final int tv_msg = 0x7f08054c;
     public static final int tv_musicStatus = 0x7f08054d;
     public static final int tv_musicTime = 0x7f08054e;
     public static final int tv_musicTotal = 0x7f08054f;
     public static final int tv_ok = 0x7f080552;
     public static final int tv_progress = 0x7f080554;
     public static final int tv_prompt = 0x7f080555;
     public static final int tv_red_dot = 0x7f080557;
     public static final int tv_red_dot_number = 0x7f080558;
     public static final int tv_right = 0x7f080559;
     public static final int tv_selected = 0x7f08055c;
     public static final int tv_sign = 0x7f08055d;
     public static final int tv_title = 0x7f080562;
     public static final int ucrop = 0x7f08056d;
     public static final int ucrop_frame = 0x7f08056e;
     public static final int ucrop_photobox = 0x7f08056f;
     public static final int unchecked = 0x7f080570;
     public static final int uniform = 0x7f080571;
     public static final int unlabeled = 0x7f080572;
     public static final int up = 0x7f080573;
     public static final int useLogo = 0x7f080574;
     public static final int utvBottomIconView = 0x7f080576;
     public static final int utvLeftIconView = 0x7f080577;
     public static final int utvRightIconView = 0x7f080578;
     public static final int utvTopIconView = 0x7f080579;
     public static final int v1 = 0x7f08057b;
     /**
      * vLien (0x7f080582) and v_lien (0x7f08059b) are two distinct constants, just as vLine and
      * lien are. Each name stands for its own value, and none is an alias of another.
      */
     public static final int vLien = 0x7f080582;
     public static final int vLine = 0x7f08058a;
     public static final int vLineId = 0x7f08058b;
     public static final int vWhiteBg = 0x7f080598;
     public static final int v_lien = 0x7f08059b;
     public static final int verify_result_fail = 0x7f08059d;
     public static final int verify_result_sucess = 0x7f08059e;
     public static final int version = 0x7f08059f;
     public static final int version_layout = 0x7f0805a0;
     public static final int version_textview = 0x7f0805a1;
     /**
      * The five versionchecklib_ constants take 0x7f0805a2 to 0x7f0805a6 and follow the version_
      * names. After the shared 'version', '_' (0x5F) sorts before 'c' (0x63).
      */
     public static final int versionchecklib_failed_dialog_cancel = 0x7f0805a2;
     public static final int versionchecklib_failed_dialog_retry = 0x7f0805a3;
     public static final int versionchecklib_loading_dialog_cancel = 0x7f0805a4;
     public static final int versionchecklib_version_dialog_cancel = 0x7f0805a5;
     public static final int versionchecklib_version_dialog_commit = 0x7f0805a6;
     public static final int video = 0x7f0805a7;
     public static final int video_line = 0x7f0805a8;
     public static final int video_play_preview = 0x7f0805a9;
     public static final int video_view = 0x7f0805aa;
     public static final int viewBorder = 0x7f0805ac;
     /**
      * viewPager2 is 0x7f0805c3, twenty-three above viewBorder at 0x7f0805ac. The 2 in the name is
      * part of the identifier and is unrelated to the value.
      */
     public static final int viewPager2 = 0x7f0805c3;
     public static final int viewRootContainer = 0x7f0805cb;
     public static final int viewRootTopTitle = 0x7f0805cc;
     public static final int view_count_tag = 0x7f0805d2;
     public static final int view_index_tag = 0x7f0805d3;
     public static final int view_offset_helper = 0x7f0805d4;
     public static final int view_overlay = 0x7f0805d5;
     public static final int view_root_top_status_bar = 0x7f0805d9;
     public static final int view_tag = 0x7f0805da;
     public static final int visible = 0x7f0805dd;
     public static final int visible_removing_fragment_view_tag = 0x7f0805de;
     /**
      * The wbcf_ constants run with no gap from 0x7f0805e2 to 0x7f08060f: 46 names for 46 values.
      * Inside the run, wbcf_avd_num_rl0 to wbcf_avd_num_rl3 are consecutive, so rl0 + n equals rln
      * for n from 1 to 3.
      */
     public static final int wbcf_act_percent_tv = 0x7f0805e2;
     public static final int wbcf_avd_back_iv = 0x7f0805e3;
     public static final int wbcf_avd_num_rl0 = 0x7f0805e4;
     public static final int wbcf_avd_num_rl1 = 0x7f0805e5;
     public static final int wbcf_avd_num_rl2 = 0x7f0805e6;
     public static final int wbcf_avd_num_rl3 = 0x7f0805e7;
     public static final int wbcf_back_iv = 0x7f0805e8;
     public static final int wbcf_back_rl = 0x7f0805e9;
     public static final int wbcf_bar_title = 0x7f0805ea;
     public static final int wbcf_bottom_tip = 0x7f0805eb;
     public static final int wbcf_button_no = 0x7f0805ec;
     public static final int wbcf_button_yes = 0x7f0805ed;
     public static final int wbcf_change_cam_facing = 0x7f0805ee;
     public static final int wbcf_command_height = 0x7f0805ef;
     public static final int wbcf_contain = 0x7f0805f0;
     public static final int wbcf_dialog_tip = 0x7f0805f1;
     public static final int wbcf_dialog_title = 0x7f0805f2;
     public static final int wbcf_fragment_container = 0x7f0805f3;
     public static final int wbcf_left_button = 0x7f0805f4;
     public static final int wbcf_left_image = 0x7f0805f5;
     public static final int wbcf_left_text = 0x7f0805f6;
     public static final int wbcf_light_height = 0x7f0805f7;
     public static final int wbcf_light_icon = 0x7f0805f8;
     public static final int wbcf_light_lux_tv = 0x7f0805f9;
     public static final int wbcf_light_percent_tv = 0x7f0805fa;
     public static final int wbcf_light_pyr_tv = 0x7f0805fb;
     public static final int wbcf_light_tip = 0x7f0805fc;
     public static final int wbcf_live_back = 0x7f0805fd;
     public static final int wbcf_live_preview_layout = 0x7f0805fe;
     public static final int wbcf_live_preview_mask = 0x7f0805ff;
     public static final int wbcf_live_tip_tv = 0x7f080600;
     public static final int wbcf_protocal_btn = 0x7f080601;
     public static final int wbcf_protocal_cb = 0x7f080602;
     public static final int wbcf_protocal_iv = 0x7f080603;
     public static final int wbcf_protocal_title_bar = 0x7f080604;
     public static final int wbcf_protocol_back = 0x7f080605;
     public static final int wbcf_protocol_details = 0x7f080606;
     public static final int wbcf_protocol_left_button = 0x7f080607;
     public static final int wbcf_protocol_webview = 0x7f080608;
     public static final int wbcf_right_button = 0x7f080609;
     public static final int wbcf_right_image = 0x7f08060a;
     public static final int wbcf_right_text = 0x7f08060b;
     public static final int wbcf_root_view = 0x7f08060c;
     public static final int wbcf_statusbar_view = 0x7f08060d;
     public static final int wbcf_title_bar = 0x7f08060e;
     public static final int wbcf_translucent_view = 0x7f08060f;
     /**
      * withText (0x7f080612) comes before withinBounds (0x7f080615) because 'T' sorts before 'i'.
      * Lower case does not come first here even though the two names share 'with'.
      */
     public static final int withText = 0x7f080612;
     public static final int withinBounds = 0x7f080615;
     public static final int wrap = 0x7f080616;
     public static final int wrap_content = 0x7f080617;
     public static final int wrapper_controls = 0x7f080618;
     public static final int wrapper_reset_rotate = 0x7f080619;
     public static final int wrapper_rotate_by_angle = 0x7f08061a;
     public static final int wrapper_states = 0x7f08061b;
     /**
      * year is 0x7f08061c, and the zero_corner_chip that follows holds 0x7f08061d, the highest
      * value declared. A constant added after it in name order needs a value not already used in
      * this table.
      */
     public static final int year = 0x7f08061c;
     public static final int zero_corner_chip = 0x7f08061d;
}
