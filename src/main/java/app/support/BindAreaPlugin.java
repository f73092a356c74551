/*
 * Plugin that remembers the last non-null argument and passes it to the callback on every
 * dispatch, so a null argument just reads the stored value back.
 */
package app.support;

public class BindAreaPlugin implements PluginBridge {
	 Object value;
	@Override
	public String getName() {
		return PluginBridge.PLUGIN_BIND_AREA;
	}
	
	@Override
	public void dispatch(Object args, Callback2 callback) {
		 if (args != null) {
	            value = args;
	        }
	        callback.callback(value);
	}

}
