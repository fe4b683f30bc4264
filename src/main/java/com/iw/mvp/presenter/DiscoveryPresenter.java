/*
 * Builds the sectioned discovery column list for either a university or a city. Both init methods
 * show loading, fetch a JSON array of column groups, and mark the first column of each non-empty
 * group as a section header. Each header gets a title, a more-type and the last column's ids, and
 * the groups are flattened into one list for the view. The university page titles up to three
 * groups and the city page up to two. A non-200 code yields an empty list but still shows content,
 * while a network failure shows the retry error.
 */
package com.iw.mvp.presenter;

import com.google.gson.reflect.TypeToken;
import com.iw.bean.DiscoveryColumn;
import com.iw.mvp.view_interface.IDiscoveryView;
import com.iw.mvp.view_interface.MvpLceView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.GsonUtil;
import com.iw.utils.L;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * 发现presenter
 *
 */
public class DiscoveryPresenter {

    private IDiscoveryView viewIf;

    public DiscoveryPresenter(IDiscoveryView iDiscoveryView) {
        viewIf = iDiscoveryView;
    }

    /**
     * 初始化发现列表
     *
     * @param isPullRefresh 是否下拉刷新，如果不是下拉刷新，列表会显示正在加载页面
     */
    public void init4University(String userId, String universityId, boolean isPullRefresh) {

        // 下拉刷新则不显示loading，其他都显示loading
        if (isPullRefresh) {
            // The refresh flag is forwarded to showLoading unchanged; the view interprets it.
            viewIf.showLoading(true);
        } else {
            viewIf.showLoading(false);
        }

        RestService.getService().initDiscovery4University(userId, universityId,
                new RestCallBack(new IOnResponse() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        List<List<DiscoveryColumn>> listList = new ArrayList<>();
                        List<DiscoveryColumn> columnList = new ArrayList<>();
                        if (baseData.getCode() == 200) {
                            // 解析泛型
                            Type type = new TypeToken<List<List<DiscoveryColumn>>>() {
                            }.getType();

                            // Parsed as a list of lists because the response holds one inner array
                            // per section.
                            listList = GsonUtil.gson().fromJson(
                                    baseData.getData(), type);

                            // 每组第一项作为分组标题
                            String[] titles = {"热门推荐栏目", "我关注的", "全部栏目"};
                            // flag is the group's position in the response and still advances for
                            // empty groups, so titles stay tied to positions: group sizes [4, 0,
                            // 6] give the first group titles[0] and moreType 0, and the third
                            // group titles[2] and moreType 2.
                            int flag = 0;
                            for (List<DiscoveryColumn> list : listList) {
                                if (list.size() > 0) {
                                    list.get(0).setIsSplit(true);
                                    list.get(0).setSplitTitle(titles[flag]);
                                    list.get(0).setMoreType(flag);
                                    // The header carries the column id and nid of its group's last
                                    // column; in a group of one column the header points at
                                    // itself.
                                    list.get(0).setIndexColumnId(list.get(list.size() - 1).getColumnId());

                                    list.get(0).setNid(list.get(list.size() - 1).getNid());
                                    // The whole group, header included, is appended, which keeps
                                    // section order while flattening the nested response.
                                    columnList.addAll(list);
                                }
                                flag++;
                            }

                            L.d("sdssd=" + columnList.toString());

                            viewIf.setData(MvpLceView.INIT, columnList);
                            // 通知页面加载成功
                            viewIf.showContent();
                        } else {
                            // A non-200 code still ends in showContent, with an empty list rather
                            // than the error screen.
                            viewIf.setData(MvpLceView.INIT,columnList);
                            // 通知页面加载成功
                            viewIf.showContent();
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        viewIf.showError("网络错误\n点击重试", false);
                    }
                }));
    }

    public void init4City(String userId, String cityCode, boolean isPullRefresh) {

        // 下拉刷新则不显示loading，其他都显示loading
        if (isPullRefresh) {
            viewIf.showLoading(true);
        } else {
            viewIf.showLoading(false);
        }

        RestService.getService().initDiscovery4City(userId, cityCode,
                new RestCallBack(new IOnResponse() {
                    @Override
                    public void onSuccess(BaseData baseData) {
                        List<List<DiscoveryColumn>> listList = new ArrayList<>();
                        List<DiscoveryColumn> columnList = new ArrayList<>();
                        if (baseData.getCode() == 200) {
                            // 解析泛型
                            Type type = new TypeToken<List<List<DiscoveryColumn>>>() {
                            }.getType();

                            listList = GsonUtil.gson().fromJson(
                                    baseData.getData(), type);

                            // 每组第一项作为分组标题
                            String[] titles = {"热门推荐栏目", "全部栏目"};
                            int flag = 0;
                            for (List<DiscoveryColumn> list : listList) {
                                if (list.size() > 0) {
                                    list.get(0).setIsSplit(true);
                                    list.get(0).setSplitTitle(titles[flag]);
                                    list.get(0).setMoreType(flag);
                                    list.get(0).setIndexColumnId(list.get(list.size() - 1).getColumnId());
                                    list.get(0).setNid(list.get(list.size() - 1).getNid());
                                    columnList.addAll(list);
                                }
                                flag++;
                            }

                            L.d("sdssd=" + columnList.toString());

                            viewIf.setData(MvpLceView.INIT, columnList);
                            // 通知页面加载成功
                            viewIf.showContent();
                        } else {
                            viewIf.setData(MvpLceView.INIT, columnList);
                            // 通知页面加载成功
                            viewIf.showContent();
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        viewIf.showError("网络错误\n点击重试", false);
                    }
                }));
    }
}
