// Stand-in for the UT SDK's page status: how a page is counted (here, an H5 page in a web view).
package com.ut.mini;

public enum UTPageStatus {
    UT_H5_IN_WebView
}
