package com.cytalor.zyb.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cytalor.common.bean.WebArg;
import com.cytalor.zyb.R;
import com.cytalor.zyb.dialog.PrivacyProtocolDialog;
import com.cytalor.zyb.ui.launch.LaunchActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import standin.StandInTestBase;

/** The agreement link in the consent dialog opens WebActivity on the server's page; html is shown as given. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest extends StandInTestBase {



    /**
     * Depth-first search of the view tree for the first WebView, so the tests need no id from
     * WebActivity's layout; it gives null when the tree holds none.
     */
    static WebView webViewOf(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webViewOf(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void agreementLinkInConsentDialogOpensTheServersPage() throws Exception {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // Runs what the launch posted to the main looper, so fragments added by posted work are in
        // the manager before the loop below reads them.
        ShadowLooper.idleMainLooper();
        PrivacyProtocolDialog dialog = null;
        // The last PrivacyProtocolDialog in the list wins; if none was added, dialog stays null
        // and requireView throws on the next line.
        for (Fragment f : launch.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyProtocolDialog) dialog = (PrivacyProtocolDialog) f;
        }
        TextView text = dialog.requireView().findViewById(R.id.textView);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // The first clickable span is taken as the user-agreement link; clicking it starts the
        // next activity from launch.
        links[0].onClick(text); // 《用户协议》

        // Robolectric records started intents instead of launching them, so WebActivity is built
        // by hand from the recorded intent.
        Intent intent = shadowOf(launch).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        String url = server.baseUrl() + "agreement/userAgreement.html";
        assertEquals(url, shadowOf(webViewOf(web.getWindow().getDecorView())).getLastLoadedUrl());

        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>用户协议</title>"));
        }
    }

    @Test
    public void htmlIsShownInsteadOfUrlAndTitleBarFollowsTheArg() {
        // The html and title are the second and third WebArg arguments; only the last flag differs
        // between the two activities built here.
        Intent intent = new Intent().putExtra("data_arg", new WebArg("", "<p>公告</p>", "消息详情", false, true));
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // getLastLoadDataWithBaseURL stays null if loadDataWithBaseURL was never called, which
        // assertNotNull catches before data.data is read.
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webViewOf(web.getWindow().getDecorView())).getLastLoadDataWithBaseURL();
        assertNotNull(data);
        assertEquals("<p>公告</p>", data.data);
        assertTrue(ViewTextFinder.contains(web.getWindow().getDecorView(), "消息详情"));

        intent = new Intent().putExtra("data_arg", new WebArg("", "<p>公告</p>", "消息详情", false, false));
        web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // With the last flag false, the title must not be in any visible TextView; a hidden view
        // and an absent one both pass.
        assertTrue(!ViewTextFinder.contains(web.getWindow().getDecorView(), "消息详情"));
    }

    /** Finds a shown TextView with the given text. */
    static final class ViewTextFinder {
        static boolean contains(View v, String s) {
            // An invisible or gone view ends the search for its whole subtree, so a visible child
            // of a hidden parent is not counted.
            if (v.getVisibility() != View.VISIBLE) return false;
            if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return true;
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    if (contains(((ViewGroup) v).getChildAt(i), s)) return true;
                }
            }
            return false;
        }
    }
}
