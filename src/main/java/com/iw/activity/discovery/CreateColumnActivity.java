/*
 * Collects an icon, name, intro and tags for a new column and submits them through a presenter
 * that reports back via startCreate, successCreate and faileCreate. The icon takes two hops:
 * chooseImage opens the media chooser and waits for its broadcast, the receiver forwards the first
 * chosen path to the crop screen under request 444, and onActivityResult keeps the cropped file.
 * Tags come from the presenter in successLoadTagList, whose dialog writes the chosen names into
 * editText3 and their ids into tagIds. The genre extra decides both what is sent and which list
 * opens after success.
 */
package com.iw.activity.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.iw.activity.App;
import com.iw.activity.CropImageActivity;
import com.iw.activity.ToolBarActivity;
import com.iw.adapter.TagAdapter;
import com.iw.app.R;
import com.iw.bean.Location;
import com.iw.bean.Tag;
import com.iw.mvp.presenter.CreateColumnPresenter;
import com.iw.mvp.view_interface.ICreateColumnView;
import com.iw.utils.L;
import com.iw.widget.ChooseTagsDialog;
import com.iw.widget.meterial_edittext.MaterialEditText;
import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.activity.BucketHomeFragmentActivity;
import com.learnncode.mediachooser.fragment.ImageFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.litepal.crud.DataSupport;

public class CreateColumnActivity extends ToolBarActivity implements ICreateColumnView {

    @InjectView(R.id.imageView1)
    ImageView imageView1;

    @OnClick(R.id.imageView1)
    public void  chooseImage() {
        // Registered on each tap and unregistered in onReceive (or at destroy when no pick came),
        // so it only listens while a pick is pending.
        IntentFilter filter = new IntentFilter("lNc_imageSelectedAction");
        registerReceiver(imageBroadcastReceiver, filter);
        receiverRegistered = true;

        // Limits the chooser to a single image; only the first path of the broadcast is ever used.
        MediaChooser.setSelectionLimit(1);
        MediaChooser.showOnlyImageTab();

        Intent i = new Intent(this, BucketHomeFragmentActivity.class);
        startActivity(i);
    }

    /**
     * Reused across picks and cleared before each broadcast's list is copied in, so index 0 is the
     * latest pick's first image.
     */
    private List<String> selectedImagePath = new ArrayList<>();
    private boolean receiverRegistered = false;
    BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            unregisterReceiver(imageBroadcastReceiver);
            receiverRegistered = false;

            selectedImagePath.clear();
            selectedImagePath.addAll(intent .getStringArrayListExtra("list"));


