package com.iw.activity;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;

import com.iw.app.R;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: setContentView puts a Toolbar (the support action bar, Up shown) above the
 * layout and injects the views. Up is left to the screens and their fragments.
 */
public class ToolBarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(new ContextThemeWrapper(this, R.style.ThemeOverlay_AppCompat_Dark_ActionBar));
        TypedArray a = obtainStyledAttributes(new int[]{R.attr.actionBarSize, R.attr.colorPrimary});
        toolbar.setBackgroundColor(a.getColor(1, 0));
        root.addView(toolbar, LinearLayout.LayoutParams.MATCH_PARENT, a.getDimensionPixelSize(0, 0));
        a.recycle();
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * AppCompat 23.2.1 wraps the resources in TintResources, whose class loader is the system one: on the
     * Robolectric host that cannot load the framework's own drawable classes (a ProgressBar then fails to
     * inflate). From API 21 the platform tints by itself, so the plain resources serve.
     */
    @Override
    public Resources getResources() {
        return Build.VERSION.SDK_INT >= 21 ? getBaseContext().getResources() : super.getResources();
    }

    @Override
    protected void onDestroy() {
        App.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
