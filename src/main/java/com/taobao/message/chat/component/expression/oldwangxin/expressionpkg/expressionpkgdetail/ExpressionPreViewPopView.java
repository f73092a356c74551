/*
 * Shows a preview popup with a pointer above an anchor view. Each show measures the anchor on
 * screen, centres the popup above it and clamps it horizontally inside the screen padding. It
 * passes the clamp shift to the bubble background so the pointer still aims at the anchor. One
 * PopupWindow is created lazily and reused. Showing again over an unchanged anchor only swaps the
 * content, and lastUrl/lastPath skip requests for content already shown.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpressionPreViewPopView;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.io.File;

import app.support.ImageEventListener;
import app.support.ImageFailEvent;
import app.support.ImageSuccessEvent;

public class ExpressionPreViewPopView implements IXExpressionPreViewPopView {
    /**
     * Created by the first show that passes the early checks, then reused.
     */
    private PopupWindow popupWindow;
    /**
     * The anchor's global visible rect from the current and the previous show, compared to detect
     * a change of anchor.
     */
    private Rect rect = new Rect();
    private Rect oldRect = new Rect();
    /**
     * The popup size in pixels, used both for the window and for positioning.
     */
    private int w = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.px230);
    private int h = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.px194);
    private int expression_popup_padding = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.px18);
    @Override
    public void show(String strId, String path,View parent) {
        // The first argument is stored as the url of the ShowParam.
        show(new ShowParam(strId,path),parent);
    }

    private void show(ShowParam param, View parent){
        // Returns without showing if there is neither url nor path, or if the anchor is missing or
        // not shown.
        if((param.url == null && param.path == null) || parent == null || !parent.isShown()){
            return;
        }
        if(popupWindow == null){
            initPopWindow();
        }

        oldRect.set(rect);
        parent.getGlobalVisibleRect(rect);
        // The popup is centred horizontally above the anchor and sits directly on top of it. For
        // example, with w=230 and an anchor spanning x 0..80, x = (80-230)/2 = -75.
        int x = rect.left + (rect.width() - w)/2;
        int y = rect.top - h;

        int maxX = DisplayUtil.getScreenWidth()-expression_popup_padding-w;
        int relativeX = 0;
        // Continuing the example with padding 18: relativeX = -93 and x becomes 18, so the
        // bubble's pointer moves 93 px left of centre, back over the anchor.
        if(x<expression_popup_padding){
            relativeX = x-expression_popup_padding;
            x = expression_popup_padding;
        } else if(x>maxX){
            relativeX = x - maxX;
            x = maxX;
        }

        // Over the same anchor, the same url or path is a no-op and new content is refreshed in
        // place. A moved anchor dismisses the popup and shows it again below.
        if(popupWindow.isShowing()){
            if(rect.equals(oldRect)){
                if((param.url != null && param.url.equals(lastUrl)) || (param.path != null && param.path.equals(lastPath))){
                    return;
                }
                refreshView(popupWindow.getContentView(), param,relativeX);
                return;
            }else{
                popupWindow.dismiss();
            }
        }

        // This check runs after a possible dismiss and before lastUrl/lastPath are recorded, so
        // nothing is shown.
        if(param.url != null && param.url.startsWith("res://")){//暂不处理本地
            return;
        }

        lastUrl = param.url;
        lastPath = param.path;

        refreshView(popupWindow.getContentView(), param,relativeX);
        popupWindow.showAtLocation(parent,Gravity.LEFT|Gravity.TOP,x,y);
    }

    @Override
    public void dismiss() {
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    @Override
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    private void initPopWindow(){
        popupWindow = new PopupWindow(initView(), w, h);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets taps outside the window
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ExpressionPreViewPopView.this.onDismiss();
            }
        });
    }

    /**
     * Empty hook that runs on every dismissal. Subclasses can override it.
     */
    protected void onDismiss(){

    }

    private void refreshView(View showView, ShowParam param,int x) {
        final ViewHolder viewHolder = new ViewHolder(showView);

        ((ExpressionPopViewFrameLayout)showView.findViewById(R.id.frame_background)).setRelativeLeft(x);

        viewHolder.progressBar.setIndeterminate(false);
        // The progress bar stays visible until a load succeeds, fails or cannot start.
        viewHolder.progressBar.setVisibility(View.VISIBLE);

        // An empty or network path falls back to loading param.url. The listeners post the
        // dismissal onto the image view's thread.
        if (TextUtils.isEmpty(param.path) || URLUtil.isNetworkUrl(param.path)) {
            viewHolder.gifImageView.succListener(new ImageEventListener<ImageSuccessEvent>() {
                @Override
                public boolean onHappen(ImageSuccessEvent event) {
                    viewHolder.gifImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            dimissProgressBar(viewHolder);
                        }
                    });
                    return false;
                }
            });

            viewHolder.gifImageView.failListener(new ImageEventListener<ImageFailEvent>() {
                @Override
                public boolean onHappen(ImageFailEvent event) {
                    viewHolder.gifImageView.post(new Runnable() {
                        @Override
                        public void run() {
                            dimissProgressBar(viewHolder);
                        }
                    });
                    return false;
                }
            });

            // When UiUtils reports that the url was not set, no load event will follow, so the
            // progress bar is hidden here.
            if (!UiUtils.setImageUrl(viewHolder.gifImageView, param.url)) {
                viewHolder.gifImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        dimissProgressBar(viewHolder);
                    }
                });
            }

        } else {
            File bigImage = new File(param.path);
            // When the local file is missing, nothing is loaded and the progress bar remains
            // visible.
            if (bigImage.exists()) {
                viewHolder.gifImageView.setImageUrl(param.path);
                dimissProgressBar(viewHolder);
            }
        }
    }

   private void dimissProgressBar(ViewHolder viewHolder){
       // Making the bar indeterminate is reversed at the start of the next refreshView.
       viewHolder.progressBar.setIndeterminate(true);
       viewHolder.progressBar.setVisibility( View.GONE);
   }

    private View initView() {
        return LayoutInflater.from(Env.getApplication()).inflate(R.layout.wx_include_layout_show_expression,null);
    }
    /**
     * The content of the last fresh show, used to skip repeated requests over an unchanged anchor.
     */
    private String lastUrl;
    private String lastPath;
    public static class ShowParam{
        String url;
        String path;
        int resId;
        public ShowParam(String url,String path){
            this.url = url;
            this.path = path;
        }
        /**
         * Only url and path are read by show, so a ShowParam built from a resId alone has both
         * null and returns early.
         */
        public ShowParam(int resId){
            this.resId = resId;
        }
    }

    /**
     * A new holder is built on every refresh. It is not stored on the view.
     */
    public static class ViewHolder{
        ProgressBar progressBar;
        TUrlImageView gifImageView;
        public ViewHolder(View parent){
            progressBar = (ProgressBar) parent.findViewById(R.id.progress_bar);
            gifImageView = (TUrlImageView) parent.findViewById(R.id.ic_expression_show_gif);
        }
    }
}
