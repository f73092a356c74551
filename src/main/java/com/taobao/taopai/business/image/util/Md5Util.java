/*
 * Derives MD5-based fingerprints of strings as raw digest bytes, a base-36 string or a long.
 */
package com.taobao.taopai.business.image.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util
{
    public static String md5Base36(String str)
    {
        // getBytes() encodes with the platform default charset.
        byte[] digest = md5(str.getBytes());

        // The digest is read as a signed two's-complement number. abs() drops the sign, so the
        // base-36 text never has a minus sign and has no fixed length.
        BigInteger bi = new BigInteger(digest);
        bi = bi.abs();

        return bi.toString(36);
    }

    public static byte[] md5(byte[] buff)
    {
        // Stays null if no MD5 MessageDigest is available.
        byte[] bytes = null;
        MessageDigest message;

        try
        {
            message = MessageDigest.getInstance("MD5");
            message.update(buff);
            bytes = message.digest();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        return bytes;
    }

    public static long md5Long(String str)
    {
        byte[] digest = md5(str.getBytes());

        // The first 8 digest bytes are packed big-endian into a long;
        // a negative result is mapped into the range 8..107
        long value = 0;

        int i;
        for (i = 0; i < 8; i++)
        {
            // & 0xFF stops sign extension, so byte -1 adds 255 rather than -1. A non-negative
            // packed value is returned unchanged.
            value = (value << 8) + (digest[i] & 0xFF);
        }

        if (value < 0)
        {
            value = value & Long.MAX_VALUE;
            value = value % 100 + 8;
        }

        return value;
    }
}
