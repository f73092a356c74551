// Stand-in for the Dinamic (v2) card engine: the base of a custom view's constructor, binding the common attributes.
package com.taobao.android.dinamic.dinamic;

public class BaseViewConstructor extends h {
}
