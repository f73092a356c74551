/*
 * Stores layout settings sent as action/data maps (ratio array, gravity, background color),
 * exposes ratio and gravity through getters, and echoes each event back to the callback.
 */
package app.support;

import java.util.Map;

public class CurtainPlugin implements PluginBridge {

    private int[] ratio;
    /**
     * Stays -1 until a bind_gravity event with Integer data arrives.
     */
    private int gravity = -1;
    private int backgroundColor = -1;
    public int[] getRatio() {
        return ratio;
    }

    public int getGravity() {
        return gravity;
    }

    @Override
    public String getName() {
        return "plugin_curatain";
    }

    @Override
    public void dispatch(Object o, Callback2 callback) {
        Map eventMap = (Map) o;
        String action = (String) eventMap.get("action");
        // Data of the wrong type is ignored and the stored value is kept. Unknown actions change
        // nothing, but every event still reaches callback.callback. A null action throws in the
        // string switch.
        switch (action) {
            case "bind_ratio":
                if (eventMap.get("data") instanceof int[]) {
                    ratio = (int[]) eventMap.get("data");
                }
                break;
            case "bind_gravity":
                if (eventMap.get("data") instanceof Integer) {
                    gravity = (int) eventMap.get("data");
                }
                break;
            case "bind_backgroundcolor":
                if (eventMap.get("data") instanceof Integer) {
                    backgroundColor = (int) eventMap.get("data");
                }
                break;
            default:
                break;
        }
        callback.callback(o);
    }
}
