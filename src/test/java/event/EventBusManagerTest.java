/*
 * Checks that events posted through the EventBusManager singleton reach a subscriber exactly once,
 * even when it is registered through both the underlying bus and the manager. It also checks that
 * a subscriber gets only the event type its @Subscribe method takes, and that nothing reaches it
 * after unregistering.
 */
package event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusManagerTest {
    public static class Subscriber {
        final List<DeviceConnectionEvent> received = new ArrayList<>();

        @Subscribe
        public void onEvent(DeviceConnectionEvent event) {
            received.add(event);
        }
    }

    @Test
    public void postedEventsReachEachRegisteredSubscriberOnce() {
        Subscriber subscriber = new Subscriber();
        EventBusManager.INSTANCE.getInstance().register(subscriber);
        // Second registration of the same subscriber; the size check below expects this not to
        // double delivery.
        EventBusManager.INSTANCE.register(subscriber);
        EventBusManager.INSTANCE.post(new DeviceConnectionEvent(true, true, "glasses"));
        // Different event type: the subscriber's only handler takes DeviceConnectionEvent, so this
        // must not add to received.
        EventBusManager.INSTANCE.post(new VoiceToneEvent(true));
        assertEquals(1, subscriber.received.size());
        assertEquals(true, subscriber.received.get(0).getActiveCloseWs());
        EventBusManager.INSTANCE.unregister(subscriber);
        // A second unregister of an already removed subscriber must not throw.
        EventBusManager.INSTANCE.unregister(subscriber);
        // Posted after unregistering; the count staying at 1 shows nothing still delivers to the
        // subscriber.
        EventBusManager.INSTANCE.post(new DeviceConnectionEvent(false, false, null));
        assertEquals(1, subscriber.received.size());
    }
}
