package com.cytalor.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.LiveData;

import com.cytalor.common.api.ApiResponse;
import com.cytalor.common.bean.User;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.imagecompress.ObjectPrefs;
import app.net.api.ApiEnvironment;
import standin.StandInServer;
import unnamed.AppInit;

/** The stand-in server, the app's network set up as on a start, and a signed-in stored user. */
public abstract class MeTestSupport {
    protected static final String PHONE = "13900000007";
    protected StandInServer server;
    protected standin.User account;

    @Before
    public void startServerAndSignIn() throws Exception {
        server = StandInServer.start(0);
        server.setLogging(false);
        System.setProperty(ApiEnvironment.BASE_URL_SETTING, server.baseUrl().replaceAll("/$", ""));
        AppInit.Starter.install(RuntimeEnvironment.getApplication());
        synchronized (server.state()) {
            account = server.state().findOrCreateUser(PHONE);
            account.addDevice("device-a", "Pixel 6", "我的手机");
            account.addDevice("device-b", "MatePad", "平板");
            server.state().issueToken(account);
            User user = new Gson().fromJson(new Gson().toJson(account.toJson()), User.class);
            ObjectPrefs.INSTANCE.save(user, User.class);
        }
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ApiEnvironment.BASE_URL_SETTING);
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
}
