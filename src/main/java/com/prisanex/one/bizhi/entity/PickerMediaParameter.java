/*
 * Carries the options for a media pick request: the media kind, the minimum and maximum count, a
 * request code and the items already selected. Each setter returns this so options can be chained,
 * for example new PickerMediaParameter().video().max(9).requestCode(5). The class is Parcelable so
 * it can travel in an Intent. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.prisanex.one.bizhi.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaParameter implements Parcelable {
    //类型：图片
    public static final int TYPE_PICTURE = 1;
    //类型：视频
    public static final int TYPE_VIDEO = 2;
    //类型：音频
    public static final int TYPE_AUDIO = 3;
    //默认的请求码
    public static final int DEFAULT_REQUEST_CODE = 1001;

    private int type;
    private int min;
    private int max;
    private int requestCode;
    /**
     * Created once and final. pickerData(...) replaces the list's contents rather than the
     * reference, and getPickerData returns this same live list, so changes made by a caller show
     * up here.
     */
    private final ArrayList<MediaModel> pickerData;

    public static final String PICKER_MEDIA = "PickerMediaOptions";
    public static final String PICKER_MEDIA_DATA = "PickerMedia";

    public static final int RESULT_OK = 1000;

    /**
     * Defaults are pictures, exactly one item, DEFAULT_REQUEST_CODE and nothing preselected.
     */
    public PickerMediaParameter() {
        this.type = TYPE_PICTURE;
        this.min = 1;
        this.max = 1;
        this.requestCode = DEFAULT_REQUEST_CODE;
        this.pickerData = new ArrayList<>();
    }

    /**
     * Reads fields in the order writeToParcel wrote them: request code, selected list, type, min,
     * max. If either side is reordered, every later field is read wrong.
     */
    protected PickerMediaParameter(Parcel in) {
        this.requestCode = in.readInt();
        this.pickerData = in.createTypedArrayList(MediaModel.CREATOR);
        this.type = in.readInt();
        this.min = in.readInt();
        this.max = in.readInt();
    }

    public int getType() {
        return type;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }

    //设置类型（图片）
    public PickerMediaParameter picture() {
        this.type = TYPE_PICTURE;
        return this;
    }

    //设置类型（视频）
    public PickerMediaParameter video() {
        this.type = TYPE_VIDEO;
        return this;
    }

    //设置类型（音频）
    public PickerMediaParameter audio() {
        this.type = TYPE_AUDIO;
        return this;
    }

    //设置最小数量
    public PickerMediaParameter min(int min) {
        // Values are stored as given, with no range check against max.
        this.min = min;
        return this;
    }

    //设置最大数量
    public PickerMediaParameter max(int max) {
        this.max = max;
        return this;
    }

    //设置已选数据
    public PickerMediaParameter pickerData(List<MediaModel> pickerData) {
        // Clearing first makes this a replace rather than an append. A null argument throws from
        // addAll after the list has already been emptied.
        this.pickerData.clear();
        this.pickerData.addAll(pickerData);
        return this;
    }

    //设置请求码
    public PickerMediaParameter requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with the Parcel constructor above.
        dest.writeInt(requestCode);
        dest.writeTypedList(pickerData);
        dest.writeInt(type);
        dest.writeInt(min);
        dest.writeInt(max);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //实例
    public static final Creator<PickerMediaParameter> CREATOR = new Creator<PickerMediaParameter>() {
        @Override
        public PickerMediaParameter createFromParcel(Parcel in) {
            return new PickerMediaParameter(in);
        }

        @Override
        public PickerMediaParameter[] newArray(int size) {
            return new PickerMediaParameter[size];
        }
    };
}
