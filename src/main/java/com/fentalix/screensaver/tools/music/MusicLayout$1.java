package com.fentalix.screensaver.tools.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the music layout on the player's broadcasts; the title is refreshed after every
 * action, even unknown ones.
 */
class MusicLayout$1 extends BroadcastReceiver {
    private MusicLayout musicLayout;

    MusicLayout$1(MusicLayout musicLayout) {
        this.musicLayout = musicLayout;
    }

    /**
     * Any action not matched below still falls through to updateTitle.
     */
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.fentalix.screensaver.tools.music.CHANGE_MUSIC_NAME")) {
            this.musicLayout.updatePlayButtons();
        } else if (action.equals("com.fentalix.screensaver.tools.music.CHANGE_PLAY_STATUS")) {
            this.musicLayout.updatePlayButtons();
        } else if (action.equals("com.fentalix.screensaver.tools.music.CHANGE_PLAY_MODE")) {
            this.musicLayout.updateModeIcon();
        }
        this.musicLayout.updateTitle();
    }
}
