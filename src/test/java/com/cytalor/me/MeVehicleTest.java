/*
 * Covers vehicles and the free business card against the server. vehicleFormRules calls
 * AddVehicleRequestParams and VehicleRepository directly, while the screen tests seed rows through
 * reviewed and drive the activities and dialogs by clicks. reviewed uploads one real photo through
 * OssImageRepository and inserts a car row whose map stays the server's live row, so later puts
 * under the state lock change what the server returns. Screens started by a click are built from
 * the Intent that next or nextForResult returns, and results are handed back by hand.
 */
package com.cytalor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cytalor.common.dialog.CommonUseDialog;
import com.cytalor.common.dialog.LicensePlateNumberDialog;
import com.cytalor.common.dialog.SelectAddressDialog;
import com.cytalor.common.dialog.ViewPhotoDialog;
import com.cytalor.me.bean.AddVehicleRequestParams;
import com.cytalor.me.bean.VehicleDetails;
import com.cytalor.me.dialog.SelectBusinessCardStyleDialog;
import com.cytalor.me.ui.card.FreeBusinessCardActivity;
import com.cytalor.me.ui.card.FreeBusinessCardSelectVehicleActivity;
import com.cytalor.me.ui.vehicle.AddVehicleActivity;
import com.cytalor.me.ui.vehicle.VehicleManagementActivity;
import com.cytalor.zyb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import app.face.repository.OssImageRepository;
import app.imagecompress.UrlParser;
import app.user.repository.VehicleRepository;

/** Vehicles (listed by plate, opened, deleted) and their form rules; the free business card. */
@RunWith(RobolectricTestRunner.class)
public class MeVehicleTest extends MeTestSupport {

    /**
     * Builds a complete form for the plate: type, length, weight and the four required photo URLs,
     * with no trailer fields. Each test breaks one field of it to reach one rule.
     */
    private static AddVehicleRequestParams car(String plate) {
        AddVehicleRequestParams p = new AddVehicleRequestParams();
        p.setLincense_c(plate);
        p.setCar_type("厢式货车");
        p.setLength("9.6");
        p.setWeight("18");
        p.setImg_dlt("http://127.0.0.1/store/dlt.jpg");
        p.setImg_ctz("http://127.0.0.1/store/ctz.jpg");
        p.setImg_xdj("http://127.0.0.1/store/xdj.jpg");
        p.setImg_cwz("http://127.0.0.1/store/cwz.jpg");
        return p;
    }

