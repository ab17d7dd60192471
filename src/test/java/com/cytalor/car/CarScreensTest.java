/*
 * Robolectric tests that seed rows into the test server's state tables, open the car screens and
 * check either what the screens show or the rows they write back. Fragments are hosted in a plain
 * FragmentActivity, and activities are built from the intents the previous screen fired, so each
 * step goes through the same extras the app passes. Photos reach a screen as cache files whose
 * bytes are a short text, and the recognizer answers from cars_ocr_documents rows whose photo
 * column matches that text; one test sets OCR.STAND_IN_REPLY instead. Every read or write of
 * server state is done while holding the server.state() monitor.
 */
package com.cytalor.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.baidu.ocr.sdk.OCR;
import com.cytalor.car.ui.CarFragment;
import com.cytalor.car.ui.certification2_4.DriverCertificationActivity;
import com.cytalor.car.ui.certification2_4.VehicleCertificationActivity;
import com.cytalor.car.ui.familiar.AddFamiliarCarAuthActivity;
import com.cytalor.car.ui.familiar.FamiliarCarDetailsActivity;
import com.cytalor.car.ui.familiar.FamiliarCarListFragment;
import com.cytalor.car.ui.familiar.UpdateFamiliarCarCertificateActivity;
import com.cytalor.car.ui.source.CarSourceDetailsActivity;
import com.cytalor.car.ui.source.CarSourceListFragment;
import com.cytalor.common.dialog.SelectAddressDialog;
import com.cytalor.common.dialog.SelectCarTypeDialog;
import com.cytalor.common.dialog.ShareSigningDialog;
import com.cytalor.zyb.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import app.imagecompress.OssImageUploader;
import app.net.api.ApiEnvironment;
import standin.StandInTestBase;
import standin.User;

/**
 * The familiar-car list and details, car sources and their details and the
 * driver, vehicle and familiar-car authorisation screens as the app opens them,
 * against the stand-in server; photos come from the gallery picker and the recognizer knows them.
 */
@RunWith(RobolectricTestRunner.class)
public class CarScreensTest extends StandInTestBase {
    /**
     * One ID number shared by the recognised ID card front, its back and the driving licence in
     * the driver test, and by the seeded driver of the vehicle test, so the documents agree with
     * each other.
     */
    private static final String ID_CARD = "110101198502023456";
    /**
     * Signed in by setUp; its id, as a string, fills the user_id column of seeded rows so the
     * screens list them as this user's.
     */
    private User user;

    @Before
    public void setUp() {
        user = signIn("13800000001");
        // The flag is set while holding the state's monitor, like every other access to server
        // state in these tests.
        synchronized (server.state()) {
            user.realNameCertified = true;
        }
    }

    @After
    public void tearDown() {
        // Only the licence-update test sets this reply; clearing it keeps later tests on the
        // table-driven recognizer.
        OCR.STAND_IN_REPLY = null;
    }

    /**
     * Builds a row from alternating column names and values, e.g. row("t", "a", 1, "b", 2) gives
     * {a=1, b=2}; an odd count fails at kv[i + 1], and a non-String key fails the cast. The
     * inserted row is returned so callers can read its "id".
     */
    private Map<String, Object> row(String table, Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        synchronized (server.state()) {
            return server.state().insert(table, r);
        }
    }

    /** A certificate the recognizer knows by the picture's content. */
    private void recognizerKnows(String kind, String photo, Object... fields) {
        // Four slots longer than the fields: kind and photo come first, then the fields are copied
        // in at index 4, so two field pairs give an eight-entry array.
        Object[] kv = new Object[fields.length + 4];
        kv[0] = "kind";
        kv[1] = kind;
        kv[2] = "photo";
        kv[3] = photo;
        System.arraycopy(fields, 0, kv, 4, fields.length);
        row("cars_ocr_documents", kv);
    }

    /**
     * Scans the table in order and returns the first row whose column, turned into text by
     * String.valueOf, equals the value, so numeric ids match their string form; null when none
     * matches.
     */
    private Map<String, Object> find(String table, String key, String value) {
        synchronized (server.state()) {
            for (Map<String, Object> r : server.state().table(table)) {
                if (value.equals(String.valueOf(r.get(key)))) return r;
            }
        }
        return null;
    }

