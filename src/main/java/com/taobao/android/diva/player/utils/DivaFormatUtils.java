/*
 * Reads and writes the text frame index that pairs with the JPEG frame file. The first line is
 * "width height", then there is one "offset size" line per frame, with fields split on single
 * spaces. saveFrameIndex writes the same layout that loadFrameIndex parses.
 */
package com.taobao.android.diva.player.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import app.support.FrameIndex;

/**
 * The frame index file: a first line "width height", then one "offset size" line a frame.
 */
public class DivaFormatUtils {

    /** The index, or null when the file is missing or broken. */
    public static FrameIndex loadFrameIndex(String path) {
        File file = new File(path);
        if (!file.canRead()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            FrameIndex index = new FrameIndex();
            // Several inputs make loading return null through the catch below: an empty file
            // (readLine returns null and the call throws an NPE), a bad number, a missing field,
            // or two spaces in a row (split leaves an empty field).
            String[] size = reader.readLine().trim().split(" ");
            index.setSize(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] entry = line.trim().split(" ");
                index.addEntry(Long.parseLong(entry[0]), Long.parseLong(entry[1]));
            }
            index.setCount(index.size());
            return index;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public static void saveFrameIndex(FrameIndex index, String path) throws IOException {
        try (Writer writer = new FileWriter(path)) {
            writer.write(index.getWidth() + " " + index.getHeight() + "\n");
            for (int i = 0; i < index.size(); i++) {
                FrameIndex.FrameIndexEntry entry = index.getEntry(i);
                writer.write(entry.offset + " " + entry.size + "\n");
            }
        }
    }
}
