/*
 * Supplies pages to a ViewPager from a list of MediaModel items, building a PageViewItemLayout for
 * each. It can also append up to two extra views after the media: a last view, then a loading
 * view. Listeners, the label flag and two shared maps are handed to each page when it is built.
 * setPrimaryItem tracks which page is current, so zoom state and the current page can be queried.
 * getItemPosition returns POSITION_NONE, so each notifyDataSetChanged rebuilds the visible pages.
 * When the static $ipChange hook is set, every method forwards to it.
 */
package com.taobao.tphome.imageviewer.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.GestureDetector;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.imageviewer.core.data.MediaModel;
import com.taobao.tphome.imageviewer.core.view.PageViewItemLayout;

import java.util.HashMap;
import java.util.List;

public class ViewerPagerAdapter extends PagerAdapter {

  public transient static volatile IpChange $ipChange;
  private Context context;
  private List<MediaModel> mediaList;
  private int position;
  private PageViewItemLayout.TranslationListener translationListener;
  private ScaleGestureDetector.OnScaleGestureListener scaleListener;
  private GestureDetector.SimpleOnGestureListener gestureListener;
  private View.OnClickListener itemClickListener;
  private View loadingView;
  private View lastView;
  /**
   * Position of the current primary page. It is -1 until setPrimaryItem first runs, and pages
   * built before then receive -1 from createPageView.
   */
  private int currentPosition = -1;
  /**
   * The object ViewPager last made primary. It may be one of the extra views, which is why the
   * queries below check its type.
   */
  private View currentView;
  private boolean showLabel = false;
  private boolean firstPrimary = true;
  private boolean scrollEnabled = true;
  /**
   * One labelMap and one stateMap are passed to every page this adapter builds, so all pages read
   * and write the same Integer-keyed entries.
   */
  private HashMap<Integer, String> labelMap = new HashMap<>();
  private HashMap<Integer, Boolean> stateMap = new HashMap<>();
  private boolean zooming = false;
  private boolean enabled = true;

  public ViewerPagerAdapter(Context context,List<MediaModel> mediaList){
    this.context = context;
    this.mediaList = mediaList;
  }
  
