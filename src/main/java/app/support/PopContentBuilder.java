/*
 * Builds a pop whose layout is inflated once and then filled from a BuilderPopConfig. The
 * constructor creates both the config and the ContentViews holder. The fluent setters write into
 * the config and return this. createView inflates config.layoutRes the first time and caches the
 * root view, and show then copies config values into the views found under that root. show needs
 * createView to have run first, because the ContentViews part lookups dereference the root view.
 * Each method first offers the call to the static $ipChange hook and returns the hook's result
 * when it is set.
 */
package app.support;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.R;
import com.taobao.homeai.pop.DescWeexController;
import com.taobao.homeai.pop.PopConfig;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PopContentBuilder implements PopContent {
    
    public static transient volatile IpChange $ipChange;
    /**
     * Set from construction onward, because the constructor calls getBuilderConfig.
     */
    private BuilderPopConfig config;
    private Context context;
    private ContentViews views;

    @Override
    public DescWeexController.DescWeexConfig getConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (DescWeexController.DescWeexConfig) ipChange.ipc$dispatch("f.()Lcom/taobao/homeai/pop/a$a;", new Object[]{this});
        }
        return getBuilderConfig();
    }

    /**
     * Creates the config and the views holder right away, so setters and createView can use them
     * without a null check.
     */
    public PopContentBuilder(Context context) {
        this.context = context;
        getBuilderConfig();
        getViews();
    }

    /**
     * Returns the cached config, or creates one with PopConfig defaults when none exists yet.
     */
    public BuilderPopConfig getBuilderConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (BuilderPopConfig) ipChange.ipc$dispatch("a.()Ltb/dbc$a;", new Object[]{this});
        } else if (this.config != null) {
            return this.config;
        } else {
            BuilderPopConfig builderPopConfig = new BuilderPopConfig();
            this.config = builderPopConfig;
            return builderPopConfig;
        }
    }

    /**
     * Same lazy pattern as getBuilderConfig: one ContentViews per builder, created on first use.
     */
    public ContentViews getViews() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ContentViews) ipChange.ipc$dispatch("g.()Ltb/dbc$b;", new Object[]{this});
        } else if (this.views != null) {
            return this.views;
        } else {
            ContentViews contentViews = new ContentViews();
            this.views = contentViews;
            return contentViews;
        }
    }

    /**
     * Holds the inflated root and looks up each part by id on every call rather than caching the
     * children. The part getters dereference rootView, so they throw NullPointerException until
     * setRootView has run. They return null when the layout lacks that id.
     */
    public static class ContentViews {
        
        public static transient volatile IpChange $ipChange;
        private View rootView;

        /**
         * Replaces any earlier root; later lookups search the new one.
         */
        public void setRootView(@NonNull View view) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("a.(Landroid/view/View;)V", new Object[]{this, view});
            } else {
                this.rootView = view;
            }
        }

        @Nullable
        public View getRootView() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (View) ipChange.ipc$dispatch("a.()Landroid/view/View;", new Object[]{this});
            }
            return this.rootView;
        }

        @NonNull
        public View requireRootView() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (View) ipChange.ipc$dispatch("b.()Landroid/view/View;", new Object[]{this});
            }
            // Fails through CommonUtils2.checkNotNull when no root view has been set yet.
            CommonUtils2.checkNotNull(this.rootView, "必须在show方法后调用");
            return this.rootView;
        }

        @Nullable
        public LinearLayout getContentLayout() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (LinearLayout) ipChange.ipc$dispatch("c.()Landroid/widget/LinearLayout;", new Object[]{this});
            }
            return (LinearLayout) this.rootView.findViewById(R.id.oms_ll_pop_content);
        }

        @Nullable
        public TUrlImageView getImageView() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (TUrlImageView) ipChange.ipc$dispatch("d.()Lcom/taobao/uikit/extend/feature/view/TUrlImageView;", new Object[]{this});
            }
            return (TUrlImageView) this.rootView.findViewById(R.id.oms_iv_pop_icon);
        }

        @Nullable
        public TextView getTitleView() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (TextView) ipChange.ipc$dispatch("e.()Landroid/widget/TextView;", new Object[]{this});
            }
            return (TextView) this.rootView.findViewById(R.id.oms_tv_pop_title);
        }

        @Nullable
        public TextView getSubtitleView() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (TextView) ipChange.ipc$dispatch("f.()Landroid/widget/TextView;", new Object[]{this});
            }
            return (TextView) this.rootView.findViewById(R.id.oms_tv_pop_subtitle);
        }

        @Nullable
        public TextView getMessageView() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (TextView) ipChange.ipc$dispatch("g.()Landroid/widget/TextView;", new Object[]{this});
            }
            return (TextView) this.rootView.findViewById(R.id.oms_tv_pop_msg);
        }

        @Nullable
        public TextView getFooterView() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                return (TextView) ipChange.ipc$dispatch("h.()Landroid/widget/TextView;", new Object[]{this});
            }
            return (TextView) this.rootView.findViewById(R.id.oms_iv_pop_footer);
        }
    }

    /**
     * Inflates only when no root is cached. attachToRoot is false, so the parent only supplies
     * layout params and the view is not attached here. Later calls return the same view even if a
     * different parent is passed or layoutRes has changed.
     */
    @Override
    public View createView(LayoutInflater inflater, @NonNull ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (View) ipChange.ipc$dispatch("a.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;)Landroid/view/View;", new Object[]{this, inflater, parent});
        }
        if (getViews().getRootView() == null) {
            getViews().setRootView(inflater.inflate(getBuilderConfig().layoutRes, parent, false));
        }
        // This cannot fail here, because the root was either just set or already present.
        return getViews().requireRootView();
    }

    @Override
    public int getHeight() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("c.()I", new Object[]{this})).intValue();
        }
        return getBuilderConfig().height;
    }

    @Override
    public int getWidth() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("d.()I", new Object[]{this})).intValue();
        }
        return getBuilderConfig().width;
    }

    @Override
    public long getDuration() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("e.()J", new Object[]{this})).longValue();
        }
        return getBuilderConfig().duration;
    }

    /**
     * Each section binds one part from the config. The content layout's visibility is then derived
     * from its children, so the icon, title and subtitle steps must run before that check. The
     * values 0 and 8 are View.VISIBLE and View.GONE.
     */
    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }
        // Image source priority is the icon Drawable, then imageUrl, then hidden. Because icon
        // starts as PopConfig's defaultIcon, an imageUrl is shown only when that default is null
        // or icon is cleared on the config. Example: a null icon with imageUrl "" hides the image.
        // These parts are bound only when the content layout is also found.
        if (!(getViews().getContentLayout() == null || getViews().getImageView() == null)) {
            if (getBuilderConfig().icon != null) {
                getViews().getImageView().setVisibility(0);
                getViews().getImageView().setImageDrawable(getBuilderConfig().icon);
            } else if (!TextUtils.isEmpty(getBuilderConfig().imageUrl)) {
                getViews().getImageView().setVisibility(0);
                getViews().getImageView().setImageUrl(getBuilderConfig().imageUrl);
            } else {
                getViews().getImageView().setVisibility(8);
            }
        }
        // The title starts as PopConfig's defaultTitle; a null or empty title hides the view.
        if (!(getViews().getContentLayout() == null || getViews().getTitleView() == null)) {
            if (!TextUtils.isEmpty(getBuilderConfig().title)) {
                getViews().getTitleView().setVisibility(0);
                getViews().getTitleView().setText(getBuilderConfig().title);
            } else {
                getViews().getTitleView().setVisibility(8);
            }
        }
        // An explicit subtitle wins. Otherwise, if PopConfig has a date pattern, the current time
        // formatted with it in the default locale is shown; for example, the pattern HH:mm shows
        // the current hour and minute. An invalid pattern makes SimpleDateFormat throw
        // IllegalArgumentException.
        if (!(getViews().getContentLayout() == null || getViews().getSubtitleView() == null)) {
            if (!TextUtils.isEmpty(getBuilderConfig().subtitle)) {
                getViews().getSubtitleView().setVisibility(0);
                getViews().getSubtitleView().setText(getBuilderConfig().subtitle);
            } else if (!TextUtils.isEmpty(PopConfig.getInstance().subtitleDatePattern)) {
                getViews().getSubtitleView().setVisibility(0);
                SimpleDateFormat format = new SimpleDateFormat(PopConfig.getInstance().subtitleDatePattern, Locale.getDefault());
                getViews().getSubtitleView().setText(format.format(new Date()));
            } else {
                getViews().getSubtitleView().setVisibility(8);
            }
        }
        // The layout is hidden first and shown as soon as one child is VISIBLE. With no children,
        // or with every child GONE or INVISIBLE, it stays GONE. Example: an icon that is GONE and
        // a title that is VISIBLE stops the scan at the title.
        if (getViews().getContentLayout() != null) {
            LinearLayout contentLayout = getViews().getContentLayout();
            contentLayout.setVisibility(8);
            int i = 0;
            while (true) {
                if (i >= contentLayout.getChildCount()) {
                    break;
                } else if (contentLayout.getChildAt(i).getVisibility() == 0) {
                    contentLayout.setVisibility(0);
                    break;
                } else {
                    i++;
                }
            }
        }
        // Message and footer sit outside the content-layout check, so they are bound even when
        // that layout is missing.
        if (getViews().getMessageView() != null) {
            if (!TextUtils.isEmpty(getBuilderConfig().message)) {
                getViews().getMessageView().setVisibility(0);
                getViews().getMessageView().setText(getBuilderConfig().message);
            } else {
                getViews().getMessageView().setVisibility(8);
            }
        }
        if (getViews().getFooterView() != null) {
            if (!TextUtils.isEmpty(getBuilderConfig().footer)) {
                getViews().getFooterView().setVisibility(0);
                getViews().getFooterView().setText(getBuilderConfig().footer);
                return;
            }
            getViews().getFooterView().setVisibility(8);
        }
    }

    /**
     * Duration, icon, size and title start from PopConfig when the config is constructed. The
     * other text fields and imageUrl start null, which show treats as empty; a null subtitle falls
     * back to the date pattern.
     */
    public static class BuilderPopConfig extends DescWeexController.DescWeexConfig {
        
        public static transient volatile IpChange $ipChange;
        public long duration = PopConfig.getInstance().defaultDuration;
        public CharSequence footer = null;
        public Drawable icon = PopConfig.getInstance().defaultIcon;
        public String imageUrl = null;
        /**
         * Read only at the first createView, so it must be changed before that call to take
         * effect.
         */
        public int layoutRes = R.layout.omp_pop;
        public CharSequence message = null;
        public int height = PopConfig.getInstance().defaultHeight;
        public CharSequence subtitle = null;
        public CharSequence title = PopConfig.getInstance().defaultTitle;
        public int width = PopConfig.getInstance().defaultWidth;

        // Instant-patch hook: this class has no patchable super calls
        public static Object ipc$super(BuilderPopConfig config, String name, Object... args) throws InstantReloadException {
            // Any name ends in InstantReloadException; a null name throws NullPointerException
            // here first.
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    name, Integer.valueOf(name.hashCode()), "tb/dbc$a"));
        }
    }

    @NonNull
    public PopContentBuilder setWidth(int width) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (PopContentBuilder) ipChange.ipc$dispatch("a.(I)Ltb/dbc;", new Object[]{this, new Integer(width)});
        }
        getBuilderConfig().width = width;
        return this;
    }

    @NonNull
    public PopContentBuilder setHeight(int height) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (PopContentBuilder) ipChange.ipc$dispatch("b.(I)Ltb/dbc;", new Object[]{this, new Integer(height)});
        }
        getBuilderConfig().height = height;
        return this;
    }

    @NonNull
    public PopContentBuilder setImageUrl(String imageUrl) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (PopContentBuilder) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Ltb/dbc;", new Object[]{this, imageUrl});
        }
        getBuilderConfig().imageUrl = imageUrl;
        return this;
    }

    @NonNull
    public PopContentBuilder setTitle(@Nullable CharSequence title) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (PopContentBuilder) ipChange.ipc$dispatch("a.(Ljava/lang/CharSequence;)Ltb/dbc;", new Object[]{this, title});
        }
        getBuilderConfig().title = title;
        return this;
    }

    @NonNull
    public PopContentBuilder setSubtitle(@Nullable CharSequence subtitle) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (PopContentBuilder) ipChange.ipc$dispatch("b.(Ljava/lang/CharSequence;)Ltb/dbc;", new Object[]{this, subtitle});
        }
        getBuilderConfig().subtitle = subtitle;
        return this;
    }

    @NonNull
    public PopContentBuilder setMessage(@NonNull CharSequence message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (PopContentBuilder) ipChange.ipc$dispatch("c.(Ljava/lang/CharSequence;)Ltb/dbc;", new Object[]{this, message});
        }
        getBuilderConfig().message = message;
        return this;
    }

    @NonNull
    public PopContentBuilder setFooter(@NonNull CharSequence footer) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (PopContentBuilder) ipChange.ipc$dispatch("d.(Ljava/lang/CharSequence;)Ltb/dbc;", new Object[]{this, footer});
        }
        getBuilderConfig().footer = footer;
        return this;
    }
}
