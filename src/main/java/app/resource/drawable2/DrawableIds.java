/*
 * Declares 506 named int constants in a single final class, each a public static final field with
 * a literal initializer and nothing computed at run time. The fields are listed in character-code
 * order of their names, and their values rise strictly with that order, from 2131165190 to
 * 2131165927. So no two fields share a value, and any int maps back to at most one field name.
 * There are no methods and no instance state. Other code reads a field by name and passes the int
 * on. The values come in unbroken runs of consecutive integers, separated by occasional jumps.
 */
package app.resource.drawable2;

/**
 * Every field is a constant variable in the Java sense: static, final, of primitive type, with a
 * literal initializer. So a switch elsewhere may use these names as case labels, and javac copies
 * each literal into every class that references it. Changing a value here leaves already-compiled
 * callers holding the old number until they are recompiled too. All values are positive and none
 * is zero, so a caller may treat 0 or a negative int as "no field" without colliding with any name
 * here. Nothing maps a value back to its name, so that needs a scan of the declared fields.
 */
public final class DrawableIds {

    /**
     * This is the smallest value in the class and starts an unbroken run of 86 fields on 86
     * consecutive integers, ending at abc_vector_test. Inside this run a field's value is
     * 2131165190 plus its zero-based position. For example, abc_btn_check_material is the fifth
     * field, so its value is 2131165190 + 4 = 2131165193.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165190;
    public static final int abc_action_bar_item_background_material = 2131165191;
    public static final int abc_btn_borderless_material = 2131165192;
    public static final int abc_btn_check_material = 2131165193;
    /**
     * The plain name, the _anim name and the numbered _to_on_mtrl_ names are separate fields with
     * separate values. A by-value check against abc_btn_check_material (2131165193) does not match
     * abc_btn_check_material_anim (2131165194), so code that accepts both must test both.
     */
    public static final int abc_btn_check_material_anim = 2131165194;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165195;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165196;
    public static final int abc_btn_colored_material = 2131165197;
    public static final int abc_btn_default_mtrl_shape = 2131165198;
    public static final int abc_btn_radio_material = 2131165199;
    public static final int abc_btn_radio_material_anim = 2131165200;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165201;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165202;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165203;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165204;
    public static final int abc_cab_background_internal_bg = 2131165205;
    public static final int abc_cab_background_top_material = 2131165206;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165207;
    public static final int abc_control_background_material = 2131165208;
    public static final int abc_dialog_material_background = 2131165209;
    public static final int abc_edit_text_material = 2131165210;
    public static final int abc_ic_ab_back_material = 2131165211;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165212;
    public static final int abc_ic_clear_material = 2131165213;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165214;
    public static final int abc_ic_go_search_api_material = 2131165215;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165216;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165217;
    public static final int abc_ic_menu_overflow_material = 2131165218;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165219;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165220;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165221;
    public static final int abc_ic_search_api_material = 2131165222;
    /**
     * The two star names with three sizes each make six consecutive values, 2131165223 to
     * 2131165228. The sizes sort as strings; here 16dp, 36dp, 48dp happens to match numeric order
     * only because every size has two digits.
     */
    public static final int abc_ic_star_black_16dp = 2131165223;
    public static final int abc_ic_star_black_36dp = 2131165224;
    public static final int abc_ic_star_black_48dp = 2131165225;
    public static final int abc_ic_star_half_black_16dp = 2131165226;
    public static final int abc_ic_star_half_black_36dp = 2131165227;
    public static final int abc_ic_star_half_black_48dp = 2131165228;
    public static final int abc_ic_voice_search_api_material = 2131165229;
    /**
     * In the abc_ group, every field ending in _dark is followed directly by its _light partner at
     * one higher, because "dark" sorts before "light". Examples are 2131165230 and 2131165231
     * here, 2131165238 and 2131165239 for the transition selector, and 2131165264 and 2131165265
     * for the left select handle.
     */
    public static final int abc_item_background_holo_dark = 2131165230;
    public static final int abc_item_background_holo_light = 2131165231;
    public static final int abc_list_divider_material = 2131165232;
    public static final int abc_list_divider_mtrl_alpha = 2131165233;
    public static final int abc_list_focused_holo = 2131165234;
    public static final int abc_list_longpressed_holo = 2131165235;
    public static final int abc_list_pressed_holo_dark = 2131165236;
    public static final int abc_list_pressed_holo_light = 2131165237;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165238;
    public static final int abc_list_selector_background_transition_holo_light = 2131165239;
    public static final int abc_list_selector_disabled_holo_dark = 2131165240;
    public static final int abc_list_selector_disabled_holo_light = 2131165241;
    public static final int abc_list_selector_holo_dark = 2131165242;
    public static final int abc_list_selector_holo_light = 2131165243;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165244;
    public static final int abc_popup_background_mtrl_mult = 2131165245;
    public static final int abc_ratingbar_indicator_material = 2131165246;
    public static final int abc_ratingbar_material = 2131165247;
    public static final int abc_ratingbar_small_material = 2131165248;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165249;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165250;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165251;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165252;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165253;
    public static final int abc_seekbar_thumb_material = 2131165254;
    public static final int abc_seekbar_tick_mark_material = 2131165255;
    public static final int abc_seekbar_track_material = 2131165256;
    public static final int abc_spinner_mtrl_am_alpha = 2131165257;
    public static final int abc_spinner_textfield_background_material = 2131165258;
    public static final int abc_switch_thumb_material = 2131165259;
    public static final int abc_switch_track_mtrl_alpha = 2131165260;
    public static final int abc_tab_indicator_material = 2131165261;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165262;
    public static final int abc_text_cursor_material = 2131165263;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165264;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165265;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165266;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165267;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165268;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165269;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165270;
    public static final int abc_textfield_default_mtrl_alpha = 2131165271;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165272;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165273;
    public static final int abc_textfield_search_material = 2131165274;
    /**
     * This is the last field of the first unbroken run: 2131165275 - 2131165190 = 85, so it is the
     * 86th field. The next field jumps to 2131165327, a step of 52. From this point, stepping from
     * one name to the next by adding one no longer holds across the whole class.
     */
    public static final int abc_vector_test = 2131165275;
    /**
     * A new unbroken run starts here and lasts through bd_ocr_take_photo_selector: 21 fields on
     * 2131165327 to 2131165347. The avd_ pair sorts hide before show, so hide is the lower value.
     */
    public static final int avd_hide_password = 2131165327;
    public static final int avd_show_password = 2131165328;
    public static final int back = 2131165329;
    /**
     * The bd_ocr_ group is 18 consecutive values, 2131165330 to 2131165347. A range test from
     * bd_ocr_cancel to bd_ocr_take_photo_selector, inclusive at both ends, selects exactly these
     * 18 fields. No other field here falls in that range, because no other name sorts between
     * them.
     */
    public static final int bd_ocr_cancel = 2131165330;
    public static final int bd_ocr_close = 2131165331;
    public static final int bd_ocr_confirm = 2131165332;
    public static final int bd_ocr_gallery = 2131165333;
    public static final int bd_ocr_hint_align_bank_card = 2131165334;
    public static final int bd_ocr_hint_align_id_card = 2131165335;
    public static final int bd_ocr_hint_align_id_card_back = 2131165336;
    public static final int bd_ocr_id_card_locator_back = 2131165337;
    public static final int bd_ocr_id_card_locator_front = 2131165338;
    public static final int bd_ocr_light_off = 2131165339;
    public static final int bd_ocr_light_on = 2131165340;
    public static final int bd_ocr_passport_locator = 2131165341;
    public static final int bd_ocr_reset = 2131165342;
    public static final int bd_ocr_rotate = 2131165343;
    public static final int bd_ocr_round_corner = 2131165344;
    public static final int bd_ocr_take_photo_highlight = 2131165345;
    public static final int bd_ocr_take_photo_normal = 2131165346;
    public static final int bd_ocr_take_photo_selector = 2131165347;
    /**
     * The value steps by 3 from the previous field (2131165347 to 2131165350). The two
     * bg_keyboard_ fields are then adjacent at 2131165350 and 2131165351.
     */
    public static final int bg_keyboard_btn = 2131165350;
    public static final int bg_keyboard_cmt_btn = 2131165351;
    /**
     * The value steps by 5 from bg_keyboard_cmt_btn (2131165351 to 2131165356). A new unbroken run
     * starts here and reaches car_submit_bg at 2131165416.
     */
    public static final int black_background = 2131165356;
    /**
     * The btn_ fields are eight consecutive values, 2131165357 to 2131165364. Sort order
     * interleaves the state names with the _animation names rather than grouping them by kind. So
     * btn_checkbox_checked_mtrl (2131165357) is followed by its transition field before
     * btn_checkbox_unchecked_mtrl (2131165359).
     */
    public static final int btn_checkbox_checked_mtrl = 2131165357;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165358;
    public static final int btn_checkbox_unchecked_mtrl = 2131165359;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165360;
    public static final int btn_radio_off_mtrl = 2131165361;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165362;
    public static final int btn_radio_on_mtrl = 2131165363;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165364;
    /**
     * The car_ group spans 52 consecutive values, 2131165365 to 2131165416, one per field. An
     * inclusive range test from car_checkbox_number_of_cooperation to car_submit_bg matches
     * exactly this group and no field outside it.
     */
    public static final int car_checkbox_number_of_cooperation = 2131165365;
    /**
     * The unsuffixed name and the names ending in 1, 2 and 3 are four distinct constants,
     * 2131165366 to 2131165369. The trailing digit is only part of the name. The plain field is
     * not an alias of any numbered one, and the same holds for each numbered family in the car_
     * group.
     */
    public static final int car_icon_big_evaluate_no = 2131165366;
    public static final int car_icon_big_evaluate_no1 = 2131165367;
    public static final int car_icon_big_evaluate_no2 = 2131165368;
    public static final int car_icon_big_evaluate_no3 = 2131165369;
    public static final int car_icon_big_evaluate_yse = 2131165370;
    public static final int car_icon_big_evaluate_yse1 = 2131165371;
    public static final int car_icon_big_evaluate_yse2 = 2131165372;
    public static final int car_icon_big_evaluate_yse3 = 2131165373;
    public static final int car_icon_bottom_arrows_black = 2131165374;
    public static final int car_icon_call_white = 2131165375;
    public static final int car_icon_car_source_add_familiar_car = 2131165376;
    public static final int car_icon_car_source_add_familiar_car1 = 2131165377;
    public static final int car_icon_car_source_list_empty = 2131165378;
    public static final int car_icon_del_car = 2131165379;
    public static final int car_icon_edit_car = 2131165380;
    public static final int car_icon_familiar_car_list_empty = 2131165381;
    public static final int car_icon_invitation_to_sign = 2131165382;
    public static final int car_icon_location_map = 2131165383;
    public static final int car_icon_map_err = 2131165384;
    public static final int car_icon_number_of_cooperation = 2131165385;
    public static final int car_icon_number_of_cooperation1 = 2131165386;
    public static final int car_icon_small_evaluate_checked = 2131165387;
    public static final int car_icon_small_evaluate_checked1 = 2131165388;
    public static final int car_icon_small_evaluate_checked2 = 2131165389;
    public static final int car_icon_small_evaluate_checked3 = 2131165390;
    public static final int car_icon_small_evaluate_unselected = 2131165391;
    public static final int car_icon_small_evaluate_unselected1 = 2131165392;
    public static final int car_icon_small_evaluate_unselected2 = 2131165393;
    public static final int car_icon_small_evaluate_unselected3 = 2131165394;
    public static final int car_icon_top_arrows_orange = 2131165395;
    public static final int car_radio_big_evaluate_btn = 2131165396;
    public static final int car_radio_big_evaluate_btn1 = 2131165397;
    public static final int car_radio_big_evaluate_btn2 = 2131165398;
    public static final int car_radio_big_evaluate_btn3 = 2131165399;
    public static final int car_selector_car_source_list_search_rb_bg = 2131165400;
    public static final int car_selector_evaluate_small = 2131165401;
    public static final int car_selector_evaluate_small1 = 2131165402;
    public static final int car_selector_evaluate_small2 = 2131165403;
    public static final int car_selector_evaluate_small3 = 2131165404;
    public static final int car_selector_seek_cargo_arrows = 2131165405;
    public static final int car_selector_text_state = 2131165406;
    public static final int car_shape_car_list_gray_tag_bg = 2131165407;
    public static final int car_shape_car_list_red_tag_bg = 2131165408;
    public static final int car_shape_gray_and_16radius = 2131165409;
    public static final int car_shape_orange_and_16radius = 2131165410;
    public static final int car_shape_orange_btn = 2131165411;
    public static final int car_shape_orange_btn1 = 2131165412;
    public static final int car_shape_orange_btn2 = 2131165413;
    public static final int car_shape_orange_btn3 = 2131165414;
    public static final int car_shape_white = 2131165415;
    public static final int car_submit_bg = 2131165416;
    /**
     * The value steps by 10 after car_submit_bg (2131165416 to 2131165426). From here an unbroken
     * run of 141 fields reaches design_snackbar_background at 2131165566.
     */
    public static final int checkbox_num_selector = 2131165426;
    public static final int checkbox_selector = 2131165427;
    public static final int color_cursor = 2131165428;
    /**
     * The common_ group is 131 consecutive values, 2131165429 to 2131165559. With the three fields
     * before it and the seven after it, the run from checkbox_num_selector to
     * design_snackbar_background has no gap.
     */
    public static final int common_bg_auth_dian = 2131165429;
    public static final int common_icon_add_image = 2131165430;
    public static final int common_icon_amap_through = 2131165431;
    public static final int common_icon_arrows_333 = 2131165432;
    public static final int common_icon_arrows_aaa = 2131165433;
    public static final int common_icon_arrows_orange = 2131165434;
    public static final int common_icon_auth_failed = 2131165435;
    public static final int common_icon_auth_ing = 2131165436;
    /**
     * The two differently spelled auth_succe fields hold adjacent but distinct values, 2131165437
     * and 2131165438. A by-value comparison treats them as different, so code must pick the one it
     * means by name.
     */
    public static final int common_icon_auth_succeed = 2131165437;
    public static final int common_icon_auth_success = 2131165438;
    public static final int common_icon_auth_under_review = 2131165439;
    public static final int common_icon_back_top = 2131165440;
    public static final int common_icon_backspace = 2131165441;
    public static final int common_icon_black_close = 2131165442;
    public static final int common_icon_bottom_arrows_black = 2131165443;
    public static final int common_icon_businesslicense = 2131165444;
    public static final int common_icon_call = 2131165445;
    public static final int common_icon_call_phone = 2131165446;
    public static final int common_icon_call_white = 2131165447;
    public static final int common_icon_car_img = 2131165448;
    public static final int common_icon_cargo_list_empty = 2131165449;
    public static final int common_icon_certification_expire = 2131165450;
    public static final int common_icon_check_box_false = 2131165451;
    public static final int common_icon_check_box_true = 2131165452;
    public static final int common_icon_close_black = 2131165453;
    public static final int common_icon_close_white = 2131165454;
    public static final int common_icon_cr_glay = 2131165455;
    public static final int common_icon_daolunyunshu = 2131165456;
    public static final int common_icon_daolunyunshuxuekezheng = 2131165457;
    public static final int common_icon_default_head_portrait = 2131165458;
    public static final int common_icon_demo_avatar_img = 2131165459;
    public static final int common_icon_demo_business_license_img = 2131165460;
    public static final int common_icon_demo_driving_licence_img = 2131165461;
    public static final int common_icon_demo_face_of_id_card_img = 2131165462;
    public static final int common_icon_demo_front_page_of_driving_license_img = 2131165463;
    public static final int common_icon_demo_hold_your_id_card_img = 2131165464;
    public static final int common_icon_demo_licence_certificate_icon = 2131165465;
    public static final int common_icon_demo_reverse_side_of_id_card_img = 2131165466;
    public static final int common_icon_demo_seal_page_of_driving_license_img = 2131165467;
    public static final int common_icon_demo_second_page_of_driving_license_img = 2131165468;
    public static final int common_icon_done_green = 2131165469;
    public static final int common_icon_driver = 2131165470;
    public static final int common_icon_driver_img = 2131165471;
    public static final int common_icon_driver_license_back = 2131165472;
    public static final int common_icon_driver_license_stamp = 2131165473;
    public static final int common_icon_driving_license_front = 2131165474;
    public static final int common_icon_exclamation_mark = 2131165475;
    public static final int common_icon_get_location = 2131165476;
    public static final int common_icon_gray_edit_clear = 2131165477;
    public static final int common_icon_handsel_empty = 2131165478;
    public static final int common_icon_idcard_back = 2131165479;
    public static final int common_icon_idcard_front = 2131165480;
    public static final int common_icon_image_del = 2131165481;
    public static final int common_icon_km_arrows = 2131165482;
    public static final int common_icon_location_arrows = 2131165483;
    public static final int common_icon_location_map = 2131165484;
    public static final int common_icon_location_orange = 2131165485;
    public static final int common_icon_mc_businesslicense = 2131165486;
    public static final int common_icon_mc_driver_license = 2131165487;
    public static final int common_icon_mc_mug_shot = 2131165488;
    public static final int common_icon_mug_shot = 2131165489;
    public static final int common_icon_no_route_list = 2131165490;
    public static final int common_icon_rating_star = 2131165491;
    public static final int common_icon_rating_star1 = 2131165492;
    /**
     * The rating_star names sort as strings, so star10 (2131165493) sits between star1
     * (2131165492) and star2 (2131165494). Listing these fields by ascending value gives the order
     * plain, 1, 10, 2, 3, 4, 5, 6, 7, 8, 9, not 1 to 10. Code that needs numeric order must list
     * them by name.
     */
    public static final int common_icon_rating_star10 = 2131165493;
    public static final int common_icon_rating_star2 = 2131165494;
    public static final int common_icon_rating_star3 = 2131165495;
    public static final int common_icon_rating_star4 = 2131165496;
    public static final int common_icon_rating_star5 = 2131165497;
    public static final int common_icon_rating_star6 = 2131165498;
    public static final int common_icon_rating_star7 = 2131165499;
    public static final int common_icon_rating_star8 = 2131165500;
    public static final int common_icon_rating_star9 = 2131165501;
    public static final int common_icon_red_exclamation_mark = 2131165502;
    public static final int common_icon_road_business_license = 2131165503;
    public static final int common_icon_roat_transport_permit = 2131165504;
    public static final int common_icon_route_end = 2131165505;
    public static final int common_icon_route_start = 2131165506;
    public static final int common_icon_search = 2131165507;
    public static final int common_icon_select_address_map_model = 2131165508;
    public static final int common_icon_select_cargo_owner_list_null = 2131165509;
    public static final int common_icon_self_driver_license = 2131165510;
    public static final int common_icon_share_signing_we_chat = 2131165511;
    public static final int common_icon_star = 2131165512;
    public static final int common_icon_tag_auth = 2131165513;
    public static final int common_icon_tag_auth_success = 2131165514;
    public static final int common_icon_tag_auth_wait = 2131165515;
    public static final int common_icon_tag_company = 2131165516;
    public static final int common_icon_tag_motorcade = 2131165517;
    public static final int common_icon_tag_oneself = 2131165518;
    public static final int common_icon_tag_return_car = 2131165519;
    public static final int common_icon_tag_society = 2131165520;
    public static final int common_icon_tag_vehicle = 2131165521;
    public static final int common_icon_top_arrows_orange = 2131165522;
    public static final int common_icon_track_map_path = 2131165523;
    public static final int common_icon_wechat = 2131165524;
    public static final int common_icon_wechat_scene = 2131165525;
    public static final int common_icon_xingshizheng_back = 2131165526;
    public static final int common_icon_xingshizheng_front = 2131165527;
    /**
     * common_idcardback and common_idcardfront (2131165528, 2131165529) are separate fields from
     * common_icon_idcard_back and common_icon_idcard_front (2131165479, 2131165480). Similar names
     * here never imply a shared value.
     */
    public static final int common_idcardback = 2131165528;
    public static final int common_idcardfront = 2131165529;
    public static final int common_jianquan_failed = 2131165530;
    public static final int common_jianquan_pass = 2131165531;
    public static final int common_selector_arrows = 2131165532;
    public static final int common_selector_checkbox = 2131165533;
    public static final int common_selector_radio = 2131165534;
    public static final int common_selector_text_state = 2131165535;
    public static final int common_shape_bg_orange_4radius1 = 2131165536;
    public static final int common_shape_bj_water_camera_button = 2131165537;
    public static final int common_shape_border = 2131165538;
    public static final int common_shape_circle_white = 2131165539;
    public static final int common_shape_dot_background = 2131165540;
    public static final int common_shape_gray = 2131165541;
    public static final int common_shape_gray1 = 2131165542;
    public static final int common_shape_gray_border = 2131165543;
    public static final int common_shape_gray_border1 = 2131165544;
    public static final int common_shape_little_red_dot = 2131165545;
    public static final int common_shape_little_red_dot_number = 2131165546;
    public static final int common_shape_macula = 2131165547;
    public static final int common_shape_orange = 2131165548;
    public static final int common_shape_orange_btn = 2131165549;
    public static final int common_shape_orange_btn1 = 2131165550;
    public static final int common_shape_orange_stroke = 2131165551;
    public static final int common_shape_rim_line = 2131165552;
    public static final int common_shape_shadow_bottom_line = 2131165553;
    public static final int common_shape_stroke_e6e6e6 = 2131165554;
    public static final int common_shape_top_radius8 = 2131165555;
    public static final int common_shape_white_gray = 2131165556;
    public static final int common_shape_white_top_8radius = 2131165557;
    public static final int common_start = 2131165558;
    public static final int common_xingshizheng_stamp = 2131165559;
    public static final int custom_qq_cb = 2131165560;
    /**
     * The seven design_ fields end the 141-field run at 2131165566. design_ic_visibility
     * (2131165563) sorts before design_ic_visibility_off (2131165564), as a plain name always
     * precedes its own suffixed form.
     */
    public static final int design_bottom_navigation_item_background = 2131165561;
    public static final int design_fab_background = 2131165562;
    public static final int design_ic_visibility = 2131165563;
    public static final int design_ic_visibility_off = 2131165564;
    public static final int design_password_eye = 2131165565;
    public static final int design_snackbar_background = 2131165566;
    /**
     * This field sits alone between two steps: 2131165566 to 2131165568 before it, and a step of
     * 19 to ic_add_image at 2131165587 after it.
     */
    public static final int gray_radius = 2131165568;
    /**
     * ic_add_image through ic_info_outline_white_24dp are eight consecutive values, 2131165587 to
     * 2131165594. The sequence then steps by 2 to ic_minus at 2131165596, and runs unbroken again
     * from there to icon_back_white at 2131165608.
     */
    public static final int ic_add_image = 2131165587;
    public static final int ic_back_arrow = 2131165588;
    public static final int ic_check = 2131165589;
    public static final int ic_check_white_24dp = 2131165590;
    public static final int ic_clear_white_24dp = 2131165591;
    public static final int ic_delete_menu = 2131165592;
    public static final int ic_error_outline_white_24dp = 2131165593;
    public static final int ic_info_outline_white_24dp = 2131165594;
    public static final int ic_minus = 2131165596;
    public static final int ic_mtrl_checked_circle = 2131165597;
    public static final int ic_mtrl_chip_checked_black = 2131165598;
    public static final int ic_mtrl_chip_checked_circle = 2131165599;
    public static final int ic_mtrl_chip_close_circle = 2131165600;
    public static final int ic_orange_arrow_down = 2131165601;
    public static final int ic_orange_arrow_up = 2131165602;
    public static final int ic_play = 2131165603;
    public static final int ic_plus = 2131165604;
    /**
     * Among the icon_ names the value steps by 2 twice: icon_back_white 2131165608 to
     * icon_dian_dian 2131165610, and icon_loading 2131165611 to icon_multiple_status_error
     * 2131165613. ic_ names sort before icon_ names because the underscore has a lower character
     * code than the letter o.
     */
    public static final int icon_anim_loading = 2131165605;
    public static final int icon_app_logo = 2131165606;
    public static final int icon_back_black = 2131165607;
    public static final int icon_back_white = 2131165608;
    public static final int icon_dian_dian = 2131165610;
    public static final int icon_loading = 2131165611;
    public static final int icon_multiple_status_error = 2131165613;
    public static final int icon_no_network_err = 2131165614;
    public static final int icon_number_del = 2131165615;
    /**
     * The seven fields img3 to img9 hold 2131165616 to 2131165622. Within this run only, value -
     * 2131165616 + 3 gives the digit in the name. For img7 that is 2131165620 - 2131165616 + 3 =
     * 7. The relation breaks at both ends of the run.
     */
    public static final int img3 = 2131165616;
    public static final int img4 = 2131165617;
    public static final int img5 = 2131165618;
    public static final int img6 = 2131165619;
    public static final int img7 = 2131165620;
    public static final int img8 = 2131165621;
    public static final int img9 = 2131165622;
    /**
     * The value steps by 4 from img9 (2131165622 to 2131165626). The seven material_ fields then
     * run to 2131165632, with the menu arrow down field one below its up partner.
     */
    public static final int material_ic_calendar_black_24dp = 2131165626;
    public static final int material_ic_clear_black_24dp = 2131165627;
    public static final int material_ic_edit_black_24dp = 2131165628;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165629;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165630;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131165631;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131165632;
    /**
     * The value steps by 40 from material_ic_menu_arrow_up_black_24dp (2131165632 to 2131165672).
     * The message_, mtrl_, navigation_, no_banner, notification_, notify_ and num_ fields then
     * form an unbroken run of 28 values, ending at 2131165699.
     */
    public static final int message_oval_orange = 2131165672;
    public static final int message_oval_white = 2131165673;
    public static final int mtrl_dialog_background = 2131165674;
    public static final int mtrl_dropdown_arrow = 2131165675;
    public static final int mtrl_ic_arrow_drop_down = 2131165676;
    public static final int mtrl_ic_arrow_drop_up = 2131165677;
    public static final int mtrl_ic_cancel = 2131165678;
    public static final int mtrl_ic_error = 2131165679;
    public static final int mtrl_popupmenu_background = 2131165680;
    public static final int mtrl_popupmenu_background_dark = 2131165681;
    public static final int mtrl_tabs_default_indicator = 2131165682;
    public static final int navigation_empty_icon = 2131165683;
    public static final int no_banner = 2131165684;
    /**
     * The notification_ fields take eleven consecutive values, 2131165685 to 2131165695. Their
     * suffixed forms sort as bg, bg_low, bg_low_normal, bg_low_pressed, bg_normal,
     * bg_normal_pressed, each a distinct value. A check for one of them never matches its
     * variants.
     */
    public static final int notification_action_background = 2131165685;
    public static final int notification_bg = 2131165686;
    public static final int notification_bg_low = 2131165687;
    public static final int notification_bg_low_normal = 2131165688;
    public static final int notification_bg_low_pressed = 2131165689;
    public static final int notification_bg_normal = 2131165690;
    public static final int notification_bg_normal_pressed = 2131165691;
    public static final int notification_icon_background = 2131165692;
    public static final int notification_template_icon_bg = 2131165693;
    public static final int notification_template_icon_low_bg = 2131165694;
    public static final int notification_tile_bg = 2131165695;
    public static final int notify_panel_notification_icon_bg = 2131165696;
    public static final int num_oval_blue = 2131165697;
    public static final int num_oval_blue_def = 2131165698;
    public static final int num_oval_orange = 2131165699;
    /**
     * This is the largest step in the class, 79, from num_oval_orange (2131165699) to
     * picture_album_bg (2131165778). The 74 picture_ fields then occupy 2131165778 to 2131165851
     * with no gap, and progressbar_horizontal follows at 2131165852.
     */
    public static final int picture_album_bg = 2131165778;
    public static final int picture_anim_progress = 2131165779;
    public static final int picture_audio_placeholder = 2131165780;
    public static final int picture_btn_bottom_selector = 2131165781;
    public static final int picture_btn_left_bottom_selector = 2131165782;
    public static final int picture_btn_left_false = 2131165783;
    public static final int picture_btn_left_true = 2131165784;
    public static final int picture_btn_music_shape = 2131165785;
    public static final int picture_btn_right_bottom_selector = 2131165786;
    public static final int picture_btn_right_false = 2131165787;
    public static final int picture_btn_right_true = 2131165788;
    public static final int picture_check_green = 2131165789;
    public static final int picture_checkbox_selector = 2131165790;
    public static final int picture_dialog_custom_bg = 2131165791;
    public static final int picture_dialog_shadow = 2131165792;
    public static final int picture_gif_tag = 2131165793;
    public static final int picture_ic_camera = 2131165794;
    public static final int picture_ic_flash_auto = 2131165795;
    public static final int picture_ic_flash_off = 2131165796;
    public static final int picture_ic_flash_on = 2131165797;
    /**
     * In each up/down pair in this class, down sorts first and so holds the lower value. Examples
     * are 2131165798 and 2131165799 here, and 2131165828 and 2131165829 for the
     * picture_icon_wechat_ pair. ic_orange_arrow_ and mtrl_ic_arrow_drop_ follow the same order.
     */
    public static final int picture_icon_arrow_down = 2131165798;
    public static final int picture_icon_arrow_up = 2131165799;
    public static final int picture_icon_audio = 2131165800;
    public static final int picture_icon_audio_bg = 2131165801;
    public static final int picture_icon_back = 2131165802;
    public static final int picture_icon_black_delete = 2131165803;
    public static final int picture_icon_blue_org_normal = 2131165804;
    public static final int picture_icon_camera = 2131165805;
    public static final int picture_icon_check = 2131165806;
    public static final int picture_icon_checked = 2131165807;
    public static final int picture_icon_close = 2131165808;
    public static final int picture_icon_data_error = 2131165809;
    public static final int picture_icon_def = 2131165810;
    /**
     * Each _qq field is exactly one above its plain partner: picture_icon_def 2131165810 and
     * picture_icon_def_qq 2131165811, picture_icon_sel 2131165821 and picture_icon_sel_qq
     * 2131165822.
     */
    public static final int picture_icon_def_qq = 2131165811;
    public static final int picture_icon_delete = 2131165812;
    public static final int picture_icon_delete_photo = 2131165813;
    public static final int picture_icon_grey_org_normal = 2131165814;
    public static final int picture_icon_more = 2131165815;
    public static final int picture_icon_no_data = 2131165816;
    public static final int picture_icon_org_normal = 2131165817;
    public static final int picture_icon_org_selected = 2131165818;
    public static final int picture_icon_placeholder = 2131165819;
    public static final int picture_icon_progress = 2131165820;
    public static final int picture_icon_sel = 2131165821;
    public static final int picture_icon_sel_qq = 2131165822;
    public static final int picture_icon_shadow_bg = 2131165823;
    public static final int picture_icon_video = 2131165824;
    public static final int picture_icon_video_play = 2131165825;
    public static final int picture_icon_warning = 2131165826;
    public static final int picture_icon_wechat_check = 2131165827;
    public static final int picture_icon_wechat_down = 2131165828;
    public static final int picture_icon_wechat_up = 2131165829;
    public static final int picture_image_placeholder = 2131165830;
    public static final int picture_item_select_bg = 2131165831;
    public static final int picture_layer_progress = 2131165832;
    public static final int picture_num_oval = 2131165833;
    public static final int picture_orange_oval = 2131165834;
    public static final int picture_original_blue_checkbox = 2131165835;
    public static final int picture_original_checkbox = 2131165836;
    public static final int picture_original_wechat_checkbox = 2131165837;
    public static final int picture_original_wechat_normal = 2131165838;
    public static final int picture_original_wechat_selected = 2131165839;
    public static final int picture_preview_gallery_border_bg = 2131165840;
    public static final int picture_sb_thumb = 2131165841;
    /**
     * The paired state names here are adjacent values with normal first. Seek bar thumb normal and
     * pressed are 2131165842 and 2131165843, view normal and press are 2131165846 and 2131165847,
     * and wechat num oval normal and selected are 2131165848 and 2131165849.
     */
    public static final int picture_seek_bar_thumb_normal = 2131165842;
    public static final int picture_seek_bar_thumb_pressed = 2131165843;
    public static final int picture_send_button_bg = 2131165844;
    public static final int picture_send_button_default_bg = 2131165845;
    public static final int picture_view_normal = 2131165846;
    public static final int picture_view_press = 2131165847;
    public static final int picture_wechat_num_oval_normal = 2131165848;
    public static final int picture_wechat_num_oval_selected = 2131165849;
    public static final int picture_wechat_num_selector = 2131165850;
    public static final int picture_wechat_select_cb = 2131165851;
    public static final int progressbar_horizontal = 2131165852;
    /**
     * The value steps by 3 from progressbar_horizontal (2131165852 to 2131165855). It steps by 3
     * again after sample_footer_loading_progress (2131165856), reaching selector_pickerview_btn at
     * 2131165859.
     */
    public static final int sample_footer_loading = 2131165855;
    public static final int sample_footer_loading_progress = 2131165856;
    /**
     * selector_pickerview_btn through utils_toast_bg are 34 fields on 34 consecutive values,
     * 2131165859 to 2131165892. This run spans the stat_, test_, toast_, tooltip_, ucrop_, upsdk_
     * and utils_ names.
     */
    public static final int selector_pickerview_btn = 2131165859;
    public static final int stat_sys_third_app_notify = 2131165860;
    public static final int test_custom_background = 2131165861;
    public static final int toast_frame = 2131165862;
    public static final int tooltip_frame_dark = 2131165863;
    public static final int tooltip_frame_light = 2131165864;
    /**
     * The ucrop_ group is 22 consecutive values, 2131165865 to 2131165886. Each _unselected name
     * is one above its plain partner: crop at 2131165868 and 2131165869, rotate at 2131165875 and
     * 2131165876, scale at 2131165877 and 2131165878.
     */
    public static final int ucrop_crop = 2131165865;
    public static final int ucrop_gif_bg = 2131165866;
    public static final int ucrop_ic_angle = 2131165867;
    public static final int ucrop_ic_crop = 2131165868;
    public static final int ucrop_ic_crop_unselected = 2131165869;
    public static final int ucrop_ic_cross = 2131165870;
    public static final int ucrop_ic_default_video = 2131165871;
    public static final int ucrop_ic_done = 2131165872;
    public static final int ucrop_ic_next = 2131165873;
    public static final int ucrop_ic_reset = 2131165874;
    public static final int ucrop_ic_rotate = 2131165875;
    public static final int ucrop_ic_rotate_unselected = 2131165876;
    public static final int ucrop_ic_scale = 2131165877;
    public static final int ucrop_ic_scale_unselected = 2131165878;
    public static final int ucrop_oval_true = 2131165879;
    public static final int ucrop_rotate = 2131165880;
    public static final int ucrop_scale = 2131165881;
    public static final int ucrop_shadow_upside = 2131165882;
    public static final int ucrop_vector_ic_crop = 2131165883;
    public static final int ucrop_vector_loader = 2131165884;
    public static final int ucrop_vector_loader_animated = 2131165885;
    public static final int ucrop_wrapper_controls_shape = 2131165886;
    /**
     * The upsdk_ group is five consecutive values, 2131165887 to 2131165891. Inside it,
     * cancel_normal sorts before cancel_pressed and sits one below it.
     */
    public static final int upsdk_btn_emphasis_normal_layer = 2131165887;
    public static final int upsdk_cancel_normal = 2131165888;
    public static final int upsdk_cancel_pressed = 2131165889;
    public static final int upsdk_third_download_bg = 2131165890;
    public static final int upsdk_update_all_button = 2131165891;
    public static final int utils_toast_bg = 2131165892;
    /**
     * The value steps by 20 from utils_toast_bg (2131165892 to 2131165912). The wbcf_ group then
     * holds 14 consecutive values, ending at 2131165925.
     */
    public static final int wbcf_arc_progress_bg = 2131165912;
    public static final int wbcf_button_bg = 2131165913;
    public static final int wbcf_button_bg_cancle = 2131165914;
    public static final int wbcf_button_bg_cancle_white = 2131165915;
    public static final int wbcf_checkbox_style = 2131165916;
    public static final int wbcf_dot_bg = 2131165917;
    public static final int wbcf_face_words_bg = 2131165918;
    public static final int wbcf_protocol_btn_checked = 2131165919;
    public static final int wbcf_protocol_btn_unchecked = 2131165920;
    public static final int wbcf_reading_num_gif = 2131165921;
    /**
     * The four round_corner fields are consecutive, 2131165922 to 2131165925. The bare name comes
     * first, then its suffixed forms, so a range over them starts at wbcf_round_corner_bg.
     */
    public static final int wbcf_round_corner_bg = 2131165922;
    public static final int wbcf_round_corner_bg_cancel = 2131165923;
    public static final int wbcf_round_corner_bg_cancel_white = 2131165924;
    public static final int wbcf_round_corner_bg_press = 2131165925;
    /**
     * This is the last and largest value, 2131165927, after a step of 2 from
     * wbcf_round_corner_bg_press. It is 737 above the first field, so all 506 fields lie within
     * 738 integers. It is 16317720 below Integer.MAX_VALUE (2147483647), so adding a larger offset
     * to this value wraps to a negative int.
     */
    public static final int white_radius = 2131165927;

}
