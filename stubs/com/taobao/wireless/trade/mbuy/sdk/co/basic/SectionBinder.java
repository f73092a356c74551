// Stand-in for the legacy buy SDK's extra section of a selection
// (com.taobao.wireless.trade.mbuy.sdk.co.basic.SectionBinder): the label row a two-group selection shows under its
// options
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

public class SectionBinder extends o {
}
