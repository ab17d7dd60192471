/*
 * Drives the account and security screens under Robolectric and checks each one against the shared
 * server and account state. Every test builds its activity with setup(), acts through clicks and
 * typed text, and then checks the screen's widgets, the intent it starts, or the account record
 * its requests changed. The test that edits account fields holds the server state's lock while it
 * writes them.
 */
package com.cytalor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalor.common.bean.WebArg;
import com.cytalor.common.dialog.CommonUseDialog;
import com.cytalor.me.ui.account.AccountBindDeviceListActivity;
import com.cytalor.me.ui.account.SetOrAlterMePasswordActivity;
import com.cytalor.me.ui.face.FaceDistinguishErrorActivity;
import com.cytalor.me.ui.setting.RemoveAccountActivity;
import com.cytalor.zyb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.LocalDate;
import app.navigation.AppNavigator;

/** The account and security screens: password form, device removal, account removal, face-check failure. */
@RunWith(RobolectricTestRunner.class)
public class MeAccountScreensTest extends MeTestSupport {

    @Test
    public void passwordSubmitWaitsForEveryField() {
        SetOrAlterMePasswordActivity screen = Robolectric.buildActivity(SetOrAlterMePasswordActivity.class).setup().get();
        TextView submit = screen.findViewById(R.id.tvSubmit);
        assertEquals("first time: the hint shows, the phone row is hidden", View.VISIBLE, screen.findViewById(R.id.tvTip).getVisibility());
        ((EditText) screen.findViewById(R.id.etAuthCode)).setText("123456");
        ((EditText) screen.findViewById(R.id.etPassword)).setText("abc123");
        // With the code and one password typed, the button is still disabled, so the confirmation
        // field is needed before submit enables.
        assertFalse(submit.isEnabled());
        ((EditText) screen.findViewById(R.id.etPassword1)).setText("abc123");
        // The button enables after the third field even though the phone field was never typed
        // into, so that field must already be filled.
        assertTrue("the stored phone fills the hidden field", submit.isEnabled());
    }

    @Test
    public void deviceDeletedAfterConfirming() {
        AccountBindDeviceListActivity screen = Robolectric.buildActivity(AccountBindDeviceListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitFor("the devices", () -> list.getAdapter().getItemCount() == 2);
        // RecyclerView creates no child views until it is measured and laid out, and without them
        // findViewHolderForAdapterPosition(0) returns null; the 1080x1920 bounds leave room for
        // both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Deleting takes two steps: the row's delete icon opens a confirmation dialog, and only
        // its right button sends the removal.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDelete).performClick();
        whenShown(screen, CommonUseDialog.class).requireView().findViewById(R.id.tvRightBtn).performClick();
        // The row count drops only after the removal is answered, so the test waits first.
        // Removing row 0 leaves "device-b", so the first row held the other device.
        waitFor("the row to go", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, account.devices.size());
        assertEquals("device-b", account.devices.get(0).get("device"));
    }

    @Test
    public void accountRemovalNeedsTheAgreementThenCancelsAndSignsOut() throws Exception {
        RemoveAccountActivity screen = Robolectric.buildActivity(RemoveAccountActivity.class).setup().get();
        screen.findViewById(R.id.tv_cancellation_notice).performClick();
        // The notice link starts a web screen, and the URL travels inside the WebArg stored under
        // "data_arg".
        String agreement = ((WebArg) next(screen).getSerializableExtra("data_arg")).getUrl();
        assertEquals("the 注销协议 page is on this server", server.baseUrl() + "outsite/customer/wlCancelAgreement", agreement);
        // A real request checks that the page is served, not just that the URL string matches.
        assertEquals(200, ((HttpURLConnection) new URL(agreement).openConnection()).getResponseCode());
        TextView confirm = screen.findViewById(R.id.tv_btn);
        // Confirm stays disabled until the agreement checkbox is ticked.
        assertFalse(confirm.isEnabled());
        CheckBox agree = screen.findViewById(R.id.checkbox);
        agree.performClick();
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // One confirm click does three things: it starts the login screen, marks the account
        // cancelled on the server and clears the signed-in state in AppNavigator.
        assertEquals("com.cytalor.zyb.ui.login.LoginActivity", next(screen).getComponent().getClassName());
        assertEquals(standin.User.STATUS_CANCELLED, account.status);
        assertFalse("the next start finds nobody signed in", AppNavigator.INSTANCE.isLoggedIn());
    }

    @Test
    public void faceCheckFailureShowsAttemptsLeftAndBacksToTheWallet() {
        // The fields are written under the state's lock, so server threads never see a
        // half-updated account.
        synchronized (server.state()) {
            account.realName = "王师傅";
            account.idCard = "110101199001011234";
            // Both dates are today, so the stored counts apply to the current day; the expected
            // dialog text carries face_used 2 and bank_number 3.
            account.extra.put("face_date", LocalDate.now().toString());
            account.extra.put("face_used", 2);
            account.extra.put("bank_number", 3);
            account.extra.put("bank_date", LocalDate.now().toString());
        }
        FaceDistinguishErrorActivity screen = Robolectric.buildActivity(FaceDistinguishErrorActivity.class).setup().get();
        String text = ((TextView) whenShown(screen, CommonUseDialog.class).requireView().findViewById(R.id.tvText)).getText().toString();
        assertEquals("今日人脸识别次数用完2次\n还有3次", text);
        assertEquals("bank-card check used up", View.GONE, screen.findViewById(R.id.tvBtn).getVisibility());

        // The dialog is already on screen, so shown is used here rather than whenShown. Its right
        // button leads to the wallet's pay-password screen.
        shown(screen, CommonUseDialog.class).requireView().findViewById(R.id.tvRightBtn).performClick();
        assertEquals("com.cytalor.wallet.ui.password.SetPayPasswordActivity", next(screen).getComponent().getClassName());
    }
}