            if (selectedImagePath != null &&  selectedImagePath.size() > 0) {
                // Closes the chooser through its static instance, since the crop screen is started
                // from this activity instead.
                BucketHomeFragmentActivity.instance.finish();
                Intent intent2 = new Intent(CreateColumnActivity.this, CropImageActivity.class);
                intent2.putExtra("imagePath", selectedImagePath.get(0));
                // Request 444 is the code onActivityResult checks for; cropSize 160 is passed on
                // to the crop screen.
                intent2.putExtra("cropSize", 160);
                startActivityForResult(intent2,444);
            }
        }
    };

    @InjectView(R.id.editText1)
    MaterialEditText editText1;
    @InjectView(R.id.editText2)
    MaterialEditText editText2;
    @InjectView(R.id.editText3)
    MaterialEditText editText3;
    @InjectView(R.id.button1)
    FancyButton button1;

    @OnClick(R.id.editText3)
    public void selectTag() {
        // The tag list arrives later in successLoadTagList, which builds the choice dialog.
        this.presenter.loadColumnTagsList(App.getInstance().getLoginUserId());
    }

    @OnClick(R.id.button1)
    public void btnClick() {
        // Stays empty when no Location is stored and is sent as is.
        String cityCode = "";
        List<Location> locations = DataSupport.findAll(Location.class);
        if (locations != null && locations.size() > 0) {
            cityCode = locations.get(0).getCityCode();
        }

        String name = editText1.getText().toString().trim();
        String intro = editText2.getText().toString().trim();
        String tagNames = editText3.getText().toString().trim();

        // All four inputs are required; if any is missing, the tap does nothing and shows no
        // message. tagIds itself is not checked and is sent as the tag dialog last set it.
        if (columnIconFile!= null && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(intro) && !TextUtils.isEmpty(tagNames)) {
            // The genre extra is sent as a string: 1 becomes "1", and a missing extra sends "0".
            this.presenter.createColumn(
                    App.getInstance().getLoginUserId(),
                    App.getInstance().getUniversityId(),
                    name,
                    intro,
                    columnIconFile,
                    this.tagIds,
                    cityCode,
                    getIntent().getIntExtra("genre",0)+""
            );
        }

    }

    private CreateColumnPresenter presenter;

    /**
     * Comma-separated ids from the last confirmed tag dialog, for example "3,7"; empty until then.
     */
    private String tagIds = "";
    /**
     * Cropped icon; null until a crop result arrives, which keeps btnClick from submitting.
     */
    private File columnIconFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_column);
        presenter = new CreateColumnPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the chooser's static selection each time this form shows again, so the next pick
        // starts with nothing selected and a count of zero.
        if (ImageFragment.mSelectedItems != null && ImageFragment.mSelectedItems.size() > 0) {
            ImageFragment.mSelectedItems.clear();
            MediaChooser.setSelectedMediaCount(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded by the flag because unregistering a receiver that is not registered throws
        // IllegalArgumentException; this covers leaving while a pick is still pending.
        if (receiverRegistered) unregisterReceiver(imageBroadcastReceiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 666 for request 444 is taken; any other result leaves the previous
        // icon in place.
        if (resultCode == 666 && requestCode == 444) {
            columnIconFile = (File) data.getSerializableExtra("resultFile");
            if (columnIconFile != null) {
                imageView1.setImageDrawable(Drawable.createFromPath(columnIconFile.getAbsolutePath()));
            } else {
                L.d("接收到的裁剪文件为空");
            }
        }
    }

    @Override
    public void startCreate() {
        SVProgressHUD.show(this);
    }

    @Override
    public void successCreate(String columnId) {
        // The name is read again from editText1, so the opened list gets the name as currently
        // typed.
        SVProgressHUD.showSuccessWithStatus(this, "创建成功", SVProgressHUD.SVProgressHUDMaskType.Black);
        String name = editText1.getText().toString().trim();
        int genre = getIntent().getIntExtra("genre",0);
        // Any genre other than 0 opens the image-text list.
        Class<?> cls = genre == 0 ? VoteListActivity.class:ImageTextListActivity.class;
        Intent intent = new Intent(CreateColumnActivity.this, cls);
        intent.putExtra("columnId",columnId);
        intent.putExtra("name",name);
        startActivity(intent);
        // Finishing means back from the new list does not return to the filled form.
        finish();
    }

    @Override
    public void faileCreate(String msg) {
        SVProgressHUD.showInfoWithStatus(this, msg, SVProgressHUD.SVProgressHUDMaskType.Black);
    }

    @Override
    public void successLoadTagList(List<Tag> tagList) {
        final TagAdapter adapter = new TagAdapter(this, tagList);
        final ChooseTagsDialog dialog = new ChooseTagsDialog(this, adapter);
        dialog.setiChooseTagsDialogOnItemClick(new ChooseTagsDialog.IChooseTagsDialogOnItemClick() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setCheck(position);;
            }
        });
        dialog.setiLeftClick(new ChooseTagsDialog.ILeftClick() {
            @Override
            public void click(View view) {
                // Cancel closes without touching tagIds or editText3.
                dialog.dismiss();
            }
        });
        dialog.setiRightClick(new ChooseTagsDialog.IRightClick() {
            @Override
            public void click(View view) {
                List<Tag> tags = adapter.getChecked();
                String tagNames = "";
                String ids = "";
                // Joins the chosen tags with commas and no trailing comma: tags A (id 3) and B (id
                // 7) give names "A,B" and ids "3,7". No chosen tags give two empty strings, and
                // the empty editText3 then fails the check in btnClick.
                for (int i = 0; i < tags.size(); i++) {
                    Tag tag = tags.get(i);
                    if (i == tags.size() -1) {
                        tagNames += tag.getTagName();
                        ids += tag.getTagId();
                    } else {
                        tagNames += (tag.getTagName() + ",");
                        ids  += (tag.getTagId() + ",");
                    }
                }

                CreateColumnActivity.this.tagIds = ids;
                editText3.setText(tagNames);

                dialog.dismiss();

            }
        });
        dialog.show(R.style.myDialogAnim);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for any item; only home acts, closing the form without submitting.
        return true;
    }
}
