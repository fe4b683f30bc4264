/*
 * Builds and reads the JSON extra that is attached to chat text messages and carries the sender's
 * and recipient's nick and headpic. getNewExtra writes the four keys that parseExtra reads back
 * into a map.
 */
package com.iw.chat;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageExtraUtils {

    public static String getNewExtra(String nick, String headpic,String toNick,String toHeadpic) {
        // This empty string is what the method returns if building the JSON throws.
        String s ="";
        try {
            JSONObject jo = new JSONObject();
            // org.json drops a key whose value is null, so a null argument leaves that key out and
            // parseExtra stops when it reaches it.
            jo.put("nick",nick);
            jo.put("headpic",headpic);
            jo.put("toNick",toNick);
            jo.put("toHeadpic",toHeadpic);
            s = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * Null or unparsable input gives an empty map. Keys are read in order, so the map keeps only those
     * before the first missing one.
     */
    public static HashMap<String,String> parseExtra(String jsonStr){
        HashMap<String,String> hmData = new HashMap<>();
        if (jsonStr == null) {
            return hmData;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            hmData.put("nick",jsonObject.getString("nick"));
            hmData.put("headpic",jsonObject.getString("headpic"));
            hmData.put("toNick",jsonObject.getString("toNick"));
            hmData.put("toHeadpic",jsonObject.getString("toHeadpic"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hmData;
    }
}
