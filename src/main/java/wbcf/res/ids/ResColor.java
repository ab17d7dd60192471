package wbcf.res.ids;

/**
 * The face SDK's colours, copied from com.cytalor.zyb.R.color once at class initialization.
 */
public final class ResColor {

    public static int wbcf_red = com.cytalor.zyb.R.color.wbcf_red;

    public static int wbcf_sdk_base_blue = com.cytalor.zyb.R.color.wbcf_sdk_base_blue;

    public static int wbcf_white = com.cytalor.zyb.R.color.wbcf_white;
}
