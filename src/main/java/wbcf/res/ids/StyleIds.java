package wbcf.res.ids;

/**
 * Mirrors wbcf.res.lib.StyleIds. Each Black, White and Custom name is a separate style id. Setting
 * one field changes none of the others.
 */
public final class StyleIds {

    public static int WbcfAlertButton = wbcf.res.lib.StyleIds.WbcfAlertButton;

    public static int wbcfFaceProtocolThemeBlack = wbcf.res.lib.StyleIds.wbcfFaceProtocolThemeBlack;

    public static int wbcfFaceProtocolThemeCustom = wbcf.res.lib.StyleIds.wbcfFaceProtocolThemeCustom;

    public static int wbcfFaceProtocolThemeWhite = wbcf.res.lib.StyleIds.wbcfFaceProtocolThemeWhite;

    public static int wbcfFaceThemeBlack = wbcf.res.lib.StyleIds.wbcfFaceThemeBlack;

    public static int wbcfFaceThemeCustom = wbcf.res.lib.StyleIds.wbcfFaceThemeCustom;

    public static int wbcfFaceThemeWhite = wbcf.res.lib.StyleIds.wbcfFaceThemeWhite;

    public static int wbcf_white_text_16sp_style = wbcf.res.lib.StyleIds.wbcf_white_text_16sp_style;
}
