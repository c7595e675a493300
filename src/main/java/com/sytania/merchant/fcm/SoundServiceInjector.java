/*
 * Sets a SoundService's player field directly, replacing any earlier MediaPlayer.
 */
package com.sytania.merchant.fcm;

import android.media.MediaPlayer;

public final class SoundServiceInjector {

    public static void injectPlayer(SoundService service, MediaPlayer player){
        service.player = player;
    }

}
