/*
 * Holds a mutable static int flag shared app-wide, starting at zero.
 */
package com.iw.utils;

public class FragmentDataTransfer {
    /**
     * 标记图文帖或投票帖
     */
    public static int createVoteOrImagetextTag = 0;
}
