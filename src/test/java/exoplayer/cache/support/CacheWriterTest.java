/*
 * Exercises the cache helpers against a real SimpleCache in a temporary folder, with a local file
 * as the upstream source. Each test gets a fresh file and cache from setUp, and tearDown releases
 * the cache. The tests cover cache key choice, writing a requested byte range through CacheWriter,
 * cancellation before execution, and the ordering and hole flag of CacheSpan.
 */
package exoplayer.cache.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.exoplayer2.database.StandaloneDatabaseProvider;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;
import java.io.InterruptedIOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheWriterTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private SimpleCache cache;
    private Uri uri;

    @Before
    public void setUp() throws Exception {
        // The upstream media: 300,000 bytes, all set to 7, read through FileDataSource when the
        // cache misses.
        File media = tmp.newFile("media.bin");
        byte[] data = new byte[300_000];
        Arrays.fill(data, (byte) 7);
        Files.write(media.toPath(), data);
        uri = Uri.fromFile(media);
        // NoOpCacheEvictor keeps every written byte, so the cached byte counts asserted below are
        // exact.
        cache = new SimpleCache(tmp.newFolder("cache"), new NoOpCacheEvictor(),
                new StandaloneDatabaseProvider(ApplicationProvider.getApplicationContext()));
    }

    @After
    public void tearDown() {
        // Releases the cache and its index database after each test, before the next setUp builds
        // a new one.
        cache.release();
    }

    @Test
    public void keyIsTheSpecKeyOrTheUri() {
        // Without an explicit key, the cache key is the URI's string form.
        assertEquals(uri.toString(), CacheKeys.cacheKey(new DataSpec(uri)));
        assertEquals("k", CacheKeyFactory.DEFAULT.buildCacheKey(new DataSpec.Builder().setUri(uri).setKey("k").build()));
    }

    @Test
    public void executeCachesTheRequestedRange() throws Exception {
        // Requests bytes 1000 to 200,999, well inside the 300,000-byte file.
        DataSpec spec = new DataSpec.Builder().setUri(uri).setPosition(1000).setLength(200_000).build();
        new CacheWriter(new CacheDataSource(cache, new FileDataSource()), spec, null, null).execute();
        assertEquals(200_000, cache.getCachedBytes(uri.toString(), 1000, 200_000));
        // Bytes before the requested position stay uncached, so only the asked range was written.
        assertEquals(0, cache.getCachedBytes(uri.toString(), 0, 1000));
    }

    @Test(expected = InterruptedIOException.class)
    public void cancelledWriterStops() throws Exception {
        // Cancelling before execute makes execute throw InterruptedIOException instead of copying.
        CacheWriter writer = new CacheWriter(new CacheDataSource(cache, new FileDataSource()), new DataSpec(uri), new byte[1024], null);
        writer.cancel();
        writer.execute();
    }

    @Test
    public void spansOrderByKeyThenPosition() {
        // Only the third span gets the longer constructor with a file; the two-key, mixed-position
        // list checks that sorting compares key first and position second.
        List<CacheSpan> spans = Arrays.asList(new CacheSpan("b", 0, 5), new CacheSpan("a", 10, 5),
                new CacheSpan("a", 4, 5, 0, new File("x")));
        Collections.sort(spans);
        assertEquals("[4, 5]", spans.get(0).toString());
        assertEquals("[10, 5]", spans.get(1).toString());
        assertEquals("b", spans.get(2).key);
        // The span at position 10 was built without a file, and it reports itself as a hole.
        assertTrue(spans.get(1).isHole());
    }
}
