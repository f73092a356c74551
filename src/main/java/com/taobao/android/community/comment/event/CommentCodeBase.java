/*
 * Takes one base id from resolveTypeId at class initialization and derives two consecutive event
 * codes from it, base+1 and base+2.
 */
package com.taobao.android.community.comment.event;

import app.support.EventTypeBase;

public class CommentCodeBase extends EventTypeBase {

    private static int baseCode = resolveTypeId();

    public static int firstEventType = baseCode + 1;

    public static int secondEventType = baseCode + 2;
}
