package com.cytalor.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalor.common.api.ApiResponse;
import com.cytalor.common.bean.User;
import com.cytalor.wallet.ui.FlowDetailsActivity;
import com.cytalor.wallet.ui.password.CurrentPasswordActivity;
import com.cytalor.wallet.ui.password.SetPayPasswordActivity;
import com.cytalor.wallet.ui.recharge.RechargeActivity;
import com.cytalor.zyb.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.imagecompress.ObjectPrefs;
import app.imagecompress.PasswordValidator;
import app.net.api.ApiEnvironment;
import app.wallet.repository.PayPasswordRepository;
import app.wallet.repository.WithdrawRepository;
import cn.velsalin.BCPay;
import standin.StandInServer;
import standin.WalletEndpoints;
import unnamed.AppInit;

/** Wallet jobs through the screens as the app joins them, against the stand-in server, plus the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    static final String PHONE = "13900000002";
    StandInServer server;
    standin.User user;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0);
        server.setLogging(false);
        System.setProperty(ApiEnvironment.BASE_URL_SETTING, server.baseUrl().replaceAll("/$", ""));
        Application app = RuntimeEnvironment.getApplication();
        AppInit.Starter.install(app);
        synchronized (server.state()) {
            user = server.state().findOrCreateUser(PHONE);
            server.state().issueToken(user);
        }
        Gson gson = new Gson();
        ObjectPrefs.INSTANCE.save(gson.fromJson(gson.toJson(user.toJson()), User.class), User.class);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ApiEnvironment.BASE_URL_SETTING);
    }

    static void waitFor(String what, BooleanSupplier done) {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    static <T> ApiResponse<T> await(LiveData<ApiResponse<T>> data) {
        androidx.lifecycle.Observer<ApiResponse<T>> keep = r -> { };
        data.observeForever(keep);
        waitFor("reply", () -> data.getValue() != null);
        data.removeObserver(keep);
        return data.getValue();
    }

    static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        e.setText(text);
        ShadowLooper.idleMainLooper();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    WalletEndpoints.Wallet wallet() {
        synchronized (server.state()) {
            return WalletEndpoints.wallet(server.state(), user);
        }
    }

    // ---- rules ----

    @Test
    public void payPasswordRules() {
        assertFalse("all the same digit", PasswordValidator.INSTANCE.checkPassword("666666"));
        assertEquals("密码不能为重复数字", toast());
        assertFalse("ascending run", PasswordValidator.INSTANCE.checkPassword("345678"));
        assertFalse("descending run", PasswordValidator.INSTANCE.checkPassword("876543"));
        assertEquals("密码不能为连续数字", toast());
        assertTrue(PasswordValidator.INSTANCE.checkPassword("135790"));
        assertEquals("两次密码不一致", await(new PayPasswordRepository().setPayPassword("135790", "135791")).getMsg());
    }

    @Test
    public void withdrawLimits() {
        WithdrawRepository repo = new WithdrawRepository();
        assertEquals("请选择收款账户", await(repo.withdraw(null, "10", "135790", "1", "id", "6222")).getMsg());
        assertEquals("请输入提现金额", await(repo.withdraw("1", "0", "135790", "1", "id", "6222")).getMsg());
        assertEquals("请选择提现订单", await(repo.withdraw("1", "10", "135790", "", "id", "6222")).getMsg());
        // The card's limit is the smallest of its quotas.
        com.cytalor.wallet.bean.BankCard card = new com.cytalor.wallet.bean.BankCard("1", "1", "中国银行", "BOC", "", "6222", "0", "张三",
                1, 1, "5000", "3000", "20000", "", "1000");
        assertEquals(new BigDecimal("1000"), card.getSmallMoney());
    }

    // ---- W2: a flow entry's details ----

    @Test
    public void flowDetailsShowAmountAndWaybills() {
        Map<String, Object> income = wallet().flows.get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailsActivity.class).putExtra("id", (String) income.get("id"));
        FlowDetailsActivity a = Robolectric.buildActivity(FlowDetailsActivity.class, intent).setup().get();
        waitFor("details", () -> ((RecyclerView) a.findViewById(R.id.recycler_union)).getAdapter().getItemCount() > 0);
        assertEquals("+" + income.get("amount"), ((TextView) a.findViewById(R.id.amount)).getText().toString());
        assertEquals("one waybill and the total row", 2, ((RecyclerView) a.findViewById(R.id.recycler_union)).getAdapter().getItemCount());
    }

    // ---- W7: recharge, the payment channel answers unpaid ----

    @Test
    public void rechargeAmountRulesAndUnpaidAnswer() {
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        type(a, R.id.edit, "0");
        assertEquals("a lone 0 is cleared", "", ((EditText) a.findViewById(R.id.edit)).getText().toString());
        type(a, R.id.edit, "30000000");
        assertEquals("20000000", ((EditText) a.findViewById(R.id.edit)).getText().toString());
        assertEquals("单次充值最高20000000", toast());

        type(a, R.id.edit, "23");
        a.findViewById(R.id.tvSubmit).performClick();
        waitFor("the payment answer", () -> toast() != null && toast().contains("未安装"));
        assertEquals("支付渠道不可用(ALI_APP)\n未安装:支付宝", toast());
        assertEquals("23 yuan is 2300 fen", Integer.valueOf(2300), BCPay.lastRequest().billTotalFee);
        assertFalse("unpaid: the screen stays for another try", a.isFinishing());
        assertTrue(wallet().balance.compareTo(new BigDecimal("2350.50")) == 0);
    }

    // ---- W8: change the pay password ----

    @Test
    public void changePayPasswordWithTheCurrentOne() {
        wallet().payPassword = "135790";
        CurrentPasswordActivity current = Robolectric.buildActivity(CurrentPasswordActivity.class).setup().get();
        type(current, R.id.edit, "135790");
        waitFor("set password screen", () -> shadowOf(current).peekNextStartedActivity() != null);
        Intent next = shadowOf(current).getNextStartedActivity();
        assertEquals(SetPayPasswordActivity.class.getName(), next.getComponent().getClassName());

        SetPayPasswordActivity set = Robolectric.buildActivity(SetPayPasswordActivity.class, next).setup().get();
        type(set, R.id.edit, "111111");
        assertEquals("密码不能为重复数字", toast());
        type(set, R.id.edit, "246813");
        type(set, R.id.edit, "246813");
        set.findViewById(R.id.tvSubmit).performClick();
        waitFor("saved", () -> set.isFinishing());
        assertEquals("246813", wallet().payPassword);
    }
}
