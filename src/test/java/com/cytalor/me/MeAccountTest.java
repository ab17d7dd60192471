/*
 * Checks that the account screen's three entries open the password, device and removal screens.
 * Also drives SetOrAlterMePasswordViewModel directly to pin the order in which its checks reject
 * input.
 */
package com.cytalor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cytalor.me.ui.account.AccountManagementActivity;
import com.cytalor.me.vm.SetOrAlterMePasswordViewModel;
import com.cytalor.zyb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account screen's entries; the logistics password's rules. */
@RunWith(RobolectricTestRunner.class)
public class MeAccountTest extends MeTestSupport {

    @Test
    public void accountEntriesOpenPasswordDevicesAndRemoval() {
        AccountManagementActivity screen = Robolectric.buildActivity(AccountManagementActivity.class).setup().get();
        screen.findViewById(R.id.tv).performClick();
        // next(screen) gives the intent the last click started; the target is compared by class
        // name.
        assertEquals("com.cytalor.me.ui.account.SetOrAlterMePasswordActivity", next(screen).getComponent().getClassName());
        screen.findViewById(R.id.tv1).performClick();
        assertEquals("com.cytalor.me.ui.account.AccountBindDeviceListActivity", next(screen).getComponent().getClassName());
        screen.findViewById(R.id.tvAccountRemove).performClick();
        assertEquals("com.cytalor.me.ui.setting.RemoveAccountActivity", next(screen).getComponent().getClassName());
    }

    @Test
    public void passwordFormRules() {
        SetOrAlterMePasswordViewModel vm = new SetOrAlterMePasswordViewModel();
        // The checks run in a fixed order: an empty code is reported first, even when both
        // passwords match, then the password, the repeat, and a mismatch.
        assertEquals("请输入验证码", answer(vm.alterPassword("", "abc123", "abc123")).getMsg());
        assertEquals("请输入密码", answer(vm.alterPassword("123456", "", "")).getMsg());
        assertEquals("请再次输入密码", answer(vm.alterPassword("123456", "abc123", "")).getMsg());
        assertEquals("两次密码不一致", answer(vm.alterPassword("123456", "abc123", "abc124")).getMsg());

        // After the status request, the server's SMS record holds a code for PHONE, which the
        // remaining cases use.
        assertTrue(answer(vm.fetchPasswordStatus()).isSuccessful());
        String code = server.sms().lastCode(PHONE);
        // A correct code does not save a five-character password; the length rule allows 6 to 16.
        assertEquals("密码长度为6-16位", answer(vm.alterPassword(code, "abc12", "abc12")).getMsg());
        // Picks a code guaranteed to differ from the real one: "111111" if the real code happens
        // to be "000000", otherwise "000000".
        assertEquals("验证码错误", answer(vm.alterPassword("000000".equals(code) ? "111111" : "000000", "abc123", "abc123")).getMsg());
        assertEquals("设置成功", answer(vm.alterPassword(code, "abc123", "abc123")).getMsg());
        // A successful change is written through to the account record on the server.
        assertEquals("abc123", account.password);
    }
}
