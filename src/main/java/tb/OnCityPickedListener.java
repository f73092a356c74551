package tb;

import com.taobao.tphome.common.citypicker.model.TPHCityModel;

/**
 * Told which city the user picked, and its position in the picker's list.
 */
public interface OnCityPickedListener {

    void onCityPicked(int position, TPHCityModel city);
}
