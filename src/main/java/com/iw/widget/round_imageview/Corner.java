/*
 * A marker annotation with SOURCE retention, so it exists only at compile time.
 */
package com.iw.widget.round_imageview;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Corner {
}
