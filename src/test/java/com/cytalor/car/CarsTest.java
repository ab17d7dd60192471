/*
 * Exercises the cars view models the way the car screens call them, plus the location history
 * screen, against the server from StandInTestBase. Each view-model call returns a LiveData: answer
 * waits for its ApiResponse, and ok also asserts success and unwraps the data. Tests seed rows
 * into server.state() under its lock, then check lists, filters, details, saved values and the
 * validation messages of the driver and vehicle submits. setUp gives the signed-in user a real
 * name, an ID number and the certified flag before every test.
 */
package com.cytalor.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.lifecycle.LiveData;

import com.cytalor.car.bean.AddDriverAuthRequestParams;
import com.cytalor.car.bean.AddVehicleAuthRequestParams;
import com.cytalor.car.bean.CarInfos;
import com.cytalor.car.bean.CarSourceDetails;
import com.cytalor.car.bean.CooperationRoute;
import com.cytalor.car.bean.DriverInfo;
import com.cytalor.car.bean.FamiliarCarDetails;
import com.cytalor.car.bean.PerfectTheCarInformation;
import com.cytalor.car.bean.PerfectTheCarInformationRequestParams;
import com.cytalor.car.bean.VehicleAuthDeliteData;
import com.cytalor.car.ui.location.HistoricalPositioningActivity;
import com.cytalor.car.vm.AddFamiliarCarAuthViewModel;
import com.cytalor.car.vm.CarSourceDetailsViewModel;
import com.cytalor.car.vm.CarSourceListViewModel;
import com.cytalor.car.vm.FamiliarCarDetailsViewModel;
import com.cytalor.car.vm.FamiliarCarListViewModel;
import com.cytalor.car.vm.HistoricalPositioningViewModel;
import com.cytalor.car.vm.PerfectTheCarInformationViewModel;
import com.cytalor.car.bean.CarSourceListRequestParams;
import com.cytalor.common.api.ApiResponse;
import com.cytalor.common.bean.CarSource;
import com.cytalor.common.bean.FamiliarCar;
import com.cytalor.common.bean.FamiliarCarListRequestParams;
import com.cytalor.common.bean.IDCardAuthData;
import com.cytalor.common.bean.LocationRecording;
import com.cytalor.zyb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInTestBase;
import standin.User;

/**
 * The car jobs and the driver and vehicle submit rules through the cars view models (as the car screens call
 * them) against the stand-in server, with a logged-in stored user, and the location history screen. The
 * other car screens are in CarScreensTest.
 */
@RunWith(RobolectricTestRunner.class)
public class CarsTest extends StandInTestBase {
    /**
     * The signed-in user's ID number, also used as a valid ID in the driver-form cases.
     */
    private static final String ID_CARD = "110101199001011234";
    private User user;

    @Before
    public void setUp() {
        // A new sign-in for every test, with its certification fields set under the state lock.
        user = signIn("13800000001");
        synchronized (server.state()) {
            user.realName = "张三";
            user.idCard = ID_CARD;
            user.realNameCertified = true;
        }
    }

    /**
     * Fails with the server's message when the response is not successful, so a broken filter or
     * rule shows why. On success it returns the data, which may be null.
     */
    private static <T> T ok(LiveData<ApiResponse<T>> data) {
        ApiResponse<T> r = answer(data);
        assertTrue(r.getMsg(), r.isSuccessful());
        return r.getData();
    }

