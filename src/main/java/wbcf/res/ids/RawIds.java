package wbcf.res.ids;

/**
 * Mirrors com.cytalor.zyb.R.raw. wbcf_keep_face_in, wbcf_open_mouth and wbcf_shake_head here are
 * separate ids from the same names in StringIds.
 */
public final class RawIds {

    public static int idap_rsa_public_key = com.cytalor.zyb.R.raw.idap_rsa_public_key;

    public static int wbcf_blinking = com.cytalor.zyb.R.raw.wbcf_blinking;

    public static int wbcf_good = com.cytalor.zyb.R.raw.wbcf_good;

    public static int wbcf_keep_face_in = com.cytalor.zyb.R.raw.wbcf_keep_face_in;

    public static int wbcf_open_mouth = com.cytalor.zyb.R.raw.wbcf_open_mouth;

    public static int wbcf_read_loudly = com.cytalor.zyb.R.raw.wbcf_read_loudly;

    public static int wbcf_shake_head = com.cytalor.zyb.R.raw.wbcf_shake_head;
}
