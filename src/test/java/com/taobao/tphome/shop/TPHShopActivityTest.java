package com.taobao.tphome.shop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TPHShopActivityTest {

    @Test
    public void shopLinkOpensTheShopPageTitledByItsHeader() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/shop?shopId=1002"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(TPHShopActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);

        Activity activity = Robolectric.buildActivity(TPHShopActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = activity.findViewById(com.taobao.tphome.shop.R.id.tv_title);
        assertEquals("新中式木作工坊", title.getText().toString());
    }
}
