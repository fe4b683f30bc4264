/*
 * Builds a QR code for a user, a column, a crowdfunding project or a self-pickup order, and lets
 * the user save the screen to the gallery. The "type" extra picks one branch in onCreate. That
 * branch sets the toolbar title and hint, fills the header from the "icon" and "title" extras, and
 * puts together the link to encode. The link is then passed through RestService.url, encoded into
 * qrCodeBitmap and shown. The save menu item works only once that bitmap exists. It saves a
 * screenshot of the window below the status bar and toolbar, not the bare code.
 */
package com.iw.activity.me;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bigkoo.pickerview.lib.DensityUtil;
import com.google.zxing.WriterException;
import com.iw.activity.App;
import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.rest.RestService;
import com.iw.utils.MD5Util;
import com.iw.utils.SaveImageUtils;
import com.squareup.picasso.Picasso;
import com.zxing.encoding.EncodingHandler;

import java.io.File;
import java.io.IOException;

public class QrcodeOfMeActivity extends ToolBarActivity {


    /** 用户二维码 */
    public static final int TYPE_USER = 1;
    /** 栏目图文二维码 */
    public static final int TYPE_CLOUMN_IMAGETEXT = 2;
    /** 自取二维码 */
    public static final int TYPE_PICKUP = 3;
    /** 栏目投票二维码 */
    public static final int TYPE_CLOUMN_VOTE = 4;
    /** 众筹二维码 */
    public static final int TYPE_CROWDFUNDING_DETALIS = 5;


    /**
     * Intent extra key holding one of the TYPE_ constants. If the extra is missing it reads as 0,
     * which matches no branch, so url stays null and the title and hint keep their layout values.
     */
    public static final String TYPE = "type";

    @InjectView(R.id.image) ImageView imageView;
    @InjectView(R.id.hint_tv) TextView hintTv;
    @InjectView(R.id.top_container) View topContainer;
    @InjectView(R.id.icon) ImageView icon;
    @InjectView(R.id.title) TextView title;



    private String url;
    /**
     * Indexed by branch: 0 for users, 1 for both column types, 2 for pickup, and 3 for
     * crowdfunding details.
     */
    private String[] hints = {"打开首页扫码，添加更方便！","栏目二维码，扫描查看该栏目内容","打开首页扫码，验证自取身份","打开首页扫码，查看众筹详情"};

    /**
     * Stays null when encoding throws; the save action checks this before taking a screenshot.
     */
    private Bitmap qrCodeBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_of_me);
        ButterKnife.inject(this);

        int type = getIntent().getIntExtra(TYPE,0);
        if (type == TYPE_USER){
            setTitle("用户二维码");
            hintTv.setText(hints[0]);
            String userId = getIntent().getStringExtra("userId");
            url = "http://app.example/qrcode/user/loadUserInfo4QrCode?userId="+userId;
            Picasso.with(this).load(getIntent().getStringExtra("icon")).into(icon);
            title.setText(getIntent().getStringExtra("title"));
        }
        else if (type == TYPE_CLOUMN_IMAGETEXT){
            setTitle("栏目二维码");
            hintTv.setText(hints[1]);
            String columnId = getIntent().getStringExtra("columnId");
            url = "http://app.example/qrcode/column/initImgContentList4QrCode?columnId="+columnId;
            Picasso.with(this).load(getIntent().getStringExtra("icon")).into(icon);
            title.setText(getIntent().getStringExtra("title"));

        }
        else if (type == TYPE_CLOUMN_VOTE){
            setTitle("栏目二维码");
            hintTv.setText(hints[1]);
            String columnId = getIntent().getStringExtra("columnId");
            url = "http://app.example/qrcode/column/initVoteList4Column4QrCode?columnId="+columnId;
            Picasso.with(this).load(getIntent().getStringExtra("icon")).into(icon);
            title.setText(getIntent().getStringExtra("title"));

        }
        else if (type == TYPE_PICKUP){
            setTitle("自取二维码");
            // The pickup branch reads no icon or title extras, so the header row is hidden rather
            // than left empty.
            topContainer.setVisibility(View.GONE);
            hintTv.setText(hints[2]);
            String crowdfundingOrderId = getIntent().getStringExtra("crowdfundingOrderId");
            String crowdfundingId = getIntent().getStringExtra("crowdfundingId");
            String authCode = getIntent().getStringExtra("authCode");
            // Only the pickup link carries the logged-in user id, and the auth code goes into it
            // as its MD5Util.MD5 hash, not in plain form.
            url = "http://app.example/app/crowdfunding/confirmCrowdfundingOrder4Self?userId="+App.getInstance().getLoginUserId()+"" +
                    "&crowdfundingOrderId="+crowdfundingOrderId+"" +
                    "&crowdfundingId="+crowdfundingId+"" +
                    "&authCode="+MD5Util.MD5(authCode);
        }
        else if (type == TYPE_CROWDFUNDING_DETALIS){
            setTitle("众筹二维码");
            hintTv.setText(hints[3]);
            String crowdfundingId = getIntent().getStringExtra("crowdfundingId");
            url = "http://app.example//qrcode/crowdfunding/loadCrowdfundingInfo4QrCode?crowdfundingId="+crowdfundingId;
            Picasso.with(this).load(getIntent().getStringExtra("icon")).into(icon);
            title.setText(getIntent().getStringExtra("title"));
        }

        try {

            // If encoding throws a WriterException, only the stack trace is printed. The image
            // stays empty and qrCodeBitmap stays null, so saving does nothing.
            qrCodeBitmap = EncodingHandler.createQRCode(RestService.url(url), 900);
            imageView.setImageBitmap(qrCodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.save){
            try {
                // Nothing is saved, and no toast appears, until a QR bitmap has been produced.
                if (qrCodeBitmap!=null){


                    // The saved picture is the visible screen, header and hint included, not
                    // qrCodeBitmap itself.
                    Bitmap bitmap = shot(this);
                    if (bitmap!=null){
                        // The file is named after the current time in milliseconds, so repeated
                        // saves do not overwrite each other.
                        File file = SaveImageUtils.saveFile(bitmap,System.currentTimeMillis()+".jpg");
                        SaveImageUtils.updateSystemGallery(this,file);
                        App.getInstance().toast("保存成功");
                    }



                }

            } catch (IOException e) {
                e.printStackTrace();
                // Only an IOException from saving or the gallery update reaches this toast. A null
                // screenshot is skipped without any message.
                App.getInstance().toast("保存失败");
            }
        }else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every item is reported as handled, including ones this method does not recognise.
        return true;
    }
    /**
     * Copies the decor view's drawing cache and cuts off the status bar plus a 56dp band for the
     * toolbar. For example, with a 72px status bar, a density of 3 (56dp = 168px) and a 1920px
     * display height, the crop starts at y=240 and is 1680px tall.
     */
    private Bitmap shot(Activity activity){
        // 获取windows中最顶层的 view
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        //获取状态栏高度
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        Log.i("TAG", "" + statusBarHeight);

        //获取屏幕长和高
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        // 去掉标题栏
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBarHeight+ DensityUtil.dip2px(this, 56), width, height - statusBarHeight-DensityUtil.dip2px(this, 56));
        // The cropped bitmap was already created from the cache, so the cache can be released
        // before returning.
        view.destroyDrawingCache();
        return bmp;
    }
}
