// Stand-in for the ZCache native core: a log line's level.
package com.taobao.zcache.core;

public enum LogLevel {
    Verbose, Debug, Info, Warn, Error
}
