/*
 * Composes a comment on an image-text item. The column id, the image-text id and an optional
 * parent comment id come from the launching intent. The send menu item posts the trimmed text
 * through RestService.publishComment. On code 200 it builds a local Comment from the stored user
 * row, returns it with result code 2 and closes. Any other code, or a network failure, shows a
 * toast and keeps the screen open. A progress dialog in a static field is shown during the request
 * and dismissed on each outcome and in onDestroy.
 */
package com.iw.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.InjectView;

import com.iw.activity.App;
import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.bean.Comment;
import com.iw.bean.User;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;
import com.iw.utils.KeyBoardUtils;
import com.iw.utils.TimeUtils;
import com.iw.widget.CustomProgressDialog;

import java.text.SimpleDateFormat;
import java.util.List;

import org.litepal.crud.DataSupport;

import retrofit.RetrofitError;

public class SendCommentActivity extends ToolBarActivity{
    @InjectView(R.id.edittext)
    EditText edittext;
    private String columnId = ""; //专栏id
    private String userId = ""; //用户id
    private String imgContentId = ""; //图文id
    private String content = "";    //内容

    /**
     * "0" marks a top-level comment. It is replaced only when the intent carries parentCommentId.
     */
    private String parentCommentId = "0"; //回复评论的评论ID，默认为0

    /**
     * Static so that the static stopProgressDialog can reach it. Every instance of this activity
     * shares the one field.
     */
    private static CustomProgressDialog progressDialog = null; //自定义进度对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_comment);
        KeyBoardUtils.openKeybord(edittext,this);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is missing, so the "" defaults of columnId
        // and imgContentId are overwritten either way.
        columnId = intent.getStringExtra("columnId");
        // The sender id is read once at creation, while the success path reads the login id again.
        userId = App.getInstance().getLoginUserId();
        imgContentId = intent.getStringExtra("imgContentId");
        if(intent.getStringExtra("parentCommentId")!=null){
            parentCommentId = intent.getStringExtra("parentCommentId");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.closeKeybord(edittext,this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.publish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.send){
            content = edittext.getText().toString().trim();
            // Blank text sends nothing and shows no message. The menu event still counts as
            // handled.
            if(!TextUtils.isEmpty(content)){
                startProgressDialog();
                RestService
                        .getService()
                        .publishComment(columnId, userId, imgContentId, content, parentCommentId,new RestCallBack(new IOnResponse() {
                            @Override
                            public void onSuccess(BaseData baseData) {
                                int code = baseData.getCode();
                                if(code==200){
                                    stopProgressDialog();
                                    // The nick and avatar for the local copy of the comment come
                                    // from the stored user row with the current id. Without that
                                    // row the screen closes with no copy to hand back.
                                    List<User> userList = DataSupport.where("userid=?", App.getInstance().getLoginUserId()).find(User.class);
                                    if(userList!=null&&userList.size()>0){
                                        User user = userList.get(0);
                                        //发送评论成功，构建一个评论对象
                                        Comment comment = new Comment();
                                        comment.setContent(content);
                                        // The creation time is local device time in the pattern
                                        // yyyy-MM-dd HH:mm:ss, not a time from the server.
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                        comment.setCreateTime(TimeUtils.getCurrentTimeInString(format));
                                        comment.setNick(user.getNick());
                                        comment.setSmallHeadIcon(user.getSmallHeadIcon());
                                        comment.setUserId(App.getInstance().getLoginUserId());
                                        // The nick of the user being answered comes from the
                                        // optional toNick extra, or "" when it is absent.
                                        comment.setParentCommentNick(getIntent().hasExtra("toNick")?getIntent().getStringExtra("toNick"):"");

                                        //回传评论对象
                                        Intent intent = new Intent();
                                        intent.putExtra("comment",comment);
                                        // The caller gets the comment under the "comment" extra.
                                        // If the user row is missing, no result is set before
                                        // finish.
                                        setResult(2,intent);
                                    }
                                    finish();
                                }else{
                                    stopProgressDialog();
                                    App.getInstance().toast("发送评论失败");
                                }
                            }

                            @Override
                            public void onFailure(RetrofitError error) {
                                stopProgressDialog();
                                App.getInstance().toast("发送评论失败");
                            }
                        }));
            }
        }
        else if(item.getItemId()==android.R.id.home){
            finish();
        }
        // Every item is reported as handled, so no item reaches the superclass handler.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog if the screen is destroyed while a request is still running.
        stopProgressDialog();
    }

    private void startProgressDialog(){
        // Created lazily and reused while it is open. stopProgressDialog sets it to null, so the
        // next send creates a fresh dialog bound to the current activity.
        if(progressDialog==null){
            progressDialog = CustomProgressDialog.createDialog(this);
            progressDialog.setMessage("发送中...");
        }
        progressDialog.show();
    }

    private static void stopProgressDialog(){
        if(progressDialog!=null){
            progressDialog.dismiss();
            progressDialog=null;
        }
    }
}
