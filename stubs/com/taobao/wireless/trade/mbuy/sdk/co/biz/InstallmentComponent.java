// Stand-in for the legacy buy SDK's installment component (com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentComponent):
// an order's pay-by-installment choice: its texts, the item's amount and price, and its plans (periods, total and
// amount a period); the chosen periods give the amounts.
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

import java.util.ArrayList;
import java.util.List;

public class InstallmentComponent extends Component {
    protected String title;
    protected String remark;
    protected String note;
    protected String itemAmount;
    protected String price;
    protected String amountPrefix = "¥";
    protected List<Plan> plans = new ArrayList<>();
    protected List<Integer> selectedNums = new ArrayList<>();

    /** One plan: how many periods, the total and the amount a period. */
    public static class Plan {
        public int num;
        public String totalAmount;
        public String perPeriodAmount;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getNote() {
        return note;
    }

    public String getItemAmount() {
        return itemAmount;
    }

    public String getPrice() {
        return price;
    }

    public String getAmountPrefix() {
        return amountPrefix;
    }

    public List<Plan> getPlans() {
        return plans;
    }

    public List<Integer> getSelectedNums() {
        return selectedNums;
    }

    public void setSelectedNums(List<Integer> selectedNums) {
        this.selectedNums = new ArrayList<>(selectedNums);
    }

    /** The total of the first chosen plan; empty when none is chosen. */
    public String getTotalAmount(List<Integer> nums) {
        Plan plan = planOf(nums);
        return plan == null ? "" : plan.totalAmount;
    }

    /** The amount a period of the first chosen plan; empty when none is chosen. */
    public String getPerPeriodAmount(List<Integer> nums) {
        Plan plan = planOf(nums);
        return plan == null ? "" : plan.perPeriodAmount;
    }

    private Plan planOf(List<Integer> nums) {
        if (nums == null || nums.isEmpty()) {
            return null;
        }
        for (Plan plan : plans) {
            if (plan.num == nums.get(0)) {
                return plan;
            }
        }
        return null;
    }
}
