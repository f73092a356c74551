/*
 * Lays stickers ("pasters") over an image-editing view. A paster chosen in the picker, or one
 * replayed from a draft, has its image URL loaded asynchronously. Once the bitmap arrives, a
 * touch-editable sticker view is posted onto the label group and tagged with its Paster. The count
 * of sticker children already in the group is checked against the configured maximum before each
 * load. Draft data given to restoreDraft waits in mPasterTracks until onViewCreated replays it,
 * and saveDraft writes each tagged sticker's scale, rotation and center back out; every method
 * first hands its call to $ipChange when that hook is set.
 */
package com.taobao.taopai.container.image.impl.module.paster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taopai.business.draft.DraftWriter;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.util.StickerStats;
import com.taobao.taopai.business.util.TaopaiToast;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tphome.R;

import java.util.List;

import app.support.ImageConfigManager;
import tb.ImageDisplayOptions;
import tb.ImageLoader;

public class PasterOverlayFragment extends CustomFragment<PasterOverlayModule> {
  /**
   * Static hook shared by all instances: when non-null, each method forwards its arguments to it
   * under a method-signature string and skips its own body.
   */
  public static transient volatile IpChange $ipChange;


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
    } else {
      super.onCreate(savedInstanceState);
    }
  }

  /**
   * Assigned in onViewCreated, so addPaster, saveDraft and the sticker count all need the view to
   * have been created first.
   */
  private LabelGroup mLabelGroup;
  /**
   * Holds the tracks passed to restoreDraft until onViewCreated replays them, then is cleared so
   * they are replayed once.
   */
  private List<PasterTrack> mPasterTracks;
  /**
   * Read once when the fragment is constructed; its max sticker count bounds picker adds,
   * addPaster and draft replay.
   */
  private Config mConfig = ImageConfigManager.getInstance().getConfig();

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
    } else {
      // Inflated with a null parent, so the container's layout params are not applied to the
      // layout root.
      return inflater.inflate(R.layout.ly_paster_overlay, null);
    }
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, view, savedInstanceState});
    } else {
      super.onViewCreated(view, savedInstanceState);

      mLabelGroup = view.findViewById(R.id.labelGroup);
      mLabelGroup.setDeleteButton(view.findViewById(R.id.ll_delete_btn_and_text));

      // A picked paster goes through the limit check, a stats event, an async image load and then
      // a posted view add, in that order.
      getModule().getPasterPicker().setOnPasterPickedListener(new PasterPicker.OnPasterPickedListener() {
        public static transient volatile IpChange $ipChange;
        @Override
        public void onPasterPicked(Paster paster) {
          IpChange ipChange = $ipChange;
          if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/taopai/business/image/edit/entities/Paster;)V", new Object[]{this, paster});
          } else {
            // 最多显示的贴纸数量，如果超过maxStickerCount，不能再添加贴纸进去
            if (getAddedStickerCount(mLabelGroup) >= mConfig.getMaxStickerCount()) {
              Context context = getContext();
              if (context != null) {
                TaopaiToast.show(context, context.getString(R.string.tp_sticker_limit, mConfig.getMaxStickerCount()));
              }
              return;
            }

            // The addition is recorded before the image loads, so it is counted even when the load
            // later fails.
            StickerStats.trackPasterAdded(getModule().getSession(), paster.getImgUrl());

            ImageDisplayOptions options = new ImageDisplayOptions.Builder().build();
            // On success the BitmapDrawable is handed to addPaster view creation; failures go to
            // onPasterLoadError.
            tb.ImageLoader.load(paster.getImgUrl(), options).subscribe((bitmap) -> {
              addPasterView(paster, bitmap);
            }, PasterOverlayFragment::onPasterLoadError);
          }
        }

        private void addPasterView(Paster paster, BitmapDrawable bitmap) {
          IpChange ipChange = $ipChange;
          if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/taopai/business/image/edit/entities/Paster;Landroid/graphics/drawable/BitmapDrawable;)V", new Object[]{this, paster, bitmap});
          } else {
            // Queues the add on the label group's thread, whatever thread the load callback ran
            // on.
            mLabelGroup.post(() -> {
            View pasterView = addStickerView(mLabelGroup, bitmap.getBitmap());
            if (pasterView != null) {
              // The Paster tag is what saveDraft and the delete listener read the image URL back
              // from.
              pasterView.setTag(paster);
            }
          });
          }
        }
      });

      if (mPasterTracks != null) {
        // restored counts tracks tried, compared before it is incremented: with a max of 3, the
        // tracks at indexes 0, 1 and 2 see 0, 1 and 2 and pass, and the fourth sees 3 >= 3 and
        // stops the loop.
        int restored = 0;
        for (PasterTrack track : mPasterTracks) {
          if (restored++ >= mConfig.getMaxStickerCount()) {
            break;
          }
          Paster paster = new Paster();
          paster.setImgUrl(track.getSourceUri());
          // addPaster counts only stickers already shown, and these load asynchronously, so the
          // loop above drops the tracks beyond the limit.
          addPaster(paster, track.getPosition(), track.getScale(), track.getRotationZValue());
        }
        mPasterTracks = null;
      }
    }
  }

  /**
   * The limit check counts only stickers already attached, so loads still in flight are not
   * included in the count.
   */
  public void addPaster(Paster paster, Point position, float scale, float degree) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("addPaster.(Lcom/taobao/taopai/business/image/edit/entities/Paster;Landroid/graphics/Point;FF)V", new Object[]{this, paster, position, new Float(scale), new Float(degree)});
    } else {
      // 最多显示的贴纸数量，如果超过maxStickerCount，不能再添加贴纸进去
      if (getAddedStickerCount(mLabelGroup) >= mConfig.getMaxStickerCount()) {
        Context context = getContext();
        if (context != null) {
          TaopaiToast.show(context, context.getString(R.string.tp_sticker_limit, mConfig.getMaxStickerCount()));
        }
        return;
      }

      ImageDisplayOptions options = new ImageDisplayOptions.Builder().build();
      tb.ImageLoader.load(paster.getImgUrl(), options).subscribe(
              (bitmap) -> {
                onPasterDrawableLoaded(paster, position, scale, degree, bitmap);
              }, PasterOverlayFragment::onPasterLoadError);
    }
  }

  private void onPasterDrawableLoaded(Paster paster, Point position, float scale, float degree, BitmapDrawable bitmap) throws Exception {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("lambda$addPaster$55$PasterOverlayFragment.(Lcom/taobao/taopai/business/image/edit/entities/Paster;Landroid/graphics/Point;FFLandroid/graphics/drawable/BitmapDrawable;)V", new Object[]{this, paster, position, new Float(scale), new Float(degree), bitmap});
    } else {
      // One-slot array lets the posted lambda hand back the view it creates.
      SinglePointTouchView[] pasterView = new SinglePointTouchView[]{null};
      mLabelGroup.post(
              () -> {
              placeStickerView(pasterView, bitmap, paster, position, scale, degree);
            }
      );
    }
  }

  /**
   * With no hook set, a failed load adds no view and shows no message.
   */
  private static void onPasterLoadError(Throwable e) throws Exception {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("lambda$addPaster$56$PasterOverlayFragment.(Ljava/lang/Throwable;)V", new Object[]{e});
    }
  }

  private void placeStickerView(SinglePointTouchView[] pasterView, BitmapDrawable bitmap, Paster paster, Point position, float scale, float degree) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("lambda$null$54$PasterOverlayFragment.([Lcom/taobao/taopai/business/image/edit/view/SinglePointTouchView;Landroid/graphics/drawable/BitmapDrawable;Lcom/taobao/taopai/business/image/edit/entities/Paster;Landroid/graphics/Point;FF)V", new Object[]{this, pasterView, bitmap, paster, position, new Float(scale), new Float(degree)});
    } else {
      // addStickerView first centers the sticker in the group; the lines below then override
      // center, scale and rotation with the given values.
      pasterView[0] = addStickerView(mLabelGroup, bitmap.getBitmap());

      SinglePointTouchView view = pasterView[0];
      if (view != null) {
        view.setTag(paster);
        // The given Point is stored by reference, not copied.
        view.mCenterPoint = position;
        view.setSacle(scale);
        view.setDegree(degree);
      }
    }
  }

  /**
   * 往编辑界面添加贴纸
   */

  @Nullable
  private SinglePointTouchView addStickerView(LabelGroup labelGroup, Bitmap bitmap) {

    final SinglePointTouchView stickerView;

    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (SinglePointTouchView) ipChange.ipc$dispatch("addStickerView.(Lcom/taobao/taopai/business/image/edit/tag/LabelGroup;Landroid/graphics/Bitmap;)Lcom/taobao/taopai/business/image/edit/view/SinglePointTouchView;", new Object[]{this, labelGroup, bitmap});
    } else {
      // Returns null without adding anything when the bitmap is missing or the fragment has no
      // context, such as when it is not attached.
      if (bitmap == null || getContext() == null) return null;

      // The initial center is the middle of the group: a 1080 by 1441 group gives (540, 720), as
      // integer division drops the half pixel.
      Point point = new Point(labelGroup.getWidth() / 2, labelGroup.getHeight() / 2);
      stickerView = new SinglePointTouchView(getContext());
      stickerView.setImageBitmap(bitmap, point);
      stickerView.setEditable(true);
      labelGroup.addStickerView(stickerView);

      // On the first region detection, editing is switched off; later detections find it already
      // off and change nothing.
      stickerView.setOnRegionDetectListener(new SinglePointTouchView.OnRegionDetectListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onRegionDetected() {
          IpChange ipChange = $ipChange;
          if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
          } else {
            if (stickerView.getEditable()) {
              stickerView.setEditable(false);
            }
          }
        }
      });

      // 此处加删除回调
      stickerView.setOnDeleteListener(new SinglePointTouchView.OnDeleteListener() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onDelete(View v) {
          IpChange ipChange = $ipChange;
          if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/view/View;)V", new Object[]{this, v});
          } else if (v.getTag() != null && v.getTag() instanceof Paster) {
            Paster pasterInfo = (Paster) v.getTag();
            StickerStats.trackPasterDeleted(getModule().getSession(), pasterInfo.getImgUrl());
          }
        }
      });
    }
    return stickerView;
  }

  /**
   * Counts only SinglePointTouchView children, so other children of the group never count toward
   * the limit.
   */
  private int getAddedStickerCount(ViewGroup labelGroup) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return ((Number) ipChange.ipc$dispatch("getAddedStickerCount.(Landroid/view/ViewGroup;)I", new Object[]{this, labelGroup})).intValue();
    } else {
      int count = 0;
      int childCount = labelGroup.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View child = labelGroup.getChildAt(i);
        if (child instanceof SinglePointTouchView) {
          count++;
        }
      }
      return count;
    }
  }

  @Override
  public void saveDraft(DraftWriter draftWriter) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("saveDraft.(Lcom/taobao/taopai/business/draft/b;)V", new Object[]{this, draftWriter});
    } else {
      // The superclass saves first; then each sticker tagged with a Paster is written under tag 0,
      // in child order, with its current scale, rotation and center point.
      super.saveDraft(draftWriter);
      int childCount = mLabelGroup.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View v = mLabelGroup.getChildAt(i);
        if (v instanceof SinglePointTouchView) {
          SinglePointTouchView tagView = (SinglePointTouchView) v;
          Object tag = tagView.getTag();
          if (tag != null && tag instanceof Paster) {
            draftWriter.writePaster(0, (Paster) tagView.getTag(), tagView.mCurrentSacle, tagView.mDegree, tagView.mCenterPoint);
          }
        }
      }
    }
  }

  @Override
  public void restoreDraft(int tag, Object data) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      ipChange.ipc$dispatch("restoreDraft.(ILjava/lang/Object;)V", new Object[]{this, new Integer(tag), data});
    } else {
      super.restoreDraft(tag, data);
      // Only a non-empty list whose first element is a PasterTrack is kept, and only that first
      // element is checked; other data is left to the superclass alone.
      if (data instanceof List) {
        List list = (List) data;
        if (list.size() > 0 && list.get(0) instanceof PasterTrack) {
          mPasterTracks = list;
        }
      }
    }
  }

  // 按方法签名的哈希值调用父类实现
  public static Object ipc$super(PasterOverlayFragment fragment, String name, Object... args) {
    try {
      // The method name's hash selects the matching super$ bridge; an unknown name throws
      // InstantReloadException, giving the name, its hash and this class.
      switch (name.hashCode()) {
        case -641568046:
          fragment.super$onCreate((Bundle) args[0]);
          return null;
        case -406928721:
          fragment.super$saveDraft((DraftWriter) args[0]);
          return null;
        case 904967973:
          fragment.super$restoreDraft(((Number) args[0]).intValue(), args[1]);
          return null;
        case 1860817453:
          fragment.super$onViewCreated((View) args[0], (Bundle) args[1]);
          return null;
        default:
          throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/taopai/container/image/impl/module/paster/PasterOverlayFragment"));
      }
    } catch (Throwable throwable) {
      // Any throwable, checked or not, leaves ipc$super unchanged and unwrapped.
      throw rethrow$(throwable);
    }
  }

  // 不声明受检异常地重新抛出
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Bridges that give the static ipc$super a way to reach CustomFragment's implementations on a
   * given instance, which a static method cannot do with super.
   */
  private void super$onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  private void super$saveDraft(DraftWriter draftWriter) {
    super.saveDraft(draftWriter);
  }

  private void super$restoreDraft(int tag, Object data) {
    super.restoreDraft(tag, data);
  }

  private void super$onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }
}
