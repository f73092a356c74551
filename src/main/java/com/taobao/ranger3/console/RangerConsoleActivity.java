/*
 * Hosts four Ranger debug pages in a ViewPager kept in step with a row of radio tabs, and turns on
 * Ranger's debug mode while open. onCreate closes the screen with a toast if Ranger has no
 * instance; otherwise it wires the tab and pager listeners and builds the pages with setupPages()
 * before setting the adapter. It then reads the launching URI: a bucketId parameter opens the
 * fourth page, and an apiTest parameter opens the Log page and runs one Ranger API call, writing
 * its input and result to RangerLogger. The options menu offers scanning only when Ranger reports
 * it can scan.
 */
package com.taobao.ranger3.console;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.ranger.Ranger;
import com.taobao.ranger.api.RangerApi;
import com.taobao.ranger3.util.ApiRequester;
import com.taobao.ranger3.util.JsonUtils;
import com.taobao.ranger3.util.RangerLogger;
import com.taobao.tphome.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import tb.IoUtils;

/**
 * 控制台页面
 */
public class RangerConsoleActivity extends FragmentActivity {
    
    private FragmentPagerAdapter pagerAdapter;

	/**
	 * Radio button ids in page order, where index i is page i of the pager, so this list and the
	 * fragments array in setupPages() must keep the same length and order.
	 */
	private final List<Integer> tabIds = Arrays.asList(R.id.tab1, R.id.tab2, R.id.tab3,R.id.tab4);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranger_console);
        setTitle("Ranger控制台");
        // Nothing below can work without a Ranger instance, so the screen closes at once; the
        // return keeps the rest of onCreate from running after finish().
        if (Ranger.getInstance() == null) {
            Toast.makeText(this, "Ranger还没有初始化,请稍后再试", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        Ranger.debugMode=true;
        final ViewPager vp = (ViewPager) findViewById(R.id.ranger_vp);
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.ranger_rg_indicator);
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Maps the checked button to its page by its position in tabIds.
                        vp.setCurrentItem(tabIds.indexOf(checkedId));
                    }
                });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitle("Ranger控制台");
                // Guards the lookup; each page position checks its tab, so swiping and tapping
                // stay in sync.
                if (position < tabIds.size() && position >= 0)
                    radioGroup.check(tabIds.get(position));
            }
        });
        // Must run before setAdapter, because this is what creates pagerAdapter.
        setupPages();
        vp.setAdapter(pagerAdapter);
        // A limit equal to the tab count keeps every page's fragment alive while switching tabs.
        vp.setOffscreenPageLimit(tabIds.size());

        Intent intent = getIntent();
        if(intent!=null && intent.getData()!=null){
            Uri uri = intent.getData();
            if(!TextUtils.isEmpty(uri.getQueryParameter("bucketId"))){
                // Page 3 is BucketTestFragment in setupPages().
                vp.setCurrentItem(3);
            }
            String apiTest = uri.getQueryParameter("apiTest");
            if(!TextUtils.isEmpty(apiTest)){
                try{
                    // Page 2 is LogFragment, where the logged call and its result appear.
                    vp.setCurrentItem(2);
                    // apiTest is a JSON object with "api", "uri" and optional "params"
                    JSONObject jsonObject = JSON.parseObject(apiTest);
                    String api = jsonObject.getString("api");
                    RangerLogger.logMessage(api + " invoke:"+jsonObject.toJSONString());
                    Object result = null;
                    // Only executeABTest and getUrl are dispatched; for any other api value result
                    // stays null and is logged that way.
                    if("executeABTest".equals(api)){
                        String groupId = jsonObject.getString("uri");
                        JSONObject params = jsonObject.getJSONObject("params");
                        // For executeABTest, uri is used as the group id and params become a
                        // string map.
                        Map<String, String> map = JsonUtils.toMap(params);
                        result = RangerApi.executeABTest(this,groupId,map);
                    }else if("getUrl".equals(api)){
                        String url = jsonObject.getString("uri");
                        result = RangerApi.getUrl(url);
                    }
                    RangerLogger.logMessage("result: " + JSON.toJSONString(result));
                } catch (final Throwable t){
                    ApiRequester.trackError("apiTest","",t);
                    RangerLogger.logError(IoUtils.getStackTrace(t));
                }
            }
        }
        Toast.makeText(this,"已自动为你开启调试模式~~~~",Toast.LENGTH_SHORT).show();



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The scan entry, id 1001, is added only when Ranger can scan; onOptionsItemSelected
        // passes it on to Ranger.startScan.
        if (Ranger.getInstance().canScan()) {
            menu.add(0, 1001, 0, "扫码").setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        if (item.getItemId() == 1001) {
            Ranger.getInstance().startScan(this);
            return true;
        }
        return false;
    }

    private void setupPages() {

        // getItem returns these same fragment instances every time; titles is a parallel array
        // giving each page its label.
        final Fragment[] fragments = {new PageListFragment(),
                new ControlFragment(), new LogFragment()
                ,new BucketTestFragment()};
        final String[] titles = {"实验列表", "操作", "Log","测试实验"};
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];

            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        };

    }
}
