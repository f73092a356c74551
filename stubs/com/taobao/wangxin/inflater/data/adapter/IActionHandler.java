// Stand-in for the IM flex card renderer (wangxin inflater), a renderer this build has not: told of a tap on a card, with the card's actions.
package com.taobao.wangxin.inflater.data.adapter;

import android.content.Context;
import android.view.View;

import com.taobao.wangxin.inflater.data.bean.Template;

import java.util.List;

public interface IActionHandler {
    void callActions(View view, Context context, Template template, List<String> actionList);
}
