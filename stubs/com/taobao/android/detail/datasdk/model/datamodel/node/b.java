// Stand-in for the detail SDK's main-picture size plug-in: the page hands it to the gallery model; the stand-in page sets none.
package com.taobao.android.detail.datasdk.model.datamodel.node;

public class b {
}
