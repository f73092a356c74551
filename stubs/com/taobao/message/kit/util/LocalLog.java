// Stand-in for the message SDK's local (on-device) log: the same lines as MessageLog, to the Android log.
package com.taobao.message.kit.util;

public class LocalLog extends MessageLog {
}
