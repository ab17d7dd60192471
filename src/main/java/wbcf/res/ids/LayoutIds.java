package wbcf.res.ids;

/**
 * Mirrors the layout ids of wbcf.res.lib.LayoutIds. Each value is copied once, when this class is
 * initialized. The fields are not final, so a later reassignment here leaves the library fields
 * unchanged.
 */
public final class LayoutIds {

    public static int wbcf_base_fragment_layout = wbcf.res.lib.LayoutIds.wbcf_base_fragment_layout;

    public static int wbcf_dialog_layout = wbcf.res.lib.LayoutIds.wbcf_dialog_layout;

    public static int wbcf_dlg_logo_progress = wbcf.res.lib.LayoutIds.wbcf_dlg_logo_progress;

    public static int wbcf_face_guide_layout = wbcf.res.lib.LayoutIds.wbcf_face_guide_layout;

    public static int wbcf_face_protocol_layout = wbcf.res.lib.LayoutIds.wbcf_face_protocol_layout;

    public static int wbcf_face_read_layout = wbcf.res.lib.LayoutIds.wbcf_face_read_layout;

    public static int wbcf_face_record_layout = wbcf.res.lib.LayoutIds.wbcf_face_record_layout;

    public static int wbcf_face_verify_layout = wbcf.res.lib.LayoutIds.wbcf_face_verify_layout;

    public static int wbcf_fragment_face_live = wbcf.res.lib.LayoutIds.wbcf_fragment_face_live;

    public static int wbcf_title_bar_layout = wbcf.res.lib.LayoutIds.wbcf_title_bar_layout;

    public static int wbcf_verify_result_layout = wbcf.res.lib.LayoutIds.wbcf_verify_result_layout;
}
