/*
 * Hosts a feed of house programs inside a child LiquidFeedFragment, built from a house's area,
 * city code and community code. One of two newInstance overloads fills the arguments, and onCreate
 * copies them into fields. onCreateView inflates only a container, and onLazyInitView then builds
 * the child feed and swaps it in. The child gets the city and community codes plus optional search
 * conditions in its request. It also gets a response hook that passes filter data to initSpinner,
 * and an empty view that shows a black panel with an image. While $ipChange holds an IpChange, the
 * methods here forward their arguments to ipc$dispatch instead of running.
 */
package com.taobao.tphome.tphome_myhouse.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.homeai.foundation.utils.DisplayUtils;
import com.taobao.homeai.liquid_ext.feeds.FeedsAdapter;
import com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment;
import com.taobao.tphome.R;
import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportFragment;

public class TPHMyHouseFeedFragment extends SupportFragment {

  public static transient volatile IpChange $ipChange;

  /**
   * Argument keys written by the newInstance overloads and read back in onCreate; a key that was
   * never written reads back as null.
   */
  private static final String KEY_MY_HOUSE_CITY_CODE = "__KEY_MY_HOUSE_CITY_CODE";
  private static final String KEY_MY_HOUSE_COMMUNITY_CODE = "__KEY_MY_HOUSE_COMMUNITY_CODE";
  private static final String KEY_MY_HOUSE_AREA = "__KEY_MY_HOUSE_AREA";

