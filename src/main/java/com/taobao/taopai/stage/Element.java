/*
 * Java mirror of a native scene-tree node. Each element owns a native handle made by the
 * subclass's createNative and keeps a doubly linked list of children that follows every successful
 * native append or remove. Setters forward to the native node after checking that it is alive.
 * release tears down a detached subtree from the last child inward and zeroes the handle, after
 * which the element rejects further calls, and finalize reports any element dropped without
 * release.
 */
package com.taobao.taopai.stage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.support.Logger6;

public abstract class Element
{
    /**
     * Zero marks a disposed node, and checkAlive throws on it.
     */
    protected long nativeHandle;

    private Element parent;

    private Element firstChild;

    private Element lastChild;

    private Element previousSibling;

    private Element nextSibling;

    private boolean visible = true;

    Element() {
        // createNative runs from this constructor, before the subclass's own field initializers,
        // so overrides must not rely on subclass fields.
        nativeHandle = createNative();
    }

    abstract long createNative();

    long getNativeHandle() {
        return nativeHandle;
    }

    public void setSize(float w, float h) {
        checkAlive();
        nSetWidth(nativeHandle, w);
        nSetHeight(nativeHandle, h);
    }

    public void setPosition(float x, float y) {
        checkAlive();
        nSetX(nativeHandle, x);
        nSetY(nativeHandle, y);
    }

    public void setInPoint(float t) {
        checkAlive();
        nSetInPoint(nativeHandle, t);
    }

    public void setOutPoint(float t) {
        checkAlive();
        nSetOutPoint(nativeHandle, t);
    }

    public void setVisible(boolean newValue) {
        checkAlive();
        visible = newValue;
        nSetVisible(nativeHandle, newValue);
    }

    @Nullable
    public Element getLastChild() {
        return lastChild;
    }

    public final Element appendChild(@NonNull Element child) {
        checkAlive();
        child.checkAlive();

        // A child attached elsewhere is detached from its old parent first, so it sits in only one
        // child list. If that removal fails, null is returned.
        if (null != child.parent && null == child.parent.removeChild(child)) {
            return nullResult();
        }
        // If the native side refuses the append, the child stays detached and null is returned.
        if (!nAppendChild(nativeHandle, child.nativeHandle)) {
            return nullResult();
        }
        // An empty list makes the child both first and last; otherwise it is linked after the
        // current last child.
        if (null == firstChild) {
            firstChild = child;
            lastChild = child;
        }
        else {
            lastChild.nextSibling = child;
            child.previousSibling = lastChild;
            lastChild = child;
        }
        child.parent = this;
        return child;
    }

    public final Element removeChild(@NonNull Element child) {
        checkAlive();
        child.checkAlive();

        // Removing a node from the wrong parent is a caller error and throws, unlike a native
        // failure, which returns null and leaves the links unchanged.
        if (this != child.parent) {
            throw new IllegalArgumentException("the element is not a child");
        }

        if (!nRemoveChild(nativeHandle, child.nativeHandle)) {
            return nullResult();
        }

        final Element prev = child.previousSibling;
        final Element next = child.nextSibling;

        if (null != prev) {
            prev.nextSibling = next;
        }

        if (null != next) {
            next.previousSibling = prev;
        }

        // The ends move past the removed child, e.g. removing the only child leaves both
        // firstChild and lastChild null.
        if (child == firstChild) {
            firstChild = next;
            if (null != firstChild) {
                firstChild.previousSibling = null;
            }
        }

        if (child == lastChild) {
            lastChild = prev;
            if (null != lastChild) {
                lastChild.nextSibling = null;
            }
        }

        // The removed child is fully detached, so it can be appended elsewhere or released.
        child.parent = null;

        child.nextSibling = null;
        child.previousSibling = null;

        return child;
    }

    protected final void checkAlive() {
        if (0 == nativeHandle) {
            throw new IllegalStateException();
        }
    }

    /**
     * Recursively delete the object
     */
    public void release() {
        // Attached elements are not released; the caller must remove the element from its parent
        // first. A second release finds a zero handle and does nothing.
        if (null != parent) {
            Logger6.e("Element", "attempting to release an attached Element");
            return;
        }

        if (0 == nativeHandle) {
            return;
        }

        destroy();
    }

    private void destroy() {
        removeAllChildren();
        disposeNative();
    }

    private final void removeAllChildren() {
        for (; ;) {
            // Always taking the last child walks the list from the end, since removeChild moves
            // lastChild back each time; each removed child is destroyed with its whole subtree.
            Element child = lastChild;
            if (null == child) {
                break;
            }
            removeChild(child).destroy();
        }
    }

    private void disposeNative() {
        nDispose(nativeHandle);
        // Zeroing the handle makes later calls fail checkAlive and keeps finalize from reporting a
        // leak.
        nativeHandle = 0;
    }

    @Override
    protected void finalize() {
        if (0 != nativeHandle) {
            final String message = "leaking element " + this;
            Logger6.e("Element", message);
            com.taobao.taopai.business.ut.ErrorReporter.reportError(0, new RuntimeException(message));
        }
    }

    private static native boolean nDispose(long nativeHandle);

    private static native void nSetX(long nativeHandle, float value);

    private static native void nSetY(long nativeHandle, float value);

    private static native void nSetWidth(long nativeHandle, float value);

    private static native void nSetHeight(long nativeHandle, float value);

    private static native void nSetInPoint(long nativeHandle, float value);

    private static native void nSetOutPoint(long nativeHandle, float value);

    private static native void nSetVisible(long nativeHandle, boolean value);

    private static native boolean nAppendChild(long elem, long child);

    private static native boolean nRemoveChild(long elem, long child);

    private static <T> T nullResult() {
        return null;
    }
}
