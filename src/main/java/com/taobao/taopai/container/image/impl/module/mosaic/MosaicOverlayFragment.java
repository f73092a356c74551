/*
 * Hosts a mosaic drawing overlay for one image page of the editor and sends panel actions to its
 * MosaicView. onCreate registers an action listener with the module's panel callback and
 * subscribes to editor state changes. onViewCreated binds the view to a page, loads that page's
 * image and applies any pending draft. restoreDraft only stores the track and page, so its data is
 * applied only when the view is created after it. saveDraft writes the view's mosaic segments, and
 * onDestroy unsubscribes the observer added in onCreate.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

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

import app.support.EditorStateListener;
import tb.ImageEditor;
import com.taobao.taopai.container.image.impl.module.graffiti.GraffitiPanelCallback;

public class MosaicOverlayFragment extends CustomFragment<MosaicModule> {
    public static transient volatile IpChange $ipChange;

    /**
     * Track handed over by restoreDraft; onViewCreated applies it once and then clears it.
     */
    private DrawingTrack mRestoreValue;
    private MosaicView mMosaicView;
    private View mView;
    private ImageEditor mImageEditor;
    /**
     * -1 means no page chosen yet. restoreDraft sets it from its tag; otherwise onViewCreated
     * takes the editor's current page. It is not changed after that.
     */
    private int mCurrentPage = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }

        super.onCreate(savedInstanceState);
        // The listener reads mMosaicView and mView only when it is invoked, so its actions rely on
        // onViewCreated having set them.
        registerGroup();
        getModule().getEditorContext().addObserver(mObserver);
        mImageEditor = getModule().getEditorContext().getImageEditor();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }

        // Inflated without a parent, so layout parameters declared on the layout's root are not
        // applied.
        return inflater.inflate(R.layout.ly_mosaic_overlay, null);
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
        mMosaicView = (MosaicView) view.findViewById(R.id.mosaic_view);
        // A page set by restoreDraft is kept, so the view loads the restored page's image rather
        // than the page currently shown.
        if(-1 == mCurrentPage){
            mCurrentPage = mImageEditor.getCurrentPage();
        }
        mMosaicView.setImagePath(mImageEditor.getImagePath(mCurrentPage));
        // Setting the value to null after use keeps a recreated view from applying the same draft
        // twice.
        if (mRestoreValue != null){
            mMosaicView.restore(mRestoreValue, getModule().getEditorContext().getDocument().getStyleFactory());
            mRestoreValue = null;
        }
        // The root starts non-clickable; onInterceptChanged later sets it to the inverse of the
        // intercept flag.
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
        // Pairs with addObserver in onCreate; without it the editor context would keep calling
        // this fragment after it is destroyed.
        getModule().getEditorContext().removeObserver(mObserver);
    }

    private void registerGroup() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerGroup.()V", new Object[]{this});
            return;
        }

        // Each panel action below is forwarded to this fragment's mosaic view.
        getModule().getPanelCallback().setActionListener(new GraffitiPanelCallback.ActionListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onStrokeWidthChanged(int width) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(I)V", new Object[]{this, new Integer(width)});
                    return;
                }

                mMosaicView.setStrokeWidth(width);
            }

            @Override
            public void onUndo() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.()V", new Object[]{this});
                    return;
                }

                mMosaicView.undo();
            }

            @Override
            public void onReset() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("b.()V", new Object[]{this});
                    return;
                }

                mMosaicView.resetCurrent();
            }

            @Override
            public void onInterceptChanged(boolean bind) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Z)V", new Object[]{this, new Boolean(bind)});
                    return;
                }

                // When bind is false, the root becomes clickable and consumes touches that reach
                // it, while the mosaic view stops intercepting.
                mView.setClickable(!bind);
                mMosaicView.setIntercept(bind);
            }
        });
    }

    /**
     * Only the page-change event is acted on; command responses and play-state changes do nothing
     * beyond the dispatch check.
     */
    public EditorStateListener mObserver = (new EditorStateListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onCommandResponse(String param, Object value) {
            IpChange ipChange1 = $ipChange;
            if (ipChange1 instanceof IpChange) {
                ipChange1.ipc$dispatch("onCommandResponse.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, param, value});
            }
        }

        @Override
        public void onEditorDataChanged(String param) {
            IpChange ipChange1 = $ipChange;
            if (ipChange1 instanceof IpChange) {
                ipChange1.ipc$dispatch("onEditorDataChanged.(Ljava/lang/String;)V", new Object[]{this, param});
                return;
            }

            switch (param) {
                case "state_data_image_page_change":
                    // When the editor shows this fragment's page again, the listener is registered
                    // once more, so panel actions reach this overlay's view; overlays bound to
                    // other pages skip this.
                    if(mCurrentPage == getModule().getEditorContext().getImageEditor().getCurrentPage()){
                        registerGroup();
                    }
                    break;
            }
        }

        @Override
        public void onPlayStateChanged(String playState, Object viewRatio) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onPlayStateChanged.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, playState, viewRatio});
            }
        }
    });

    @Override
    public void saveDraft(DraftWriter writer) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("saveDraft.(Lcom/taobao/taopai/business/draft/b;)V", new Object[]{this, writer});
            return;
        }

        super.saveDraft(writer);
        // Reads the segments from mMosaicView, so this depends on onViewCreated having run.
        writer.writeMosaicSegments(mMosaicView.getMosaicSegments());
    }

    @Override
    public void restoreDraft(int tag, Object value) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("restoreDraft.(ILjava/lang/Object;)V", new Object[]{this, new Integer(tag), value});
            return;
        }

        super.restoreDraft(tag, value);
        // Values of other types go only to the superclass; for a DrawingTrack, the tag is taken as
        // the page index.
        if (value instanceof DrawingTrack){
            mRestoreValue = (DrawingTrack) value;
            mCurrentPage = tag;
        }
    }

    /**
     * Maps a method name by its hash to the matching super$ helper, unpacks the arguments and
     * returns null; any other name throws InstantReloadException.
     */
    public static Object ipc$super(MosaicOverlayFragment fragment, String name, Object... args) throws InstantReloadException {
        switch (name.hashCode()) {
            case -1504501726:
                fragment.super$onDestroy();
                return null;
            case -641568046:
                fragment.super$onCreate((Bundle) args[0]);
                return null;
            case -406928721:
                fragment.super$saveDraft((DraftWriter) args[0]);
                return null;
            case 904967973:
                fragment.super$restoreDraft(((Number) args[0]).intValue(), args[1]);
                return null;
            case 1860817453:
                fragment.super$onViewCreated((View) args[0], (Bundle) args[1]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()),
                        "com/taobao/taopai/container/image/impl/module/mosaic/MosaicOverlayFragment"));
        }
    }

    /**
     * The super$ helpers let ipc$super reach the superclass implementations, which cannot be
     * called directly from outside this class.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$saveDraft(DraftWriter writer) {
        super.saveDraft(writer);
    }

    private void super$restoreDraft(int tag, Object value) {
        super.restoreDraft(tag, value);
    }

    private void super$onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
