/*
 * Copies the app's R.string ids into constants under this package, so the push receivers use these
 * names instead of the app's R class.
 */
package core.push.channel;

import com.cytalor.zyb.R;

/** The push receivers' string resources. */
public final class StringIds {
    /**
     * Each push operation has a fail and a success message, for register, accept time, account,
     * alias and topic, and for unsetting and unsubscribing them.
     */
    public static final int register_fail = R.string.register_fail;
    public static final int register_success = R.string.register_success;
    public static final int set_accept_time_fail = R.string.set_accept_time_fail;
    public static final int set_accept_time_success = R.string.set_accept_time_success;
    public static final int set_account_fail = R.string.set_account_fail;
    public static final int set_account_success = R.string.set_account_success;
    public static final int set_alias_fail = R.string.set_alias_fail;
    public static final int set_alias_success = R.string.set_alias_success;
    public static final int subscribe_topic_fail = R.string.subscribe_topic_fail;
    public static final int subscribe_topic_success = R.string.subscribe_topic_success;
    public static final int unset_account_fail = R.string.unset_account_fail;
    public static final int unset_account_success = R.string.unset_account_success;
    public static final int unset_alias_fail = R.string.unset_alias_fail;
    public static final int unset_alias_success = R.string.unset_alias_success;
    public static final int unsubscribe_topic_fail = R.string.unsubscribe_topic_fail;
    public static final int unsubscribe_topic_success = R.string.unsubscribe_topic_success;
}
