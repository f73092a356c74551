/*
 * Volume filter node whose only option is its volume.
 */
package app.support;

import java.util.ArrayList;

public class VolumeFilter extends FilterNode {

    private float volume;
    
    public VolumeFilter() {
        super("volume");
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    Object[] toArgs() {
        ArrayList<Object> list = new ArrayList<>();
        list.add("volume");
        // Always emitted, so an unset volume is passed as 0.0.
        list.add(volume);
        return list.toArray();
    }

}
