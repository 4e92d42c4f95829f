package com.fentalix.screensaver.tools.music;

import android.telephony.PhoneStateListener;

/**
 * Pauses music on ringing or off-hook and resumes when the phone goes idle.
 */
final class CallStateListener extends PhoneStateListener {
    private MusicPlayer player;

    CallStateListener(MusicPlayer musicPlayer) {
        this.player = musicPlayer;
    }

    /**
     * States 1 and 2 are ringing and off-hook; 0 is idle.
     */
    public final void onCallStateChanged(int i, String str) {
        switch (i) {
            case 0:
                if (this.player.pausedByCall) {
                    this.player.resume();
                    this.player.pausedByCall = false;
                    return;
                }
                return;
            case 1:
            case 2:
                // The flag is set only if music was actually playing, so idle does not start music
                // the user had paused.
                if (this.player.isPlaying()) {
                    this.player.pausedByCall = true;
                }
                this.player.pause();
                return;
            default:
                return;
        }
    }
}
