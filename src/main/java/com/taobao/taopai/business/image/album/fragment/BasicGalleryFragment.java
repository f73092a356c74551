/*
 * Shows an image grid under a toolbar whose album label opens a popup list of albums, and picking
 * an album reloads the grid with it. On view creation it wires the toolbar and popup, then reuses
 * a grid fragment already in the activity's container or adds its own. The back key and the
 * toolbar home item share one cancel path that finishes the activity. Subclasses reach the grid
 * through the protected field and attach their listeners after calling up to onViewCreated.
 */
package com.taobao.taopai.business.image.album.fragment;

import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.image.album.entities.MediaAlbums;
import com.taobao.taopai.business.image.album.view.AlbumPopupWindow;
import com.taobao.taopai.business.image.edit.fragment.ActionBarFragment;
import com.taobao.taopai.business.image.util.DisplayUtils2;

public class BasicGalleryFragment extends ActionBarFragment {
    /**
     * Built eagerly so it can be added at once; onViewCreated swaps it for a grid already sitting
     * in the container, so two grids are never stacked in the same container.
     */
    protected ImageGridFragment mImageGridFragment = new ImageGridFragment();
    private AlbumPopupWindow mAlbumPopupWindow;
    private TextView mTextAlbumView;
    private TextView mTextUnfold;
    private Point mScreenPoint;
    private Toolbar mToolbar;
    /**
     * Reused buffer for getLocationOnScreen: index 0 receives x and index 1 receives y in screen
     * pixels.
     */
    private int[] mOutLocation = new int[2];
    /**
     * When true, the cancel path skips DisplayUtils2.onCancel and only finishes the activity.
     */
    private boolean mFromCameraActivity;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        setupView(view);
        // getArguments() returns null for a fragment created without arguments, so this line
        // requires a bundle to have been supplied.
        mFromCameraActivity = getArguments().getBoolean("FROM_CAMERA");
        Fragment existing = getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_gallery_container_id);
        if (existing instanceof ImageGridFragment) {
            mImageGridFragment = (ImageGridFragment) existing;
        } else {
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_gallery_container_id, mImageGridFragment)
                    .commitAllowingStateLoss();
        }
    }

    private void setupView(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.album_action_bar_id);
        ActionBar actionBar = getActionBar();
       actionBar.setHomeButtonEnabled(false);
        actionBar.setTitle(getString(R.string.pi_gallery_title));
        mTextAlbumView = (TextView) view.findViewById(R.id.album_name_id);
        view.findViewById(R.id.album_wrapper_id)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // popup fills the space between the toolbar and the bottom of the screen
                        mToolbar.getLocationOnScreen(mOutLocation);
                        // Worked example: screen height 1920, toolbar top at y 60 and toolbar
                        // height 144 gives a popup height of 1920 - 60 - 144 = 1716 px;
                        // mScreenPoint is set at the end of setupView, before any click can
                        // arrive.
                        int height = mScreenPoint.y - mOutLocation[1] - mToolbar.getHeight();
                        mAlbumPopupWindow.setPopupHeight(height);
                        mAlbumPopupWindow.show(mTextAlbumView);
                        // The indicator flips by 180 degrees here, and the dismiss listener
                        // rotates it back to 0, so closing the popup by any route restores it.
                        mTextUnfold.animate().rotation(180).start();
                    }
                });
        mAlbumPopupWindow = new AlbumPopupWindow(getActivity());
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTextUnfold.animate().rotation(0).start();
            }
        });
        mAlbumPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter items are cursor rows; the row becomes a MediaAlbums that is sent as the
                // ALBUM parcelable to restart the grid's loader.
                Cursor cursor = (Cursor) mAlbumPopupWindow.getAdapter().getItem(position);
                MediaAlbums mediaAlbums = MediaAlbums.valueOf(cursor);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ALBUM", mediaAlbums);
                mImageGridFragment.restart(bundle);
                mAlbumPopupWindow.dismiss();
                mTextAlbumView.setText(mediaAlbums.getBucketDisplayName(getContext()));
            }
        });
        mScreenPoint = DisplayUtils2.getScreenSize(getContext());
        mTextUnfold = (TextView) view.findViewById(R.id.album_unfold_id);
    }

    /**
     * Reached from both the back key and the home item.
     */
    private void handleCancelAction() {
        if (!mFromCameraActivity) {
            DisplayUtils2.onCancel(getContext());
        }
        getActivity().finish();
    }

    /**
     * Fragments get no key callbacks of their own, so this acts only when a caller passes key
     * codes in; it returns true, meaning consumed, for back alone.
     */
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleCancelAction();
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            handleCancelAction();
        }
        // Home still goes on to super after the finish, so super's return value is what the caller
        // receives.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_basic_gallery;
    }
}
