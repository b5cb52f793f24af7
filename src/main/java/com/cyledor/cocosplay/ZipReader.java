package com.cyledor.cocosplay;

import android.text.TextUtils;

import com.cyledor.cocosplay.callback.OnCallbackListener;
import com.cyledor.cocosplay.utils.FileUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Class that reads and extracts zip files.
 */
public class ZipReader {
    /**
     * Holds the zip opened by open(); instance cursor methods return false or null while this is
     * null.
     */
    private ZipFile zipFile;
    /**
     * Cursor over the entries of zipFile; null until beginEntries() succeeds and again after
     * close().
     */
    private Enumeration entries = null;
    /**
     * Entry the cursor is on; null before the first nextEntry() call, so the read and extract
     * methods do nothing until then.
     */
    private ZipEntry currentEntry = null;

    /**
     * Count the number of zip entries matching the given filter.
     *
     * @param path           Path of the zip file.
     * @param nameFilter     Only count non-directory entries whose names contain this filter
     *                       (or if filter is null or an empty string, count all).
     */
    public static int countEntries(String path, String nameFilter) {
        int retVal = 0;
        try {
            ZipFile zipFile = new ZipFile(path);

            // With a filter only files are counted, but the unfiltered branch returns
            // zipFile.size(), which also counts directory entries.
            if (!TextUtils.isEmpty(nameFilter)) {
                Enumeration entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    String entryName = entry.getName();
                    if (entryName.contains(nameFilter) && !entry.isDirectory()) {
                        retVal++;
                    }
                }
            } else {
                // Any open or read failure is caught below and the count returned is whatever had
                // been reached, 0 if the zip could not be opened.
                retVal = zipFile.size();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return retVal;
    }


    /**
     * Decompress entries from a zip file.
     *
     * @param outputPath   Filesystem path to extract files to.
     * @param replacePath  If not empty, only entries whose names contain this string are extracted,
     *                     and the string is removed from the output file name.
     * @param path         Path to zip file to be extracted.
     * @param exclude      Entries whose output names contain any of these strings are not extracted.
     * @param callback     Receives the output path after each extracted entry (can be null).
     * @return True for success, false for failure.
     */
    public static boolean extractEntries(String outputPath, String replacePath, String path, String[] exclude, OnCallbackListener<String> callback) {
        ZipFile zipFile = null;
        InputStream inputStream = null;
        try {
            zipFile = new ZipFile(path);
            // One 10 KB buffer is reused for every entry in the archive.
            byte[] buf = new byte[1024 * 10];
            // Extract entries.
            for (Enumeration entries = zipFile.entries(); entries.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                // The entry stream is opened before the name checks, so skipped entries still open
                // a stream; only the last one is closed in the finally block.
                inputStream = zipFile.getInputStream(entry);
                String entryName = entry.getName();
                String outputEntryPath = "";

                // With replacePath "assets/", entry "assets/img/a.png" becomes "img/a.png", while
                // "res/b.png" is skipped. Every occurrence of the string is removed, not just a
                // prefix.
                if (!TextUtils.isEmpty(replacePath))
                    if (entryName.contains(replacePath))
                        outputEntryPath = entryName.replace(replacePath, "");
                    else {
                        continue;
                    }

                 else
                     outputEntryPath = entryName;

                // Skip entries that would be placed outside the output path.
                if (hasParentSegment(outputEntryPath)) {
                    continue;
                }

                // Check whether matches the exclude list.
                boolean out = false;
                if (exclude != null) {
                    for (String string : exclude) {
                        // The exclude test runs on the name after replacePath is removed, so
                        // exclude strings must match the shortened name.
                        if (outputEntryPath.contains(string)) {
                            out = true;
                            break;
                        }
                    }
                }
                if (out) {
                    continue;
                }
                // Plain concatenation, so outputPath needs its own trailing separator: "/data/x" +
                // "a.png" gives "/data/xa.png".
                String outputPathName = outputPath + outputEntryPath;
                File file = new File(outputPathName);

                if (!entry.isDirectory()) {
                    // getParentFile() is null for a name without a directory part, which would
                    // throw here.
                    file.getParentFile().mkdirs();
                    FileOutputStream fileOutputStream = new FileOutputStream(outputPathName);
                    int readCount = 0;
                    while ((readCount = inputStream.read(buf)) != -1) {
                        fileOutputStream.write(buf, 0, readCount);
                    }
                    // The file stream is not closed if a read or write throws; the IOException
                    // then ends the whole extraction with false.
                    StreamCloser.close(fileOutputStream);
                } else {
                    file.mkdirs();
                }

                if (callback != null) {
                    // Called for directories as well as files, once per extracted entry.
                    callback.onCallBack(outputPathName);
                }
            }
            // Entries that were skipped still count as success; only an IOException gives false.
            return true;
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            StreamCloser.close(inputStream);
            StreamCloser.close(zipFile);
        }

        return false;
    }

    /**
     * True if any segment separated by '/' or '\\' is exactly "..".
     */
    private static boolean hasParentSegment(String name) {
        for (String segment : name.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Method to decompress zip files, except for the listed files.
     *
     * @param outputPath  Filesystem path to extract files to.
     * @param path        Path to zip file to be extracted.
     * @param exceptFiles Entries matching these are not extracted.
     * @return True for success, false for failure.
     */
    public static boolean extractEntriesExcept(String outputPath, String path, String[] exceptFiles) {
        // Passing "" as replacePath keeps full entry names and extracts every entry.
        return extractEntries(outputPath, "", path, exceptFiles, null);
    }

    /**
     * Method to decompress zip files, extract the .so and .patch files under lib in your zip package.
     * @param libsZipFile So file package path name.
     * @param outputPath  Save the path of the so.
     */
    public static boolean extractNativeLibs(String libsZipFile, String outputPath) {
        ZipFile zipFile = null;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        String path = null;
        try {
            zipFile = new ZipFile(libsZipFile);
            for (Enumeration entries = zipFile.entries(); entries.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String name = entry.getName();
                // A substring test: "lib" and ".so" may appear anywhere in the name, so
                // "mylibrary/x.sox" also matches.
                if (name.contains("lib") && (name.contains(".patch") || name.contains(".so"))) {
                    // The directory part is dropped, so two entries with the same file name in
                    // different folders overwrite each other and the last one wins.
                    path = outputPath + FileUtils.getFileName(name);
                    outputStream = new BufferedOutputStream(new FileOutputStream(path));
                    inputStream = zipFile.getInputStream(entry);
                    byte[] buf = new byte[1024];
                    int read = 0;
                    while ((read = inputStream.read(buf)) != -1) {
                        outputStream.write(buf, 0, read);
                    }
                    outputStream.flush();
                    // Closed per entry so streams don't pile up; the finally block closes them
                    // again.
                    StreamCloser.close(inputStream);
                    StreamCloser.close(outputStream);
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            StreamCloser.close(inputStream);
            StreamCloser.close(outputStream);
            StreamCloser.close(zipFile);
        }
        return false;
    }
    /**
     * Extract all files from the zip.
     *
     * @param outputPath Path where the extracted output is placed.
     * @param path Path to zip file.
     * @return True for success, false for failure.
     */
    public static boolean extractAll(String outputPath, String path) {
        // With no filter and no excludes, every entry except names containing ".." is extracted.
        return extractEntries(outputPath, "", path, null, null);
    }

    /**
     * Close a ZipReader.
     */
    public void close() {
        // Safe to call more than once; after close() all cursor methods return false or null.
        if (zipFile != null) {
            StreamCloser.close(zipFile);
            zipFile = null;
        }

        entries = null;
        currentEntry = null;
    }

    /**
     * Open zip file.
     *
     * @param path Path to zip file.
     * @return True for success, false for failure.
     */
    public boolean open(String path) {
        boolean retVal = false;
        // A null or empty path returns false and leaves any zip that is already open untouched.
        if (path != null && path.length() > 0) {
            // Reopening drops the previous file and its cursor state becomes stale; call
            // beginEntries() again.
            if (zipFile != null) {
                StreamCloser.close(zipFile);
                zipFile = null;
            }
            try {
                zipFile = new ZipFile(path);
                retVal = true;
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return retVal;
    }

    /**
     * Read contents of current entry as a byte array iff it can fit in the
     * given sizeLimit.
     *
     * @param sizeLimit Limit in bytes above which the entry will no longer be
     *                  read and instead return null.
     * @return Contents of file as a byte array, if the size (in bytes) of
     *         the current entry is less than or equal to the given sizeLimit.
     *         If the size is over the sizeLimit, null will be returned instead.
     */
    public byte[] readEntryUpTo(long sizeLimit) {
        if (currentEntry == null || zipFile == null ||
                currentEntry.getSize() > sizeLimit) {
            return null;
        }
        return readCurrentEntry();
    }

    /**
     * Begin to iterate over the entries of the zip file.
     *
     * @return True for success, false for failure.
     */
    public boolean beginEntries() {
        if (zipFile != null) {
            entries = zipFile.entries();
            // Restarts iteration; nextEntry() must be called before there is a current entry.
            currentEntry = null;
            return entries != null;
        }
        return false;
    }

    /**
     * Method to decompress the current entry from a zip file.
     *
     * @param outputPath The path to extract file to.
     * @return True for success, false for failure.
     */
    public boolean extractCurrentEntry(String outputPath) {
        boolean retVal = false;
        if (currentEntry != null && zipFile != null && outputPath != null) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                File out = new File(outputPath);
                // getParentFile() returns null for a bare file name, which throws here and is
                // caught below, giving false.
                out.getParentFile().mkdirs();
                outputStream = new BufferedOutputStream(new
                        FileOutputStream(outputPath));

                inputStream = zipFile.getInputStream(currentEntry);
                byte[] buf = new byte[1024];
                int readCount = 0;
                while ((readCount = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, readCount);
                }

                outputStream.flush();
                retVal = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                StreamCloser.close(inputStream);
                StreamCloser.close(outputStream);
            }
        }
        return retVal;
    }

    /**
     * Move to the next entry in the zip file.
     *
     * @return True if moved to next entry, false if no more entries.
     */
    public boolean nextEntry() {
        boolean retVal = false;
        // Returns false without touching currentEntry when the entries run out, so the last entry
        // stays current.
        if (entries != null && entries.hasMoreElements()) {
            currentEntry = (ZipEntry) entries.nextElement();

            retVal = true;
        }
        return retVal;
    }

    /**
     * Check if current entry is a directory.
     *
     * @return True if current entry is a directory, false otherwise
     * or if there is no current entry.
     */
    public boolean isCurrentDirectory() {
        boolean retVal = false;
        if (currentEntry != null) {
            retVal = currentEntry.isDirectory();
        }
        return retVal;
    }

    /**
     * Returns name of current entry.
     *
     * @return Name of current entry, or null if there is no current entry.
     */
    public String getCurrentEntryName() {
        return (currentEntry != null) ? (currentEntry.getName()) : null;
    }

    /**
     * Read contents of current entry.
     *
     * @return Contents of file as a byte array.
     */
    public byte[] readCurrentEntry() {
        byte[] retVal = null;
        if (currentEntry == null || zipFile == null) {
            return retVal;
        }
        ByteArrayOutputStream byteStream = null;
        DataOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            long entrySize = currentEntry.getSize();
            // Pre-sizes the buffer when the size is known; the cast assumes the entry fits in an
            // int.
            if (entrySize > 0) {
                byteStream = new ByteArrayOutputStream((int) entrySize);
            } else {
                byteStream = new ByteArrayOutputStream();
            }
            outputStream = new DataOutputStream(byteStream);
            inputStream = zipFile.getInputStream(currentEntry);
            byte[] buf = new byte[1024];
            int readCount = 0;
            while ((readCount = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, readCount);
            }
            retVal = byteStream.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            StreamCloser.close(inputStream);
            StreamCloser.close(outputStream);
            StreamCloser.close(byteStream);
        }
        return retVal;
    }
}
