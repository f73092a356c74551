/*
 * Shows a full-screen pager of images where the user can check images up to a configured maximum
 * and then send them to an editing or processing page. The full list, checked list and start
 * position come from the arguments; if the full list is missing, the static mShareMemoryList is
 * used. Page changes and check taps keep three things in sync: the check badge, the bottom strip
 * of checked images (CheckedBottomFragment) and the confirm button. Confirming either opens
 * multiple edit or batch-processes the checked images and routes by the TaopaiParams in the
 * arguments. Back or home returns the checked and edited lists with RESULT_CANCELED, while a
 * request 138 result is passed through to the host activity.
 */
package com.taobao.taopai.business.image.preview.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bizrouter.BizRouterManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.album.view.CheckableView;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.ActionBarFragment;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.external.ExternalImageSwitch;
import com.taobao.taopai.business.image.preview.ImagePreviewActivity;
import com.taobao.taopai.business.image.preview.view.PreviewViewCallbacks;
import com.taobao.taopai.business.image.util.CollectionUtil2;
import com.taobao.taopai.business.image.util.DisplayUtils2;
import com.taobao.taopai.business.util.RouteUrls;

import java.util.ArrayList;
import java.util.List;

import app.support.ImageConfigManager;
import app.support.ImageBatchProcessor;
import app.support.PageRouter;
import app.support.PhotoPagerAdapter;
import app.support.SdkVersion;

