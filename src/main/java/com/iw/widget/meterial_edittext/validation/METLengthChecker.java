package com.iw.widget.meterial_edittext.validation;

/**
 * Abstract class for checking the length of char sequences
 */
public abstract class METLengthChecker {

    /**
     * Subclasses decide how the length of a char sequence is counted.
     */
    public abstract int getLength(CharSequence text);
}
