/*
 * On click, the clicked card is replaced by new cells. The item JSON from targetView[1] is placed
 * into the first card of the asset content_feeds.json, parsed through the container, and that
 * card's children become the new cells. The clicked view then shrinks to 80% and fades out over
 * 300 ms. When the animation ends or is cancelled, the cell is refreshed, the new cells are
 * inserted at the index recorded at click time, and 100 ms later every cell's needScaleAnim flag
 * is cleared. Exposure for targetView[2] is sent right after the animation starts.
 */
package app.support;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.homeai.utils.AssetReader;
import com.taobao.tao.Globals;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.List;

/**
 * 增加放大缩小动画 然后插卡片
 */
public class ScaleAnimEvent implements ClickListenerHolder.CellEventListener {
    /**
     * Created with the listener, so it is bound to the looper of the thread that constructed it.
     * All events on this listener share it.
     */
    Handler handler = new Handler();

    @Override
    public void onEvent(@NonNull TangramContainer engine, @NonNull View view, @NonNull Object[] targetView, @Nullable BaseCell cell) {
        // Needs the item data at [1] and the exposure params at [2].
        if (targetView.length < 3 || null == cell) {
            return;
        }

        // The element's text must parse as a JSON array, because it becomes the card's "items".
        String itemData = targetView[1].toString();

        // The asset is read and parsed on every click. Its first element serves as the card
        // template. The bytes are decoded with the platform default charset.
        JSONArray parseArray = JSON.parseArray(new String(AssetReader.readAssetBytes(Globals.getApplication(), "content_feeds.json")));
        JSONObject singleCardJsonObject = parseArray.getJSONObject(0);
        singleCardJsonObject.put("items", JSON.parseArray(itemData));

        List cellData = engine.parseCards(parseArray);
        // The first parsed card is cast to CellData, and its children are the cells to insert. If
        // there are none, nothing is animated.
        final List<BaseCell> items = ((CellData) cellData.get(0)).getChildren();

        if (null == items || items.isEmpty()) {
            return;
        }

        // Recorded before the animation starts, and reused unchanged by both callbacks.
        final int index = engine.getCells().indexOf(cell);
        final View targetView1 = view;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Example: a value of 0.5 gives scale 0.9 and alpha 0.5. The end state is scale
                // 0.8 and alpha 0.
                targetView1.setScaleX(1.0f - 0.2f * value);
                targetView1.setScaleY(1.0f - 0.2f * value);
                targetView1.setAlpha(1.0f - value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if(engine != null){
                    // Refresh comes before insertion. End and cancel run the same steps, so a
                    // cancelled animation still inserts the cells.
                    engine.refreshCell(cell);
                    engine.insertCells(index,items);
                    if(handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(engine != null){
                                    List<BaseCell> list = engine.getCells();
                                    for (int i=0;i<list.size(); i++){
                                        BaseCell item = list.get(i);
                                        // getBooleanValue is false when the key is absent. The
                                        // flag is removed from any cell that has it, not only the
                                        // inserted ones.
                                        if(item != null && item.l != null && item.l.getBooleanValue("needScaleAnim")) {
                                            item.l.remove("needScaleAnim"); //去掉动画标记
                                        }
                                    }
                                }
                            }
                        }, 100);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if(engine != null){
                    engine.refreshCell(cell);
                    engine.insertCells(index,items);
                    if(handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(engine != null){
                                    List<BaseCell> list = engine.getCells();
                                    for (int i=0;i<list.size(); i++){
                                        BaseCell item = list.get(i);
                                        if(item != null && item.l != null && item.l.getBooleanValue("needScaleAnim")) {
                                            item.l.remove("needScaleAnim"); //去掉动画标记
                                        }
                                    }
                                }
                            }
                        }, 100);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();

        try {
            // Exceptions from sending exposure are swallowed and do not affect the animation
            // already running.
            if(targetView[2] != null && targetView[2] instanceof com.alibaba.fastjson.JSONObject) {
                UtTracker.sendCellExposure(cell, (com.alibaba.fastjson.JSONObject)targetView[2]);
            }
        }catch (Exception e){
        }
    }
}
