/*
 * Tests BundlePatcher end to end on real zip files. An old bundle and a patch archive, whose
 * entry_records.pb lists each entry's path and operation, give a new bundle: an unchanged entry is
 * copied from the old bundle, a changed one is rebuilt by applying its bsdiff patch, and an added
 * one is taken from the patch archive. A corrupt diff must make patchBundle return false and leave
 * no output file. Helpers build the protobuf records by hand, write maps to zips in insertion
 * order and read entries back.
 */
package bundle.patch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import app.patch.BsPatchApplier;
import app.zip.ZipArchiveHandler;
import io.sigpipe.jbsdiff.Diff;

/** A bundle is rebuilt from its old copy and a patch archive: kept, bspatched and added entries. */
@RunWith(RobolectricTestRunner.class)
public class BundlePatcherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Enum values written into the records; FILE and ADD are both 0 because they go into different
     * fields, entryType and opType.
     */
    static final int FILE = 0, NOCHANGE = 1, CHANGE = 3, ADD = 0;

    /** entry_records.pb: a ZipArchive whose entries (tag 1) carry path (1), entryType (2), opType (3). */
    static byte[] records(Object... pathAndOp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < pathAndOp.length; i += 2) {
            byte[] path = ((String) pathAndOp[i]).getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream e = new ByteArrayOutputStream();
            // Each tag byte is (field << 3) | wire type: 0x0a is field 1 length-delimited, 0x10 is
            // field 2 varint, 0x18 is field 3 varint. Lengths and values are written as single
            // bytes, so a path and a whole record must each stay under 128 bytes to remain
            // one-byte varints.
            e.write(0x0a); e.write(path.length); e.write(path, 0, path.length);
            e.write(0x10); e.write(FILE);
            e.write(0x18); e.write((Integer) pathAndOp[i + 1]);
            // Each record is wrapped as a length-delimited field 1 of the outer message, so
            // concatenated records form a repeated field.
            out.write(0x0a); out.write(e.size()); out.write(e.toByteArray(), 0, e.size());
        }
        return out.toByteArray();
    }

    /**
     * Entries are written in the map's iteration order, which is why callers pass LinkedHashMap.
     */
    File zip(String name, Map<String, byte[]> entries) throws Exception {
        File f = tmp.newFile(name);
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                z.putNextEntry(new ZipEntry(e.getKey()));
                z.write(e.getValue());
                z.closeEntry();
            }
        }
        return f;
    }

    static byte[] read(File zip, String entry) throws Exception {
        try (ZipFile z = new ZipFile(zip)) {
            ZipEntry e = z.getEntry(entry);
            // Returns null for an absent entry, so a missing entry can be told apart from an empty
            // one.
            return e == null ? null : z.getInputStream(e).readAllBytes();
        }
    }

    private BundlePatcher patcher() {
        return new BundlePatcher(new EntryPatcher(new ZipArchiveHandler(), null, new BsPatchApplier()));
    }

    @Test
    public void patchRebuildsTheNewBundle() throws Exception {
        byte[] keep = "unchanged".getBytes(StandardCharsets.UTF_8);
        byte[] oldBin = new byte[20000];
        // A fixed seed keeps the random old content the same on every run.
        new Random(1).nextBytes(oldBin);
        byte[] newBin = oldBin.clone();
        // Flipping one byte in every 97 keeps the new binary close to the old, so Diff.diff has
        // small scattered changes to encode.
        for (int i = 0; i < newBin.length; i += 97) newBin[i] ^= 0x5a;
        ByteArrayOutputStream diff = new ByteArrayOutputStream();
        Diff.diff(oldBin, newBin, diff);
        byte[] added = "new entry".getBytes(StandardCharsets.UTF_8);

        Map<String, byte[]> old = new LinkedHashMap<>();
        old.put("keep.txt", keep);
        old.put("code.bin", oldBin);
        File oldFile = zip("bundle-1.zip", old);
        Map<String, byte[]> patch = new LinkedHashMap<>();
        // keep.txt has no data in the patch archive and must come from the old bundle; code.bin's
        // data there is the diff, and added.txt's data is its new content.
        patch.put("entry_records.pb", records("keep.txt", NOCHANGE, "code.bin", CHANGE, "added.txt", ADD));
        patch.put("code.bin", diff.toByteArray());
        patch.put("added.txt", added);
        File patchFile = zip("bundle-1-2.patch", patch);
        File newFile = new File(tmp.getRoot(), "bundle-2.zip");

        // The old bundle is passed in both of its positions with the other arguments null; true
        // means the new bundle was written.
        assertTrue(patcher().patchBundle(oldFile, null, oldFile, newFile, patchFile, null, null));
        assertArrayEquals(keep, read(newFile, "keep.txt"));
        assertArrayEquals(newBin, read(newFile, "code.bin"));
        assertArrayEquals(added, read(newFile, "added.txt"));
    }

    @Test
    public void corruptDiffFailsAndWritesNoBundle() throws Exception {
        Map<String, byte[]> old = new LinkedHashMap<>();
        old.put("code.bin", new byte[]{1, 2, 3, 4});
        File oldFile = zip("old.zip", old);
        Map<String, byte[]> patch = new LinkedHashMap<>();
        patch.put("entry_records.pb", records("code.bin", CHANGE));
        // These bytes are not a bsdiff stream, so applying them fails.
        patch.put("code.bin", "not a bsdiff".getBytes(StandardCharsets.UTF_8));
        File patchFile = zip("bad.patch", patch);
        File newFile = new File(tmp.getRoot(), "new.zip");

        assertFalse(patcher().patchBundle(oldFile, null, oldFile, newFile, patchFile, null, null));
        // A failed patch must not leave a partial new bundle on disk.
        assertFalse(newFile.exists());
    }
}
