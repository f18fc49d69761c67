/*
 * Exercises each of MainActivity's four tabs: a test selects a tab, clicks its views or list rows
 * and checks the Intent the app starts next, often building that activity to see it does not
 * finish at once. The helpers share the controller and main fields set up per test. pick() also
 * keeps the picker intent in a field and feeds a fake picker result back, so the screen chosen
 * after picking can be read. Static state (the ad switch, the current photo) is reset in setUp
 * because it outlives a test in the same JVM. Some tests write real JPEG files and wait for toasts
 * raised from background threads.
 */
package com.prisanex.one.bizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.one.bizhi.activity.AboutActivity;
import com.prisanex.one.bizhi.activity.FeedbackActivity;
import com.prisanex.one.bizhi.activity.ImageActivity;
import com.prisanex.one.bizhi.activity.PickerMediaActivity;
import com.prisanex.one.bizhi.ad.AdConfig;
import com.prisanex.one.bizhi.entity.MediaModel;
import com.prisanex.one.bizhi.entity.MemeModel;
import com.prisanex.one.bizhi.entity.PickerMediaParameter;
import com.prisanex.one.bizhi.fragment.HomeFrament;
import com.prisanex.one.bizhi.fragment.SettingFragment;
import com.prisanex.one.bizhi.fragment.Tab2Frament;
import com.prisanex.one.bizhi.fragment.Tab3Frament;
import com.prisanex.one.bizhi.util.ThisUtils;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The four tabs of MainActivity and the screens their taps open.
 */
