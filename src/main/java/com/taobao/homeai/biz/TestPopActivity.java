/*
 * A test screen whose three click handlers each build an ihome pop URL of type localPush with a
 * URI-encoded JSON params value, then open it through Nav.
 */
package com.taobao.homeai.biz;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.taobao.android.nav.Nav;
import com.taobao.tphome.R;

public class TestPopActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_pop);
    }

    /**
     * 单标题push
     *
     * 一个固定的标题
     */
    public void onNotifySingle(View view){
        // The JSON is passed through Uri.encode so that its quotes, braces and non-ASCII titles
        // arrive as a single query value.
        String url = "ihome://m.ihome.com/pop?type=localPush&params=" + Uri.encode("{\"dataType\":\"notifySingle\",\"mainTitle\":\"发布成功，等待躺友的互动吧\",\"marginTop\":44," +
                "\"action\":\"ihome://m.ihome.com/systemPushSetting\"}");
        // These handlers are public, take a View and return void, which is the shape an
        // android:onClick layout attribute needs.
        Nav.from(this).toUri(url);
    }

    /**
     * 通用双标题push
     */
    public void onNotifyDouble(View view){
        // This differs from the single-title case by adding subTitle and btnTitle next to
        // mainTitle and marginTop.
        String url = "ihome://m.ihome.com/pop?type=localPush&params=" + Uri.encode("{\"dataType\":\"notifyDouble\",\"mainTitle\":\"今天别忘了签到！\",\"subTitle\":\"那么可爱的周边不想要了？\"," +
                "\"marginTop\":44,\"btnTitle\":\"去签到\",\"action\":\"ihome://m.ihome.com/message\"}");
        Nav.from(this).toUri(url);
    }

    /**
     * 应用内push
     */
    public void onPushDefault(View view){
        // The default dataType uses label, icon, time, title and desc fields in place of mainTitle
        // and marginTop.
        String pushUrl = "ihome://m.ihome.com/pop?type=localPush&params=" + Uri.encode("{" +
                "\"dataType\":\"default\"," +
                "\"label\":\"躺平\"," +
                "\"icon\":\"https://cdn.example/imgextra/i1/O1CN01r6Jtdt1ySly2yJdf5_!!6000000006578-2-tps-156-156.png\"," +
                "\"time\":\"2:57\"," +
                "\"title\":\"应用内push标题\"," +
                "\"desc\":\"应用内push描述\"," +
                "\"action\":\"ihome://m.ihome.com/imessage\"}");
        Nav.from(this).toUri(pushUrl);
    }

}
