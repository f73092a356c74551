/*
 * Holder that accepts every view model, so only the base class's hidden rule and bind state decide
 * what is shown.
 */
package app.support;

import android.content.Context;

/**
 * 用于正常加载dinamic组件的holder
 */
public class DefaultDinamicHolder extends DinamicComponentHolder<DinamicViewModel>{

    public DefaultDinamicHolder(Context context) {
        super(context);
    }

    @Override
    boolean isDataValid(DinamicViewModel vm) {
        return true;
    }
}
