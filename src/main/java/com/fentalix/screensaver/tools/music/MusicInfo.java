/*
 * Holds one playlist entry: the path that MusicPlayer hands to MediaPlayer, and the title and
 * artist that MusicLayout joins into its caption. Every field stays null until it is set.
 */
package com.fentalix.screensaver.tools.music;

public final class MusicInfo {
    private String artist;
    private String path;
    private String title;

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getArtist() {
        return this.artist;
    }

    public final void setArtist(String artist) {
        this.artist = artist;
    }
}
