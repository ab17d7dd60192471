package wbcf.res.ids;

/**
 * Mirrors wbcf.res.lib.StringIds, copying each value once at class initialization. The fields are
 * not final, so any code can reassign one. Nothing links a reassigned field back to the library,
 * and other classes reading the library field directly will still see the old id.
 */
public final class StringIds {

    public static int app_name = wbcf.res.lib.StringIds.app_name;

    public static int wbcf_blink = wbcf.res.lib.StringIds.wbcf_blink;

    public static int wbcf_cancle = wbcf.res.lib.StringIds.wbcf_cancle;

    public static int wbcf_complete_verify = wbcf.res.lib.StringIds.wbcf_complete_verify;

    public static int wbcf_error_msg = wbcf.res.lib.StringIds.wbcf_error_msg;

    public static int wbcf_face_check_ok = wbcf.res.lib.StringIds.wbcf_face_check_ok;

    public static int wbcf_go_set = wbcf.res.lib.StringIds.wbcf_go_set;

    public static int wbcf_high_light = wbcf.res.lib.StringIds.wbcf_high_light;

    public static int wbcf_in_verify = wbcf.res.lib.StringIds.wbcf_in_verify;

    /**
     * Same name as RawIds.wbcf_keep_face_in, but a different id. Pass this one where a string is
     * expected and the RawIds one where a raw resource is expected.
     */
    public static int wbcf_keep_face_in = wbcf.res.lib.StringIds.wbcf_keep_face_in;

    public static int wbcf_light_faraway = wbcf.res.lib.StringIds.wbcf_light_faraway;

    public static int wbcf_light_get_pic_failed = wbcf.res.lib.StringIds.wbcf_light_get_pic_failed;

    public static int wbcf_light_keep_face_in = wbcf.res.lib.StringIds.wbcf_light_keep_face_in;

    public static int wbcf_light_near = wbcf.res.lib.StringIds.wbcf_light_near;

    public static int wbcf_light_no_face = wbcf.res.lib.StringIds.wbcf_light_no_face;

    public static int wbcf_lips_fail = wbcf.res.lib.StringIds.wbcf_lips_fail;

    public static int wbcf_low_light = wbcf.res.lib.StringIds.wbcf_low_light;

    public static int wbcf_low_light_tips = wbcf.res.lib.StringIds.wbcf_low_light_tips;

    public static int wbcf_network_error = wbcf.res.lib.StringIds.wbcf_network_error;

    public static int wbcf_network_fail = wbcf.res.lib.StringIds.wbcf_network_fail;

    public static int wbcf_no_close_eyes = wbcf.res.lib.StringIds.wbcf_no_close_eyes;

    public static int wbcf_no_eyes = wbcf.res.lib.StringIds.wbcf_no_eyes;

    public static int wbcf_no_face = wbcf.res.lib.StringIds.wbcf_no_face;

    public static int wbcf_no_head_askew = wbcf.res.lib.StringIds.wbcf_no_head_askew;

    public static int wbcf_no_head_down = wbcf.res.lib.StringIds.wbcf_no_head_down;

    public static int wbcf_no_head_side = wbcf.res.lib.StringIds.wbcf_no_head_side;

    public static int wbcf_no_head_up = wbcf.res.lib.StringIds.wbcf_no_head_up;

    public static int wbcf_no_mouth = wbcf.res.lib.StringIds.wbcf_no_mouth;

    public static int wbcf_no_nose = wbcf.res.lib.StringIds.wbcf_no_nose;

    public static int wbcf_no_try = wbcf.res.lib.StringIds.wbcf_no_try;

    public static int wbcf_open_camera_permission = wbcf.res.lib.StringIds.wbcf_open_camera_permission;

    public static int wbcf_open_mouth = wbcf.res.lib.StringIds.wbcf_open_mouth;

    public static int wbcf_out_box = wbcf.res.lib.StringIds.wbcf_out_box;

    public static int wbcf_quit_verify = wbcf.res.lib.StringIds.wbcf_quit_verify;

    public static int wbcf_read_num = wbcf.res.lib.StringIds.wbcf_read_num;

    public static int wbcf_request_fail = wbcf.res.lib.StringIds.wbcf_request_fail;

    public static int wbcf_shake_head = wbcf.res.lib.StringIds.wbcf_shake_head;

    public static int wbcf_sure = wbcf.res.lib.StringIds.wbcf_sure;

    public static int wbcf_tips = wbcf.res.lib.StringIds.wbcf_tips;

    public static int wbcf_tips_open_permission = wbcf.res.lib.StringIds.wbcf_tips_open_permission;

    public static int wbcf_try_again = wbcf.res.lib.StringIds.wbcf_try_again;

    public static int wbcf_verify = wbcf.res.lib.StringIds.wbcf_verify;

    public static int wbcf_verify_error = wbcf.res.lib.StringIds.wbcf_verify_error;

    public static int wbcf_verify_failed = wbcf.res.lib.StringIds.wbcf_verify_failed;

    /**
     * DrawableIds.wbcf_verify_success shares this name but holds a drawable id, so the two cannot
     * stand in for each other.
     */
    public static int wbcf_verify_success = wbcf.res.lib.StringIds.wbcf_verify_success;

    public static int wbcf_verify_tips_noface = wbcf.res.lib.StringIds.wbcf_verify_tips_noface;

    public static int wbcf_video_record_failed = wbcf.res.lib.StringIds.wbcf_video_record_failed;

    public static int wbcf_volumn_low = wbcf.res.lib.StringIds.wbcf_volumn_low;
}
