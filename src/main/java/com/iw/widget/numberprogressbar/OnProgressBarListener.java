package com.iw.widget.numberprogressbar;

/**
 * Gets both values so a listener can show a ratio, e.g. 30 of 120 is 25%.
 */
public interface OnProgressBarListener {

    /**
     * Called when {@link NumberProgressBar} progress changed
     *
     * @param current current progress
     * @param max     max progress
     */
    void onProgressChange(int current, int max);
}
