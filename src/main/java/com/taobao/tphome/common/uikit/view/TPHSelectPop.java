/*
 * Builds and shows a picker of options anchored below a view. SelectPopBuilder collects the
 * options, the show, select and theme types, an anchor view and the single and multi selection
 * listeners, and build copies them onto a new TPHSelectPop through its static setters. show wraps
 * that state in a TPHSelectableListPopupView and hands it to PopupManager, keeping the returned
 * BasePopupView so dismiss, destroy and isShowing act on that same popup. setListener must run
 * before show, because show reads the popup listener only once, when it builds the popup. Apart
 * from constructors and the ipc$super methods, each method first checks the static $ipChange hook;
 * when one is set, it forwards its arguments to ipc$dispatch and returns that result instead of
 * running its own body.
 */
package com.taobao.tphome.common.uikit.view;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.common.uikit.xpopup.core.BasePopupView;
import com.taobao.tphome.common.uikit.xpopup.enums.PopupPosition;

import java.util.List;
import java.util.Map;

import app.support.PopupListener;
import app.support.PopupManager;

public class TPHSelectPop {
    /**
     * Class-wide hook checked at the top of each method; while it is null, every call runs the
     * local body shown here.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Passed to PopupManager in show and settable only through setListener, not the builder, so it
     * stays null unless setListener runs before show.
     */
    private PopupListener listener;
    /**
     * build fills these fields through the static setters, and show reads them when it creates the
     * content view, passing options and the three type values as they stand.
     */
    private List<OptionItem> options;
    private ShowType showType;
    private SelectType selectType;
    private ThemeType themeType;
    /**
     * Needed by show: while it is null, show returns without creating anything, and its Context is
     * used to build both the content view and the popup.
     */
    private View anchorView;
    private SingleSelectListener singleListener;
    private MultiSelectListener multiListener;
    private Map<String, String> extras;
    /**
     * Handle returned by PopupManager; it is null before the first show and after destroy, which
     * dismiss and isShowing treat as nothing to act on.
     */
    private BasePopupView popupView;

    public static enum ShowType {
        LINEAR,
        TAG,
        EDIT;
        public static transient volatile IpChange $ipChange;

        /**
         * Maps an integer code: 1 gives LINEAR and any other value, for example 0, 2 or -1, gives
         * TAG, so this method never yields EDIT.
         */
        public static ShowType from(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (ShowType) ipChange.ipc$dispatch("from.(I)Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$ShowType;", new Object[]{new Integer(i)});
            } else if (i != 1) {
                return TAG;
            } else {
                return LINEAR;
            }
        }

