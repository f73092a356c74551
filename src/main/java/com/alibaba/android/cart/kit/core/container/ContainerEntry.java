/*
 * Pairs a container with a string tag in ContainerManager's list. Two entries are equal when both
 * tag and container are equal, and null matches only null. hashCode XORs the same two fields'
 * hashes, using 0 for null, so equal entries hash alike.
 */
package com.alibaba.android.cart.kit.core.container;

public class ContainerEntry {
    public String tag;
    public BaseContainer container;

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof ContainerEntry)) {
            return false;
        }

        ContainerEntry that = (ContainerEntry) o;
        return objectsEqual(this.tag, that.tag) && objectsEqual(this.container, that.container);
    }

    @Override
    public int hashCode() {
        int result = tag != null ? tag.hashCode() : 0;
        result = result ^ (container != null ? container.hashCode() : 0);
        return result;
    }

    private boolean objectsEqual(Object t1, Object t2) {
        if (t1 == null && t2 == null) {
            return true;
        }
        if (t1 == null || t2 == null) {
            return false;
        }

        return t1.equals(t2);
    }
}
