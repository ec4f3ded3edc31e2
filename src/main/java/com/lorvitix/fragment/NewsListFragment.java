/*
 * Shows the signed-in user's message notices in a pull-to-refresh list, loaded from FindClient in
 * pages of ITEM_NUM below a fixed first row. Worker-thread loads in runnable hand rows and UI
 * changes to myHandler, so list data and views change on the handler's thread. A pull, or a stored
 * haveNew flag found on resume, runs GetDataTask, which reloads page 1 and resets paging. The root
 * view is built once in onCreate, and onCreateView returns that same view each time. Rows are maps
 * keyed itemId, headUrl, titleContent, content and pubTime.
 */
package com.lorvitix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvitix.FindClient;
import com.lorvitix.ForumActivity;
import com.lorvitix.R;
import com.lorvitix.adapter.NewsAdapter;
import com.lorvitix.constant.ConstantValue;
import com.lorvitix.view.PullToRefreshBase;
import com.lorvitix.view.PullToRefreshListView;
import com.quabetec.service.SnapNotice;
import com.galnero.service.FindMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewsListFragment extends ListFragment {

    private PullToRefreshListView mRefreshListView;
    private ListView listView;
    private ArrayList<HashMap<String, String>> listData;
    private HashMap<String, String> hashmap;
    private NewsAdapter newsAdapter;
    private LinearLayout loadingLay;
    /**
     * True until the first load ends. While it is true, message 0 swaps the list for the loading
     * layout and message 1 swaps it back; after that, both messages do nothing.
     */
    private Boolean firstLoading = true;
    private List<SnapNotice> snapNoticeList;
    private List<FindMessage> notices;
    private RelativeLayout mRelativeLayout;
    //page turn
    private static final int ITEM_NUM = 50;
    /**
     * Static and public, so every instance shares it; runnable sets it true when it starts and
     * false when it ends, whatever the outcome.
     */
    public static Boolean isLoading = false;
    /**
     * The next page runnable will request. It starts at 1, and a successful pull refresh sets it
     * to 2 because page 1 has just been reloaded.
     */
    private int currentPage = 1;
    private ImageView pageEnd;
    private ProgressBar pageFooterLoad;
    private View mMainView;
    //系统消息状态
    private static final int SYSTEM_NOTICES = 1;
    private static final int CARE_YOU = 2;
    private static final int ANT_YOU = 5;

    /**
     * Holds the haveNew flag, which is cleared when this screen is created and after a successful
     * refresh, and checked on every resume.
     */
    private SharedPreferences sp;
    private ImageView haveNewBut;

    /**
     * The number is kept in the argument bundle, which the framework restores when it recreates
     * the fragment.
     */
    public static NewsListFragment newInstance(int num) {
        NewsListFragment f = new NewsListFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Detach the view created in onCreate from any previous parent
        ViewGroup parentView = (ViewGroup) mMainView.getParent();

        if (parentView != null) {

            // A view can have only one parent; handing it back while it is still attached to the
            // old container would make the framework throw when it adds the view again.
            parentView.removeView(mMainView);
        }
        return mMainView;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = getActivity().getSharedPreferences("findbabyPreference", Activity.MODE_PRIVATE);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The pager, if found, only supplies layout parameters; attachToRoot false keeps the view
        // unattached until onCreateView returns it.
        mMainView = inflater.inflate(R.layout.news_list, (ViewGroup) getActivity().findViewById(R.id.pager), false);
        mRefreshListView = (PullToRefreshListView) mMainView.findViewById(R.id.pull_refresh_list);
        loadingLay = (LinearLayout) mMainView.findViewById(R.id.loadingLay);
        // 关于listview内容的
        // 数据列表
        listData = new ArrayList<HashMap<String, String>>();
        // The fixed "比对通知" row is element 0, as NewsAdapter expects; a refresh keeps it first.
        hashmap = new HashMap<String, String>();
        hashmap.put("content", "比对通知");
        listData.add(hashmap);

        listView = mRefreshListView.getRefreshableView();
        listView.setBackgroundResource(R.color.tl_bg);
        listView.setDivider(getResources().getDrawable(R.drawable.com_facebook_list_divider));
        listView.setDividerHeight(2);
        listView.setSelector(R.color.transparent);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position - 1 < listData.size()) {
                }
            }
        });
        // set RefreshListener
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh() {
                new GetDataTask().execute();
            }
        });

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View headerView = layoutInflater.inflate(R.layout.forum_group, null);
        headerView.findViewById(R.id.forum_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ForumActivity.class);
                startActivity(intent);
            }
        });

        // Starts the first page load on a worker thread; the list has no adapter until that load
        // sends message 2.
        new Thread(runnable).start();

        // Cleared here, so the onResume that follows creation finds it false and does not start a
        // refresh on top of the first load.
        sp.edit().putBoolean("haveNew", false).commit();
        if (haveNewBut != null) {
            haveNewBut.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NewsListFragment");

        // Reloads page 1 only while the stored flag is true; a successful refresh clears it again.
        if (sp.getBoolean("haveNew", false)) {
            new GetDataTask().execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewsListFragment");
    }

    /**
     * Bound to the looper of the thread that creates the fragment; the posts and messages from the
     * worker are handled there one at a time, in the order they were sent.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (firstLoading) {
                        loadingLay.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1:
                    if (firstLoading) {
                        loadingLay.setVisibility(View.INVISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        firstLoading = false;
                    }
                    break;
                case 2:
                    // The first successful load creates the adapter and adds the footer before
                    // calling setAdapter; later loads only notify the existing adapter.
                    if (null == listView.getAdapter()) {
                        newsAdapter = new NewsAdapter(getActivity(), listData, listView, runnable);
                        listView.addFooterView(getFooterView());
                        listView.setAdapter(newsAdapter);
                    }
                    else {
                        newsAdapter.notifyDataSetChanged();
                    }

                    break;
                case 15:
                    getActivity();
                    break;

                case 3:
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "宝宝堵车鸟，请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 4:
                    // Shows the end marker in place of the footer spinner. pageEnd exists only
                    // after getFooterView has run, which message 2 does before this message in the
                    // same load.
                    pageEnd.setVisibility(View.VISIBLE);
                    pageFooterLoad.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    /**
     * 显示加载分页的图片
     */
    private View getFooterView() {
        // Inflated without a parent, because the caller adds it with addFooterView; it also sets
        // pageEnd and pageFooterLoad for message 4.
        View localView = (View) getActivity().getLayoutInflater().inflate(R.layout.snap_list_footer, null);
        pageEnd = (ImageView) localView.findViewById(R.id.pageEnd);
        pageFooterLoad = (ProgressBar) localView.findViewById(R.id.pageFooterLoad);

        localView.setClickable(false);
        return localView;
    }

    /**
     * currentPage is requested and advanced only after a successful fetch: the first run fetches page 1,
     * the next page 2. Message 1 and isLoading = false follow whether the fetch worked or failed.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isLoading = true;
            myHandler.sendEmptyMessage(0);
            FindClient findClient = new FindClient();
            try {
                notices = findClient.client.getMessagePage(ConstantValue.snapUser.getUserId(), ITEM_NUM, currentPage);
                System.out.println("llllnewrun" + notices);
                final List<HashMap<String, String>> pageData = new ArrayList<HashMap<String, String>>();
                for (FindMessage childItem : notices) {
                    HashMap<String, String> hashmap = new HashMap<String, String>();

                    hashmap.put("itemId", "" + childItem.getItemId());
                    hashmap.put("headUrl", childItem.getFromHeadUrl());
                    hashmap.put("titleContent", childItem.getTitle());
                    hashmap.put("content",childItem.getContent());
                    hashmap.put("pubTime", childItem.getCreatetime());

                    pageData.add(hashmap);
                }
                currentPage++;
                // The append is posted rather than done here, so listData changes only on the
                // handler's thread; it is queued before message 2, so it runs before the adapter
                // is created or notified.
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listData.addAll(pageData);
                    }
                });
                myHandler.sendEmptyMessage(2);
                // A short page means no more pages: with ITEM_NUM 50, a page of 12 notices sends
                // message 4 to show the end marker.
                if (notices.size() < ITEM_NUM) {
                    myHandler.sendEmptyMessage(4);
                }
            } catch (Exception e) {
                e.printStackTrace();
                isLoading = false;
                // A failed fetch shows a toast through message 3 and leaves listData untouched.
                myHandler.sendEmptyMessage(3);
            }

            // Reached after either outcome, because every exception from the fetch is caught
            // above.
            findClient.thc.close();
            isLoading = false;
            myHandler.sendEmptyMessage(1);
        }
    };

    private class GetDataTask extends AsyncTask<Void, Void, List<FindMessage>> {
        @Override
        protected List<FindMessage> doInBackground(Void... params) {
            // Stays null when the fetch throws or returns an empty page, and onPostExecute then
            // leaves the list as it was.
            List<FindMessage> result = null;
            FindClient findClient = new FindClient();
            try {
                Thread.sleep(1000);
                List<FindMessage> page = findClient.client.getMessagePage(ConstantValue.snapUser.getUserId(), ITEM_NUM, 1);
                System.out.println("llllnewGetDataTask" + page);

                if (page != null && page.size() != 0) {
                    result = page;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            findClient.thc.close();

            return result;
        }

        @Override
        protected void onPostExecute(List<FindMessage> result) {
            // Call onRefreshComplete when the list has been refreshed.

            if (result != null) {
                // Removes every row but index 0, so the fixed first row stays first: with 51 rows,
                // rows 1 to 50 are cleared before the new page is appended.
                listData.subList(1, listData.size()).clear();
                for (FindMessage childItem : result) {

                    hashmap = new HashMap<String, String>();

                    hashmap.put("itemId", "" + childItem.getItemId());
                    hashmap.put("headUrl", childItem.getFromHeadUrl());
                    hashmap.put("titleContent", childItem.getTitle());
                    hashmap.put("content",childItem.getContent());
                    hashmap.put("pubTime", childItem.getCreatetime());

                    listData.add(hashmap);
                    System.out.println("childItemchildItem" + listData);
                }
                if (listView.getAdapter() == null) {
                    newsAdapter = new NewsAdapter(getActivity(), listData, listView, runnable);
                    listView.addFooterView(getFooterView());
                    listView.setAdapter(newsAdapter);
                }
                else {
                    newsAdapter.notifyDataSetChanged();
                }
                // The list now holds only page 1, so the next scroll load asks for page 2.
                currentPage = 2;
                mRefreshListView.onRefreshComplete();

                sp.edit().putBoolean("haveNew", false).commit();
                if (haveNewBut != null) {
                    haveNewBut.setVisibility(View.GONE);
                }
            }
            else {

                // The pull indicator is closed in both branches, including when nothing was
                // loaded.
                mRefreshListView.onRefreshComplete();
            }

        }
    }

    public void showFirst() {
        if (getListView() != null) {
            getListView().setSelection(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped here and not at onStop, so a first load that ends while
        // the screen is away still shows when it comes back.
        myHandler.removeCallbacksAndMessages(null);
    }

}
