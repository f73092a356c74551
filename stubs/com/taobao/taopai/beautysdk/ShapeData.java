// Stand-in for the beauty SDK's face shape settings (outside code); see the class comment.
package com.taobao.taopai.beautysdk;

/**
 * Stand-in for the beauty SDK's face shape settings (outside code): one level a shape type, and
 * whether they apply.
 */
public class ShapeData {

    public boolean isEnabled = true;
    public final float[] params = new float[22];
}
