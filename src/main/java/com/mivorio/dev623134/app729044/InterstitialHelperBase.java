/*
 * Process-wide static fields let activities share playback state: a pending flag, the last audio
 * item and a receiver. The receiver reacts to a matching broadcast only when it reports Paused
 * while a playback is pending. It then stores the broadcast's audio item and clears the flag, so
 * one item is captured per pending request.
 */
package com.mivorio.dev623134.app729044;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Static fields to hold data to allow cross-activity state.
 */
public abstract class InterstitialHelperBase {

    static boolean isPendingPlayback;
    static AudioItem currentAudioItem;
    static AudioServiceReceiver audioServiceReceiver;

    /**
     * Listen extended broadcaster for currently playing item.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Intents with any other action, and null intents, are ignored.
            if (intent != null && "".equals(intent.getAction())) {

                // The state extra must hold the exact name of a PlaybackState constant for valueOf
                // to return a value.
                PlaybackStates.PlaybackState playbackState = PlaybackStates.PlaybackState.valueOf(intent.getStringExtra(""));
                switch (playbackState) {
                    case Paused:
                        if (isPendingPlayback) {
                            currentAudioItem = intent.getParcelableExtra("");
                            isPendingPlayback = false;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
