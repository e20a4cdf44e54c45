/*
 * Room database with one table per entity, Track and PlayList, reached through the two DAO
 * getters; it is version 1 with no schema export.
 */
package com.evmevio.anna.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import com.evmevio.anna.data.PlayList;
import com.evmevio.anna.data.Track;

@Database(entities = {Track.class, PlayList.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    public abstract TrackDao getTrackDao();

    public abstract PlayListDao getPlayListDao();
}
