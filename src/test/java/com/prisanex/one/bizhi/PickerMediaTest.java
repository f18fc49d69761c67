/*
 * Robolectric tests of PickerMediaActivity, opened and read through the same PickerMediaContract
 * that callers use. setUp grants all-files access, registers a MediaStore provider backed by the
 * rows list, and inserts three small PNG files. open builds the intent with createIntent, which
 * also records the request code. confirm presses the confirm icon and decodes the result with
 * parseResult. loaded, tap and tip wait for the grid, click an item and read the latest dialog,
 * each idling the main looper so that posted work runs.
 */
package com.prisanex.one.bizhi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisanex.one.bizhi.activity.PickerMediaActivity;
import com.prisanex.one.bizhi.ad.AdConfig;
import com.prisanex.one.bizhi.entity.PickerMediaParameter;
import com.prisanex.one.bizhi.entity.PickerMediaResutl;
import com.prisanex.one.bizhi.view.PickerMediaContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The media picker as the tools open it, on pictures in MediaStore. */
@RunWith(RobolectricTestRunner.class)
public class PickerMediaTest {
    /**
     * Paths held by the provider below: insert appends, and every query returns them all in
     * insertion order, ignoring the uri, projection, selection and sort order.
     */
    private final List<String> rows = new ArrayList<>();
    /**
     * One contract per test instance, so parseResult reports the request code from the most recent
     * open.
     */
    private final PickerMediaContract contract = new PickerMediaContract();

