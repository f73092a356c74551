package app.support;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

/**
 * Turns one raw config value into an item; a null return means the entry is skipped.
 */
public interface ConfigParser {
    /**
     * Parses one config item from its string value.
     */
    BaseConfigItem parseConfigItem(String data);

    /**
     * called when config updated
     */
    void onConfigUpdated(int type, String version, List<String> configSet);

}
