package wbcf.res.ids;

/**
 * Mirrors wbcf.res.lib.RawIds. wbcf_keep_face_in, wbcf_open_mouth and wbcf_shake_head here are
 * separate ids from the same names in StringIds.
 */
public final class RawIds {

    public static int idap_rsa_public_key = wbcf.res.lib.RawIds.idap_rsa_public_key;

    public static int wbcf_blinking = wbcf.res.lib.RawIds.wbcf_blinking;

    public static int wbcf_good = wbcf.res.lib.RawIds.wbcf_good;

    public static int wbcf_keep_face_in = wbcf.res.lib.RawIds.wbcf_keep_face_in;

    public static int wbcf_open_mouth = wbcf.res.lib.RawIds.wbcf_open_mouth;

    public static int wbcf_read_loudly = wbcf.res.lib.RawIds.wbcf_read_loudly;

    public static int wbcf_shake_head = wbcf.res.lib.RawIds.wbcf_shake_head;
}
