// Stand-in for the pop layer SDK's adapter interface IConfigUpdateAdapter: the app hands one to PopLayerConfig;
// the SDK itself, which would call it, is not rebuilt, so it names no member.
package com.alibaba.poplayer.norm;

public interface IConfigUpdateAdapter {
}
