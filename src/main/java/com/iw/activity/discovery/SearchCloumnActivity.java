/*
 * Searches columns by name and lists the results with paging. The search button stores the trimmed
 * input in columnName and asks the presenter for the first page. The presenter answers through
 * setData: an INIT result replaces the list, and a LOADMORE result appends to it. Pull-up paging
 * sends the same columnName together with the last shown column's id, and it is enabled only after
 * a first page that returned rows. Tapping a row opens a vote list or an image-text list, chosen
 * by the column's genre.
 */
package com.iw.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iw.adapter.ColumnAdapter;
import com.iw.app.R;
import com.iw.bean.Column;
import com.iw.mvp.MvpLceActivity;
import com.iw.mvp.presenter.SearchColumnPresenter;
import com.iw.mvp.view_interface.ISearchColumnView;
import com.iw.utils.KeyBoardUtils;
import com.iw.utils.ListViewEmptyUtil;

import java.util.List;

public class SearchCloumnActivity extends MvpLceActivity implements ISearchColumnView {

    @InjectView(R.id.search_btn)
    TextView searchBtn;

    @OnClick(R.id.search_btn)
    public void searchBtnClick(){
        // The input is trimmed, so blank input makes no request, keeps the last searched name for
        // paging and leaves the keyboard open.
        String name = searchEt.getText().toString().trim();
        if(!TextUtils.isEmpty(name)){
            columnName = name;
            loadData(false);
            KeyBoardUtils.closeKeybord(searchEt,this);
        }

    }

    @InjectView(R.id.search_et)
    EditText searchEt;


    @InjectView(R.id.contentView)
    PullToRefreshListView pullToRefreshListView;

    private ListView listView;

    private ColumnAdapter adapter; //数据适配器

    private SearchColumnPresenter presenter;

    /**
     * Set only by a non-empty search. Paging reuses it, so more pages keep the last searched name
     * even after the field text changes.
     */
    private String columnName = ""; //用户输入的专栏名字


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_cloumn);
        presenter = new SearchColumnPresenter(this);
        initView();
        // Nothing is requested until the user searches, so the error and loading views start
        // hidden.
        errorView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
    }

    private void initView(){

        //设置PullToRefreshListView下拉模式
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

        listView = pullToRefreshListView.getRefreshableView(); //获取listView对象

        //设置listView的空视图
        ListViewEmptyUtil.setEmptyView(this,listView);

        //设置适配器
        adapter = new ColumnAdapter(this,null);
        listView.setAdapter(adapter);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The last loaded column's id is the paging cursor. Pull-up is only enabled once
                // the adapter has rows, so there is a last item.
                Column column = adapter.getLastItem();
                presenter.more(columnName,column.getColumnId());
            }
        });

        //设置item点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions here are one ahead of adapter indexes, so the row at position 1 is
                // adapter item 0.
                Column column = adapter.getItem(position-1);
                //投票
                if(column.getGenre()==0) {
                    Intent intent = new Intent(SearchCloumnActivity.this,VoteListActivity.class);
                    intent.putExtra("columnId",column.getColumnId());
                    intent.putExtra("name",column.getName());
                    startActivity(intent);
                }
                //图文
                else if(column.getGenre()==1)
                {
                    Intent intent = new Intent(SearchCloumnActivity.this,ImageTextListActivity.class);
                    intent.putExtra("columnId",column.getColumnId());
                    intent.putExtra("name",column.getName());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard opens on every resume so the user can type at once. onPause closes it
        // again.
        KeyBoardUtils.openKeybord(searchEt,this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.closeKeybord(searchEt,this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setData(int requestType, Object data) {

        // The presenter is expected to pass a List of Column for both request types.
        List<Column> columnList = (List<Column>)data;

        switch (requestType){

            //init请求
            case INIT:
                // A new search replaces the old results. For example, a search that returns 0 rows
                // leaves the adapter empty and sets the mode to DISABLED, so no paging starts from
                // an empty list.
                if(adapter.getCount() > 0) adapter.removeAll();  //清空listView所有元素
                adapter.addAll(columnList);
                if(adapter.getCount() > 0){//有数据时开启上拉加载
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                }
                else{
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                break;
            //更多数据的请求
            case LOADMORE:
                adapter.addAll(columnList);
                // The footer stays in its refreshing state for 1500 ms before it is reset. The
                // mode is left unchanged here, so an empty page keeps pull-up enabled.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pullToRefreshListView.onRefreshComplete();
                    }
                }, 1500);
                break;
            default:break;
        }
        // Runs for every request type, including ones the switch ignores.
        adapter.notifyDataSetChanged();
    }

    //按用户输入的专栏名字加载第一页
    @Override
    public void loadData(boolean fresh) {
        // The fresh flag is not used. Each call asks for the first page of the current columnName.
        presenter.init(columnName);
    }
}
