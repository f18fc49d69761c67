// Stand-in for LitePal (org.litepal), which no registry serves: only the members this app calls.
package org.litepal;

import android.content.Context;

/**
 * Database entry point. The app declares no models, so initialising only keeps the context the
 * database would be opened with.
 */
public class LitePal {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
    }
}
