package com.taobao.homeai.myhome;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * The author's page that the full-screen video feed expects as its second pager page. The feed
 * pauses and resumes it as the pages switch; nothing adds it to the pager yet.
 */
public class MyHomeFragment extends SupportFragment {
}
