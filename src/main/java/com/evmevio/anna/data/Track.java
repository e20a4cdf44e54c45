/*
 * Room entity for a track, filled either from a service JSON answer by fromResponse or from the
 * database; it is Serializable so it can be passed in extras, and toString gives the "artist -
 * name" text of plain list rows. Tracks built from JSON carry only service fields: id stays 0,
 * saved is false, and savedPath and urlImage stay null until something else sets them.
 */
package com.evmevio.anna.data;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Entity
public class Track implements Serializable {
    /**
     * Row key that Room generates on insert when it is 0; it is separate from trackId, the
     * service's own id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private int trackId;
    private String artist;
    private String name;
    private int duration;
    private int userId;
    private String urlAudio;
    private String savedPath;
    private String urlImage;
    /**
     * saved decides both where PlayerHelper plays from and whether the download button shows.
     */
    private boolean saved;
    /**
     * Key into PlayList.id, read by TrackDao.getByPlayList; the snake-case name is also the column
     * name that query uses.
     */
    private int playlist_id;

    /**
     * Reads the tracks of a VK answer: {"response":{"items":[{id, owner_id, artist, title,
     * duration, url}]}}.
     */
    public static List<Track> fromResponse(String body) throws JSONException {
        JSONArray items = new JSONObject(body).getJSONObject("response").getJSONArray("items");
        List<Track> tracks = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            Track track = new Track();
            // getInt throws when id is missing or not numeric, so one bad item fails the whole
            // parse; the other fields use opt and fall back to 0 or an empty string.
            track.setTrackId(item.getInt("id"));
            track.setUserId(item.optInt("owner_id"));
            track.setArtist(item.optString("artist"));
            track.setName(item.optString("title"));
            track.setDuration(item.optInt("duration"));
            track.setUrlAudio(item.optString("url"));
            tracks.add(track);
        }
        return tracks;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTrackId() {
        return trackId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUrlAudio() {
        return urlAudio;
    }

    public void setUrlAudio(String urlAudio) {
        this.urlAudio = urlAudio;
    }

    public String getSavedPath() {
        return savedPath;
    }

    public void setSavedPath(String savedPath) {
        this.savedPath = savedPath;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public int getPlaylist_id() {
        return playlist_id;
    }

    public void setPlaylist_id(int playlist_id) {
        this.playlist_id = playlist_id;
    }

    @Override
    public String toString() {
        return artist + " - " + name;
    }
}
