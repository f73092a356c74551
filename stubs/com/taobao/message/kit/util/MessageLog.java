// Stand-in for the message SDK's log helper: writes to Android's log (format logs as one line of their fields).
package com.taobao.message.kit.util;

import android.util.Log;

public class MessageLog {
    public static void e(String tag, Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            sb.append(arg);
        }
        Log.e(tag, sb.toString());
    }

    public static boolean isDebug() {
        return Env.isDebug();
    }

    public static void d(String tag, Object... args) {
        StringBuilder sb = new StringBuilder();
        for (Object arg : args) {
            sb.append(arg);
        }
        Log.d(tag, sb.toString());
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void v(String tag, String message) {
        Log.v(tag, message);
    }

    public static void ftl(FormatLog log) {
        Log.i("MessageLog", log.text);
    }

    public static class FormatLog {
        private final String text;

        private FormatLog(String text) {
            this.text = text;
        }

        public static class Builder {
            private final StringBuilder sb = new StringBuilder();

            public Builder type(int type) {
                sb.append("type=").append(type).append(' ');
                return this;
            }

            public Builder module(int module) {
                sb.append("module=").append(module).append(' ');
                return this;
            }

            public Builder point(int point) {
                sb.append("point=").append(point).append(' ');
                return this;
            }

            /** Key and value pairs. */
            public Builder ext(String... pairs) {
                for (int i = 0; i + 1 < pairs.length; i += 2) {
                    sb.append(pairs[i]).append('=').append(pairs[i + 1]).append(' ');
                }
                return this;
            }

            public FormatLog build() {
                return new FormatLog(sb.toString().trim());
            }
        }
    }
}
