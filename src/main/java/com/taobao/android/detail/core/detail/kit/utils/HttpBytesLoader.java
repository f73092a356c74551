/*
 * Downloads the whole body of a URL with a blocking HTTP GET and returns it as a byte array, or
 * null on any failure. The String overload parses the address and delegates to the URL overload,
 * which opens the connection, copies the response stream into memory, and in its finally block
 * closes the streams and disconnects. Being a blocking network call, it belongs off the Android
 * main thread.
 */
package com.taobao.android.detail.core.detail.kit.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpBytesLoader {
    /**
     * Returns null when the string is not a well-formed URL.
     */
    public static byte[] fetchBytes(String url){
        try {
            URL uri = new URL(url);
            return fetchBytes(uri);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] fetchBytes(URL url) {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        byte[] out = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            // Both timeouts are in milliseconds, so 1000 * 60 allows 60 seconds each for
            // connecting and for reading.
            urlConnection.setConnectTimeout(1000 * 60);
            urlConnection.setReadTimeout(1000 * 60);
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            // HttpURLConnection throws here for error statuses such as 404, which lands in the
            // catch and gives a null result.
            inputStream = urlConnection.getInputStream();
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int bytesReaded = 0;
            // The loop ends once read returns -1 at the end of the stream.
            while ((bytesReaded = inputStream.read(buffer, 0, 100)) > 0) {
                outputStream.write(buffer, 0, bytesReaded);
            }
            out = outputStream.toByteArray();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != outputStream) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                // The error stream is closed as well, so a failed response does not keep the
                // connection's resources open.
                InputStream errorStream = urlConnection.getErrorStream();
                if (errorStream != null) {
                    try {
                        errorStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                urlConnection.disconnect();
            }
        }
        return out;
    }
}
