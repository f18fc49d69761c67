/*
 * Robolectric tests that drive the picture edit hub (PictureEditActivity) through its five editor
 * screens, its back/forward history and its save paths, plus the photo preview screen. The hub
 * keeps its history in the static list ThisUtils.PICTURE_EDIT: step 0 is the loaded picture, and
 * the tests expect each confirmed editor to add one bitmap. They tell which step is on screen by
 * reading the hub's ImageView. An editor is opened by tapping a hub button and building the
 * captured intent, and its result code is handed back to the hub by hand, so each done() must
 * follow the edit() that opened that editor. Work that finishes later is awaited by polling while
 * the main looper is idled.
 */
package com.prisanex.one.bizhi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.one.bizhi.activity.PhotoActivity;
import com.prisanex.one.bizhi.activity.picture.edit.*;
import com.prisanex.one.bizhi.ad.AdConfig;
import com.prisanex.one.bizhi.util.ImageUtils;
import com.prisanex.one.bizhi.util.ThisUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The picture edit hub with its five editors, and the photo preview.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureEditJobTest {
    /**
     * Alias of the hub's static history list. Because it is static it outlives each test, which is
     * why reset() clears it.
     */
    private static final List<Bitmap> STEPS = ThisUtils.PICTURE_EDIT;
    /**
     * Intent of the editor most recently opened by edit(); done() passes it back through
     * receiveResult so the hub matches the result to its own request.
     */
    private Intent editorIntent;

    /**
     * Runs before every test so counts such as STEPS.size() == 2 start from a known state.
     */
    @Before
    public void reset() {
        AdConfig.adDisable = true;
        // A list or photo left over from an earlier test would shift every step index asserted
        // below.
        STEPS.clear();
        ThisUtils.currentPhoto = null;
    }

    /**
     * History trace: [load] → graffiti [0,1] → text [0,1,2] → three backs show 0 → forward shows 1
     * → background replaces step 2 → save writes one 60×40 jpg and empties the list.
     */
    @Test
    public void hubAddsStepsThroughEditorsUndoRedoAndSavesAtOriginalSize() throws Exception {
        String path = picture(60, 40);
        Activity hub = hub(new Intent().putExtra("path", path));

        // 涂鸦: a colour, then a stroke
        Activity graffiti = edit(hub, R.id.ib_picture_edit1, GraffitiActivity.class);
        RecyclerView swatches = graffiti.findViewById(R.id.recycler_picture_edit_item);
        // The first three swatch backgrounds must match the first three palette colours, in order.
        for (int i = 0; i < 3; i++) {
            View swatch = swatches.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.v_item);
            assertEquals((int) ThisUtils.getColors().get(i),
                    ((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor());
        }
        clickItem(graffiti, R.id.recycler_picture_edit_item, 2);
        drag(graffiti.findViewById(R.id.biv_picture_edit));
        done(hub, graffiti, R.id.ib_picture_edit_item_sure);
        // Two steps: the loaded picture plus the graffiti result.
        assertEquals(2, STEPS.size());
        assertSame(STEPS.get(1), shown(hub));
        assertSize(STEPS.get(1), 60, 40);

        // 文字: typed text
        Activity written = edit(hub, R.id.ib_picture_edit2, WrittenActivity.class);
        TextView text = written.findViewById(R.id.tv_picture_edit_text);
        clickItem(written, R.id.recycler_picture_edit_item, 3);
        assertEquals((int) ThisUtils.getColors().get(3), text.getCurrentTextColor());
        clickItem(written, R.id.recycler_picture_edit_font, 1);
        assertNotSame(Typeface.DEFAULT, text.getTypeface());
        ((EditText) written.findViewById(R.id.et_picture_edit_item)).setText("你好");
        assertEquals("你好", text.getText().toString());
        done(hub, written, R.id.ib_picture_edit_item_sure);
        assertEquals(3, STEPS.size());
        assertSame(STEPS.get(2), shown(hub));

        // From step 2 the backs go 2 → 1 → 0. The third has no earlier step, so step 0 stays
        // shown.
        tap(hub, R.id.ib_picture_edit_back);
        tap(hub, R.id.ib_picture_edit_back);
        tap(hub, R.id.ib_picture_edit_back);
        assertSame(STEPS.get(0), shown(hub));
        tap(hub, R.id.ib_picture_edit_reback);
        assertSame(STEPS.get(1), shown(hub));

        // 背景 after going back: the text step is dropped
        Bitmap textStep = STEPS.get(2);
        Activity background = edit(hub, R.id.ib_picture_edit3, BackgroundActivity.class);
        clickItem(background, R.id.recycler_picture_edit_item, 1);
        assertNotNull(((ImageView) background.findViewById(R.id.bg)).getDrawable());
        done(hub, background, R.id.ib_picture_edit_item_sure);
        assertEquals(3, STEPS.size());
        assertNotSame(textStep, STEPS.get(2));
        assertSame(STEPS.get(2), shown(hub));
        // Forward on the newest step leaves it shown.
        tap(hub, R.id.ib_picture_edit_reback);
        assertSame(STEPS.get(2), shown(hub));

        // 保存
        File dir = new File(App.getInstance().getImgPath());
        // Counted first so that exactly one new file can be required after saving.
        int before = count(dir);
        tap(hub, R.id.ib_picture_edit_save);
        await(hub::isFinishing);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, count(dir));
        File saved = newest(dir);
        assertTrue(saved.getName().endsWith(".jpg"));
        // The saved jpg keeps the loaded picture's 60×40 size even after three edits.
        assertArrayEquals(new int[]{60, 40}, ImageUtils.getImageSize(saved.getPath()));
        // A finished save leaves the history empty.
        assertTrue(STEPS.isEmpty());
    }

    /**
     * Mosaic trace: two strokes, undo one, clear, one new stroke, then confirm. The result must be
     * a new 50×50 bitmap distinct from the sticker step.
     */
    @Test
    public void stickersAndMosaicAddStepsCancelAddsNone() throws Exception {
        Activity hub = hub(new Intent().putExtra("path", picture(50, 50)));

        Activity stickers = edit(hub, R.id.ib_picture_edit4, StickersActivity.class);
        clickItem(stickers, R.id.recycler_picture_edit_item, 0);
        done(hub, stickers, R.id.ib_picture_edit_item_sure);
        assertEquals(2, STEPS.size());
        assertSize(STEPS.get(1), 50, 50);

        Activity mosaic = edit(hub, R.id.ib_picture_edit5, MosaicActivity.class);
        View mv = mosaic.findViewById(R.id.mv_picture_edit);
        drag(mv);
        drag(mv);
        tap(mosaic, R.id.ib_picture_edit_item_back);
        tap(mosaic, R.id.ib_picture_edit_item_clear);
        drag(mv);
        done(hub, mosaic, R.id.ib_picture_edit_item_sure);
        assertEquals(3, STEPS.size());
        assertSame(STEPS.get(2), shown(hub));
        assertNotSame(STEPS.get(1), STEPS.get(2));
        assertSize(STEPS.get(2), 50, 50);

        // 取消 in each editor adds nothing and the hub keeps its step
        for (int b : new int[]{R.id.ib_picture_edit1, R.id.ib_picture_edit2, R.id.ib_picture_edit3,
                R.id.ib_picture_edit4, R.id.ib_picture_edit5}) {
            // A null class skips the editor-type check. The component named in the captured intent
            // still decides which editor is built.
            Activity editor = edit(hub, b, null);
            // Cancel's result code is passed through unchanged, and the count stays 3.
            done(hub, editor, R.id.ib_picture_edit_item_cancel);
            assertEquals(3, STEPS.size());
            assertSame(STEPS.get(2), shown(hub));
        }
    }

    @Test
    public void hubRules() throws Exception {
        // an empty path closes
        assertTrue(Robolectric.buildActivity(PictureEditActivity.class, new Intent().putExtra("path", ""))
                .setup().get().isFinishing());

        String path = picture(30, 20);
        // saving without a change
        Activity hub = hub(new Intent().putExtra("path", path));
        // Before any edit the second image view also shows step 0.
        assertSame(STEPS.get(0), shown(hub, R.id.iv_picture_edit1));
        View contrast = hub.findViewById(R.id.ib_picture_edit_contrast);
        // Holding the contrast button hides the edited view, and releasing it brings the view
        // back.
        contrast.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.GONE, hub.findViewById(R.id.iv_picture_edit).getVisibility());
        contrast.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.iv_picture_edit).getVisibility());
        // With only step 0 in the history, save reports that nothing changed and closes the hub.
        tap(hub, R.id.ib_picture_edit_save);
        assertEquals("没有做任何改变，无需保存！", ShadowToast.getTextOfLatestToast());
        assertTrue(hub.isFinishing());

        // type 2 opens 文字 once the picture is loaded as step 0
        Activity typed = Robolectric.buildActivity(PictureEditActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PictureEditActivity.class).putExtra("path", path).putExtra("type", 2)).create().get();
        // The editor is not started at create(); it appears only once loading has put the picture
        // in as step 0.
        assertNull(shadowOf(typed).getNextStartedActivity());
        await(() -> shadowOf(typed).peekNextStartedActivity() != null);
        assertEquals(WrittenActivity.class.getName(),
                shadowOf(typed).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, STEPS.size());

        // with isSplicing, 确定 saves and hands the path back
        hub = hub(new Intent().putExtra("path", path).putExtra("isSplicing", true));
        // With isSplicing the save button is hidden and tv_picture_edit_sure is used instead.
        assertEquals(View.GONE, hub.findViewById(R.id.ib_picture_edit_save).getVisibility());
        tap(hub, R.id.tv_picture_edit_sure);
        Activity h = hub;
        await(h::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
        // The returned path points at a written picture that keeps the 30×20 source size.
        String out = shadowOf(hub).getResultIntent().getStringExtra("path");
        assertArrayEquals(new int[]{30, 20}, ImageUtils.getImageSize(out));
    }

    /**
     * Covers save (gated on all-files access), share, and retake, plus the failure case with no
     * photo.
     */
    @Test
    public void photoSavesSharesAndRetakes() {
        // all-files access (Robolectric 4.18 has no setIsExternalStorageManager)
        ShadowEnvironment.addExternalDir("sd");
        // as on a device, the public Pictures folder lies in the external storage the FileProvider hands out
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        // MODE_ERRORED denies all-files access, so the first save must detour through its settings
        // page.
        allFiles(AppOpsManager.MODE_ERRORED);
        Activity photo = photo();
        File dir = new File(App.getInstance().getImgPath());
        int before = count(dir);
        // 保存 waits for all-files access from its settings page
        tap(photo, R.id.qtv_save);
        // While access is denied the screen stays open and nothing is written.
        assertFalse(photo.isFinishing());
        assertEquals(before, count(dir));
        allFiles(AppOpsManager.MODE_ALLOWED);
        // The settings page comes back; idling then runs the save, which now has access.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivity(), Activity.RESULT_OK, null);
        idle();
        assertEquals(before + 1, count(dir));
        // 40×30 is the size of the bitmap photo() places in ThisUtils.currentPhoto.
        assertSize(BitmapFactory.decodeFile(newest(dir).getPath()), 40, 30);
        assertEquals("保存成功~", ShadowToast.getTextOfLatestToast());
        assertTrue(photo.isFinishing());

        photo = photo();
        // Share also writes a file and wraps an ACTION_SEND in a chooser. Its stream Uri ends with
        // the new file's name.
        tap(photo, R.id.qtv_share);
        assertEquals(before + 2, count(dir));
        Intent chooser = shadowOf(photo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(newest(dir).getName(), uri.getLastPathSegment());

        Bitmap taken = ThisUtils.currentPhoto;
        // Retake recycles the shown photo, clears the static reference and closes the screen.
        tap(photo, R.id.qtv_rephotograph);
        assertTrue(taken.isRecycled());
        assertNull(ThisUtils.currentPhoto);
        assertTrue(photo.isFinishing());

        // currentPhoto is null after retake, so a fresh PhotoActivity closes at once with the
        // failure toast.
        assertTrue(Robolectric.buildActivity(PhotoActivity.class).setup().get().isFinishing());
        assertEquals("拍摄失败！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets the MANAGE_EXTERNAL_STORAGE app-op for this app's uid and package through the
     * AppOpsManager shadow. MODE_ALLOWED grants it and MODE_ERRORED denies it.
     */
    private static void allFiles(int mode) {
        Context c = RuntimeEnvironment.getApplication();
        shadowOf(c.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                c.getApplicationInfo().uid, c.getPackageName(), mode);
    }

    /**
     * PhotoActivity reads its picture from the static ThisUtils.currentPhoto, so a blank 40×30
     * bitmap is placed there before the activity is built.
     */
    private Activity photo() {
        ThisUtils.currentPhoto = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        return Robolectric.buildActivity(PhotoActivity.class).setup().get();
    }

    /**
     * Writes a blank w×h PNG to the cache dir. The name depends only on w, so for example 30×20 is
     * written to "pic30.png".
     */
    private static String picture(int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic" + w + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    /**
     * The test intents carry only extras, so setClass names the hub before it is built. The hub is
     * returned only after step 0 is on screen.
     */
    private static Activity hub(Intent intent) throws Exception {
        intent.setClass(RuntimeEnvironment.getApplication(), PictureEditActivity.class);
        Activity hub = Robolectric.buildActivity(PictureEditActivity.class, intent).setup().get();
        await(() -> shown(hub) != null);
        assertSame(STEPS.get(0), shown(hub));
        return hub;
    }

    /**
     * Taps the hub button and captures the for-result intent the tap started. The editor is then
     * built from that intent, so it receives the hub's extras.
     */
    private Activity edit(Activity hub, int button, Class<? extends Activity> editor) {
        tap(hub, button);
        editorIntent = shadowOf(hub).getNextStartedActivityForResult().intent;
        if (editor != null) assertEquals(editor.getName(), editorIntent.getComponent().getClassName());
        try {
            return Robolectric.buildActivity(
                    Class.forName(editorIntent.getComponent().getClassName()).asSubclass(Activity.class),
                    editorIntent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The editor must have finished itself. Its result code, with no data, is delivered to the
     * hub, and idling lets the hub update its history and view.
     */
    private void done(Activity hub, Activity editor, int button) {
        tap(editor, button);
        assertTrue(editor.isFinishing());
        shadowOf(hub).receiveResult(editorIntent, shadowOf(editor).getResultCode(), null);
        idle();
    }

    private static Bitmap shown(Activity hub) {
        return shown(hub, R.id.iv_picture_edit);
    }

    /**
     * Returns null while the view has no drawable; hub() polls on this until loading is done.
     */
    private static Bitmap shown(Activity hub, int view) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) hub.findViewById(view)).getDrawable();
        return d == null ? null : d.getBitmap();
    }

    /**
     * The row at position must already be laid out for its view holder to be found.
     */
    private static void clickItem(Activity a, int list, int position) {
        RecyclerView rv = a.findViewById(list);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    private static void assertSize(Bitmap b, int w, int h) {
        assertArrayEquals(new int[]{w, h}, new int[]{b.getWidth(), b.getHeight()});
    }

    /**
     * The width check ensures the touch lands on a laid-out view. The stroke runs from the centre
     * 20 px right and 10 px down; for example, a 60×40 view goes from (30,20) to (50,30).
     */
    private static void drag(View v) {
        assertTrue(v.getWidth() > 0);
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, x + 20, y + 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x + 20, y + 10, 0));
    }

    /**
     * A missing folder makes list() return null, which counts as 0.
     */
    private static int count(File dir) {
        String[] names = dir.list();
        return names == null ? 0 : names.length;
    }

    /**
     * Picks the file whose name sorts last.
     */
    private static File newest(File dir) {
        File[] files = dir.listFiles();
        Arrays.sort(files, (a, b) -> a.getName().compareTo(b.getName()));
        return files[files.length - 1];
    }

    /**
     * Runs every task queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tries up to 2000 rounds of a 10 ms sleep, about 20 s, idling each round so results posted
     * from background threads get run. The final assert fails if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
