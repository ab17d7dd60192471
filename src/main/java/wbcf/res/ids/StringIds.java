/*
 * Gives each string resource in the library's R.string a field of the same name here, from
 * app_name through the wbcf_ entries. All of them are read in textual order the first time any
 * StringIds field is touched. Because the fields are not compile-time constants, callers fetch
 * them at run time rather than having them built into their own code.
 */
package wbcf.res.ids;

/**
 * Mirrors R.string, copying each value once at class initialization. The fields are
 * not final, so any code can reassign one. Nothing links a reassigned field back to the library,
 * and other classes reading the library field directly will still see the old id.
 */
public final class StringIds {

    /**
     * app_name is the only field here without the wbcf_ prefix.
     */
    public static int app_name = com.cytalor.zyb.R.string.app_name;

    public static int wbcf_blink = com.cytalor.zyb.R.string.wbcf_blink;

    /**
     * wbcf_cancle keeps the spelling used in R.string; the right-hand name must match that class
     * exactly, or this file does not compile.
     */
    public static int wbcf_cancle = com.cytalor.zyb.R.string.wbcf_cancle;

    public static int wbcf_complete_verify = com.cytalor.zyb.R.string.wbcf_complete_verify;

    public static int wbcf_error_msg = com.cytalor.zyb.R.string.wbcf_error_msg;

    public static int wbcf_face_check_ok = com.cytalor.zyb.R.string.wbcf_face_check_ok;

    public static int wbcf_go_set = com.cytalor.zyb.R.string.wbcf_go_set;

    public static int wbcf_high_light = com.cytalor.zyb.R.string.wbcf_high_light;

    public static int wbcf_in_verify = com.cytalor.zyb.R.string.wbcf_in_verify;

    /**
     * wbcf_keep_face_in and wbcf_light_keep_face_in are two different string ids, so using one in
     * place of the other resolves to a different resource.
     */
    public static int wbcf_keep_face_in = com.cytalor.zyb.R.string.wbcf_keep_face_in;

    public static int wbcf_light_faraway = com.cytalor.zyb.R.string.wbcf_light_faraway;

    public static int wbcf_light_get_pic_failed = com.cytalor.zyb.R.string.wbcf_light_get_pic_failed;

    public static int wbcf_light_keep_face_in = com.cytalor.zyb.R.string.wbcf_light_keep_face_in;

    public static int wbcf_light_near = com.cytalor.zyb.R.string.wbcf_light_near;

    public static int wbcf_light_no_face = com.cytalor.zyb.R.string.wbcf_light_no_face;

    public static int wbcf_lips_fail = com.cytalor.zyb.R.string.wbcf_lips_fail;

    /**
     * wbcf_low_light and wbcf_low_light_tips are separate entries, as are wbcf_network_error and
     * wbcf_network_fail below.
     */
    public static int wbcf_low_light = com.cytalor.zyb.R.string.wbcf_low_light;

    public static int wbcf_low_light_tips = com.cytalor.zyb.R.string.wbcf_low_light_tips;

    public static int wbcf_network_error = com.cytalor.zyb.R.string.wbcf_network_error;

    public static int wbcf_network_fail = com.cytalor.zyb.R.string.wbcf_network_fail;

    public static int wbcf_no_close_eyes = com.cytalor.zyb.R.string.wbcf_no_close_eyes;

    public static int wbcf_no_eyes = com.cytalor.zyb.R.string.wbcf_no_eyes;

    public static int wbcf_no_face = com.cytalor.zyb.R.string.wbcf_no_face;

    public static int wbcf_no_head_askew = com.cytalor.zyb.R.string.wbcf_no_head_askew;

    public static int wbcf_no_head_down = com.cytalor.zyb.R.string.wbcf_no_head_down;

    public static int wbcf_no_head_side = com.cytalor.zyb.R.string.wbcf_no_head_side;

    public static int wbcf_no_head_up = com.cytalor.zyb.R.string.wbcf_no_head_up;

    public static int wbcf_no_mouth = com.cytalor.zyb.R.string.wbcf_no_mouth;

    public static int wbcf_no_nose = com.cytalor.zyb.R.string.wbcf_no_nose;

    public static int wbcf_no_try = com.cytalor.zyb.R.string.wbcf_no_try;

    /**
     * wbcf_open_camera_permission and wbcf_tips_open_permission are different entries.
     */
    public static int wbcf_open_camera_permission = com.cytalor.zyb.R.string.wbcf_open_camera_permission;

    public static int wbcf_open_mouth = com.cytalor.zyb.R.string.wbcf_open_mouth;

    public static int wbcf_out_box = com.cytalor.zyb.R.string.wbcf_out_box;

    public static int wbcf_quit_verify = com.cytalor.zyb.R.string.wbcf_quit_verify;

    public static int wbcf_read_num = com.cytalor.zyb.R.string.wbcf_read_num;

    public static int wbcf_request_fail = com.cytalor.zyb.R.string.wbcf_request_fail;

    public static int wbcf_shake_head = com.cytalor.zyb.R.string.wbcf_shake_head;

    public static int wbcf_sure = com.cytalor.zyb.R.string.wbcf_sure;

    public static int wbcf_tips = com.cytalor.zyb.R.string.wbcf_tips;

    public static int wbcf_tips_open_permission = com.cytalor.zyb.R.string.wbcf_tips_open_permission;

    public static int wbcf_try_again = com.cytalor.zyb.R.string.wbcf_try_again;

    public static int wbcf_verify = com.cytalor.zyb.R.string.wbcf_verify;

    /**
     * wbcf_verify_error, wbcf_verify_failed and wbcf_verify_success are three distinct ids;
     * wbcf_verify_success is also unrelated to the field of that name in DrawableIds.
     */
    public static int wbcf_verify_error = com.cytalor.zyb.R.string.wbcf_verify_error;

    public static int wbcf_verify_failed = com.cytalor.zyb.R.string.wbcf_verify_failed;

    public static int wbcf_verify_success = com.cytalor.zyb.R.string.wbcf_verify_success;

    public static int wbcf_verify_tips_noface = com.cytalor.zyb.R.string.wbcf_verify_tips_noface;

    public static int wbcf_video_record_failed = com.cytalor.zyb.R.string.wbcf_video_record_failed;

    /**
     * wbcf_volumn_low, like wbcf_cancle, follows the resource's own spelling, so renaming only the
     * right-hand side breaks the build.
     */
    public static int wbcf_volumn_low = com.cytalor.zyb.R.string.wbcf_volumn_low;
}
