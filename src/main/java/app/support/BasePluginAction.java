/*
 * Abstract base for plugins that act on the recording screen. init stores the screen's context,
 * recorder model, params, edit session and customizer hub in protected fields, and subclasses read
 * them in dispatch, so init must run before any dispatch that uses them. getName and dispatch are
 * left to subclasses. The action and module key constants carry the same values as those in
 * PluginBridge.
 */
package app.support;

import android.content.Context;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.container.record.RecordCustomizerHub;

import java.lang.ref.WeakReference;

public abstract class BasePluginAction implements PluginBridge {
	public static final String PLUGIN_MODULE = "plugin_module";
	public static final String PLUGIN_CHECKPERMISION = "plugin_checkpermision";
	public static final String PLUGIN_CALLACTIVITY = "plugin_callactivity";

	public static final String ACTION = "action";

	public static final String SHOWCUSTOMMODULE = "showCustomModule";
	public static final String CLOSECUSTOMMODULE = "closeCustomModule";
	public static final String MODULE_NAME = "module_name";
	public static final String MODULE_BUNDLE = "module_bundle";

	/**
	 * Held weakly so the plugin does not keep the Context alive; get() can return null once the
	 * context has been collected.
	 */
	protected WeakReference<Context> contextRef;

	protected RecorderModel recordController;

	protected TaopaiParams taopaiParams;

	protected EditSession session;

	protected RecordCustomizerHub recordContainer;

	public void init(final Context context, final RecorderModel recordController,
			final TaopaiParams taopaiParams, final EditSession session,
			final RecordCustomizerHub recordContainer) {
		this.contextRef = new WeakReference<Context>(context);
		this.recordController = recordController;
		this.taopaiParams = taopaiParams;
		this.session = session;
		this.recordContainer = recordContainer;
	}

}
