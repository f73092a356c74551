package com.taobao.android.detail.mainpic;

/**
 * The main picture's controller that a VesselViewRootLayout carries for whoever holds the view. Its
 * only caller stores and returns it; no member of it is called.
 */
public class MainPicController {
}
