/*
 * Bridges the recording screen to two optional customizers fetched from CustomizerRegistry: an
 * entrance customizer for capture modules and a module hub for tool modules. The dispatch methods
 * and setRecorder fan each call out to whichever of the two is present. installTools registers the
 * default plugins, plus the hub's own, with an EditorControllerFactory. The open methods place a
 * module's fragments into fixed containers through the shared FragmentManager and then record the
 * module as current on its customizer. release drops both customizers, after which the
 * customizer-backed methods do nothing.
 */
package com.taobao.taopai.container.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import app.support.BasePluginAction;
import app.support.BindAreaPlugin;
import app.support.CallActivityPlugin;
import app.support.CheckPermissionPlugin;
import app.support.CustomizerRegistry;
import app.support.EditorController;
import app.support.EditorControllerFactory;
import app.support.EntranceCustomizer;
import app.support.JoinBuilder;
import app.support.ModulePlugin;
import app.support.PluginBridge;
import app.support.RecordModuleHub;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.business.session.EditSession;
import com.taobao.taopai.container.record.module.CaptureToolModule;
import com.taobao.taopai.container.record.module.DualToolModule;
import com.taobao.taopai.container.record.module.MediaCaptureToolFragment;
import com.taobao.taopai.custom.api.TaopaiCustomizer;

import java.util.ArrayList;
import java.util.List;

public final class RecordCustomizerHub {
	private final FragmentManager fragmentManager;
	private EntranceCustomizer captureCustomizer;
	private RecordModuleHub moduleCustomizer;

	public RecordCustomizerHub(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;

		// Slot 1 is kept only if it is an EntranceCustomizer and slot 0 only if it is a
		// RecordModuleHub; otherwise the field stays null and every call that needs it is skipped.
		TaopaiCustomizer customizer = CustomizerRegistry.getInstance().getCustomizer(1);
		if (customizer instanceof EntranceCustomizer) {
			this.captureCustomizer = (EntranceCustomizer) customizer;
		}

		customizer = CustomizerRegistry.getInstance().getCustomizer(0);
		if (customizer instanceof RecordModuleHub) {
			this.moduleCustomizer = (RecordModuleHub) customizer;
		}
	}

	public final void setRecorder(RecorderModel recorderModel) {
		if (this.moduleCustomizer != null) {
			this.moduleCustomizer.setRecordContext(recorderModel);
		}

		if (this.captureCustomizer != null) {
			this.captureCustomizer.setRecordContext(recorderModel);
		}
	}

	public final void dispatchEvent(EditorController eventSink) {
		if (this.moduleCustomizer != null) {
			this.moduleCustomizer.setPluginBus(eventSink);
		}

		if (this.captureCustomizer != null) {
			this.captureCustomizer.setPluginBus(eventSink);
		}
	}

	public final void installTools(
		Context context,
		EditorControllerFactory factory,
		RecorderModel recorderModel,
		TaopaiParams parameter,
		EditSession editSession) {
		// load default plugins
		List<PluginBridge> plugins = new ArrayList<>();
		// The four default plugins are added first, in this order, followed by any from the module
		// hub; a null list from the hub is skipped.
		plugins.add(new CheckPermissionPlugin());
		{
			CallActivityPlugin plugin = new CallActivityPlugin();
			plugins.add(plugin);
		}
		plugins.add(new ModulePlugin());
		plugins.add(new BindAreaPlugin());

		if (this.moduleCustomizer != null) {
			List<PluginBridge> customizerPlugins = this.moduleCustomizer.getPlugins();
			if (customizerPlugins != null) {
				plugins.addAll(customizerPlugins);
			}
		}

		for (PluginBridge plugin : plugins) {
			// Only BasePluginAction instances are initialized, with the context, recorder, params,
			// session and this hub, before registration; other plugins are registered as they are.
			if (plugin instanceof BasePluginAction) {
				BasePluginAction basePluginAction = (BasePluginAction) plugin;
				basePluginAction.init(context, recorderModel, parameter, editSession, this);
			}
			factory.addModule(plugin);
		}
	}

