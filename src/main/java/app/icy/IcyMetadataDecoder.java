/*
 * Turns one ICY metadata payload into an IcyInfo. The bytes are decoded as text, trying UTF-8
 * first and Latin-1 second, then scanned for key='value'; pairs, of which only StreamTitle and
 * StreamUrl are kept. The raw bytes are stored alongside on both return paths, even when no text
 * could be decoded.
 */
package app.icy;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataInputBuffer;
import com.google.android.exoplayer2.metadata.SimpleMetadataDecoder;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;
import com.google.common.base.Ascii;
import com.google.common.base.Charsets;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Decodes ICY stream metadata.
 */
public final class IcyMetadataDecoder extends SimpleMetadataDecoder {

    /**
     * Lazy groups stop each value at the first "';" so StreamTitle='It's';StreamUrl=''; yields
     * StreamTitle with value It's, then StreamUrl with an empty value. DOTALL lets keys and values
     * span line breaks.
     */
    private static final Pattern pattern =
            Pattern.compile("(.+?)='(.*?)';", Pattern.DOTALL);

    private final CharsetDecoder utf8Decoder = Charsets.UTF_8.newDecoder();
    private final CharsetDecoder latin1Decoder = Charsets.ISO_8859_1.newDecoder();

    private String decodeText(ByteBuffer data) {
        try {
            return utf8Decoder.decode(data).toString();
        } catch (CharacterCodingException e) {
            utf8Decoder.reset();
            ((Buffer) data).rewind();
        } finally {
            // Runs after the UTF-8 attempt whether it succeeded or not, leaving the buffer at
            // position zero; decode relies on this to copy every byte afterwards.
            utf8Decoder.reset();
            ((Buffer) data).rewind();
        }
        try {
            return latin1Decoder.decode(data).toString();
        } catch (CharacterCodingException e) {
            // Null tells decode to keep only the raw bytes.
            return null;
        } finally {
            latin1Decoder.reset();
            ((Buffer) data).rewind();
        }
    }

    @Override
    protected Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer) {
        String icyString = decodeText(buffer);
        byte[] buf = new byte[buffer.limit()];
        buffer.get(buf);
        if (icyString == null) {
            return new Metadata(new IcyInfo(buf, null, null));
        }
        String title = null;
        String url = null;
        Matcher matcher = pattern.matcher(icyString);
        int i = 0;
        // Each search resumes where the previous match ended. A later duplicate key overwrites an
        // earlier one, and keys are compared without regard to ASCII case.
        while (matcher.find(i)) {
            String key = matcher.group(1);
            String value = matcher.group(2);
            if (key != null) {
                switch (Ascii.toLowerCase(key)) {
                    case "streamtitle":
                        title = value;
                        break;
                    case "streamurl":
                        url = value;
                        break;
                    default:
                        // Do nothing.
                }
            }
            i = matcher.end();
        }
        return new Metadata(new IcyInfo(buf, title, url));
    }
}
