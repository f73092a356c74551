// Stand-in for the user SDK's login filter callback (com.ali.user.mobile.filter.LoginFilterCallback): what a punish page
// reports back to when it is done (no member is called here).
package com.ali.user.mobile.filter;

public interface LoginFilterCallback {
}
