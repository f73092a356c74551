// Stand-in for the detail SDK's main-section view model: one section of the detail page's
// main list, as a stay record pairs it with its view.
package com.taobao.android.detail.datasdk.model.viewmodel.main;

public class MainSectionModel {
}
