package app.support;

import com.taobao.tixel.dom.PropertyNode;

/**
 * A drawn stroke in a drawing track: its brush (property 1), points (3) and width (4).
 */
public interface StrokeNode extends PropertyNode {
}
