/*
 * Plays the default notification sound and vibrates for an incoming chat message. Each happens
 * only when its own switch is on in the SPUtil store named by Constans.USER_DATA, and both
 * switches count as on until a value is stored.
 */
package com.iw.chat;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.iw.constans.Constans;
import com.iw.utils.SPUtil;

public class ChatSoundVibrator {
    public static void run(Context context) {
        if(getSoundStatus()){
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            Ringtone r = RingtoneManager.getRingtone(context.getApplicationContext(), notification);
            r.play();
        }

        if(getVibratorStatus()){
            Vibrator myVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {200, 200, 200, 200};   // 停止 开启 停止 开启
            // The -1 plays the pattern once without repeating, so the cycle runs for 800 ms in
            // total.
            myVibrator.vibrate(pattern,-1);
        }
    }

    private static boolean getSoundStatus(){
        return new SPUtil(Constans.USER_DATA).getValue("isEnableSound",true);
    }

    private static boolean getVibratorStatus(){
        return new SPUtil(Constans.USER_DATA).getValue("isEnableVibrator",true);
    }
}
