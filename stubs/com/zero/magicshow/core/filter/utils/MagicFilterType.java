// Stand-in for MagicShow (com.zero.magicshow), a GL filter library no registry serves: only the
// members this app calls. The stand-in renders no filters, so the only type is the plain picture.
package com.zero.magicshow.core.filter.utils;

public enum MagicFilterType {
    NONE
}
