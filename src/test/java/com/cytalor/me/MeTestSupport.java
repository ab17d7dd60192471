package com.cytalor.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalor.common.dialog.SelectCameraOrGalleryDialog;
import com.cytalor.zyb.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.StandInTestBase;

/** The shared stand-in set-up, with a signed-in user who has two devices. */
public abstract class MeTestSupport extends StandInTestBase {
    protected static final String PHONE = "13900000007";
    protected standin.User account;
    private static long lastPick;

    @Before
    public void signInWithDevices() {
        synchronized (server.state()) {
            account = server.state().findOrCreateUser(PHONE);
            account.addDevice("device-a", "Pixel 6", "我的手机");
            account.addDevice("device-b", "MatePad", "平板");
        }
        signIn(PHONE);
    }

    /** The shown dialog (or other fragment) of this type in fm, or null. */
    protected static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) return type.cast(f);
        }
        return null;
    }

    /** The row at position, the list laid out first. */
    protected static View rowAt(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A picture file in the app's cache. */
    protected static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, (byte) name.hashCode()});
        return file;
    }

    /**
     * Clicks the photo entry, answers the camera-or-gallery sheet (shown in sheetOwner) with the
     * gallery and hands the file back to host as the picker does.
     */
    protected static void pickFromGallery(FragmentActivity host, FragmentManager sheetOwner, View entry, File file) throws Exception {
        long wait = lastPick + 850 - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait);   // the picker ignores a second opening within 800 ms
        entry.performClick();
        shown(sheetOwner, SelectCameraOrGalleryDialog.class).requireView().findViewById(R.id.tvGallery).performClick();
        ShadowLooper.idleMainLooper();
        lastPick = System.currentTimeMillis();
        Intent picker = shadowOf(host).getNextStartedActivityForResult().intent;
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
    }

}
