// Stand-in for the flash-sale SDK's refresh host: the address the app's adapter fetches the question and stock from
// (the daily environment's or the online one).
package com.taobao.sdk.seckill.business;

import android.net.Uri;

class SeckillUrl {
    static Uri.Builder of(boolean daily, String path) {
        return new Uri.Builder().scheme("https").authority(daily ? "seckill.daily.example" : "seckill.example").path(path);
    }
}
