/*
 * Builds the Intent a music picker returns when a track is chosen. It carries the MusicInfo
 * itself, the selected category name, a MusicResource holding the same track fields, the
 * like-changed flag and the action type "add".
 */
package com.taobao.taopai.business.music.list;

import android.content.Intent;
import android.os.Parcelable;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai2.material.res.MusicResource;

public class MusicIntentBuilder {

    public static Intent createResultIntent(MusicInfo info, String selectCategoryName, boolean isLikeChanged) {
        Intent data = new Intent();
        data.putExtra("music_info", info);
        data.putExtra("selected_category_name", selectCategoryName);

        // Copies the MusicInfo fields one by one into a MusicResource so readers of "select_music"
        // get the resource form; filePath feeds both filePath and musicPath.
        MusicResource resource = new MusicResource();
        resource.artists = info.author;
        resource.duration = info.duration;
        resource.liked = info.hasLike;
        resource.logoUrl = info.logo;
        resource.id = info.musicId;
        resource.name = info.name;
        resource.filePath = info.filePath;
        resource.musicPath = info.filePath;
        resource.musicWavePath = info.wavePath;
        resource.vendorType = info.vendorType;
        resource.refrainStartTime = info.refrainStartTime;
        resource.refrainEndTime = info.refrainEndTime;

        // The cast makes Java pick the putExtra(String, Parcelable) overload.
        data.putExtra("select_music", (Parcelable) resource);
        data.putExtra("like_change", isLikeChanged);
        // "add" sets a chosen track apart from the "none" and "clear" action types that
        // MusicSelectPresenter sends on back.
        data.putExtra("action_type", "add");
        return data;
    }

}