  /**
   * Only stored. Like the listener setters, it is read when createPageView builds a page, so it
   * affects pages created after the call, not ones already instantiated.
   */
  public void setShowLabel(boolean showLabel) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange
          .ipc$dispatch("a.(Z)V", new Object[]{this, new Boolean(showLabel)});
    } else {
      this.showLabel = showLabel;
    }
  }

  public void setTranslationListener(PageViewItemLayout.TranslationListener translationListener) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange
          .ipc$dispatch("a.(Lcom/taobao/tphome/imageviewer/core/view/PageViewItemLayout$a;)V", new Object[]{this, translationListener});
    } else {
      this.translationListener = translationListener;
    }
  }

  public void setScaleGestureListener(ScaleGestureDetector.OnScaleGestureListener scaleListener) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange
          .ipc$dispatch("a.(Landroid/view/ScaleGestureDetector$OnScaleGestureListener;)V", new Object[]{this, scaleListener});
    } else {
      this.scaleListener = scaleListener;
    }
  }

  public void setSimpleOnGestureListener(GestureDetector.SimpleOnGestureListener gestureListener) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange
          .ipc$dispatch("a.(Landroid/view/GestureDetector$SimpleOnGestureListener;)V", new Object[]{this, gestureListener});
    } else {
      this.gestureListener = gestureListener;
    }
  }

  public void setScrollEnabled(boolean scrollEnabled) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange
          .ipc$dispatch("b.(Z)V", new Object[]{this, new Boolean(scrollEnabled)});
    } else {
      this.scrollEnabled = scrollEnabled;
    }
  }

  /**
   * The count depends on the list size, and ViewPager requires notifyDataSetChanged whenever the
   * count changes. Because getItemPosition returns POSITION_NONE, this also rebuilds every page
   * currently instantiated.
   */
  public void setMediaList(List<MediaModel> mediaList) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange
          .ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, mediaList});
    } else {
      this.mediaList = mediaList;
      notifyDataSetChanged();
    }
  }

  public void setOnItemClickListener(View.OnClickListener itemClickListener) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange
          .ipc$dispatch("a.(Landroid/view/View$OnClickListener;)V", new Object[]{this, itemClickListener});
    } else {
      this.itemClickListener = itemClickListener;
    }
  }

  /**
   * Media count plus one slot for each extra view that is set: 5 items with both views gives 7,
   * with only one of them 6, and with neither 5. A null list gives 0 even if extra views are set.
   */
  public int getItemCount() {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return ((Number) ipChange
          .ipc$dispatch("a.()I", new Object[]{this})).intValue();
    } else {
      int realCount = 0;
      if (mediaList != null) {
        realCount = mediaList.size();
        if (lastView != null && loadingView != null) {
          realCount = realCount + 2;
        } else if (lastView == null && loadingView == null) {
          // 什么也不加
        } else {
          ++realCount;
        }
      }
      return realCount;
    }
  }

  @Override
  public int getCount() {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
    } else {
      return getItemCount();
    }
  }

  /**
   * Returns early when ViewPager reports the same position and view again, so setCurrentItem on
   * the page runs only when the primary page actually changes.
   */
  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange.ipc$dispatch("setPrimaryItem.(Landroid/view/ViewGroup;ILjava/lang/Object;)V", new Object[]{this, container, new Integer(position), object});
    } else {
      super.setPrimaryItem(container, position, object);
      if (currentPosition == position && currentView == object) {
        return;
      }
      currentPosition = position;
      currentView = (View) object;
      // Views that are not a PageViewItemLayout are still tracked as current but are not told
      // their position.
      if (currentView instanceof PageViewItemLayout) {
        ((PageViewItemLayout) currentView).setCurrentItem(currentPosition);
      }
      if (firstPrimary) {
        firstPrimary = false;
      }
    }
  }

  public boolean hasLoadingView() {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return (boolean) ipChange.ipc$dispatch("b.()Z", new Object[]{this});
    } else {
      return loadingView != null;
    }
  }

  public boolean hasLastView() {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return (boolean) ipChange.ipc$dispatch("c.()Z", new Object[]{this});
    } else {
      return lastView != null;
    }
  }

  /**
   * Index layout for n media items: 0 to n-1 are media pages; n is the last view if set, otherwise
   * the loading view; n+1 is the loading view only when both are set. With n = 5 and both views
   * set, index 5 gives the last view and 6 the loading view. The tags let other code tell these
   * extra pages apart through getTag.
   */
  @Override
  public Object instantiateItem(ViewGroup viewGroup, int index) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return ipChange.ipc$dispatch("instantiateItem.(Landroid/view/ViewGroup;I)Ljava/lang/Object;", new Object[]{this, viewGroup, new Integer(index)});
    } else {
      if (index == mediaList.size()) {
        if (lastView != null) {
          lastView.setTag("LAST_VIEW");
          viewGroup.addView(lastView);
          return lastView;
        }
        if (loadingView != null) {
          loadingView.setTag("LOADING_VIEW");
          viewGroup.addView(loadingView);
          return loadingView;
        }
      } else if (index == mediaList.size() + 1) {
        if (loadingView != null && lastView != null) {
          loadingView.setTag("LOADING_VIEW");
          viewGroup.addView(loadingView);
          return loadingView;
        }
      }
      return createPageView(viewGroup, index);
    }
  }

  /**
   * Builds a fresh page for mediaList.get(position), so position must be below the list size. The
   * page is given the current primary position, its own position, the full count including extra
   * views, and the shared maps. Data and the label flag are set before initView, and listeners
   * after it. The view added to the container and returned is the layout's getView(), which is
   * what destroyItem and isViewFromObject later receive.
   */
  @NonNull
  private Object createPageView(ViewGroup viewGroup, int position) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;I)Ljava/lang/Object;", new Object[]{this, viewGroup, new Integer(position)});
    } else {
      MediaModel pageRowData = mediaList.get(position);
      PageViewItemLayout pageViewItemLayout = new PageViewItemLayout(context);
      pageViewItemLayout.setData(pageRowData, currentPosition, position, getCount(), labelMap,
          stateMap);
      pageViewItemLayout.setShowLabel(showLabel);
      pageViewItemLayout.initView();
      pageViewItemLayout.setTranslationListener(translationListener);
      pageViewItemLayout.setOnItemClickListener(itemClickListener);
      pageViewItemLayout.setScaleGestureListener(scaleListener);
      pageViewItemLayout.setSimpleOnGestureListener(gestureListener);
      View pageItemView = pageViewItemLayout.getView();
      viewGroup.addView(pageItemView);
      return pageItemView;
    }
  }

  /**
   * Every object returned by instantiateItem is a View already added to the container, so removing
   * it undoes that add.
   */
  @Override
  public void destroyItem(ViewGroup viewGroup, int index, Object object) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange.ipc$dispatch("destroyItem.(Landroid/view/ViewGroup;ILjava/lang/Object;)V", new Object[]{this, viewGroup, new Integer(index), object});
    } else {
      viewGroup.removeView((View) object);
    }
  }

  /**
   * Setting or clearing an extra view changes getItemCount, hence the notify; passing null removes
   * the slot.
   */
  public void setLoadingView(View view) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange
          .ipc$dispatch("a.(Landroid/view/View;)V", new Object[]{this, view});
    } else {
      this.loadingView = view;
      notifyDataSetChanged();
    }
  }

  public void setLastView(View view) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange
          .ipc$dispatch("b.(Landroid/view/View;)V", new Object[]{this, view});
    } else {
      this.lastView = view;
      notifyDataSetChanged();
    }
  }

  /**
   * False when no page has become primary yet or the current page is not a PageViewItemLayout.
   */
  public boolean isCurrentZoomedUp() {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return (boolean) ipChange.ipc$dispatch("d.()Z", new Object[]{this});
    } else {
      if (currentView instanceof PageViewItemLayout) {
        return ((PageViewItemLayout) currentView).isZoomUp();
      }
      return false;
    }

  }

  /**
   * Null in the same cases where isCurrentZoomedUp returns false for lack of a page.
   */
  public PageViewItemLayout getCurrentView() {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return (PageViewItemLayout) ipChange
          .ipc$dispatch("e.()Lcom/taobao/tphome/imageviewer/core/view/PageViewItemLayout;", new Object[]{this});
    } else {
      if (currentView instanceof PageViewItemLayout) {
        return (PageViewItemLayout) currentView;
      }
      return null;
    }

  }

  public void setPosition(int position) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      ipChange
          .ipc$dispatch("a.(I)V", new Object[]{this, new Integer(position)});
    } else {
      this.position = position;
    }
  }

  /**
   * Accepts only the name whose hash matches the constant and forwards it to
   * PagerAdapter.setPrimaryItem with the unboxed position; any other name throws.
   */
  public static Object ipc$super(ViewerPagerAdapter adapter, String name, Object... args)
      throws InstantReloadException {
    if (name.hashCode() != -2093417530) {
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
          name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/imageviewer/core/a"));
    }
    adapter.super$setPrimaryItem((ViewGroup) args[0], ((Number) args[1]).intValue(), args[2]);
    return null;
  }

  /**
   * POSITION_NONE tells ViewPager that no existing page keeps its place. After
   * notifyDataSetChanged, every instantiated page is destroyed and built again rather than reused.
   */
  @Override
  public int getItemPosition(Object object) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return ((Number) ipChange
          .ipc$dispatch("getItemPosition.(Ljava/lang/Object;)I", new Object[]{this, object})).intValue();
    } else {
      return POSITION_NONE;
    }
  }

  /**
   * instantiateItem returns the page view itself as the key object, so an identity comparison is
   * enough.
   */
  @Override
  public boolean isViewFromObject(View view, Object object) {
    IpChange ipChange = $ipChange;
    if (ipChange != null) {
      return (boolean) ipChange
          .ipc$dispatch("isViewFromObject.(Landroid/view/View;Ljava/lang/Object;)Z", new Object[]{this, view, object});
    } else {
      return view == object;
    }
  }

  private void super$setPrimaryItem(ViewGroup container, int position, Object object) {
    super.setPrimaryItem(container, position, object);
  }
}
