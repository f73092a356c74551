// Stand-in for the PopLayer popup SDK: com.alibaba.poplayer.norm.IConfigAdapter.
package com.alibaba.poplayer.norm;

public interface IConfigAdapter {
}
