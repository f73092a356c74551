package tb;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.tao.Globals;
import com.taobao.tphome.common.citypicker.model.TPHCityModel;

/**
 * The city each decoration service list (shop, designer, customize) was last set to, kept across
 * runs; null for a type whose city was never picked.
 */
public class CityStorage {

    private static final String SP_NAME = "tphome_decoration_service_city";

    public static TPHCityModel getCity(String type) {
        SharedPreferences sp = prefs();
        String code = sp.getString(type + "_code", null);
        if (code == null) {
            return null;
        }
        return new TPHCityModel(code, sp.getString(type + "_name", ""));
    }

    public static void setCity(String type, TPHCityModel city) {
        prefs().edit().putString(type + "_code", city.getCode()).putString(type + "_name", city.getName()).apply();
    }

    private static SharedPreferences prefs() {
        return Globals.getApplication().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