@RunWith(RobolectricTestRunner.class)
public class TabsJobTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The PickerMediaActivity intent of the latest pick() call, kept so a test can read the picker
     * options it carried.
     */
    private Intent picker;

    @Before
    public void setUp() {
        // Static, so it survives between tests; the Tab2 test turns ads on midway, and this reset
        // keeps the next test from taking the ad path.
        AdConfig.adDisable = true;
        // Static; the Tab3 test asserts that the camera result lands here, so it starts each test
        // at null.
        ThisUtils.currentPhoto = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    /** The fragments leave EventBus (one for the whole JVM), so no old tab takes the ad events. */
    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Selects tab i and idles so the fragment transaction commits, then returns the view of the
     * first attached fragment of the given class, e.g. tab(1, Tab2Frament.class). It fails with an
     * AssertionError naming the class if none is attached.
     */
    private View tab(int i, Class<?> page) {
        ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(i);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView();
        }
        throw new AssertionError(page);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    /**
     * Idles first so the RecyclerView has laid out and bound its rows;
     * findViewHolderForAdapterPosition gives null for an unbound position, which would throw here.
     */
    private static void clickItem(View root, int list, int pos) {
        idle();
        click(((RecyclerView) root.findViewById(list)).findViewHolderForAdapterPosition(pos).itemView);
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns and gives null once none
     * are left, so each start must be read exactly once and in order.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static String name(Intent i) {
        return i.getComponent().getClassName();
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent i) throws Exception {
        // Builds whichever activity the intent names, by loading its component class by name, and
        // runs it through setup (create, start, resume) with that intent.
        return Robolectric.buildActivity((Class<Activity>) Class.forName(name(i)), i).setup().get();
    }

    /**
     * Writes a 60x80 bitmap of one solid colour as a JPEG at quality 90 into a temp file in the
     * app cache and returns its path; distinct colours let tests tell two picks apart.
     */
    private static String picture(int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = File.createTempFile("pic", ".jpg", App.getInstance().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }

    /** Taps, then answers the picker as PickerMediaActivity does; returns what the app starts next. */
    private Intent pick(View tap, String... paths) {
        click(tap);
        picker = next(main);
        // The tap must open the picker first; anything else fails here before a result is faked.
        assertEquals(PickerMediaActivity.class.getName(), name(picker));
        ArrayList<MediaModel> models = new ArrayList<>();
        // Each path becomes a picture MediaModel with an empty third argument; passing no paths
        // gives an empty list.
        for (String p : paths) models.add(new MediaModel(p, MediaModel.FLAG_PICTURE, ""));
        // Answers the picker intent with result code 1000 and the list under the
        // "PickerMediaOptions" extra, then idles so the result handler runs.
        shadowOf(main).receiveResult(picker, 1000, new Intent().putExtra("PickerMediaOptions", models));
        idle();
        // The screen the result handler started, or null if it started none.
        return next(main);
    }

    /** MANAGE_EXTERNAL_STORAGE on or off (Robolectric 4.18 has no setIsExternalStorageManager). */
    private void allFilesAccess(int mode) {
        ShadowEnvironment.addExternalDir("sd");
        // Sets the manage-external-storage app op for this app's uid and package, so a check of
        // all-files access sees the given mode.
        shadowOf(main.getSystemService(AppOpsManager.class)).setMode(
                "android:manage_external_storage", main.getApplicationInfo().uid, main.getPackageName(), mode);
    }

    private static void waitForToast() throws InterruptedException {
        // Polls at most 200 times with 50 ms sleeps, about ten seconds, idling each time so a
        // toast posted from a background thread onto the main looper gets shown; it stops at the
        // first toast text.
        for (int n = 0; n < 200 && ShadowToast.getTextOfLatestToast() == null; n++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void homeOpensPicturesAndThePictureTools() throws Exception {
        View home = tab(0, HomeFrament.class);
        clickItem(home, R.id.list1, 1);
        Intent image = next(main);
        assertEquals(MemeModel.getDatas1().get(1), image.getStringExtra("PATH"));
        assertFalse(open(image).isFinishing());
        clickItem(home, R.id.list2, 0);
        assertEquals(MemeModel.getDatas2().get(0), next(main).getStringExtra("PATH"));
        // An empty path closes the picture screen.
        ImageActivity.show(main, "");
        // The picture screen finishes during setup when given an empty path.
        assertTrue(open(next(main)).isFinishing());

        String a = picture(Color.RED), b = picture(Color.BLUE);
        Intent editor = pick(home.findViewById(R.id.img), a);
        assertEquals("com.prisanex.one.bizhi.activity.PictureEditorActivity", name(editor));
        assertEquals(a, editor.getStringExtra("paramsPath"));
        Intent splicing = pick(home.findViewById(R.id.img2), a, b);
        PickerMediaParameter options = picker.getParcelableExtra("PickerMediaOptions");
        // The second tool asks the picker for between 2 and 9 pictures.
        assertEquals(2, options.getMin());
        assertEquals(9, options.getMax());
        assertEquals("com.prisanex.one.bizhi.activity.SplicingTemplateNextActivity", name(splicing));
        assertEquals(Arrays.asList(a, b), splicing.getStringArrayListExtra("imgs"));
        // piece_size follows the number of pictures picked, here the two paths a and b.
        assertEquals(2, splicing.getIntExtra("piece_size", 0));
        Intent graffiti = pick(home.findViewById(R.id.img3), b);
        assertEquals("com.prisanex.one.bizhi.activity.GraffitiActivity", name(graffiti));
        assertEquals(b, graffiti.getStringExtra("picturePath"));
        for (Intent i : new Intent[]{editor, splicing, graffiti}) {
            assertFalse(name(i), open(i).isFinishing());
        }

        // Leaving the picker without a choice opens nothing.
        click(home.findViewById(R.id.img));
        // A cancelled result with no data must start nothing, so next(main) stays null.
        shadowOf(main).receiveResult(next(main), Activity.RESULT_CANCELED, null);
        idle();
        assertNull(next(main));
    }

    @Test
    public void tab2OpensCategoriesAndPreviewsThatDownload() throws Exception {
        View page = tab(1, Tab2Frament.class);
        int[] ids = {R.id.img1, R.id.img2, R.id.img3, R.id.img4};
        Intent share = null;
        // Tiles img1 to img4 map to share types 1 to 4. After the loop share holds the type-4
        // intent, and only that grid is opened.
        for (int t = 1; t <= 4; t++) {
            click(page.findViewById(ids[t - 1]));
            share = next(main);
            assertEquals("com.prisanex.one.bizhi.activity.ShareActivity", name(share));
            assertEquals(t, share.getIntExtra("type", 0));
        }
        Activity grid = open(share);
        // An Activity has no root view argument, so the decor view serves as root for the list
        // lookup; row 1 must open the preview at index 1.
        clickItem(grid.getWindow().getDecorView(), R.id.list, 1);
        Intent preview = next(grid);
        assertEquals(MemeModel.getDatas8(), preview.getStringArrayListExtra("images"));
        assertEquals(1, preview.getIntExtra("index", -1));

        // With ads on, the preview opens once the (absent) video ad has closed.
        AdConfig.adDisable = false;
        clickItem(page, R.id.list1, 1);
        preview = next(main);
        assertEquals(MemeModel.getDatas3(), preview.getStringArrayListExtra("images"));
        assertEquals(1, preview.getIntExtra("index", -1));

        Activity shown = open(preview);
        // The download runs off the main thread, so the toast is waited for rather than read at
        // once.
        click(shown.findViewById(R.id.sh_down));
        waitForToast();
        String saved = ShadowToast.getTextOfLatestToast();
        // The toast is a four-character prefix followed by the saved file's path under the app's
        // image folder. substring(4) below strips that prefix to get the path.
        assertTrue(saved, saved.startsWith("已保存至" + App.getInstance().getImgPath() + "/"));
        // The shown picture (the second of the list), not another.
        int got = BitmapFactory.decodeFile(saved.substring(4)).getPixel(120, 160);
        int want = BitmapFactory.decodeStream(main.getAssets().open(
                MemeModel.getDatas3().get(1).replace("file:///android_asset/", ""))).getPixel(120, 160);
        // A tolerance of 8 per channel allows for JPEG loss when the picture is saved again.
        assertEquals(Color.red(want), Color.red(got), 8);
        assertEquals(Color.green(want), Color.green(got), 8);
        click(shown.findViewById(R.id.sh_close));
        assertTrue(shown.isFinishing());
    }

    @Test
    public void tab3DownloadsMemesPreviewsEditsAndTakesPhotos() throws Exception {
        View page = tab(2, Tab3Frament.class);
        clickItem(page, R.id.list2, 1);
        Intent down = next(main);
        assertEquals("com.prisanex.one.bizhi.activity.PciDownActivity", name(down));
        // Row 1 of list2 passes the drawable resource id R.mipmap.ic_2, not a file path.
        assertEquals(R.mipmap.ic_2, down.getIntExtra("path", 0));
        File dir = new File(App.getInstance().getImgPath());
        // Counted before downloading, so exactly one new file can be checked after a successful
        // save and none after a refused one.
        int before = dir.list().length;
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
        Activity pci = open(down);
        click(pci.findViewById(R.id.downBtn));
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pci.isFinishing());
        String[] files = dir.list();
        assertEquals(before + 1, files.length);
        assertTrue(files[0].endsWith(".jpg"));

        // With access denied the button starts another screen; answering it with RESULT_CANCELED
        // must give the failure toast and leave the file count at before + 1.
        allFilesAccess(AppOpsManager.MODE_ERRORED);
        pci = open(down);
        click(pci.findViewById(R.id.downBtn));
        shadowOf(pci).receiveResult(next(pci), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("权限未开启，下载失败", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, dir.list().length);

        clickItem(page, R.id.list1, 2);
        Intent preview = next(main);
        assertEquals(MemeModel.getDatas9(), preview.getStringArrayListExtra("images"));
        assertEquals(2, preview.getIntExtra("index", -1));

        String a = picture(Color.GREEN);
        Intent edit = pick(page.findViewById(R.id.img1), a);
        assertEquals("com.prisanex.one.bizhi.activity.picture.edit.PictureEditActivity", name(edit));
        assertEquals(a, edit.getStringExtra("path"));
        assertFalse(open(edit).isFinishing());

        click(page.findViewById(R.id.img2));
        Intent camera = next(main);
        // The camera is started with the standard capture action. Its result carries the photo as
        // the "data" bitmap extra.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        idle();
        Intent shot = next(main);
        // assertSame checks that the very bitmap from the camera result is kept in the static
        // field, not a copy.
        assertSame(photo, ThisUtils.currentPhoto);
        assertFalse(open(shot).isFinishing());
    }

    @Test
    public void settingsOpensFeedbackRulesAndAbout() throws Exception {
        View page = tab(3, SettingFragment.class);
        click(page.findViewById(R.id.feedback));
        Activity feedback = open(next(main));
        assertTrue(feedback instanceof FeedbackActivity);
        click(feedback.findViewById(R.id.btnSubmit));
        assertEquals("谢谢您的宝贵意见~", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());

        // The two rows map to type 0 and 1 and to the two HTML assets at the same index.
        int[] rows = {R.id.layoutPrivacy, R.id.policy};
        String[] pages = {"privacy_policy.html", "user_agreement.html"};
        for (int t = 0; t < 2; t++) {
            click(page.findViewById(rows[t]));
            Intent rule = next(main);
            assertEquals(t, rule.getIntExtra("type", -1));
            WebView web = open(rule).findViewById(R.id.webView);
            // Robolectric's WebView shadow records the last URL loaded, so the page is checked
            // without rendering it.
            assertEquals("file:///android_asset/" + pages[t], shadowOf(web).getLastLoadedUrl());
            String html = new String(main.getAssets().open(pages[t]).readAllBytes(), "UTF-8");
            // Each rules page asset must define JavaScript functions with these three names.
            for (String f : new String[]{"setCompany(", "textModify(", "setQQ("}) {
                assertTrue(f, html.contains("function " + f));
            }
        }
        click(page.findViewById(R.id.about));
        assertTrue(open(next(main)) instanceof AboutActivity);
    }
}