    /**
     * Every car here has the same type, status 1 and start region, and differs only by owner,
     * name, phone and plate. Passing another owner id, as "1" is used below, seeds a car that is
     * not the user's.
     */
    private Map<String, Object> familiarCar(String ownerId, String name, String phone, String plate) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("user_id", ownerId);
        r.put("name", name);
        r.put("phone", phone);
        r.put("lincense_c", plate);
        r.put("car_type", "厢式货车");
        r.put("status", 1);
        r.put("start_address", "110000*110100*110101");
        synchronized (server.state()) {
            return server.state().insert("cars_maturing_cars", r);
        }
    }

    /** A driver certified earlier: the recognizer knows its ID-card photo. */
    private void knownIdCard(String img) {
        // The recognizer row is keyed by the uploaded image path under "img". recognizeIdCard
        // gives these fields only for exactly that path.
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("kind", "id_card_front");
        d.put("img", img);
        d.put("name", "李四");
        d.put("id_card", "110101198502023456");
        d.put("gender", "男");
        d.put("nationality", "汉");
        d.put("birthday", "19850202");
        d.put("address", "北京市东城区");
        synchronized (server.state()) {
            server.state().insert("cars_ocr_documents", d);
        }
    }

    /**
     * All three photo paths are set and only mobile, name and ID vary, so each form-rule case can
     * break a single field.
     */
    private static DriverInfo driver(String mobile, String name, String idCard) {
        return new DriverInfo(mobile, name, idCard, "u/f.png", "u/b.png", "u/l.png", null, "1");
    }

    @Test
    public void familiarCarsAreTheUsersOwnFilteredByNameAndDeleted() throws Exception {
        String mine = String.valueOf(user.id);
        Map<String, Object> wang = familiarCar(mine, "王师傅", "13900000001", "京A12345");
        familiarCar(mine, "李师傅", "13900000002", "粤B54321");
        // Belongs to user "1", so it must not show in this user's list.
        familiarCar("1", "别人的车", "13900000009", "京Z00000");
        FamiliarCarListViewModel vm = new FamiliarCarListViewModel();
        // Empty params list only the user's own two cars.
        assertEquals(2, ok(vm.getFamiliarCarList(1, new FamiliarCarListRequestParams())).size());

        FamiliarCarListRequestParams byName = new FamiliarCarListRequestParams();
        byName.setName("王");
        List<FamiliarCar> found = ok(vm.getFamiliarCarList(1, byName));
        assertEquals(1, found.size());
        assertEquals("京A12345", found.get(0).getLincense_c());
        assertEquals("北京市东城区东直门内大街", found.get(0).getNow_location());
        // The assert message says l_x holds the latitude.
        assertEquals("the latitude first, as LatLng(l_x, l_y) reads it", "39.9283", found.get(0).getL_x());

        FamiliarCarListRequestParams nearChengdu = new FamiliarCarListRequestParams();
        // All seeded cars start in the Beijing region, so a point far from it matches none.
        nearChengdu.setLat("30.6421");      // a map pick in 成都市武侯区: the cars from 北京 are far
        nearChengdu.setLng("104.0431");
        assertEquals(0, ok(vm.getFamiliarCarList(1, nearChengdu)).size());

        // The car is removed, and only one of the user's cars is left.
        ok(vm.operateFamiliarCar(String.valueOf(wang.get("id"))));
        assertEquals(1, ok(vm.getFamiliarCarList(1, new FamiliarCarListRequestParams())).size());
    }

    @Test
    public void detailsAndCooperationRoutesOfAFamiliarCar() throws Exception {
        Map<String, Object> car = familiarCar(String.valueOf(user.id), "王师傅", "13900000001", "京A12345");
        synchronized (server.state()) {
            // The end region has a province and a city with "all" as district, which the km value
            // measures to.
            car.put("end_address", "510000*510100*all");
        }
        FamiliarCarDetailsViewModel vm = new FamiliarCarDetailsViewModel();
        FamiliarCarDetails details = ok(vm.getFamiliarCarDetails(String.valueOf(car.get("id"))));
        assertEquals("王师傅", details.getName());
        assertEquals(1, details.getStatus());
        assertEquals("road km from 北京市东城区 to 成都市", "1985", details.getKm());
        assertEquals("no orders with the car yet", 0, details.getNum());
        assertEquals("driver not certified", 2, details.getPersonal_cert_car());
        assertEquals("vehicle not certified", 2, details.getCompany_cert_car());
        // Car status 3 is expected while the driver and vehicle are both uncertified (2).
        assertEquals("no vehicle mark (1) without a certified vehicle", 3, details.getCar_status());
        synchronized (server.state()) {
            car.remove("end_address");
            // An order of this user with the car's phone as driver_phone; this is what raises num
            // to 1 below.
            server.state().insert("orders", new LinkedHashMap<>(Map.of("user_id", user.id, "driver_phone", "13900000001")));
        }
        details = ok(vm.getFamiliarCarDetails(String.valueOf(car.get("id"))));
        // With the end removed there is only a start, so the distance is "0".
        assertEquals("only a start: no distance", "0", details.getKm());
        assertEquals(1, details.getNum());
        // Routes are looked up by the driver's phone, not by the car's id.
        List<CooperationRoute> routes = ok(vm.getCooperationRoutes("13900000001", 1));
        assertEquals(2, routes.size());
        assertEquals("广州市越秀区", routes.get(0).getEnd());
        // An id with no car gives a failed response with this message.
        assertEquals("车辆不存在", answer(vm.getFamiliarCarDetails("424242")).getMsg());
    }

    @Test
    public void carSourcesFilteredByRegionCarTypeAndLength() throws Exception {
        CarSourceListViewModel vm = new CarSourceListViewModel();
        // Empty params return all three car sources this class does not seed.
        assertEquals(3, ok(vm.getCarSourceList(1, new CarSourceListRequestParams())).size());
        CarSourceListRequestParams fromGuangdong = new CarSourceListRequestParams();
        // A region is "province*city*district", with "all" widening a part; here it means the
        // whole province.
        fromGuangdong.setStart("440000*all*all");
        fromGuangdong.setCar_type("1");     // 平板
        fromGuangdong.setLength("all");
        List<CarSource> found = ok(vm.getCarSourceList(1, fromGuangdong));
        assertEquals(1, found.size());
        assertEquals("粤B54321", found.get(0).getCar_num());
        CarSourceListRequestParams toBeijing = new CarSourceListRequestParams();
        toBeijing.setEnd("110000*all*all");
        toBeijing.setCar_type("3");         // 厢式
        toBeijing.setLength("1");           // 4.2
        found = ok(vm.getCarSourceList(1, toBeijing));
        assertEquals(1, found.size());
        assertEquals("京C24680", found.get(0).getCar_num());
        CarSourceListRequestParams nearDongcheng = new CarSourceListRequestParams();
        nearDongcheng.setAddress("110000*110100*110101");
        // The district alone matches only sources in it.
        assertEquals("in 东城区", 1, ok(vm.getCarSourceList(1, nearDongcheng)).size());
        nearDongcheng.setKm("30");
        // Adding a 30 km radius brings in a neighbouring district as well.
        assertEquals("and 西城区 within 30 km", 2, ok(vm.getCarSourceList(1, nearDongcheng)).size());
        CarSourceListRequestParams nearNanshan = new CarSourceListRequestParams();
        nearNanshan.setLat("22.5333");      // the phone's place in 深圳市南山区: 广州 is over 30 km off
        nearNanshan.setLng("113.9305");
        assertEquals(0, ok(vm.getCarSourceList(1, nearNanshan)).size());
        // The state is 1 because setUp marked the user certified.
        assertEquals(1, ok(vm.getCertificationState()).getAuthentication());
    }

    @Test
    public void carSourceDetailsWithRoutesAndRecommendations() throws Exception {
        // Fetched by id "501" with null as the second argument.
        CarSourceDetails d = ok(new CarSourceDetailsViewModel().getCarSourceDetails("501", null));
        assertEquals("京A12345", d.getLincense_c());
        assertEquals(2, d.getRoad().size());
        assertEquals(2, d.getRecommend().size());
    }

    @Test
    public void routeGroupAndRatingAreSavedAndReadBackKeepingTheCarsStatus() throws Exception {
        Map<String, Object> car = familiarCar(String.valueOf(user.id), "王师傅", "13900000001", "京A12345");
        String id = String.valueOf(car.get("id"));
        PerfectTheCarInformationViewModel vm = new PerfectTheCarInformationViewModel();
        PerfectTheCarInformationRequestParams p = new PerfectTheCarInformationRequestParams();
        p.setMaturing_car_id(id);
        p.setGroup(2);
        p.setStart_address("110000*110100*110101");
        // An end with only a province saved.
        p.setEnd_address("440000*all*all");
        p.setEvaluate(3);
        p.setRemark("准时");
        ok(vm.submitPerfectCarInformation(p));
        PerfectTheCarInformation info = ok(vm.getPerfectCarInformation(id));
        assertEquals(2, info.getGroup());
        assertEquals(3, info.getEvaluate());
        // Read back, the address codes become names, province then city then district, so a place
        // whose city shares the province's name repeats it.
        assertEquals("北京市北京市东城区", info.getStart_address_str());
        // "all" parts add nothing, so only the province name is left.
        assertEquals("广东省", info.getEnd_address_str());
        assertEquals("准时", info.getRemark());
        // Saving the route, group and rating does not change the car's status.
        assertEquals(1, ok(new FamiliarCarDetailsViewModel().getFamiliarCarDetails(id)).getStatus());
    }

    @Test
    public void driverFormRules() throws Exception {
        AddFamiliarCarAuthViewModel vm = new AddFamiliarCarAuthViewModel();
        // Valid mobile, name and ID but no photos, so only the photo rule can fail.
        DriverInfo noPhotos = new DriverInfo("13900000005", "李四", "110101198502023456", null, null, null, null, "1");
        assertEquals("请上传身份证正面", answer(vm.submitDriverAuth(new AddDriverAuthRequestParams(noPhotos, null, null, null), false)).getMsg());
        // Each later case breaks one field of an otherwise valid driver: no name, a seven-digit
        // mobile, then a ten-character ID.
        assertEquals("请输入姓名", answer(vm.submitDriverAuth(new AddDriverAuthRequestParams(driver("13900000005", null, ID_CARD), null, null, null), false)).getMsg());
        assertEquals("请输入正确的手机号", answer(vm.submitDriverAuth(new AddDriverAuthRequestParams(driver("1390000", "李四", ID_CARD), null, null, null), false)).getMsg());
        assertEquals("请输入正确的身份证号", answer(vm.submitDriverAuth(new AddDriverAuthRequestParams(driver("13900000005", "李四", "1101011985"), null, null, null), false)).getMsg());
    }

    @Test
    public void recognitionFillsOnlyWhatAStoredCertificateKnows() throws Exception {
        knownIdCard("upload/known-front.png");
        AddFamiliarCarAuthViewModel vm = new AddFamiliarCarAuthViewModel();
        // The exact stored path recognises with the stored name and ID.
        IDCardAuthData front = ok(vm.recognizeIdCard("upload/known-front.png", "front"));
        assertEquals("李四", front.getName());
        assertEquals("110101198502023456", front.getId_card());
        // Any other path fails with this message instead of partial data.
        ApiResponse<IDCardAuthData> unknown = answer(vm.recognizeIdCard("upload/other.png", "front"));
        assertFalse(unknown.isSuccessful());
        assertEquals("识别失败，请重新上传清晰的证件照片", unknown.getMsg());
    }

    @Test
    public void vehicleNeedsTypeAndLengthThenIsFoundByPlate() throws Exception {
        AddFamiliarCarAuthViewModel vm = new AddFamiliarCarAuthViewModel();
        DriverInfo byHand = driver("13900000005", "李四", ID_CARD);
        // The field name is used as it stands; "0" is set on this driver before it is submitted.
        byHand.setSystem_aduit_status("0");
        // The returned user_id is the new driver's id, which the vehicle is then tied to.
        int driverId = ok(vm.submitDriverAuth(new AddDriverAuthRequestParams(byHand, null, null, null), false)).getUser_id();
        CarInfos info = new CarInfos(String.valueOf(driverId), "京B11111", "10", "厢式货车", null, "李四",
                "u/dlt.png", "u/second.png", null, null, null, "1");
        // Length is null here, so the rule message comes back and nothing is saved.
        assertEquals("请选择车型车长", answer(vm.submitVehicleAuth(new AddVehicleAuthRequestParams(info, null, null), false, false)).getMsg());
        info.setLength("6.8");
        // With a length the submit returns the familiar car created for the driver.
        int carId = ok(vm.submitVehicleAuth(new AddVehicleAuthRequestParams(info, null, null), false, false)).getMaturing_car_id();
        // Looks the vehicle up by plate and owner name.
        VehicleAuthDeliteData byPlate = ok(vm.cancelVehicleAuth("京B11111", "李四"));
        assertEquals("6.8", byPlate.getLength());
        assertEquals("the app's checks passed", 1, byPlate.getStatus());
        // The vehicle passed its checks, but the familiar car stays under review with its driver.
        assertEquals("under review with its driver", 0, ok(new FamiliarCarDetailsViewModel().getFamiliarCarDetails(String.valueOf(carId))).getStatus());
    }

    @Test
    public void theUsersEarlierLocationQueriesOfAPlate() throws Exception {
        Map<String, Object> located = new LinkedHashMap<>();
        // The owner field is the user's id, so the history belongs to this user.
        located.put("user", user.id);
        located.put("plate_license", "粤B54321");
        located.put("latest_time", "2026-12-14 09:05:00");
        located.put("address", "广东省广州市越秀区环市东路");
        located.put("type", 1);
        synchronized (server.state()) {
            // Added straight to the table, not through insert.
            server.state().table("track_location_history").add(located);
        }
        // Queried by plate, mobile and page 1.
        List<LocationRecording> history = ok(new HistoricalPositioningViewModel().getHistoricalLocations("粤B54321", "13900000002", 1));
        assertEquals(1, history.size());
        assertEquals("广东省广州市越秀区环市东路", history.get(0).getAddress());
        Intent toHistory = new Intent(RuntimeEnvironment.getApplication(), HistoricalPositioningActivity.class)
                .putExtra("plate_license", "粤B54321").putExtra("mobile", "13900000002");
        HistoricalPositioningActivity screen = Robolectric.buildActivity(HistoricalPositioningActivity.class, toHistory).setup().get();
        // Lays out the rows, so the address text can be found in the view tree.
        rowsShown(screen.findViewById(R.id.recyclerView));
        assertNotNull(withText(screen.getWindow().getDecorView(), "广东省广州市越秀区环市东路"));
        // Another plate with no history gives an empty list.
        assertEquals(0, ok(new HistoricalPositioningViewModel().getHistoricalLocations("京A12345", "13900000001", 1)).size());
        // The copied intent keeps the first screen's extras and overrides both with the plate and
        // mobile that have no history.
        HistoricalPositioningActivity none = Robolectric.buildActivity(HistoricalPositioningActivity.class, new Intent(toHistory)
                .putExtra("plate_license", "京A12345").putExtra("mobile", "13900000001")).setup().get();
        // An empty history shows its own empty-state text.
        waitFor("the empty list shown", () -> withText(none.getWindow().getDecorView(), "暂无记录") != null);
    }
}
