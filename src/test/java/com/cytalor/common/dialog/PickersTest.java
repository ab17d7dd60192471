/*
 * Opens the shared picker dialogs under Robolectric the way screens build them, drives their views
 * by taps, clicks and typed text, and checks what reaches their callbacks. Callbacks append to the
 * heard list, so each final assertion on it checks both the values and the order in which they
 * arrived. The lists the grids show come from the server the base class runs, so a test waits for
 * items before tapping. One test recreates an activity holding six open dialogs to check that none
 * come back, and the last checks that the camera-or-gallery sheet launches an activity for result.
 */
package com.cytalor.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cytalor.common.bean.SelectCarType;
import com.cytalor.common.bean.SelectDate;
import com.cytalor.home.dialog.RouteTypeDialog;
import com.cytalor.zyb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import app.picker.filter.CarTypePickerCallback;
import app.picker.filter.DateTimePickerCallback;
import app.picker.filter.PhotoPickerKtKt;
import app.picker.filter.ValueCallback;
import kotlin.Unit;
import standin.StandInTestBase;

/** The pickers as the screens open them, the lists from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PickersTest extends StandInTestBase {
    /**
     * Built afresh before every test; each dialog is shown into its fragment manager, where
     * shown(host, type) looks it up and yields null once the dialog has closed.
     */
    private AppCompatActivity host;
    /**
     * Filled by the callbacks in call order; JUnit creates a new instance for each test method, so
     * every test starts with this list empty.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start and resume, so the dialogs' fragment
        // transactions can be committed to it.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Returns the dialog's recyclerView only once its adapter holds at least one item, so callers
     * read counts and tap positions against loaded data.
     */
    private RecyclerView loadedGrid(View dialogView) {
        RecyclerView grid = dialogView.findViewById(R.id.recyclerView);
        waitFor("the list", () -> grid.getAdapter().getItemCount() > 0);
        return grid;
    }

    @Test
    public void carTypeThenLengthWithoutTheAnyTypeCell() {
        // As the certification screens open it: no "不限" type, lengths keep theirs.
        SelectCarTypeDialog.Companion.DialogBuilder("请输入车型车长", false, true, new CarTypePickerCallback() {
            // Only the text callback records anything; this one runs the interface's default body
            // held in DefaultImpls, the way Kotlin interface defaults are reached from Java, and
            // onSelected is left empty.
            @Override
            public void onCarTypeSelected(SelectCarType type, SelectCarType length) {
                CarTypePickerCallback.DefaultImpls.onCarTypeSelected(this, type, length);
            }

            @Override
            public void onCarTypeTextSelected(String text, SelectCarType type, SelectCarType length) {
                // Joins the shown text with the type and length keys, so one string checks the
                // label and both keys together.
                heard.add(text + " | " + type.getKey() + "*" + length.getKey());
            }

            @Override
            public void onSelected(String text, SelectCarType type, SelectCarType length) {
            }
        }, null).show(host.getSupportFragmentManager());
        View v = shown(host, SelectCarTypeDialog.class).requireView();
        RecyclerView grid = loadedGrid(v);
        assertEquals(10, grid.getAdapter().getItemCount());   // the seed's ten types, no 不限
        tap(grid, 2);                                          // 厢式 → the lengths: 不限 + five
        // The same recyclerView now holds the lengths for the tapped type instead of the types.
        assertEquals(6, grid.getAdapter().getItemCount());
        tap(grid, 3);                                          // 9.6
        assertEquals(List.of("厢式 9.6米 | 3*3"), heard);
        // One tap on a length fires the text callback once and also closes the dialog, so it is no
        // longer found.
        assertNull(shown(host, SelectCarTypeDialog.class));
    }

    /** Pickers open while the screen turns are made again without their builders: they close. */
    @Test
    public void pickersOpenWhenTheScreenTurnsClose() {
        // Built here instead of reusing host because recreate() needs the controller, and host
        // keeps only the activity.
        ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup();
        FragmentManager fm = screen.get().getSupportFragmentManager();
        // Six dialogs of different kinds, with null or empty callbacks, all committed to the same
        // manager; the last one uses showSafely rather than show.
        new SelectDateDialog.Builder(1, "请选择装货时间", true, true, null, null).show(fm);
        SelectCarTypeDialog.Companion.DialogBuilder("请输入车型车长", false, true, null, null).show(fm);
        new SelectAddressDialog.Builder(2, "请选择出发地", null, true, true, true, true, false, false, false, null, null).show(fm);
        new SearchLocationResultDialog.Builder("定位成功", "北京市", true, "", false, "", false, "确定", "", 0, 0, null).show(fm);
        new RouteTypeDialog.Builder("请选择", (msg, code) -> { }).show(fm);
        new com.cytalor.order.dialog.ChildOrderModifyDialog(null, (w, v, c) -> Unit.INSTANCE).showSafely(fm);
        // show() commits its transaction for later, so the looper is idled before the six
        // fragments are counted.
        ShadowLooper.idleMainLooper();
        assertEquals(6, fm.getFragments().size());
        // recreate() destroys the activity and builds a new one from its saved state; the check
        // below passes only if none of the six is in the new instance's manager.
        screen.recreate();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.get().getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void loadDateThenTimeSlot() {
        new SelectDateDialog.Builder(1, "请选择装货时间", true, true, new DateTimePickerCallback() {
            @Override
            public void onDateTimeTextSelected(String text, SelectDate date, SelectDate time) {
                heard.add(text + " | " + date.getKey() + "*" + time.getKey());
            }
        }, null).show(host.getSupportFragmentManager());
        // The first tap picks a day, after which the same grid lists that day's time slots, so the
        // second tap lands on a slot.
        RecyclerView grid = loadedGrid(shown(host, SelectDateDialog.class).requireView());
        assertEquals(8, grid.getAdapter().getItemCount());     // 不限 + seven days
        tap(grid, 1);                                          // today
        tap(grid, 2);                                          // 6-12点
        // The expected text is built from the current date, so the test holds on any day: the
        // label uses the month and day numbers, the key part LocalDate's yyyy-MM-dd form followed
        // by the slot key.
        LocalDate today = LocalDate.now();
        assertEquals(List.of("今天 " + today.getMonthValue() + "月" + today.getDayOfMonth() + "日 6-12点 | " + today + "*6-12"), heard);
    }

    @Test
    public void packageUnitAndDimension() {
        new SelectPackageDialog.Builder("包装", "请选择包装方式",
                (view, item, position) -> heard.add("package " + item.getName() + " " + item.getId()))
                .show(host.getSupportFragmentManager());
        GridView packages = shown(host, SelectPackageDialog.class).requireView().findViewById(R.id.gridView);
        // The GridView's adapter is set only once the packages are known, so its presence is what
        // is awaited here.
        waitFor("the packages", () -> packages.getAdapter() != null);
        // performItemClick calls the item listener directly with position 2 and id 2; the callback
        // reports the item's own id, which the final list expects to be 3.
        packages.performItemClick(packages, 2, 2);
        ShadowLooper.idleMainLooper();

        new SelectUnitDialog((view, item, position) -> heard.add("unit " + item)).show(host.getSupportFragmentManager(), null);
        tap(shown(host, SelectUnitDialog.class).requireView().findViewById(R.id.recyclerView), 1);

        new SelectDimensionDialog.Builder("尺寸(米)", false, false, false,
                (length, width, height) -> heard.add("size " + length + "*" + width + "*" + height), null)
                .show(host.getSupportFragmentManager());
        View size = shown(host, SelectDimensionDialog.class).requireView();
        size.findViewById(R.id.tvComplete).performClick();     // nothing typed yet
        // The empty form is refused with the length prompt and nothing reaches the callback, as
        // the single size entry in the final list shows.
        assertEquals("请输入长", ShadowToast.getTextOfLatestToast());
        ((EditText) size.findViewById(R.id.editLength)).setText("4.2");
        ((EditText) size.findViewById(R.id.editWidth)).setText("2");
        ((EditText) size.findViewById(R.id.editHeight)).setText("1.8");
        // With all three fields filled, completing hands the typed strings back unchanged,
        // including 2 without a decimal point.
        size.findViewById(R.id.tvComplete).performClick();
        ShadowLooper.idleMainLooper();

        // The three entries follow the order in which the dialogs were used.
        assertEquals(List.of("package 托盘 3", "unit 箱", "size 4.2*2*1.8"), heard);
    }

    @Test
    public void plateNumberByProvinceThenCharacters() {
        new LicensePlateNumberDialog.Builder("请输入车牌号", null, 7, 8, new ValueCallback() {
            @Override
            public void onValueSelected(String text) {
                heard.add(text);
            }

            @Override
            public void onInputContent(String text) {
            }

            @Override
            public void onValue(String text) {
            }
        }, null).show(host.getSupportFragmentManager());
        View v = shown(host, LicensePlateNumberDialog.class).requireView();
        RecyclerView keys = v.findViewById(R.id.recyclerView);
        tap(keys, 25);                                         // 粤, then the letters and digits
        for (int key : new int[]{11, 1, 2, 3, 4, 5}) tap(keys, key); // B 1 2 3 4 5
        // The field shows the plate as the keys are tapped, before it is confirmed.
        assertEquals("粤B12345", ((TextView) v.findViewById(R.id.edit)).getText().toString());
        // Only confirming sends the plate to onValueSelected; the other two callbacks record
        // nothing.
        v.findViewById(R.id.tvDetermine).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("粤B12345"), heard);
    }

    @Test
    public void photoViewerShowsAndDeletes() {
        new ViewPhotoDialog.Builder(null, List.of("https://img.example/a.png", "https://img.example/b.png"), 0, true,
                (view, item, position) -> heard.add(item + " " + position)).show(host.getSupportFragmentManager());
        ViewPhotoDialog dialog = shown(host, ViewPhotoDialog.class);
        ViewPager2 pager = dialog.requireView().findViewById(R.id.viewPager2);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(2, pager.getAdapter().getItemCount());
        // Both deletes act on the page at position 0: after the first photo is removed the second
        // moves up to that position, so both callbacks report 0.
        dialog.requireView().findViewById(R.id.tvDelete).performClick();
        dialog.requireView().findViewById(R.id.tvDelete).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("https://img.example/a.png 0", "https://img.example/b.png 0"), heard);
        assertNull("closes once the last photo is gone", shown(host, ViewPhotoDialog.class));

        // The builder taking a single address shows the lone photoView instead of the pager and
        // hides the delete button.
        new ViewPhotoDialog.Builder("https://img.example/c.png").show(host.getSupportFragmentManager());
        View one = shown(host, ViewPhotoDialog.class).requireView();
        assertEquals(View.VISIBLE, one.findViewById(R.id.photoView).getVisibility());
        assertEquals(View.GONE, one.findViewById(R.id.tvDelete).getVisibility());
    }

    @Test
    public void cameraOrGalleryOpensThePicker() {
        // 112 is passed through as the request code; the callback does nothing and returns Unit.
        PhotoPickerKtKt.selectCameraOrGallery(host, 112, () -> Unit.INSTANCE);
        View sheet = shown(host, SelectCameraOrGalleryDialog.class).requireView();
        sheet.findViewById(R.id.tvGallery).performClick();
        ShadowLooper.idleMainLooper();
        // Choosing the gallery starts an activity for result from the host, read back here.
        Intent picker = nextForResult(host);
        assertNotNull(picker);
        // The class name doubles as the failure message, so a wrong target names itself; the
        // prefix matched is the picture library's package.
        assertTrue(picker.getComponent().getClassName(), picker.getComponent().getClassName().startsWith("com.luck.picture.lib."));
        // Choosing an option also closes the sheet.
        assertNull(shown(host, SelectCameraOrGalleryDialog.class));
    }
}
