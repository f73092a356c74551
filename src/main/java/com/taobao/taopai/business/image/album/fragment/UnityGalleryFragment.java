/*
 * Single-pick gallery: hides the video layout and confirm button and opens the scene's editor as
 * soon as an image is tapped. The path of the tapped item goes in the bundle with the params, and
 * the router call uses request code 132, tagged imageClip in clip mode and galleryEdit otherwise.
 */
package com.taobao.taopai.business.image.album.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.util.RouteUrls;

import app.support.ImageConfigManager;

public class UnityGalleryFragment extends BasicGalleryFragment implements
        AdapterView.OnItemClickListener {
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.pi_video_layout_id).setVisibility(View.GONE);
        view.findViewById(R.id.confirm_id).setVisibility(View.GONE);
        mImageGridFragment.setOnItemClickListener(this);
    }

    @Override
    @SuppressLint("StaticFieldLeak")
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Params must be present: bizScene is read from them below without a null check.
        TaopaiParams taopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");

        Bundle bundle = new Bundle();
        bundle.putSerializable("pissaro_taopai_param", taopaiParams);
        // The grid position maps to the adapter item, whose path is the single image handed on.
        bundle.putString("IMAGE_PATH", mImageGridFragment.getItem(position).getPath());

        final String bizRouterManagerUrlJump = RouteUrls.getEditUrl(taopaiParams.bizScene, getContext());
        BizRouterManager.getInstance(getActivity()).openForResultWithTag(bizRouterManagerUrlJump, bundle, 132
                , ImageConfigManager.getInstance().getConfig().isClipMode() ? "imageClip" : "galleryEdit");
    }
}
