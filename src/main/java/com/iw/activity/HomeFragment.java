/*
 * Home screen fragment that offers three tiles, plus a menu with a scanner and a test screen, and
 * routes scanned QR text to other screens. Tile clicks and menu items start activities. The scan
 * item starts CaptureActivity for a result, and onActivityResult reads its "result" extra, picks a
 * screen by the marker found in that text and passes on the id that follows the marker's key. A
 * scanned self-pickup URL is instead requested over the network, and the reply is shown in a
 * dialog on the UI thread.
 */
package com.iw.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import butterknife.OnClick;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalTipDialog;
import com.iw.activity.crowdfunding.CrowdfundingActivity;
import com.iw.activity.crowdfunding.CrowdfundingDetailActivity;
import com.iw.activity.discovery.ImageTextListActivity;
import com.iw.activity.discovery.VoteListActivity;
import com.iw.activity.me.FeedbackActivity;
import com.iw.activity.me.UserInfoCardActivity;
import com.iw.app.R;
import com.iw.rest.RestService;
import com.iw.utils.L;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.zxing.activity.CaptureActivity;

import java.io.IOException;

public class HomeFragment extends BaseFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, so the scan and more items would not appear.
        setHasOptionsMenu(true);
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // After the base call, the up arrow is hidden on the host's action bar; the cast requires
        // the host to be an AppCompatActivity with a support action bar.
        super.onActivityCreated(savedInstanceState);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds the home menu's items, including scan and more, to the host's menu.
        inflater.inflate(R.menu.home, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.scan) {
            // Opens the scanner for a result with request code 100; the scanned text comes back
            // through onActivityResult.
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            startActivityForResult(intent, 100);
            return true;
        } else if(item.getItemId() == R.id.more) {
            // The more item opens TestActivity but does not return true here, so the method then
            // returns whatever the base handler returns.
            Intent intent = new Intent(getActivity(), TestActivity.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.item1)
    public void crowdfundingClick() {
        // Tile item1 opens the crowdfunding list.
        Intent intent = new Intent(getActivity(), CrowdfundingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.item2)
    public void item2Click() {
        // Tile item2 only shows a fixed toast and opens no screen.
        App.getInstance().toast("前方施工中...");
    }

    @OnClick(R.id.item3)
    public void item3Click() {
        // Tile item3 opens the feedback screen.
        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result carrying a data Intent is handled; with null data nothing happens.
        if (data != null) {
            String result = data.getStringExtra("result");
            // Markers are tested in this order and the first match wins, so text holding two
            // markers goes to the earlier screen. The id is everything after the first "userId=":
            // for "...loadUserInfo4QrCode?userId=42" the start is indexOf plus 7, and userId is
            // "42".
            if(result.contains("loadUserInfo4QrCode")) {
                String userId = result.substring(result.indexOf("userId=") + "userId=".length(), result.length());
                Intent intent = new Intent(getActivity(), UserInfoCardActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            } else if(result.contains("initImgContentList4QrCode")) {
                // Same cut for "columnId=": the rest of the text after that key, up to its end,
                // becomes the extra for the image-text list.
                String columnId = result.substring(result.indexOf("columnId=") + "columnId=".length(), result.length());
                Intent intent = new Intent(getActivity(), ImageTextListActivity.class);
                intent.putExtra("columnId", columnId);
                startActivity(intent);
            } else if(result.contains("initVoteList4Column4QrCode")) {
                // Same columnId cut as above, but sent to the vote list instead.
                String columnId = result.substring(result.indexOf("columnId=") + "columnId=".length(), result.length());
                Intent intent = new Intent(getActivity(), VoteListActivity.class);
                intent.putExtra("columnId", columnId);
                startActivity(intent);
            } else if(result.contains("loadCrowdfundingInfo4QrCode")) {
                // "crowdfundingId=" is 15 characters long, so the id starts 15 past the key's
                // index and runs to the end of the text.
                String crowdfundingId = result.substring(result.indexOf("crowdfundingId=") + "crowdfundingId=".length(), result.length());
                Intent intent = new Intent(getActivity(), CrowdfundingDetailActivity.class);
                intent.putExtra("crowdfundingId", crowdfundingId);
                startActivity(intent);
            } else if(result.startsWith(RestService.url("http://app.example/app/crowdfunding/confirmCrowdfundingOrder4Self?"))) {
                L.d("HomeFragment", "自取地址="+result);
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(result).build();
                // enqueue runs the call off the main thread, and the callbacks run there too; a
                // failed request is ignored without any message.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Request request, IOException e) {

                    }

                    @Override
                    public void onResponse(Response response) throws IOException {
                        // The fragment may be detached by the time the reply arrives, so a null
                        // activity skips all handling; a non-2xx reply is also dropped silently.
                        if (response.isSuccessful() && getActivity() != null) {
                            // This result shadows the scanned text and holds the response body,
                            // which can be read only once.
                            String result = response.body().string();
                            L.d("HomeFragment", "自取验证"+result);
                            // Success is judged by the body containing "200" anywhere; for
                            // example, a body of {"code":200} passes.
                            if(result.contains("200")) {
                                // Dialogs must be built on the UI thread, hence runOnUiThread.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // One-button tip dialog whose only button dismisses it.
                                        final NormalTipDialog dialog = new NormalTipDialog(getActivity());
                                        dialog.title("自取验证");
                                        dialog.titleTextColor(App.getContext().getResources().getColor(R.color.black));
                                        dialog.content("自取验证成功！");
                                        dialog.btnText("确定");
                                        dialog.setOnBtnClickL(new OnBtnClickL() {
                                            @Override
                                            public void onBtnClick() {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                });
                            } else {
                                // Any other body shows the same kind of dialog with the failure
                                // text.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final NormalTipDialog dialog = new NormalTipDialog(getActivity());
                                        dialog.title("自取验证");
                                        dialog.titleTextColor(App.getContext().getResources().getColor(R.color.black));
                                        dialog.content("自取验证失败！请确定是否已验证过。");
                                        dialog.btnText("确定");
                                        dialog.setOnBtnClickL(new OnBtnClickL() {
                                            @Override
                                            public void onBtnClick() {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    }

}
