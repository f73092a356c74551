/*
 * Pairs a TextTrack with a TPSingleTouchView in two public fields.
 */
package app.support;

import com.taobao.taopai.business.view.TPSingleTouchView;
import com.taobao.tixel.dom.v1.TextTrack;

public class TextItem2 {
    public TextTrack textTrack;
    public TPSingleTouchView touchView;
}
