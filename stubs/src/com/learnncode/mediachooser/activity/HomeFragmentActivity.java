// Stand-in for MediaChooser's all-images screen: the same picker as BucketHomeFragmentActivity (the pictures
// folder holds no albums here).
package com.learnncode.mediachooser.activity;

public class HomeFragmentActivity extends BucketHomeFragmentActivity {
}