public class ImagePreviewFragment extends ActionBarFragment implements ViewPager.OnPageChangeListener,
    View.OnClickListener, CompoundButton.OnCheckedChangeListener, PreviewViewCallbacks.OnViewTapListener {

  /**
   * Backs the pager, so pager positions, mCurrentPosition and getCurrentItem all index into this
   * list.
   */
  private List<MediaImage> mAllMediaImages;
  /**
   * Order matters: an image's badge number is its index here plus one.
   */
  private List<MediaImage> mCheckedMediaImages;
  /**
   * Size of mAllMediaImages taken once in onViewCreated, so it does not follow later changes to
   * the list.
   */
  private int mTotalCount;
  private ViewPager mViewPager;
  private CheckableView mCheckableView;
  private TextView mTextEnsure;
  /**
   * Set by onPageSelected; handleCheckedState and the request 133 result read it to find the image
   * being shown.
   */
  private int mCurrentPosition;
  private View mBottomBar;

  private CheckedBottomFragment mBottomFragment;
  private ImageBatchProcessor mCompressManager;
  private Config mConfig;

  /**
   * True while the toolbar and bottom bar are shown; each tap on an image flips it through
   * changeExpandState.
   */
  private boolean mIsExpand = true;
  private PhotoPagerAdapter mPreviewAdapter;
  /**
   * Images whose path was replaced by an edit result, at most one entry per image as matched by
   * indexOf; returned to the caller on back.
   */
  private List<MediaImage> mEditedList = new ArrayList<MediaImage>();
  /**
   * Static fallback for the full list when PREVIEW_ALL is absent, so it must be set before the
   * view is created; onDestroy clears it.
   */
  public static List<MediaImage> mShareMemoryList;


  public static ImagePreviewFragment newInstance(Bundle arguments) {
    ImagePreviewFragment fragment = new ImagePreviewFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  /**
   * The bottom fragment and the config are created here once, so every later count check reads
   * this config.
   */
  public ImagePreviewFragment() {
    mBottomFragment = CheckedBottomFragment.newInstance();
    mConfig = ImageConfigManager.getInstance().getConfig();
  }

  @Override
  public int getLayoutResId() {
    return R.layout.dg_layout_preview_toolbar;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setHasOptionsMenu(true);
    setupToolbar();
    DisplayUtils2.setStatusBarColor(getActivity(), -1);
    // Commits with allowing state loss, so the add does not throw if the activity has already
    // saved its state.
    getActivity().getSupportFragmentManager().beginTransaction().add(R.id.bottom_bar_container, mBottomFragment).commitAllowingStateLoss();
    mBottomFragment.setOnCheckedChangeListener(new CheckedBottomFragment.OnCheckedChangeListener() {
      @Override
      public void onItemSelected(MediaImage mediaImage) {
        // indexOf matches by equals and gives -1 if the tapped image is not in the full list.
        mViewPager.setCurrentItem(mAllMediaImages.indexOf(mediaImage));
      }
    });
    mCompressManager = new ImageBatchProcessor(getContext());
    mBottomBar = view.findViewById(R.id.bottom_bar);
    // Alpha runs from 0 to 255, so 243 leaves the bar background almost opaque.
    mBottomBar.getBackground().setAlpha(243);
    TextView mTextEdit = (TextView) view.findViewById(R.id.text_edit);
    mTextEdit.setOnClickListener(this);
    if (ExternalImageSwitch.isEnabled()) {
      ImageConfigManager.getInstance();
    }
    mTextEnsure = (TextView) view.findViewById(R.id.text_ensure);
    mTextEnsure.setOnClickListener(this);
    // When the config manager is ready, the confirm button starts with the multiple-edit label;
    // updateBottombar below picks the label again anyway.
    if (ImageConfigManager.getInstance().isReady()) {
      mTextEnsure.setText(getResources().getString(R.string.dg_multiple_edit));
    }
    CheckBox mCheckbox = (CheckBox) view.findViewById(R.id.checkbox);
    mCheckbox.setOnCheckedChangeListener(this);
    // Only edit mode 2 shows the checkbox, which starts from the shared image-enabled flag and
    // writes back to it in onCheckedChanged.
    if (mConfig.getEditMode() == 2) {
      mCheckbox.setVisibility(View.VISIBLE);
      mCheckbox.setChecked(ImageConfigManager.getInstance().isImageEnabled());
    } else {
      mCheckbox.setVisibility(View.GONE);
    }
    mCheckableView = (CheckableView) view.findViewById(R.id.check_view);
    mCheckableView.setOnClickListener(this);
    mViewPager = (ViewPager) view.findViewById(R.id.view_pager);

    Bundle arguments = getArguments();

    // If PREVIEW_ALL is absent the parse gives null, so the shared list is used; if that is null
    // too, an empty list is used so that size and index calls below still work.
    mAllMediaImages = JSON.parseArray(arguments.getString("PREVIEW_ALL"), MediaImage.class);;

    // 参数中没有列表时使用共享内存中的列表
    if (mAllMediaImages == null){
      mAllMediaImages = mShareMemoryList;
    }
    mCheckedMediaImages = JSON.parseArray(arguments.getString("PREVIEW_CHECKED"), MediaImage.class);
    if (mCheckedMediaImages == null){
      mCheckedMediaImages = new ArrayList<>();
    }
    if (mAllMediaImages == null) {
      mAllMediaImages = new ArrayList<MediaImage>();
    }
    // getInt gives 0 when the key is absent, so the preview then opens on the first image.
    int preview_position = arguments.getInt("PREVIEW_POSITION");

    mTotalCount = mAllMediaImages.size();
    //set up viewpager
    mPreviewAdapter = new PhotoPagerAdapter(getActivity(), mAllMediaImages);
    mViewPager.setAdapter(mPreviewAdapter);
    //add tap listener to the images
    mPreviewAdapter.setTapListener(this);
    // The position is set before the listener is added, so the listener does not fire for it;
    // onPageSelected is called directly to sync the badge and the bottom strip.
    mViewPager.setCurrentItem(preview_position);
    mViewPager.addOnPageChangeListener(this);
    onPageSelected(preview_position);
    updateBottombar(mCheckedMediaImages);
    mBottomFragment.setCheckedList(mCheckedMediaImages);
    if (getActionBar() != null) {
      getActionBar().setTitle("");
    }

  }

  /**
   * From Lollipop on, content is laid out under the status bar, so the toolbar gets a top margin
   * equal to the status bar height to stay below it.
   */
  private void setupToolbar() {
    Toolbar toolbar = getToolbar();
    if (SdkVersion.isLollipopOrLater()) {
      //透明状态栏
      View decorView = getActivity().getWindow().getDecorView();
      int option = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
      decorView.setSystemUiVisibility(option);
      int statusBarHeight = DisplayUtils2.getStatusBarHeight(getActivity());
      ViewGroup.MarginLayoutParams toolbarLayoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
      toolbarLayoutParams.topMargin = statusBarHeight;
      toolbar.setLayoutParams(toolbarLayoutParams);
    }
  }

  /**
   * Three states. With nothing checked, the button is disabled and the strip is hidden. Below the
   * minimum, the count is shown but the button stays disabled. Otherwise the button is enabled.
   * Example: min 3 with 2 checked shows the confirm text with 2, disabled, and the strip visible.
   */
  private void updateBottombar(List<MediaImage> checkedList) {
    if (CollectionUtil2.isEmpty(checkedList)) {
      mTextEnsure.setText(ImageConfigManager.getInstance().isReady() ? getString(R.string.dg_multiple_edit) : getString(R.string.dg_edit_done));
      mTextEnsure.setEnabled(false);

      getActivity().getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).hide(mBottomFragment).commitAllowingStateLoss();
    } else if (checkedList.size() < mConfig.getMinCount()) {
      mTextEnsure.setText(String.format(ImageConfigManager.getInstance().isReady() ? getString(R.string.dg_multiple_edit_confirm) : getString(R.string.dg_edit_confirm), checkedList.size()));
      mTextEnsure.setEnabled(false);
      getActivity().getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).show(mBottomFragment).commitAllowingStateLoss();
    } else {
      mTextEnsure.setText(String.format(ImageConfigManager.getInstance().isReady() ? getString(R.string.dg_multiple_edit_confirm) : getString(R.string.dg_edit_confirm), checkedList.size()));
      mTextEnsure.setEnabled(true);

      getActivity().getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).show(mBottomFragment).commitAllowingStateLoss();
    }
  }

  /**
   * Formats the 1-based page and mTotalCount into the title, e.g. 3 of 10.
   */
  private void updateActionBarTitle(int position) {
    if (getActionBar() != null) {
      getActionBar().setTitle(getResources().getString(R.string.dg_albumfolder_item_hint, position, mTotalCount));
    }
  }

  public void onBackPressed() {
    backGalleryActivity();
  }

  /**
   * Returns with RESULT_CANCELED but still passes back the checked and edited lists, so the caller
   * can keep the selection and edits made here.
   */
  private void backGalleryActivity() {
    Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
    intent.putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) mCheckedMediaImages);
    intent.putParcelableArrayListExtra("PREVIEW_EDITED", (ArrayList<? extends Parcelable>) mEditedList);
    getActivity().setResult(Activity.RESULT_CANCELED, intent);

    getActivity().finish();
  }

  @Override
  public void onPageScrolled(int i, float v, int i1) {
  }

  @Override
  public void onPageSelected(int position) {
    // Stored before the bounds check, so it follows the pager even for a position past the list.
    mCurrentPosition = position;
    /* 边界处理 */
    if (position >= mAllMediaImages.size()) {
      return;
    }

    MediaImage item = mAllMediaImages.get(position);
    // Example: if the shown image is third in the checked list, the badge reads 3.
    if (mCheckedMediaImages.contains(item)) {
      mCheckableView.setNumber(mCheckedMediaImages.indexOf(item) + 1);
    } else {
      mCheckableView.setChecked(false);
    }
    // Gives -1 for an unchecked image, and that is passed on to the bottom fragment as is.
    int checkedPosition = mCheckedMediaImages.indexOf(item);
    mBottomFragment.setCheckedPosition(checkedPosition);
  }

  @Override
  public void onPageScrollStateChanged(int i) {
  }

  @Override
  public void onViewTap(View view, float x, float y) {
    changeExpandState(!mIsExpand);
  }

  /**
   * Does nothing when the state is unchanged; hiding slides the bottom bar down by its own height,
   * and showing slides it back to zero.
   */
  private void changeExpandState(boolean expand) {
    if (mIsExpand == expand) {
      return;
    }
    mIsExpand = expand;

    if (mIsExpand) {
      showActionBar();
      mBottomBar.animate().translationY(0).start();
    } else {
      hideActionBar();
      mBottomBar.animate().translationY(mBottomBar.getHeight()).start();
    }
  }

  /**
   * Below Lollipop the status bar is left untouched.
   */
  private void setStatusBarEnable(boolean enable) {
    if (!SdkVersion.isLollipopOrLater()) {
      return;
    }
    DisplayUtils2.setStatusBarEnabled(getActivity().getWindow(), enable);
  }

  // 全局点击
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.check_view) {
      handleCheckedState(v);
    } else if (id == R.id.text_edit) {
      toEffectsActivity();
    } else if (id == R.id.text_ensure) {
      // When the config is ready and external images are enabled, confirming goes straight to
      // multiple edit with no batch processing.
      if (ImageConfigManager.getInstance().isReady() && ExternalImageSwitch.isEnabled()) {
        toMultipleEditActivity();
      } else {
        // This adds to mCheckedMediaImages itself, so confirming with nothing checked sends the
        // shown image and leaves it in the checked list.
        if (CollectionUtil2.isEmpty(mCheckedMediaImages)) {
          MediaImage currentItem = getCurrentItem();
          if (currentItem != null) {
            mCheckedMediaImages.add(currentItem);
          }
        }
        // The callback turns each processed Image into a MediaImage that carries only its path and
        // long id.
        mCompressManager.processImages(mCheckedMediaImages, new ImageBatchProcessor.BatchCallback() {
          @Override
          public void onImagesProcessed(List<Image> images) {
            List<MediaImage> imageList = new ArrayList<>();
            for (Image image : images) {
              MediaImage mediaImage = new MediaImage();
              mediaImage.setPath(image.getPath());
              mediaImage.setId(image.getLongId());
              imageList.add(mediaImage);
            }
            String route = RouteUrls.URL_DEFAULT;
            TaopaiParams params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
            Bundle bundle = new Bundle();
            bundle.putSerializable("pissaro_taopai_param", params);
            String[] pathArray = new String[imageList.size()];
            for (int i = 0; i < imageList.size(); i++) {
              pathArray[i] = imageList.get(i).getPath();
            }
            bundle.putStringArray("pic_path", pathArray);
            // Paths are always added, but PREVIEW_CHECKED is added only when params are null or
            // toOtherBundle is false.
            if (params == null || !params.toOtherBundle()) {
              bundle.putParcelableArrayList("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) imageList);
            }
            FragmentActivity context = ImagePreviewFragment.this.getActivity();
            // The callback can run after the fragment has left its activity; it then returns
            // without routing.
            if (context == null) {
              return;
            }
            // Route order: degrade, onion fitting room, puzzle, then the edit URL for the biz
            // scene. With null params nothing is opened.
            if (params != null) {
              if (params.isDegradeTaopai) {
                route = RouteUrls.URL_DEGRADE;
                BizRouterManager.getInstance(context).openForResult(route, bundle, 132);
              } else if (params.isOnionFittingRoomBizScene()) {
                route = RouteUrls.URL_ONION_FITTING_ROOM;
                BizRouterManager.getInstance(context).openForResult(route, bundle, 132);
              } else if (params.uniSence != null && "puzzle".equals(params.uniSence)) {
                route = RouteUrls.URL_PUZZLE;
                BizRouterManager.getInstance(context).openForResult(route, bundle, 132);
              } else {
                route = RouteUrls.getEditUrl(params.bizScene, ImagePreviewFragment.this.getContext());
                BizRouterManager.getInstance(context).openForResultWithTag(route, bundle, 132, "");

              }
            }
          }
        });
      }
    }
  }

  /**
   * The limit is checked first, and only for checking: with max 9 and 9 checked, tapping an
   * unchecked image shows the dialog, while unchecking is still allowed.
   */
  private void handleCheckedState(View v) {
    CheckableView checkView = (CheckableView) v;
    int maxCount = mConfig.getMaxCount();
    if (!checkView.isChecked() && mCheckedMediaImages.size() >= maxCount) {
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      builder.setMessage(String.format(getContext().getString(R.string.dg_selected_maximum), mConfig.getMaxCount()));
      builder.setPositiveButton(getContext().getString(R.string.dg_restore), null);
      builder.show();
      return;
    }

    int position = mCurrentPosition;
    if (position >= mAllMediaImages.size()) {
      return;
    }

    MediaImage item = mAllMediaImages.get(position);
    boolean shouldCheck = !checkView.isChecked();
    if (shouldCheck) {
      mBottomFragment.addItem(item);
      // The list is not changed in this method, so the position and index read here reflect the
      // item only if addItem updated the list given in setCheckedList.
      mBottomFragment.setCheckedPosition(mCheckedMediaImages.size() - 1);
      mCheckableView.setNumberWithAnimation(mCheckedMediaImages.indexOf(item) + 1);
    } else {
      mBottomFragment.removeItem(item);
      mCheckableView.setChecked(false);
    }
    // Runs after either branch, so the button label, count and strip visibility follow the new
    // selection.
    updateBottombar(mCheckedMediaImages);
  }

  /**
   * Sends only the shown image with request 138; a matching OK result closes this preview.
   */
  private void toEffectsActivity() {
    List<MediaImage> listPictureSingle = new ArrayList<>();
    MediaImage currentItem = getCurrentItem();
    if (currentItem != null) {
      listPictureSingle.add(currentItem);
    }
    TaopaiParams params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
    Bundle bundle = new Bundle();
    bundle.putSerializable("pissaro_taopai_param", getArguments().getSerializable("pissaro_taopai_param"));
    bundle.putParcelableArrayList("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) listPictureSingle);
    PageRouter.getRouter(getContext())
            .setRequestCode(138)
            .setExtras(bundle)
            .open(RouteUrls.getEditUrl(params.bizScene, getContext()));
  }

  /**
   * Works on a copy, so adding the shown image when nothing is checked leaves mCheckedMediaImages
   * unchanged, unlike the processing path in onClick.
   */
  private void toMultipleEditActivity() {
    List<MediaImage> listPicture = new ArrayList<>();
    listPicture.addAll(mCheckedMediaImages);
    if (CollectionUtil2.isEmpty(listPicture)) {
      MediaImage currentItem = getCurrentItem();
      if (currentItem != null) {
        listPicture.add(currentItem);
      }
    }
    TaopaiParams params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
    Bundle bundle = new Bundle();
    bundle.putSerializable("pissaro_taopai_param", getArguments().getSerializable("pissaro_taopai_param"));
    bundle.putParcelableArrayList("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) listPicture);
    PageRouter.getRouter(getContext())
            .setRequestCode(138)
            .setExtras(bundle)
            .open(RouteUrls.getEditUrl(params.bizScene, getContext()));
  }

  /**
   * Returns null when the pager position is outside the list, e.g. for an empty list.
   */
  @Nullable
  public MediaImage getCurrentItem() {
    int currentItem = mViewPager.getCurrentItem();
    if (currentItem >= 0 && currentItem < mAllMediaImages.size()) {
      return mAllMediaImages.get(currentItem);
    }
    return null;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      // The edited path replaces the image at mCurrentPosition, which is marked edited and
      // recorded in the edited and checked lists before the adapter redraws it.
      if (requestCode == 133) {
        if (data == null) {
          return;
        }
        String editPath = data.getStringExtra("IMAGE_PATH");
        MediaImage item = mAllMediaImages.get(mCurrentPosition);
        item.setPath(editPath);
        item.setEdited(true);
        addToEditedList(item);
        updateCheckedList(item);
        mAllMediaImages.set(mCurrentPosition, item);
        mPreviewAdapter.notifyDataSetChanged();
      } else if (requestCode == 138) {
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
      }
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The static fallback list is cleared here, so a later instance needs it set again or must get
    // PREVIEW_ALL.
    mViewPager.clearOnPageChangeListeners();
    mShareMemoryList = null;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home){
      backGalleryActivity();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Replaces the existing entry that equals the item, or appends it, so each image appears in the
   * edited list at most once.
   */
  private void addToEditedList(MediaImage item) {
    int i = mEditedList.indexOf(item);
    if (i >= 0) {
      mEditedList.set(i, item);
    } else {
      mEditedList.add(item);
    }
  }

  /**
   * Only updates an image that is already checked; unchecked edited images stay out of the checked
   * list.
   */
  private void updateCheckedList(MediaImage item) {
    int i = mCheckedMediaImages.indexOf(item);
    if (i >= 0) {
      mCheckedMediaImages.set(i, item);
      mBottomFragment.notifyDataSetChanged();
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Writes the checkbox state to the shared config manager flag read in onViewCreated.
    ImageConfigManager.getInstance().setImageEnabled(isChecked);
  }
}
