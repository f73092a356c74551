// Stand-in for the PopLayer popup SDK: the layer manager's config adapter, through which the app hands the layer
// manager its config values (a(key)) and is asked to listen for config pushes for that manager (a(f)).
package com.alibaba.poplayer.layermanager;

public interface c {

    String a(String key);

    void a(f layerManager);
}
