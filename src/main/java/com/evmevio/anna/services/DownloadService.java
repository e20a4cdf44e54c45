/*
 * Each start copies the track's audio to a file in the public Music folder on a new thread, then
 * marks the Track saved with that path. Back on the main thread, it writes the track to the
 * database, refreshes an open player list and stops for that start id.
 */
package com.evmevio.anna.services;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.evmevio.anna.App;
import com.evmevio.anna.activity.BasePlayerActivity;
import com.evmevio.anna.data.Track;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Downloads the "track" extra's audio to the music folder and stores the track as saved.
 */
public class DownloadService extends Service {
    /**
     * Created along with the service on the main thread, so posted work runs there.
     */
    private final Handler handler = new Handler();

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // With START_NOT_STICKY the system doesn't recreate the service with a null intent, so the
        // extra is read directly.
        final Track track = (Track) intent.getSerializableExtra("track");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
                    dir.mkdirs();
                    // '/' is a path separator, so it becomes '_'. Example: if toString gives
                    // "AC/DC - TNT", the file is "AC_DC - TNT.mp3", and an existing file of that
                    // name is overwritten.
                    File file = new File(dir, track.toString().replace('/', '_') + ".mp3");
                    ResponseBody body = App.getRetrofitApi().download(track.getUrlAudio()).execute().body();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    out.close();
                    body.close();
                    track.setSavedPath(file.getAbsolutePath());
                    track.setSaved(true);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            saved(track);
                            // stopSelf(startId) stops the service only if no later start came in,
                            // so parallel downloads don't end each other.
                            stopSelf(startId);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, such as a null body or a storage error, is logged, and the
                    // track is neither marked saved nor written to the database.
                    Log.e("DownloadService", "download " + track, e);
                    stopSelf(startId);
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void saved(Track track) {
        // A track that already has a row (one added to a playlist) is updated.
        if (track.getId() != 0) {
            App.getInstance().getDatabase().getTrackDao().bulkUpdate(track);
        } else {
            App.getInstance().getDatabase().getTrackDao().bulkInsert(track);
        }
        // Only the current activity is told, and only if it is a BasePlayerActivity.
        if (App.getInstance().getActivity() instanceof BasePlayerActivity) {
            ((BasePlayerActivity) App.getInstance().getActivity()).updateList();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
