// Stand-in for ImagePreview (cc.shinichi.library, BigImageViewPager), which no registry serves:
// its preview screen.
package cc.shinichi.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.prisanex.one.bizhi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Full-screen pager over the pictures; the download button saves the shown one as a JPG into the
 * folder handed in.
 */
public class ImagePreviewActivity extends AppCompatActivity {
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_INDEX = "index";
    public static final String EXTRA_SHOW_CLOSE = "showClose";
    public static final String EXTRA_SHOW_DOWN = "showDown";
    public static final String EXTRA_FOLDER = "folder";

    private List<String> images;
    private ViewPager2 pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.sh_layout_preview);

        images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        pager = findViewById(R.id.sh_pager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each page is a plain ImageView fitted to the screen, so this stub offers no
                // pinch zoom, unlike the library's preview, which lets the user zoom into large
                // pictures.
                ImageView view = new ImageView(parent.getContext());
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Glide.with(holder.itemView).load(images.get(position)).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return images.size();
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0), false);

        View close = findViewById(R.id.sh_close);
        close.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_CLOSE, false) ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> finish());
        View down = findViewById(R.id.sh_down);
        down.setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_DOWN, false) ? View.VISIBLE : View.GONE);
        down.setOnClickListener(v -> download(images.get(pager.getCurrentItem())));
    }

    /** Loads the picture again at full size off the main thread and writes it as a JPG. */
    private void download(String url) {
        File folder = new File(getIntent().getStringExtra(EXTRA_FOLDER));
        Context app = getApplicationContext();
        new Thread(() -> {
            File file = new File(folder, System.currentTimeMillis() + ".jpg");
            String message;
            try {
                Bitmap bitmap = Glide.with(app).asBitmap().load(url).submit().get();
                folder.mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                }
                MediaScannerConnection.scanFile(app, new String[]{file.getAbsolutePath()}, null, null);
                message = "已保存至" + file.getAbsolutePath();
            } catch (Exception e) {
                message = "保存失败";
            }
            String text = message;
            runOnUiThread(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
        }).start();
    }
}
