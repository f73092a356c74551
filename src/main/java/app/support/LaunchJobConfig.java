/*
 * Implements LaunchStages over String job names: each overriding method receives a job
 * configuration and feeds job-name strings into it. Every method first reads $ipChange. If it
 * holds an IpChange, the call goes to ipc$dispatch with that method's signature string, this and
 * config, and nothing else runs. Otherwise the method logs a tag under xl_launch and, in all but a
 * and x, passes names to config in four ways: through a with one or two names, through b or c with
 * one name, or through d with one name followed by a with a name and a String array. The same
 * names recur across methods, such as InitWindvane, InitLoginParam and InitSafeMode, so renaming a
 * job means editing every method that lists it.
 */
package app.support;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * Declares the launch job dependencies for each launch stage.
 */
public final class LaunchJobConfig implements com.taobao.android.launcher.config.LaunchStages<String> {

    /**
     * Static and volatile, so a single assignment diverts later calls of every method on every
     * instance, from any thread.
     */
    public transient static volatile IpChange $ipChange;

    /**
     * Logs genChannelAttach and gives config the most entries of any method in this class: twenty
     * pairs, four single names through c, two d groups and InitSafeMode at the end.
     */
    @Override
    public void u(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genChannelAttach");

            // InitMotuCrash is paired with InitBasicParam here, while d lists it on its own
            // through c.
            config.a("InitBasicParam", "InitMotuCrash");

            // UT
            config.d("InitBasicParam").a("InitUt", new String[]{"InitTaoLog"});

            // Together these two pairs form the chain InitSecurityManager, InitLogin,
            // InitBasicParam; v repeats both pairs.
            config.a("InitSecurityManager","InitLogin");
            config.a("InitLogin","InitBasicParam");

            // These four names go through c alone; InitCookieManager and InitNetworkStrategy also
            // appear below as the first name of several pairs.
            config.c("InitEnv");
            config.c("InitAtlasServiceFinder");
            config.c("InitCookieManager");
            config.c("InitNetworkStrategy");

            // network
            config.d("InitBasicParam").a("InitNetwork", new String[]{"InitAccsInAppConnection", "InitMtop", "InitAUS"});
            // This exact pair recurs unchanged in d and v, so any rename must be made in all
            // three.
            config.a("InitOrangeConfig", "InitOrangeAfterLogin");
            // Four pairs in a row end in InitMtop. The trio InitCookieManager, InitNetwork,
            // InitNetworkStrategy is then repeated for InitOrangeConfig and for
            // InitAccsInAppConnection.
            config.a("InitCookieManager", "InitMtop");
            config.a("InitNetwork", "InitMtop");
            config.a("InitNetworkStrategy", "InitMtop");
            config.a("InitXState", "InitMtop");

            config.a("InitCookieManager", "InitOrangeConfig");
            config.a("InitNetwork", "InitOrangeConfig");
            config.a("InitNetworkStrategy", "InitOrangeConfig");
            // InitOrangeConfig is second in the three pairs above and first in this one, with
            // InitLiquidUE.
            config.a("InitOrangeConfig", "InitLiquidUE");

            // InitAccsInAppConnection also appears in the array given under d("InitBasicParam")
            // above.
            config.a("InitCookieManager", "InitAccsInAppConnection");
            config.a("InitNetwork", "InitAccsInAppConnection");
            config.a("InitNetworkStrategy", "InitAccsInAppConnection");


            // InitTaoLog is second for InitUt and InitAUS and first for InitTaoLogForAccs, which
            // InitAccsInAppConnection also pairs with.
            config.a("InitUt", "InitTaoLog");
            config.a("InitAUS", "InitTaoLog");
            config.a("InitTaoLog", "InitTaoLogForAccs");
            config.a("InitAccsInAppConnection", "InitTaoLogForAccs");


            // InitDeviceID is paired with InitAVFS here; i lists InitDeviceID and b lists
            // InitAVFS, both through c.
            config.a("InitAVFS","InitDeviceID");

            // Single-name call to a; v ends the same way, and t pairs InitSafeMode with
            // InitClearSpeedFlag.
            config.a("InitSafeMode");
            return;
        }
        ipChange.ipc$dispatch("u.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }


    /**
     * Logs genMainAttach and leaves config untouched; x is the only other method with no calls on
     * config.
     */
    @Override
    public void a(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genMainAttach");
            return;
        }
        ipChange.ipc$dispatch("a.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genMainAttachDebug and lists InitEnv, which u also lists, and InitBundleDebugSetting,
     * both through c.
     */
    @Override
    public void e(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genMainAttachDebug");

            config.c("InitEnv");
            config.c("InitBundleDebugSetting");
            return;
        }
        ipChange.ipc$dispatch("e.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genMainLaunch. Apart from the InitBasicParam–InitUt pair and InitLaunchTrace through
     * single-name a, every name here goes through c.
     */
    @Override
    public void b(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genMainLaunch");

            // u reaches InitUt through d("InitBasicParam") and an array, while this method names
            // the same two jobs as a direct pair.
            config.a("InitBasicParam","InitUt");


            config.c("InitNetworkStrategy");
            config.c("InitTNet");
            config.c("InitStatistics");

            config.c("InitAVFS");
            config.c("InitSGJpgProcess");

            config.c("InitSecurityManager");
            config.c("InitUCSoInjectB");

            config.a("InitLaunchTrace");
            return;
        }
        ipChange.ipc$dispatch("b.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genMainAttachHead. Nine names go through c first, then pairs lead from InitNetwork and
     * InitCookieManager through InitXState and InitMtop to InitLiquidUE, InitPhenix and
     * InitPreloadIHomeHomeActivity, with InitWindvane last.
     */
    @Override
    public void c(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genMainAttachHead");

            config.c("InitIHomeLogin");
            config.c("InitNetwork");
            config.c("InitCookieManager");
            config.c("InitAUS");
            config.c("InitHomeLauncher");
            config.c("InitGrowth");

            config.c("InitIHomePhenix");
            config.c("InitIHomeQATest");
            config.c("InitIHomeCmyKit");

            config.a("InitIHomeLogin", "InitLoginParam");
            // InitNetwork and InitCookieManager, just passed through c, are first names here, both
            // paired with InitXState.
            config.a("InitNetwork", "InitXState");
            config.a("InitCookieManager", "InitXState");
            config.a("InitXState", "InitMtop");
            config.a("InitMtop", "InitLiquidUE");
            config.a("InitMtop", "InitPhenix");
            // InitPreloadIHomeHomeActivity is second in two pairs, with InitMtop and with
            // InitIHomeLiquid.
            config.a("InitMtop", "InitPreloadIHomeHomeActivity");
            config.a("InitIHomeLiquid", "InitPreloadIHomeHomeActivity");
            config.c("InitWindvane");
            return;
        }
        ipChange.ipc$dispatch("c.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genMainAttachTail. Its first four pairs plus the one after them form the chain
     * InitToastHook, InitProcessInfos, InitAtlasServiceFinder, InitModularFramework,
     * InitLifeCycle, InitMtopLifeCycle, each name second of one pair and first of the next.
     */
    @Override
    public void d(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genMainAttachTail");

            config.c("InitMotuCrash");
            config.c("InitTaoLog");

            config.a("InitToastHook","InitProcessInfos");
            config.a("InitProcessInfos","InitAtlasServiceFinder");
            config.a("InitAtlasServiceFinder","InitModularFramework");
            config.a("InitModularFramework","InitLifeCycle");

            config.a("InitLifeCycle","InitMtopLifeCycle");
            // InitMtopLifeCycle is both the second name of the pair above and passed on its own
            // through c here.
            config.c("InitMtopLifeCycle");

            config.c("InitDeviceScore");
            config.c("InitOnlineMonitor");
            config.c("InitAPM");

            config.a("InitOrangeConfig","InitOrangeAfterLogin");
            return;
        }
        ipChange.ipc$dispatch("d.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genMainBackground and passes one pair, InitAccsOnBackground with
     * InitTimeStampManagerStop; p lists InitTimeStampManagerStart through c.
     */
    @Override
    public void h(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genMainBackground");

            config.a("InitAccsOnBackground", "InitTimeStampManagerStop");
            return;
        }
        ipChange.ipc$dispatch("h.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genMainBootFinished. Five names go through c and InitStatisticsDump through b, one of
     * three b calls in this class; the others are InitStatisticsSubmit in n and InitUpdate in t.
     */
    @Override
    public void i(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genMainBootFinished");

            config.c("InitAccsInAppConnection");
            config.c("InitAUS");
            config.c("InitDeviceID");
            config.c("InitPreloadIdle");
            config.c("InitAtlasClean");
            config.b("InitStatisticsDump");
            return;
        }
        ipChange.ipc$dispatch("i.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genMainColdLogin and passes one pair, InitAPass with BroadcastWangXin, the only job
     * name here without the Init prefix.
     */
    @Override
    public void j(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genMainColdLogin");

            config.a("InitAPass","BroadcastWangXin");
            return;
        }
        ipChange.ipc$dispatch("j.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genMainCreate; three names go through c and one pair links InitPhenixScheduler with
     * InitPhenixBuild.
     */
    @Override
    public void f(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genMainCreate");

            config.c("InitAPMRest");
            config.c("InitPhenixHeif");
            config.c("InitPhenixApng");
            config.a("InitPhenixScheduler", "InitPhenixBuild");
            return;
        }
        ipChange.ipc$dispatch("f.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genMainFirstActivity. InitNav is second in a pair with InitABTest, then the argument of
     * d, whose a receives InitConfigCenterLifecycle and three more names.
     */
    @Override
    public void g(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genMainFirstActivity");

            config.a("InitABTest", "InitNav");

            config.d("InitNav").a("InitConfigCenterLifecycle",
                    new String[]{"InitShortUrlParserManager", "InitTriverNav", "InitPreloadNav"});

            // InitPreloadNav and InitTriverNav, both in the array above, are also paired with each
            // other; w uses the same two names under d("InitNav") and d("InitPreloadNav").
            config.a("InitPreloadNav", "InitTriverNav");
            config.c("InitTBPoplayer");
            config.c("InitUCSoInject");
            config.c("InitWeexSucks");
            config.c("InitWeexNoSucks");
            return;
        }
        ipChange.ipc$dispatch("g.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genMainForeground; InitAccsOnForeground goes through c and InitComponentState through
     * single-name a.
     */
    @Override
    public void k(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genMainForeground");

            config.c("InitAccsOnForeground");
            config.a("InitComponentState");
            return;
        }
        ipChange.ipc$dispatch("k.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * l, m, n and o log the tags genMainIdle10s, 15s, 30s and 5s, and each hands config one or two
     * entries; this one lists only InitUCPlayer through c.
     */
    @Override
    public void l(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genMainIdle10s");

            config.c("InitUCPlayer");
            return;
        }
        ipChange.ipc$dispatch("l.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genMainIdle15s and lists only InitDAIFirstInstall through c.
     */
    @Override
    public void m(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genMainIdle15s");

            config.c("InitDAIFirstInstall");
            return;
        }
        ipChange.ipc$dispatch("m.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genMainIdle30s, pairs the two ZCache FirstInstall names and passes InitStatisticsSubmit
     * through b.
     */
    @Override
    public void n(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genMainIdle30s");

            config.a("InitZCacheDatalabFirstInstall", "InitZCacheFirstInstall");
            config.b("InitStatisticsSubmit");
            return;
        }
        ipChange.ipc$dispatch("n.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genMainIdle5s. InitDAGPointsReport goes through c, and the ZCache ColdStartup pair
     * mirrors the FirstInstall pair in n.
     */
    @Override
    public void o(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genMainIdle5s");

            config.c("InitDAGPointsReport");
            config.a("InitZCacheDatalabColdStartup", "InitZCacheColdStartup");
            return;
        }
        ipChange.ipc$dispatch("o.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genMainIdle; twenty-two names go through c, plus one pair, InitIHomeWeexComponent with
     * InitWeexIdle.
     */
    @Override
    public void p(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genMainIdle");

            config.c("InitClipUrlWatcherLifeCycle");

            // InitIHomeWeexComponent is listed through c and is also the first name of the pair on
            // the next line.
            config.c("InitIHomeWeexComponent");
            config.a("InitIHomeWeexComponent", "InitWeexIdle");
            config.c("InitIHomeHomeIdle");
            config.c("InitDWBase");
            config.c("InitTimeStampManagerStart");
            config.c("InitLaunchdogAlarm");
            config.c("InitRestOrandleIdle");

            // InitLoginParam is also the d argument in q and r and second to InitIHomeLogin in c.
            config.c("InitLoginParam");
            config.c("InitManufacturer");
            config.c("InitPush");

            config.c("InitAPMSecondary");
            config.c("InitAbtestAdapter");
            config.c("InitPrefetchX");
            config.c("InitWindvaneSecondary");
            config.c("InitWindvaneServiceWorker");
            config.c("InitFeedbackJsBridge");

            config.c("InitAliPrivacy");
            config.c("InitOrangeIdle");

            config.c("InitColdLogin");
            config.c("InitDownloader");
            // t passes InitUpdate through b rather than c.
            config.c("InitUpdate");
            config.c("InitTriver");
            return;
        }
        ipChange.ipc$dispatch("p.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genMainLogin. d("InitLoginParam") is followed by a with InitOrangeAfterLogin and a
     * two-name array.
     */
    @Override
    public void q(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genMainLogin");

            config.d("InitLoginParam").a("InitOrangeAfterLogin", new String[]{"InitAccsAfterLogin", "InitIHomeMessage"});
            return;
        }
        ipChange.ipc$dispatch("q.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genMainLogout; same shape as q, with the logout names and a one-name array.
     */
    @Override
    public void r(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genMainLogout");

            config.d("InitLoginParam").a("InitOrangeAfterLogout", new String[]{"InitAccsAfterLogout"});
            return;
        }
        ipChange.ipc$dispatch("r.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genMainSchemaWaked and lists InitWeex and InitWindvane through c; c and w also list
     * InitWindvane the same way.
     */
    @Override
    public void s(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genMainSchemaWaked");

            config.c("InitWeex");
            config.c("InitWindvane");
            return;
        }
        ipChange.ipc$dispatch("s.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genSafeModeAttach. Two pairs chain InitSafeMode, InitClearSpeedFlag and
     * InitNonSafeModeProcesses, and InitUpdate goes through b.
     */
    @Override
    public void t(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genSafeModeAttach");

            config.a("InitSafeMode", "InitClearSpeedFlag");
            config.a("InitClearSpeedFlag", "InitNonSafeModeProcesses");
            config.b("InitUpdate");
            return;
        }
        ipChange.ipc$dispatch("t.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genUCAttach and passes one pair, InitBasicParam with InitWindvane.
     */
    @Override
    public void y(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genUCAttach");

            config.a("InitBasicParam", "InitWindvane");
            return;
        }
        ipChange.ipc$dispatch("y.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genWindmillAttach and repeats much of u, including the InitLogin pairs and the InitUt
     * group, but adds InitToastHook and an InitAPM group. It pairs the network trio with
     * InitOrangeConfig and InitXState, and only InitXState with InitMtop.
     */
    @Override
    public void v(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genWindmillAttach");

            // InitLogin is second to InitToastHook and InitSecurityManager, and first to
            // InitAtlasServiceFinder and InitBasicParam.
            config.a("InitToastHook", "InitLogin");
            config.a("InitLogin", "InitAtlasServiceFinder");
            config.a("InitSecurityManager", "InitLogin");
            config.a("InitLogin", "InitBasicParam");

            // APM
            config.d("InitBasicParam").a("InitAPM", new String[]{"InitMotuCrash"});

            // UT
            config.d("InitBasicParam").a("InitUt", new String[]{"InitTaoLog"});
            // InitIHomeLogin, listed through c in c, is second to InitUt here.
            config.a("InitUt", "InitIHomeLogin");

            config.c("InitCookieManager");
            config.c("InitNetworkStrategy");
            config.c("InitDeviceScore");

            // network
            config.a("InitBasicParam", "InitNetwork");
            config.a("InitNetwork", "InitOrangeConfig");
            config.a("InitCookieManager", "InitOrangeConfig");
            config.a("InitNetworkStrategy", "InitOrangeConfig");
            config.a("InitNetwork", "InitXState");
            config.a("InitCookieManager", "InitXState");
            config.a("InitNetworkStrategy", "InitXState");
            config.a("InitXState", "InitMtop");
            config.a("InitOrangeConfig", "InitOrangeAfterLogin");

            // Ends like u, with InitSafeMode passed alone to a.
            config.a("InitSafeMode");
            return;
        }
        ipChange.ipc$dispatch("v.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genWindmillCreate. InitWindvane is listed through c and sits between InitUCSoInject and
     * both InitWindvaneSecondary and InitPreloadIdle.
     */
    @Override
    public void w(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genWindmillCreate");

            config.c("InitWindvane");
            config.a("InitUCSoInject", "InitWindvane");
            config.a("InitWindvane", "InitWindvaneSecondary");
            config.a("InitWindvane", "InitPreloadIdle");
            config.c("InitTriver");

            // Two d groups both give InitTriverNav to a: under InitNav with InitPreloadNav, and
            // under InitPreloadNav with InitPreloadIdle.
            config.d("InitNav").a("InitTriverNav", new String[]{"InitPreloadNav"});
            config.d("InitPreloadNav").a("InitTriverNav", new String[]{"InitPreloadIdle"});
            return;
        }
        ipChange.ipc$dispatch("w.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }

    /**
     * Logs genWindmillFirstActivity and leaves config untouched.
     */
    @Override
    public void x(com.taobao.android.job.core.j<String> config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Logger3.info("xl_launch","genWindmillFirstActivity");
            return;
        }
        ipChange.ipc$dispatch("x.(Lcom/taobao/android/job/core/j;)V", new Object[]{this, config});
    }
}
