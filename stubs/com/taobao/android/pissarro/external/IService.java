// Stand-in for the Pissarro photo editor's service contract: edit one picture, then release the service.
package com.taobao.android.pissarro.external;

public interface IService {
    void editPicture(Config config, String path, Callback callback);

    void onDestory();
}
