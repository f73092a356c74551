/*
 * Holds a fixed, process-wide table of five price bands, built once in the static initializer,
 * next to a parallel list of their labels. It maps a price to a band index or a label.
 * findRangeIndex picks a band by its lower bound, and getPriceLabel uses that index to read the
 * label list, so both lists must keep the same length and order. Both getters return the live
 * static lists, so a caller that changes one list without the other breaks that pairing.
 */
package app.support;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格区间定义类
 * 用于统一管理价格区间定义及相关功能
 */
public class PriceRanges {
    public static transient volatile IpChange $ipChange;

    /**
     * 价格区间数据类
     */
    public static class PriceRange {
        public static transient volatile IpChange $ipChange;

        public Double min; // 最小值
        public Double max; // 最大值，-1表示无上限
        public String label; // 区间标签文字
        
        public PriceRange(Double min, Double max, String label) {
            this.min = min;
            this.max = max;
            this.label = label;
        }
    }
    
    // 价格区间列表
    private static List<PriceRange> priceRanges = new ArrayList<>();
    
    // 价格区间标签列表
    private static List<String> priceLabels = new ArrayList<>();
    
    // 静态初始化默认价格区间
    static {
        // 默认价格区间定义
        priceRanges.add(new PriceRange(0.0, 50000.0, "5万以下")); 
        priceRanges.add(new PriceRange(50000.0, 150000.0, "5-15万"));
        priceRanges.add(new PriceRange(150000.0, 300000.0, "15-30万"));
        priceRanges.add(new PriceRange(300000.0, 500000.0, "30-50万"));
        priceRanges.add(new PriceRange(500000.0, -1.0, "50万以上"));
        
        // 构建标签列表
        priceLabels.add("5万以下");
        // Same order as priceRanges: the label at index i names band i.
        priceLabels.add("5-15万");
        priceLabels.add("15-30万");
        priceLabels.add("30-50万");
        priceLabels.add("50万以上");
    }
    
    /**
     * 获取所有价格区间定义
     */
    public static List<PriceRange> getPriceRanges() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List<PriceRange>)ipChange.ipc$dispatch("a.()Ljava/util/List;", new Object[0]);
        }
        return priceRanges;
    }
    
    /**
     * 获取所有价格区间标签
     */
    public static List<String> getPriceLabels() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List<String>)ipChange.ipc$dispatch("b.()Ljava/util/List;", new Object[0]);
        }
        return priceLabels;
    }
    
    /**
     * 查找价格值所在的区间索引
     * @param priceValue 价格值
     * @return 区间索引，价格为空时返回-1
     */
    public static int findRangeIndex(Double priceValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("a.(Ljava/lang/Double;)I", new Object[]{priceValue})).intValue();
        }
        if (priceValue == null) {
            return -1;
        }
        
        // Walks from the highest band down and returns the first band whose min is at or below the
        // price; max is never consulted. Index 0 is never tested, so any price under 50000,
        // including a negative one, falls through to 0. For example, 150000 gives 2 (it fails the
        // 500000 and 300000 tests and passes 150000), while 149999 gives 1.
        for (int i = priceRanges.size() - 1; i > 0; i--) {
            PriceRange range = priceRanges.get(i);
            if (priceValue >= range.min) {
                return i;
            }
        }
        
        return 0;
    }
    
    /**
     * 根据价格值获取对应的价格标签文字
     */
    public static String getPriceLabel(Double priceValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("b.(Ljava/lang/Double;)Ljava/lang/String;", new Object[]{priceValue});
        }
        int index = findRangeIndex(priceValue);
        
        // The size check covers a label list shorter than the band list. A null price gives index
        // -1 and so returns the empty string.
        if (index != -1 && index < priceLabels.size()) {
            return priceLabels.get(index);
        }
        
        return "";
    }
}
