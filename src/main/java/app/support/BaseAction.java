package app.support;

import android.content.Context;
import android.view.View;

import com.alibaba.triver.kit.api.PageContext2;

/**
 * Base of the mini-app title bar actions (kit/widget/action): keeps the page context and the
 * theme, and builds the view through createView unless an action overrides getView.
 */
public abstract class BaseAction implements NavAction {
    protected PageContext2 mPageContext;
    protected String mTheme;

    public View createView(Context context) {
        return null;
    }

    public View getView(Context context) {
        return createView(context);
    }

    public void setPageContext(PageContext2 pageContext) {
        mPageContext = pageContext;
    }

    /** The page this action shows in; bindPage and setFrame are the same as setPageContext. */
    public void bindPage(PageContext2 pageContext) {
        setPageContext(pageContext);
    }

    public void setFrame(PageContext2 pageContext) {
        setPageContext(pageContext);
    }

    public void setTheme(String theme) {
        mTheme = theme;
    }

    /** The title bar theme names the colour of its content: "dark" is dark content on a light bar. */
    protected boolean isDarkTheme(String theme) {
        return "dark".equals(theme);
    }

    protected boolean isDarkContent(String theme) {
        return isDarkTheme(theme);
    }
}
