/*
 * Prepares the image editor before it opens. Unless the business scene is "pissarro", it builds a
 * Config from the caller's feature flags, counts and business ids and stores it in
 * ImageConfigManager, which turns image editing on when the config type is 1. In every case it
 * then registers a StatisticsTracker and a StickerDownloader with ImageEditorRegistry.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.ImageEditorRegistry;

public class ImageEditorLauncher {
  public static void launch(TaopaiParams params, int limitMaxSize) {
    // TextUtils.equals accepts a null bizScene; for "pissarro" the config ImageConfigManager
    // already holds stays in place.
    if (!TextUtils.equals(params.bizScene, "pissarro")) {
      Config config = new Config.Builder()
              .setMultipleSelection(true)
              .enableFilter(params.enableImageFilter) // 滤镜
              .enableGraffiti(true)
              .enableMosaic(true)
              .enableSticker(params.enableImageSticker) // 贴纸
              .enableBackgroundImage(false)
              .enableEdit(params.enableImageEdit)  // 编辑
              .enableTag(params.enableImageTag)  // 添加标签
              .enableCut(params.enableImageCut)  // 裁剪
              .enableGoods(params.enableImageGoods) //商品标签
              .setMaxCount(limitMaxSize)
              .setMinCount(params.photoMin)
              .setBizScene(params.bizScene)
              .setBizType(params.bizType) //设置业务类型
              .setMaxTextLength(6)
              .build();

      // config
      ImageConfigManager.getInstance().setConfig(config);
    }

    // tracker and sticker provider
    ImageEditorRegistry.getInstance()
            .setTracker(new StatisticsTracker())
            .setStickerProvider(new StickerDownloader());
  }
}
