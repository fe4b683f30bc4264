// Stand-in for MediaChooser's ImageFragment: holds the paths of the images checked in the picker.
package com.learnncode.mediachooser.fragment;

import java.util.ArrayList;

public class ImageFragment {
    public static ArrayList<String> mSelectedItems = new ArrayList<>();
}
