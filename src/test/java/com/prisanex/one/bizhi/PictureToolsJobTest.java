/*
 * Robolectric tests for three home-tab tools: the avatar maker (PictureEditorActivity), the doodle
 * screen (GraffitiActivity) and the template puzzle (SplicingTemplateNextActivity). Each tool is
 * launched with its static show method from a bare host activity, and the intent that call starts
 * is built by open(). Saved output goes to the app image folder. setUp empties that folder so
 * saved() can require exactly one file and decode it for size and colour checks. Storage
 * permissions and all-files access are granted up front; the avatar test revokes access to reach
 * the settings-page detour. Asynchronous loads and saves are awaited with waitFor, which advances
 * the main looper in 10 ms steps.
 */
package com.prisanex.one.bizhi;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.one.bizhi.activity.GraffitiActivity;
import com.prisanex.one.bizhi.activity.PictureEditorActivity;
import com.prisanex.one.bizhi.activity.SplicingTemplateNextActivity;
import com.prisanex.one.bizhi.ad.AdConfig;
import com.prisanex.one.bizhi.entity.MediaModel;
import com.prisanex.one.bizhi.view.GraffitiView;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.stickers.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The home tab's picture tools: avatar maker, doodle and template puzzle.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureToolsJobTest {
    /**
     * Grants both storage permissions and all-files access, and clears earlier output, before
     * every test.
     */
    @Before
    public void setUp() {
        AdConfig.adDisable = true;
        ShadowEnvironment.addExternalDir("sd");
        allFiles(AppOpsManager.MODE_ALLOWED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        for (File f : savedDir().listFiles()) f.delete();
    }

    @Test
    public void avatarMakerMergesBackgroundTextAndGraffitiIntoJpg() {
        String bgPath = picture(300, 200);
        PictureEditorActivity a = open(PictureEditorActivity.class, c -> PictureEditorActivity.show(c, bgPath, 0));
        MagicImageView image = a.findViewById(R.id.magic_image);
        StickerView stickers = a.findViewById(R.id.sticker_view);
        // Waits until the background picture has loaded and the sticker view is laid out, so taps
        // and stickers have a size to work with.
        waitFor(() -> image.getBitmap() != null && stickers.getWidth() > 0);

        a.findViewById(R.id.qib_background).performClick();
        idle();
        item(a, R.id.recycler_background, 0).performClick();
        idle();
        // Background item 0 replaces the picture with R.mipmap.ic_1; its width is the check.
        Bitmap bg = BitmapFactory.decodeResource(a.getResources(), R.mipmap.ic_1);
        assertEquals(bg.getWidth(), image.getBitmap().getWidth());
        back(a, R.id.rl_background);

        a.findViewById(R.id.qib_txt).performClick();
        idle();
        // Confirming with no text entered shows a dialog asking for text instead of adding a
        // sticker.
        a.findViewById(R.id.qib_sure_txt).performClick();
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请输入文字"));
        item(a, R.id.recycler_txt_typeface, 1).performClick();
        // a font row rebound to the system font keeps it when its earlier font load ends late
        RecyclerView fonts = a.findViewById(R.id.recycler_txt_typeface);
        idle();
        RecyclerView.ViewHolder row = fonts.findViewHolderForAdapterPosition(1);
        ((RecyclerView.Adapter) fonts.getAdapter()).onBindViewHolder(row, 1);
        ((RecyclerView.Adapter) fonts.getAdapter()).onBindViewHolder(row, 0);
        long late = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > late);
        assertSame(Typeface.DEFAULT, ((TextView) row.itemView.findViewById(R.id.tv_item)).getTypeface());
        ((EditText) a.findViewById(R.id.et_content)).setText("Hi");
        a.findViewById(R.id.qib_sure_txt).performClick();
        idle();
        assertFalse(stickers.isNoneSticker());

        a.findViewById(R.id.qib_graffiti).performClick();
        idle();
        // Switching to graffiti while stickers exist asks whether to apply them. Accepting merges
        // them and empties the sticker view.
        clickDialog("是否应用贴纸?", R.id.tv_dialog_true);
        assertTrue(stickers.isNoneSticker());
        GraffitiView g = a.findViewById(R.id.graffiti_view);
        stroke(g);
        back(a, R.id.rl_graffiti);
        a.findViewById(R.id.qib_txt).performClick();
        // Leaving graffiti after a stroke asks whether to apply it. Accepting merges the stroke,
        // so isPaint turns false.
        clickDialog("是否应用涂鸦?", R.id.tv_dialog_true);
        assertFalse(g.isPaint());

        // 本地: the picked picture (the picker's result for request 1) becomes a sticker.
        a.findViewById(R.id.qib_local).performClick();
        ArrayList<MediaModel> picked = new ArrayList<>(Arrays.asList(new MediaModel(bgPath, MediaModel.FLAG_PICTURE, "")));
        // The picker result arrives with code 1000 and the picked list under "PickerMediaOptions".
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), 1000, new Intent().putExtra("PickerMediaOptions", picked));
        idle();
        assertFalse(stickers.isNoneSticker());

        // Without all-files access 保存 first opens its settings page; coming back granted saves.
        allFiles(AppOpsManager.MODE_ERRORED);
        a.findViewById(R.id.top_bar_right_image).performClick();
        idle();
        // The save tap started the all-files access settings page instead of saving.
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        allFiles(AppOpsManager.MODE_ALLOWED);
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
        waitFor(a::isFinishing);
        File out = saved();
        assertTrue(out.getName().endsWith(".jpg"));
        Bitmap read = read(out);
        // The jpg keeps the size of the ic_1 background, not the 300×200 first picture.
        assertEquals(bg.getWidth(), read.getWidth());
        assertEquals(bg.getHeight(), read.getHeight());
    }

    @Test
    public void avatarMakerClosesOnMissingFile() {
        PictureEditorActivity a = open(PictureEditorActivity.class,
                c -> PictureEditorActivity.show(c, new File(c.getCacheDir(), "none.png").getPath(), 0));
        assertTrue(a.isFinishing());
        assertEquals("图片有误或不存在！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Flow: a save with no stroke writes nothing, then a red stroke is drawn and saved. The saved
     * 200-wide picture is still blue away from the stroke.
     */
    @Test
    public void doodleSavesPictureWithStroke() {
        String path = picture(200, 200);
        GraffitiActivity a = open(GraffitiActivity.class, c -> GraffitiActivity.Companion.show(c, path));
        GraffitiView g = a.findViewById(R.id.graffiti_view);
        // The paint bitmap must exist and match the view width before strokes map onto the
        // picture.
        waitFor(() -> g.getPaintBit() != null && g.getWidth() == g.getPaintBit().getWidth());

        a.findViewById(R.id.top_bar_right_image).performClick();
        idle();
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "未涂鸦，无需保存"));
        // The "no doodle" dialog blocks the save, so the folder stays empty.
        assertEquals(0, savedDir().listFiles().length);

        item(a, R.id.recycler_graffiti, 2).performClick();
        // Palette item 2 is rgb(244, 67, 54).
        assertEquals(Color.rgb(244, 67, 54), g.getColor());
        stroke(g);
        assertTrue(g.isPaint());
        a.findViewById(R.id.top_bar_right_image).performClick();
        waitFor(a::isFinishing);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        Bitmap read = read(saved());
        assertEquals(200, read.getWidth());
        // The stroke runs along half height (y = 100), so (100, 20) lies on the untouched blue
        // picture.
        assertNear(Color.BLUE, read.getPixel(100, 20)); // the loaded picture, off the stroke
    }

    @Test
    public void puzzleLaysOutTwoPicturesTurnsFlipsBordersAndSaves() throws Exception {
        String p = picture(200, 100);
        ArrayList<String> two = new ArrayList<>(Arrays.asList(p, p));
        SplicingTemplateNextActivity a = open(SplicingTemplateNextActivity.class,
                c -> SplicingTemplateNextActivity.show(c, two, 1, two.size(), 0));
        PuzzleView pv = a.findViewById(R.id.puzzle_view);
        // Read after open() has laid the view out; the touch points and output size below are
        // derived from these.
        int w = pv.getWidth(), h = pv.getHeight();
        int[] selected = {-1};
        pv.setOnPieceSelectedListener((piece, i) -> selected[0] = i);
        // Layout 0 for two: one over the other; a touch on the lower half selects the second piece.
        waitFor(() -> pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2f, 3 * h / 4f, 0))
                && selected[0] == 1);
        pv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2f, h / 4f, 0));
        assertEquals(0, selected[0]);

        // Rotate, both flips and border, in order. Border turns on line drawing and a degree bar
        // is shown.
        for (int id : new int[]{R.id.btn_rotate, R.id.btn_flip_horizontal, R.id.btn_flip_vertical, R.id.btn_border}) {
            a.findViewById(id).performClick();
        }
        assertTrue(pv.isNeedDrawLine());
        assertEquals(View.VISIBLE, a.findViewById(R.id.degree_seek_bar).getVisibility());
        a.findViewById(R.id.top_bar_right_image).performClick();
        waitFor(a::isFinishing);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        Bitmap read = read(saved());
        // The saved picture has the same size as the puzzle view.
        assertEquals(w, read.getWidth());
        assertEquals(h, read.getHeight());

        // A failed write says so, hides the loading and keeps the puzzle open.
        SplicingTemplateNextActivity failing = open(SplicingTemplateNextActivity.class,
                c -> SplicingTemplateNextActivity.show(c, two, 1, two.size(), 0));
        File dir = savedDir();
        for (File f : dir.listFiles()) f.delete();
        try {
            // The folder is swapped for a plain file of the same name so the write fails. The
            // finally block deletes that file so the path is free again.
            assertTrue(dir.delete() && dir.createNewFile());
            failing.findViewById(R.id.top_bar_right_image).performClick();
            waitFor(() -> "保存失败！".equals(ShadowToast.getTextOfLatestToast()));
            // The loading dialog is dismissed after the failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(failing.isFinishing());
        } finally {
            dir.delete();
        }

        // One picture with a count of 1 makes the puzzle close at once.
        SplicingTemplateNextActivity one = open(SplicingTemplateNextActivity.class,
                c -> SplicingTemplateNextActivity.show(c, new ArrayList<>(Arrays.asList(p)), 1, 1, 0));
        assertTrue(one.isFinishing());
    }

    /**
     * show() starts its intent from a bare host activity. That intent builds the tool, and idling
     * runs its first posted work.
     */
    private static <T extends Activity> T open(Class<T> cls, Consumer<Activity> show) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        show.accept(home);
        T a = Robolectric.buildActivity(cls, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        return a;
    }

    /** A blue PNG in the cache dir. */
    private static String picture(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p" + w + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return f.getPath();
    }

    /** A finger drawn across the middle of the view. */
    private static void stroke(View v) {
        float y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, v.getWidth(), y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, v.getWidth(), y, 0));
    }

    /** Back with the panel open closes it and keeps the screen. */
    private static void back(Activity a, int panel) {
        assertEquals(View.VISIBLE, a.findViewById(panel).getVisibility());
        a.onBackPressed();
        waitFor(() -> a.findViewById(panel).getVisibility() == View.GONE);
        assertFalse(a.isFinishing());
    }

    /**
     * Returns the child at that layout index once enough children exist, not a holder looked up by
     * adapter position.
     */
    private static View item(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        waitFor(() -> rv.getChildCount() > position);
        return rv.getChildAt(position);
    }

    /**
     * Idles first so the dialog is showing. Its title must match before the given button is
     * clicked.
     */
    private static void clickDialog(String title, int button) {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) d.findViewById(R.id.tv_dialog_title)).getText().toString());
        d.findViewById(button).performClick();
        idle();
    }

    /**
     * Depth-first search of the view tree for a TextView with exactly this text.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Sums the absolute red, green and blue differences and ignores alpha. For example, blue
     * (0,0,255) against (10,10,240) gives 35, under the limit of 90, which allows for lossy jpg
     * colour shifts.
     */
    private static void assertNear(int expected, int actual) {
        int d = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not near " + Integer.toHexString(expected), d < 90);
    }

    private static void allFiles(int mode) {
        Context c = RuntimeEnvironment.getApplication();
        shadowOf(c.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                c.getApplicationInfo().uid, c.getPackageName(), mode);
    }

    private static File savedDir() {
        return new File(App.getInstance().getImgPath());
    }

    /**
     * setUp emptied the folder, so exactly one file means exactly one save happened.
     */
    private static File saved() {
        File[] files = savedDir().listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    private static Bitmap read(File f) {
        try (FileInputStream in = new FileInputStream(f)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Advances the main looper clock by 10 ms and runs the tasks that fall due, so delayed posts
     * move forward too.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /**
     * Up to 500 rounds of 10 ms of looper time plus a 20 ms real sleep, about 10 s of real time.
     * The final assert fails if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
