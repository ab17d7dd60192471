package wbcf.res.ids;

/**
 * Mirrors wbcf.res.lib.DrawableIds field by field. Each value is copied once, at class
 * initialization, and reassigning a field here does not change the library field.
 */
public final class DrawableIds {

    public static int wbcf_back = wbcf.res.lib.DrawableIds.wbcf_back;

    public static int wbcf_change_camera_facing = wbcf.res.lib.DrawableIds.wbcf_change_camera_facing;

    public static int wbcf_dot = wbcf.res.lib.DrawableIds.wbcf_dot;

    public static int wbcf_face_logo_loading = wbcf.res.lib.DrawableIds.wbcf_face_logo_loading;

    public static int wbcf_light_icon = wbcf.res.lib.DrawableIds.wbcf_light_icon;

    /**
     * The black and white variants are separate ids; choosing one sets neither the other nor the
     * matching theme in StyleIds.
     */
    public static int wbcf_protocal_black = wbcf.res.lib.DrawableIds.wbcf_protocal_black;

    public static int wbcf_protocal_white = wbcf.res.lib.DrawableIds.wbcf_protocal_white;

    public static int wbcf_protocol_checked = wbcf.res.lib.DrawableIds.wbcf_protocol_checked;

    public static int wbcf_protocol_uncheck = wbcf.res.lib.DrawableIds.wbcf_protocol_uncheck;

    /**
     * Nine entries, suffixed 0000 to 0008. This class fixes no relation between their id values,
     * so code that steps through them should list each field rather than count from the first.
     */
    public static int wbcf_reading_num_0000 = wbcf.res.lib.DrawableIds.wbcf_reading_num_0000;

    public static int wbcf_reading_num_0001 = wbcf.res.lib.DrawableIds.wbcf_reading_num_0001;

    public static int wbcf_reading_num_0002 = wbcf.res.lib.DrawableIds.wbcf_reading_num_0002;

    public static int wbcf_reading_num_0003 = wbcf.res.lib.DrawableIds.wbcf_reading_num_0003;

    public static int wbcf_reading_num_0004 = wbcf.res.lib.DrawableIds.wbcf_reading_num_0004;

    public static int wbcf_reading_num_0005 = wbcf.res.lib.DrawableIds.wbcf_reading_num_0005;

    public static int wbcf_reading_num_0006 = wbcf.res.lib.DrawableIds.wbcf_reading_num_0006;

    public static int wbcf_reading_num_0007 = wbcf.res.lib.DrawableIds.wbcf_reading_num_0007;

    public static int wbcf_reading_num_0008 = wbcf.res.lib.DrawableIds.wbcf_reading_num_0008;

    public static int wbcf_ready_read = wbcf.res.lib.DrawableIds.wbcf_ready_read;

    public static int wbcf_ready_read_changed = wbcf.res.lib.DrawableIds.wbcf_ready_read_changed;

    public static int wbcf_verify_fail = wbcf.res.lib.DrawableIds.wbcf_verify_fail;

    public static int wbcf_verify_success = wbcf.res.lib.DrawableIds.wbcf_verify_success;
}
