// Stand-in for MagicShow (com.zero.magicshow), a GL filter library no registry serves: only the
// members this app calls.
package com.zero.magicshow.common.utils;

import android.content.Context;

public class MagicParams {
    /** The application context, set by the app at start. */
    public static Context context;
}