        /**
         * Always throws: the message reports the requested name, its hash code and this enum's
         * path, so no name is ever matched here.
         */
        public static Object ipc$super(ShowType showType, String str, Object... objArr) throws InstantReloadException {
            // A null str fails here with NullPointerException before the InstantReloadException is
            // built.
            str.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/tphome/common/uikit/view/TPHSelectPop$ShowType"));
        }
    }

    public static enum SelectType {
        SINGLE,
        MULTI;
        public static transient volatile IpChange $ipChange;

        /**
         * 1 gives SINGLE and every other value gives MULTI, so an unknown code falls back to
         * multiple selection.
         */
        public static SelectType from(int i) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (SelectType) ipChange.ipc$dispatch("from.(I)Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$SelectType;", new Object[]{new Integer(i)});
            } else if (i != 1) {
                return MULTI;
            } else {
                return SINGLE;
            }
        }

        /**
         * Like ShowType.ipc$super, this always throws an InstantReloadException that names the
         * unmatched string.
         */
        public static Object ipc$super(SelectType selectType, String str, Object... objArr) throws InstantReloadException {
            str.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/tphome/common/uikit/view/TPHSelectPop$SelectType"));
        }
    }

    public static enum ThemeType {
        Light,
        Dark;
        public static transient volatile IpChange $ipChange;

        /**
         * Only TPHSpinnerGroup.ThemeStyle.Light maps to Light; any other style maps to Dark, and
         * so does null, because the check uses == rather than a method call.
         */
        public static ThemeType from(TPHSpinnerGroup.ThemeStyle themeStyle) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (ThemeType) ipChange.ipc$dispatch("from.(Lcom/taobao/tphome/common/uikit/view/TPHSpinnerGroup$ThemeStyle;)Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$ThemeType;", new Object[]{themeStyle});
            } else if (themeStyle == TPHSpinnerGroup.ThemeStyle.Light) {
                return Light;
            } else {
                return Dark;
            }
        }

        /**
         * Always throws, reporting the name, its hash code and this enum's path.
         */
        public static Object ipc$super(ThemeType themeType, String str, Object... objArr) throws InstantReloadException {
            str.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/tphome/common/uikit/view/TPHSelectPop$ThemeType"));
        }
    }

    /**
     * Gets the popup itself plus a list of options; show attaches it to the content view next to
     * the single listener, whatever the select type is.
     */
    public static interface MultiSelectListener {
        void onSelected(TPHSelectPop tPHSelectPop, List<OptionItem> list);
    }

    /**
     * Gets the popup itself plus one option; show attaches it whatever the select type is, so it
     * may be null.
     */
    public static interface SingleSelectListener {
        void onSelected(TPHSelectPop tPHSelectPop, OptionItem optionItem);
    }

    /**
     * One entry in the list; the constructor never sets selected, so it starts as false.
     */
    public static class OptionItem {
        public static transient volatile IpChange $ipChange;
        public String id;
        public String name;
        public boolean selected;

        /**
         * Reads only the id and name keys through getString; a null jSONObject throws
         * NullPointerException when no hook is set.
         */
        public static OptionItem fromJson(JSONObject jSONObject) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                return new OptionItem(jSONObject.getString("id"), jSONObject.getString("name"));
            }
            return (OptionItem) ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;)Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$c;", new Object[]{jSONObject});
        }

        /**
         * Arguments come in the order id, then name, the reverse of the assignment order below.
         */
        public OptionItem(String str, String str2) {
            this.name = str2;
            this.id = str;
        }
    }

    /**
     * Fluent builder: each setter stores its argument and returns this, so calls chain in any
     * order and a later call for the same field overwrites the earlier one.
     */
    public static class SelectPopBuilder {
        public static transient volatile IpChange $ipChange;
        private List<OptionItem> options;
        private ShowType showType;
        private SelectType selectType;
        private ThemeType themeType;
        private View anchorView;
        private SingleSelectListener singleListener;
        private MultiSelectListener multiListener;
        /**
         * None of this builder's setters assigns extras, so build copies whatever this field
         * holds, which is null for a new builder.
         */
        private Map<String, String> extras;

        public SelectPopBuilder setOptions(List<OptionItem> list) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (SelectPopBuilder) ipChange.ipc$dispatch("a.(Ljava/util/List;)Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$a;", new Object[]{this, list});
            }
            this.options = list;
            return this;
        }

        public SelectPopBuilder setShowType(ShowType showType2) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (SelectPopBuilder) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$ShowType;)Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$a;", new Object[]{this, showType2});
            }
            this.showType = showType2;
            return this;
        }

        public SelectPopBuilder setSelectType(SelectType selectType2) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (SelectPopBuilder) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$SelectType;)Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$a;", new Object[]{this, selectType2});
            }
            this.selectType = selectType2;
            return this;
        }

        public SelectPopBuilder setThemeType(ThemeType themeType2) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (SelectPopBuilder) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$ThemeType;)Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$a;", new Object[]{this, themeType2});
            }
            this.themeType = themeType2;
            return this;
        }

        public SelectPopBuilder setAnchorView(View view) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (SelectPopBuilder) ipChange.ipc$dispatch("a.(Landroid/view/View;)Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$a;", new Object[]{this, view});
            }
            this.anchorView = view;
            return this;
        }

        public SelectPopBuilder setSingleListener(SingleSelectListener singleSelectListener) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (SelectPopBuilder) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$d;)Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$a;", new Object[]{this, singleSelectListener});
            }
            this.singleListener = singleSelectListener;
            return this;
        }

        public SelectPopBuilder setMultiListener(MultiSelectListener multiSelectListener) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (SelectPopBuilder) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$b;)Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$a;", new Object[]{this, multiSelectListener});
            }
            this.multiListener = multiSelectListener;
            return this;
        }

        /**
         * Creates a new TPHSelectPop on every call and copies all eight builder fields onto it
         * without checking any of them, so a missing anchor view only shows up later, when show
         * does nothing. Each built instance shares the builder's list and map references rather
         * than copies of them.
         */
        public TPHSelectPop build() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (TPHSelectPop) ipChange.ipc$dispatch("a.()Lcom/taobao/tphome/common/uikit/view/TPHSelectPop;", new Object[]{this});
            }
            TPHSelectPop tPHSelectPop = new TPHSelectPop();
            TPHSelectPop.setOptions(tPHSelectPop, this.options);
            TPHSelectPop.setSingleListener(tPHSelectPop, this.singleListener);
            TPHSelectPop.setMultiListener(tPHSelectPop, this.multiListener);
            TPHSelectPop.setSelectType(tPHSelectPop, this.selectType);
            TPHSelectPop.setShowType(tPHSelectPop, this.showType);
            TPHSelectPop.setThemeType(tPHSelectPop, this.themeType);
            TPHSelectPop.setAnchorView(tPHSelectPop, this.anchorView);
            TPHSelectPop.setExtras(tPHSelectPop, this.extras);
            return tPHSelectPop;
        }
    }

    /**
     * The builder does not set this listener, so call this on the built instance before show; a
     * later call does not reach a popup that is already showing.
     */
    public void setListener(PopupListener popupListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.listener = popupListener;
        } else {
            ipChange.ipc$dispatch("a.(Ltb/exk;)V", new Object[]{this, popupListener});
        }
    }

    /**
     * Static setters used by build to write the private fields; each assigns its argument to the
     * given instance and returns that argument unchanged.
     */
    public static List setOptions(TPHSelectPop tPHSelectPop, List list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/uikit/view/TPHSelectPop;Ljava/util/List;)Ljava/util/List;", new Object[]{tPHSelectPop, list});
        }
        tPHSelectPop.options = list;
        return list;
    }

    public static SelectType setSelectType(TPHSelectPop tPHSelectPop, SelectType selectType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (SelectType) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/uikit/view/TPHSelectPop;Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$SelectType;)Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$SelectType;", new Object[]{tPHSelectPop, selectType});
        }
        tPHSelectPop.selectType = selectType;
        return selectType;
    }

    public static ShowType setShowType(TPHSelectPop tPHSelectPop, ShowType showType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ShowType) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/uikit/view/TPHSelectPop;Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$ShowType;)Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$ShowType;", new Object[]{tPHSelectPop, showType});
        }
        tPHSelectPop.showType = showType;
        return showType;
    }

    public static ThemeType setThemeType(TPHSelectPop tPHSelectPop, ThemeType themeType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ThemeType) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/uikit/view/TPHSelectPop;Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$ThemeType;)Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$ThemeType;", new Object[]{tPHSelectPop, themeType});
        }
        tPHSelectPop.themeType = themeType;
        return themeType;
    }

    public static View setAnchorView(TPHSelectPop tPHSelectPop, View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/uikit/view/TPHSelectPop;Landroid/view/View;)Landroid/view/View;", new Object[]{tPHSelectPop, view});
        }
        tPHSelectPop.anchorView = view;
        return view;
    }

    public static SingleSelectListener setSingleListener(TPHSelectPop tPHSelectPop, SingleSelectListener singleSelectListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (SingleSelectListener) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/uikit/view/TPHSelectPop;Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$d;)Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$d;", new Object[]{tPHSelectPop, singleSelectListener});
        }
        tPHSelectPop.singleListener = singleSelectListener;
        return singleSelectListener;
    }

    public static MultiSelectListener setMultiListener(TPHSelectPop tPHSelectPop, MultiSelectListener multiSelectListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (MultiSelectListener) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/uikit/view/TPHSelectPop;Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$b;)Lcom/taobao/tphome/common/uikit/view/TPHSelectPop$b;", new Object[]{tPHSelectPop, multiSelectListener});
        }
        tPHSelectPop.multiListener = multiSelectListener;
        return multiSelectListener;
    }

    public static Map setExtras(TPHSelectPop tPHSelectPop, Map map) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Map) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/uikit/view/TPHSelectPop;Ljava/util/Map;)Ljava/util/Map;", new Object[]{tPHSelectPop, map});
        }
        tPHSelectPop.extras = map;
        return map;
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            View view = this.anchorView;
            // With no anchor view there is no Context to build from, so show quietly does nothing
            // and popupView keeps its previous value.
            if (view != null) {
                // The content view gets this popup, the options and the show, select and theme
                // types, and is created with the anchor's Context.
                TPHSelectableListPopupView tPHSelectableListPopupView = new TPHSelectableListPopupView(this, view.getContext(), this.options, this.showType, this.selectType, this.themeType);
                // Both listeners are attached whatever the select type is, and either may be null.
                tPHSelectableListPopupView.setMultiSelectListener(this.multiListener);
                tPHSelectableListPopupView.setSingleSelectListener(this.singleListener);
                // PopupManager attaches the popup to the anchor, places it at
                // PopupPosition.Bottom, passes the popup listener and shows the content. The
                // returned BasePopupView is stored, and a second show replaces the stored handle
                // with the new one.
                this.popupView = new PopupManager.PopupBuilder(this.anchorView.getContext()).attachView(this.anchorView).setListener(this.listener).setPosition(PopupPosition.Bottom).setContent(tPHSelectableListPopupView).show();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("a.()V", new Object[]{this});
    }

    /**
     * Hides the stored popup but keeps the handle, so isShowing still asks it and destroy can
     * still release it; with no handle this does nothing.
     */
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            BasePopupView basePopupView = this.popupView;
            if (basePopupView != null) {
                basePopupView.dismiss();
            }
        } else {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
        }
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            BasePopupView basePopupView = this.popupView;
            if (basePopupView != null) {
                basePopupView.destroy();
                // Clearing the handle makes later dismiss calls do nothing and makes isShowing
                // return false until show runs again.
                this.popupView = null;
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("c.()V", new Object[]{this});
    }

    /**
     * Returns false before any show and after destroy; otherwise it returns BasePopupView.isShow
     * for the stored popup.
     */
    public boolean isShowing() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            BasePopupView basePopupView = this.popupView;
            if (basePopupView != null) {
                return basePopupView.isShow();
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("d.()Z", new Object[]{this})).booleanValue();
    }
}
