/*
 * Describes one picture by its file path, date text and coordinates. It is Parcelable so it can be
 * passed between components, and printModel writes all four fields to the debug log.
 */
package com.prisanex.one.bizhi.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class PictureModel implements Parcelable {
    private String path;
    private String date;
    private double latitude;
    private double longitude;

    /**
     * Leaves path and date null and both coordinates at 0.0 until the setters run.
     */
    public PictureModel() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Field order must match writeToParcel: path, date, latitude, longitude. Null strings survive
     * the round trip because Parcel writes and reads them back as null.
     */
    protected PictureModel(Parcel in) {
        this.path = in.readString();
        this.date = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }

    public static final Creator<PictureModel> CREATOR = new Creator<PictureModel>() {
        @Override
        public PictureModel createFromParcel(Parcel in) {
            return new PictureModel(in);
        }

        @Override
        public PictureModel[] newArray(int size) {
            return new PictureModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same order the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(date);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * Logs at debug level under the tag Q_TAG. String concatenation prints unset strings as the
     * text null.
     */
    public void printModel() {
        Log.d("Q_TAG", "PictureModel{" +
                "path='" + path + '\'' +
                "date='" + date + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}');
    }
}
