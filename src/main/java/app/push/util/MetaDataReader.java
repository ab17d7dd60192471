/*
 * Reads string values for the given keys from the app's manifest meta-data into a map, skipping
 * keys with no string value; if the package lookup fails, the stack trace is printed and the map
 * is returned empty.
 */
package app.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class MetaDataReader {

    @Nullable
    public static Map<String, String> readMetaData(Context context, String... keys) {
        final Map<String, String> result = new HashMap<>();
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            for (String key : keys) {
                String value = appInfo.metaData.getString(key);
                if (value != null) {
                    // The replace call removes every occurrence of the text, not only a leading
                    // one, so "push_config-abc" is stored as "abc".
                    result.put(key, value.replace("push_config-", ""));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
}
