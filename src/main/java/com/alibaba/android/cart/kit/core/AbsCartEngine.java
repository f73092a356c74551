/*
 * Turns the cart structure held by a CartEngineForMtop into views. buildSections takes a bit mask
 * and runs the action bar, header, body and footer builders for each set bit. Each builder reads
 * the structure, filters it through structureProcessor, and restores cached state through
 * dataStore when isCacheBuild is true. It then stores the result on dataStore, binds it to holders
 * or the adapter, and passes a CartEvent naming the section to eventCenter. The fields the
 * builders use must be set before buildSections runs, since only headerHolder and headerHolders
 * are null-checked.
 */
package com.alibaba.android.cart.kit.core;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.cart.kit.R;
import com.alibaba.android.cart.kit.core.container.ContainerManager;
import com.alibaba.android.cart.kit.core.container.Container;
import com.alibaba.android.cart.kit.track.CartTracker;
import com.alibaba.android.cart.kit.track.UserTrack;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mcart.sdk.co.base.LabelComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.AllItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartStructure;
import com.taobao.wireless.trade.mcart.sdk.co.biz.FooterComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineContext;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.support.ActionBarComponent;
import app.support.CartEventNames;
import app.support.ChargeComponent;

/**
 * 购物车引擎基类
 * <br/>{@link #buildSections(int, boolean)}
 * <br/>入参HEADER用于构造Cart表头
 * <br/>入参BODY用于构造Cart订单内容
 * <br/>入参FOOTER用于构造Cart表尾
 * <br/>入参ACTIONBAR用于构造标题栏
 *
 */

