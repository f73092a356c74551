/*
 * Turns editor requests into command maps passed to EditorController.runCallbackCommand, addressed
 * by plugin name. Each map holds an action plus its data. Ratio binding goes to the curtain
 * plugin. Showing or closing a named custom module goes to the video editor module plugin.
 */
package app.support;

import android.os.Bundle;
import android.util.ArrayMap;

import java.util.HashMap;
import java.util.Map;

public class ModuleEventSender {

	EditorController bus;

	public ModuleEventSender(EditorController bus) {
		this.bus = bus;
	}

	/**
	 * 发送比例
	 */
	public void sendBindRatio(int[] ratio) {
		Map<String, Object> payload = new ArrayMap<String, Object>();
		payload.put(PluginBridge.ACTION, PluginBridge.BIND_RATIO);
		payload.put(PluginBridge.DATA, ratio);
		bus.runCallbackCommand(PluginBridge.PLUGIN_CURTAIN, payload);
	}
	
	/**
	 * 显示自定义module
	 */
	public void showCustomModule(String moduleName,Bundle bundle){
		Map<String,Object> params = new HashMap<String, Object>();
		params.put(PluginBridge.ACTION, PluginBridge.SHOWCUSTOMMODULE);
		params.put(PluginBridge.MODULE_NAME, moduleName);
		// The bundle key is always put, so receivers find it present even when its value is null.
		params.put(PluginBridge.MODULE_BUNDLE, bundle);
		bus.runCallbackCommand(PluginBridge.PLUGIN_VIDEO_EDITOR_MODULE, params);
	}
	
	/**
	 * 显示自定义module
	 */
	public void showCustomModule(String moduleName){
		// Shows the module with no bundle.
		showCustomModule(moduleName, null);
	}
	
	/**
	 * 关闭自定义module
	 */
	public void closeCustomModule(String moduleName){
		Map<String,Object> params = new HashMap<String, Object>();
		params.put(PluginBridge.ACTION, PluginBridge.CLOSECUSTOMMODULE);
		params.put(PluginBridge.MODULE_NAME, moduleName);
		bus.runCallbackCommand(PluginBridge.PLUGIN_VIDEO_EDITOR_MODULE, params);
	}

}
