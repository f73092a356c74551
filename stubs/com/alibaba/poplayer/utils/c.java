// Stand-in for the PopLayer popup SDK: com.alibaba.poplayer.utils.c.
package com.alibaba.poplayer.utils;

public class c {
}
