/*
 * Robolectric tests of three upstream pieces: the pooled allocator's byte count and reuse of
 * released allocations, the input stream read over a data source, and the listener set dropping an
 * event for a listener removed before that event runs.
 */
package app.media.upstream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.upstream.Allocation;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpstreamTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void allocatorReusesReleasedAllocationsAndTrims() {
        // Each allocate adds 1024 bytes to the total, so two give 2048, and one release brings it
        // back to 1024.
        DefaultAllocator allocator = new DefaultAllocator(true, 1024);
        Allocation a = allocator.allocate();
        Allocation b = allocator.allocate();
        assertEquals(2048, allocator.getTotalBytesAllocated());
        allocator.release(a);
        assertEquals(1024, allocator.getTotalBytesAllocated());
        // A released allocation goes back to the pool and is handed out again, so the next
        // allocate returns that same object.
        assertSame(a, allocator.allocate());
        allocator.release(a);
        allocator.release(b);
        allocator.setTargetBufferSize(4096);
        allocator.reset();
        // the trim on reset drops the pooled arrays, so a fresh one is made
        Allocation c = allocator.allocate();
        assertNotSame(a, c);
        assertNotSame(b, c);
    }

    @Test
    public void inputStreamReadsTheSpecAndRefusesReadsAfterClose() throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), new byte[] {1, 2, 3, (byte) 0xFF, 5});
        // The spec starts at position 1, so the first byte of the file is skipped and reading
        // begins at 2.
        DataSourceInputStream in = new DataSourceInputStream(new FileDataSource(),
                new DataSpec.Builder().setUri(Uri.fromFile(file)).setPosition(1).build());
        byte[] buf = new byte[3];
        assertEquals(3, in.read(buf));
        assertArrayEquals(new byte[] {2, 3, (byte) 0xFF}, buf);
        // The three-byte array read keeps the signed byte (byte) 0xFF; the single read then
        // returns the last byte, 5, and after that -1 marks the end.
        assertEquals(5, in.read());
        assertEquals(-1, in.read());
        in.close();
        // A second close does not throw; only a read after close is refused, with
        // IllegalStateException.
        in.close();
        try {
            in.read();
            throw new AssertionError("read after close");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void aRemovedListenerGetsNoEventPostedBeforeItsRemoval() {
        EventDispatcher.Listener.ListenerSet listeners = new EventDispatcher.Listener.ListenerSet();
        // A one-element array holds the count so the lambda can change it.
        int[] calls = {0};
        EventDispatcher.Listener listener = (bytes, zeroIfInitialization, position) -> calls[0]++;
        listeners.addListener(new Handler(Looper.getMainLooper()), listener);
        // The event is posted to the main looper's handler and not delivered at once; removing the
        // listener before the looper is idled must keep the queued event from reaching it, so the
        // count stays 0.
        listeners.notifyListeners(10, 0, 0);
        listeners.removeListener(listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, calls[0]);
    }
}
