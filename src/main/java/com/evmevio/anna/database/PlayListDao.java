/*
 * Reads all playlists and stores one at a time; inserting a playlist whose id already exists
 * replaces the old row.
 */
package com.evmevio.anna.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.evmevio.anna.data.PlayList;

import java.util.List;

@Dao
public interface PlayListDao {
    @Query("SELECT * FROM PlayList")
    List<PlayList> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void bulkInsert(PlayList playList);
}
