/*
 * Checks wallet rules and jobs under Robolectric against the server from the base class; every
 * test is signed in as the same user, whose wallet record wallet() returns. Tests set up state by
 * writing straight into that record, such as the pay password and bound cards, then drive the
 * screens, typing through type() and passing results between screens with receiveResult in the
 * order the app chains them. The first tests call the validator and repositories directly, with no
 * screen. Balances are compared as BigDecimal with compareTo, so a different scale such as 2350.5
 * against 2350.50 still counts as equal.
 */
package com.cytalor.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalor.common.dialog.CommonUseDialog;
import com.cytalor.common.dialog.PayPasswordDialog;
import com.cytalor.common.widget.CertificateView;
import com.cytalor.me.ui.MeFragment;
import com.cytalor.wallet.adapter.OrderListAdapter;
import com.cytalor.wallet.bean.BankCard;
import com.cytalor.wallet.bean.Wallet;
import com.cytalor.wallet.ui.FlowDetailsActivity;
import com.cytalor.wallet.ui.WalletActivity;
import com.cytalor.wallet.ui.card.AddBankCardActivity;
import com.cytalor.wallet.ui.card.OpenInternetMerchantActivity;
import com.cytalor.wallet.ui.password.BankCardVerificationActivity;
import com.cytalor.wallet.ui.password.BankCardVerificationSortActivity;
import com.cytalor.wallet.ui.password.PayPasswordSMSVerifyActivity;
import com.cytalor.wallet.ui.password.SelectPayPasswordModifyMannerActivity;
import com.cytalor.wallet.ui.withdraw.WithdrawActivity;
import com.cytalor.wallet.ui.withdraw.WithdrawOrderActivity;
import com.cytalor.wallet.ui.withdraw.WithdrawSucceedActivity;
import com.cytalor.wallet.ui.password.CurrentPasswordActivity;
import com.cytalor.wallet.ui.password.SetPayPasswordActivity;
import com.cytalor.wallet.ui.recharge.RechargeActivity;
import com.cytalor.zyb.R;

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
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.imagecompress.PasswordValidator;
import app.ui.popup.PopupHelper;
import app.wallet.repository.PayPasswordRepository;
import app.wallet.repository.WithdrawRepository;
import cn.velsalin.BCPay;
import face.verify.FaceVerifier;
import standin.FaceEndpoints;
import standin.StandInTestBase;
import standin.WalletEndpoints;