    /** Taps the photo box, picks from the gallery and hands back a picture whose content is the text. */
    private static void pick(FragmentActivity a, int viewId, String content) throws Exception {
        // The file name comes from the content's hash, so the same text always lands in the same
        // file and is overwritten.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), Math.abs(content.hashCode()) + ".png");
        // The picture's bytes are the text itself; this is what the recognizer compares with the
        // photo column of cars_ocr_documents.
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        pickFromGallery(a, viewId, file);
    }

    private static String text(Activity a, int id) {
        // The cast also covers EditText, so form fields are read the same way.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The OSS client is made once, at first use; point it at this test's server. */
    private static void ossClientOnThisServer() throws Exception {
        // Reads the private credential provider of the uploader singleton and replaces its
        // ossClient with one whose endpoint goes through resolveOutsideUrl; it must run before the
        // screen uploads anything.
        Field provider = OssImageUploader.class.getDeclaredField("credentialProvider");
        Field client = OssImageUploader.class.getDeclaredField("ossClient");
        provider.setAccessible(true);
        client.setAccessible(true);
        client.set(OssImageUploader.INSTANCE, new OSSClient(RuntimeEnvironment.getApplication(),
                ApiEnvironment.BaseUrlProvider.resolveOutsideUrl("http://oss-cn-shenzhen.aliyuncs.com"),
                (OSSStsTokenCredentialProvider) provider.get(OssImageUploader.INSTANCE)));
    }

    /** A driver and vehicle certified earlier, on a familiar car of the user. */
    private Map<String, Object> certifiedFamiliarCar() {
        // Driver, vehicle and familiar car are inserted in that order because the familiar car
        // links to the first two by their ids; all three get status 1.
        Map<String, Object> d = row("cars_drivers", "user_id", String.valueOf(user.id), "mobile", "13900000006",
                "username", "赵六", "id_card", "110101197003034567", "authid_face_img", "u/face.png",
                "authid_back_img", "u/back.png", "licence_img", "u/licence.png", "status", 1);
        Map<String, Object> v = row("cars_vehicles", "license", "京C22222", "weight", "12", "car_type", "3",
                "car_type_name", "厢式", "length", "9.6", "car_owner", "赵六", "img_dlt", "u/dlt.png",
                "img_license_second", "u/second.png", "status", 1);
        return row("cars_maturing_cars", "user_id", String.valueOf(user.id), "driver_id", String.valueOf(d.get("id")),
                "vehicle_id", String.valueOf(v.get("id")), "name", "赵六", "phone", "13900000006",
                "lincense_c", "京C22222", "status", 1);
    }

    /** The car tab with its familiar-car list shown. */
    private FamiliarCarListFragment familiarCarsOnTheCarTab(FragmentActivity host) {
        CarFragment tab = new CarFragment();
        // commitNow makes the tab's view and child fragments exist before whenShown looks for the
        // familiar-car list.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return whenShown(tab.getChildFragmentManager(), FamiliarCarListFragment.class);
    }

    /** Opens the car type picker of the list and taps a type, then a length (0: 不限). */
    private static void pickCar(androidx.fragment.app.Fragment list, int type, int length) {
        // The type and the length are tapped in the same grid, the second tap picking from what
        // the first tap put there.
        click(list.requireView().findViewById(R.id.cb_select_car));
        RecyclerView grid = shown(list.getChildFragmentManager(), SelectCarTypeDialog.class).requireView().findViewById(R.id.recyclerView);
        waitFor("the car types", () -> grid.getAdapter().getItemCount() > 0);
        tap(grid, type);
        tap(grid, length);
    }

    @Test
    public void familiarCarsFilteredByCarAndNearbyRegionThenCalledAndInvitedToSign() throws Exception {
        // Only 周八's car has a driver, the 冷藏 6.8 type and a start in 440000*440300*440305, so each
        // filter below keeps just that one.
        Map<String, Object> driver = row("cars_drivers", "user_id", String.valueOf(user.id), "mobile", "13900000008",
                "username", "周八", "status", 1);
        row("cars_maturing_cars", "user_id", String.valueOf(user.id), "driver_id", String.valueOf(driver.get("id")),
                "name", "周八", "phone", "13900000008", "lincense_c", "粤B88888", "car_type", "冷藏", "length", "6.8",
                "start_address", "440000*440300*440305", "status", 1);
        row("cars_maturing_cars", "user_id", String.valueOf(user.id), "name", "钱九", "phone", "13900000009",
                "lincense_c", "京D99999", "car_type", "厢式", "length", "9.6", "start_address", "110000*110100*110101", "status", 1);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FamiliarCarListFragment list = familiarCarsOnTheCarTab(host);
        RecyclerView rows = list.requireView().findViewById(R.id.recyclerView);
        waitFor("both cars", () -> rows.getAdapter().getItemCount() == 2);
        rowsShown(rows);

        // Position 4 then 2 in the picker, per the trailing note, leaves one row; 0 and 0 clears
        // the filter and both come back.
        pickCar(list, 4, 2);                 // 冷藏, 6.8
        waitFor("the 冷藏 6.8 car", () -> rows.getAdapter().getItemCount() == 1);
        pickCar(list, 0, 0);                 // 不限, 不限
        waitFor("both cars again", () -> rows.getAdapter().getItemCount() == 2);

        click(list.requireView().findViewById(R.id.cb_select_site));
        View picker = shown(list.getChildFragmentManager(), SelectAddressDialog.class).requireView();
        RecyclerView regions = picker.findViewById(R.id.recyclerView);
        waitFor("the provinces", () -> regions.getAdapter().getItemCount() > 0);
        tap(regions, 2);                     // 广东省
        tap(regions, 2);                     // 深圳市
        // The district tap is on 福田区 with the 30 km radius, yet the car starting in 南山区 stays, as
        // the wait below expects.
        tap(regions, 1);                     // 福田区, 附近30公里
        click(picker.findViewById(R.id.tvDetermine));
        waitFor("the car in 南山区, 13 km away", () -> rows.getAdapter().getItemCount() == 1);
        View car = rowAt(rows, 0);
        // Plate and type are joined by two spaces.
        assertEquals("粤B88888  冷藏", ((TextView) car.findViewById(R.id.tvCarInfo)).getText().toString());

        // The call button fires an intent whose data is tel: followed by the driver's phone.
        click(car.findViewById(R.id.tvCall));
        assertEquals("tel:13900000008", next(host).getDataString());
        click(car.findViewById(R.id.llInvitationToSign));
        View share = whenShown(list.getChildFragmentManager(), ShareSigningDialog.class).requireView();
        // The share dialog counts as ready once its title reads 分享到.
        waitFor("the share card's image", () -> "分享到".equals(((TextView) share.findViewById(R.id.tvTitle)).getText().toString()));
        click(list.requireView().findViewById(R.id.cb_select_name));
        EditText search = list.requireView().findViewById(R.id.et_search);
        // 孙 matches neither seeded name, so the search ends on the 暂无数据 empty view.
        search.setText("孙");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor("the empty list shown", () -> withText(list.requireView(), "暂无数据") != null);
    }

    @Test
    public void theRatingSavedFromTheDetailsEditShowsOnTheDetails() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FamiliarCarDetailsActivity.class)
                .putExtra("id", String.valueOf(certifiedFamiliarCar().get("id")));
        FamiliarCarDetailsActivity details = Robolectric.buildActivity(FamiliarCarDetailsActivity.class, intent).setup().get();
        waitFor("the details", () -> "赵六".equals(text(details, R.id.tvUserName)));
        click(details.findViewById(R.id.llEditCar));
        Activity perfect = open(next(details));
        waitFor("the form", () -> withText(perfect.getWindow().getDecorView(), "很差") != null);
        ((RadioButton) withText(perfect.getWindow().getDecorView(), "很差")).setChecked(true);
        click(perfect.findViewById(R.id.tvSubmit));
        // The form finishes only after saving; a fresh details screen for the same id then has to
        // show 很差 checked, which proves the rating came back from the server.
        waitFor("the rating saved", perfect::isFinishing);
        FamiliarCarDetailsActivity again = Robolectric.buildActivity(FamiliarCarDetailsActivity.class, intent).setup().get();
        waitFor("the details", () -> "赵六".equals(text(again, R.id.tvUserName)));
        assertTrue(((RadioButton) withText(again.getWindow().getDecorView(), "很差")).isChecked());
    }

    @Test
    public void carSourcesShowOnTheCarTabAndOpenTheirDetails() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FamiliarCarListFragment familiar = familiarCarsOnTheCarTab(host);
        ((View) withText(host.getWindow().getDecorView(), "车源").getParent()).performClick();
        // The source list is a child of the car tab, reached through the familiar list's parent
        // fragment.
        CarSourceListFragment sources = whenShown(familiar.requireParentFragment().getChildFragmentManager(), CarSourceListFragment.class);
        RecyclerView rows = sources.requireView().findViewById(R.id.recyclerView);
        rowsShown(rows);
        // The first row shows the type, four spaces and the load with its 吨 unit.
        assertNotNull("the load with its unit", withText(rows.getChildAt(0), "厢式    18吨"));
        // 冷藏 with length position 0 matches no car source, so the empty view shows; 0, 0 then
        // restores the rows.
        pickCar(sources, 4, 0);              // 冷藏: no car source
        waitFor("the empty list shown", () -> withText(sources.requireView(), "暂无数据") != null);
        pickCar(sources, 0, 0);
        rowsShown(rows);
        click(rows.getChildAt(0));
        assertEquals(CarSourceDetailsActivity.class.getName(), next(host).getComponent().getClassName());
        // 更多 → 非回程车 at the first tap keeps only the car source that doesn't return
        click(sources.requireView().findViewById(R.id.cb_select_more));
        // 更多 opens a popup window, and its content view is taken from the latest popup.
        View more = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(more.findViewById(R.id.rbReturnNo));
        click(more.findViewById(R.id.tvConfirm));
        waitFor("only 王师傅's car source", () -> rows.getAdapter().getItemCount() == 1 && withText(rows.getChildAt(0), "王师傅  京A12345") != null);
    }

    @Test
    public void detailsShowTheTimeAndTheWholeAddButtonAndAnAddedCarShowsAsAdded() throws Exception {
        // 501 is a car source this test does not seed, so it has to come from the server's own
        // data.
        CarSourceDetailsActivity a = carSourceDetails("501");
        // The time is followed by a colon and a space.
        assertEquals("2026-12-14 18:20:00: ", text(a, R.id.tvNewTime));
        TextView add = a.findViewById(R.id.tvAddFamiliarCar);
        // Waits for layout, then checks that the icon padding plus the text layout fit in the
        // button's height and that the button ends within clBottom.
        waitFor("the button's icon and text inside the bar", () -> add.getLayout() != null && add.getHeight() > 0
                && add.getCompoundPaddingTop() + add.getLayout().getHeight() + add.getCompoundPaddingBottom() <= add.getHeight()
                && add.getBottom() <= a.findViewById(R.id.clBottom).getHeight());
        assertEquals("+ 加熟车", text(a, R.id.tvAddFamiliarCar));
        click(a.findViewById(R.id.tvAddFamiliarCar));
        // The add button opens a completion form; submitting it finishes the form once the
        // familiar car is saved.
        Activity complete = open(next(a));
        click(complete.findViewById(R.id.tvSubmit));
        waitFor("the familiar car saved", complete::isFinishing);
        // A fresh details screen for 501 labels the button 已加熟车.
        assertEquals("已加熟车", text(carSourceDetails("501"), R.id.tvAddFamiliarCar));
    }

    private static CarSourceDetailsActivity carSourceDetails(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarSourceDetailsActivity.class).putExtra("id", id);
        CarSourceDetailsActivity a = Robolectric.buildActivity(CarSourceDetailsActivity.class, intent).setup().get();
        // The bottom bar turning visible marks the details as loaded.
        waitFor("the details", () -> a.findViewById(R.id.clBottom).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void addADriverFromTheCarTabWithRecognisedPhotosThenTheVehicle() throws Exception {
        // The back page carries blank gender, nationality, birthday and address, and the licence's
        // valid_period_last of 2020-01-01 is already past.
        recognizerKnows("id_card_front", "身份证正面 李四", "name", "李四", "id_card", ID_CARD,
                "gender", "男", "nationality", "汉", "birthday", "19850202", "address", "北京市东城区");
        recognizerKnows("id_card_back", "身份证反面 李四", "id_card", ID_CARD, "gender", "", "nationality", "",
                "birthday", "", "address", "", "issue_authority", "东城分局", "expire_date", "2035-01-01");
        recognizerKnows("driving_license", "驾驶证 李四", "name", "李四", "birthday", "19850202", "nationality", "中国",
                "id_number", ID_CARD, "valid_period", "2010-01-01", "valid_period_last", "2020-01-01");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CarFragment()).commitNow();
        // 添加 on the car tab fires the intent for DriverCertificationActivity.
        withText(host.getWindow().getDecorView(), "添加").performClick();
        Intent toDriver = next(host);
        assertEquals(DriverCertificationActivity.class.getName(), toDriver.getComponent().getClassName());

        // Built from the tab's intent so the screen receives the same extras.
        DriverCertificationActivity a = Robolectric.buildActivity(DriverCertificationActivity.class, toDriver).setup().get();
        ((EditText) a.findViewById(R.id.edt_mobile)).setText("13900000005");
        pick(a, R.id.viewFaceOfIdCard, "身份证正面 李四");
        waitFor("the name read from the ID card", () -> "李四".equals(text(a, R.id.edt_name)));
        assertEquals(ID_CARD, text(a, R.id.edt_shenfenzheng));
        pick(a, R.id.viewReverseSideOfIdCard, "身份证反面 李四");
        // Two of the three photos still leave the submit button disabled.
        assertFalse(a.findViewById(R.id.tv_designate).isEnabled());
        pick(a, R.id.viewDrivingLicence, "驾驶证 李四");
        waitFor("a complete form", () -> a.findViewById(R.id.tv_designate).isEnabled());

        // Submitting writes the driver row and opens the vehicle screen with the new driver's id
        // as user_id.
        a.findViewById(R.id.tv_designate).performClick();
        Intent toVehicle = next(a);
        assertEquals(VehicleCertificationActivity.class.getName(), toVehicle.getComponent().getClassName());
        Map<String, Object> driver = find("cars_drivers", "mobile", "13900000005");
        assertEquals("李四", driver.get("username"));
        assertEquals("an expired licence fails the app's checks: under review", 0, driver.get("status"));
        assertEquals(String.valueOf(driver.get("id")), toVehicle.getStringExtra("user_id"));
        // The licence image is stored as a URL under this server's upload/ path.
        assertTrue(String.valueOf(driver.get("licence_img")).startsWith(server.baseUrl() + "upload/"));
    }

    @Test
    public void driverForm_aKnownPhoneFillsAndLocksTheFormAndTheHeadshotRuleFollowsTheConfig() {
        row("cars_drivers", "user_id", String.valueOf(user.id), "mobile", "13900000007", "username", "孙七",
                "id_card", "110101198808084321", "authid_face_img", "u/f.png", "authid_back_img", "u/b.png",
                "licence_img", "u/l.png", "status", 1);
        DriverCertificationActivity a = Robolectric.buildActivity(DriverCertificationActivity.class).setup().get();
        EditText mobile = a.findViewById(R.id.edt_mobile);
        // Ten digits fill nothing, and submit stays disabled.
        mobile.setText("1390000000");
        ShadowLooper.idleMainLooper();
        assertEquals("", text(a, R.id.edt_name));
        assertFalse(a.findViewById(R.id.tv_designate).isEnabled());

        // An 11-digit number that matches a driver row fills the name and ID number, locks both
        // fields and shows the status icon.
        mobile.setText("13900000007");
        waitFor("the known driver", () -> "孙七".equals(text(a, R.id.edt_name)));
        assertEquals("110101198808084321", text(a, R.id.edt_shenfenzheng));
        assertFalse(mobile.isEnabled());
        assertFalse(a.findViewById(R.id.edt_shenfenzheng).isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_driver_status).getVisibility());
        assertTrue("no headshot needed by the stand-in's image config", a.findViewById(R.id.tv_designate).isEnabled());
        // tv_xing is hidden along with the headshot requirement.
        assertEquals(View.GONE, a.findViewById(R.id.tv_xing).getVisibility());
    }

    @Test
    public void driverForm_aRejectedRecordStaysEditable() {
        // A row with status 2 and a remark shows the remark after 审核意见： while keeping name, ID
        // number and phone editable.
        row("cars_drivers", "user_id", String.valueOf(user.id), "mobile", "13900000008", "username", "周八",
                "id_card", "110101198808084321", "status", 2, "authid_face_image_status", 3, "remark", "照片不清晰");
        DriverCertificationActivity a = Robolectric.buildActivity(DriverCertificationActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.edt_mobile)).setText("13900000008");
        waitFor("the rejected driver", () -> "周八".equals(text(a, R.id.edt_name)));
        assertEquals("审核意见：照片不清晰", text(a, R.id.tv_yijian));
        assertTrue(a.findViewById(R.id.edt_name).isEnabled());
        assertTrue(a.findViewById(R.id.edt_shenfenzheng).isEnabled());
        assertTrue(a.findViewById(R.id.edt_mobile).isEnabled());
    }

    @Test
    public void certifyAVehicleFromRecognisedLicencePagesThenCompleteTheFamiliarCar() throws Exception {
        Map<String, Object> driver = row("cars_drivers", "user_id", String.valueOf(user.id), "mobile", "13900000005",
                "username", "李四", "id_card", ID_CARD, "status", 1);
        // The familiar car starts at status 0 and is linked to the driver; the vehicle screen
        // below has to find it from the driver id alone.
        Map<String, Object> car = row("cars_maturing_cars", "user_id", String.valueOf(user.id),
                "driver_id", String.valueOf(driver.get("id")), "status", 0);
        recognizerKnows("vehicle_license_front", "行驶证正页 京B11111", "owner", "李四", "plate_no", "京B11111",
                "model", "", "engine_no", "", "register_date", "");
        recognizerKnows("vehicle_license_back", "行驶证副页 京B11111", "plate_no", "京B11111",
                "approved_load_capacity", "15500kg", "remark", "2030-01-01", "gabarite", "", "inspection_record", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VehicleCertificationActivity.class)
                .putExtra("maturing_car_id", "").putExtra("user_id", String.valueOf(driver.get("id")));
        VehicleCertificationActivity a = Robolectric.buildActivity(VehicleCertificationActivity.class, intent).setup().get();

        pick(a, R.id.viewDriverLicenseFront, "行驶证正页 京B11111");
        waitFor("the plate read from the licence", () -> "京B11111".equals(text(a, R.id.edt_plate_no)));
        assertEquals("李四", text(a, R.id.edt_owner));
        pick(a, R.id.viewDriverLicenseBack, "行驶证副页 京B11111");
        // The load is read as kilograms and shown in tonnes: 15500kg gives 15.5.
        waitFor("the load read from the licence", () -> "15.5".equals(text(a, R.id.edt_zaizhong)));
        // A retaken back page whose load is read with a space fills the load the same way.
        recognizerKnows("vehicle_license_back", "行驶证副页 京B11111 重拍", "plate_no", "京B11111",
                "approved_load_capacity", "15500 kg", "remark", "2030-01-01", "gabarite", "", "inspection_record", "");
        ((EditText) a.findViewById(R.id.edt_zaizhong)).setText("");
        // The load was cleared just before, so 15.5 appearing again comes from this retaken page,
        // whose value is 15500 kg with a space.
        pick(a, R.id.viewDriverLicenseBack, "行驶证副页 京B11111 重拍");
        waitFor("the load read from the retaken page", () -> "15.5".equals(text(a, R.id.edt_zaizhong)));
        assertFalse("no type and length yet", a.findViewById(R.id.tv_commit).isEnabled());

        // tv_chechang opens the car type picker on the activity; positions 2 then 3 end up as 厢式
        // 13 on the familiar car, as checked at the end.
        a.findViewById(R.id.tv_chechang).performClick();
        RecyclerView grid = shown(a, SelectCarTypeDialog.class).requireView().findViewById(R.id.recyclerView);
        waitFor("the car types", () -> grid.getAdapter().getItemCount() > 0);
        tap(grid, 2);
        tap(grid, 3);
        assertTrue(a.findViewById(R.id.tv_commit).isEnabled());

        // Commit saves the vehicle, updates the familiar car and opens the completion screen with
        // the car's id and source 1.
        a.findViewById(R.id.tv_commit).performClick();
        Intent toComplete = next(a);
        assertEquals("com.cytalor.car.ui.familiar.PerfectTheCarInformationActivity", toComplete.getComponent().getClassName());
        assertEquals(String.valueOf(car.get("id")), toComplete.getStringExtra("id"));
        assertEquals(1, toComplete.getIntExtra("source", 0));
        Map<String, Object> vehicle = find("cars_vehicles", "license", "京B11111");
        assertEquals("李四", vehicle.get("car_owner"));
        assertEquals("15.5", vehicle.get("weight"));
        Map<String, Object> familiar = find("cars_maturing_cars", "id", String.valueOf(car.get("id")));
        assertEquals("厢式 13", familiar.get("car_type") + " " + familiar.get("length"));
    }

    @Test
    public void editingAFamiliarCarAuthorisationSubmitsAndOpensItsCompletion() {
        Map<String, Object> car = certifiedFamiliarCar();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFamiliarCarAuthActivity.class)
                .putExtra("id", String.valueOf(car.get("id")));
        AddFamiliarCarAuthActivity a = Robolectric.buildActivity(AddFamiliarCarAuthActivity.class, intent).setup().get();
        waitFor("the authorisation", () -> "赵六".equals(text(a, R.id.etName)));
        assertEquals("京C22222", text(a, R.id.tvNumberPlate));
        // Submit stays unclickable until the owner and the weight are typed.
        assertFalse("the owner is still to be typed", a.findViewById(R.id.tvSubmit).isClickable());
        ((EditText) a.findViewById(R.id.etCarUser)).setText("赵六");
        ((EditText) a.findViewById(R.id.etWeight)).setText("15");
        assertTrue(a.findViewById(R.id.tvSubmit).isClickable());

        a.findViewById(R.id.tvSubmit).performClick();
        Intent toComplete = next(a);
        assertEquals("com.cytalor.car.ui.familiar.PerfectTheCarInformationActivity", toComplete.getComponent().getClassName());
        assertEquals(String.valueOf(car.get("id")), toComplete.getStringExtra("id"));
        // The typed weight is saved on the familiar-car row as the string 15.
        assertEquals("15", find("cars_maturing_cars", "id", String.valueOf(car.get("id"))).get("weight"));
    }

    @Test
    public void anExpiringDrivingLicenceIsUpdatedWithARecognisedPhoto() throws Exception {
        // Must come before the screen is built, since the uploader makes its client once, at first
        // use.
        ossClientOnThisServer();
        Map<String, Object> car = certifiedFamiliarCar();
        Map<String, Object> driver = find("cars_drivers", "mobile", "13900000006");
        synchronized (server.state()) {
            // The flag makes the screen ask for a new driving licence only: the ID card section is
            // hidden and submit is shown but not clickable.
            driver.put("driving_license_will_past", 1);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateFamiliarCarCertificateActivity.class)
                .putExtra("id", String.valueOf(car.get("id")));
        UpdateFamiliarCarCertificateActivity a = Robolectric.buildActivity(UpdateFamiliarCarCertificateActivity.class, intent).setup().get();
        waitFor("the certificates", () -> "请上传更新赵六的驾驶证".equals(text(a, R.id.tvDriverLicense)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvSubmit).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llIDCard).getVisibility());
        assertFalse(a.findViewById(R.id.tvSubmit).isClickable());

        // The reply gives the licence holder, number and a validity from 20250101 to 20310101;
        // submit becomes clickable once it is read.
        OCR.STAND_IN_REPLY = "{\"words_result\":{\"姓名\":{\"words\":\"赵六\"},\"证号\":{\"words\":\"110101197003034567\"},"
                + "\"有效期限\":{\"words\":\"20250101\"},\"至\":{\"words\":\"20310101\"}}}";
        pick(a, R.id.viewDriverLicense, "驾驶证 赵六 新");
        waitFor("the recognised licence", () -> a.findViewById(R.id.tvSubmit).isClickable());
        a.findViewById(R.id.tvSubmit).performClick();
        waitFor("the update", a::isFinishing);
        synchronized (server.state()) {
            // The two validity dates are saved joined by a dash, the new image as a URL, and the
            // expiry flag is reset to 0.
            assertEquals("20250101-20310101", driver.get("driving_valid_time"));
            assertTrue(String.valueOf(driver.get("licence_img")).startsWith("http"));
            assertEquals(0, ((Number) driver.get("driving_license_will_past")).intValue());
        }
    }
}
