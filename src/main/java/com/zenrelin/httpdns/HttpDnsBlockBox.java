/*
 * Computes a checksum of a string: the MD5 digest of its UTF-8 bytes, written as lowercase hex
 * with two digits per byte.
 */
package com.zenrelin.httpdns;

import java.security.MessageDigest;

/**
 * 请求和应答的校验码：内容的 MD5（32 位小写十六进制）
 */
public class HttpDnsBlockBox {

    private static final HttpDnsBlockBox INSTANCE = new HttpDnsBlockBox();

    public static HttpDnsBlockBox getInstance() {
        return INSTANCE;
    }

    /** 出错时返回 null，请求按 1.0 版本不带校验码发出 */
    public String getCheckSum(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as ff
                // and not as a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
