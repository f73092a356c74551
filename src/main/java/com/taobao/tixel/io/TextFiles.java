/*
 * Reads a whole file into memory in one call and decodes its bytes as UTF-8; read failures
 * propagate as IOException.
 */
package com.taobao.tixel.io;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads whole text files.
 */
public class TextFiles {

    public static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
