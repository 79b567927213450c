/*
 * Streams each listed file into a new zip archive, reusing one 8 KB buffer for all the copying.
 */
package com.telrazo.agent.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * Writes the files, each under its own name, into one zip archive.
     */
    public static void zipFiles(List<File> files, File zipFile) throws IOException {
        // The zip path must have a parent directory; any missing folders on it are created first.
        zipFile.getParentFile().mkdirs();
        byte[] buf = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File f : files) {
                // Entries use only the file name, so two files with the same name in different
                // folders make a duplicate entry, which ZipOutputStream rejects with a
                // ZipException.
                out.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    // read returns -1 at end of stream, which ends the copy for this entry.
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
                out.closeEntry();
            }
        }
    }
}