    /** A photo uploaded as the app uploads one (object storage); the app sends the vehicle its name. */
    private String uploadedPhotoName() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "car.png");
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // answer unwraps the repository's result; the vehicle rows store this image name, not a
        // URL.
        return answer(new OssImageRepository().uploadImage(file.getPath())).getData().getImageName();
    }

    /** A vehicle of the account that passed review, kept on the server (type and length as the picker's keys: 厢式, 9.6米). */
    private Map<String, Object> reviewed(String plate) throws Exception {
        // One upload serves all four image fields, so every photo of the row has a file the server
        // can serve.
        String photo = uploadedPhotoName();
        Map<String, Object> car = new LinkedHashMap<>();
        car.put("owner", String.valueOf(account.id));
        car.put("lincense_c", plate);
        car.put("car_type", "3");
        car.put("length", "3");
        car.put("weight", "18");
        for (String img : new String[]{"img_dlt", "img_ctz", "img_xdj", "img_cwz"}) car.put(img, photo);
        car.put("status", 1);
        synchronized (server.state()) {
            // insert returns the stored row with the id that later tests read, and a put on it
            // under this lock changes the row on the server.
            return server.state().insert("cars", car);
        }
    }

    /**
     * Counts the rows of the cars table, read under the state lock.
     */
    private static int cars(standin.StandInServer server) {
        synchronized (server.state()) {
            return server.state().table("cars").size();
        }
    }

    @Test
    public void vehicleFormRules() {
        AddVehicleRequestParams p = car("京A12345");
        p.setImg_xdj(null);
        // checkSubmitStatus fails when any of the four photos is missing; here it is the third.
        assertFalse("the 45° photo is required", p.checkSubmitStatus());
        p.setImg_xdj("http://127.0.0.1/store/xdj.jpg");
        assertTrue("trailer plate and its photos are optional", p.checkSubmitStatus());

        VehicleRepository repo = new VehicleRepository();
        // The remaining checks run on the server: a malformed plate, then a trailer plate without
        // the trailer's licence photo, then the same plate twice. The second add is refused only
        // because the first succeeded just before it.
        assertEquals("车牌号格式不正确", answer(repo.addVehicle(car("A123"))).getMsg());
        AddVehicleRequestParams trailer = car("京A12345");
        trailer.setLincense_g("京B6789挂");
        assertEquals("请上传挂车行驶证", answer(repo.addVehicle(trailer)).getMsg());
        assertEquals("添加成功", answer(repo.addVehicle(car("京A12345"))).getMsg());
        assertEquals("该车辆已添加", answer(repo.addVehicle(car("京A12345"))).getMsg());
    }

    @Test
    public void vehiclesFoundByPlateOpenedAndDeleted() throws Exception {
        reviewed("京A12345");
        reviewed("沪C88888");
        VehicleManagementActivity screen = Robolectric.buildActivity(VehicleManagementActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Rows arrive asynchronously, so both seeded vehicles must be listed before the search
        // starts.
        waitFor("both vehicles", () -> list.getAdapter().getItemCount() == 2);

        screen.findViewById(R.id.tv_search).performClick();
        View plate = shown(screen.getSupportFragmentManager(), LicensePlateNumberDialog.class).requireView();
        // Each key is a row index of the plate keyboard; confirming filters the list to plates
        // that start with the typed prefix.
        for (int key : new int[]{2, 12, 8}) rowAt(plate.findViewById(R.id.recyclerView), key).performClick();   // 沪 C 8
        plate.findViewById(R.id.tvDetermine).performClick();
        waitFor("the one with 沪C8", () -> list.getAdapter().getItemCount() == 1);
        // The info line joins the plate with the labels that the row's type and length keys map
        // to.
        assertEquals("沪C88888 厢式 9.6米", ((TextView) rowAt(list, 0).findViewById(R.id.tvCarInfo)).getText().toString());
        ImageView thumbnail = rowAt(list, 0).findViewById(R.id.imageView);
        waitFor("the thumbnail the server serves", () -> thumbnail.getDrawable() != null);
        thumbnail.performClick();
        ImageView viewer = shown(screen.getSupportFragmentManager(), ViewPhotoDialog.class).requireView().findViewById(R.id.photoView);
        waitFor("the photo in the viewer", () -> viewer.getDrawable() != null);

        rowAt(list, 0).findViewById(R.id.layoutItem).performClick();
        // The details screen opens from the Intent the row click started, so it loads the vehicle
        // that row names.
        AddVehicleActivity details = Robolectric.buildActivity(AddVehicleActivity.class, next(screen)).setup().get();
        TextView front = details.findViewById(R.id.tvFrontNumberPlate);
        waitFor("the details", () -> "沪C88888".equals(front.getText().toString()));
        assertEquals("a reviewed vehicle is not resubmitted", View.GONE, details.findViewById(R.id.tvSubmit).getVisibility());
        assertEquals("厢式 9.6米", ((TextView) details.findViewById(R.id.tvCarTypeLength)).getText().toString());
        ImageView headPhoto = details.findViewById(R.id.viewCarFrontPhoto).findViewById(R.id.imageView);
        waitFor("the vehicle's photo", () -> headPhoto.getDrawable() != null);

        // The list is still filtered to one row, so deleting it leaves the other seeded car on the
        // server.
        rowAt(list, 0).findViewById(R.id.tvDel).performClick();
        CommonUseDialog confirm = shown(screen.getSupportFragmentManager(), CommonUseDialog.class);
        confirm.requireView().findViewById(R.id.tvRightBtn).performClick();
        waitFor("the row to go", () -> list.getAdapter().getItemCount() == 0);
        assertEquals(1, cars(server));
    }

    @Test
    public void aFailedVehiclesPhotosShowFailedAndAKeptPhotoKeepsItsAddress() throws Exception {
        Map<String, Object> car = reviewed("京A12345");
        synchronized (server.state()) {
            // car is the server's row, so this marks the vehicle as failed review before its
            // details are read.
            car.put("status", 2);
        }
        VehicleRepository repo = new VehicleRepository();
        String id = String.valueOf(car.get("id"));
        VehicleDetails failed = answer(repo.getVehicleDetails(id)).getData();
        AddVehicleRequestParams p = car("京A12345");
        p.setCar_id(id);
        // Sends the photo's file name taken from its URL rather than the URL itself, as the app
        // resubmits a kept photo.
        p.setImg_ctz(UrlParser.INSTANCE.extractFileName(failed.getImg_ctz().getUrl()));   // as the app resubmits a kept photo
        assertEquals("修改成功", answer(repo.addVehicle(p)).getMsg());
        // The kept photo's address is unchanged after the edit.
        assertEquals(failed.getImg_ctz().getUrl(), answer(repo.getVehicleDetails(id)).getData().getImg_ctz().getUrl());
        assertEquals("a failed vehicle's photo reads 审核失败", 0, failed.getImg_ctz().getStatus());
    }

    /** Picks a province, then the first entries below it, in the newest region dialog, and confirms. */
    private static void pickRegion(FragmentActivity a) {
        // Each call must follow the click that opened its dialog; the route's from and to each
        // take one call.
        View v = shown(a, SelectAddressDialog.class).requireView();
        RecyclerView grid = v.findViewById(R.id.recyclerView);
        waitFor("the provinces", () -> grid.getAdapter().getItemCount() > 1);
        rowAt(grid, 1).performClick();
        // Row 1 picks the province; then at most two lower levels take row 0, stopping as soon as
        // the confirm button shows. Idling first lets the next level's list load into the same
        // grid.
        for (int level = 0; level < 2 && v.findViewById(R.id.tvDetermine).getVisibility() != View.VISIBLE; level++) {
            ShadowLooper.idleMainLooper();
            rowAt(grid, 0).performClick();
        }
        v.findViewById(R.id.tvDetermine).performClick();
        // Idling delivers the picked region to the card before the next click.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void businessCardAppliedForWithStyleVehicleAndRoute() throws Exception {
        Map<String, Object> car = reviewed("京A12345");
        FreeBusinessCardActivity card = Robolectric.buildActivity(FreeBusinessCardActivity.class).setup().get();

        card.findViewById(R.id.tvStyle).performClick();
        View style = shown(card.getSupportFragmentManager(), SelectBusinessCardStyleDialog.class).requireView();
        ((ViewPager2) style.findViewById(R.id.viewPager2)).setCurrentItem(1, false);
        waitFor("the second style", () -> "样式二".equals(((TextView) style.findViewById(R.id.tvText)).getText().toString()));
        style.findViewById(R.id.tvDetermine).performClick();

        ((EditText) card.findViewById(R.id.etName)).setText("王师傅");
        ((EditText) card.findViewById(R.id.etPhone)).setText(PHONE);
        card.findViewById(R.id.tvUsualPlaceOfResidence).performClick();
        pickRegion(card);

        card.findViewById(R.id.tvVehicle).performClick();
        Intent toVehicles = nextForResult(card);
        FreeBusinessCardSelectVehicleActivity select = Robolectric.buildActivity(FreeBusinessCardSelectVehicleActivity.class, toVehicles).setup().get();
        RecyclerView vehicles = select.findViewById(R.id.recyclerView);
        waitFor("the reviewed vehicle", () -> vehicles.getAdapter() != null && vehicles.getAdapter().getItemCount() == 1);
        rowAt(vehicles, 0).findViewById(R.id.tv).performClick();
        // Robolectric does not deliver results between separately built activities, so the
        // selection screen's result is handed to the card here.
        shadowOf(card).receiveResult(toVehicles, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("京A12345", ((TextView) card.findViewById(R.id.tvVehicle)).getText().toString());

        card.findViewById(R.id.tvRoute1).performClick();
        pickRegion(card);   // from
        pickRegion(card);   // to
        assertFalse(((TextView) card.findViewById(R.id.tvRoute1)).getText().toString().isEmpty());
        card.findViewById(R.id.tvMailingAddress).performClick();
        pickRegion(card);
        ((EditText) card.findViewById(R.id.etDetailedAddress)).setText("建国路1号");

        card.findViewById(R.id.tvApply).performClick();
        // The card finishes after a successful apply, so isFinishing marks the server's answer.
        waitFor("the application", card::isFinishing);
        assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.state()) {
            Map<String, Object> applied = server.state().table("business_cards").get(0);
            // Page index 1 of the style pager is stored as img_type 2.
            assertEquals("2", String.valueOf(applied.get("img_type")));
            // The application names the vehicle picked on the selection screen by its row id.
            assertEquals(String.valueOf(car.get("id")), String.valueOf(applied.get("car_id")));
        }
    }
}
