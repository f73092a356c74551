// Stand-in for the Ultron trade SDK's container layout (com.alibaba.android.ultron.trade.event): the
// insets a page asks for around its list.
package com.alibaba.android.ultron.trade.event;

public class ContainerLayoutHelper {

    public static class InsetModel {
        private boolean floating;
        private int bottomInset;

        public void setFloating(boolean floating) {
            this.floating = floating;
        }

        public boolean isFloating() {
            return floating;
        }

        public void setBottomInset(int bottomInset) {
            this.bottomInset = bottomInset;
        }

        public int getBottomInset() {
            return bottomInset;
        }
    }
}
