/*
 * Bottom sheet built from plain views: a half-transparent mask fills a FrameLayout and a panel
 * with header, list and footer sits at its bottom. The constructor builds views, then listeners,
 * then animations, since the listeners attach to views made first. show applies optional style
 * settings, renders the three sections from the ComponentGroups model, starts the fade and slide
 * and attaches the container. A mask tap, the close button or releasing back calls dismiss, whose
 * fade end clears the parent and notifies the dismiss listener. setModel must come before show or
 * refreshData, since rendering reads the model without a null check.
 */
package app.support;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;

public class ComponentPopup {
    private ComponentContext host;
    private FrameLayout container;
    private com.alibaba.android.ultron.vfw.popupwindow.a_2 layoutManager;
    private ComponentBinder2 adapter;
    private ComponentGroups model;
    private boolean visible = false;
    private View maskView;
    private RelativeLayout contentView;
    private LinearLayout headerContainer;
    private LinearLayout footerContainer;
    private ImageView closeButton;
    private com.alibaba.android.ultron.vfw.popupwindow.b.a_2 dismissListener;
    private RecyclerView recyclerView;

    private AlphaAnimation showAnimation;
    private AlphaAnimation hideAnimation;
    private TranslateAnimation contentShowAnimation;
    private TranslateAnimation contentHideAnimation;

    private ViewGroup parentView;

    /**
     * Default panel height as a share of the ScreenUtils3.b value; show compares a configured
     * ratio against it.
     */
    private static float HEIGHT_RATIO = 0.6f;//弹框占总窗口比例默认

    public void setModel(ComponentGroups model) {
        this.model = model;
    }


    public ComponentPopup(ComponentContext hostPresenter) {
        this.host = hostPresenter;
        initViews();
        initListeners();
        initAnimations();
    }

    private void initViews() {
        container = new FrameLayout(host.f());
        maskView = new View(host.f());
        // #7F000000 is black with alpha 0x7F, about half opaque; show may replace it.
        maskView.setBackgroundColor(Color.parseColor("#7F000000"));

        container.addView(maskView);

        contentView = (RelativeLayout) LayoutInflater.from(host.f()).inflate(R.layout.automobile_popup_view, container, false);

        // Clickable so taps on the panel are consumed there and do not fall through to the mask
        // below, which would dismiss.
        contentView.setClickable(true);
        headerContainer = (LinearLayout) contentView.findViewById(R.id.popupwindow_header);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.popupwindow_items);
        footerContainer = (LinearLayout) contentView.findViewById(R.id.popupwindow_footer);
        closeButton = (ImageView) contentView.findViewById(R.id.popupwindow_closebtn);

