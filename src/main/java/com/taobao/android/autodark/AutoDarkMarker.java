/*
 * Package-private marker interface with no members; it is the type of AutoDarkHelper's shared
 * instance.
 */
package com.taobao.android.autodark;

interface AutoDarkMarker {
}
