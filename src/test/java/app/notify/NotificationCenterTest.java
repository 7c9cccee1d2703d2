/*
 * Tests the notification bus: handlers found by name through NFEventHandler, including private
 * methods declared in a superclass, string answers from postForString, and reuse of pooled event
 * objects that are cleared after dispatch.
 */
package app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hy.event.NFEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The event bus: NFEventHandler dispatch, pooled events, string answers. */
@RunWith(RobolectricTestRunner.class)
public class NotificationCenterTest {

    static class Base {
        final List<String> got = new ArrayList<>();
        final Set<Integer> events = new HashSet<>();
        NFEvent last;

        /**
         * Records type, argument 0 as text, argument 1 as int, and the count; post("NC_Post",
         * "type", "a", 7) gives "type:a7/2".
         */
        private void onEvent(NFEvent e) {
            got.add(e.mType + ":" + e.getString(0) + e.getInt(1) + "/" + e.getCount());
            events.add(System.identityHashCode(e));
            last = e;
        }
    }

    /**
     * onEvent is declared only in Base, so registering it on Target makes the handler search the
     * superclass.
     */
    static class Target extends Base {
        private String answer(NFEvent e) {
            return "answer " + e.getString(0);
        }
    }

    @Test
    public void postReachesAPrivateMethodAndPostForStringReturnsItsValue() {
        Target target = new Target();
        NotificationCenter.register("NC_Post", target, "onEvent");
        NotificationCenter.register("NC_Answer", target, "answer");
        NotificationCenter.post("NC_Post", "type", "a", 7);
        assertEquals("[type:a7/2]", target.got.toString());
        assertEquals("answer x", NotificationCenter.postForString("NC_Answer", "", "x"));
        // A void handler and a name with no handler both answer with the empty string. The call on
        // NC_Post still reaches onEvent with an empty type and argument "x", giving ":x0/1"
        // because argument 1 is past the end.
        assertEquals("", NotificationCenter.postForString("NC_Post", "", "x"));
        assertEquals("", NotificationCenter.postForString("NC_Nobody", "", "x"));
        NotificationCenter.post("NC_Nobody", "type", "a");
        assertEquals("[type:a7/2, :x0/1]", target.got.toString());
    }

    @Test
    public void dispatchedEventsAreCleanedAndReused() {
        Target target = new Target();
        NotificationCenter.register("NC_Reuse", target, "onEvent");
        NotificationCenter.post("NC_Reuse", "t", "a", 1, "extra");
        // The event a handler saw is cleared once dispatch ends, so a handler must copy what it
        // needs.
        assertNull(target.last.mEventId);
        assertEquals(0, target.last.getCount());
        for (int i = 0; i < 11; i++) {
            NotificationCenter.post("NC_Reuse", "t", "b");
        }
        assertEquals("t:b0/1", target.got.get(11));
        // Twelve posts use at most ten distinct event objects, so events are taken from a pool.
        assertTrue(target.events.size() <= 10);
    }

    @Test
    public void eventGettersPastTheEndGiveDefaults() {
        NFEvent event = new NFEvent("id", "t", "s", 3, true);
        assertEquals("", event.getString(3));
        assertEquals(0, event.getInt(3));
        assertFalse(event.getBool(3));
        assertNull(event.getObject(3));
        assertTrue(event.getBool(2));

        NFEvent empty = new NFEvent("id", "t", (Object) null);
        assertEquals("", empty.getString());
        assertEquals(0, empty.getInt());
        assertNull(empty.getObject());

        event.reset("id2", "t2", "x");
        assertEquals(1, event.getCount());
        assertEquals("", event.getString(1));
    }
}