  /**
   * Area comes from the house and city code from the geographic data. The community code is added
   * only when type is "MY_COMMUNITY_PROGRAM_FEEDS", so other feed types are not narrowed to one
   * community. With a null myHouse the Bundle stays empty, and all three fields end up null.
   */
  public static TPHMyHouseFeedFragment newInstance(@Nullable TPHMyHouse myHouse, String type) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (TPHMyHouseFeedFragment) ipChange.ipc$dispatch("newInstance.(Lcom/taobao/tphome/tphome_myhouse/data/TPHMyHouse;Ljava/lang/String;)Lcom/taobao/tphome/tphome_myhouse/fragment/TPHMyHouseFeedFragment;", new Object[]{myHouse, type});
    }
    TPHMyHouseFeedFragment fragment = new TPHMyHouseFeedFragment();
    Bundle bundle = new Bundle();
    if (myHouse != null) {
      TPHMyHouse.House house = myHouse.getHouse();
      if (house != null) {
        bundle.putString(KEY_MY_HOUSE_AREA, house.getArea());
      }
      TPHMyHouse.Geographic geographic = myHouse.getGeographic();
      if (geographic != null) {
        bundle.putString(KEY_MY_HOUSE_CITY_CODE, geographic.getGbCityCode());
        if (TextUtils.equals("MY_COMMUNITY_PROGRAM_FEEDS", type)) {
          bundle.putString(KEY_MY_HOUSE_COMMUNITY_CODE, geographic.getCommunityCode());
        }
      }
    }
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * City-only variant: the feed is requested without a community code, and area stays null.
   */
  public static TPHMyHouseFeedFragment newInstance(String cityCode) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (TPHMyHouseFeedFragment) ipChange.ipc$dispatch("newInstance.(Ljava/lang/String;)Lcom/taobao/tphome/tphome_myhouse/fragment/TPHMyHouseFeedFragment;", new Object[]{cityCode});
    }
    TPHMyHouseFeedFragment fragment = new TPHMyHouseFeedFragment();
    Bundle bundle = new Bundle();
    bundle.putString(KEY_MY_HOUSE_CITY_CODE, cityCode);
    fragment.setArguments(bundle);
    return fragment;
  }

  public HashMap<String, String> requestParams = new HashMap<>();
  /**
   * Copied from the arguments in onCreate; cityCode and communityCode go into the request only
   * when non-null.
   */
  public String area;
  public String cityCode;
  public String communityCode;
  private View root;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
      return;
    }
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      area = getArguments().getString(KEY_MY_HOUSE_AREA);
      cityCode = getArguments().getString(KEY_MY_HOUSE_CITY_CODE);
      communityCode = getArguments().getString(KEY_MY_HOUSE_COMMUNITY_CODE);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
    }
    // Only the container is inflated here; the child feed is added later into
    // fl_my_house_feed_container, which must be part of this layout.
    root = inflater.inflate(R.layout.tphome_fragment_my_house_feed, container, false);
    return root;
  }

  @Override
  public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onLazyInitView.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
      return;
    }
    // Builds the feed with no search conditions; setUpFeedFragment can be called again with a map
    // to rebuild it.
    super.onLazyInitView(savedInstanceState);
    setUpFeedFragment(null);
  }

  @Override
  public void onDestroyView() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onDestroyView.()V", new Object[]{this});
      return;
    }
    super.onDestroyView();
    // Swaps in a new empty map so entries from the destroyed view do not carry over to a recreated
    // one.
    requestParams = new HashMap<>();
  }

  private void setUpFeedFragment(@Nullable HashMap<String, String> searchConditionMap) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("setUpFeedFragment.(Ljava/util/HashMap;)V", new Object[]{this, searchConditionMap});
      return;
    }
    // Looks up the current child by the same tag that replace uses below, since the simple name of
    // LiquidFeedFragment is that tag. A second call therefore finds the previous feed.
    Fragment liquidFeedFragment = getChildFragmentManager().findFragmentByTag(LiquidFeedFragment.class.getSimpleName());
    // Detaching the old feed's decorations stops it from calling initSpinner or building empty
    // views for this fragment once it has been replaced.
    if (liquidFeedFragment instanceof LiquidFeedFragment) {
      ((LiquidFeedFragment) liquidFeedFragment).setResponseDecoration(null);
      ((LiquidFeedFragment) liquidFeedFragment).setEmptyViewDecoration(null);
    }
    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
    LiquidFeedFragment feedFragment = newLiquidFeedFragmentInstance(searchConditionMap);
    // replace removes whatever sits in the container before adding the new feed, so only one feed
    // lives there at a time.
    transaction.replace(R.id.fl_my_house_feed_container, feedFragment, "LiquidFeedFragment");
    // commitAllowingStateLoss does not throw after the state has been saved; in that case the swap
    // can be lost when the fragment is restored from that state.
    transaction.commitAllowingStateLoss();
  }

  private LiquidFeedFragment newLiquidFeedFragmentInstance(@Nullable HashMap<String, String> searchConditionMap) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (LiquidFeedFragment) ipChange.ipc$dispatch("newLiquidFeedFragmentInstance.(Ljava/util/HashMap;)Lcom/taobao/homeai/liquid_ext/feeds/LiquidFeedFragment;", new Object[]{this, searchConditionMap});
    }
    // Request parameters are a fixed liquidName, the optional city and community codes, then the
    // search conditions. putAll runs last, so a condition keyed "cityCode" or "communityCode"
    // overrides the stored value.
    HashMap<String, String> params = new HashMap<>();
    params.put("liquidName", "myhouse_tab");
    if (cityCode != null) {
      params.put("cityCode", cityCode);
    }
    if (communityCode != null) {
      params.put("communityCode", communityCode);
    }
    if (searchConditionMap != null) {
      params.putAll(searchConditionMap);
    }
    // Network-only fetching and a black background, matching the background of
    // TPHMyHouseFeedsEmptyView.
    LiquidFeedFragment liquidFeedFragment = new LiquidFeedFragment.Builder("tphome_myhouse_feeds", "2020092702")
            .setParams(params)
            .setBackgroundColor(0xFF000000)
            .setNetStrategy(NetStrategy.NET_ONLY)
            .build();
    liquidFeedFragment.setResponseDecoration(new LiquidFeedFragment.ResponseDecoration() {
      public static transient volatile IpChange $ipChange;

      @Override
      public void handleResponse(@NonNull JSONObject responseData, boolean refreshData, boolean hasData, boolean hasNextPage) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
          ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;ZZZ)V", new Object[]{this, responseData, new Boolean(refreshData), new Boolean(hasData), new Boolean(hasNextPage)});
          return;
        }
        // A response without an "extra" object is ignored.
        JSONObject extraData = responseData.getJSONObject("extra");
        String message = "<onResponse> extraData = " + extraData;
        if (extraData == null) {
          return;
        }
        // Filter data is passed on only when refreshData is true and the extra object contains a
        // filterData key.
        if (extraData.containsKey("filterData") && refreshData) {
          initSpinner(extraData.getJSONArray("filterData"));
        }
      }
    });
    liquidFeedFragment.setEmptyViewDecoration(new LiquidFeedFragment.EmptyViewDecoration() {
      public static transient volatile IpChange $ipChange;

      @Override
      public View createEmptyView(@NonNull FeedsAdapter.Callback2 holder) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
          return (View) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/liquid_ext/feeds/a$a;)Landroid/view/View;", new Object[]{this, holder});
        }
        // A new TPHMyHouseFeedsEmptyView is built each time the feed asks for its empty view.
        return new TPHMyHouseFeedsEmptyView(getContext());
      }
    });
    return liquidFeedFragment;
  }

  private void initSpinner(JSONArray filterData) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("initSpinner.(Lcom/alibaba/fastjson/JSONArray;)V", new Object[]{this, filterData});
    }
  }

  /**
   * Black panel holding one fixed-size image near the bottom, handed to the feed as its empty
   * view.
   */
  public static class TPHMyHouseFeedsEmptyView extends FrameLayout {

    public static transient volatile IpChange $ipChange;

    /**
     * The chained constructors all end in the three-argument one, so initView runs however the
     * view is created.
     */
    public TPHMyHouseFeedsEmptyView(Context context) {
      this(context, null);
    }

    public TPHMyHouseFeedsEmptyView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
    }

    public TPHMyHouseFeedsEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      initView();
    }

    private void initView() {
      IpChange ipChange = $ipChange;
      if (ipChange instanceof IpChange) {
        ipChange.ipc$dispatch("initView.()V", new Object[]{this});
        return;
      }
      setBackgroundColor(0xFF000000);

      AppCompatImageView imageView = new AppCompatImageView(getContext());
      imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      imageView.setImageResource(R.drawable.tphome_my_house_feeds_empty_bg);
      // The image is 146 × 260 dp, centered horizontally at the bottom and lifted 60 dp. The 24 dp
      // right margin moves it left of center by that amount.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dp2px(146.f), DisplayUtils.dp2px(260.f));
      params.rightMargin = DisplayUtils.dp2px(24.f);
      params.bottomMargin = DisplayUtils.dp2px(60.f);
      params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
      addView(imageView, params);
    }
  }
}
