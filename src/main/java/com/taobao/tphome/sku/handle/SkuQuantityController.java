/*
 * Moves the quantity stored as a string under "currentQuantity" in a cell's JSON data down or up
 * by one step. The lower bound is 1. The upper bound is the smaller of "maxQuantity" and
 * "inventory", and each defaults to 99 when empty. Both methods read the JSON from args[1], write
 * any new count back into it, pass the cell to feedsController.addCell, and return the resulting
 * count. A "maxQuantity" of "0" stops either method early with a toast and a result of 0.
 */
package com.taobao.tphome.sku.handle;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.liquid_ext.feeds.FeedsController;
import com.tmall.wireless.tangram3.structure.BaseCell;

import app.support.ToastFactory;
import app.support.ToastQueue2;

/**
 * Decreases or increases the SKU quantity held in the cell data.
 */
public class SkuQuantityController {
    /**
     * When non-null, both methods return the number produced by ipc$dispatch instead of running
     * their own logic.
     */
    public static transient volatile IpChange $ipChange;

    public static int decreaseQuantity(@Nullable Context context, @Nullable FeedsController feedsController, @Nullable Object[] args, @Nullable BaseCell baseCell) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(Landroid/content/Context;Lcom/taobao/homeai/liquid_ext/feeds/b;[Ljava/lang/Object;Lcom/tmall/wireless/tangram3/structure/BaseCell;)I", new Object[]{context, feedsController, args, baseCell})).intValue();
        } else if (args.length <= 1 || !(args[1] instanceof JSONObject)) {
            return 1;
        } else {
            JSONObject data = (JSONObject) args[1];
            String current = data.getString("currentQuantity");
            // This check runs before any parsing. It returns 0 without touching the data and
            // without calling addCell.
            if ("0".equalsIgnoreCase(data.getString("maxQuantity"))) {
                ToastQueue2.getInstance().enqueue(ToastFactory.makeToast("商品已售罄", 0));
                return 0;
            }
            // An empty or unparsable currentQuantity counts as 1, which sends it into the
            // lower-bound branch below.
            int parseInt = 1;
            try {
                if (!TextUtils.isEmpty(current)) {
                    parseInt = Integer.parseInt(current);
                }
            } catch (Throwable unused) {
            }
            int quantity = 1;
            // Only counts above 1 can drop, so "3" becomes "2". At 1 the toast is shown, the data
            // is left unchanged, and 1 is returned.
            if (parseInt > 1) {
                quantity = parseInt - 1;
                data.put("currentQuantity", String.valueOf(quantity));
            } else {
                ToastQueue2.getInstance().enqueue(ToastFactory.makeToast("最少选择1件哦", 0));
            }
            feedsController.addCell(baseCell);
            return quantity;
        }
    }

    public static int increaseQuantity(@Nullable Context context, @Nullable FeedsController feedsController, @Nullable Object[] args, @Nullable BaseCell baseCell) {
        String message;
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("b.(Landroid/content/Context;Lcom/taobao/homeai/liquid_ext/feeds/b;[Ljava/lang/Object;Lcom/tmall/wireless/tangram3/structure/BaseCell;)I", new Object[]{context, feedsController, args, baseCell})).intValue();
        } else if (args.length <= 1 || !(args[1] instanceof JSONObject)) {
            return 1;
        } else {
            JSONObject data = (JSONObject) args[1];
            String current = data.getString("currentQuantity");
            String max = data.getString("maxQuantity");
            if ("0".equalsIgnoreCase(max)) {
                ToastQueue2.getInstance().enqueue(ToastFactory.makeToast("商品已售罄", 0));
                return 0;
            }
            // Each limit falls back to 99 when its field is empty. For example, maxQuantity "5"
            // with no inventory gives a bound of min(5, 99) = 5.
            int inventoryLimit = 99;
            int parseInt;
            int maxLimit;
            try {
                if (!TextUtils.isEmpty(current)) {
                    parseInt = Integer.parseInt(current);
                } else {
                    parseInt = 1;
                }
                maxLimit = !TextUtils.isEmpty(max) ? Integer.parseInt(max) : 99;
                inventoryLimit = !TextUtils.isEmpty(data.getString("inventory")) ? Integer.parseInt(data.getString("inventory")) : 99;
            } catch (Throwable unused) {
                parseInt = 1;
                maxLimit = 99;
            }
            int quantity = 1;
            // The count only increments while it is below the bound. With a bound of 5, "4"
            // becomes "5", but "5" stays as it is and triggers the message.
            if (parseInt < Math.min(maxLimit, inventoryLimit)) {
                quantity = parseInt + 1;
                data.put("currentQuantity", String.valueOf(quantity));
            } else {
                // A count of 99 or more gets the fixed 99-item message. Any lower count is
                // formatted into the limit message as the number shown.
                if (parseInt >= 99) {
                    message = "最多选择99件哦";
                } else {
                    message = String.format("所选库存超出限制，最多可选%s件", new Object[]{Integer.valueOf(parseInt)});
                }
                ToastQueue2.getInstance().enqueue(ToastFactory.makeToast(message, 0));
            }
            feedsController.addCell(baseCell);
            return quantity;
        }
    }
}
