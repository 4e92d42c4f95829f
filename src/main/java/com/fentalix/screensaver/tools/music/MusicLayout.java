/*
 * Builds the music player view from layout resources found by name, wires its buttons to the
 * MusicPlayer singleton, and keeps the view in step with the player by listening for the player's
 * broadcasts. A click only calls into the player. The player then broadcasts the change, and the
 * receiver redraws the title, the play/pause pair or the mode icon. The constructor registers the
 * receiver, so release() must be called once to unregister it. Afterwards every view field is
 * null, so the update methods must not be called.
 */
package com.fentalix.screensaver.tools.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.tool.ResourceLookup;

public final class MusicLayout implements View.OnClickListener {
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        /**
         * Refreshes the layout on the player's broadcasts; any action not matched below still falls
         * through to updateTitle.
         */
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.fentalix.screensaver.tools.music.CHANGE_MUSIC_NAME")) {
                updatePlayButtons();
            } else if (action.equals("com.fentalix.screensaver.tools.music.CHANGE_PLAY_STATUS")) {
                updatePlayButtons();
            } else if (action.equals("com.fentalix.screensaver.tools.music.CHANGE_PLAY_MODE")) {
                updateModeIcon();
            }
            updateTitle();
        }
    };
    private Context context;
    private View rootView;
    private TextView titleView;
    private ImageView startButton;
    private ImageView pauseButton;
    private ImageView nextButton;
    private ImageView repeatAllButton;
    private ImageView repeatOneButton;
    private ImageView shuffleButton;

    public MusicLayout(Context context) {
        this.context = context;
        this.rootView = View.inflate(this.context, ResourceLookup.getLayoutId(this.context, "layout_music_player"), null);
        this.titleView = (TextView) this.rootView.findViewById(ResourceLookup.getViewId(this.context, "music_name"));
        this.startButton = (ImageView) this.rootView.findViewById(ResourceLookup.getViewId(this.context, "music_player_button_start"));
        this.pauseButton = (ImageView) this.rootView.findViewById(ResourceLookup.getViewId(this.context, "music_player_button_pause"));
        this.nextButton = (ImageView) this.rootView.findViewById(ResourceLookup.getViewId(this.context, "music_player_button_next"));
        this.repeatAllButton = (ImageView) this.rootView.findViewById(ResourceLookup.getViewId(this.context, "music_player_button_mode_repeatall"));
        this.repeatOneButton = (ImageView) this.rootView.findViewById(ResourceLookup.getViewId(this.context, "music_player_button_mode_repeatOne"));
        this.shuffleButton = (ImageView) this.rootView.findViewById(ResourceLookup.getViewId(this.context, "music_player_button_mode_shuffle"));
        // The playlist is loaded before the first updates, so the title, mode and play state read
        // below come from the current scan.
        MusicPlayer.getInstance(this.context).loadPlaylist();
        updateTitle();
        updateModeIcon();
        updatePlayButtons();
        this.repeatAllButton.setOnClickListener(this);
        this.repeatOneButton.setOnClickListener(this);
        this.shuffleButton.setOnClickListener(this);
        this.startButton.setOnClickListener(this);
        this.pauseButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        IntentFilter intentFilter = new IntentFilter("com.fentalix.screensaver.tools.music.CHANGE_MUSIC_NAME");
        intentFilter.addAction("com.fentalix.screensaver.tools.music.CHANGE_PLAY_MODE");
        intentFilter.addAction("com.fentalix.screensaver.tools.music.CHANGE_PLAY_STATUS");
        // Registered on the given context; release() unregisters it from that same context, so the
        // context field must stay unchanged until then.
        this.context.registerReceiver(this.receiver, intentFilter);
    }

    final void updateTitle() {
        // With no tracks a fixed message is shown instead of reading the current track.
        if (MusicPlayer.getInstance(this.context).getPlaylistSize() == 0) {
            this.titleView.setText("没有可播放的文件");
            return;
        }
        String title = MusicPlayer.getInstance(this.context).getCurrentMusic().getTitle();
        String artist = MusicPlayer.getInstance(this.context).getCurrentMusic().getArtist();
        // The caption is the artist, a hyphen, then the title, so artist "A" and title "B" give
        // "A-B"; a null field appears as "null".
        this.titleView.setText(artist + "-" + title);
        this.titleView.refreshDrawableState();
    }

    /**
     * Exactly one of start and pause is visible: pause while playing, start otherwise, including
     * when no MediaPlayer exists, since isPlaying() is then false.
     */
    final void updatePlayButtons() {
        if (MusicPlayer.getInstance(this.context).isPlaying()) {
            this.startButton.setVisibility(View.GONE);
            this.pauseButton.setVisibility(View.VISIBLE);
            return;
        }
        this.startButton.setVisibility(View.VISIBLE);
        this.pauseButton.setVisibility(View.GONE);
    }

    /**
     * Shows only the icon of the current mode: 0 is shuffle, 1 is repeat one, and any other value,
     * 2 after switchMode, is repeat all.
     */
    public final void updateModeIcon() {
        if (MusicPlayer.getInstance(this.context).getMode() == 0) {
            this.shuffleButton.setVisibility(View.VISIBLE);
            this.repeatAllButton.setVisibility(View.GONE);
            this.repeatOneButton.setVisibility(View.GONE);
        } else if (MusicPlayer.getInstance(this.context).getMode() == 1) {
            this.repeatOneButton.setVisibility(View.VISIBLE);
            this.shuffleButton.setVisibility(View.GONE);
            this.repeatAllButton.setVisibility(View.GONE);
        } else {
            this.repeatAllButton.setVisibility(View.VISIBLE);
            this.shuffleButton.setVisibility(View.GONE);
            this.repeatOneButton.setVisibility(View.GONE);
        }
    }

    public final void onClick(View view) {
        // Views are matched by resolving each resource id on every click. The visible state
        // changes later, when the player's broadcast reaches the receiver.
        if (view.getId() == ResourceLookup.getViewId(this.context, "music_player_button_start")) {
            MusicPlayer.getInstance(this.context).resume();
        } else if (view.getId() == ResourceLookup.getViewId(this.context, "music_player_button_pause")) {
            MusicPlayer.getInstance(this.context).pause();
        } else if (view.getId() == ResourceLookup.getViewId(this.context, "music_player_button_next")) {
            MusicPlayer.getInstance(this.context).playNext();
        } else if (view.getId() == ResourceLookup.getViewId(this.context, "music_player_button_mode_repeatall") || view.getId() == ResourceLookup.getViewId(this.context, "music_player_button_mode_repeatOne") || view.getId() == ResourceLookup.getViewId(this.context, "music_player_button_mode_shuffle")) {
            MusicPlayer.getInstance(this.context).switchMode();
        }
    }

    public final void release() {
        // Must run only once: a second call makes unregisterReceiver throw
        // IllegalArgumentException, because the receiver is no longer registered.
        this.context.unregisterReceiver(this.receiver);
        this.rootView = null;
        this.titleView = null;
        this.startButton = null;
        this.pauseButton = null;
        this.nextButton = null;
        this.repeatAllButton = null;
        this.repeatOneButton = null;
        this.shuffleButton = null;
        this.context = null;
    }

    /**
     * Returns null after release().
     */
    public final View getView() {
        return this.rootView;
    }
}
