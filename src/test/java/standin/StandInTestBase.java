/*
 * Shared JUnit fixture and helpers for the Robolectric area tests. Before each test it starts a
 * StandInServer, points the ApiEnvironment base url property at it, installs the app's start-up on
 * the Robolectric application and gives the device an Android id; after each test it stops the
 * server and clears the property. The helpers poll the main looper for results (waitFor underlies
 * answer, next, nextForResult and whenShown), find views and fragments, lay out and tap lists, and
 * script the gallery picker. signIn holds the server state's lock, so the user it stores on the
 * device matches the one the server issued a token for.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.cytalor.common.api.ApiResponse;
import com.cytalor.common.dialog.SelectCameraOrGalleryDialog;
import com.cytalor.zyb.R;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.imagecompress.ObjectPrefs;
import app.net.api.ApiEnvironment;
import unnamed.AppInit;

/** The set-up the area tests share: the stand-in server, the app's network pointed at it, a stored user. */
public abstract class StandInTestBase {
    /**
     * Created anew for each test in startStandInServer; subclasses read baseUrl and state from it.
     */
    protected StandInServer server;
    /**
     * Wall-clock time of the last gallery pick; it is static, so the spacing also holds across
     * tests run in one JVM.
     */
    private static long lastPick;

    @Before
    public void startStandInServer() throws Exception {
        // 0 is passed as the port; baseUrl then gives the address actually in use.
        server = StandInServer.start(0);
        server.setLogging(false);
        // Only a trailing slash is stripped from baseUrl, so a url ending in "/" loses just that
        // last character before it becomes the API base.
        System.setProperty(ApiEnvironment.BASE_URL_SETTING, server.baseUrl().replaceAll("/$", ""));
        AppInit.Starter.install(RuntimeEnvironment.getApplication());
        // A real phone has an Android id: the device the logins send.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
    }

    @After
    public void stopStandInServer() {
        server.stop();
        // Clearing the property keeps a later test without this base from inheriting this server's
        // address.
        System.clearProperty(ApiEnvironment.BASE_URL_SETTING);
    }

