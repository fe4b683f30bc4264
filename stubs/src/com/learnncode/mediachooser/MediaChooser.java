// Stand-in for MediaChooser's settings: how many images the picker (activity.BucketHomeFragmentActivity)
// lets the user check, and how many are checked (the paths are in fragment.ImageFragment.mSelectedItems).
package com.learnncode.mediachooser;

import com.learnncode.mediachooser.fragment.ImageFragment;

public class MediaChooser {
    private static int selectionLimit = 1;
    private static int selectedCount;

    public static void setSelectionLimit(int limit) {
        selectionLimit = limit;
    }

    public static int getSelectionLimit() {
        return selectionLimit;
    }

    public static void setSelectedMediaCount(int count) {
        selectedCount = count;
    }

    /** The picker shows images only. */
    public static void showOnlyImageTab() {
    }

    /** The picker has no camera. */
    public static void showCameraVideoView(boolean show) {
    }

    /** Checks or unchecks an image; refuses (false) to check one more than the limit. */
    public static boolean check(String path, boolean checked) {
        if (!checked) {
            if (ImageFragment.mSelectedItems.remove(path)) {
                selectedCount--;
            }
            return true;
        }
        if (ImageFragment.mSelectedItems.contains(path)) {
            return true;
        }
        if (selectedCount >= selectionLimit) {
            return false;
        }
        ImageFragment.mSelectedItems.add(path);
        selectedCount++;
        return true;
    }
}
