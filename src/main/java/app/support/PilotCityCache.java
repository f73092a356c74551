/*
 * Process-wide holder of one pilot city list. getPilotCities returns the live list itself, so a
 * change one caller makes is seen by every other caller.
 */
package app.support;

import com.taobao.tphome.common.city.bean.TPHPilotCityVO;

import java.util.ArrayList;
import java.util.List;

public class PilotCityCache {

    private static final PilotCityCache INSTANCE = new PilotCityCache();

    private final List<TPHPilotCityVO> pilotCities = new ArrayList<>();

    public static PilotCityCache getInstance() {
        return INSTANCE;
    }

    /**
     * Never null; empty until pilot cities are cached.
     */
    public List<TPHPilotCityVO> getPilotCities() {
        return pilotCities;
    }
}
