/*
 * Fragment whose only behavior is supplying the comment-and-dynamic layout to BaseFragment.
 */
package com.iw.activity.discovery;

import com.iw.activity.BaseFragment;
import com.iw.app.R;

public class CommentAndDynamicFragment extends BaseFragment {


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_comment_and_dynamic;
    }
}
