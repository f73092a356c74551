// Stand-in for the crash reporter's CrashReportBase: the base of the reports the crash reporter hands to its adapter.
package com.alibaba.motu.crashreportadapter.module;

public abstract class CrashReportBase {
}
