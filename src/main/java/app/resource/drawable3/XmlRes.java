/*
 * Holds fixed integer ids for the project's XML resources; KeyboardHelper passes keyboards to the
 * Keyboard constructor to load its key layout.
 */
package app.resource.drawable3;

/**
 * Xml_resource for Project
 */
public final class XmlRes {
    public static final int common_file_provider = 2131951617;
    public static final int common_network_security_config = 2131951618;
    public static final int file_paths = 2131951619;
    /** Soft-keyboard-view resource */
    public static final int keyboards = 2131951620;
    public static final int standalone_badge = 2131951621;
    public static final int standalone_badge_gravity_bottom_end = 2131951622;
    public static final int standalone_badge_gravity_bottom_start = 2131951623;
    public static final int standalone_badge_gravity_top_start = 2131951624;
    public static final int standalone_badge_offset = 2131951625;
    public static final int util_code_provider_paths = 2131951626;
    public static final int versionchecklib_file_paths = 2131951627;
}
