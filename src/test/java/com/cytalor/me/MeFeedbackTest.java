/*
 * Covers writing feedback from the settings screen and the form's limits. The first test walks
 * from settings to the list, then to the form, attaches one gallery photo, submits, and checks the
 * server's feedback table and the list after it comes back to the foreground. The second test
 * fills the text past its limit and adds photos until the add tile disappears. The helpers read
 * the photo grid's adapter and items, and read the feedback table under the server state's lock.
 */
package com.cytalor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytalor.common.adapter.MultiTypeAdapter;
import com.cytalor.common.bean.AddImage;
import com.cytalor.me.bean.ReleaseFeedbackImage;
import com.cytalor.me.ui.feedback.FeedbackListActivity;
import com.cytalor.me.ui.feedback.ReleaseFeedbackActivity;
import com.cytalor.me.ui.setting.SettingActivity;
import com.cytalor.zyb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Feedback from the settings screen, written with a photo and listed; the form's limits. */
@RunWith(RobolectricTestRunner.class)
public class MeFeedbackTest extends MeTestSupport {

    private static RecyclerView.Adapter<?> photos(ReleaseFeedbackActivity form) {
        return ((RecyclerView) form.findViewById(R.id.recyclerView)).getAdapter();
    }

    private static List<Object> items(ReleaseFeedbackActivity form) {
        // Cast to MultiTypeAdapter so tests can check item types, telling photos apart from the
        // add tile.
        return ((MultiTypeAdapter) photos(form)).getItems();
    }

    private static List<Map<String, Object>> sent(standin.StandInServer server) {
        synchronized (server.state()) {
            return server.state().table("feedback");
        }
    }

    @Test
    public void feedbackWrittenWithAPhotoIsListed() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tvFeedback).performClick();
        // The controller is kept so the list screen can be paused and resumed after the form
        // closes.
        ActivityController<FeedbackListActivity> listScreen = Robolectric.buildActivity(FeedbackListActivity.class, next(settings)).setup();
        FeedbackListActivity list = listScreen.get();
        list.findViewById(R.id.btn).performClick();
        ReleaseFeedbackActivity form = Robolectric.buildActivity(ReleaseFeedbackActivity.class, next(list)).setup().get();

        ((EditText) form.findViewById(R.id.edit)).setText("装货地址定位不准");
        // Row 0 of the empty grid is the add tile; tapping it opens the gallery choice that
        // pickFromGallery answers.
        pickFromGallery(form, form.getSupportFragmentManager(), rowAt(form.findViewById(R.id.recyclerView), 0), photo("fb"));
        // Two items are one photo plus the add tile, which stays until five photos are in.
        waitFor("the photo", () -> photos(form).getItemCount() == 2);
        form.findViewById(R.id.btn).performClick();
        waitFor("the form to close", form::isFinishing);
        assertEquals("装货地址定位不准", sent(server).get(0).get("question"));

        // Cycling the list through pause and resume is what brings the new entry into its rows.
        listScreen.pause().resume();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor("the list", () -> rows.getAdapter().getItemCount() == 1);
    }

    @Test
    public void formHolds500CharactersAndFivePhotos() throws Exception {
        ReleaseFeedbackActivity form = Robolectric.buildActivity(ReleaseFeedbackActivity.class).setup().get();
        TextView submit = form.findViewById(R.id.btn);
        assertFalse("nothing written yet", submit.isEnabled());
        EditText text = form.findViewById(R.id.edit);
        // 501 characters are set; the field keeps 500 and the counter reads "500/500".
        text.setText(String.join("", Collections.nCopies(501, "好")));
        assertEquals(500, text.length());
        assertEquals("500/500", ((TextView) form.findViewById(R.id.tvCount)).getText().toString());

        RecyclerView grid = form.findViewById(R.id.recyclerView);
        for (int i = 1; i <= 5; i++) {
            // A final copy of i, since the lambda below cannot capture the changing loop variable.
            int shown = i;
            // Photos come before the add tile, so after i-1 photos the tile sits at index i-1:
            // index 0 for the first photo, index 4 for the fifth.
            pickFromGallery(form, form.getSupportFragmentManager(), rowAt(grid, i - 1), photo("fb" + i));
            waitFor("photo " + i, () -> items(form).stream().filter(o -> o instanceof ReleaseFeedbackImage).count() == shown);
        }
        // At five photos the add tile is removed, so no more can be added.
        assertTrue("no add tile after five photos", items(form).stream().noneMatch(o -> o instanceof AddImage));
        submit.performClick();
        waitFor("the form to close", form::isFinishing);
        // All five photos travel in the submitted entry's "img" list.
        assertEquals(5, ((List<?>) sent(server).get(0).get("img")).size());
    }
}
