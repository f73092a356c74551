/*
 * Setup runs in a fixed order. The constructor makes the event center; setup stores the module and
 * engine, then runs the three registration hooks. initViews hands the header, list and footer to
 * the inner ViewHelper. After that, rebuild (or the engine's e) redraws the page. ViewHelper is
 * the only drawing path: refresh splits the module's components between the bars and the list
 * rows. The list adapter and the bar views share one bindView, so a component looks and behaves
 * the same in either place. Many getters are other names for the same event center, view helper or
 * data model.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.utils.ComponentUtils;
import com.alibaba.android.ultron.trade.event.ContainerLayoutHelper;
import com.alibaba.android.ultron.vfw.viewholder.DescWeexController;
import com.alibaba.android.ultron.vfw.viewholder.ViewHolderCreator;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.android.ultron.common.model.ContainerModel;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of a trade page's presenter (the cart). It holds the page's module (data) and engine, the
 * event bus, and draws the module's components: those whose "position" is "header" or "footer" into
 * the page's header and footer bars, the rest as the rows of the list. A component whose type has a
 * registered native holder is drawn by it; any other is a plain card: its check box when its fields
 * carry "isChecked", its texts, a tap on its itemClick link, and - and + that raise switchQuantity
 * (param quantity, not below 1) when its events carry switchQuantity.
 */
public abstract class BaseTradePresenter implements Presenter {

    protected Activity activity;
    protected CartEventCenter eventCenter;
    /**
     * Another name for eventCenter; from the constructor on, both hold the same object.
     */
    protected CartEventCenter eventRegistry;
    private String moduleName;
    private AbstractTradeModule tradeModule;
    private BasePurchaseComponent component;
    private final Map<String, ViewHolderCreator> nativeViews = new HashMap<>();
    private final Set<String> bizCodes = new HashSet<>();
    private final ViewHelper viewHelper = new ViewHelper();
    private JSONObject extraParams;
    private int pageType;
    /**
     * This flag and resumed are only read by getLogParams.
     */
    private boolean backButtonVisible;
    private boolean resumed;

    public BaseTradePresenter(Activity activity) {
        this.activity = activity;
        // The cast requires every subclass to also be a CartPresenter; any other subclass fails
        // here at construction.
        eventCenter = new CartEventCenter((CartPresenter) this);
        eventRegistry = eventCenter;
    }

    public abstract AbstractTradeModule getTradeModule();

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    /**
     * The module and engine are stored before the hooks run, so initComponents, registerParsers
     * and registerEvents can already use K() and getDataContext(). All three hooks are empty here,
     * for subclasses to fill.
     */
    public void setup(AbstractTradeModule tradeModule, BasePurchaseComponent component) {
        this.tradeModule = tradeModule;
        this.component = component;
        initComponents();
        registerParsers();
        registerEvents();
    }

    protected void initComponents() {
    }

    protected void registerParsers() {
    }

    protected void registerEvents() {
    }

    /**
     * Must run before anything can be drawn: until it does, refresh returns at once because the
     * list is null. The action bar becomes the footer.
     */
    public void initViews(LinearLayout contentViewParent, RecyclerView ultronView, LinearLayout actionBar) {
        viewHelper.bind(contentViewParent, ultronView, actionBar);
    }

    /**
     * Keyed by component type. createNative also accepts the type written with a "native$" prefix,
     * so registering "foo" serves both "foo" and "native$foo". Registering the same type again
     * replaces the earlier creator.
     */
    public void registerNativeView(String type, ViewHolderCreator creator) {
        nativeViews.put(type, creator);
    }

    public void registerBizCode(String bizCode) {
        bizCodes.add(bizCode);
    }

    public void unregisterBizCode(String bizCode) {
        bizCodes.remove(bizCode);
    }

    public void hideMenu() {
    }

    /** Draws the page from the module's data. */
    public void rebuild() {
        viewHelper.refresh();
    }

    /**
     * Null until setup has supplied a module; getDataModel, hasCache and L all follow this.
     */
    public DataModel getDataContext() {
        return tradeModule == null ? null : tradeModule.getDataModel();
    }

    public DataModel getDataModel() {
        return getDataContext();
    }

    public boolean hasCache() {
        return getDataContext() != null;
    }

    public ViewHelper getViewHelper() {
        return viewHelper;
    }

    public ViewHelper getViewManager() {
        return viewHelper;
    }

