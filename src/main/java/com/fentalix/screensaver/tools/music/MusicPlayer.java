/*
 * Plays tracks from a scanned playlist through a single MediaPlayer held by a process-wide
 * singleton, and announces each change as a broadcast that MusicLayout listens for. loadPlaylist()
 * must run before anything plays. It fills the playlist and, the first time tracks exist, restores
 * the mode and track index from the "musicInformation" preferences, creates the MediaPlayer and
 * starts listening for calls. playNext() moves on according to the mode, starts the track and
 * saves the mode and index; it also runs each time a track completes. The ready flag gates play,
 * pause, resume and next.
 */
package com.fentalix.screensaver.tools.music;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Random;

public final class MusicPlayer implements MediaPlayer.OnCompletionListener {
    /**
     * Created on the first getInstance call and cleared by finalize().
     */
    private static MusicPlayer instance = null;
    private Context context;
    private MusicInfo currentMusic;
    private int currentIndex;
    private MediaPlayer mediaPlayer;
    private int mode;
    private ArrayList<MusicInfo> playlist = new ArrayList<MusicInfo>();
    private boolean ready = false;
    
    /**
     * Package-visible so CallStateListener can set and clear it.
     */
    boolean pausedByCall = false;

    private MusicPlayer(Context context) {
        // The application context is stored, so the singleton keeps no reference to the caller's
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Not synchronized. The context is used only on the first call; later calls return the
     * existing instance whatever context they pass.
     */
    public static MusicPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new MusicPlayer(context);
        }
        return instance;
    }

    public final void loadPlaylist() {
        this.playlist.clear();
        MusicScanner tool = new MusicScanner();
        this.playlist = tool.scan(this.context);
        if (this.playlist.size() > 0) {
            this.ready = true;
        } else {
            this.ready = false;
        }
        // The MediaPlayer is created only once. Later rescans replace the playlist but keep the
        // existing player, mode and index.
        if (this.ready && this.mediaPlayer == null) {
            this.mode = this.context.getSharedPreferences("musicInformation", Context.MODE_PRIVATE).getInt("mode", 0);
            this.currentIndex = this.context.getSharedPreferences("musicInformation", Context.MODE_PRIVATE).getInt("currentMusicId", 0);
            // A saved index past the end of the new list restarts at 0; for example, index 7 with
            // 5 tracks becomes 0.
            if (this.playlist.size() <= this.currentIndex) {
                this.currentIndex = 0;
            }
            this.currentMusic = this.playlist.get(this.currentIndex);
            this.ready = true;
            if (this.currentMusic != null) {
                this.mediaPlayer = MediaPlayer.create(this.context, Uri.parse(this.currentMusic.getPath()));
            }
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setOnCompletionListener(this);
                ((TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE)).listen(new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);
            } else {
                // If creation failed, ready goes back to false, so the play controls do nothing.
                this.ready = false;
            }
        }
        // A rescan may find fewer tracks than the index in use; playing goes on from the first.
        if (this.playlist.size() <= this.currentIndex) {
            this.currentIndex = 0;
        }
    }

    public final void playNext() {
        if (this.ready) {
            // Mode 1 keeps the index and replays the same track. Mode 0 picks a random index in
            // [0, size), which may be the same one. Any other mode steps forward and wraps, so
            // index 4 of 5 tracks goes to 0.
            if (this.mode != 1) {
                if (this.mode == 0) {
                    this.currentIndex = new Random().nextInt(this.playlist.size());
                } else if (this.currentIndex == this.playlist.size() - 1) {
                    this.currentIndex = 0;
                } else {
                    this.currentIndex++;
                }
            }
            this.currentMusic = this.playlist.get(this.currentIndex);
            try {
                // reset() returns the player to idle so a new data source can be set; prepare()
                // blocks until the track is ready.
                this.mediaPlayer.reset();
                this.mediaPlayer.setDataSource(this.currentMusic.getPath());
                this.mediaPlayer.prepare();
                this.mediaPlayer.start();
                Intent intent = new Intent();
                intent.setAction("com.fentalix.screensaver.tools.music.CHANGE_MUSIC_NAME");
                this.context.sendBroadcast(intent);
                // Mode and index are saved only after a successful start, so a track that fails to
                // load is not remembered.
                SharedPreferences.Editor edit = this.context.getSharedPreferences("musicInformation", Context.MODE_PRIVATE).edit();
                edit.putInt("mode", this.mode);
                edit.putInt("currentMusicId", this.currentIndex);
                edit.commit();
            } catch (Exception e) {
                // A failure is printed and swallowed; the index has already moved, and no
                // broadcast is sent.
                e.printStackTrace();
            }
        }
    }

    public final void resume() {
        // A broadcast goes out only when the state actually changes, so repeated clicks send
        // nothing.
        if (this.ready && !isPlaying()) {
            this.mediaPlayer.start();
            Intent intent = new Intent();
            intent.setAction("com.fentalix.screensaver.tools.music.CHANGE_PLAY_STATUS");
            this.context.sendBroadcast(intent);
        }
    }

    public final void pause() {
        if (this.ready && isPlaying()) {
            this.mediaPlayer.pause();
            Intent intent = new Intent();
            intent.setAction("com.fentalix.screensaver.tools.music.CHANGE_PLAY_STATUS");
            this.context.sendBroadcast(intent);
        }
    }

    public final void switchMode() {
        // Cycles 0, 1, 2, 0 even when not ready. The new mode stays in memory only until the next
        // playNext() saves it.
        this.mode = (this.mode + 1) % 3;
        Intent intent = new Intent();
        intent.setAction("com.fentalix.screensaver.tools.music.CHANGE_PLAY_MODE");
        this.context.sendBroadcast(intent);
    }

    public final int getMode() {
        return this.mode;
    }

    public final void onCompletion(MediaPlayer mediaPlayer) {
        // Chaining here keeps playback moving through the playlist according to the mode.
        playNext();
    }

    public final void finalize() {
        if (this.playlist != null) {
            this.playlist.clear();
        }
        this.playlist = null;
        // Releases the MediaPlayer and clears the singleton, so a later getInstance builds a new
        // one.
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        instance = null;
    }

    public final MusicInfo getCurrentMusic() {
        return this.currentMusic;
    }

    public final int getPlaylistSize() {
        return this.playlist.size();
    }

    public final boolean isPlaying() {
        // False before a MediaPlayer exists, so callers need no null check.
        return this.mediaPlayer == null ? false : this.mediaPlayer.isPlaying();
    }
}
