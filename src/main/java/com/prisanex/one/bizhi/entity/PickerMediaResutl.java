/*
 * Collects the result of a media pick for one request code. isPicker becomes true on the first
 * addData call, even when the list passed is empty, and each call replaces the items stored
 * earlier.
 */
package com.prisanex.one.bizhi.entity;

import java.util.ArrayList;

public class PickerMediaResutl {
    private final int requestCode;
    private final ArrayList<MediaModel> resultData;
    private boolean isPicker;

    public PickerMediaResutl(int requestCode) {
        this.resultData = new ArrayList<>();
        this.requestCode = requestCode;
        this.isPicker = false;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isPicker() {
        return isPicker;
    }

    public void addData(ArrayList<MediaModel> data) {
        this.isPicker = true;
        this.resultData.clear();
        this.resultData.addAll(data);
    }

    public ArrayList<MediaModel> getResultData() {
        return resultData;
    }
}
