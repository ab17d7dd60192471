package com.cytalor.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalor.auth.bean.UserAuthRequestParams;
import com.cytalor.auth.ui.UserAuthActivity;
import com.cytalor.common.api.ApiResponse;
import com.cytalor.common.bean.CertificationState;
import com.cytalor.common.bean.IDCardAuthData;
import com.cytalor.common.dialog.SelectAddressDialog;
import com.cytalor.me.MeTestSupport;
import com.cytalor.zyb.R;
import com.cytalor.zyb.ui.login.SelectUserTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.Function;
import java.lang.reflect.Field;

import app.face.repository.CertificationRepository;
import app.module.auth.repository.AuthRepository;
import keyboard.KeyboardHelper;
import standin.AuthEndpoints;

/** Company or fleet certification: the screen, the photos through the store, the review, and the form's rules. */
@RunWith(RobolectricTestRunner.class)
public class UserAuthTest extends MeTestSupport {
    private static final String ID = "44030519900101123X";

    /** Taps the photo box, picks from the gallery and hands back a picture file; waits until its upload is kept for the form. */
    private void pickPhoto(UserAuthActivity a, int viewId, String name, Function<UserAuthRequestParams, String> kept) throws Exception {
        pickFromGallery(a, viewId, photo(name));
        Field form = UserAuthActivity.class.getDeclaredField("requestParams");
        form.setAccessible(true);
        UserAuthRequestParams params = (UserAuthRequestParams) form.get(a);
        waitFor("the upload of " + name, () -> kept.apply(params) != null);
    }

    private UserAuthActivity openRecord(Intent intent) {
        UserAuthActivity a = Robolectric.buildActivity(UserAuthActivity.class, intent).setup().get();
        waitFor("the record", () -> a.findViewById(R.id.etName).isShown());
        return a;
    }

    private int certification() {
        return UserAuthTest.<CertificationState>answer(new CertificationRepository().fetchCertificationState()).getData().getAuthentication();
    }

    @Test
    public void companyCertificationFromTheUserTypeScreenThroughReview() throws Exception {
        SelectUserTypeActivity types = Robolectric.buildActivity(SelectUserTypeActivity.class).setup().get();
        types.findViewById(R.id.layoutCompany).performClick();
        Intent toAuth = next(types);
        assertEquals(1, toAuth.getIntExtra("go_sort", 0));
        UserAuthActivity a = openRecord(toAuth);
        assertEquals("物流公司名称", ((TextView) a.findViewById(R.id.tvCaptainNameTitle)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linearLayoutLogistics).getVisibility());

        pickPhoto(a, R.id.viewMugShot, "mug", UserAuthRequestParams::getPicture);
        pickPhoto(a, R.id.viewHoldYourIdCard, "hold", UserAuthRequestParams::getHold_id_card);
        pickPhoto(a, R.id.viewFaceOfIdCard, "front", UserAuthRequestParams::getFace_id_card);
        // nothing certified has this front image: the recognition gives nothing, the fields stay to be typed
        waitFor("the front recognition", () -> "识别失败，请重新上传清晰的证件照片".equals(ShadowToast.getTextOfLatestToast()));
        pickPhoto(a, R.id.viewReverseSideOfIdCard, "back", UserAuthRequestParams::getBack_id_card);
        pickPhoto(a, R.id.viewBusinessLicense, "licence", UserAuthRequestParams::getBusiness_license_img);
        pickPhoto(a, R.id.viewLicenceCertificate, "qualification", UserAuthRequestParams::getBusiness_certificate);

        ((EditText) a.findViewById(R.id.etName)).setText("张三");
        EditText idField = a.findViewById(R.id.etIdCardNumber);
        idField.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("the ID keyboard opens", View.VISIBLE, a.findViewById(R.id.customKeyboard).getVisibility());
        Field kbField = UserAuthActivity.class.getDeclaredField("mCustomKeyboard");
        kbField.setAccessible(true);
        KeyboardHelper keyboard = (KeyboardHelper) kbField.get(a);
        for (char ch : ID.toCharArray()) keyboard.keyActionListener.onKey(ch, null);
        assertEquals(ID, idField.getText().toString());
        ((EditText) a.findViewById(R.id.etCaptainName)).setText("深圳速达物流有限公司");

        a.findViewById(R.id.tvAddress).performClick();
        SelectAddressDialog picker = shown(a, SelectAddressDialog.class);
        RecyclerView grid = picker.requireView().findViewById(R.id.recyclerView);
        waitFor("the provinces", () -> grid.getAdapter().getItemCount() > 0);
        tap(grid, 1);   // 广东省
        tap(grid, 1);   // 深圳市
        tap(grid, 1);   // 南山区
        picker.requireView().findViewById(R.id.tvDetermine).performClick();
        ShadowLooper.idleMainLooper();
        String address = ((TextView) a.findViewById(R.id.tvAddress)).getText().toString();
        assertTrue(address, address.startsWith("广东省 深圳市 南山区"));

        a.findViewById(R.id.tvSubmit).performClick();
        Intent main = next(a);
        assertEquals("com.cytalor.zyb.ui.MainActivity", main.getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());

        Map<String, Object> record;
        synchronized (server.state()) {
            record = server.state().table("company_auth").get(0);
        }
        assertEquals(3, ((Number) record.get("user_type")).intValue());
        assertEquals("广东省", record.get("province"));
        for (String photo : new String[]{"face_id_card", "back_id_card", "business_license_img", "business_certificate"}) {
            String url = (String) ((Map<?, ?>) record.get(photo)).get("url");
            assertTrue(photo + " " + url, url.startsWith(server.baseUrl() + "upload/"));
        }
        assertTrue(((String) record.get("picture")).startsWith(server.baseUrl() + "upload/"));
        assertTrue(((String) record.get("hold_id_card")).startsWith(server.baseUrl() + "upload/"));
        assertEquals("under review", 2, certification());

        AuthEndpoints.review(server.state(), account, true, null);
        assertEquals(1, certification());
        // the Me menu's entry opens the screen without extras: the record shows certified and locked
        UserAuthActivity again = openRecord(new Intent());
        assertEquals(View.GONE, again.findViewById(R.id.tvSubmit).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ivAuthenticationState).getVisibility());
        assertFalse(again.findViewById(R.id.etName).isEnabled());
        assertEquals("4****************X", ((EditText) again.findViewById(R.id.etIdCardNumber)).getText().toString());

