package com.cytalor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import android.widget.TextView;

import com.cytalor.common.api.ApiResponse;
import com.cytalor.me.bean.AddVehicleRequestParams;
import com.cytalor.me.bean.BusinessCardStyle;
import com.cytalor.me.dialog.SelectBusinessCardStyleDialog;
import com.cytalor.me.bean.FreeBusinessCardRequestParams;
import com.cytalor.me.bean.FreeBusinessCardSelectVehicle;
import com.cytalor.me.bean.Vehicle;
import com.cytalor.me.bean.VehicleDetails;
import com.cytalor.me.ui.card.FreeBusinessCardSelectVehicleActivity;
import com.cytalor.me.vm.FreeBusinessCardViewModel;
import com.cytalor.me.vm.VehicleManagementViewModel;
import com.cytalor.zyb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.user.repository.VehicleRepository;

/** M9 vehicles (list by plate, add, detail, delete) and their form rules; M10 the free business card. */
@RunWith(RobolectricTestRunner.class)
public class MeVehicleTest extends MeTestSupport {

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

    @Test
    public void vehicleFormRules() {
        AddVehicleRequestParams p = car("京A12345");
        p.setImg_xdj(null);
        assertFalse("the 45° photo is required", p.checkSubmitStatus());
        p.setImg_xdj("http://127.0.0.1/store/xdj.jpg");
        assertTrue("trailer plate and its photos are optional", p.checkSubmitStatus());

        VehicleRepository repo = new VehicleRepository();
        assertEquals("车牌号格式不正确", answer(repo.addVehicle(car("A123"))).getMsg());
        AddVehicleRequestParams trailer = car("京A12345");
        trailer.setLincense_g("京B6789挂");
        assertEquals("请上传挂车行驶证", answer(repo.addVehicle(trailer)).getMsg());
        assertEquals("添加成功", answer(repo.addVehicle(car("京A12345"))).getMsg());
        assertEquals("该车辆已添加", answer(repo.addVehicle(car("京A12345"))).getMsg());
    }

    @Test
    public void vehiclesListedByPlateEditedAndDeleted() {
        VehicleRepository repo = new VehicleRepository();
        answer(repo.addVehicle(car("京A12345")));
        answer(repo.addVehicle(car("沪C88888")));
        VehicleManagementViewModel vm = new VehicleManagementViewModel();
        ApiResponse<List<Vehicle>> found = answer(vm.getVehicleList("c888"));
        assertEquals(1, found.getData().size());
        String id = found.getData().get(0).getCar_id();

        ApiResponse<VehicleDetails> details = answer(repo.getVehicleDetails(id));
        assertEquals("http://127.0.0.1/store/ctz.jpg", details.getData().getImg_ctz().getUrl());
        AddVehicleRequestParams edit = car("沪C88888");
        edit.setCar_id(id);
        edit.setWeight("25");
        assertEquals("修改成功", answer(repo.addVehicle(edit)).getMsg());

        assertTrue(answer(vm.deleteVehicle(id)).isSuccessful());
        assertEquals(1, answer(vm.getVehicleList("")).getData().size());
    }

    @Test
    public void businessCardPicksAVehicleAndIsAppliedForOnce() {
        answer(new VehicleRepository().addVehicle(car("京A12345")));
        FreeBusinessCardSelectVehicleActivity select = Robolectric.buildActivity(FreeBusinessCardSelectVehicleActivity.class).setup().get();
        RecyclerView list = select.findViewById(R.id.recyclerView);
        waitFor("the vehicles", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        FreeBusinessCardSelectVehicle picked = (FreeBusinessCardSelectVehicle) shadowOf(select).getResultIntent().getSerializableExtra("KeyIntentForData");

        FreeBusinessCardRequestParams card = new FreeBusinessCardRequestParams();
        card.setName("王师傅");
        card.setMobile(PHONE);
        card.setUsually_location("北京市");
        card.setCar_id(picked.getId());
        card.setUsually_run_one("北京市-上海市");
        card.setSend_location("北京市朝阳区");
        card.setSend_address("建国路1号");
        FreeBusinessCardViewModel vm = new FreeBusinessCardViewModel();
        assertEquals("申请成功", answer(vm.submitFreeBusinessCard(card)).getMsg());
        assertFalse("once", answer(vm.submitFreeBusinessCard(card)).isSuccessful());
    }

    @Test
    public void cardStyleFollowsThePageShown() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BusinessCardStyle[] chosen = new BusinessCardStyle[1];
        SelectBusinessCardStyleDialog dialog = new SelectBusinessCardStyleDialog((v, style, position) -> chosen[0] = style);
        dialog.show(host.getSupportFragmentManager(), "style");
        waitFor("the dialog", () -> dialog.getView() != null);
        ViewPager2 pager = dialog.requireView().findViewById(R.id.viewPager2);
        pager.setCurrentItem(2, false);
        waitFor("the third style", () -> "样式三".equals(((TextView) dialog.requireView().findViewById(R.id.tvText)).getText().toString()));
        dialog.requireView().findViewById(R.id.tvDetermine).performClick();
        assertEquals(3, chosen[0].getId());
    }
}
