/*
 * Static file helpers for recursive deletion, whole-file text and byte reads, copies between files
 * and Android parcel file descriptors, and a depth-limited folder search. Nothing is shared
 * between calls. Both copyFile variants go through the private copy, which closes only its own
 * input stream.
 */
package com.taobao.taopai.business.image.util;

import android.os.ParcelFileDescriptor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class FileUtil2
{
    /**
     * Deletes depth first, because a directory cannot be removed until it is empty. The results of
     * delete are ignored, so anything that fails to go is left behind without notice.
     */
    public static void deleteRecursively(File file)
    {
        if (file.isDirectory())
        {
            // listFiles gives null on an I/O error, and the loop guard treats that as no children.
            File[] children = file.listFiles();

            for (int i = 0; children != null && i < children.length; i++)
            {
                deleteRecursively(children[i]);
            }
        }

        file.delete();
    }

    /**
     * Returns the whole file decoded with the given charset. An empty file gives an empty string;
     * if opening or reading throws, the error is printed and null is returned instead of being
     * rethrown.
     */
    public static String readText(File file, Charset charset)
    {
        FileInputStream fis = null;
        String content = null;

        try
        {
            fis = new FileInputStream(file);
            // available() is only a size hint for the builder's starting capacity.
            StringBuilder sb = new StringBuilder(fis.available());

            BufferedReader br = new BufferedReader(new InputStreamReader(fis, charset));
            char[] buf = new char[2048];
            int length;

            // read returns -1 at end of input, which ends the loop.
            while ((length = br.read(buf)) > 0)
            {
                sb.append(buf, 0, length);
            }

            br.close();

            content = sb.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closes the raw stream when an exception skipped br.close(); after a normal read it
            // was already closed through the reader, and closing again has no effect.
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return content;
    }

    public static void copyFile(File src, File dst) throws IOException
    {
        // The destination stream is closed here, because copy closes only the source.
        try (FileOutputStream out = new FileOutputStream(dst))
        {
            copy(src, out);
        }
    }

    /**
     * Reads the descriptor (left open for its owner) into the file.
     */
    public static void writeToFile(File dst, ParcelFileDescriptor src) throws IOException
    {
        try (FileInputStream in = new FileInputStream(src.getFileDescriptor());
             FileOutputStream out = new FileOutputStream(dst))
        {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read reports end of input.
            while ((n = in.read(buffer)) > 0)
            {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Writes into the descriptor, which stays open for its owner to close.
     */
    public static void copyFile(File src, ParcelFileDescriptor dst) throws IOException
    {
        // copy flushes this stream but does not close it.
        copy(src, new FileOutputStream(dst.getFileDescriptor()));
    }

    /**
     * Streams src into out in 8 KB chunks and flushes, leaving out open for the caller.
     */
    private static void copy(File src, OutputStream out) throws IOException
    {
        try (FileInputStream in = new FileInputStream(src))
        {
            byte[] buf = new byte[8192];
            int length;
            while ((length = in.read(buf)) > 0)
            {
                out.write(buf, 0, length);
            }
            out.flush();
        }
    }

    public static byte[] readBytes(File file) throws IOException
    {
        // Unlike readText, a failure surfaces as an IOException rather than a null result.
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    /**
     * The first folder, the root itself or one at most depth levels below it, that the filter
     * accepts; null when none does.
     */
    public static File findDirectory(File root, int depth, java.io.FileFilter filter)
    {
        // The root is tested before depth, so depth 0 checks only the root itself, and a negative
        // depth behaves the same way.
        if (root.isDirectory() && filter.accept(root))
        {
            return root;
        }
        // The search is depth first in listFiles order, so with several matches the one returned
        // depends on that order. For example, depth 1 checks the root and then each direct
        // subfolder, but never their children.
        File[] children = depth > 0 ? root.listFiles() : null;
        if (children != null)
        {
            for (File child : children)
            {
                File found = child.isDirectory() ? findDirectory(child, depth - 1, filter) : null;
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
