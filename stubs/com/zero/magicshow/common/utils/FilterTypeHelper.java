// Stand-in for MagicShow (com.zero.magicshow), a GL filter library no registry serves: only the
// members this app calls.
package com.zero.magicshow.common.utils;

import com.zero.magicshow.core.filter.utils.MagicFilterType;

public class FilterTypeHelper {

    /** The thumbnail drawable of a filter: the framework's picture icon, as NONE is the plain picture. */
    public static int FilterType2Thumb(MagicFilterType type) {
        return android.R.drawable.ic_menu_gallery;
    }

    /** The display name of a filter. */
    public static String FilterType2Name(MagicFilterType type) {
        return "原图";
    }
}
