// Stand-in for FlycoDialog's OnOperItemClickL: called on a tap on an item of a NormalListDialog or
// ActionSheetDialog; position is the index into its items.
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
