/*
 * Base activity that reports its lifecycle to a tracking adapter. onCreate fetches the adapter.
 * onResume reports a page enter with the class name, the derived page name and trackPageName.
 * onPause reports the leave and notifies TStudioHelper. onDestroy reports the destroy and clears
 * the cached names and the adapter.
 */
package com.taobao.android.detail.core.detail.activity.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.android.detail.core.utils.tstudio.TStudioHelper;
import com.taobao.android.detail.datasdk.protocol.adapter.optional.ITrackAdapter;

import app.support.DetailAdapterProvider;
import com.taobao.tao.BaseActivity;

public class TaobaoBaseActivity extends BaseActivity 
{
    private ITrackAdapter trackAdapter;
    
    private String trackPageName;
    
    private String pageName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // The adapter may be null; every tracking call below checks for that, so tracking is
        // skipped when no adapter is provided.
        trackAdapter = DetailAdapterProvider.getTrackAdapter();
    }
    
    @Override
    protected void onStart() 
    {
        super.onStart();
    }
    
    @Override
    protected void onResume() 
    {
        super.onResume();
        
        if(trackAdapter != null)
        {
			trackAdapter.pageEnter(this, getClassName(), getPageName(), trackPageName);
		}
    }
    
    @Override
    protected void onPause() 
    {
        if(trackAdapter != null)
        {
			// The leave is reported before super.onPause, mirroring the enter that is reported
			// after super.onResume.
			trackAdapter.pageLeave(this, getPageName(), trackPageName);
		}
        
        TStudioHelper.getInstance().onPageLeave();
        
        super.onPause();
    }
    
    @Override
    protected void onStop() 
    {
        super.onStop();
    }
    
    @Override
    protected void onDestroy() 
    {
        if(pageName != null)
        {
            pageName = null;
        }
        if(trackPageName != null)
        {
            trackPageName = null;
        }
        
        if(trackAdapter != null)
        {
            // Uses the full class name, the same key passed at page enter, then drops the adapter
            // so later calls skip tracking.
            trackAdapter.pageDestroy(getClassName());
            
            trackAdapter = null;
        }
        
        super.onDestroy();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) 
    {
        super.onSaveInstanceState(outState);
    }
    
    public String getClassName()
    {
        return getClass().getName();
    }
    
    // Derives "Page_<ClassName>" with any "Activity" suffix stripped, cached after first use
    public String getPageName()
    {
        // Null or empty both trigger a rebuild, which also covers onDestroy resetting the field to
        // null.
        if(TextUtils.isEmpty(pageName))
        {
            String tempName = getClass().getSimpleName();
            // The name is cut at the first "Activity" anywhere: "DetailActivity" gives index 6, so
            // the result is "Page_Detail", and a name without "Activity" stays whole.
            int index = tempName.indexOf("Activity");
            if(index != -1)
            {
                tempName = tempName.substring(0, index);
            }
            pageName = "Page_" + tempName;
            
            return pageName;
        }
        else
        {
            return pageName;
        }
    }
}
