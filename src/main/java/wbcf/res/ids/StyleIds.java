package wbcf.res.ids;

/**
 * Mirrors com.cytalor.zyb.R.style. Each Black, White and Custom name is a separate style id. Setting
 * one field changes none of the others.
 */
public final class StyleIds {

    public static int WbcfAlertButton = com.cytalor.zyb.R.style.WbcfAlertButton;

    public static int wbcfFaceProtocolThemeBlack = com.cytalor.zyb.R.style.wbcfFaceProtocolThemeBlack;

    public static int wbcfFaceProtocolThemeCustom = com.cytalor.zyb.R.style.wbcfFaceProtocolThemeCustom;

    public static int wbcfFaceProtocolThemeWhite = com.cytalor.zyb.R.style.wbcfFaceProtocolThemeWhite;

    public static int wbcfFaceThemeBlack = com.cytalor.zyb.R.style.wbcfFaceThemeBlack;

    public static int wbcfFaceThemeCustom = com.cytalor.zyb.R.style.wbcfFaceThemeCustom;

    public static int wbcfFaceThemeWhite = com.cytalor.zyb.R.style.wbcfFaceThemeWhite;

    public static int wbcf_white_text_16sp_style = com.cytalor.zyb.R.style.wbcf_white_text_16sp_style;
}
