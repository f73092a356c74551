// Stand-in for the PopLayer popup SDK: com.alibaba.poplayer.PopLayer.
package com.alibaba.poplayer;

public class PopLayer {
}