/** Wallet jobs through the screens as the app joins them, against the stand-in server, plus the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends StandInTestBase {
    /**
     * The signed-in user's phone; bound cards, SMS codes and the reset-by-card check all use it.
     */
    static final String PHONE = "13900000002";
    /**
     * The server's record for that user, as returned by signIn; fields changed on it under the
     * lock change what the server answers afterwards.
     */
    standin.User user;

    @Before
    public void logIn() {
        // Runs before every test, so each test starts signed in as this user.
        user = signIn(PHONE);
    }

    @After
    public void faceVerifiesAgain() {
        // A test that forces a face failure sets this; clearing it after each test keeps the next
        // one verifying normally.
        FaceVerifier.STAND_IN_FAILURE = null;
    }

    static void type(Activity a, int id, String text) {
        EditText e = a.findViewById(id);
        e.setText(text);
        // Setting the text fires the screen's text watchers; idling the main looper runs whatever
        // they posted before the test reads the field or the toast.
        ShadowLooper.idleMainLooper();
    }

    /** The view a popup window holds, read past its subclass's non-null getter. */
    static Object contentOf(android.widget.PopupWindow window) {
        try {
            // Reads the framework's private field, so the value is what the window really holds; a
            // missing field fails the test instead of giving a null that would pass the null
            // check.
            java.lang.reflect.Field f = android.widget.PopupWindow.class.getDeclaredField("mContentView");
            f.setAccessible(true);
            return f.get(window);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static String toast() {
        // Only the most recent toast is read, so each check has to follow the action that raised
        // it.
        return ShadowToast.getTextOfLatestToast();
    }

    WalletEndpoints.Wallet wallet() {
        // The wallet object is looked up under the lock and returned itself, so tests write its
        // fields, such as payPassword and cards, to set up the server's state.
        synchronized (server.state()) {
            return WalletEndpoints.wallet(server.state(), user);
        }
    }

    // ---- rules ----

    @Test
    public void payPasswordRules() {
        // checkPassword returns false and toasts the reason: six equal digits get the repeat
        // message and a run of six rising or falling digits the consecutive one; only the falling
        // run's toast is read.
        assertFalse("all the same digit", PasswordValidator.INSTANCE.checkPassword("666666"));
        assertEquals("密码不能为重复数字", toast());
        assertFalse("ascending run", PasswordValidator.INSTANCE.checkPassword("345678"));
        assertFalse("descending run", PasswordValidator.INSTANCE.checkPassword("876543"));
        assertEquals("密码不能为连续数字", toast());
        // 135790 has no equal neighbours and no run, so it passes; the server still rejects a set
        // request whose two copies differ in the last digit.
        assertTrue(PasswordValidator.INSTANCE.checkPassword("135790"));
        assertEquals("两次密码不一致", answer(new PayPasswordRepository().setPayPassword("135790", "135791")).getMsg());
    }

    @Test
    public void withdrawLimits() {
        WithdrawRepository repo = new WithdrawRepository();
        // Each call leaves out one required value, in turn the account, a positive amount and the
        // chosen orders, and the answer's message names it; an amount of 0 counts as not entered.
        assertEquals("请选择收款账户", answer(repo.withdraw(null, "10", "135790", "1", "id", "6222")).getMsg());
        assertEquals("请输入提现金额", answer(repo.withdraw("1", "0", "135790", "1", "id", "6222")).getMsg());
        assertEquals("请选择提现订单", answer(repo.withdraw("1", "10", "135790", "", "id", "6222")).getMsg());
        // The card's limit is the smallest of its quotas.
        com.cytalor.wallet.bean.BankCard card = new com.cytalor.wallet.bean.BankCard("1", "1", "中国银行", "BOC", "", "6222", "0", "张三",
                1, 1, "5000", "3000", "20000", "", "1000");
        // Of the amounts passed to the card, 5000, 3000, 20000 and 1000, getSmallMoney returns the
        // smallest, 1000, as a BigDecimal.
        assertEquals(new BigDecimal("1000"), card.getSmallMoney());
    }

    // ---- a flow entry's details ----

    @Test
    public void flowDetailsShowAmountAndWaybills() {
        // The wallet's first flow is an income; its id opens the details screen.
        Map<String, Object> income = wallet().flows.get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowDetailsActivity.class).putExtra("id", (String) income.get("id"));
        FlowDetailsActivity a = Robolectric.buildActivity(FlowDetailsActivity.class, intent).setup().get();
        waitFor("details", () -> ((RecyclerView) a.findViewById(R.id.recycler_union)).getAdapter().getItemCount() > 0);
        // An income amount is shown with a leading +.
        assertEquals("+" + income.get("amount"), ((TextView) a.findViewById(R.id.amount)).getText().toString());
        assertEquals("one waybill and the total row", 2, ((RecyclerView) a.findViewById(R.id.recycler_union)).getAdapter().getItemCount());
    }

    // ---- recharge, the payment channel answers unpaid ----

    @Test
    public void rechargeAmountRulesAndUnpaidAnswer() {
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        type(a, R.id.edit, "0");
        assertEquals("a lone 0 is cleared", "", ((EditText) a.findViewById(R.id.edit)).getText().toString());
        // Above the single top-up cap, the field is rewritten to the cap, 20000000, and a toast
        // names it.
        type(a, R.id.edit, "30000000");
        assertEquals("20000000", ((EditText) a.findViewById(R.id.edit)).getText().toString());
        assertEquals("单次充值最高20000000", toast());

        type(a, R.id.edit, "23");
        // Submitting 23 sends a payment request; the channel answers with the unavailable-channel
        // toast awaited next.
        a.findViewById(R.id.tvSubmit).performClick();
        waitFor("the payment answer", () -> toast() != null && toast().contains("未安装"));
        assertEquals("支付渠道不可用(ALI_APP)\n未安装:支付宝", toast());
        // The request carries fen: 23 yuan × 100 = 2300.
        assertEquals("23 yuan is 2300 fen", Integer.valueOf(2300), BCPay.lastRequest().billTotalFee);
        assertFalse("unpaid: the screen stays for another try", a.isFinishing());
        // An unpaid top-up leaves the 2350.50 balance untouched.
        assertTrue(wallet().balance.compareTo(new BigDecimal("2350.50")) == 0);
    }

    // ---- change the pay password ----

    @Test
    public void changePayPasswordWithTheCurrentOne() {
        // Sets the password on the server record directly, so the current-password screen has one
        // to match.
        wallet().payPassword = "135790";
        CurrentPasswordActivity current = Robolectric.buildActivity(CurrentPasswordActivity.class).setup().get();
        type(current, R.id.edit, "135790");
        // Typing the right six digits is enough: the screen starts the next one itself, with no
        // submit click.
        waitFor("set password screen", () -> shadowOf(current).peekNextStartedActivity() != null);
        Intent next = shadowOf(current).getNextStartedActivity();
        assertEquals(SetPayPasswordActivity.class.getName(), next.getComponent().getClassName());

        SetPayPasswordActivity set = Robolectric.buildActivity(SetPayPasswordActivity.class, next).setup().get();
        type(set, R.id.edit, "111111");
        // The set screen applies the same rule as the validator test and toasts on an all-equal
        // entry.
        assertEquals("密码不能为重复数字", toast());
        // The same field takes the password and then its confirmation, so it is typed twice before
        // submitting.
        type(set, R.id.edit, "246813");
        type(set, R.id.edit, "246813");
        set.findViewById(R.id.tvSubmit).performClick();
        waitFor("saved", () -> set.isFinishing());
        assertEquals("246813", wallet().payPassword);
    }

    /**
     * Shared by bindCard and the tests; the card's last four digits, 1234, appear in the labels
     * asserted later.
     */
    static final String CARD = "6216610100001234", ID_CARD = "110101199001011234";

    /** A bound card, as /addBankcard keeps it. */
    Map<String, Object> bindCard() {
        // Keys follow the server's card record; open_status 1 is the opened bank wallet, and tests
        // set -1 for one not yet open.
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("aid", "777");
        card.put("bank_id", "777");
        card.put("bank_name", "中国银行");
        card.put("bank_code", "BOC");
        card.put("bank_img", "");
        card.put("number", CARD);
        card.put("card_name", "张三");
        card.put("id_card", ID_CARD);
        card.put("phone", PHONE);
        card.put("allow", 1);
        card.put("open_status", 1);
        // The map itself goes into the wallet's list and is returned, so a later put on it changes
        // what the server answers.
        wallet().cards.add(card);
        return card;
    }

    // ---- the summary on resume ----

    @Test
    public void walletSummaryAndWithdrawNeedsAPayPassword() {
        WalletActivity a = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // Waiting on the total means the resume-time summary has loaded; the available balance
        // shows the same amount.
        waitFor("summary", () -> "2350.50".equals(((TextView) a.findViewById(R.id.tv_total_money)).getText().toString()));
        assertEquals("2350.50", ((TextView) a.findViewById(R.id.tv_available_balance)).getText().toString());
        // No card is bound in this test, so the card row reads 未绑定.
        assertEquals("未绑定", ((TextView) a.findViewById(R.id.tvBankCardSubtitle)).getText().toString());
        a.findViewById(R.id.layoutWithdraw).performClick();
        ShadowLooper.idleMainLooper();
        // With no pay password set, tapping withdraw opens a CommonUseDialog instead of the
        // withdraw screen.
        assertTrue("asks to set a pay password first", a.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof CommonUseDialog));
    }

    // ---- no pay password leads to the reset ways; with one, 我的 → 我的钱包 opens the wallet ----

    @Test
    public void payPasswordStateFromMeToTheWallet() {
        WalletActivity a = Robolectric.buildActivity(WalletActivity.class).setup().get();
        waitFor("summary", () -> "2350.50".equals(((TextView) a.findViewById(R.id.tv_total_money)).getText().toString()));
        a.findViewById(R.id.layoutPayPassword).performClick();
        // Without a pay password, the pay password row leads to choosing a way to reset it.
        assertEquals(SelectPayPasswordModifyMannerActivity.class.getName(), next(a).getComponent().getClassName());

        wallet().payPassword = "135790";
        synchronized (server.state()) {
            // Made a certified fleet admin under the lock; signing in again follows, so the
            // profile is read with these values.
            user.userType = 2;          // a certified fleet's admin
            user.userRole = 0;
            user.companyCertified = true;
        }
        signIn(PHONE);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // MeFragment is committed at once into a bare host, so its views exist before the profile
        // is awaited.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragment()).commitNow();
        waitFor("the profile", () -> user.nickname.equals(((TextView) host.findViewById(R.id.tvUserName)).getText().toString()));
        // withText finds the label; its parent is the row that takes the click, which opens the
        // wallet.
        click((View) withText(laidOut(host.findViewById(R.id.recyclerView)), "我的钱包").getParent());
        assertEquals(WalletActivity.class.getName(), next(host).getComponent().getClassName());
    }

    // ---- withdraw the freight of chosen waybills ----

    @Test
    public void withdrawChosenWaybillsLowersTheBalance() {
        wallet().payPassword = "135790";
        Map<String, Object> bound = bindCard();
        // -1 marks the card's bank wallet as not open, so the first withdraw below is refused.
        bound.put("open_status", -1);
        // The smallest of this card's quotas is 20000, so the single-withdrawal limit sits well
        // above the 800.00 to be drawn.
        BankCard card = new BankCard("777", "777", "中国银行", "BOC", "", CARD, "30000.00", "张三", 1, 1, "50000", "30000.00", "500000", ID_CARD, "20000");
        // The wallet passed in shows 2350.50 available, matching the server record.
        Wallet w = new Wallet(String.valueOf(user.id), "2350.50", "0.00", "0.00", 1, "2350.50", "0.00", 1);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("data", w).putExtra("key_data", card);
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, in).setup().get();
        // The order picker opens for result, and its intent builds the picker.
        withdraw.findViewById(R.id.rlOrder).performClick();
        Intent toOrders = nextForResult(withdraw);

        ActivityController<WithdrawOrderActivity> picker = Robolectric.buildActivity(WithdrawOrderActivity.class, toOrders).setup();
        WithdrawOrderActivity orders = picker.get();
        waitFor("companies", () -> orders.getCompanyAdapter().getData().size() == 2);
        // The item click listeners are called directly with a null view: first the first company,
        // then below its first waybill.
        orders.getCompanyAdapter().getOnItemClickListener().onItemClick(orders.getCompanyAdapter(), null, 0);
        RecyclerView rv = orders.findViewById(R.id.rv);
        waitFor("the company's waybills", () -> rv.getAdapter().getItemCount() == 2);
        OrderListAdapter list = (OrderListAdapter) rv.getAdapter();
        list.getOnItemClickListener().onItemClick(list, null, 0);
        orders.findViewById(R.id.tvBtn).performClick();
        // The picker returns 113 as its result code, which the withdraw screen is then given
        // unchanged.
        assertEquals(113, shadowOf(orders).getResultCode());
        // The app-wide popup helper keeps none of the closed picker's views.
        picker.pause().stop().destroy();
        assertNull(contentOf(PopupHelper.Companion.getInstance().getPopupWindow()));
        shadowOf(withdraw).receiveResult(toOrders, 113, shadowOf(orders).getResultIntent());
        // The amount field is filled with the one chosen waybill's 800.00.
        assertEquals("800.00", ((EditText) withdraw.findViewById(R.id.edit)).getText().toString());

        withdraw.findViewById(R.id.tvSubmit).performClick();
        ((EditText) whenShown(withdraw, PayPasswordDialog.class).requireView().findViewById(R.id.edit)).setText("135790");
        // The pay password dialog takes the typed six digits; with open_status -1 the server
        // refuses and the balance stays at 2350.50.
        waitFor("the refusal: the card's bank wallet is not open", () -> "当持卡人开通成功网商钱包时才可以进行提现".equals(toast()));
        assertEquals(0, wallet().balance.compareTo(new BigDecimal("2350.50")));

        synchronized (server.state()) {
            // Opened under the lock, so the next attempt goes through.
            bound.put("open_status", 1);
        }
        withdraw.findViewById(R.id.tvSubmit).performClick();
        ((EditText) whenShown(withdraw, PayPasswordDialog.class).requireView().findViewById(R.id.edit)).setText("135790");
        Intent done = next(withdraw);
        // The order picker's own start may still be queued ahead of it.
        while (done.getComponent().getClassName().equals(WithdrawOrderActivity.class.getName())) done = next(withdraw);
        assertEquals(WithdrawSucceedActivity.class.getName(), done.getComponent().getClassName());
        // Worked: 2350.50 − 800.00 leaves 1550.50.
        assertEquals(0, wallet().balance.compareTo(new BigDecimal("1550.50")));
    }

    @Test
    public void selectAllAfterAPickTakesOnlyWhatTheLimitAllows() {
        bindCard();
        // The last amount is 1000 here, the smallest quota, so a single withdrawal may not exceed
        // 1000.
        BankCard card = new BankCard("777", "777", "中国银行", "BOC", "", CARD, "30000.00", "张三", 1, 1, "50000", "30000.00", "500000", ID_CARD, "1000");
        Wallet w = new Wallet(String.valueOf(user.id), "2350.50", "0.00", "0.00", 1, "2350.50", "0.00", 1);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class).putExtra("data", w).putExtra("key_data", card);
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, in).setup().get();
        withdraw.findViewById(R.id.rlOrder).performClick();
        Intent toOrders = nextForResult(withdraw);
        WithdrawOrderActivity orders = Robolectric.buildActivity(WithdrawOrderActivity.class, toOrders).setup().get();
        waitFor("companies", () -> orders.getCompanyAdapter().getData().size() == 2);
        orders.getCompanyAdapter().getOnItemClickListener().onItemClick(orders.getCompanyAdapter(), null, 0);
        RecyclerView rv = orders.findViewById(R.id.rv);
        waitFor("the company's waybills", () -> rv.getAdapter().getItemCount() == 2);
        OrderListAdapter list = (OrderListAdapter) rv.getAdapter();
        // The waybill at position 1 is picked before select-all.
        list.getOnItemClickListener().onItemClick(list, null, 1);
        // 全选 within the single withdrawal's 1000: the 800.00 waybill fits, the 350.50 one no longer does
        orders.findViewById(R.id.checkbox).performClick();
        // Together the two waybills come to 800.00 + 350.50 = 1150.50, over 1000, so select-all
        // keeps only the 800.00 one.
        assertEquals("800.00", ((TextView) orders.findViewById(R.id.tvMoney)).getText().toString());
        orders.findViewById(R.id.tvBtn).performClick();
        // The result intent carries the same sum as selectMoney.
        assertEquals("800.00", shadowOf(orders).getResultIntent().getStringExtra("selectMoney"));
    }

    // ---- reset the pay password by SMS ----

    @Test
    public void resetPayPasswordBySmsCode() {
        wallet().payPassword = "135790";
        PayPasswordSMSVerifyActivity a = Robolectric.buildActivity(PayPasswordSMSVerifyActivity.class).setup().get();
        a.findViewById(R.id.tvGetCode).performClick();
        // The code is read back from the server's SMS record for the phone and typed into the
        // field.
        waitFor("the code", () -> server.sms().lastCode(PHONE) != null);
        type(a, R.id.etCode, server.sms().lastCode(PHONE));
        a.findViewById(R.id.tvBtn).performClick();
        // A correct code leads on to setting the new password.
        assertEquals(SetPayPasswordActivity.class.getName(), next(a).getComponent().getClassName());
    }

    // ---- reset by a bound bank card ----

    @Test
    public void resetByBankCardSendsACodeForFiveChecksADay() {
        bindCard().put("id_card", "110101199001013216");   // an ID number whose tail is not the card's
        SelectPayPasswordModifyMannerActivity manner = Robolectric.buildActivity(SelectPayPasswordModifyMannerActivity.class).setup().get();
        // Verifying by bank card first asks which bound card to use.
        manner.findViewById(R.id.layoutBankCardVerify).performClick();
        Intent toSort = next(manner);
        assertEquals(BankCardVerificationSortActivity.class.getName(), toSort.getComponent().getClassName());

        BankCardVerificationSortActivity sort = Robolectric.buildActivity(BankCardVerificationSortActivity.class, toSort).setup().get();
        RecyclerView rv = sort.findViewById(R.id.recyclerView);
        waitFor("cards", () -> rv.getChildCount() == 1);
        // The label is the bank name followed by the last four digits of CARD.
        assertEquals("中国银行(1234)", ((TextView) rv.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        rv.getChildAt(0).performClick();
        Intent toVerify = next(sort);
        BankCardVerificationActivity verify = Robolectric.buildActivity(BankCardVerificationActivity.class, toVerify).setup().get();
        assertEquals("请填写中国银行(1234)的信息", ((TextView) verify.findViewById(R.id.tv)).getText().toString());

        type(verify, R.id.etBankCardNumber, CARD);
        click(verify.findViewById(R.id.tvBtn));   // on to the phone number, then a step back
        // The back key, down then up, steps back from the phone step within the screen instead of
        // closing it, restoring the card step's title.
        verify.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        verify.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("中国银行(1234)的信息", ((TextView) verify.findViewById(R.id.tv)).getText().toString());
        click(verify.findViewById(R.id.tvBtn));
        type(verify, R.id.etNumber, PHONE);
        click(verify.findViewById(R.id.tvBtn));
        // The code field shows once the phone step is accepted.
        waitFor("the code field", () -> verify.findViewById(R.id.llCode).isShown());
        // Four more requests bring today's bank checks up to the daily limit, which is awaited
        // before the next request.
        for (int i = 0; i < 4; i++) verify.findViewById(R.id.tvGetCode).performClick();
        waitFor("five checks today", () -> FaceEndpoints.bankChecksToday(user) == FaceEndpoints.DAILY_LIMIT);
        // The last code sent is kept, to prove that no further code goes out and that this one
        // still works.
        String code = server.sms().lastCode(PHONE);
        click(verify.findViewById(R.id.tvGetCode));
        // Past the limit, a dialog explains it and no new SMS is sent.
        assertEquals("今日银行卡验证次数用完啦\n明天再来吧", ((TextView) whenShown(verify, CommonUseDialog.class).requireView().findViewById(R.id.tvText)).getText().toString());
        assertEquals("no sixth code", code, server.sms().lastCode(PHONE));
        type(verify, R.id.etCode, code);
        // The earlier code is still accepted, leading on to setting the password.
        click(verify.findViewById(R.id.tvBtn));
        assertEquals(SetPayPasswordActivity.class.getName(), next(verify).getComponent().getClassName());
    }

    // ---- add a card, the bank looked up from its number ----

    @Test
    public void addCardLooksUpTheBankAndBindsIt() {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), AddBankCardActivity.class).putExtra("next_type", 2);
        AddBankCardActivity a = Robolectric.buildActivity(AddBankCardActivity.class, in).setup().get();
        type(a, R.id.etName, "张三");
        type(a, R.id.etIdentificationNumber, ID_CARD);
        type(a, R.id.etMobilePhoneNumber, PHONE);
        type(a, R.id.etBankCardNumber, CARD);
        // Advances the main looper by 1300 ms, so any work the screen posted with a delay after
        // the card number was typed gets to run.
        ShadowLooper.idleMainLooper(1300, java.util.concurrent.TimeUnit.MILLISECONDS);
        TextView bank = a.findViewById(R.id.tvSelectBankCard);
        // The bank field is filled by the lookup on the card number.
        waitFor("bank name", () -> bank.getText().length() > 0);
        a.findViewById(R.id.tvSubmit).performClick();
        waitFor("card bound", () -> !wallet().cards.isEmpty());
        // The bound card keeps the bank name the screen showed and the full card number.
        assertEquals(bank.getText().toString(), wallet().cards.get(0).get("bank_name"));
        assertEquals(CARD, wallet().cards.get(0).get("number"));
    }

    // ---- the card list leads to opening the bank wallet with the ID photos; a card is deleted ----

    /** Taps the ID photo box and picks a picture from the gallery; the address it was uploaded to. */
    private static String idPhoto(OpenInternetMerchantActivity a, int box, String name) throws Exception {
        // Picks the named file for the given box; once the upload is done, its address appears on
        // the CertificateView.
        pickFromGallery(a, box, photo(name));
        CertificateView view = a.findViewById(box);
        waitFor("the upload of " + name, () -> view.getImageUrl() != null);
        return view.getImageUrl();
    }

    @Test
    public void cardListLeadsToOpeningTheBankWalletAndDeletesACard() throws Exception {
        Map<String, Object> card = bindCard();
        // -1 makes the row offer to open the bank wallet.
        card.put("open_status", -1);
        com.cytalor.wallet.ui.card.BankCardListActivity a = Robolectric.buildActivity(com.cytalor.wallet.ui.card.BankCardListActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor("the card", () -> rv.getChildCount() == 1);
        View row = rv.getChildAt(0);
        assertEquals("网商钱包未开通，点击进行开通>>", ((TextView) row.findViewById(R.id.tvInternetMerchantStatus)).getText().toString());
        row.findViewById(R.id.tvInternetMerchantStatus).performClick();
        Intent open = next(a);
        // The open screen receives the card's id.
        assertEquals("777", open.getStringExtra("BankCardId"));

        OpenInternetMerchantActivity merchant = Robolectric.buildActivity(OpenInternetMerchantActivity.class, open).setup().get();
        assertNotNull(withText(merchant.findViewById(R.id.viewIDCardFront), "身份证正面（人像面）"));
        assertNotNull(withText(merchant.findViewById(R.id.viewIDCardReverse), "身份证反面（国徽面）"));
        String front = idPhoto(merchant, R.id.viewIDCardFront, "front");
        String back = idPhoto(merchant, R.id.viewIDCardReverse, "back");
        // Both photos are uploaded, yet submit stays disabled until the agreement box is ticked.
        assertFalse("the agreement is not ticked yet", merchant.findViewById(R.id.tvSubmit).isEnabled());
        merchant.findViewById(R.id.checkbox).performClick();
        merchant.findViewById(R.id.tvSubmit).performClick();
        waitFor("the screen to close", merchant::isFinishing);
        synchronized (server.state()) {
            // The server marks the same card map as opened.
            assertEquals(1, card.get("open_status"));
        }
        for (String photo : List.of(front, back)) {
            // Each upload address is fetched over HTTP and must answer 200, so the photos are
            // stored where the screen reports them.
            assertEquals(photo, 200, ((HttpURLConnection) new URL(photo).openConnection()).getResponseCode());
        }

        // The row view from before the open flow is reused for the delete.
        row.findViewById(R.id.tvDelete).performClick();
        waitFor("the card deleted", () -> wallet().cards.isEmpty());
    }

    // ---- reset the pay password by face ----

    /** Types the new password twice and submits it. */
    static void setPassword(SetPayPasswordActivity set, String password) {
        type(set, R.id.edit, password);
        type(set, R.id.edit, password);
        set.findViewById(R.id.tvSubmit).performClick();
    }

    @Test
    public void resetPayPasswordByFaceGoesOnOrToTheFailureScreen() {
        wallet().payPassword = "135790";
        synchronized (server.state()) {
            user.realName = "张三";
            // Real name and ID number are set under the lock, so face verification has an identity
            // to check.
            user.idCard = ID_CARD;
        }
        SelectPayPasswordModifyMannerActivity manner = Robolectric.buildActivity(SelectPayPasswordModifyMannerActivity.class).setup().get();
        // The reason set here makes the next face check fail with it.
        FaceVerifier.STAND_IN_FAILURE = "未检测到人脸";
        manner.findViewById(R.id.layoutFaceVerify).performClick();
        // A failed face check opens the failure screen.
        assertEquals("com.cytalor.me.ui.face.FaceDistinguishErrorActivity", next(manner).getComponent().getClassName());
        // The failed face was counted, yet it lets no new password through.
        setPassword(Robolectric.buildActivity(SetPayPasswordActivity.class).setup().get(), "246813");
        // The new password is refused while no identity check has passed.
        waitFor("the refusal", () -> "请先验证身份".equals(toast()));

        manner.findViewById(R.id.layoutSmsVerify).performClick();
        PayPasswordSMSVerifyActivity a = Robolectric.buildActivity(PayPasswordSMSVerifyActivity.class, next(manner)).setup().get();
        // Cleared before tvReset is clicked, so no face check from here on fails.
        FaceVerifier.STAND_IN_FAILURE = null;
        a.findViewById(R.id.tvReset).performClick();
        SetPayPasswordActivity set = Robolectric.buildActivity(SetPayPasswordActivity.class, next(a)).setup().get();
        // The SMS screen finishes once it has started the set screen.
        assertTrue(a.isFinishing());
        setPassword(set, "246813");
        waitFor("saved", set::isFinishing);
        // With the identity checked, the new password is saved to the wallet.
        assertEquals("246813", wallet().payPassword);
    }

    @Test
    public void flowListsThisMonthsEntries() {
        com.cytalor.wallet.ui.WalletFlowActivity a = Robolectric.buildActivity(com.cytalor.wallet.ui.WalletFlowActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        TextView income = a.findViewById(R.id.income_amount);
        waitFor("the entries", () -> rv.getAdapter().getItemCount() > 0);
        // Waits until the month's income sum has loaded past its zero text.
        waitFor("the month's sums", () -> !"收入：￥0.00".equals(income.getText().toString()));
        int shown = rv.getAdapter().getItemCount();
        a.findViewById(R.id.time_tv).performClick();
        // returnData() confirms the picker's current value, the month already shown.
        com.bigkoo.pickerview.view.TimePickerView.lastShown().returnData();
        ShadowLooper.idleMainLooper();
        // Reloading the same month must give the same count: the entries replace the list instead
        // of being appended to it.
        waitFor("the month reloaded, not appended", () -> rv.getAdapter().getItemCount() == shown);
    }
}
