/*
 * Abstract base for template producers that holds the uid, filter array and attribute set.
 * Fastjson picks the concrete subclass by matching type names among the classes in seeAlso, and
 * accept dispatches to the matching ProducerVisitor overload.
 */
package com.taobao.taopai.business.template.mlt;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.annotation.JSONType;

@JSONType(seeAlso = {
        MLTPlaylistElement.class,
        MultitrackElement.class,
        MLTBasicProducerElement.class,
        EntryProducerElement.class,
        BlankProducerElement.class
})
public abstract class MLTProducer {
    public static final MLTProducer[] EMPTY_ARRAY = new MLTProducer[0];
    public String uid;

    @NonNull
    public MLTFilter[] filter = MLTFilter.EMPTY_ARRAY;

    public MLTAttributeSet attr;

    // Each attribute getter returns null when no attribute set was read.
    public String getCover() {
        return attr == null ? null : attr.cover;
    }

    public String getTag() {
        return attr == null ? null : attr.tag;
    }

    public String getDescription() {
        return attr == null ? null : attr.desc;
    }

    public String getGuideImage() {
        return attr == null ? null : attr.guide;
    }

    // Leaf lookup that matches only this element's own uid; a null uid argument throws
    // NullPointerException.
    public MLTProducer getElementByID(String uid) {
        if (uid.equals(this.uid)) {
            return this;
        }
        return null;
    }

    // Checks this element first, then each sub-element in array order, and returns the first match
    // or null.
    protected MLTProducer getElementByID(String uid, MLTProducer... subElements) {
        if (uid.equals(this.uid)) {
            return this;
        }
        MLTProducer res = null;
        for (MLTProducer element : subElements) {
            res = element.getElementByID(uid);
            if (res != null) {
                return res;
            }
        }

        return res;
    }

    public abstract void accept(ProducerVisitor visitor);
}
