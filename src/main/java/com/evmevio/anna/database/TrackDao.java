/*
 * Room access to the Track table: insert or replace by key, update and delete by row id, and list
 * either the downloaded tracks or those of one playlist.
 */
package com.evmevio.anna.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.evmevio.anna.data.Track;

import java.util.List;

@Dao
public interface TrackDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void bulkInsert(Track track);

    @Update
    void bulkUpdate(Track track);

    @Delete
    void delete(Track track);

    /**
     * Room stores the boolean saved as an integer, so 1 means downloaded.
     */
    @Query("SELECT * FROM Track WHERE saved = 1")
    List<Track> getSaved();

    @Query("SELECT * FROM Track WHERE playlist_id = :playlistId")
    List<Track> getByPlayList(int playlistId);
}
