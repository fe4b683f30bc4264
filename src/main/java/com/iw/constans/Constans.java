/*
 * Names the SPUtil store that holds the user's settings, such as the sound switch.
 */
package com.iw.constans;

public class Constans {
    public static final String USER_DATA = "user_data";
}