public abstract class AbsCartEngine<ADAPTER_TYPE extends CartAdapter2, CONTAINER_TYPE
        extends Container<ADAPTER_TYPE>> {

    /**
     * Single-bit flags that can be combined with |: HEADER=1, BODY=2, FOOTER=4, ACTIONBAR=8, so
     * HEADER|FOOTER = 5 builds only those two sections.
     */
    public static final int HEADER = 1, BODY = 1 << 1, FOOTER = 1 << 2, ACTIONBAR = 1 << 3;

    /**
     * All four bits set, value 15.
     */
    public static final int ALL = HEADER | BODY | FOOTER | ACTIONBAR;
    public static final String TAG = "AbsCartEngine";
    protected LinearLayout rootLayout;
    protected List<ComponentViewHolder<? extends View, ActionBarComponent>> headerHolders;
    protected ADAPTER_TYPE adapter;
    protected ComponentViewHolder<? extends View, ChargeComponent> footerHolder;
    /**
     * True from the start of buildBody until the runnable posted to handler runs, so it covers the
     * whole message in which adapter.setData is called.
     */
    protected boolean isBinding;
    protected Activity activity;
    protected ComponentViewHolder<? extends View, ActionBarComponent> headerHolder;
    protected EngineState engineState;
    protected CartEngineForMtop cartEngine;

    protected int currentMode;
    protected ContainerManager viewContainer;
    protected ChargeComponent footerData;
    protected boolean needsRebind;
    protected CartModel dataStore;
    protected ComponentFilter structureProcessor;
    protected ViewHolderIndexer componentFactory;
    protected com.taobao.android.trade.event.d eventCenter;
    protected Handler handler;
    protected CartFrom cartFrom;
    protected CartTracker tracker;
    /**
     * Returned by getDivisionCode only for cached builds of a TSM native cart; every other call
     * reads the value from the engine context.
     */
    protected String divisionCode;//区域
    /**
     * getService looks services up by exact Class key, so an object registered under a subclass's
     * Class is not found through its supertype.
     */
    protected Map<Class<?>, Object> serviceMap;
    /**
     * Weak reference, so holding it does not keep the engine context's output list alive.
     */
    private WeakReference<List<Component>> outputRef;

    /**
     * 构建Cart购物车
     *
     * @param isCacheBuild  是否使用缓存
     * @param buildSections 构建内容的类型
     */
    public void buildSections(int buildSections,
                              boolean isCacheBuild) {
        // Refreshed only when both context and output exist; otherwise the reference from an
        // earlier build is kept.
        if (cartEngine.getContext() != null && cartEngine.getContext().getOutput() != null) {
            outputRef = new WeakReference<List<Component>>(cartEngine.getContext().getOutput());
        }
        // A fresh build clears engineState.isEnabled; a cache build leaves the flag as it was.
        if (!isCacheBuild) {
            engineState.isEnabled = false;
        }
        // Each bit is tested on its own, and the order is fixed whatever the mask:
        // buildSections(BODY|FOOTER, false), mask 6, runs buildBody and then buildFooter.
        if ((buildSections & ACTIONBAR) != 0) {
            buildActionBar(isCacheBuild);
        }
        if ((buildSections & HEADER) != 0) {
            buildHeader(isCacheBuild);
        }
        if ((buildSections & BODY) != 0) {
            buildBody(isCacheBuild);
        }
        if ((buildSections & FOOTER) != 0) {
            buildFooter(isCacheBuild);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public CartFrom getCartFrom() {
        return cartFrom;
    }

    public int getCurrentMode() {
        return currentMode;
    }

    /**
     * 获取购物车小区位置
     *
     * @param isCacheBuild 是否返回缓存中的位置
     * @return 区域
     */
    public String getDivisionCode(boolean isCacheBuild) {
        // The cached field is used only for a cache build of a TSM native cart. Otherwise the
        // "divisionCode" key of the control params is read, and "" is returned when the context,
        // the params or the key is missing.
        if (isCacheBuild && isTsmNative()) {
            return divisionCode;
        }
        String divisionCode = "";
        CartEngineContext context = cartEngine.getContext();
        if (null != context) {
            JSONObject ctl = context.getControlParas();
            if (null != ctl && ctl.containsKey("divisionCode")) {
                divisionCode = ctl.getString("divisionCode");
                return divisionCode;
            }
        }
        return "";
    }

    public ADAPTER_TYPE getAdapter() {
        return adapter;
    }

    public com.taobao.android.trade.event.d getEventCenter() {
        return eventCenter;
    }

    /**
     * 按类型获取注册的服务
     *
     * @param clazz 类型
     * @param <T>   范型
     * @return 对应的服务，不存在时为null
     */
    public <T> T getService(@NonNull Class<T> clazz) {
        // Class.cast throws ClassCastException if the registered object is not an instance of
        // clazz; an unregistered class yields null.
        Object service = serviceMap.get(clazz);
        return service != null ? clazz.cast(service) : null;
    }

    public void setViewContainer(ContainerManager container) {
        viewContainer = container;
    }

    public CartTracker getTracker() {
        return tracker;
    }

    public boolean isTsmNative() {
        // Only these two CartFrom values count as TSM native.
        return cartFrom == CartFrom.TSM_NATIVE_TAOBAO || cartFrom == CartFrom.TSM_NATIVE_TMALL;
    }

    /**
     * 构造标题栏
     *
     * @param isCacheBuild 是否使用缓存进行构建
     */
    protected void buildActionBar(boolean isCacheBuild) {
        // The all-item value and title come from the ALL_ITEM component in the structure's header
        // list, with defaults when it is absent.
        ActionBarComponent data = new ActionBarComponent(cartFrom);
        data.setAllItemValue(getAllItemValue());
        data.setAllItemTitle(getAllItemTitle());
        if (isCacheBuild) {
            // applyEditMode may return a different object; the returned one is what gets stored
            // and bound.
            data = dataStore.applyEditMode(data);
        }
        // Stored before binding so that the event param below is the same object the holder
        // received.
        dataStore.itemEditor = data;
        // The action bar holder is optional; without it only dataStore and the event are updated.
        if (headerHolder != null) {
            headerHolder.bind(data);
        }
        eventCenter.a(CartEvent.EventBuilder.of(CartEventNames
                .EVENT_ON_BUILD_ACTIONBAR, this)
                .withParam(dataStore.itemEditor).build());
    }

    protected void buildHeader(boolean isCacheBuild) {
        // Child 0 of rootLayout is kept and the rest are removed from the end backwards so indices
        // stay valid: with 4 children, indices 3, 2 and 1 are removed.
        int childCount = rootLayout.getChildCount();
        if (childCount > 1) {
            //只要保留第一个就好
            for (int i = childCount - 1; i > 0; i--) {
                rootLayout.removeViewAt(i);
            }
        }

        if (headerHolders == null) {
            headerHolders = new ArrayList<>();
        }

        // Old holders are dropped so each build holds only holders for the current header list.
        headerHolders.clear();

        CartStructure structure = (cartEngine.getCartStructureData());
        List<Component> headers = null;
        if (structure != null)
            headers = structure.getHeader();
        // filter receives null when there is no structure, so the processor must accept null.
        headers = structureProcessor.filter(headers);
        if (isCacheBuild) {
            headers = dataStore.filterComponents(headers);
        }
        // Stored even when null or empty, and the event carries that same value.
        dataStore.selectedComponents = headers;

        if (headers != null && headers.size() > 0) {
            for (Component c : headers) {
                // One holder per header component, chosen by the component's runtime class. A null
                // holder means the component is skipped, and bind throws if the component is not
                // of the holder's data class.
                ComponentViewHolder holder = componentFactory.createViewHolder(componentFactory
                        .getViewTypeFor(c.getClass()), this, rootLayout);
                if (holder != null) {
                    headerHolders.add(holder);
                    // A holder whose view is null is still kept and bound; only the addView is
                    // skipped.
                    View title = holder.createView(rootLayout);
                    if (title != null) {
                        rootLayout.addView(title);
                    }
                    holder.bind(c);
                }
            }
        }
        eventCenter.a(CartEvent.EventBuilder.of(CartEventNames
                .EVENT_ON_BUILD_HEADER, this).withParam(dataStore.selectedComponents).build());
    }

    protected void buildBody(boolean isCacheBuild) {
        isBinding = true;
        UserTrack.onBuildBody(this);
        CartStructure structure = (cartEngine.getCartStructureData());

        // The list is at most one LabelComponent taken from the header, followed by every body
        // component.
        List<Component> bodies = filterBodyComponents(structure);
        //filter的时候使用空参数
        bodies = structureProcessor.filterWithArgs(bodies, new Object[0]);
        //如果是缓存构建的话，复原之前的数据
        if (isCacheBuild) {
            // On a cache build, dataStore rebuilds the list from its saved state; the result
            // replaces the filtered list.
            bodies = dataStore.restoreComponents(bodies);
        }
        dataStore.components = bodies;

        // The adapter receives exactly the list stored on dataStore, which may be null.
        adapter.setData(bodies);

        eventCenter.a(CartEvent.EventBuilder.of(CartEventNames
                .EVENT_ON_BUILD_BODY, this).withParam(dataStore.components).build());

        if (needsRebind) {
            needsRebind = false;
        }

        // Posting defers the reset until the handler's looper reaches it, after the current work
        // that follows setData.
        handler.post(new Runnable() {
            @Override
            public void run() {
                isBinding = false;
            }
        });

    }

    /**
     * Returns null when the structure or its body is null. Otherwise a new list: header [AllItem,
     * Label A, Label B] with body [X, Y] gives [A, X, Y], only the first LabelComponent being
     * taken.
     */
    protected List<Component> filterBodyComponents(CartStructure ret) {
        if (ret == null) {
            return null;
        }
        List<Component> headers = ret.getHeader();
        List<Component> bodies = ret.getBody();
        if (bodies == null) {
            return null;
        }
        List<Component> components = new ArrayList<>();
        if (headers != null) {
            for (Component header : headers) {
                if (header instanceof LabelComponent) {
                    components.add(header);
                    break;
                }
            }
        }
        components.addAll(bodies);

        return components;
    }

    protected void buildFooter(boolean isCacheBuild) {
        // A new ChargeComponent is made on every build, so earlier footer state survives only
        // through applyEditMode on cache builds.
        footerData = new ChargeComponent(cartFrom);
        CartStructure structure = (cartEngine.getCartStructureData());
        FooterComponent globalData = null;
        // The first non-null footer component whose tag maps to ComponentTag.FOOTER is cast to
        // FooterComponent; if none matches, null is set.
        if (structure != null && structure.getFooter() != null && structure.getFooter().size() >
                0) {
            // 从footer中获取FooterComponent
            for (Component component : structure.getFooter()) {
                if (component != null && ComponentTag.getComponentTagByDesc(component.getTag()) ==
                        ComponentTag.FOOTER) {
                    globalData = (FooterComponent) component;
                    break;
                }
            }

        }
        footerData.setFooterComponent(globalData);
        if (isCacheBuild) {
            footerData = dataStore.applyEditMode(footerData);
        }
        dataStore.groupEditor = footerData;

        // footerHolder is bound unconditionally, so it must exist before any FOOTER build.
        footerHolder.bind(footerData);

        eventCenter.a(CartEvent.EventBuilder.of(CartEventNames
                .EVENT_ON_BUILD_FOOTER, this).withParam(dataStore.groupEditor).build());
    }

    /**
     * Reads the structure from the CartEngineForMtop instance for cartEngine's CartFrom. Returns 0
     * when there is no structure or no header component tagged ALL_ITEM, else the first such
     * component's value.
     */
    protected int getAllItemValue() {
        CartStructure structure = (CartEngineForMtop.getInstance(cartEngine.getCartFrom())
                .getCartStructureData());
        if (structure == null) {
            return 0;
        }
        AllItemComponent temp = null;

        List<Component> headers = structure.getHeader();
        if (headers != null && headers.size() > 0) {
            // 从头部结构中获取到全选组件
            for (Component component : headers) {
                if (ComponentTag.getComponentTagByDesc(component.getTag()) == ComponentTag
                        .ALL_ITEM) {
                    temp = (AllItemComponent) component;
                    break;
                }
            }
        }
        if (temp == null) {
            return 0;
        }

        return temp.getValue();
    }

    protected String getAllItemTitle() {
        // The default is the Tmall string for TSM_NATIVE_TMALL and the other string for every
        // other source. It is returned when the structure, the ALL_ITEM component or a non-empty
        // title is missing.
        String defaultTitle = CartFrom.TSM_NATIVE_TMALL.equals(cartFrom) ? activity.getString(R
                .string.selected_all_tmall_item_title)
                : activity.getString(R
                .string.selected_all_tao_item_title);
        CartStructure structure = (CartEngineForMtop.getInstance(cartEngine.getCartFrom())
                .getCartStructureData());
        if (structure == null) {
            return defaultTitle;
        }
        AllItemComponent temp = null;

        List<Component> headers = structure.getHeader();
        if (headers != null && headers.size() > 0) {
            // 从头部结构中获取到全选组件
            for (Component component : headers) {
                if (ComponentTag.getComponentTagByDesc(component.getTag()) == ComponentTag
                        .ALL_ITEM) {
                    temp = (AllItemComponent) component;
                    break;
                }
            }
        }
        if (temp == null) {
            return defaultTitle;
        }
        String title = temp.getTitle();
        return TextUtils.isEmpty(title) ? defaultTitle : title;
    }
}
