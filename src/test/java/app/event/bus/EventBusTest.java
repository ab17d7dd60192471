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

/** A post reaches the observers of its tag and no other tag's, and only posts made after they came. */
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

    @Test
    public void aSecondScreenOnTheSameTagLeavesTheFirstListening() {
        ComponentActivity first = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        ComponentActivity second = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        List<Object> firstHeard = new ArrayList<>();
        List<Object> secondHeard = new ArrayList<>();
        EventBus.INSTANCE.with("shared_tag").observe(first, firstHeard::add);
        EventBus.post("shared_tag", "1");
        ShadowLooper.idleMainLooper();
        EventBus.INSTANCE.with("shared_tag").observe(second, secondHeard::add);
        ShadowLooper.idleMainLooper();
        assertEquals("a screen that comes later is not told of an earlier post", 0, secondHeard.size());
        EventBus.post("shared_tag", "2");
        ShadowLooper.idleMainLooper();
        assertEquals("[1, 2]", firstHeard.toString());
        assertEquals("[2]", secondHeard.toString());
    }
}
