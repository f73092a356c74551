/*
 * Routes into the adviser chat without showing any UI of its own. It snapshots the content view of
 * another live activity into BitmapCache, finishes itself, sets fixed chat query values on its
 * data URI, and navigates. On the first entry from the tab or at launch, tracked by a
 * shared-preferences flag, it opens the guide entry with no transition; otherwise it opens the
 * chat window with a tab or page animation.
 */
package com.taobao.homeai.message.ui.entry;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.homeai.message.sdk.init.MsgConfigs;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.support.BitmapCache;
import app.support.UriUtils;

public class AdviserPreEntryActivity extends Activity{

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        captureSnapshot();

        // finish only marks the activity for closing; the rest of onCreate still runs, and the
        // navigation below is started from here.
        finish();

        Uri dataUri = getIntent().getData();
        // The four query values set here are shared by both destinations below; bizType comes from
        // MsgConfigs.defaultTargetCode.
        dataUri = UriUtils.setQueryParameter(dataUri, "entityType", "U");
        dataUri = UriUtils.setQueryParameter(dataUri, "targetType", "7");
        dataUri = UriUtils.setQueryParameter(dataUri, "bizType", MsgConfigs.defaultTargetCode + "");
        dataUri = UriUtils.setQueryParameter(dataUri, "needByPass", "false" );
        String targetUrl = dataUri.toString();


        // A missing flag reads as false, and isFromTabOrLaunch is checked only while the guide has
        // not been shown: on a first run from=launch opens the guide, while from=share always goes
        // to chat.
        if(!Boolean.TRUE.toString().equalsIgnoreCase(SharedPreferencesUtils.getString("sp_file_name_message","sp_key_guide_inited","false"))
                && isFromTabOrLaunch()){
            String targetUriRel = UriUtils.replacePathKeepQuery(targetUrl, getString(R.string.target_adviser_guide_entry_url));
            Nav.from(this).toUri(targetUriRel);
            // The flag is written once the guide navigation has started, so every later entry
            // takes the chat branch.
            SharedPreferencesUtils.putString("sp_file_name_message","sp_key_guide_inited","true");
            overridePendingTransition(0,0);
        }else{
            String targetUriRel = UriUtils.replacePathKeepQuery(targetUrl, getString(R.string.target_chat_window_url));
            Nav.from(this).toUri(targetUriRel);
            if("tab".equalsIgnoreCase(getIntent().getData().getQueryParameter("from"))){
                overridePendingTransition(R.anim.foxtrot_message_fab_enter_anim,0);
            }else {
                overridePendingTransition(R.anim.foto_page_in, 0);
            }
        }
    }
    private boolean isFromTabOrLaunch(){
        // A null data URI throws NullPointerException here; a missing from parameter gives null,
        // which matches neither value.
        String from = getIntent().getData().getQueryParameter("from");
        return "tab".equalsIgnoreCase(from) || "launch".equalsIgnoreCase(from);
    }
    private void captureSnapshot() {
        // Everything runs inside a catch of Throwable, so any failure, such as a hidden field that
        // does not exist, just leaves BitmapCache unchanged.
        try {
            Bitmap bitmap = BitmapCache.getCachedBitmap();
            // An already cached bitmap is kept, so a new snapshot is taken only after the guide
            // screen has cleared the old one.
            if(bitmap != null){
                return ;
            }
            // Reflectively find the most recent activity to snapshot its content view
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            // The map is ordered by token hash, so pick the record that is neither this activity
            // nor stopped: the one that was just paused to launch this activity.
            Object activityRecord = null;
            // All records are scanned, and the last one in iteration order whose activity is not
            // this one and whose stopped flag is false is kept.
            for (Object record : activities.values()) {
                Field candidateField = record.getClass().getDeclaredField("activity");
                candidateField.setAccessible(true);
                Field stoppedField = record.getClass().getDeclaredField("stopped");
                stoppedField.setAccessible(true);
                if (candidateField.get(record) != this && !stoppedField.getBoolean(record)) {
                    activityRecord = record;
                }
            }
            // If no record matched, activityRecord is null and this line throws; the catch
            // swallows it and nothing is cached.
            Field activityField = activityRecord.getClass().getDeclaredField("activity");
            activityField.setAccessible(true);
            Activity activity = (Activity) activityField.get(activityRecord);

            String viewName = "snapshot " + activity.getClass() + "'s view in publish entry";

            Window window = activity.getWindow();

            View rootView = window.getDecorView().findViewById(android.R.id.content);

            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache();
            Bitmap rootBitmap = rootView.getDrawingCache();
            String snapshotResult = "snapshot view success=" + (rootBitmap != null);
            // The drawing cache is copied at the view's measured size because destroyDrawingCache
            // releases it below; a null rootBitmap makes this throw, and nothing is cached.
            Bitmap resultBitmap = Bitmap.createBitmap(rootBitmap, 0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            rootView.setDrawingCacheEnabled(false);
            rootView.destroyDrawingCache();

            BitmapCache.setCachedBitmap(resultBitmap);
        }catch (Throwable t){

        }
    }
    private <K,V> Map.Entry<K,V> getLastEntry(Map<K,V> map){
        Set<Map.Entry<K,V>> entrySet = map.entrySet();
        Iterator<Map.Entry<K,V>> iterator = entrySet.iterator();
        Map.Entry<K,V> entry = null;
        while (iterator.hasNext()){
            entry = iterator.next();
        }
        return entry;
    }

}
