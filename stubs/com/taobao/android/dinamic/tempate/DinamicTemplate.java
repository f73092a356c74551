// Stand-in for the Dinamic (v2) card engine: a template's name, version and download address.
package com.taobao.android.dinamic.tempate;

public class DinamicTemplate {
    public String name;
    public String version;
    public String templateUrl;
}