    /** The list's scroll position, by row. */
    public ViewHelper getPageController() {
        return viewHelper;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    @Override
    public Context m() {
        return activity;
    }

    @Override
    public BasePurchaseComponent K() {
        return component;
    }

    /** The answer's components before the page takes them; a page may change them here. */
    public void onDataReceived(UltronPageData ultronData) {
    }

    public ContainerLayoutHelper.InsetModel getInsetModel(ContainerModel container) {
        return new ContainerLayoutHelper.InsetModel();
    }

    public CartEventCenter getEventBus() {
        return eventCenter;
    }

    public CartEventCenter getEventCenter() {
        return eventCenter;
    }

    public CartEventCenter getTradeEventHandler() {
        return eventCenter;
    }

    public CartEventCenter getEventDispatcher() {
        return eventCenter;
    }

    /** The page's bus, as the trade events send on it. */
    public EventDispatcher I() {
        return eventCenter;
    }

    /** The page's data, as the trade events read it. */
    public DataModel L() {
        return getDataContext();
    }

    /** Parameters a caller adds to the page's next queries; null drops them. */
    public void setExtraParams(JSONObject extraParams) {
        this.extraParams = extraParams;
    }

    public JSONObject getExtraParams() {
        return extraParams;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setBackButtonVisible(boolean visible) {
        backButtonVisible = visible;
    }

    public void resume() {
        resumed = true;
    }

    public void onDestroy() {
        resumed = false;
        // Empties the row list only; the header and footer bars keep their views.
        viewHelper.clear();
    }

    /** A page opened from this one came back with a change: the page is drawn from a new query. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, or no engine yet, leaves the page as it is; requestCode and data
        // are not read.
        if (resultCode == Activity.RESULT_OK && component != null) {
            component.c();
        }
    }

    public boolean isFilterOpen() {
        return false;
    }

    /**
     * A null moduleName is stored as a null value. The other three values are turned into text,
     * e.g. pageType 2 gives "2".
     */
    public Map<String, String> getLogParams() {
        Map<String, String> params = new HashMap<>();
        params.put("module", moduleName);
        params.put("pageType", String.valueOf(pageType));
        params.put("backButton", String.valueOf(backButtonVisible));
        params.put("resumed", String.valueOf(resumed));
        return params;
    }

    /**
     * The page's views: header and footer bars and the list.
     */
    public class ViewHelper {
        private LinearLayout header;
        private RecyclerView list;
        private LinearLayout footer;
        private final List<IDMComponent> rows = new ArrayList<>();
        private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Types seen so far, in the order first seen. A row's view type is the index of its
            // type in this list, e.g. rows of types card, shop, card get view types 0, 1, 0. The
            // list only grows, so an index stays valid for as long as the adapter lives.
            private final List<String> types = new ArrayList<>();

            @Override
            public int getItemViewType(int position) {
                // String.valueOf turns a null type into "null", so all such rows share one view
                // type.
                String type = String.valueOf(rows.get(position).getType());
                if (!types.contains(type)) {
                    types.add(type);
                }
                return types.indexOf(type);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The view type maps back to its type string through the list that getItemViewType
                // filled first. A registered native creator builds the view; any other type gets
                // the plain card.
                DescWeexController holder = createNative(types.get(viewType));
                View view = holder != null ? holder.onCreateView(parent) : newCard(parent.getContext());
                // The tag holds the native controller, or null for a plain card; bindView reads it
                // to decide how to bind.
                view.setTag(holder);
                // ViewHolder is abstract, so an empty anonymous subclass wraps the view.
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindView(holder.itemView, rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };

        void bind(LinearLayout header, RecyclerView list, LinearLayout footer) {
            this.header = header;
            this.list = list;
            this.footer = footer;
            // The adapter reads rows directly, so later refreshes only need to call
            // notifyDataSetChanged.
            list.setAdapter(adapter);
        }

        public ViewGroup getContentView() {
            return list;
        }

        public ViewGroup getBottomLayout() {
            return footer;
        }

        /** The list's rows (the components between the header and footer bars). */
        public List<IDMComponent> getList() {
            return rows;
        }

        /** The first row on screen. */
        public int getCurrentIndex() {
            RecyclerView.LayoutManager manager = list == null ? null : list.getLayoutManager();
            // Without a LinearLayoutManager, or before bind, the result is 0. With one, it can be
            // RecyclerView.NO_POSITION (-1) when no row is visible.
            return manager instanceof LinearLayoutManager ? ((LinearLayoutManager) manager).findFirstVisibleItemPosition() : 0;
        }

        public void setCurrentIndex(int index) {
            if (list != null) {
                list.scrollToPosition(index);
            }
        }

        /**
         * Rebuilds the whole page on each call. The rows and both bars are emptied first, so
         * calling it twice leaves no duplicates. Bar views are created anew every time, while list
         * rows reuse the adapter's holders.
         */
        public void refresh() {
            if (list == null) {
                return;
            }
            DataModel data = getDataContext();
            rows.clear();
            header.removeAllViews();
            footer.removeAllViews();
            if (data != null) {
                for (IDMComponent item : data.getComponents()) {
                    // A component with no "position", or with any other value, becomes a list row,
                    // in the data's order.
                    String position = item.getData().getString("position");
                    if ("header".equals(position) || "footer".equals(position)) {
                        LinearLayout bar = "header".equals(position) ? header : footer;
                        DescWeexController holder = createNative(item.getType());
                        View view = holder != null ? holder.onCreateView(bar) : newCard(bar.getContext());
                        view.setTag(holder);
                        bar.addView(view);
                        bindView(view, item);
                    } else {
                        rows.add(item);
                    }
                }
            }
            // Resets the whole list; no per-row change events are sent.
            adapter.notifyDataSetChanged();
        }

        void clear() {
            rows.clear();
        }

        private DescWeexController createNative(String type) {
            for (Map.Entry<String, ViewHolderCreator> entry : nativeViews.entrySet()) {
                if (entry.getKey().equals(type) || ("native$" + entry.getKey()).equals(type)) {
                    // Each call creates a new controller from the engine's context, so setup must
                    // have provided an engine before anything is drawn.
                    return entry.getValue().create(component.getContext());
                }
            }
            return null;
        }

        private View newCard(Context context) {
            LinearLayout card = new LinearLayout(context);
            card.setOrientation(LinearLayout.HORIZONTAL);
            card.setPadding(24, 16, 24, 16);
            card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            CheckBox check = new CheckBox(context);
            // bindView finds the card's children by these tags, so the strings here and there must
            // match.
            check.setTag("cart_card_check");
            card.addView(check);
            TextView text = new TextView(context);
            text.setTag("cart_card_text");
            text.setTextColor(Color.parseColor("#333333"));
            card.addView(text);
            // Produces the two buttons tagged cart_card_- and cart_card_+, the exact strings
            // bindView looks up.
            for (String step : new String[]{"-", "+"}) {
                TextView button = new TextView(context);
                button.setTag("cart_card_" + step);
                button.setText(step);
                button.setPadding(24, 0, 24, 0);
                card.addView(button);
            }
            return card;
        }

        private void bindView(View view, final IDMComponent item) {
            if (view.getTag() instanceof DescWeexController) {
                ((DescWeexController) view.getTag()).onBindData(item);
                return;
            }
            final JSONObject fields = item.getFields();
            CheckBox check = (CheckBox) view.findViewWithTag("cart_card_check");
            check.setOnClickListener(null);
            check.setVisibility(fields.containsKey("isChecked") ? View.VISIBLE : View.GONE);
            // getBooleanValue gives false when the key is missing, and in that case the box is
            // hidden anyway.
            check.setChecked(fields.getBooleanValue("isChecked"));
            // The listener is replaced on every bind, so a recycled card always sends for the
            // component it now shows.
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Map<String, Object> args = new HashMap<>();
                    // A click reaches this listener after the box has toggled, so the new state is
                    // sent, as the text "true" or "false".
                    args.put("isChecked", String.valueOf(((CheckBox) v).isChecked()));
                    ComponentUtils.sendEvent((CartPresenter) BaseTradePresenter.this, "checkClick", item, args);
                }
            });
            StringBuilder text = new StringBuilder();
            // Non-empty values of these keys are joined with line breaks in this order. For
            // example, a title "Shoe" and a price "9.90" alone give "Shoe\n9.90".
            for (String key : new String[]{"title", "sku", "price", "quantityText", "desc"}) {
                String value = fields.getString(key);
                if (!TextUtils.isEmpty(value)) {
                    text.append(text.length() > 0 ? "\n" : "").append(value);
                }
            }
            ((TextView) view.findViewWithTag("cart_card_text")).setText(text);
            JSONObject events = item.getData().getJSONObject("events");
            boolean stepper = events != null && events.containsKey("switchQuantity");
            for (final int step : new int[]{-1, 1}) {
                // The target quantity is fixed at bind time. For example, quantity 1 gives 0 for -
                // (disabled, no listener) and 2 for +. A missing quantity reads as 0, so - gives
                // -1 and + gives 1.
                final long quantity = fields.getLongValue("quantity") + step;
                View button = view.findViewWithTag(step < 0 ? "cart_card_-" : "cart_card_+");
                button.setVisibility(stepper ? View.VISIBLE : View.GONE);
                button.setEnabled(quantity >= 1);
                // A hidden or disabled step gets a null listener, so a listener left from a
                // recycled card cannot fire.
                button.setOnClickListener(!stepper || quantity < 1 ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, Object> args = new HashMap<>();
                        args.put("quantity", quantity);
                        ComponentUtils.sendEvent((CartPresenter) BaseTradePresenter.this, "switchQuantity", item, args);
                    }
                });
            }
            JSONArray clicks = events == null ? null : events.getJSONArray("itemClick");
            // Only the first itemClick entry's fields.url is used. A missing or empty itemClick
            // list, or a null url, leaves the card with no tap action.
            final String url = clicks == null || clicks.isEmpty() ? null : clicks.getJSONObject(0).getJSONObject("fields").getString("url");
            view.setOnClickListener(url == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the url from the tapped view's own context.
                    Nav.from(v.getContext()).toUri(url);
                }
            });
        }
    }
}
