/*
 * Constants holding the production and test app keys.
 */
package app.support;

import com.taobao.homeai.AppConfig;

public interface AppKeys {

    String PRODUCT_APP_KEY = AppConfig.PRODUCT_APP_KEY;
    String TEST_APP_KEY = AppConfig.TEST_APP_KEY;
    String MOTO_APPID = PRODUCT_APP_KEY + "@android";

}
