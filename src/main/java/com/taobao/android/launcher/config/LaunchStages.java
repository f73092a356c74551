package com.taobao.android.launcher.config;

import com.taobao.android.job.core.j;

/**
 * The jobs of each launch stage. Each method adds the jobs of one stage; LauncherConfig calls them
 * under the stage names (genMainAttachHead is c, and so on).
 */
public interface LaunchStages<T> {

    /** genMainAttach */
    void a(j<T> config);

    /** genMainLaunch */
    void b(j<T> config);

    /** genMainAttachHead */
    void c(j<T> config);

    /** genMainAttachTail */
    void d(j<T> config);

    /** genMainAttachDebug */
    void e(j<T> config);

    /** genMainCreate */
    void f(j<T> config);

    /** genMainFirstActivity */
    void g(j<T> config);

    /** genMainBackground */
    void h(j<T> config);

    /** genMainBootFinished */
    void i(j<T> config);

    /** genMainColdLogin */
    void j(j<T> config);

    /** genMainForeground */
    void k(j<T> config);

    /** genMainIdle10s */
    void l(j<T> config);

    /** genMainIdle15s */
    void m(j<T> config);

    /** genMainIdle30s */
    void n(j<T> config);

    /** genMainIdle5s */
    void o(j<T> config);

    /** genMainIdle */
    void p(j<T> config);

    /** genMainLogin */
    void q(j<T> config);

    /** genMainLogout */
    void r(j<T> config);

    /** genMainSchemaWaked */
    void s(j<T> config);

    /** genSafeModeAttach */
    void t(j<T> config);

    /** genChannelAttach */
    void u(j<T> config);

    /** genWindmillAttach */
    void v(j<T> config);

    /** genWindmillCreate */
    void w(j<T> config);

    /** genWindmillFirstActivity */
    void x(j<T> config);

    /** genUCAttach */
    void y(j<T> config);
}
