/*
 * Holds the state of the first-run greet flow (welcome, city choice, demand choice) in one
 * process-wide instance. Screens write the chosen city, demand and source through setters and move
 * the flow along with setStep; GreetTracker reads the step and the source for its events.
 * submitGreet saves the collected answers through UserInfoManager, stores a flag in
 * SharedPreferences marking the greet as done, and then clears everything. Whenever $ipChange
 * holds an IpChange, each method forwards to ipc$dispatch, passing this for instance methods.
 */
package com.taobao.tphome.greet.helper;

import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.tphome.common.userinfo.UserInfoManager;
import com.taobao.tphome.common.userinfo.bean.TPHDecorationInfo;
import com.taobao.tphome.greet.model.data.CityInfo;
import com.taobao.tphome.greet.model.data.TPHGreetDemand;

/**
 * 这是首次欢迎、城市、需求选择流程控制类
 */
public class TPHGreetStageController {
    public static transient volatile IpChange $ipChange;

    private TPHGreetStageController() {

    }

    public static TPHGreetStageController getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TPHGreetStageController) ipChange.ipc$dispatch("a.()Lcom/taobao/tphome/greet/helper/TPHGreetStageController;", new Object[0]);
        }
        // The instance comes from the nested holder class, so it is created when that class is
        // first initialised, which here happens on the first getInstance call.
        return InstanceHolder.instance;
    }

    /**
     * Declaration order matters, because GreetTracker compares steps by ordinal to pick "1/2" or
     * "2/2".
     */
    public enum Step {
        Invalid,
        Login,
        Init,
        ChooseCity,
        ChooseDemand;

        public static transient volatile IpChange $ipChange;

        public static Object ipc$super(Step step, String name, Object... args) throws InstantReloadException {
            // This throws InstantReloadException for every name it is given; no name is ever
            // matched.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/greet/helper/TPHGreetStageController$Step"));
        }
    }

    public static class InstanceHolder {
        public static transient volatile IpChange $ipChange;

        public static final TPHGreetStageController instance = new TPHGreetStageController();
    }

    /**
     * These two constants are the reference values that GreetIconUtils and GreetTracker compare
     * cities against through equals.
     */
    public static final CityInfo CITY_HANGZHOU = new CityInfo("杭州", "330100");
    public static final CityInfo CITY_CHENGDU = new CityInfo("成都", "510100");
    public static CityInfo[] cities = {CITY_HANGZHOU, CITY_CHENGDU};


    private CityInfo city;
    private String source;
    private TPHGreetDemand demand;
    /**
     * Step starts as Invalid, and reset returns it to Invalid after each submit.
     */
    private Step step = Step.Invalid;

    public void setStep(Step step) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/greet/helper/TPHGreetStageController$Step;)V", new Object[]{this, step});
        } else {
            this.step = step;
        }
    }

    public Step getStep() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Step) ipChange.ipc$dispatch("b.()Lcom/taobao/tphome/greet/helper/TPHGreetStageController$Step;", new Object[]{this});
        }
        return step;
    }


    public void setCity(CityInfo city) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/greet/model/data/a;)V", new Object[]{this, city});
        } else {
            this.city = city;
        }
    }

    @Nullable
    public CityInfo getCity() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (CityInfo) ipChange.ipc$dispatch("c.()Lcom/taobao/tphome/greet/model/data/a;", new Object[]{this});
        }
        return city;
    }

    public void setSource(String source) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, source});
        } else {
            this.source = source;
        }
    }

    public String getSource() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("d.()Ljava/lang/String;", new Object[]{this});
        }
        return source;
    }

    public void setDemand(TPHGreetDemand demand) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/greet/model/data/TPHGreetDemand;)V", new Object[]{this, demand});
        } else {
            this.demand = demand;
        }
    }

    public void submitGreet() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e.()V", new Object[]{this});
            return;
        }
        int n = 0;
        TPHDecorationInfo.GeographicVO geographic = new TPHDecorationInfo.GeographicVO();
        // With no city chosen, geographic keeps its default values.
        if (city != null) {
            geographic.cityName = city.getName();
            try {
                // A code that does not parse as a long only prints the stack trace, leaving
                // gbCityCode at its default while cityName stays set.
                geographic.gbCityCode = Long.parseLong(city.getCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (demand != null) {
            // With no demand chosen, type 0 is saved.
            n = demand.type;
        }
        // 保存注册信息
        UserInfoManager.getInstance().saveGeographicInfo(geographic, source, n);
        // 标识为已经注册
        SharedPreferencesUtils.putInt("welcome_greet_sp", "__KEY_GREET_SIGNAL", 1);
        // reset runs last, because the save above reads city, source and demand; clearing earlier
        // would save empty values.
        reset();
    }

    public void reset() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("f.()V", new Object[]{this});
            return;
        }
        city = null;
        source = null;
        demand = null;
        step = Step.Invalid;
    }
}
