package com.alibaba.security.util;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * IO 工具类. Text is read as UTF-8; a location is a resource path from the class path root.
 */
public class IOUtils {

    private IOUtils() {
    }

    /**
     * Closes without throwing; null is ignored.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignore) {
        }
    }

    /**
     * One entry a line, blank lines kept. The stream is not closed.
     */
    public static List<String> readLines(InputStream is) throws IOException {
        // The reader is never closed here, because closing it would also close the caller's
        // stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        List<String> lines = new ArrayList<String>();
        String line;
        while ((line = reader.readLine()) != null) {
            lines.add(line);
        }
        return lines;
    }

    public static List<String> readLines(String location) throws IOException {
        InputStream is = open(location);
        try {
            return readLines(is);
        } finally {
            // Runs even when reading throws; an exception from close itself is dropped.
            closeQuietly(is);
        }
    }

    public static String readToString(String location) throws IOException {
        InputStream is = open(location);
        try {
            return convertStreamToString(is);
        } finally {
            closeQuietly(is);
        }
    }

    /**
     * The whole stream as text. The stream is not closed.
     */
    public static String convertStreamToString(InputStream is) throws IOException {
        // Holds the whole resource in memory at once.
        return new String(is.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static InputStream open(String location) throws IOException {
        // Class loader resource names have no leading '/', so "/a.txt" and "a.txt" name the same
        // resource.
        String path = location.startsWith("/") ? location.substring(1) : location;
        InputStream is = ClassUtils.getDefaultClassLoader().getResourceAsStream(path);
        // getResourceAsStream gives null, not an exception, when nothing is found.
        if (is == null) {
            throw new IOException("Resource not found on the class path: " + location);
        }
        return is;
    }
}