	public final void showDefaultModule() {
		if (this.moduleCustomizer != null) {
			// The default view is the tool module registered under customizer_hub; without a
			// module hub nothing opens.
			this.openToolModule("customizer_hub");
		}
	}

	public final void dispatchStateUpdated(String key, Object value) {
		if (null != this.captureCustomizer) {
			this.captureCustomizer.onEvent(key, value);
		}

		if (this.moduleCustomizer != null) {
			this.moduleCustomizer.onEvent(key, value);
		}
	}

	public final void dispatchComplete(JoinBuilder joinBuilder) {
		if (null != this.captureCustomizer) {
			this.captureCustomizer.onRecordEvent(joinBuilder);
		}

		if (this.moduleCustomizer != null) {
			this.moduleCustomizer.onRecordEvent(joinBuilder);
		}
	}

	public final void release() {
		if (null != this.captureCustomizer) {
			// Each customizer releases its modules and is then set to null, so a second release
			// does nothing.
			this.captureCustomizer.releaseModules();
			this.captureCustomizer = null;
		}

		if (this.moduleCustomizer != null) {
			this.moduleCustomizer.releaseModules();
			this.moduleCustomizer = null;
		}
	}

	public final void openCaptureModule(String tag, Bundle argument) {
		if (null == this.captureCustomizer) {
			return;
		}
		// The entrance customizer's module for this tag must be a DualToolModule or the cast
		// throws ClassCastException; an unknown tag returns without changes.
		DualToolModule module = (DualToolModule) this.captureCustomizer.getModule(tag);
		if (null == module) {
			return;
		}

		// inject parameter
		module.setArguments(argument);

		// The arguments are set before the fragment getters are called because each getter copies
		// the module's bundle into its fragment.
		FragmentTransaction transaction = this.fragmentManager.beginTransaction();
		MediaCaptureToolFragment fragment = module.getPrimaryFragment();
		if (null != fragment) {
			// A dialog fragment is shown through its own transaction under getFragmentTag; an
			// embedded one replaces the full-port container in the shared transaction.
			if (fragment.useAsDialog()) {
				fragment.show(this.fragmentManager, fragment.getFragmentTag());
			} else {
				transaction.replace(R.id.customize_capture_full_port, fragment);
			}
		}
		MediaCaptureToolFragment secondaryFragment = module.getSecondaryFragment();
		if (secondaryFragment != null) {
			transaction.replace(R.id.customize_capture_core_port, secondaryFragment);
		}

		// The commit runs when either fragment exists, even if the only one was shown as a dialog
		// and the transaction holds no operation; the module is recorded as current even when both
		// fragments are null.
		if (secondaryFragment != null || fragment != null) {
			transaction.commit();
		}

		this.captureCustomizer.setModule(module);
	}

	public final void openToolModule(String tag) {
		if (this.moduleCustomizer == null) {
			return;
		}

		// Same cast rule as openCaptureModule, with CaptureToolModule as the required type.
		CaptureToolModule module = (CaptureToolModule) this.moduleCustomizer.getModule(tag);
		if (module == null) {
			return;
		}

		FragmentTransaction transaction = this.fragmentManager.beginTransaction();
		MediaCaptureToolFragment fragment = module.getFragment();

		// A fragment that is already added is not replaced again, yet the transaction is still
		// committed and the module still becomes current.
		if (fragment != null && !fragment.isAdded()) {
			transaction.replace(R.id.recorder_full_screen_view_layout, fragment);
		}

		if (fragment != null) {
			transaction.commit();
		}

		this.moduleCustomizer.setModule(module);
	}

	public final void dispatchAction(String action) {
		if (null != this.captureCustomizer) {
			// The action string is passed to clearModule on both customizers, entrance first.
			this.captureCustomizer.clearModule(action);
		}

		if (this.moduleCustomizer != null) {
			this.moduleCustomizer.clearModule(action);
		}
	}

	public final void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != this.captureCustomizer) {
			this.captureCustomizer.onActivityResult(requestCode, resultCode, data);
		}

		if (this.moduleCustomizer != null) {
			this.moduleCustomizer.onActivityResult(requestCode, resultCode, data);
		}
	}
}
