package com.taobao.android.detail.sdk.structure;

/**
 * What the detail page's structure allows: panoramas (supported on this device, and enabled).
 */
public class DetailStructure {

    /** Whether the title module may show the new title over the item's important properties; off unless the page turns it on. */
    public static boolean enableNewTitle;
    public static boolean panoramaSupported;
    public static boolean panoramaEnabled;
    /** Whether the gallery offers beauty (Diva effect) pages; off until the page sets it. */
    public static boolean divaEnabled;
    /** Whether the main picture is the multi-media gallery (else the plain picture module); off until the page sets it. */
    public static boolean multiMediaEnabled;
}
