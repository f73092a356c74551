// Stand-in for the Ultron trade SDK's request data (com.alibaba.android.ultron.trade.data.request):
// which page of a paged answer has been built.
package com.alibaba.android.ultron.trade.data.request;

public enum PageInfo {
    FIRST_PAGE, NEXT_PAGE, LAST_PAGE
}
