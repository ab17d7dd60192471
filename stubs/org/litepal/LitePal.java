/*
 * LitePal's own class also holds the static find, save and delete calls and gives the database;
 * this one only keeps a context.
 */
package org.litepal;

import android.content.Context;

/** Stand-in for the LitePal ORM (not served here): it keeps the context that its models are stored with. */
public final class LitePal {
    private static Context context;

    private LitePal() {}

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
