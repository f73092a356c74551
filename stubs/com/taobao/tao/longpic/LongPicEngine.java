// Stand-in for the share SDK's long-picture engine (com.taobao.tao.longpic.LongPicEngine): no long-picture rendering here.
package com.taobao.tao.longpic;

import app.support.ILongPicEngine;

public class LongPicEngine implements ILongPicEngine {
}
