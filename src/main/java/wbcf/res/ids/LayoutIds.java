package wbcf.res.ids;

/**
 * Mirrors the layout ids of com.cytalor.zyb.R.layout. Each value is copied once, when this class is
 * initialized. The fields are not final, so a later reassignment here leaves the library fields
 * unchanged.
 */
public final class LayoutIds {

    public static int wbcf_base_fragment_layout = com.cytalor.zyb.R.layout.wbcf_base_fragment_layout;

    public static int wbcf_dialog_layout = com.cytalor.zyb.R.layout.wbcf_dialog_layout;

    public static int wbcf_dlg_logo_progress = com.cytalor.zyb.R.layout.wbcf_dlg_logo_progress;

    public static int wbcf_face_guide_layout = com.cytalor.zyb.R.layout.wbcf_face_guide_layout;

    public static int wbcf_face_protocol_layout = com.cytalor.zyb.R.layout.wbcf_face_protocol_layout;

    public static int wbcf_face_read_layout = com.cytalor.zyb.R.layout.wbcf_face_read_layout;

    public static int wbcf_face_record_layout = com.cytalor.zyb.R.layout.wbcf_face_record_layout;

    public static int wbcf_face_verify_layout = com.cytalor.zyb.R.layout.wbcf_face_verify_layout;

    public static int wbcf_fragment_face_live = com.cytalor.zyb.R.layout.wbcf_fragment_face_live;

    public static int wbcf_title_bar_layout = com.cytalor.zyb.R.layout.wbcf_title_bar_layout;

    public static int wbcf_verify_result_layout = com.cytalor.zyb.R.layout.wbcf_verify_result_layout;
}
