/*
 * Supplies the launcher's config source: one set of stage definitions per source and a fixed table
 * from job name to task. Stage definitions decide which job names run in each stage; createTask
 * turns each name into a runnable task when the config first asks for it. The app's own jobs are
 * wrapped inline around their initializer classes, while library set-up jobs map to prebuilt task
 * classes. Names outside the table yield null, which the caller has to handle.
 */
package com.taobao.android.launcher.impl;

import android.app.Application;

import com.alibaba.lueext.LiquidUEInit;
import com.taobao.android.cmykit.Launcher_Init_TBCommunityKit;
import com.taobao.android.launcher.biz.launcher.AccsInitTask;
import com.taobao.android.launcher.biz.launcher.AccsLoginTask;
import com.taobao.android.launcher.biz.launcher.AccsLogoutTask;
import com.taobao.android.launcher.biz.launcher.ApmAdapterInitTask;
import com.taobao.android.launcher.biz.launcher.ApmRestInitTask;
import com.taobao.android.launcher.biz.launcher.AtlasServiceTask;
import com.taobao.android.launcher.biz.launcher.AusInitTask;
import com.taobao.android.launcher.biz.launcher.AvfsInitTask;
import com.taobao.android.launcher.biz.launcher.ClipShareInitTask;
import com.taobao.android.launcher.biz.launcher.CrossActivityStartedTask;
import com.taobao.android.launcher.biz.launcher.CrossActivityStoppedTask;
import com.taobao.android.launcher.biz.launcher.HomeNavInitTask;
import com.taobao.android.launcher.biz.launcher.LoginStateTask;
import com.taobao.android.launcher.biz.launcher.ManufacturerInitTask;
import com.taobao.android.launcher.biz.launcher.ModularFrameworkInitTask;
import com.taobao.android.launcher.biz.launcher.MotuCrashInitTask;
import com.taobao.android.launcher.biz.launcher.MtopInitTask;
import com.taobao.android.launcher.biz.launcher.MtopLifeCycleInitTask;
import com.taobao.android.launcher.biz.launcher.MtopXStateInitTask;
import com.taobao.android.launcher.biz.launcher.NetworkSettingInitTask;
import com.taobao.android.launcher.biz.launcher.NetworkStrategyInitTask;
import com.taobao.android.launcher.biz.launcher.OrangeIdleInitTask;
import com.taobao.android.launcher.biz.launcher.OrangeLaunchInitTask;
import com.taobao.android.launcher.biz.launcher.OrangeLoginAltInitTask;
import com.taobao.android.launcher.biz.launcher.OrangeLoginInitTask;
import com.taobao.android.launcher.biz.launcher.PhenixApngInitTask;
import com.taobao.android.launcher.biz.launcher.PhenixBuildInitTask;
import com.taobao.android.launcher.biz.launcher.PhenixInitTask;
import com.taobao.android.launcher.biz.launcher.PopLayerInitTask;
import com.taobao.android.launcher.biz.launcher.PrivacyInitTask;
import com.taobao.android.launcher.biz.launcher.SafeModeProcessKillTask;
import com.taobao.android.launcher.biz.launcher.SessionInvalidCheckTask;
import com.taobao.android.launcher.biz.launcher.SpeedPrefsClearTask;
import com.taobao.android.launcher.biz.launcher.WindVaneInitTask;
import com.taobao.android.launcher.biz.launcher.WindVaneSubInitTask;
import com.taobao.android.launcher.biz.task.LauncherTask;
import com.taobao.android.launcher.biz.task.LauncherTaskBase;
import com.taobao.android.launcher.config.ConfigSource;
import com.taobao.android.launcher.config.LaunchStages;
import com.taobao.homeai.launcher.InitIHomePrivacyNav;
import com.taobao.homeai.launcher.InitLogin;
import com.taobao.homeai.launcher.InitPhenix;
import com.taobao.homeai.launcher.InitPreLoadHomeActivity;
import com.taobao.homeai.launcher.InitWeexComponent;
import com.taobao.homeai.message.sdk.Launcher_InitMessage;
import com.taobao.homeai.ut.UTBeanBuffer;
import com.taobao.tphome.common.launcher.Launcher_Init_LiquidKit;
import com.taobao.tphome.growth.InitGrowth;
import com.taobao.tphome.launcher.InitIHomeApp;

