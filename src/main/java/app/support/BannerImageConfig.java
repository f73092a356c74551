/*
 * Builds one shared image strategy config at class load, used for banner avatars.
 */
package app.support;

import com.taobao.tao.image.ImageStrategyConfig;

public final class BannerImageConfig {
   public static ImageStrategyConfig STRATEGY_CONFIG;

   static {
      STRATEGY_CONFIG = ImageStrategyConfig.a("default", 72).a();
   }
}
