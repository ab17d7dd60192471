/*
 * Gives each drawable in the library's R.drawable a field of the same name here, read from that
 * class when DrawableIds is first initialized. The fields are not final, so they are not
 * compile-time constants, and every read elsewhere fetches the field's current value at run time.
 */
package wbcf.res.ids;

/**
 * Mirrors R.drawable field by field. Each value is copied once, at class
 * initialization, and reassigning a field here does not change the library field.
 */
public final class DrawableIds {

    public static int wbcf_back = com.cytalor.zyb.R.drawable.wbcf_back;

    public static int wbcf_change_camera_facing = com.cytalor.zyb.R.drawable.wbcf_change_camera_facing;

    public static int wbcf_dot = com.cytalor.zyb.R.drawable.wbcf_dot;

    public static int wbcf_face_logo_loading = com.cytalor.zyb.R.drawable.wbcf_face_logo_loading;

    public static int wbcf_light_icon = com.cytalor.zyb.R.drawable.wbcf_light_icon;

    /**
     * Each right-hand name must match R.drawable exactly, spelling included, or this class fails
     * to compile; protocal and protocol here name different resources.
     */
    public static int wbcf_protocal_black = com.cytalor.zyb.R.drawable.wbcf_protocal_black;

    public static int wbcf_protocal_white = com.cytalor.zyb.R.drawable.wbcf_protocal_white;

    public static int wbcf_protocol_checked = com.cytalor.zyb.R.drawable.wbcf_protocol_checked;

    public static int wbcf_protocol_uncheck = com.cytalor.zyb.R.drawable.wbcf_protocol_uncheck;

    /**
     * The nine reading_num entries, 0000 to 0008, are separate fields with no array joining them,
     * so code that needs them in order has to list them itself.
     */
    public static int wbcf_reading_num_0000 = com.cytalor.zyb.R.drawable.wbcf_reading_num_0000;

    public static int wbcf_reading_num_0001 = com.cytalor.zyb.R.drawable.wbcf_reading_num_0001;

    public static int wbcf_reading_num_0002 = com.cytalor.zyb.R.drawable.wbcf_reading_num_0002;

    public static int wbcf_reading_num_0003 = com.cytalor.zyb.R.drawable.wbcf_reading_num_0003;

    public static int wbcf_reading_num_0004 = com.cytalor.zyb.R.drawable.wbcf_reading_num_0004;

    public static int wbcf_reading_num_0005 = com.cytalor.zyb.R.drawable.wbcf_reading_num_0005;

    public static int wbcf_reading_num_0006 = com.cytalor.zyb.R.drawable.wbcf_reading_num_0006;

    public static int wbcf_reading_num_0007 = com.cytalor.zyb.R.drawable.wbcf_reading_num_0007;

    public static int wbcf_reading_num_0008 = com.cytalor.zyb.R.drawable.wbcf_reading_num_0008;

    public static int wbcf_ready_read = com.cytalor.zyb.R.drawable.wbcf_ready_read;

    public static int wbcf_ready_read_changed = com.cytalor.zyb.R.drawable.wbcf_ready_read_changed;

    public static int wbcf_verify_fail = com.cytalor.zyb.R.drawable.wbcf_verify_fail;

    /**
     * This id is unrelated to the field of the same name in StringIds: one names a drawable, the
     * other a string.
     */
    public static int wbcf_verify_success = com.cytalor.zyb.R.drawable.wbcf_verify_success;
}
