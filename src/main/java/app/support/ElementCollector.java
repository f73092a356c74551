/*
 * Builds a list of on-screen element rectangles for a mini-app page, and can capture the content
 * area as a JPEG. collectElementRects takes element JSON supplied by the page and shifts each rect
 * down by the title bar height. It then puts native title bar rects in front and tab bar rects at
 * the end; both are gathered by walking the view tree through collectViewRects. captureScreenshot
 * works on its own from the app's Activity.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.app.api.ui.TitleBar;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 元素收集器，负责收集页面元素矩形信息和生成截图快照
 */
public class ElementCollector {

    /**
     * 收集元素矩形信息
     *
     * @param app 应用
     * @param page 页面
     * @param elementsCallback 元素信息 JSON 数组
     * @param titleBarHeight top/bottom 的纵向偏移量
     * @return 收集到的元素矩形信息数组
     */
    public static JSONArray collectElementRects(App app, Page page,
                                                String elementsCallback,
                                                int titleBarHeight) {
        // 解析元素信息
        JSONArray array = JSONArray.parseArray(elementsCallback);
        // 调整元素位置
        for (int i = 0; i < array.size(); i++) {
            // Each entry must hold a "rect" object; if one is missing, the following lines throw.
            JSONObject json = array.getJSONObject(i);
            // 纵向偏移
            JSONObject rect = json.getJSONObject("rect");
            // Page rects are relative to the web content below the title bar. Example: top 10 with
            // titleBarHeight 88 becomes 98. The native rects added afterwards already use window
            // coordinates and are not shifted.
            rect.put("top", rect.getIntValue("top") + titleBarHeight);
            rect.put("bottom", rect.getIntValue("bottom") + titleBarHeight);
        }
        // 标题栏
        List<JSONObject> titleRects = new ArrayList<>();
        collectTitleBar(page, titleRects);
        // Inserted at index 0, so title bar entries come before page elements; tab bar entries are
        // appended after them.
        array.addAll(0, titleRects);

        // TabBar
        List<JSONObject> tabbarRects = new ArrayList<>();
        collectTabBar(app, tabbarRects);
        array.addAll(tabbarRects);
        return array;
    }

    /**
     * 生成截图快照
     *
     * @param app 应用
     * @return 图片字节数组
     */
    public static byte[] captureScreenshot(App app) {
        // Returns null when there is no app context, when the context is not an Activity, or when
        // no drawing cache is available.
        AppContext context = app.getAppContext();
        if (context != null) {
            Context ctx = context.getContext();
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                View decorView = activity.getWindow().getDecorView();
                View contentView = decorView.getRootView().findViewById(android.R.id.content);
                Bitmap bitmap = null;
                try {
                    // The cache is disabled again in finally, even if reading it throws.
                    contentView.setDrawingCacheEnabled(true);
                    Bitmap drawingCache = contentView.getDrawingCache();
                    if (drawingCache != null) {
                        bitmap = Bitmap.createBitmap(drawingCache);
                    }
                } finally {
                    // 关闭绘图缓存
                    contentView.setDrawingCacheEnabled(false);
                }
                if (bitmap != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // JPEG at quality 70 on the 0 to 100 scale.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 70, baos);
                    return baos.toByteArray();
                }
            }
        }
        return null;
    }


    /**
     * Adds the leaf rects of the title bar view, each flagged "isTitleBar". It does nothing when
     * there is no page context or no title bar.
     */
    public static void collectTitleBar(Page page, List<JSONObject> objs) {
        PageContext pageContext = page.getPageContext();
        if (pageContext == null){
            return;
        }
        TitleBar titleBarComp = pageContext.getTitleBar();
        if (titleBarComp != null){
            View titleBar = titleBarComp.getContent();
            collectViewRects(titleBar, objs, "isTitleBar");
        }
    }

    public static void collectTabBar(App app, List<JSONObject> objs) {
        AppContext ctx = app.getAppContext();
        if (ctx == null){
            return;
        }
        Activity activity = (Activity) ctx.getContext();
        View decorView = activity.getWindow().getDecorView();
        // Searches from the window root for a view whose class name equals, or whose toString
        // contains, "RVTabbarLayout". The leaves of that view are flagged "isTabBar".
        View tabbar = findViewByClassOrText(decorView.getRootView(), "RVTabbarLayout");
        if (tabbar != null){
            collectViewRects(tabbar, objs, "isTabBar");
        }
    }

    /**
     * Searches depth first, parent before children and children in index order. It returns the
     * first view whose simple class name equals the keyword or whose toString contains it,
     * otherwise null.
     */
    public static View findViewByClassOrText(View view, String keyword) {
        if (view.getClass().getSimpleName().equals(keyword)) {
            return view;
        }
        if (view.toString().contains(keyword)) {
            return view;
        }
        if (view instanceof ViewGroup){
            final ViewGroup group = (ViewGroup)view;
            for (int i = 0 ; i < group.getChildCount(); i++) {
                View result = findViewByClassOrText(group.getChildAt(i), keyword);
                if (result != null) return result;
            }
        }
        return null;
    }

    /**
     * 收集 View 矩形信息
     */
    public static void collectViewRects(View view, List<JSONObject> collector, String attr) {
        // Only leaf views are recorded; a ViewGroup contributes nothing itself, only through its
        // children.
        if (view instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) view;
            for (int count = 0; count < root.getChildCount(); count++) {
                collectViewRects(root.getChildAt(count), collector, attr);
            }
        } else {
            // Leaves with zero width or zero height are skipped.
            if (view.getWidth() != 0 && view.getHeight() != 0) {
                // 定义对象
                JSONObject rectObj = new JSONObject();
                // 增加标识符
                JSONObject attrs = new JSONObject();
                // The attr name becomes a boolean flag, so consumers can tell title bar entries
                // from tab bar entries.
                attrs.put(attr, true);
                rectObj.put("attrs", attrs);
                // 增加文字描述
                if (view instanceof TextView) {
                    rectObj.put("text", ((TextView) view).getText().toString());
                } else {
                    rectObj.put("text", "");
                }
                // 增加描述
                CharSequence desc = view.getContentDescription();
                if (desc != null) {
                    rectObj.put("desc", desc.toString());
                }
                // rect 增加矩形
                int[] loc = new int[2];
                // 获取窗口内坐标
                view.getLocationInWindow(loc);
                JSONObject rect = new JSONObject();
                rect.put("left", loc[0]);
                rect.put("top", loc[1]);
                // Right and bottom are the window location plus the size. Example: a 100 by 40
                // view at (20, 300) gives left 20, top 300, right 120 and bottom 340.
                rect.put("right", loc[0] + view.getWidth());
                rect.put("bottom", loc[1] + view.getHeight());
                rectObj.put("rect", rect);
                collector.add(rectObj);
            }
        }
    }
}
