package com.taobao.homeai.activity;

/**
 * 专门用于登录的Activity
 */

public class IHomeLoginActivity extends FragmentContainerActivity {
}
