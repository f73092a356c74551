/*
 * Hosts the drawing surface laid over an image page. It owns a GraffitiView and passes it the
 * colour, undo, reset and intercept commands that arrive through the module's shared graffiti
 * callback, and it saves or restores the strokes as part of a draft. Each fragment remembers the
 * page it belongs to. When the editor reports a page change, it registers itself on the callback
 * again, but only if its page is now the current one. A DrawingTrack from a draft is held until
 * the view exists and is then replayed once. The editor observer is added in onCreate and removed
 * in onDestroy.
 */
package com.taobao.taopai.container.image.impl.module.graffiti;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taopai.business.draft.DraftWriter;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tphome.R;

import java.util.List;

import app.support.EditorStateListener;

public class GraffitiOverlayFragment extends CustomFragment<GraffitiOverlayModule> {

    public static transient volatile IpChange $ipChange;

    /**
     * The root view is kept so the intercept callback can switch whether taps on it are consumed.
     */
    private View mView;

    private GraffitiView mGraffitiView;

    /**
     * The page this overlay belongs to; -1 means not yet known. restoreDraft sets it from the
     * draft; otherwise onViewCreated takes the editor's current page.
     */
    private int mCurrentPage = -1;

    /**
     * Holds a draft track between restoreDraft and onViewCreated, because the GraffitiView it is
     * replayed into does not exist until the view is built. It is null when nothing is waiting.
     */
    private DrawingTrack mRestoreValue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);

        // The callback listener is registered before the editor is observed, so the fragment
        // answers panel actions from creation on, before any page-change event arrives.
        registerGroup();
        getModule().getEditor().addObserver(mObserver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        View root = inflater.inflate(R.layout.ly_graffiti_overlay, null);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        mView = view;

        mGraffitiView = view.findViewById(R.id.graffiti_view);

        DrawingTrack tmp = mRestoreValue;
        if (tmp != null) {
            // The track is replayed with the editor's source image size, then cleared so a later
            // rebuild of the view does not replay it again.
            mGraffitiView.restore(tmp, getModule().getEditor().getDataSource().getImageSize());
            mRestoreValue = null;
        }

        // A page set by restoreDraft takes priority. Only an overlay without a draft adopts the
        // page that is current when its view is built.
        if (mCurrentPage == -1) {
            mCurrentPage = getModule().getEditor().getPageState().getCurrentPage();
        }

        // 设置为 false 使点击 view 事件下溯给 page
        view.setClickable(false);
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }

        super.onDestroy();
        // Matches the addObserver call in onCreate, so a destroyed fragment no longer reacts to
        // page changes.
        getModule().getEditor().removeObserver(mObserver);
    }

    private void registerGroup() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerGroup.()V", new Object[]{this});
            return;
        }

        // Each call installs a new listener that acts on this fragment's mGraffitiView and mView.
        // Both fields are set only in onViewCreated, so the listener's methods depend on the view
        // already existing.
        getModule().getGraffitiCallback().setListener(new GraffitiPanelCallback.ActionListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onColorChanged(int color) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(I)V", new Object[]{this, color});
                    return;
                }

                mGraffitiView.setColor(color);
            }

            @Override
            public void onUndo() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.()V", new Object[]{this});
                    return;
                }

                mGraffitiView.undo();
            }

            @Override
            public void onReset() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("b.()V", new Object[]{this});
                    return;
                }

                mGraffitiView.resetCurrent();
            }

            @Override
            public void onInterceptChanged(boolean isIntercept) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Z)V", new Object[]{this, isIntercept});
                    return;
                }

                // When isIntercept is true, the root becomes clickable and consumes taps. When it
                // is false, the root returns to the unclickable state set in onViewCreated, so
                // taps pass through to the page. The same flag is passed to the GraffitiView.
                mView.setClickable(!isIntercept);

                mGraffitiView.setIntercept(isIntercept);
            }
        });
    }


    @Override
    public void saveDraft(DraftWriter writer) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("saveDraft.(Lcom/taobao/taopai/business/draft/b;)V", new Object[]{this, writer});
            return;
        }
        super.saveDraft(writer);
        // Adds this overlay's current strokes to the draft after the base class has written its
        // part.
        writer.addSegments(mGraffitiView.getSegments());
    }

    @Override
    public void restoreDraft(int page, Object object) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("restoreDraft.(ILjava/lang/Object;)V", new Object[]{this, new Integer(page), object});
            return;
        }
        super.restoreDraft(page, object);

        // Only DrawingTrack payloads are accepted. For any other object, the stored page and the
        // waiting track are left unchanged.
        if (object instanceof DrawingTrack) {
            mCurrentPage = page;
            mRestoreValue = (DrawingTrack) object;
        }
    }

    /**
     * 获取笔迹
     */
    public List<GraffitiView.StrokeSegment> getSegments() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List<GraffitiView.StrokeSegment>) ipChange.ipc$dispatch("getSegments.()Ljava/util/List;", new Object[]{this});
        }

        // Returns null before the view has been created, so callers must handle a missing result.
        if (mGraffitiView != null) {
            return mGraffitiView.getSegments();
        }
        return null;
    }

    public EditorStateListener mObserver = new EditorStateListener() {

        public static transient volatile IpChange $ipChange;

        @Override
        public void onEditorDataChanged(String key) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onEditorDataChanged.(Ljava/lang/String;)V", new Object[]{this, key});
                return;
            }
            // Only the page-change key is acted on. If the editor's current page equals this
            // overlay's page, registerGroup installs this fragment's listener on the shared
            // callback again; overlays for other pages leave it alone.
            switch (key) {
                case "state_data_image_page_change":
                    if (mCurrentPage == getModule().getEditor().getPageState().getCurrentPage()) {
                        registerGroup();
                    }
                    break;
                default:
                    break;
            }
        }

        // Command and play-state events are received but ignored.
        @Override
        public void onCommandResponse(String cmd, Object data) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onCommandResponse.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, cmd, data});
                return;
            }

        }

        @Override
        public void onPlayStateChanged(String cmd, Object data) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPlayStateChanged.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, cmd, data});
                return;
            }

        }
    };

    /**
     * Sends a patch's super call to one of the five private super$ helpers, chosen by the hash of
     * the method-name string. For restoreDraft, the page is unboxed from a Number. An unrecognised
     * string throws InstantReloadException.
     */
    public static Object ipc$super(GraffitiOverlayFragment fragment, String s, Object... os)
            throws InstantReloadException {
        switch (s.hashCode()) {
            case -1504501726:
                fragment.super$onDestroy();
                return null;
            case -641568046:
                fragment.super$onCreate((Bundle) os[0]);
                return null;
            case -406928721:
                fragment.super$saveDraft((DraftWriter) os[0]);
                return null;
            case 904967973:
                fragment.super$restoreDraft(((Number) os[0]).intValue(), os[1]);
                return null;
            case 1860817453:
                fragment.super$onViewCreated((View) os[0], (Bundle) os[1]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()),
                        "com/taobao/taopai/container/image/impl/module/graffiti/GraffitiOverlayFragment"));
        }
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle p0) {
        super.onCreate(p0);
    }

    private void super$saveDraft(DraftWriter p0) {
        super.saveDraft(p0);
    }

    private void super$restoreDraft(int p0, Object p1) {
        super.restoreDraft(p0, p1);
    }

    private void super$onViewCreated(View p0, Bundle p1) {
        super.onViewCreated(p0, p1);
    }
}
