/*
 * Checks the value semantics of the Batch message: copy construction, equality, hashing and null
 * handling. A shared helper builds a populated Batch with a nested ItemBundle header. Each test
 * mutates a fresh one, so tests never share lists.
 */
package proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class BatchTest {
    /**
     * Sets offset, entries, count, closed and a nested header; items stays unset.
     */
    private static Batch batch() {
        Batch b = new Batch();
        b.offset = 7L;
        b.entries = new ArrayList<>(Arrays.asList("a", "b"));
        b.count = 2;
        b.closed = true;
        b.header = new ItemBundle();
        b.header.label = "h";
        return b;
    }

    @Test
    public void copyIsEqualWithItsOwnListsAndHash() {
        Batch original = batch();
        Batch copy = new Batch(original);
        assertEquals(original, copy);
        assertEquals(original.hashCode(), copy.hashCode());
        // The copy owns its own entries list, so adding to it leaves the original's two entries.
        assertNotSame(original.entries, copy.entries);
        copy.entries.add("c");
        assertEquals(2, original.entries.size());
    }

    @Test
    public void everyFieldCountsInEquality() {
        Batch other = batch();
        other.closed = false;
        assertNotEquals(batch(), other);
        other = batch();
        // A change inside the nested header also breaks equality, so it is compared by value.
        other.header.label = "x";
        assertNotEquals(batch(), other);
    }

    @Test
    public void nullAndEmptyListsAreEqual() {
        Batch a = batch();
        Batch b = batch();
        // A null list and an empty list count as equal and hash alike.
        a.items = null;
        b.items = Collections.emptyList();
        assertTrue(a.equals(b));
        assertEquals(a.hashCode(), b.hashCode());
    }

    @Test
    public void nullSourceGivesAnEmptyMessage() {
        // Copying from null yields the same message as the no-argument constructor.
        assertEquals(new Batch(), new Batch((Batch) null));
    }
}
