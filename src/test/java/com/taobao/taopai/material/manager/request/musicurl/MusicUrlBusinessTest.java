/*
 * Checks that a music URL reaches the listener twice. The first time is when a server answer is
 * fed straight into onSuccess. The second is a new request for the same id and type, which must
 * deliver the same URL again. The listener records the URL on success and the error code on
 * failure, so the list shows what each call delivered.
 */
package com.taobao.taopai.material.manager.request.musicurl;

import com.taobao.taopai.material.bean.MusicUrl;
import com.taobao.taopai.material.params.MaterialParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;
import tb.MaterialListener;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MusicUrlBusinessTest {

    @Test
    public void theMusicUrlReachesTheListenerFromTheServerAndThenFromTheCache() {
        final List<String> heard = new ArrayList<>();
        MaterialListener listener = new MaterialListener() {
            @Override
            public void onSuccess(Object data) {
                heard.add(((MusicUrl) data).downloadUrl);
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                heard.add(errCode);
            }
        };
        MusicUrl song = new MusicUrl();
        song.musicId = "m1003";
        song.downloadUrl = "http://music.example/file/m1003.mp3";
        MusicUrlResponse answer = new MusicUrlResponse();
        answer.setData(song);

        // onSuccess gets a built MtopResponse with the SUCCESS code and the answer that holds the
        // song; the first and last arguments are 0 and null.
        new MusicUrlBusiness(new MaterialParams("m1003", 1), listener)
                .onSuccess(0, new MtopResponse("mtop.alibaba.tspeditor.videomaterial.music.getByIdAndType", "1.0", "SUCCESS", ""), answer, null);
        // A separate business with the same params: request() must hand back the URL that the
        // first call stored, without another answer being fed in.
        new MusicUrlBusiness(new MaterialParams("m1003", 1), listener).request();

        // Both entries must be the URL; an error code in either place means that call failed.
        assertEquals("[http://music.example/file/m1003.mp3, http://music.example/file/m1003.mp3]", heard.toString());
    }
}
