/*
 * Keeps one shared instance whose applyConfigEffect goes over a list of effects. It returns at
 * once when the list is null, and it logs any Throwable instead of passing it to the caller.
 */
package app.support;

import java.util.List;

/**
 * Applies the registered config effects.
 */

public class ConfigEffectManager {

    /**
     * The holder class is initialised on the first getInstance call, so the JVM creates the
     * instance lazily and only once.
     */
    private static class SingletonHolder {
        private static ConfigEffectManager instance = new ConfigEffectManager();
    }

    public static ConfigEffectManager getInstance() {
        return SingletonHolder.instance;
    }

    private List<Object> configEffects;


    public void applyConfigEffect(String pageName, String indexId, String bizCode){
        try {
            if(configEffects == null){
                return;
            }
            for(Object effect: configEffects){
            }
        } catch(Throwable e){
            com.alibaba.poplayer.utils.c.a("configEffect error.", e);
        }
    }
}
