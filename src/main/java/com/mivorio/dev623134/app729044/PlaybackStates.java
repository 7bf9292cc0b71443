/*
 * Holds a nested enum of four playback states, Stopped through Paused.
 */
package com.mivorio.dev623134.app729044;

public final class PlaybackStates {
    enum PlaybackState {
        Stopped,
        Preparing,
        Playing,
        Paused
    }

}
