// Stand-in for the UltraViewPager library: com.tmall.ultraviewpager.b.
package com.tmall.ultraviewpager;

public interface b {
}