import java.util.HashMap;

import app.support.LaunchJobConfig;

/**
 * Builds the launcher's config source: the app's stage definitions (LaunchJobConfig) and the
 * table from job name to task. A name with no task here runs nothing and is reported as failed.
 */
public class ConfigLoaderFactory {

    public static ConfigSource<String> create(Application application) {
        // Built once per create call, so every getStages on the returned source hands back the
        // same definitions object.
        final LaunchJobConfig stages = new LaunchJobConfig();
        return new ConfigSource<String>() {
            @Override
            public LaunchStages<String> getStages() {
                return stages;
            }

            @Override
            public LauncherTaskBase createTask(String name) {
                // A new task is built on every call; keeping one task per name is left to the
                // caller, which LauncherConfig does through its task cache.
                return ConfigLoaderFactory.createTask(name);
            }
        };
    }

    /**
     * Maps a job name to a new task that carries that same name as its id. A name matching no case
     * gives null. A null name throws NullPointerException, because a switch on a String
     * dereferences it.
     */
    static LauncherTaskBase createTask(String name) {
        switch (name) {
            // the app's own jobs
            case "InitIHomeLogin":
            // Both spellings fall through to the same login initializer; the task keeps whichever
            // name was asked for, so the two ids are cached and reported separately.
            case "InitLogin":
                // Each app job is an anonymous LauncherTask whose execute makes a fresh
                // initializer on every run and hands it the application and the launch parameters,
                // so no initializer object outlives one run.
                return new LauncherTask(name) {
                    @Override
                    public void execute(Application application, HashMap<String, Object> params) {
                        new InitLogin().init(application, params);
                    }
                };
            case "InitIHomePhenix":
                return new LauncherTask(name) {
                    @Override
                    public void execute(Application application, HashMap<String, Object> params) {
                        new InitPhenix().init(application, params);
                    }
                };
            case "InitPreloadIHomeHomeActivity":
                return new LauncherTask(name) {
                    @Override
                    public void execute(Application application, HashMap<String, Object> params) {
                        new InitPreLoadHomeActivity().init(application, params);
                    }
                };
            case "InitIHomeLiquid":
                return new LauncherTask(name) {
                    @Override
                    public void execute(Application application, HashMap<String, Object> params) {
                        new Launcher_Init_LiquidKit().init(application, params);
                    }
                };
            case "InitIHomeWeexComponent":
                return new LauncherTask(name) {
                    @Override
                    public void execute(Application application, HashMap<String, Object> params) {
                        new InitWeexComponent().init(application, params);
                    }
                };
            case "InitHomeLauncher":
                return new LauncherTask(name) {
                    @Override
                    public void execute(Application application, HashMap<String, Object> params) {
                        new InitIHomeApp().init(application, params);
                    }
                };
            case "InitGrowth":
                return new LauncherTask(name) {
                    @Override
                    public void execute(Application application, HashMap<String, Object> params) {
                        new InitGrowth().init(application, params);
                    }
                };
            case "InitIHomeMessage":
                return new LauncherTask(name) {
                    @Override
                    public void execute(Application application, HashMap<String, Object> params) {
                        new Launcher_InitMessage().init(application, params);
                    }
                };
            case "InitIHomeCmyKit":
                return new LauncherTask(name) {
                    @Override
                    public void execute(Application application, HashMap<String, Object> params) {
                        new Launcher_Init_TBCommunityKit().init(application, params);
                    }
                };
            case "InitLiquidUE":
                return new LauncherTask(name) {
                    @Override
                    public void execute(Application application, HashMap<String, Object> params) {
                        new LiquidUEInit().init(application, params);
                    }
                };
            case "InitIHomePrivacyNav":
                return new LauncherTask(name) {
                    @Override
                    public void execute(Application application, HashMap<String, Object> params) {
                        new InitIHomePrivacyNav().init(application, params);
                    }
                };
            // Unlike the other app jobs, this one ignores the application and parameters and only
            // initializes the shared static buffer instance.
            case "InitUt":
                return new LauncherTask(name) {
                    @Override
                    public void execute(Application application, HashMap<String, Object> params) {
                        UTBeanBuffer.instance.initialize();
                    }
                };
            case "InitNav":
                // From here on each name maps to a ready-made task class; the class decides what
                // runs, and this table only supplies the name it is tracked under.
                return new HomeNavInitTask(name);
            case "InitWindvane":
                return new WindVaneInitTask(name);
            case "InitWindvaneSecondary":
                return new WindVaneSubInitTask(name);
            // SDK set-up
            case "InitMtop":
                return new MtopInitTask(name);
            case "InitXState":
                return new MtopXStateInitTask(name);
            case "InitMtopLifeCycle":
                return new MtopLifeCycleInitTask(name);
            case "InitNetwork":
                return new NetworkSettingInitTask(name);
            case "InitNetworkStrategy":
                return new NetworkStrategyInitTask(name);
            case "InitOrangeConfig":
                return new OrangeLaunchInitTask(name);
            case "InitOrangeIdle":
                return new OrangeIdleInitTask(name);
            case "InitOrangeAfterLogin":
                return new OrangeLoginInitTask(name);
            case "InitOrangeAfterLogout":
                return new OrangeLoginAltInitTask(name);
            case "InitAccsInAppConnection":
                return new AccsInitTask(name);
            case "InitAccsAfterLogin":
                return new AccsLoginTask(name);
            case "InitAccsAfterLogout":
                return new AccsLogoutTask(name);
            // The foreground and background job names map to the activity-started and
            // activity-stopped tasks respectively.
            case "InitAccsOnForeground":
                return new CrossActivityStartedTask(name);
            case "InitAccsOnBackground":
                return new CrossActivityStoppedTask(name);
            case "InitAUS":
                return new AusInitTask(name);
            case "InitAVFS":
                return new AvfsInitTask(name);
            case "InitMotuCrash":
                return new MotuCrashInitTask(name);
            case "InitAPM":
                return new ApmAdapterInitTask(name);
            case "InitAPMRest":
                return new ApmRestInitTask(name);
            case "InitPhenix":
                return new PhenixInitTask(name);
            case "InitPhenixApng":
                return new PhenixApngInitTask(name);
            case "InitPhenixBuild":
                return new PhenixBuildInitTask(name);
            case "InitAliPrivacy":
                return new PrivacyInitTask(name);
            case "InitTBPoplayer":
                return new PopLayerInitTask(name);
            case "InitManufacturer":
                return new ManufacturerInitTask(name);
            case "InitAtlasServiceFinder":
                return new AtlasServiceTask(name);
            case "InitModularFramework":
                return new ModularFrameworkInitTask(name);
            case "InitLoginParam":
                return new LoginStateTask(name);
            case "InitColdLogin":
                return new SessionInvalidCheckTask(name);
            case "InitClipUrlWatcherLifeCycle":
                return new ClipShareInitTask(name);
            case "InitClearSpeedFlag":
                return new SpeedPrefsClearTask(name);
            case "InitNonSafeModeProcesses":
                return new SafeModeProcessKillTask(name);
            default:
                // Returning null rather than throwing lets stage lists name jobs this build has no
                // task for; LauncherConfig then caches nothing for them and treats each as
                // blocking.
                return null;
        }
    }
}
