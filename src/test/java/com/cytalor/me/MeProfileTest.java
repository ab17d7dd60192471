package com.cytalor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.cytalor.common.api.ApiResponse;
import com.cytalor.me.bean.MeData;
import com.cytalor.me.bean.QrCode;
import com.cytalor.me.ui.setting.AboutActivity;
import com.cytalor.me.vm.QRCodeViewModel;
import com.cytalor.zyb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.user.repository.DefaultConfigRepository;
import app.user.repository.MeRepository;

/** M1 profile and menus, M2 the new portrait, M4 the QR code and its shares, M6 about and logout. */
@RunWith(RobolectricTestRunner.class)
public class MeProfileTest extends MeTestSupport {

    @Test
    public void profileCarriesTheAccountAndTheServersMenus() {
        ApiResponse<MeData> me = answer(new MeRepository().getMeData());
        assertTrue(me.getMsg(), me.isSuccessful());
        assertEquals(PHONE, me.getData().getAccount());
        assertEquals(account.nickname, me.getData().getNick_name());
        assertEquals("帮助中心", me.getData().getMenus_list().get(0).getName());
    }

    @Test
    public void uploadedPortraitIsWhatTheProfileShowsNext() {
        String url = server.baseUrl() + "store/avatar.jpg";
        assertTrue(answer(new MeRepository().updateHeadPortrait(url)).isSuccessful());
        assertEquals(url, ((MeData) answer(new MeRepository().getMeData()).getData()).getPicture());
    }

    @Test
    public void qrCodeSharesToChatAndTimelineDiffer() {
        ApiResponse<QrCode> qr = answer(new QRCodeViewModel().getQrCode());
        assertTrue(qr.getData().getQrcode_url().endsWith(account.id + ".png"));
        assertNotEquals(qr.getData().getWechat_friend(), qr.getData().getWechat_circle());
    }

    @Test
    public void aboutShowsTheVersionAndLogoutEndsTheSession() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tvAppName)).getText().toString().contains("2.5.7"));

        assertEquals("退出成功", answer(new DefaultConfigRepository().getDefaultConfig()).getMsg());
        assertFalse("the old token no longer works", answer(new MeRepository().getMeData()).isSuccessful());
    }
}
