/*
 * Base for pages that show content in a header grid with pull-to-refresh. The constructor works
 * out how many thumbnail columns fit the screen and sizes a data page from that. setupGrid must
 * then be given the inflated root view before the grid exists. showLoading and showContent swap
 * visibility between the loading view and the grid, and skip any view that is still null.
 */
package renterix.me.vms.backup;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import renterix.me.ujhamh.phone.R;
import renterix.me.vms.lib.util.ScreenUtil;
import renterix.me.vms.ui.view.HeaderGridView;
import renterix.me.vms.ui.view.PullToRefreshHeadGridView;

/**
 * 含有下拉刷新以及使用Grid为主显示的内容的页面基类
 */
public abstract class PullRefreshGridPage extends BasePage implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<HeaderGridView>
{
    protected boolean isLoading;
    
    /**
     * Number of grid columns that fit the screen width, fixed once in the constructor.
     */
    protected int columnCount;
    
    // views
    protected PullToRefreshHeadGridView pullToRefreshGrid;
    
    protected HeaderGridView gridView;
    
    
    /** 构造函数 */
    public PullRefreshGridPage(FragmentActivity context, Handler handler)
    {
        super(context, handler);
        
        int screenWidth = ScreenUtil.getScreenWidth(this.context);
        int itemWidth = (int) this.context.getResources().getDimension(R.dimen.library_thumbnail_width);
        int spacing = (int) this.context.getResources().getDimension(R.dimen.library_horizontal_distance);
        // n items with n-1 gaps fit when n*(item+spacing) <= width+spacing; e.g. width 1080, item
        // 300 and spacing 30 give 1110 / 330 = 3 columns after integer division.
        columnCount = (screenWidth + spacing) / (itemWidth + spacing);
        // A page is ten full rows, e.g. 30 items for 3 columns.
        pageSize = columnCount * 10;
    }
    
    /** 设置下拉刷新GridView */
    public final void setupGrid(View rootView)
    {
        initStateViews();
        
        pullToRefreshGrid = (PullToRefreshHeadGridView) rootView.findViewById(R.id.gridview_tvshow);
        // Only pulling down from the top triggers a refresh.
        pullToRefreshGrid.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        gridView = pullToRefreshGrid.getRefreshableView();
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Image loading pauses on finger scroll only if shouldPauseOnScroll returns true, and
        // always pauses on fling.
        gridView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), shouldPauseOnScroll(), true));
        // Pull-down refreshes reach this page's onRefresh.
        pullToRefreshGrid.setOnRefreshListener(this);
    }
    
    /** 显示加载中 */
    public final void showLoading()
    {
        // loadingLayout
        if (loadingView != null)
            loadingView.setVisibility(View.VISIBLE);
        // emptyView
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
        // pullToRefreshGrid
        if (pullToRefreshGrid != null)
            pullToRefreshGrid.setVisibility(View.GONE);
    }
    
    public final void showContent()
    {
        // loadingLayout
        if (loadingView != null)
            loadingView.setVisibility(View.GONE);
        // pullToRefreshGrid
        if (pullToRefreshGrid != null)
            pullToRefreshGrid.setVisibility(View.VISIBLE);
        // emptyView
        if (emptyView != null)
            emptyView.setVisibility(View.GONE);
    }
}
