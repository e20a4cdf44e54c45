/*
 * Holder with no setters for one service playlist, Serializable so it can pass between screens;
 * its toString builds the row text, e.g. "Road (12)" for title Road and count 12.
 */
package com.evmevio.anna.data;

import java.io.Serializable;

/**
 * A playlist of the VK service: {id, title, count} of audio.getPlaylists.
 */
public class PlayListVk implements Serializable {
    private int id;
    private String title;
    private int count;

    public PlayListVk(int id, String title, int count) {
        this.id = id;
        this.title = title;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title + " (" + count + ")";
    }
}
