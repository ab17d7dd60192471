package app.event.bus;

import static org.junit.Assert.assertEquals;

import androidx.activity.ComponentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A post reaches the observers of its tag and no other tag's. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    @Test
    public void postReachesOnlyItsTag() {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        List<Object> refresh = new ArrayList<>();
        List<Object> other = new ArrayList<>();
        EventBus.INSTANCE.with("refresh_order").observe(activity, refresh::add);
        EventBus.INSTANCE.with("other_tag").observe(activity, other::add);
        EventBus.post("refresh_order", "7");
        ShadowLooper.idleMainLooper();
        assertEquals(1, refresh.size());
        assertEquals("7", refresh.get(0));
        assertEquals(0, other.size());
    }
}
