package app.face.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.cytalor.common.api.ApiResponse;
import com.cytalor.common.bean.AppUpdate;
import com.cytalor.zyb.R;
import com.cytalor.zyb.ui.web.WebActivity;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInTestBase;
import standin.UpdateEndpoints;

/** /check_update against the server's latest release, then the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest extends StandInTestBase {
    private WebActivity activity;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(WebActivity.class, new Intent()).setup().get();
    }


    private static AppUpdate check() throws InterruptedException {
        LiveData<ApiResponse<AppUpdate>> data = new AppUpdateViewModel().getAppUpdate();
        AtomicReference<ApiResponse<AppUpdate>> got = new AtomicReference<>();
        data.observeForever(got::set);
        for (int i = 0; i < 200 && got.get() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(got.get().isSuccessful());
        return got.get().getData();
    }

    @Test
    public void newerVersionShowsTheDialogWithItsText() throws Exception {
        UpdateEndpoints.release(server.state(), "2.6.0", "发现新版本 v2.6.0", "1. 新增运单导出\n2. 修复已知问题", server.baseUrl() + "app.apk", false);

        UpdateDialogKt.showVersionUpdate(activity, check(), false, null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本 v2.6.0", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1. 新增运单导出\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        UpdateEndpoints.release(server.state(), "2.5.7", "v2.5.7", "当前版本", "", false);

        UpdateDialogKt.showVersionUpdate(activity, check(), false, null);

        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void turningDownAForcedUpdateCallsTheFinishCallback() throws Exception {
        UpdateEndpoints.release(server.state(), "3.0.0", "重要更新", "必须更新后使用", server.baseUrl() + "app.apk", true);
        AtomicBoolean finished = new AtomicBoolean();

        UpdateDialogKt.showVersionUpdate(activity, check(), false, () -> finished.set(true));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(finished.get());
        dialog.findViewById(R.id.versionchecklib_version_dialog_cancel).performClick();

        assertTrue(finished.get());
        assertFalse(dialog.isShowing());
    }
}
