/*
 * Publishes a vote post through the Retrofit service. The view is told publishing started, then
 * gets successPublish when the reply's code is 200, and failePublish for any other code or a
 * network error.
 */
package com.iw.mvp.presenter;

import com.iw.mvp.view_interface.IPublishVoteView;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;

import retrofit.RetrofitError;

public class PublishVotePresenter {
    private IPublishVoteView viewIf;

    public PublishVotePresenter(IPublishVoteView viewIf) {
        this.viewIf = viewIf;
    }

    /**
     * option must hold at least four entries, and only the first four are sent. With fewer
     * entries, ArrayIndexOutOfBoundsException is thrown after startPublish has already run, and no
     * request is made.
     */
    public void publish(String columnId, String userId, String writtenContent,String... option){
        viewIf.startPublish();
        RestService.getService().publishVote(columnId, userId, writtenContent, option[0], option[1], option[2], option[3], new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                if (baseData.getCode()==200){
                    viewIf.successPublish();
                }else {
                    viewIf.failePublish();
                }
            }

            @Override
            public void onFailure(RetrofitError error) {
                viewIf.failePublish();
            }
        }));
    }

}
