/*
 * Holds one debug switch, set to false when the class initializes.
 */
package wbcf.res.ids;

public final class FeatureFlags {

    public static final boolean debugEnabled;

    static {
        debugEnabled = false;
    }
}
