// Stand-in for the detail SDK's Ultron plug-in engine: a component view model's engine; none is set in this build.
package com.taobao.android.detail.core.ultronengine;

public class PluginEngine {
}
