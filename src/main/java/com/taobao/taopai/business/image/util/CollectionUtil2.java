/*
 * Treats a null collection the same as one with no elements.
 */
package com.taobao.taopai.business.image.util;

import java.util.Collection;

public class CollectionUtil2
{
    public static boolean isEmpty(Collection collection)
    {
        return collection == null || collection.isEmpty();
    }
}
