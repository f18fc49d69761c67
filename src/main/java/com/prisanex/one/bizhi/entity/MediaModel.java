/*
 * Carries one media file's path, kind flag and duration text between screens as a Parcelable.
 * Identity rests on path and flag only, so two models of one file are equal whatever their
 * duration text.
 */
package com.prisanex.one.bizhi.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture, audio or video file of the device's MediaStore.
 */
public class MediaModel implements Parcelable {
    //图片
    public static final int FLAG_PICTURE = 0;
    //音频
    public static final int FLAG_AUDIO = 1;
    //视频
    public static final int FLAG_VIDEO = 2;

    private final String path;
    private final int flag;
    //时长文字，图片为空
    private final String duration;

    public MediaModel(String path, int flag, String duration) {
        this.path = path;
        this.flag = flag;
        this.duration = duration;
    }

    /**
     * Reads in the order writeToParcel writes (path, flag, duration); the two must change
     * together, or values land in the wrong fields.
     */
    protected MediaModel(Parcel in) {
        this.path = in.readString();
        this.flag = in.readInt();
        this.duration = in.readString();
    }

    public String getPath() {
        return path;
    }

    public int getFlag() {
        return flag;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * The same file is the same model, so a preselection handed in through an intent matches the
     * freshly loaded list (PickerMediaAdapter uses contains and getItemPosition).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaModel)) {
            return false;
        }
        MediaModel other = (MediaModel) o;
        // Paths compare by content, and a null path matches only another null path.
        return flag == other.flag && (path == null ? other.path == null : path.equals(other.path));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal models give equal hashes; a null path adds
        // 0, e.g. a picture (flag 0) with a null path hashes to 0.
        return 31 * flag + (path == null ? 0 : path.hashCode());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(flag);
        dest.writeString(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel in) {
            return new MediaModel(in);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
