/*
 * Shows a full-screen, swipeable guide of four images in a ViewPager and reacts when the user
 * drags against the end of the last page. A page-change listener tracks the selected page and the
 * highest scroll state of each gesture. A drag on the last page that ends without changing page
 * triggers an advert upgrade and sets the static hasScroll flag. While the activity is resumed it
 * is registered on the Otto bus, and an InitClientConfigEvent arriving after such a drag runs the
 * advert upgrade again on the UI thread.
 */
package com.minonix.iportal;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.squareup.otto.Subscribe;
import com.minonix.iportal.adapter.GuideViewPageAdapter;
import com.minonix.iportal.event.BusProvider;
import com.minonix.iportal.event.InitClientConfigEvent;
import com.minonix.iportal.util.InitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述 使用ViewPager实现引导页图片的切换
 */
public class GuideActivity extends SudyActivity {
    /**
     * Static, so it outlives this instance; set by an end-of-guide drag and read when the client
     * config event arrives.
     */
    static public boolean hasScroll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set on the window before the content view is inflated.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Set before super.onCreate so it is already false when the base class's onCreate runs.
        isNeedToolbar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_imageindicator);
        // 图片资源的ID
        initData();
        // 实例化自定义的Adapter
        mAdapter = new GuideViewPageAdapter(this, ids);
        // 从布局视图中获取名叫guide_view_pager_index的ViewPager控件
        mPager = (ViewPager) findViewById(R.id.guide_view_pager_index);
        // 绑定Adapter
        if (mPager != null) {
            mPager.setAdapter(mAdapter);
        }
        // 绑定一个匿名监听器
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // 此方法是在状态改变的时候调用，其中state有三种状态
            // （0表示空闲，1表示正在拖动，2表示正在归位）
            @Override
            public void onPageScrollStateChanged(int state) {
                // maxScrollState holds the highest scroll state since the last idle. For example,
                // the sequence 1, 0 leaves it at 1, while 1, 2, 0 leaves it at 2.
                if (state >= maxScrollState) {  // 记录本次滑动过程中的最高状态值
                    maxScrollState = state;
                }
                // On idle, maxScrollState == 1 means a drag that never settled, as a pull past
                // the last page reports. A swipe to another page also settles, so it reports 2 and
                // does not count.
                if (state == 0) {      // 状态归0
                    // 在最后一页上拖动过，则更新广告
                    if (currentPageIndex == ids.size() - 1 && maxScrollState == 1) {
                        // Example: with four ids the last index is 3, so only a drag released on
                        // page 3 without a page change reaches this upgrade.
                        new InitUtil(GuideActivity.this).upgradeAdvert();
                        hasScroll = true;
                    }
                    if (currentPageIndex == 0 && maxScrollState == 1) {
                    }
                    maxScrollState = 0;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // 此方法是页面跳转完后得到调用，position是你当前选中的页面的位置编号。
                currentPageIndex = position;
            }
        });
    }

    /**
     * Filled by initData before the adapter is built; its size sets the last page index that the
     * scroll listener checks.
     */
    private List<String> ids = new ArrayList<String>();
    private GuideViewPageAdapter mAdapter;
    private ViewPager mPager;
    private int currentPageIndex = 0;
    int maxScrollState = 0;

    // 引导页图片的drawable资源ID
    private void initData() {
        ids.add("2130837796");
        ids.add("2130837797");
        ids.add("2130837798");
        ids.add("2130837799");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Registered only between onResume and onPause, so events posted while paused are not
        // delivered here.
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        BusProvider.getInstance().register(this);
    }

    @Subscribe
    public void onInitClientConfig(InitClientConfigEvent msg) {
        // Otto calls subscribers on the posting thread, so the upgrade is moved onto the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (hasScroll) {
                    new InitUtil(GuideActivity.this).upgradeAdvert();
                }
            }
        });
    }
}
