/*
 * A user search screen marked deprecated. It shows an input box and a result list backed by
 * SearchUserAdapter, and keeps the soft keyboard open while the screen is in front.
 */
package com.iw.activity.me;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.InjectView;

import com.iw.activity.ToolBarActivity;
import com.iw.adapter.SearchUserAdapter;
import com.iw.app.R;
import com.iw.utils.KeyBoardUtils;

@Deprecated
public class AddFriendActivity extends ToolBarActivity {


    @InjectView(R.id.search_et)
    EditText searchEt;

    @InjectView(R.id.search_btn)
    TextView searchBtn;

    @InjectView(R.id.listview)
    ListView listView;

    private SearchUserAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
        // The adapter is created with no rows.
        adapter = new SearchUserAdapter(this, null);
        listView.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening the keyboard in onResume pairs with closing it in onPause, so the keyboard does
        // not linger after the screen leaves the foreground.
        KeyBoardUtils.openKeybord(searchEt,this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.closeKeybord(searchEt,this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // The home arrow closes the screen, and other items go to the parent class.
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
