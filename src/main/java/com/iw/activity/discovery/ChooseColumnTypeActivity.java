/*
 * Lets the user pick the kind of column before creating one. Each button passes its genre to
 * createColumn, which opens CreateColumnActivity and closes this screen.
 */
package com.iw.activity.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import butterknife.OnClick;

import com.iw.activity.ToolBarActivity;
import com.iw.app.R;

/**
 * 选择栏目类型: a vote column (genre 0) or an image-text column (genre 1), then CreateColumnActivity.
 */
public class ChooseColumnTypeActivity extends ToolBarActivity {

    @OnClick(R.id.voteBtn)
    public void voteBtnClick() {
        createColumn(0);
    }

    @OnClick(R.id.imageTextBtn)
    public void imageTextBtnClick() {
        createColumn(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_column_type);
    }

    private void createColumn(int genre) {
        Intent intent = new Intent(this, CreateColumnActivity.class);
        intent.putExtra("genre", genre);
        startActivity(intent);
        // finish takes this chooser off the back stack, so Back from the new screen does not
        // return here.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so none reaches the base class.
        return true;
    }
}
