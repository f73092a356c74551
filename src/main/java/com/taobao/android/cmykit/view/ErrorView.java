/*
 * Inflates the left_error_view layout into itself and offers two alternative panels: a default one
 * made of an image, a message and a button, and a custom container that a caller can fill with any
 * view. The constructor looks up every child by id once, so all setters, show and hide methods and
 * the panel switches act on those cached references. If an id is missing from the layout, the
 * matching field stays null.
 */
package com.taobao.android.cmykit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.taobao.android.cmykit.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class ErrorView extends LinearLayout{

    private LinearLayout normalView;//原有的错误视图
    private LinearLayout customView;//自定义的错误提示view

    private TUrlImageView errorImg;
    private TextView errorTv;
    private Button errorBtn;

    private LottieAnimationView lottieView;//lottie动画

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated children directly to this LinearLayout,
        // so the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.left_error_view,this);

        normalView=findViewById(R.id.error_content_layout);
        customView=findViewById(R.id.error_custom_view_layout);

        errorImg=findViewById(R.id.error_img);
        errorTv=findViewById(R.id.error_tv);
        errorBtn=findViewById(R.id.error_btn);

        // The Lottie view is only handed out through getAniView; starting or stopping it is up to
        // the caller.
        lottieView=(LottieAnimationView) findViewById(R.id.left_error_lottie);
    }

    public void setErrorImg(int id){
        errorImg.setImageResource(id);
    }

    public void setErrorImgUrl(String url){
        errorImg.setImageUrl(url);
    }

    public void setErrorTv(String text){
        errorTv.setText(text);
    }

    public void setErrorBtnBg(int id){
        errorBtn.setBackgroundResource(id);
    }

    public void setErrorBtnTv(String text){
        errorBtn.setText(text);
    }

    /**
     * 设置按钮点击事件
     */
    public void setErrorBtnClickListener(View.OnClickListener onClickListener){
        errorBtn.setOnClickListener(onClickListener);
    }

    public void hideErrorImg(){
        errorImg.setVisibility(GONE);
    }

    public void hideErrorTv(){
        errorTv.setVisibility(GONE);
    }

    public void hideErrorBtn(){
        errorBtn.setVisibility(GONE);
    }

    public void showErrorImg(){
        errorImg.setVisibility(VISIBLE);
    }

    public void showErrorTv(){
        errorTv.setVisibility(VISIBLE);
    }

    public void showErrorBtn(){
        errorBtn.setVisibility(VISIBLE);
    }

    /**
     * 获取lottie对象
     */
    public LottieAnimationView getAniView() {
        return lottieView;
    }

    /**
     * 显示默认的错误界面
     */
    public void showNormalErrorView(){
        // Both panels are set in each switch, so exactly one of them is visible after either call.
        normalView.setVisibility(VISIBLE);
        customView.setVisibility(GONE);
    }

    /**
     * 显示自定义的错误界面
     */
    public void showCustomErrorView(){
        normalView.setVisibility(GONE);
        customView.setVisibility(VISIBLE);
    }

    /**
     * Clears the container first, so each call replaces the previous custom view instead of adding
     * to it. It does not change visibility, so showCustomErrorView is still needed to display the
     * result.
     */
    public void addCustomErrorView(View view, LinearLayout.LayoutParams layoutParams){
        customView.removeAllViews();
        customView.addView(view,layoutParams);
    }
}
