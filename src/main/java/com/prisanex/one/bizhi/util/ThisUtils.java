package com.prisanex.one.bizhi.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.prisanex.one.bizhi.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * State the picture screens share, and the bundled lists they offer.
 */
public class ThisUtils {

    /**
     * The last photo taken, shown by PhotoActivity.
     */
    public static Bitmap currentPhoto;

    /**
     * The edit steps of the picture being edited; index 0 is the original.
     */
    public static final LinkedList<Bitmap> PICTURE_EDIT = new LinkedList<>();

    /**
     * Bundled background pictures (drawable ids).
     */
    public static List<Integer> getSticker() {
        return new ArrayList<>(Arrays.asList(R.mipmap.ic_1, R.mipmap.ic_2, R.mipmap.ic_3, R.mipmap.ic_4,
                R.mipmap.ic_5, R.mipmap.ic_6, R.mipmap.ic_7, R.mipmap.ic_8, R.mipmap.ic_9, R.mipmap.ic_10,
                R.mipmap.ic_11, R.mipmap.ic_12, R.mipmap.ic_13, R.mipmap.ic_14));
    }

    /**
     * Bundled sticker pictures (drawable ids).
     */
    public static List<Integer> getIcon() {
        return new ArrayList<>(Arrays.asList(R.mipmap.draw1_icon, R.mipmap.draw2_icon, R.mipmap.draw3_icon,
                R.mipmap.draw4_icon, R.mipmap.draw5_icon, R.mipmap.draw6_icon));
    }

    /**
     * Colour ints for text and brushes, white first; no value repeats, as the adapters find an
     * item's position by value.
     */
    public static List<Integer> getColors() {
        List<Integer> list = new ArrayList<>(Arrays.asList(Color.WHITE, Color.BLACK));
        for (String s : new String[]{"#f44336", "#e91e63", "#9c27b0", "#3f51b5", "#2196f3", "#00bcd4",
                "#4caf50", "#8bc34a", "#ffeb3b", "#ff9800", "#795548", "#9e9e9e"}) {
            list.add(Color.parseColor(s));
        }
        return list;
    }
}
