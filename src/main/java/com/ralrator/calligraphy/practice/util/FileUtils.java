/*
 * Wraps File.mkdirs so that an existing folder counts as success.
 */
package com.ralrator.calligraphy.practice.util;

import java.io.File;

/**
 * File helpers.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** Creates the folder and any missing parents; true when it exists afterwards. */
    public static boolean mkdirs(String path) {
        File dir = new File(path);
        // isDirectory comes first because mkdirs returns false for a folder that already exists; a
        // plain file at the path gives false.
        return dir.isDirectory() || dir.mkdirs();
    }
}
