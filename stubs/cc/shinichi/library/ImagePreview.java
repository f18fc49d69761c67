// Stand-in for ImagePreview (cc.shinichi.library, BigImageViewPager), which no registry serves:
// only the members this app calls.
package cc.shinichi.library;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import cc.shinichi.library.view.ImagePreviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens a full-screen, paged preview of a list of pictures (anything Glide loads), starting at
 * an index, with optional close and download buttons.
 */
public class ImagePreview {
    private static final ImagePreview instance = new ImagePreview();

    private Context context;
    private int index;
    private List<String> imageList = new ArrayList<>();
    private boolean showCloseButton;
    private boolean showDownButton;

    public static ImagePreview getInstance() {
        return instance;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        this.imageList = imageList;
        return this;
    }

    public ImagePreview setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    /**
     * Starts the preview. Downloads go to the public Pictures directory, in a folder named after
     * the app's label.
     */
    public void start() {
        String folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()).getAbsolutePath();
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES, new ArrayList<>(imageList));
        intent.putExtra(ImagePreviewActivity.EXTRA_INDEX, index);
        intent.putExtra(ImagePreviewActivity.EXTRA_SHOW_CLOSE, showCloseButton);
        intent.putExtra(ImagePreviewActivity.EXTRA_SHOW_DOWN, showDownButton);
        intent.putExtra(ImagePreviewActivity.EXTRA_FOLDER, folder);
        context.startActivity(intent);
        // The preview holds what it needs; the activity context is not kept.
        context = null;
    }
}