    @Before
    public void setUp() throws Exception {
        AdConfig.adDisable = true;
        ShadowEnvironment.addExternalDir("sd");
        // Access is granted by default; the denied test turns it off before opening the picker.
        allFiles(true);
        // Registered under the MediaStore authority, so resolver calls for any MediaStore uri
        // reach this provider.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                // Only the DATA column exists, which a picture query asking just for the path, as
                // MediaUtils.loadPictures does, can find.
                MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
                for (String r : rows) c.addRow(new Object[]{r});
                return c;
            }
            public Uri insert(Uri u, ContentValues v) { rows.add(v.getAsString(MediaStore.MediaColumns.DATA)); return u; }
            public String getType(Uri u) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        Context ctx = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 3; i++) {
            File f = new File(ctx.getCacheDir(), "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues v = new ContentValues();
            v.put(MediaStore.MediaColumns.DATA, f.getPath());
            // The insert goes through the resolver to the provider above, so rows holds p0, p1, p2
            // in that order.
            ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
    }

    @Test
    public void picksPicturesAndHandsThemBack() throws Exception {
        Activity a = open(new PickerMediaParameter().picture().min(2).max(9).requestCode(7));
        RecyclerView rv = loaded(a);
        // The picker lays the grid out four columns wide.
        assertEquals(4, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(3, rv.getAdapter().getItemCount());
        // Positions 0 and 2 are picked; the result lists them in tap order, matching rows 0 and 2.
        tap(rv, 0);
        tap(rv, 2);
        PickerMediaResutl r = confirm(a);
        assertEquals(7, r.getRequestCode());
        assertEquals(2, r.getResultData().size());
        assertEquals(rows.get(0), r.getResultData().get(0).getPath());
        assertEquals(rows.get(2), r.getResultData().get(1).getPath());
        // Flag 0 is the value expected for pictures.
        assertEquals(0, r.getResultData().get(0).getFlag());

        // Parcelled, as an intent carries them, the options keep the request code and preselection.
        Parcel parcel = Parcel.obtain();
        // The parcel round trip is how an intent would carry the options between activities.
        new PickerMediaParameter().requestCode(7).pickerData(r.getResultData()).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PickerMediaParameter back = PickerMediaParameter.CREATOR.createFromParcel(parcel);
        assertEquals(7, back.getRequestCode());
        // List equality compares the MediaModel elements one by one with their equals.
        assertEquals(r.getResultData(), back.getPickerData());
    }

    @Test
    public void pickRules() throws Exception {
        // Max 1: a new tap replaces the pick.
        Activity a = open(new PickerMediaParameter().picture().requestCode(1));
        // No max is given here, so the default allows a single pick and the second tap replaces
        // the first.
        RecyclerView rv = loaded(a);
        tap(rv, 0);
        tap(rv, 1);
        PickerMediaResutl r = confirm(a);
        assertEquals(1, r.getRequestCode());
        assertEquals(1, r.getResultData().size());
        assertEquals(rows.get(1), r.getResultData().get(0).getPath());

        // None, under the minimum, over the maximum: a tip, and the picker stays.
        a = open(new PickerMediaParameter().picture().min(2).max(2));
        rv = loaded(a);
        // Confirming with nothing picked shows a tip instead of finishing.
        a.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        assertEquals("请选择图片", tip());
        tap(rv, 0);
        a.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        assertEquals("最少2张图片", tip());
        tap(rv, 1);
        tap(rv, 2);
        // Going over the maximum shows its tip on the third tap itself, before any confirm.
        assertEquals("最多2张图片", tip());
        // None of the three refusals closed the picker.
        assertFalse(a.isFinishing());
    }

    @Test
    public void deniedShowsEmptyViewThenSettingsReturnLoads() throws Exception {
        // Access is denied before opening, so the picker has to ask for it.
        allFiles(false);
        Activity a = open(new PickerMediaParameter().picture());
        ShadowActivity sa = shadowOf(a);
        // The request opens the all-files access page; the user comes back without granting.
        Intent asked = sa.getNextStartedActivity();
        // The picker's request opened the system all-files access settings page.
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.getAction());
        // Coming back cancelled, with access still off, leaves the empty view showing with its
        // grant button.
        sa.receiveResult(asked, Activity.RESULT_CANCELED, null);
        idle();
        View empty = a.findViewById(R.id.empty_picker_media);
        TextView button = a.findViewById(R.id.empty_view_button);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("去授权", button.getText().toString());

        button.performClick();
        ShadowActivity.IntentForResult settings = sa.getNextStartedActivityForResult();
        // The grant button opens the same settings page again, for a result with request code
        // 1025.
        assertEquals(1025, settings.requestCode);
        assertEquals(asked.getAction(), settings.intent.getAction());
        // Access is granted before returning, so the picker's recheck passes and it loads.
        allFiles(true);
        sa.receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, loaded(a).getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
    }

    private static void allFiles(boolean on) {
        Context c = RuntimeEnvironment.getApplication();
        // MODE_ALLOWED and MODE_ERRORED set the all-files access app-op for this app's uid and
        // package.
        shadowOf(c.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                c.getApplicationInfo().uid, c.getPackageName(), on ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    private Activity open(PickerMediaParameter p) {
        Intent i = contract.createIntent(RuntimeEnvironment.getApplication(), p);
        // setup() takes the activity through create, start and resume, and idle() then runs the
        // work it posted.
        Activity a = Robolectric.buildActivity(PickerMediaActivity.class, i).setup().get();
        idle();
        return a;
    }

    private PickerMediaResutl confirm(Activity a) {
        a.findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
        idle();
        assertTrue(a.isFinishing());
        ShadowActivity sa = shadowOf(a);
        // The result code and intent come from the shadow, as the framework would deliver them to
        // a launcher.
        return contract.parseResult(sa.getResultCode(), sa.getResultIntent());
    }

    private static RecyclerView loaded(Activity a) throws InterruptedException {
        RecyclerView rv = a.findViewById(R.id.recycler_picker_media);
        // Waits up to 500 × 10 ms, about five seconds, for the loading thread; if the grid is
        // still hidden it is returned anyway and the next assertion fails.
        for (int i = 0; i < 500 && rv.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            // Idling runs the main-thread callback that fills the grid and makes it visible.
            idle();
        }
        return rv;
    }

    private static void tap(RecyclerView rv, int pos) {
        // The holder exists only for laid-out items; all three fit on screen here.
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        idle();
    }

    private static String tip() {
        // The newest dialog is the latest tip; the texts of all its views are joined in order.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static String texts(View v) {
        // Buttons extend TextView, so their labels are included as well.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder s = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return s.toString();
    }

    private static void idle() {
        // Runs every task that is due on the main looper, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
