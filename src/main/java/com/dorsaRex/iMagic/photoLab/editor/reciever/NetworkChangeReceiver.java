/*
 * Forwards any broadcast it receives to the SplashActivity or ExitActivity it was built with, by
 * calling that activity's setNetworkdetail. The intent contents and the context argument of
 * onReceive are ignored.
 */
package com.dorsaRex.iMagic.photoLab.editor.reciever;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.dorsaRex.iMagic.photoLab.editor.activity.ExitActivity;
import com.dorsaRex.iMagic.photoLab.editor.activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
    Context context;
    public NetworkChangeReceiver(Context context){
        this.context=context;
    }
    /**
     * The context field stays null here, so onReceive does nothing, because instanceof is false
     * for null.
     */
    public NetworkChangeReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {

        // Checks the stored field, not the onReceive parameter, so only the activity passed to the
        // constructor gets notified.
        if(this.context instanceof SplashActivity){
            ((SplashActivity) this.context).setNetworkdetail();
        }else if(this.context instanceof ExitActivity){
            ((ExitActivity)this.context).setNetworkdetail();
        }

    }



}