        // the certified front image is now known to the recognition, another image is not
        String front = (String) ((Map<?, ?>) record.get("face_id_card")).get("url");
        ApiResponse<IDCardAuthData> known = answer(new AuthRepository().recognizeIdCard(front, "front"));
        assertEquals("张三", known.getData().getName());
        assertEquals(ID, known.getData().getId_card());
        assertFalse(answer(new AuthRepository().recognizeIdCard(front, "back")).isSuccessful());
    }

    private static UserAuthRequestParams fleet() {
        UserAuthRequestParams p = new UserAuthRequestParams();
        p.setName("李四");
        p.setId_card(ID);
        p.setCompany_name("李四车队");
        p.setAddress("广东省 深圳市 南山区");
        p.setFace_id_card("http://127.0.0.1/upload/1/front.png");
        p.setBack_id_card("http://127.0.0.1/upload/1/back.png");
        return p;
    }

    private static String refusal(UserAuthRequestParams p) {
        return answer(new AuthRepository().submitCompanyAuth(p)).getMsg();
    }

    @Test
    public void formRulesAndARefusedReviewShowsItsReason() {
        UserAuthRequestParams p = fleet();
        p.setName("");
        assertEquals("请输入姓名", refusal(p));
        p = fleet();
        p.setCompany_name(null);
        assertEquals("请输入车队名称", refusal(p));
        p = fleet();
        p.setBack_id_card(null);
        assertEquals("请上传身份证反面照", refusal(p));
        p = fleet();
        p.setUser_type(3);
        assertEquals("a company needs its business licence", "请上传营业执照", refusal(p));
        p = fleet();
        p.setId_card("440305199001011234");
        assertEquals("请检查身份证号码", "身份证号码格式不正确", refusal(p));
        assertEquals(0, certification());

        assertTrue(answer(new AuthRepository().submitCompanyAuth(fleet())).isSuccessful());
        assertEquals("认证审核中，请勿重复提交", refusal(fleet()));
        AuthEndpoints.review(server.state(), account, false, "身份证照片不清晰");
        assertEquals(3, certification());

        UserAuthActivity a = openRecord(new Intent());
        TextView reason = a.findViewById(R.id.tv_yijian);
        assertEquals(View.VISIBLE, reason.getVisibility());
        assertEquals("身份证照片不清晰", reason.getText().toString());
        assertEquals("重新提交", ((TextView) a.findViewById(R.id.tvSubmit)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvSubmit).getVisibility());
    }
}
