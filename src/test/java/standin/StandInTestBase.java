package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.cytalor.common.api.ApiResponse;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.imagecompress.ObjectPrefs;
import app.net.api.ApiEnvironment;
import unnamed.AppInit;

/** The set-up the area tests share: the stand-in server, the app's network pointed at it, a stored user. */
public abstract class StandInTestBase {
    protected StandInServer server;

    @Before
    public void startStandInServer() throws Exception {
        server = StandInServer.start(0);
        server.setLogging(false);
        System.setProperty(ApiEnvironment.BASE_URL_SETTING, server.baseUrl().replaceAll("/$", ""));
        AppInit.Starter.install(RuntimeEnvironment.getApplication());
        // A real phone has an Android id: the device the logins send.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60708");
    }

    @After
    public void stopStandInServer() {
        server.stop();
        System.clearProperty(ApiEnvironment.BASE_URL_SETTING);
    }

    /** The server's account for the phone, signed in and stored on the device as after a login. */
    protected User signIn(String phone) {
        synchronized (server.state()) {
            User user = server.state().findOrCreateUser(phone);
            server.state().issueToken(user);
            Gson gson = new Gson();
            ObjectPrefs.INSTANCE.save(gson.fromJson(gson.toJson(user.toJson()), com.cytalor.common.bean.User.class),
                    com.cytalor.common.bean.User.class);
            return user;
        }
    }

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

    /** The activity the intent names, created, started and resumed. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The shown text view with exactly this text, or null. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
