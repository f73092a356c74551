package com.taobao.homeai.view.dinamic;

import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;

/**
 * Node of the questionnaire card; the card's template lays out and binds its questions.
 */
public class QuestionnaireNode extends DXWidgetNode {
    public static final long DXQUESTIONNAIRE_QUESTIONNAIRE = 8483668384908625418L;

    @Override
    public DXWidgetNode build(Object param) {
        return new QuestionnaireNode();
    }

    public static class Builder implements x {
        @Override
        public DXWidgetNode build(Object param) {
            return new QuestionnaireNode();
        }
    }
}
