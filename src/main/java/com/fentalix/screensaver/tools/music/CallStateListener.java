/*
 * Pauses the shared MusicPlayer while a call rings or is active, and resumes it once the phone
 * goes idle, but only if the call caused the pause. The player's package-visible pausedByCall flag
 * carries that fact from one callback to the next.
 */
package com.fentalix.screensaver.tools.music;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {
    private MusicPlayer player;

    CallStateListener(MusicPlayer musicPlayer) {
        this.player = musicPlayer;
    }

    public final void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                if (this.player.pausedByCall) {
                    this.player.resume();
                    this.player.pausedByCall = false;
                    return;
                }
                return;
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (this.player.isPlaying()) {
                    // Set before pause(), so a track the user had already paused is not restarted
                    // when the call ends.
                    this.player.pausedByCall = true;
                }
                this.player.pause();
                return;
            default:
                return;
        }
    }
}
