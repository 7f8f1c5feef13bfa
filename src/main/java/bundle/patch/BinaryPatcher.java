/*
 * Rebuilds a file from its old version and a bspatch delta.
 */
package bundle.patch;

import java.io.File;

public interface BinaryPatcher {
    boolean applyBsPatch(File oldFile, File newFile, File patchFile, String entryName, String newMd5);
}
