/*
 * Inflates the answer layout into this vertical LinearLayout and wires up its submit button.
 * initData chooses between showing the question as an image or as text, and subclasses load the
 * image through loadImageDrawable. Submitting goes through the Seckill singleton: refreshStock
 * first, then createOrder only when that reports CREATE_ORDER, both reporting to the handler from
 * setSeckillMessageHandler, which must be set before the user submits.
 */
package com.taobao.sdk.seckill;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.sdk.seckill.bean.SeckillQstBean;

/**
 * The flash sale's question: its image (or text), an answer field and the submit button. Submitting checks the
 * stock with the answer and, when the stock is there, creates the order; every result code goes to the handler.
 */
public abstract class DetailSecKillAnswerView extends LinearLayout {
    private SeckillMessageHandler mHandler;
    private final ImageView mQuestionImage;
    private final TextView mQuestionText;
    private final EditText mAnswer;

    public DetailSecKillAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        inflate(context, R.layout.seckill_answer_view, this);
        mQuestionImage = (ImageView) findViewById(R.id.seckill_question_image);
        mQuestionText = (TextView) findViewById(R.id.seckill_question_text);
        mAnswer = (EditText) findViewById(R.id.seckill_answer);
        ((Button) findViewById(R.id.seckill_submit)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is trimmed, so input of only spaces counts as empty.
                submit(mAnswer.getText().toString().trim());
            }
        });
    }

    public void setSeckillMessageHandler(SeckillMessageHandler handler) {
        mHandler = handler;
    }

    public void initData(SeckillQstBean question) {
        String qst = question.getQst();
        if (qst != null && (qst.startsWith("http://") || qst.startsWith("https://"))) {
            loadImageDrawable(qst, mQuestionImage);
            mQuestionText.setVisibility(GONE);
        } else {
            mQuestionText.setText(qst);
            mQuestionImage.setVisibility(GONE);
        }
    }

    public abstract void loadImageDrawable(String url, ImageView imageView);

    private void submit(final String answer) {
        // An empty answer does nothing and sends no code to the handler.
        if (TextUtils.isEmpty(answer)) {
            return;
        }
        Seckill.getInstance().refreshStock(answer, new SeckillMessageHandler() {
            @Override
            public void handleMessage(int code) {
                // createOrder starts before the handler hears CREATE_ORDER, and its own codes go
                // straight to mHandler.
                if (code == Seckill.CREATE_ORDER) {
                    Seckill.getInstance().createOrder(answer, mHandler);
                }
                // Every stock result code, CREATE_ORDER included, is forwarded.
                mHandler.handleMessage(code);
            }
        });
    }
}
