/*
 * Each list method is a GET to a VK method path under the client's base URL, with query parameters
 * taken from its arguments.
 */
package com.evmevio.anna.rest;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Calls to the VK service; the lists are answered as JSON strings that Track and the playlist
 * screens parse.
 */
public interface RetrofitApi {
    @GET("method/audio.search")
    Call<String> search(@Query("q") String query);

    @GET("method/audio.get")
    Call<String> getTracks();

    @GET("method/audio.getPlaylists")
    Call<String> getPlaylists();

    @GET("method/audio.getPlaylist")
    Call<String> getPlaylist(@Query("playlist_id") int playlistId);

    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);
}
