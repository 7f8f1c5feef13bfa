/*
 * Decodes ICY stream metadata into IcyInfo for UTF-8 and Latin-1 text, and checks that the AMR
 * extractors factory builds a single AmrExtractor.
 */
package app.icy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.amr.AmrExtractor;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import extractor.AmrExtractorsFactory;

@RunWith(RobolectricTestRunner.class)
public class IcyMetadataDecoderTest {
    /**
     * Wraps the bytes in a metadata input buffer, decodes it and takes the first entry as an
     * IcyInfo.
     */
    private static IcyInfo decode(byte[] bytes) {
        MetadataInputBuffer input = new MetadataInputBuffer();
        input.data = ByteBuffer.wrap(bytes);
        return (IcyInfo) new IcyMetadataDecoder().decode(input).get(0);
    }

    @Test
    public void titleAndUrlFromUtf8() {
        byte[] raw = "StreamTitle='Caf\u00e9 Song';StreamURL='http://x';".getBytes(StandardCharsets.UTF_8);
        IcyInfo info = decode(raw);
        assertEquals("Caf\u00e9 Song", info.title);
        assertEquals("http://x", info.url);
        // The raw bytes are kept unchanged beside the parsed title and URL.
        assertArrayEquals(raw, info.rawMetadata);
    }

    @Test
    public void latin1WhenNotUtf8() {
        // In ISO-8859-1 the é is the single byte 0xE9, which is not valid UTF-8. The decoder must
        // fall back to Latin-1 to get the title back.
        IcyInfo info = decode("StreamTitle='Caf\u00e9';".getBytes(StandardCharsets.ISO_8859_1));
        assertEquals("Caf\u00e9", info.title);
        // Without a StreamURL key, url stays null.
        assertNull(info.url);
    }

    @Test
    public void amrFactoryGivesOneAmrExtractor() {
        Extractor[] extractors = new AmrExtractorsFactory().createExtractors();
        assertEquals(1, extractors.length);
        assertTrue(extractors[0] instanceof AmrExtractor);
    }
}
