/*
 * Declares the app's HTTP API as a Retrofit 1 service interface, one method per server endpoint,
 * grouped into user, app, operation, column, message, chat token, crowdfunding, balance and
 * location sections. Retrofit builds the implementation at runtime from the annotations: each call
 * becomes a request to the annotated path, and each @Field argument becomes a pair in a
 * form-encoded POST body. The result comes back asynchronously through the trailing Callback.
 * Lists are paged in init/more pairs, where the more call sends the id of the last item already
 * loaded (an index*Id field) as its cursor.
 */
package com.iw.rest;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface IAppService {

    /**
     * Interface fields are implicitly public static final, so this is a compile-time constant that
     * callers read as IAppService.BASE_URL. The annotated paths carry no host, so the full request
     * URL depends on the endpoint the Retrofit adapter is built with. For example, an adapter
     * built with this value would send login to this host under /app/user/login.
     */
    String BASE_URL = "https://campus-app.example/";

//*******************************************USER**************************************************************************

    /**
     * 登录
     *
     * @param mobile
     * @param md5Password
     * @param longitude
     * @param latitude
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/user/login")
    void login(@Field("mobile") String mobile,
               @Field("md5Password") String md5Password,
               @Field("longitude") String longitude,
               @Field("latitude") String latitude,
               Callback<Response> callback);

    /**
     * 忘记密码
     *
     * @param mobile
     * @param newMd5Password
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/user/forgotPassword")
    void forgotPassword(@Field("mobile") String mobile,
                        @Field("newMd5Password") String newMd5Password,
                        Callback<Response> callback);

    /**
     * 重置密码
     *
     * @param mobile
     * @param newMd5Password
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/user/resetPassword")
    void resetPassword(@Field("mobile") String mobile,
                       @Field("newMd5Password") String newMd5Password,
                       Callback<Response> callback);

    /**
     * 找回用户安全问题
     *
     * @param userId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/user/findUserQuestion")
    void findUserQuestion(@Field("userId") String userId, Callback<Response> callback);

    /**
     * 验证用户密保问题
     *
     * @param userId
     * @param questionId
     * @param answer
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/user/verifySecretQuestion")
    void verifySecretQuestion(@Field("userId") String userId,
                              @Field("questionId") String questionId,
                              @Field("answer") String answer,
                              Callback<Response> callback);

    /**
     * 加载大学列表
     *
     * @param cityId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/user/loadUniversityList")
    void loadUniversityList(@Field("cityId") String cityId,
                            Callback<Response> callback);

    /**
     * 修改邮箱
     *
     * @param userId
     * @param email
     */
    @FormUrlEncoded
    @POST("/app/user/resetEmail")
    void resetEmail(@Field("userId") String userId,
                    @Field("email") String email,
                    Callback<Response> callback);

    /**
     * 修改手机
     *
     * @param userId
     * @param mobile
     */
    @FormUrlEncoded
    @POST("/app/user/resetMobile")
    void resetMobile(@Field("userId") String userId,
                     @Field("mobile") String mobile,
                     Callback<Response> callback);

    /**
     * 修改昵称
     *
     * @param userId
     * @param nick
     */
    @FormUrlEncoded
    @POST("/app/user/resetNick")
    void resetNick(@Field("userId") String userId,
                   @Field("nick") String nick,
                   Callback<Response> callback);

    /**
     * 修改专业
     *
     * @param userId
     * @param majorsId
     */
    @FormUrlEncoded
    @POST("/app/user/resetMajors")
    void resetMajors(@Field("userId") String userId,
                     @Field("majorsId") String majorsId,
                     Callback<Response> callback);

    /**
     * 修改入学年份
     *
     * @param userId
     * @param enrolYear
     */
    @FormUrlEncoded
    @POST("/app/user/resetEnrolYear")
    void resetEnrolYear(@Field("userId") String userId,
                        @Field("enrolYear") String enrolYear,
                        Callback<Response> callback);

    /**
     * 修改支付密码
     *
     * @param userId
     * @param newMd5PayPassword
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/user/resetPayPassword")
    void resetPayPassword(@Field("userId") String userId,
                          @Field("newMd5PayPassword") String newMd5PayPassword,
                          Callback<Response> callback);

    /**
     * 创建支付密码
     *
     * @param userId
     * @param md5PayPassword
     * @param questionId
     * @param answer
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/user/createPayPassword")
    void createPayPassword(@Field("userId") String userId,
                           @Field("md5PayPassword") String md5PayPassword,
                           @Field("questionId") String questionId,
                           @Field("answer") String answer,
                           Callback<Response> callback);

    /**
     * 关注用户
     *
     * @param userId
     * @param followUserId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/user/followUser")
    void followUser(@Field("userId") String userId,
                    @Field("followUserId") String followUserId,
                    Callback<Response> callback);

    /**
     * 取消关注用户
     *
     * @param userId
     * @param followUserId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/user/cancelFollowUser")
    void cancelFollowUser(@Field("userId") String userId,
                          @Field("followUserId") String followUserId,
                          Callback<Response> callback);

    /**
     * 加载关注用户列表
     *
     * @param userId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/user/loadFollowUserList")
    void loadFollowUserList(@Field("userId") String userId,
                            Callback<Response> callback);

    /**
     * 加载用户信息
     *
     * @param userId
     * @param nowUserId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/user/loadUserInfo")
    void loadUserInfo(@Field("userId") String userId,
                      @Field("nowUserId") String nowUserId,
                      Callback<Response> callback);

    /**
     * 检查用户是否已设置支付密码
     *
     * @param userId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/user/checkPayPasswordIsExist")
    void checkPayPasswordIsExist(@Field("userId") String userId,
                                 Callback<Response> callback);

    /**
     * 搜索用户列表
     *
     * @param searchParam
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/user/initSearchUserList")
    void initSearchUserList(@Field("searchParam") String searchParam,
                            Callback<Response> callback);

    /**
     * 加载附近用户列表
     *
     * @param userId
     * @param details
     * @param latitude
     * @param longitude
     * @param sex
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/user/initNearbyUserList4Filter")
    void initNearbyUserList4Filter(@Field("userId") String userId,
                                   @Field("details") String details,
                                   @Field("latitude") String latitude,
                                   @Field("longitude") String longitude,
                                   @Field("sex") String sex,
                                   Callback<Response> callback);

    /**
     * 搜索用户列表
     *
     * @param searchParam
     * @param indexUserId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/user/moreSearchUserList")
    void moreSearchUserList(@Field("searchParam") String searchParam,
                            @Field("indexUserId") String indexUserId,
                            Callback<Response> callback);
//*******************************************end**************************************************************************

    //*******************************************APP****************************************************************************


    /**
     * 加载启动图片
     */
    @POST("/app/operation/loadIndexImg")
    void loadLaunchImage(Callback<Response> callback);

    @GET("/app/user/loadUserInfo")
    void test(Callback<Response> callback);
//*******************************************end**************************************************************************

//*******************************************OPERATION****************************************************************************

    /**
     * 提交用户反馈意见
     *
     * @param userId
     * @param userFeedback
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/operation/userFeedback")
    void userFeedback(@Field("userId") String userId,
                      @Field("userFeedback") String userFeedback,
                      Callback<Response> callback);

    /**
     * 应用更新提醒
     *
     * @param versionCode
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/operation/updateVersions")
    void updateVersions(@Field("versionCode") String versionCode,
                        Callback<Response> callback);
//*******************************************end**************************************************************************


//*******************************************COLUMN****************************************************************************

    /**
     * 加载全部专栏列表
     *
     * @param userId
     * @param cityCode
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/initColumnList4City")
    void initDiscovery4City(@Field("userId") String userId,
                            @Field("cityCode") String cityCode,
                            Callback<Response> callback);

    /**
     * 加载全部专栏列表
     *
     * @param userId
     * @param universityId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/initColumnList4University")
    void initDiscovery4University(@Field("userId") String userId,
                                  @Field("universityId") String universityId,
                                  Callback<Response> callback);

    /**
     * 加载更多全部专栏列表
     *
     * @param userId
     * @param universityId
     * @param indexColumnId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/moreAllColumnList4University")
    void moreAllColumnList4University(@Field("userId") String userId,
                                      @Field("universityId") String universityId,
                                      @Field("indexColumnId") String indexColumnId,
                                      Callback<Response> callback);

    /**
     * 加载更多全部专栏列表
     *
     * @param userId
     * @param cityCode
     * @param indexColumnId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/moreAllColumnList4City")
    void moreAllColumnList4City(@Field("userId") String userId,
                                @Field("cityCode") String cityCode,
                                @Field("indexColumnId") String indexColumnId,
                                Callback<Response> callback);

    /**
     * 加载推荐专栏列表
     *
     * @param userId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/initRecommendColumnList4Country")
    void initRecommendColumnList4Country(@Field("userId") String userId,
                                         Callback<Response> callback);

    /**
     * 加载专栏列表
     *
     * @param userId
     * @param cityCode
     * @param indexColumnId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/moreRecommendColumnList4City")
    void moreRecommendColumnList4City(@Field("userId") String userId,
                                      @Field("cityCode") String cityCode,
                                      @Field("indexColumnId") String indexColumnId,
                                      Callback<Response> callback);

    /**
     * 加载专栏列表
     *
     * @param userId
     * @param universityId
     * @param indexColumnId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/moreRecommendColumnList4University")
    void moreRecommendColumnList4University(@Field("userId") String userId,
                                            @Field("universityId") String universityId,
                                            @Field("indexColumnId") String indexColumnId,
                                            Callback<Response> callback);

    /**
     * 加载自己的专栏列表
     *
     * @param userId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/initOwnColumnList")
    void initOwnColumnList(@Field("userId") String userId,
                           Callback<Response> callback);

    /**
     * 加载更多自己的专栏列表
     *
     * @param userId
     * @param indexColumnId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/moreOwnColumnList")
    void moreOwnColumnList(@Field("userId") String userId,
                           @Field("indexColumnId") String indexColumnId,
                           Callback<Response> callback);

    /**
     * 加载关注的专栏列表
     *
     * @param userId
     * @param indexColumnId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/moreFollowColumnList")
    void moreFollowColumnList(@Field("userId") String userId,
                              @Field("indexColumnId") String indexColumnId,
                              Callback<Response> callback);

    /**
     * 搜索专栏列表
     *
     * @param name
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/initSearchColumnList")
    void initSearchColumnList(@Field("name") String name,
                              Callback<Response> callback);

    /**
     * 加载专栏列表
     *
     * @param name
     * @param indexColumnId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/moreSearchColumnList")
    void moreSearchColumnList(@Field("name") String name,
                              @Field("indexColumnId") String indexColumnId,
                              Callback<Response> callback);

    /**
     * 加载所有标签
     *
     * @param userId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/loadColumnTagsList")
    void loadColumnTagsList(@Field("userId") String userId,
                            Callback<Response> callback);

    /**
     * 加载专栏信息
     *
     * @param userId
     * @param columnId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/loadColumnInfo")
    void loadColumnInfo(@Field("userId") String userId,
                        @Field("columnId") String columnId,
                        Callback<Response> callback);

    /**
     * 加入专栏
     *
     * @param userId
     * @param columnId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/followColumn")
    void followColumn(@Field("userId") String userId,
                      @Field("columnId") String columnId,
                      Callback<Response> callback);

    /**
     * 退出专栏
     *
     * @param userId
     * @param columnId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/cancelFollowColumn")
    void cancelFollowColumn(@Field("userId") String userId,
                            @Field("columnId") String columnId,
                            Callback<Response> callback);

    /**
     * 加载专栏成员
     *
     * @param columnId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/initJionUser4Column")
    void initJionUser4Column(@Field("columnId") String columnId,
                             Callback<Response> callback);


    /**
     * 加载更多专栏用户
     *
     * @param columnId
     * @param indexUserId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/moreJionUser4Column")
    void moreJionUser4Column(@Field("columnId") String columnId,
                             @Field("indexUserId") String indexUserId,
                             Callback<Response> callback);

    /**
     * 修改专栏标题
     *
     * @param columnId
     * @param userId
     * @param title
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/resetColumnTitle")
    void resetColumnTitle(@Field("columnId") String columnId,
                          @Field("userId") String userId,
                          @Field("title") String title,
                          Callback<Response> callback);

    /**
     * 修改专栏标签,多个标签用逗号隔开
     *
     * @param userId
     * @param columnId
     * @param tagIds
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/resetColumnTags")
    void resetColumnTags(@Field("userId") String userId,
                         @Field("columnId") String columnId,
                         @Field("tagIds") String tagIds,
                         Callback<Response> callback);

    /**
     * 修改专栏权限
     *
     * @param userId
     * @param columnId
     * @param permission
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/resetColumnPermission")
    void resetColumnPermission(@Field("userId") String userId,
                               @Field("columnId") String columnId,
                               @Field("permission") String permission,
                               Callback<Response> callback);

    /**
     * 设置是否推送下发的消息
     *
     * @param columnId
     * @param userId
     * @param isPush
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/column/resetIsPush4Column")
    void resetIsPush4Column(@Field("columnId") String columnId,
                            @Field("userId") String userId,
                            @Field("isPush") String isPush,
                            Callback<Response> callback);

//*******************************************end**************************************************************************


//*******************************************MESSAGE****************************************************************************

    /**
     * 加载图文详情
     *
     * @param userId
     * @param imgContentId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/loadImgContentDetails")
    void imageTextDetails(@Field("userId") String userId,
                          @Field("imgContentId") String imgContentId,
                          Callback<Response> callback);

    /**
     * 加载图文列表
     *
     * @param columnId
     * @param userId
     * @param indexImageId
     */
    @FormUrlEncoded
    @POST("/app/message/initImgContentList4Column")
    void initImageTextList(@Field("columnId") String columnId,
                           @Field("userId") String userId,
                           @Field("indexImgContentId") String indexImageId,
                           Callback<Response> callback);


    /**
     * 加载更多图文列表
     *
     * @param columnId
     * @param userId
     * @param indexImgContentId
     */
    @FormUrlEncoded
    @POST("/app/message/moreImgContentList4Column")
    void moreImageTextList(@Field("columnId") String columnId,
                           @Field("userId") String userId,
                           @Field("indexImgContentId") String indexImgContentId,
                           Callback<Response> callback);

    /**
     * 对图文点赞或取消点赞
     *
     * @param userId
     * @param imgContentId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/likeImgContent")
    void likeImgContent(@Field("userId") String userId,
                        @Field("imgContentId") String imgContentId,
                        Callback<Response> callback);

    /**
     * 删除图文
     *
     * @param userId
     * @param columnId
     * @param imgContentId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/deleteImgContent")
    void deleteImgContent(@Field("userId") String userId,
                          @Field("columnId") String columnId,
                          @Field("imgContentId") String imgContentId,
                          Callback<Response> callback);

    /**
     * 加载图文评论列表
     *
     * @param columnId
     * @param imgContentId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/initCommentList")
    void initCommentList(@Field("columnId") String columnId,
                         @Field("imgContentId") String imgContentId,
                         Callback<Response> callback);

    /**
     * 加载更多图文评论列表
     *
     * @param columnId
     * @param indexImgContentId 最下面那条备注的ID
     * @Param imgContentId 当前图文ID
     */
    @FormUrlEncoded
    @POST("/app/message/moreCommentList")
    void moreCommentList(@Field("columnId") String columnId,
                         @Field("imgContentId") String imgContentId,
                         @Field("indexImgContentId") String indexImgContentId,
                         Callback<Response> callback);

    /**
     * 发布图文评论
     */
    @FormUrlEncoded
    @POST("/app/message/publishComment")
    void publishComment(@Field("columnId") String columnId,
                        @Field("userId") String userId,
                        @Field("imgContentId") String imgContentId,
                        @Field("content") String content,
                        @Field("parentCommentId") String parentCommentId,
                        Callback<Response> callback);

    /**
     * 删除评论
     *
     * @param commentId
     * @param userId
     * @param imgContentId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/deleteComment")
    void deleteComment(@Field("commentId") String commentId,
                       @Field("userId") String userId,
                       @Field("imgContentId") String imgContentId,
                       Callback<Response> callback);

    /**
     * 加载投票列表
     *
     * @param columnId
     * @param indexVoteId
     */
    @FormUrlEncoded
    @POST("/app/message/initVoteList4Column")
    void initVoteList(@Field("columnId") String columnId,
                      @Field("indexVoteId") String indexVoteId,
                      @Field("userId") String userId,
                      Callback<Response> callback);

    /**
     * 加载更多投票列表
     *
     * @param columnId
     * @param indexVoteId
     */
    @FormUrlEncoded
    @POST("/app/message/moreVoteList4Column")
    void moreVoteList(@Field("columnId") String columnId,
                      @Field("indexVoteId") String indexVoteId,
                      @Field("userId") String userId,
                      Callback<Response> callback);

    /**
     * 发布投票
     *
     * @param columnId
     * @param userId
     * @param content
     * @param voteOption0
     * @param voteOption1
     * @param voteOption2
     * @param voteOption3
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/publishVote")
    void publishVote(@Field("columnId") String columnId,
                     @Field("userId") String userId,
                     @Field("content") String content,
                     @Field("voteOption0") String voteOption0,
                     @Field("voteOption1") String voteOption1,
                     @Field("voteOption2") String voteOption2,
                     @Field("voteOption3") String voteOption3,
                     Callback<Response> callback);

    /**
     * 删除投票
     *
     * @param voteId
     * @param userId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/deleteVote")
    void deleteVote(@Field("voteId") String voteId,
                    @Field("userId") String userId,
                    Callback<Response> callback);

    /**
     * 加载我的图文
     *
     * @param userId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/initMyImgContent")
    void initMyImgContent(@Field("userId") String userId,
                          Callback<Response> callback);

    /**
     * 加载更多我的图文
     *
     * @param userId
     * @param imgContentId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/moreMyImgContent")
    void moreMyImgContent(@Field("userId") String userId,
                          @Field("imgContentId") String imgContentId,
                          Callback<Response> callback);


    /**
     * 加载我发起的投票
     *
     * @param userId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/initMyVote")
    void initMyVote(@Field("userId") String userId,
                    Callback<Response> callback);

    /**
     * 加载更多我发起的投票
     *
     * @param userId
     * @param voteId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/moreMyVote")
    void moreMyVote(@Field("userId") String userId,
                    @Field("voteId") String voteId,
                    Callback<Response> callback);

    /**
     * 加载投票详情
     *
     * @param userId
     * @param voteId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/loadVoteDetails")
    void loadVoteDetails(@Field("userId") String userId,
                         @Field("voteId") String voteId,
                         Callback<Response> callback);


    /**
     * 参与投票
     *
     * @param voteId
     * @param userId
     * @param optionId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/chooseVoteOption")
    void chooseVoteOption(@Field("voteId") String voteId,
                          @Field("userId") String userId,
                          @Field("optionId") String optionId,
                          Callback<Response> callback);

    /**
     * 加载参与投票用户
     *
     * @param voteId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/loadJoinVoteUserList")
    void loadJoinVoteUserList(@Field("voteId") String voteId,
                              Callback<Response> callback);

    /**
     * 检查与我相关的新消息
     *
     * @param indexCommentId
     * @param indexLikeId
     * @param indexNid
     * @param userId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/checkAboutmeNewNum")
    void checkAboutmeNewNum(@Field("userId") String userId,
                            @Field("indexCommentId") String indexCommentId,
                            @Field("indexLikeId") String indexLikeId,
                            @Field("indexNid") String indexNid,
                            Callback<Response> callback);

    /**
     * 与我相关的图文消息列表
     *
     * @param userId
     * @param indexCommentId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/initAboutmeWithImgContent")
    void initAboutmeWithImgContent(@Field("userId") String userId,
                                   @Field("indexCommentId") String indexCommentId,
                                   Callback<Response> callback);

    /**
     * 更多与我相关的图文消息列表
     *
     * @param userId
     * @param indexCommentId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/moreAboutmeWithImgContent")
    void moreAboutmeWithImgContent(@Field("userId") String userId,
                                   @Field("indexCommentId") String indexCommentId,
                                   Callback<Response> callback);

    /**
     * 与我相关的赞消息列表
     *
     * @param userId
     * @param indexLikeId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/initAboutmeWithLike")
    void initAboutmeWithLike(@Field("userId") String userId,
                             @Field("indexLikeId") String indexLikeId,
                             Callback<Response> callback);

    /**
     * 与我相关的赞消息列表
     *
     * @param userId
     * @param indexLikeId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/moreAboutmeWithLike")
    void moreAboutmeWithLike(@Field("userId") String userId,
                             @Field("indexLikeId") String indexLikeId,
                             Callback<Response> callback);

    /**
     * 与我相关的投票消息列表
     *
     * @param userId
     * @param indexNid
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/initAboutmeWithVote")
    void initAboutmeWithVote(@Field("userId") String userId,
                             @Field("indexNid") String indexNid,
                             Callback<Response> callback);

    /**
     * 更多与我相关的投票消息列表
     *
     * @param userId
     * @param indexNid
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/message/moreAboutmeWithVote")
    void moreAboutmeWithVote(@Field("userId") String userId,
                             @Field("indexNid") String indexNid,
                             Callback<Response> callback);


//*******************************************end**************************************************************************

//*******************************************融云****************************************************************************


    /**
     * 获取融云Token
     *
     * @param userId
     * @param name
     * @param portraitUri
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/user/getRongCloudToken")
    void getRongCloudToken(@Field("userId") String userId,
                           @Field("name") String name,
                           @Field("portraitUri") String portraitUri,
                           Callback<Response> callback);


//*******************************************end**************************************************************************

//*******************************************CROWDFUNDING****************************************************************************

    /**
     * 加载众筹列表
     *
     * @param universityId
     * @param provinceId
     * @param indexCrowdfundingId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/initCrowdfundingList")
    void initCrowdfundingList(@Field("universityId") String universityId,
                              @Field("provinceId") String provinceId,
                              @Field("indexCrowdfundingId") String indexCrowdfundingId,
                              Callback<Response> callback);

    /**
     * 加载更多众筹列表
     *
     * @param universityId
     * @param provinceId
     * @param indexCrowdfundingId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/moreCrowdfundingList")
    void moreCrowdfundingList(@Field("universityId") String universityId,
                              @Field("provinceId") String provinceId,
                              @Field("indexCrowdfundingId") String indexCrowdfundingId,
                              Callback<Response> callback);

    /**
     * 加载发起的众筹列表
     *
     * @param userId
     * @param indexCrowdfundingId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/initCrowdfundingList4Creater")
    void initCrowdfundingList4Creater(@Field("userId") String userId,
                                      @Field("indexCrowdfundingId") String indexCrowdfundingId,
                                      Callback<Response> callback);

    /**
     * 加载更多发起的众筹列表
     *
     * @param userId
     * @param indexCrowdfundingId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/moreCrowdfundingList4Creater")
    void moreCrowdfundingList4Creater(@Field("userId") String userId,
                                      @Field("indexCrowdfundingId") String indexCrowdfundingId,
                                      Callback<Response> callback);

    /**
     * 加载支持的众筹列表
     *
     * @param userId
     * @param indexCrowdfundingId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/initCrowdfundingList4Supporter")
    void initCrowdfundingList4Supporter(@Field("userId") String userId,
                                        @Field("indexCrowdfundingId") String indexCrowdfundingId,
                                        Callback<Response> callback);

    /**
     * 加载更多支持的众筹列表
     *
     * @param userId
     * @param indexCrowdfundingId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/moreCrowdfundingList4Supporter")
    void moreCrowdfundingList4Supporter(@Field("userId") String userId,
                                        @Field("indexCrowdfundingId") String indexCrowdfundingId,
                                        Callback<Response> callback);

    /**
     * 查询众筹收益明细
     *
     * @param userId
     * @param crowdfundingId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/loadMyCrowdfundingOrderList")
    void loadMyCrowdfundingOrderList(@Field("userId") String userId,
                                     @Field("crowdfundingId") String crowdfundingId,
                                     Callback<Response> callback);

    /**
     * 查看众筹众筹详细
     *
     * @param userId
     * @param crowdfundingId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/loadCrowdfundingInfo")
    void loadCrowdfundingInfo(@Field("userId") String userId,
                              @Field("crowdfundingId") String crowdfundingId,
                              Callback<Response> callback);

    /**
     * 查看众筹订单详情
     *
     * @param userId
     * @param crowdfundingId
     * @param crowdfundingOrderId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/loadCrowdfundingOrderDetails")
    void loadCrowdfundingOrderDetails(@Field("userId") String userId,
                                      @Field("crowdfundingId") String crowdfundingId,
                                      @Field("crowdfundingOrderId") String crowdfundingOrderId,
                                      Callback<Response> callback);

    /**
     * 加载众筹订单列表
     *
     * @param userId
     * @param crowdfundingId
     * @param rewardId
     * @param indexCrowdfundingOrderId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/initCrowdfundingOrderList")
    void initCrowdfundingOrderList(@Field("userId") String userId,
                                   @Field("crowdfundingId") String crowdfundingId,
                                   @Field("rewardId") String rewardId,
                                   @Field("indexCrowdfundingOrderId") String indexCrowdfundingOrderId,
                                   Callback<Response> callback);

    /**
     * 加载更多众筹订单列表
     *
     * @param userId
     * @param crowdfundingId
     * @param rewardId
     * @param indexCrowdfundingOrderId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/moreCrowdfundingOrderList")
    void moreCrowdfundingOrderList(@Field("userId") String userId,
                                   @Field("crowdfundingId") String crowdfundingId,
                                   @Field("rewardId") String rewardId,
                                   @Field("indexCrowdfundingOrderId") String indexCrowdfundingOrderId,
                                   Callback<Response> callback);

    /**
     * 加载支持者
     *
     * @param userId
     * @param crowdfundingId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/loadCrowdfundingSupporter")
    void loadCrowdfundingSupporter(@Field("userId") String userId,
                                   @Field("crowdfundingId") String crowdfundingId,
                                   Callback<Response> callback);

    /**
     * 检查众筹回报剩余数量
     *
     * @param rewardId
     * @param crowdfundingId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/loadCrowdfundingRewardRemainNumber")
    void loadCrowdfundingRewardRemainNumber(@Field("rewardId") String rewardId,
                                            @Field("crowdfundingId") String crowdfundingId,
                                            Callback<Response> callback);

    /**
     * 创建收货地址
     *
     * @param userId
     * @param name
     * @param mobile
     * @param address
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/createConsignee")
    void createConsignee(@Field("userId") String userId,
                         @Field("name") String name,
                         @Field("mobile") String mobile,
                         @Field("address") String address,
                         Callback<Response> callback);

    /**
     * 修改收货地址
     *
     * @param consigneeId
     * @param name
     * @param mobile
     * @param address
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/resetConsignee")
    void resetConsignee(@Field("consigneeId") String consigneeId,
                        @Field("name") String name,
                        @Field("mobile") String mobile,
                        @Field("address") String address,
                        Callback<Response> callback);

    /**
     * 加载收货地址列表
     *
     * @param userId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/loadConsigneeList")
    void loadConsigneeList(@Field("userId") String userId,
                           Callback<Response> callback);


    /**
     * 删除收货地址
     *
     * @param userId
     * @param consigneeId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/delConsignee")
    void delConsignee(@Field("userId") String userId,
                      @Field("consigneeId") String consigneeId,
                      Callback<Response> callback);


    /**
     * 支持众筹
     *
     * @param userId
     * @param crowdfundingId
     * @param rewardId
     * @param num
     * @param amount
     * @param consigneeId
     * @param orderAmount
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/supportCrowdfunding")
    void supportCrowdfunding(@Field("userId") String userId,
                             @Field("crowdfundingId") String crowdfundingId,
                             @Field("rewardId") String rewardId,
                             @Field("num") String num,
                             @Field("amount") String amount,
                             @Field("consigneeId") String consigneeId,
                             @Field("orderAmount") String orderAmount,
                             Callback<Response> callback);

    /**
     * 实物消费者确认众筹订单
     *
     * @param userId
     * @param crowdfundingOrderId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/confirmCrowdfundingOrder4Express")
    void confirmCrowdfundingOrder4Express(@Field("userId") String userId,
                                          @Field("crowdfundingOrderId") String crowdfundingOrderId,
                                          Callback<Response> callback);

    /**
     * 服务消费者确认众筹订单
     *
     * @param userId
     * @param crowdfundingOrderId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/confirmCrowdfundingOrder4Self")
    void confirmCrowdfundingOrder4Self(@Field("userId") String userId,
                                       @Field("crowdfundingOrderId") String crowdfundingOrderId,
                                       @Field("crowdfundingId") String crowdfundingId,
                                       @Field("authCode") String authCode,
                                       @Field("token") String token,
                                       Callback<Response> callback);

    /**
     * 实物发起者确认发货
     *
     * @param userId
     * @param crowdfundingOrderId
     * @param expressNumber
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/deliverCrowdfundingOrder4Express")
    void deliverCrowdfundingOrder4Express(@Field("userId") String userId,
                                          @Field("crowdfundingOrderId") String crowdfundingOrderId,
                                          @Field("expressNumber") String expressNumber,
                                          Callback<Response> callback);

    /**
     * 众筹投诉
     *
     * @param userId
     * @param crowdfundingId
     * @param crowdfundingOrderId
     * @param content
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/crowdfunding/createCrowdfundingComplain")
    void createCrowdfundingComplain(@Field("userId") String userId,
                                    @Field("crowdfundingId") String crowdfundingId,
                                    @Field("crowdfundingOrderId") String crowdfundingOrderId,
                                    @Field("content") String content,
                                    Callback<Response> callback);
//*******************************************end**************************************************************************

//*******************************************ALI****************************************************************************

    /**
     * 阿里退款
     *
     * @param userId
     * @param amount
     * @param realName
     * @param accountNumber
     * @param md5PayPassword
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/io/aliPayRefund")
    void aliPayRefund(@Field("userId") String userId,
                      @Field("amount") String amount,
                      @Field("realName") String realName,
                      @Field("accountNumber") String accountNumber,
                      @Field("md5PayPassword") String md5PayPassword,
                      Callback<Response> callback);

    /**
     * 加载用户可余额
     *
     * @param userId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/io/findAvailableAmount")
    void findAvailableAmount(@Field("userId") String userId,
                             Callback<Response> callback);

    /**
     * 加载用户流水
     *
     * @param userId
     * @param io
     * @param indexIOId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/io/initUserIO")
    void initUserIO(@Field("userId") String userId,
                    @Field("io") String io,
                    @Field("indexIOId") String indexIOId,
                    Callback<Response> callback);

    /**
     * 加载更多用户流水
     *
     * @param userId
     * @param io
     * @param indexIOId
     * @param callback
     */
    @FormUrlEncoded
    @POST("/app/io/moreUserIO")
    void moreUserIO(@Field("userId") String userId,
                    @Field("io") String io,
                    @Field("indexIOId") String indexIOId,
                    Callback<Response> callback);

//*******************************************end**************************************************************************

    /**
     * 清除所有位置信息
     */
    @FormUrlEncoded
    @POST("/app/location/clearAllLocation")
    void clearAllLocation(@Field("userId") String userId,
                          Callback<Response> callback);

}