    /** The server's account for the phone, signed in and stored on the device as after a login. */
    protected User signIn(String phone) {
        // The lock keeps the user lookup and the token issue together while the server may be
        // answering requests on its own threads.
        synchronized (server.state()) {
            User user = server.state().findOrCreateUser(phone);
            server.state().issueToken(user);
            Gson gson = new Gson();
            // The server's user JSON is round-tripped through Gson into the app's User bean, so
            // the device holds the fields the server sends at login.
            ObjectPrefs.INSTANCE.save(gson.fromJson(gson.toJson(user.toJson()), com.cytalor.common.bean.User.class),
                    com.cytalor.common.bean.User.class);
            return user;
        }
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s plus looper time), draining the main looper
     * before each check so posted callbacks can run; background threads go on during the sleeps.
     */
    protected static void waitFor(String what, BooleanSupplier done) {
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

    /** The first answer the LiveData gives. */
    @SuppressWarnings("unchecked")
    protected static <T> ApiResponse<T> answer(LiveData<? extends ApiResponse<? extends T>> data) {
        Object[] got = new Object[1];
        ShadowLooper.idleMainLooper();
        // Only the first non-null value is kept; a null emission counts as no answer, and later
        // values are ignored.
        data.observeForever(v -> { if (got[0] == null) got[0] = v; });
        waitFor("an answer", () -> got[0] != null);
        return (ApiResponse<T>) got[0];
    }

    /** The screen the activity opens next, once it opens one. */
    protected static Intent next(Activity a) {
        Intent[] got = new Intent[1];
        waitFor("a next screen from " + a.getClass().getSimpleName(),
                () -> (got[0] = shadowOf(a).getNextStartedActivity()) != null);
        return got[0];
    }

    /**
     * The screen the activity opens for a result, once it opens one. It is taken off the started
     * screens too, so that next() finds the screen after it.
     */
    protected static Intent nextForResult(Activity a) {
        Intent[] got = new Intent[1];
        waitFor("a screen for a result from " + a.getClass().getSimpleName(), () -> {
            org.robolectric.shadows.ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
            return r != null && (got[0] = r.intent) != null;
        });
        while (shadowOf(a).getNextStartedActivity() != null) ShadowLooper.idleMainLooper();
        return got[0];
    }

    /** The activity the intent names, created, started and resumed. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        // The class is loaded from the intent's component, so the intent must name one; the
        // unchecked cast means a wrong T fails only where the result is used.
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The shown text view with exactly this text, or null. */
    protected static TextView withText(View root, String text) {
        // isShown needs the view and every ancestor visible and attached; the first match in
        // depth-first order wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The newest shown fragment (or dialog) of this type in fm, or null. */
    protected static <T extends Fragment> T shown(FragmentManager fm, Class<T> type) {
        // Runs pending transactions first, so fragments committed by posted work are listed.
        ShadowLooper.idleMainLooper();
        T got = null;
        for (Fragment f : fm.getFragments()) {
            // A fragment counts as shown once it is added and has a view; the loop keeps the last
            // match, which is the newest added.
            if (type.isInstance(f) && f.isAdded() && f.getView() != null) got = type.cast(f);
        }
        return got;
    }

    protected static <T extends Fragment> T shown(FragmentActivity a, Class<T> type) {
        return shown(a.getSupportFragmentManager(), type);
    }

    /** The newest fragment (or dialog) of this type in fm, once it shows. */
    protected static <T extends Fragment> T whenShown(FragmentManager fm, Class<T> type) {
        waitFor("the " + type.getSimpleName(), () -> shown(fm, type) != null);
        return shown(fm, type);
    }

    protected static <T extends Fragment> T whenShown(FragmentActivity a, Class<T> type) {
        return whenShown(a.getSupportFragmentManager(), type);
    }

    /** The list laid out on a tall screen, so that its rows have views. */
    protected static RecyclerView laidOut(RecyclerView list) {
        // An exact 1080 by 6000 px size makes the RecyclerView lay out rows even when no window
        // has; rows beyond 6000 px still get no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list;
    }

    /** Waits until the window itself lays out the list's rows: the list shown, its first row with a height. */
    protected static void rowsShown(RecyclerView list) {
        // Unlike laidOut, this waits for the real window layout: the list shown, with at least one
        // child, and the first child with a non-zero height.
        waitFor("the rows shown on screen", () -> list.isShown() && list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
    }

    /** The row at position, the list laid out first. */
    protected static View rowAt(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that was not laid out, and reading
        // itemView then throws.
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the view and lets the main looper run what the click posted. */
    protected static void click(View v) {
        v.performClick();
        // performClick runs the listener at once; idling then runs what it posted, such as
        // fragment transactions.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the row (or grid cell) at position, laying the list out first. */
    protected static void tap(RecyclerView list, int position) {
        click(rowAt(list, position));
    }

    /** A picture file in the app's cache. */
    protected static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        // The eight-byte PNG signature plus one byte from the name's hash, so different names give
        // different contents; it is not a complete image.
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, (byte) name.hashCode()});
        return file;
    }

    /**
     * Clicks the photo entry, answers the camera-or-gallery sheet (shown in sheetOwner) with the
     * gallery and hands the file back to host as the picker does. The picker's opening is taken off
     * the started screens, so that next() finds the screen after.
     */
    protected static void pickFromGallery(FragmentActivity host, FragmentManager sheetOwner, View entry, File file) throws Exception {
        while (shadowOf(host).getNextStartedActivityForResult() != null) ShadowLooper.idleMainLooper();
        // Waits until 850 ms have passed since the last pick, 50 ms beyond the picker's window. A
        // pick 300 ms ago means a 550 ms sleep; with lastPick still 0 the wait is negative and
        // there is no sleep.
        long wait = lastPick + 850 - System.currentTimeMillis();
        if (wait > 0) Thread.sleep(wait);   // the picker ignores a second opening within 800 ms
        entry.performClick();
        // The sheet must already be shown after the click; otherwise shown gives null and the call
        // chain throws.
        shown(sheetOwner, SelectCameraOrGalleryDialog.class).requireView().findViewById(R.id.tvGallery).performClick();
        ShadowLooper.idleMainLooper();
        // Stamped once the gallery is chosen, which is when the picker opens.
        lastPick = System.currentTimeMillis();
        Intent picker = nextForResult(host);
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        // Returns a single LocalMedia holding the file path, as RESULT_OK in the data
        // PictureSelector builds, as if the user had picked it.
        shadowOf(host).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(List.of(media))));
    }

    protected static void pickFromGallery(FragmentActivity a, int entryId, File file) throws Exception {
        // Uses the activity's own fragment manager as the sheet owner and its view with entryId as
        // the entry.
        pickFromGallery(a, a.getSupportFragmentManager(), a.findViewById(entryId), file);
    }
}
