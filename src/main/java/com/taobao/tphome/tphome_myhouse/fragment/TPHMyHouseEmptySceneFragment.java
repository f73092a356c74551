/*
 * Shows the empty state of a house scene: an add button that opens the scene's click URL, and a
 * three-column grid of sample rooms that stays hidden until results arrive. newInstance stores the
 * house id and scene in the arguments, and onCreate reads them back. onCreateView binds the views,
 * then onViewCreated wires the button, the grid and its spacing before asking the presenter for
 * sample rooms. The fragment serves as its own MyHouseSceneUi, and onSampleRoomSuccess either
 * fills the adapter or hides the sample group. Whenever the static $ipChange holds an IpChange,
 * each method of the class hands its arguments to ipc$dispatch instead of running its own body.
 */
package com.taobao.tphome.tphome_myhouse.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.foundation.utils.DisplayUtils;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.tphome.R;
import com.taobao.tphome.tphome_myhouse.data.TPHMyHouse;

import java.util.List;

import tb.MyHouseSceneUi;
import tb.MyHouseScenePresenter;
import tb.SampleRoomAdapter;

public class TPHMyHouseEmptySceneFragment extends BaseFragment<MyHouseScenePresenter, MyHouseSceneUi> implements MyHouseSceneUi {

  public static transient volatile IpChange $ipChange;

  /**
   * Argument keys shared by newInstance and onCreate; changing one without the other leaves
   * houseId or scene null.
   */
  private static final String KEY_MY_HOUSE_HOUSE_ID = "__KEY_MY_HOUSE_HOUSE_ID";
  private static final String KEY_MY_HOUSE_SCENE = "__KEY_MY_HOUSE_SCENE";

