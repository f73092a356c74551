/*
 * Contract for an image bound to a request state and style: loadData leads to fetchData, and
 * showImage draws the image.
 */
package app.support;

import com.taobao.android.community.collection.component.state.RequestParam;
import com.taobao.android.community.collection.component.state.StyleConfig;

public interface StateImageView {

    void setState(RequestParam param);

    void setLayout(StyleConfig layout);


    RequestParam getState();


    void loadData();


    void fetchData(RequestParam requestParam);

    void showImage();
}
