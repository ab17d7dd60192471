/*
 * Copies the title bar's styleable array and its index fields from R.styleable. By Android
 * convention the array lists attribute ids and each int field is a position in that array, used to
 * read values from a TypedArray.
 */
package wbcf.res.ids;

public final class StyleableIds {

    /**
     * Only the array reference is copied, so this field and R.styleable share one array.
     */
    public static int[] WbcfTitleBarAttr = com.cytalor.zyb.R.styleable.WbcfTitleBarAttr;

    public static int WbcfTitleBarAttr_wbcf_bar_title = com.cytalor.zyb.R.styleable.WbcfTitleBarAttr_wbcf_bar_title;

    public static int WbcfTitleBarAttr_wbcf_left_image = com.cytalor.zyb.R.styleable.WbcfTitleBarAttr_wbcf_left_image;

    public static int WbcfTitleBarAttr_wbcf_left_image_visible = com.cytalor.zyb.R.styleable.WbcfTitleBarAttr_wbcf_left_image_visible;

    public static int WbcfTitleBarAttr_wbcf_left_text = com.cytalor.zyb.R.styleable.WbcfTitleBarAttr_wbcf_left_text;

    public static int WbcfTitleBarAttr_wbcf_right_image_visible = com.cytalor.zyb.R.styleable.WbcfTitleBarAttr_wbcf_right_image_visible;

    public static int WbcfTitleBarAttr_wbcf_right_text = com.cytalor.zyb.R.styleable.WbcfTitleBarAttr_wbcf_right_text;
}