        // Height is the ScreenUtils3.b value times 0.6, e.g. 2000 gives 1200 pixels, anchored to
        // the bottom.
        FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (ScreenUtils3.b(host.f()) * HEIGHT_RATIO), Gravity.BOTTOM);
        container.addView(contentView, layoutParam);

        // Focusable, also in touch mode, so the container can hold focus and receive the back key
        // through its key listener.
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);

        adapter = new ComponentBinder2(host);
        layoutManager = new com.alibaba.android.ultron.vfw.popupwindow.a_2(host.f());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    private void initAnimations() {
        showAnimation = new AlphaAnimation(0.0f, 1f);
        showAnimation.setDuration(200);

        hideAnimation = new AlphaAnimation(1f, 0.0f);
        hideAnimation.setDuration(200);

        // Only the mask fade-out has a listener; the panel slide-out lasts the same 200 ms and
        // ends with it.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (parentView != null) {
                    // Clears every child of the parent, not just this container, which is also why
                    // isShowing then reports false.
                    parentView.removeAllViews();
                }

                if (null != dismissListener) {
                    dismissListener.a();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Y moves from one full panel height below its place to 0, so the panel slides up into
        // view; the hide animation reverses this.
        contentShowAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        contentShowAnimation.setDuration(200);

        contentHideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        contentHideAnimation.setDuration(200);
    }

    private void initListeners() {
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled first so further taps during the fade-out do not start dismiss again;
                // show enables it again.
                maskView.setEnabled(false);
                dismiss(false);
            }
        });

        container.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Every back key event is consumed, but dismiss runs only on ACTION_UP, so one
                // press dismisses once; other keys pass through.
                if (i != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    dismiss(false);
                }
                return true;
            }
        });
    }

    public void show(com.alibaba.android.ultron.vfw.popupwindow.b.b_2 config, final ViewGroup parentView) {
        // Without a parent nothing is shown and the config is ignored.
        if (parentView == null) {
            return;
        }
        this.parentView = parentView;

        if (null != config){
            // Only a negative int is applied: a color whose alpha byte is 0x80 or more, such as
            // 0xFF000000, has the sign bit set, while 0 keeps the default mask.
            if (config.getBgColor() < 0) {
                maskView.setBackgroundColor(config.getBgColor());
            }

            // A ratio of exactly 0.6 keeps the initial height; any other positive ratio uses the
            // parent's current height, e.g. 1800 times 0.5 gives 900.
            if (config.getWindowHeight() > 0 && config.getWindowHeight() != HEIGHT_RATIO) {
                FrameLayout.LayoutParams layParams = (FrameLayout.LayoutParams)this.contentView.getLayoutParams();
                layParams.height = (int)((float)parentView.getHeight() * config.getWindowHeight());
                this.contentView.setLayoutParams(layParams);
            }

            // A close drawable shows the button with an accessibility label and a dismissing
            // click; without one the button is hidden.
            if (config.getCloseDrawable() != null) {
                this.closeButton.setVisibility(View.VISIBLE);
                this.closeButton.setContentDescription("\u5173\u95ed");
                this.closeButton.setImageDrawable(config.getCloseDrawable());
                this.closeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dismiss(false);
                    }
                });
            } else {
                closeButton.setVisibility(View.GONE);
            }

            // Same sign test as the mask color; the panel background comes from ScreenUtils3.a
            // with the given color and corner radii.
            if (config.getWindowColor() < 0) {
                GradientDrawable drawable = ScreenUtils3.a(config.getWindowColor(),config.getTopCornersRadius(),config.getBottomCornersRadius());
                contentView.setBackgroundDrawable(drawable);
            }
        }

        maskView.setEnabled(true);
        renderHeader();
        renderRecycler();
        renderFooter();
        maskView.startAnimation(showAnimation);
        contentView.startAnimation(contentShowAnimation);
        // addView throws if the container still has a parent, so show again only after the hide
        // fade has ended and cleared the parent.
        parentView.addView(container);
    }


    public void dismiss(boolean visible) {
        this.visible = visible;
        maskView.startAnimation(hideAnimation);
        contentView.startAnimation(contentHideAnimation);
    }

    private void renderHeader() {
        if (null != headerContainer) {
            if (headerContainer.getChildCount() > 0) {
                headerContainer.removeAllViews();
            }
            com.alibaba.android.ultron.vfw.viewholder.i holderContainer = host.a(com.alibaba.android.ultron.vfw.viewholder.i.class);
            List<IDMComponent> components = model.e();
            if (components != null && components.size() > 0) {
                for (IDMComponent node : components) {
                    // Each component's view type picks a new holder whose view is attached before
                    // holderContainer.a binds it.
                    int viewType = holderContainer.a(node);
                    com.alibaba.android.ultron.vfw.viewholder.g holder = holderContainer.a(headerContainer, viewType);
                    View itemView = holder.itemView;
                    if (null != itemView) {
                        headerContainer.addView(itemView);
                    }
                    holderContainer.a(holder, node);
                }
            }
        }
    }

    private void renderRecycler() {
        List<IDMComponent> components = model.f();

        // Zero or one item passes false to layoutManager.a; two or more, or a null list, pass
        // true.
        if (components != null && components.size() <= 1) {
            layoutManager.a(false);
        } else {
            layoutManager.a(true);
        }
        adapter.a(components);
        adapter.notifyDataSetChanged();
    }

    public void refreshData(DataModel model) {
        if (model == null) {
            return;
        }
        // Keys come from the current model's c list, while the components are looked up in the
        // given data model and sorted by their view type there.
        List<IDMComponent> newComponents = this.model.c();
        List<IDMComponent> footers = new ArrayList<>();
        List<IDMComponent> items = new ArrayList<>();
        List<IDMComponent> headers = new ArrayList<>();
        for (IDMComponent component : newComponents) {
            IDMComponent p = model.a(component.getKey());

            String viewType = com.taobao.android.ultron.datamodel.imp.e.a(p);
            // A footer or header view type goes to that section; anything else becomes a list
            // item, each group keeping the original order.
            if ("footer".equals(viewType)) {
                footers.add(p);
            } else if ("header".equals(viewType)) {
                headers.add(p);
            } else {
                items.add(p);
            }
        }


        // The regrouped lists replace the model before all three sections are drawn again.
        ComponentGroups g = new ComponentGroups();
        g.b(items);
        g.a(headers);
        g.e(footers);
        setModel(g);

        renderHeader();
        renderRecycler();
        renderFooter();
        adapter.notifyDataSetChanged();
    }

    private void renderFooter() {
        if (null != footerContainer) {
            if (footerContainer.getChildCount() > 0) {
                footerContainer.removeAllViews();
            }
            List<IDMComponent> components = model.g();
            com.alibaba.android.ultron.vfw.viewholder.i holderContainer = host.a(com.alibaba.android.ultron.vfw.viewholder.i.class);

            if (components != null && components.size() > 0) {
                for (IDMComponent node : components) {
                    int viewType = holderContainer.a(node);
                    com.alibaba.android.ultron.vfw.viewholder.g holder = holderContainer.a(footerContainer, viewType);
                    View itemView = holder.itemView;
                    if (null != itemView) {
                        footerContainer.addView(itemView);
                    }
                    holderContainer.a(holder, node);
                }
            }
        }
    }

    public void setDismissListener(com.alibaba.android.ultron.vfw.popupwindow.b.a_2 dismissListener) {
        this.dismissListener = dismissListener;
    }

    public boolean isShowing() {
        // True when the parent has any child at all; false before the first show and after a
        // finished dismiss.
        return this.parentView != null ? this.parentView.getChildCount() > 0 : false;
    }
}
