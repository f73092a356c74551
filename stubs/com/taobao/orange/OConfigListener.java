// Stand-in for Orange's OConfigListener: the named form of the config listener.
package com.taobao.orange;

public interface OConfigListener extends d {
}
