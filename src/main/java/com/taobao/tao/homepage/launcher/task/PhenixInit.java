/*
 * Installs an image processor into the Phenix image library that rotates a loaded bitmap to match
 * the orientation stored in its file's EXIF data. init() registers an anonymous processor, and for
 * each bitmap the processor calls readExifInterface to turn the EXIF orientation tag into a
 * rotation angle. A bitmap that needs no rotation, or that cannot be rotated, is passed through
 * unchanged.
 */
package com.taobao.tao.homepage.launcher.task;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.support.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.decode.b;
import com.taobao.phenix.request.d;

import java.io.IOException;
import java.io.Serializable;

@Keep
public class PhenixInit implements Serializable {
    /**
     * When non-null, each method here hands its call to this object through ipc$dispatch, with a
     * signature string and the arguments, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    public PhenixInit() {
    }

    public static void init() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[0]);
        } else {
            // Rotates locally loaded bitmaps according to their EXIF orientation.
            com.taobao.phenix.intf.b.g().a(new b() {
                public static transient volatile IpChange $ipChange;

                @Override
                public Bitmap a(String url, Bitmap requestedBitmap) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 != null && ipChange2 instanceof IpChange) {
                        return (Bitmap) ipChange2.ipc$dispatch("a.(Ljava/lang/String;Landroid/graphics/Bitmap;)Landroid/graphics/Bitmap;", new Object[]{this, url, requestedBitmap});
                    } else {
                        // Rotation is tried only when the url parses to a non-null request whose
                        // a() check passes. Any other url falls through and returns the bitmap
                        // unchanged.
                        d localRequest = d.b(url);
                        if (localRequest != null && localRequest.a()) {
                            try {
                                int degree = readExifInterface(localRequest.g);
                                // An angle of 0 returns the original bitmap instance without
                                // making a copy.
                                if (degree != 0) {
                                    Matrix localMatrix = new Matrix();
                                    localMatrix.reset();
                                    localMatrix.setRotate((float) degree);
                                    // The result is a new filtered bitmap. For 90 or 270 degrees
                                    // its width and height are swapped relative to the source.
                                    return Bitmap.createBitmap(requestedBitmap, 0, 0, requestedBitmap.getWidth(), requestedBitmap.getHeight(), localMatrix, true);
                                }
                            } catch (OutOfMemoryError e) {
                                // If allocating the rotated copy runs out of memory, the unrotated
                                // bitmap is returned instead.
                                e.printStackTrace();
                            }
                            return requestedBitmap;
                        }
                    }
                    return requestedBitmap;
                }
            });
        }
    }

    private static int readExifInterface(String path) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("readExifInterface.(Ljava/lang/String;)I", new Object[]{path})).intValue();
        }
        // 1 is the normal EXIF orientation. It stays the value when the file cannot be read, so a
        // read failure gives 0 degrees.
        int orientation = 1;
        try {
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Example: orientation 6 gives 90. Values other than 3, 6 and 8, including the mirrored
        // ones, give 0.
        if (orientation == 3) {
            return 180;
        }
        if (orientation == 6) {
            return 90;
        }
        if (orientation != 8) {
            return 0;
        }
        return 270;
    }
}
