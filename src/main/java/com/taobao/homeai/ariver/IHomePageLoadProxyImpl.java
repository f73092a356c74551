/*
 * Adjusts page attachment. After the inherited attach, widgets that are not of type b have their
 * menu action retrieved, called with AUTHORIZE_SETTING and then removed.
 */
package com.taobao.homeai.ariver;

import com.alibaba.triver.kit.api.a_2;
import com.alibaba.triver.kit.api.widget.action.IMenuAction;
import com.alibaba.triver.kit.impl.PageLoadProxyImpl;

import app.support.PageWidget;
import app.support.WidgetAction;

public class IHomePageLoadProxyImpl extends PageLoadProxyImpl {

    @Override
    public PageWidget attachPage(PageWidget pageWidget, a_2 pageContext) {
        // The widget returned by the superclass replaces the argument, so the type check and the
        // menu change apply to that returned object.
        pageWidget = super.attachPage(pageWidget, pageContext);
        if (!(pageWidget instanceof com.alibaba.triver.kit.widget.b)) {
            // adjust the menu action for the authorize-setting entry
            IMenuAction menuAction = pageWidget.getAction(IMenuAction.class);
            menuAction.b(IMenuAction.MENU_TYPE.AUTHORIZE_SETTING);
            pageWidget.removeAction((WidgetAction) menuAction);
        }
        return pageWidget;
    }
}
