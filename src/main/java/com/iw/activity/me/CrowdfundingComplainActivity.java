/*
 * Lets the user send a complaint about a crowdfunding. The confirm menu item reads the typed text
 * and posts it together with the user id and the crowdfunding and order ids passed in the intent.
 * The screen closes after a success code and stays open otherwise.
 */
package com.iw.activity.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.InjectView;

import com.iw.activity.App;
import com.iw.activity.ToolBarActivity;
import com.iw.app.R;
import com.iw.rest.BaseData;
import com.iw.rest.IOnResponse;
import com.iw.rest.RestCallBack;
import com.iw.rest.RestService;

import retrofit.RetrofitError;

/**
 * 众筹投诉
 */
public class CrowdfundingComplainActivity extends ToolBarActivity {
    @InjectView(R.id.edittext)
    EditText edittext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowdfunding_complain);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Uses the menu_recharge menu; its confirm item is the one onOptionsItemSelected acts on.
        getMenuInflater().inflate(R.menu.menu_recharge, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.confirm) {
            String content = edittext.getText().toString().trim();
            // Text that is empty after trimming is refused with a toast and never sent.
            if (!TextUtils.isEmpty(content)) {
                // Both ids are read from the intent at send time, and an extra that was not passed
                // arrives as null.
                createCrowdfundingComplain(App.getInstance().getLoginUserId(), getIntent().getStringExtra("crowdfundingId"), getIntent().getStringExtra("crowdfundingOrderId"), content);
            } else {
                App.getInstance().toast("内容不能为空");
            }

        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    private void createCrowdfundingComplain(String userId, String crowdfundingId, String crowdfundingOrderId, String content) {
        RestService.getService().createCrowdfundingComplain(userId, crowdfundingId, crowdfundingOrderId, content, new RestCallBack(new IOnResponse() {
            @Override
            public void onSuccess(BaseData baseData) {
                // Only code 200 counts as success. On any other code the typed text stays in
                // place, so it can be sent again.
                if (baseData.getCode() == 200) {
                    App.getInstance().toast("提交成功");
                    finish();
                } else {
                    App.getInstance().toast("提交失败");
                }
            }

            @Override
            public void onFailure(RetrofitError error) {

            }
        }));
    }
}
