/*
 * Declares how asynchronously created views are pooled and released. Views are recycled or
 * discarded per int hashcode key, singly or as a list, or by group name, or all at once, alongside
 * a default view creator.
 */
package com.youku.asyncview.core;

import android.view.View;

import com.youku.asyncview.AsyncViewCreator;

import java.io.Serializable;
import java.util.List;

/**
 * 用于管理内存的添加、删除。
 * 
 *
 */
public interface IMemoryManager extends Serializable {
	
    public void setDefaultViewCreator(AsyncViewCreator viewCreator);
    
    public void recyclerAsyncView(int hashcode, View asyncView);

    public void recyclerAsyncView(int hashcode, List<View> asyncView);

    public void gcAsyncViews(int hashcode);
    
    public void gcAllAsyncViews();

	public void recyclerAllAsyncViews();

	public void recyclerGroupAsyncViews(String groupName);
}