  /**
   * Inputs go into the arguments Bundle rather than fields, so the framework hands them back when
   * it recreates the fragment; putSerializable requires TPHMyHouse.Scene to stay Serializable.
   */
  public static TPHMyHouseEmptySceneFragment newInstance(String houseId, TPHMyHouse.Scene scene) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (TPHMyHouseEmptySceneFragment) ipChange.ipc$dispatch("newInstance.(Ljava/lang/String;Lcom/taobao/tphome/tphome_myhouse/data/TPHMyHouse$Scene;)Lcom/taobao/tphome/tphome_myhouse/fragment/TPHMyHouseEmptySceneFragment;", new Object[]{houseId, scene});
    }
    TPHMyHouseEmptySceneFragment fragment = new TPHMyHouseEmptySceneFragment();
    Bundle bundle = new Bundle();
    bundle.putString(KEY_MY_HOUSE_HOUSE_ID, houseId);
    bundle.putSerializable(KEY_MY_HOUSE_SCENE, scene);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Bound in onCreateView; sampleGroup shows or hides the whole sample section, and rvSampleRoom
   * is the grid that sampleRoomAdapter fills.
   */
  public Group sampleGroup;
  public TextView tvAdd;
  public RecyclerView rvSampleRoom;

  /**
   * Set in onCreate; without arguments both stay null, so the add button does nothing and no
   * sample request is sent.
   */
  private String houseId;
  private TPHMyHouse.Scene scene;
  private SampleRoomAdapter sampleRoomAdapter;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
      return;
    }
    super.onCreate(savedInstanceState);
    // Runs before onViewCreated, which relies on scene being read here.
    if (getArguments() != null) {
      houseId = getArguments().getString(KEY_MY_HOUSE_HOUSE_ID);
      scene = (TPHMyHouse.Scene) getArguments().getSerializable(KEY_MY_HOUSE_SCENE);
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
    }
    // onViewCreated dereferences tvAdd and rvSampleRoom without null checks, so these ids must
    // exist in this layout.
    View view = inflater.inflate(R.layout.tphome_layout_scene_empty_program, container, false);
    tvAdd = view.findViewById(R.id.tv_my_house_empty_program_add);
    sampleGroup = view.findViewById(R.id.group_my_house_sample);
    rvSampleRoom = view.findViewById(R.id.tv_my_house_sample_list);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, view, savedInstanceState});
      return;
    }
    super.onViewCreated(view, savedInstanceState);
    tvAdd.setOnClickListener(new View.OnClickListener() {
      public static transient volatile IpChange $ipChange;

      @Override
      public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
          ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
          return;
        }
        // Navigates only when a scene exists and its click URL is non-empty; otherwise the tap is
        // ignored.
        if (scene != null && !TextUtils.isEmpty(scene.getClickUrl())) {
          Nav.from(v.getContext()).toUri(scene.getClickUrl());
        }
      }
    });

    // Three columns; the decoration's spanCount below must stay equal to this value for the column
    // offsets to line up.
    rvSampleRoom.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
    // The adapter is only created here, so onSampleRoomSuccess depends on onViewCreated having run
    // first.
    sampleRoomAdapter = new SampleRoomAdapter();
    rvSampleRoom.setAdapter(sampleRoomAdapter);
    rvSampleRoom.addItemDecoration(new RecyclerView.ItemDecoration() {
      public static transient volatile IpChange $ipChange;

      public int spanCount = 3;
      public int spacing = DisplayUtils.dp2px(13.f);

      @Override
      public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
          ipChange.ipc$dispatch("getItemOffsets.(Landroid/graphics/Rect;Landroid/view/View;Landroid/support/v7/widget/RecyclerView;Landroid/support/v7/widget/RecyclerView$State;)V", new Object[]{this, outRect, view, parent, state});
          return;
        }
        // The column is the adapter position modulo spanCount, so position 4 falls in column 1.
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        // Each item gives up itemSpace horizontally, which keeps the columns equal in width. With
        // spacing 39 px, itemSpace = 39 * 2 / 3 = 26. Column 0 then gets 0/26, column 1 gets 13/13
        // and column 2 gets 26/0, leaving a 39 px gap between neighbours.
        int itemSpace = spacing * (spanCount - 1) / spanCount;
        int left = 0;
        int right = 0;
        if (column == 0) {
          left = 0;
          right = itemSpace;
        } else if (column == spanCount - 1) {
          left = itemSpace;
          right = 0;
        } else {
          left = itemSpace / 2;
          right = itemSpace / 2;
        }
        // Only rows after the first get a top gap of spacing, so the first row sits flush with the
        // top; position 3 starts the second row.
        int top = 0;
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (itemCount > 0 && position >= spanCount) {
          top = spacing;
        }
        outRect.set(left, top, right, 0);
      }
    });

    // The request goes out only once a scene is known; houseId is passed as is, even when null.
    if (scene != null) {
      getPresenter().requestSampleRooms(houseId, scene);
    }

  }

  @Override
  public MyHouseScenePresenter createPresenter() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (MyHouseScenePresenter) ipChange.ipc$dispatch("createPresenter.()Ltb/fyl;", new Object[]{this});
    }
    return new MyHouseScenePresenter();
  }

  /**
   * A non-empty list is passed to onSampleRoomExposure and then shown; a null or empty list hides
   * the whole sample group.
   */
  @Override
  public void onSampleRoomSuccess(List<TPHMyHouse.RoomProgram> roomPrograms) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onSampleRoomSuccess.(Ljava/util/List;)V", new Object[]{this, roomPrograms});
      return;
    }
    if (roomPrograms != null && !roomPrograms.isEmpty()) {
      onSampleRoomExposure(roomPrograms);
      sampleGroup.setVisibility(View.VISIBLE);
      sampleRoomAdapter.setData(roomPrograms);
    } else {
      sampleGroup.setVisibility(View.GONE);
    }
  }

  private void onSampleRoomExposure(List<TPHMyHouse.RoomProgram> roomPrograms) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onSampleRoomExposure.(Ljava/util/List;)V", new Object[]{this, roomPrograms});
    }
  }

  /**
   * Returns this fragment as its MyHouseSceneUi, matching the type parameters given to
   * BaseFragment.
   */
  @Override
  public MyHouseSceneUi getUi() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (MyHouseSceneUi) ipChange.ipc$dispatch("getUi.()Ltb/fyg;", new Object[]{this});
    }
    return this;
  }
}
