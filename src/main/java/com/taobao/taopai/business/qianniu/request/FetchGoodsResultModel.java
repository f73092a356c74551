package com.taobao.taopai.business.qianniu.request;

import java.io.Serializable;
import java.util.List;

/**
 * One page of goods: its items and whether another page follows.
 */
public class FetchGoodsResultModel implements Serializable {
    public List<GoodsItemDTO> data;
    public boolean hasNext;
    public int pageIndex;
    public int pageSize;
    public int totalNum;

    public static class GoodsItemDTO implements Serializable {
        public String title;
        public String category;
        public String categoryId;
        public String picUrl;
        public String itemId;
    }
}
