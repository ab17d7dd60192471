// Stand-in for the youth Banner library's page transformers (names only: the stand-in Banner does not animate).
package com.youth.banner;

public class Transformer {
    /**
     * The library's DepthPage names a ViewPager page transformer class; here it names an empty
     * class that transforms nothing.
     */
    public static final Class<DepthPage> DepthPage = DepthPage.class;

    public static final class DepthPage {
    }
}
