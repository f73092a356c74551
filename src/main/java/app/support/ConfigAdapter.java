/*
 * Reads config values for a PopLayer instance from one or more OrangeConfig groups: the
 * constructor's group first, then any added through addGroup, in that order. addConfigObserver
 * registers one listener across all groups. On each push, in the main process and when no mock is
 * running, that listener asks the PopLayer to refresh its cache for this adapter's configType with
 * the pushed configVersion. getConfigItemByKey joins every group's value for the key captured by
 * initializeConfigContainer, and returns the first non-empty group value for any other key, so
 * merging only works after that initializer has run.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * config适配器，默认从Orange中取。
 */
public class ConfigAdapter implements IConfigAdapter {

    /**
     * The order of this list sets both the join order of merged values and which group wins for an
     * unmerged key.
     */
    private final List<String> configGroups = new ArrayList<String>();

    private final String primaryGroup;

    /**
     * 需要合并各组配置值的key.
     */
    private String configKey;

    private final int configType;

    public ConfigAdapter(int configType , String group) {
        this.configType = configType;
        this.primaryGroup = group;
        this.configGroups.add( primaryGroup );
    }

    /**
     * Null or empty names are dropped, but duplicates are not checked, so a group added twice
     * appears twice in a merged result. The listener takes a copy of this list when it registers,
     * so groups added later are not observed.
     */
    public ConfigAdapter addGroup(String group) {
        if (TextUtils.isEmpty( group )) {
            return this;
        }
        configGroups.add( group );
        return this;
    }

    private AtomicBoolean observerRegistered = new AtomicBoolean( false );

    @Override
    public void initializeConfigContainer(Context context, PopLayer popLayer) {

        if (this.configType == 2) {
            // Only configType 2 gets a merge key; for any other type configKey stays null and
            // every lookup takes the first-match path.
            this.configKey = RequestManager.getInstance().getConfigManager().getConfigKey();
        }
    }

    @Override
    public void addConfigObserver(Context context, final PopLayer popLayer) {
        // getAndSet lets only the first call register, even when calls race from several threads.
        if (this.observerRegistered.getAndSet( true )) {
            return;
        }
        //先注册监听
        OrangeConfig.getInstance().registerListener( this.configGroups.toArray( new String[0] ) , (configGroup , values) -> {
            String configVersion = "";
            try {
                if (!PopLayer.getReference().isMainProcess()) {
                    //只有当前是主进程时才响应.
                    return;
                }
                if (values != null) {

                    if (values.containsKey( "configVersion" )) {
                        // A non-String configVersion makes this cast throw; the outer catch
                        // absorbs it, so that push refreshes nothing.
                        String tmpConfigVersion = (String) values.get( "configVersion" );

                        if (!TextUtils.isEmpty( tmpConfigVersion )) {
                            configVersion = tmpConfigVersion;
                        }
                    }
                }

                if (MockManager.getInstance().isMocking()) {
                    //正在执行mock请求.
                    com.alibaba.poplayer.utils.c.a( "configUpdate" , "" , "is mocking. configGroup=%s.configVersion=%s." , configGroup , configVersion );
                    return;
                }
                popLayer.updateCacheConfigAsync( this.configType , configVersion );
                com.alibaba.poplayer.utils.c.a( "configUpdate" , "" , "configGroup=%s.configVersion=%s." , configGroup , configVersion );

            } catch (Throwable e) {
                com.alibaba.poplayer.utils.c.a( "onConfigUpdate error" , e );
            }
        } , true );
    }

    @Override
    public String getConfigItemByKey(Context context, String key) {
        String value = "";
        // Merge example: groups g1, g2 and g3 holding "a", "" and "b" give "a,b". Empty values add
        // neither text nor a comma, so if all are empty the result is "".
        if (!TextUtils.isEmpty(key) && (!TextUtils.isEmpty(this.configKey) && key.equals(this.configKey))) {
            StringBuilder configValue = new StringBuilder();
            for (int index = 0; index < this.configGroups.size(); index++) {
                String configGroup = this.configGroups.get( index );
                String value_ = OrangeConfig.getInstance().getConfig(configGroup, key, "");

                if (!TextUtils.isEmpty(value_)) {
                    if (configValue.length() > 0) {
                        configValue.append(",");
                    }
                    configValue.append(value_);
                }
            }
            value = configValue.toString();
        } else if (TextUtils.isEmpty(value)) {
            // For any other key the first group with a non-empty value wins; if none has one, the
            // last lookup's "" is returned.
            for (String configGroup : this.configGroups) {
                value = OrangeConfig.getInstance().getConfig(configGroup, key, "");
                if (!TextUtils.isEmpty(value)) {
                    return value;
                }
            }
        }

        return value;
    }

}
