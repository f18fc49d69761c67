/*
 * Loads the paths of the device's pictures, videos or audio files from MediaStore, newest first.
 * Each of the three public loaders calls load with its content uri, a type flag and an optional
 * duration column. load reads a cursor on a new thread and turns each row into a MediaModel, with
 * durationText formatting the length. The finished list is handed to the callback on the main
 * thread. When the query returns no cursor, the callback gets an empty list.
 */
package com.prisanex.one.bizhi.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisanex.one.bizhi.entity.MediaModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Reads the device's pictures, videos and audio from MediaStore, newest first. The query runs on a
 * worker thread; the list comes back on the main thread.
 */
public class MediaUtils {

    public interface LoadMediaCallback {
        void callback(ArrayList<MediaModel> list);
    }

    public static void loadPictures(Activity activity, LoadMediaCallback callback) {
        load(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaModel.FLAG_PICTURE, null, callback);
    }

    public static void loadVideos(Activity activity, LoadMediaCallback callback) {
        load(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaModel.FLAG_VIDEO,
                MediaStore.Video.VideoColumns.DURATION, callback);
    }

    public static void loadAudios(Activity activity, LoadMediaCallback callback) {
        load(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaModel.FLAG_AUDIO,
                MediaStore.Audio.AudioColumns.DURATION, callback);
    }

    private static void load(Activity activity, Uri uri, int flag, String durationColumn, LoadMediaCallback callback) {
        ContentResolver resolver = activity.getContentResolver();
        // Pictures pass a null duration column, so they ask only for the file path; videos and
        // audio also ask for their length in milliseconds.
        String[] projection = durationColumn == null
                ? new String[]{MediaStore.MediaColumns.DATA}
                : new String[]{MediaStore.MediaColumns.DATA, durationColumn};
        // Each call starts its own thread, so two loads running at once may call back in either
        // order.
        new Thread(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            // try-with-resources closes the cursor even if reading throws; a null cursor is
            // allowed here and is simply not closed.
            try (Cursor cursor = resolver.query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
                if (cursor != null) {
                    int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    // -1 marks "no duration column", which gives picture models an empty duration
                    // string.
                    int durationIndex = durationColumn == null ? -1 : cursor.getColumnIndexOrThrow(durationColumn);
                    while (cursor.moveToNext()) {
                        String duration = durationIndex < 0 ? "" : durationText(cursor.getLong(durationIndex));
                        list.add(new MediaModel(cursor.getString(pathIndex), flag, duration));
                    }
                }
            }
            // The list is complete before it is posted, so the callback sees every row the query
            // returned.
            activity.runOnUiThread(() -> callback.callback(list));
        }).start();
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from an hour on.
     */
    private static String durationText(long millis) {
        // Integer division drops the milliseconds: 3,725,000 ms is 3725 s, which gives "1:02:05",
        // while 59,999 ms is 59 s, which gives "00:59".
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
