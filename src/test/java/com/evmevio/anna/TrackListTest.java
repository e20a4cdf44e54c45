/*
 * Robolectric tests of the track lists in TrackActivity's tabs: search in tab 0, the user's tracks
 * in tab 1, downloads in tab 2 and playlists in tab 3, plus each row's more-menu. Before each test
 * the first-start flag is set so no offer dialog appears. The helpers always read the current
 * fragment's list, so after a tab switch they see the new one. The app database's DAO both seeds
 * downloaded tracks and checks what was saved or deleted.
 */
package com.evmevio.anna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.evmevio.anna.activity.PlayListActivity;
import com.evmevio.anna.activity.TrackActivity;
import com.evmevio.anna.activity.VkPlayListActivity;
import com.evmevio.anna.data.Track;
import com.evmevio.anna.database.TrackDao;
import com.evmevio.anna.services.DownloadService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class TrackListTest extends AppTestBase {
    private TrackActivity activity;
    private final TrackDao tracks = App.getInstance().getDatabase().getTrackDao();

    @Before
    public void start() {
        PreferenceManager.getDefaultSharedPreferences(App.getInstance()).edit().putBoolean("first_start", true).apply();
        activity = startApp(true).get();
    }

    private ListView list() {
        return list(fragment(activity));
    }

    private Track row(int position) {
        return (Track) list().getItemAtPosition(position);
    }

    /**
     * Idling lets the tab switch replace the fragment. Tab 1 loads its list asynchronously, so it
     * also waits for an adapter.
     */
    private void tab(int position) throws Exception {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
        if (position == 1) waitFor(() -> list().getAdapter() != null);
    }

    /**
     * Builds a fresh row view to press its more-button, then picks the given entry from the list
     * dialog that opens. It returns the latest dialog afterwards: a follow-up dialog if the entry
     * opened one, otherwise the menu itself.
     */
    private AlertDialog menu(int position, int item) {
        list().getAdapter().getView(position, null, list()).findViewById(R.id.button_more).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        clickItem(menu.getListView(), item);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private EditText searchField() {
        return fragment(activity).getView().findViewById(R.id.item_search);
    }

    private void search(String query) throws Exception {
        EditText edit = searchField();
        edit.setText(query);
        // Fires the keyboard's search action. Results arrive asynchronously, so callers wait on
        // the list.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchListsTracksWithEveryWordAndAnEmptySearchNone() throws Exception {
        // Two words in mixed case must narrow the results to a single track, and an empty query
        // must empty the list.
        search("queen ROCK");
        waitFor(() -> list().getAdapter() != null && list().getCount() == 1);
        assertEquals("We Will Rock You", row(0).getName());
        search("");
        waitFor(() -> list().getCount() == 0);
    }

    @Test
    public void setSearchOpensTheSearchTabWithTheQuery() throws Exception {
        // setSearch only records an activity intent on the application. TrackActivity built from
        // it must show the query in its search field. Menu entry 1 on that row then searches again
        // for artist and title joined by a space.
        TrackActivity.setSearch(App.getInstance(), "mamma");
        activity = Robolectric.buildActivity(TrackActivity.class, shadowOf(App.getInstance()).getNextStartedActivity()).setup().get();
        assertEquals("mamma", searchField().getText().toString());
        waitFor(() -> list().getAdapter() != null && list().getCount() == 1);
        assertEquals("Abba", row(0).getArtist());
        menu(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Abba Mamma Mia", searchField().getText().toString());
    }

    @Test
    public void myMusicListsAllTheUsersTracks() throws Exception {
        tab(1);
        // The user's list must hold four tracks, with the expected last one at index 3.
        assertEquals(4, list().getCount());
        assertEquals("Lithium", row(3).getName());
    }

    @Test
    public void downloadWritesTheFileAndDownloadsListIt() throws Exception {
        tab(1);
        // The download button only queues a service intent. Running DownloadService by hand must
        // save one track whose file contents decode to its artist-title file name.
        list().getAdapter().getView(0, null, list()).findViewById(R.id.button_download).performClick();
        Intent intent = shadowOf(App.getInstance()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        waitFor(() -> tracks.getSaved().size() == 1);
        Track saved = tracks.getSaved().get(0);
        assertEquals("Abba - Mamma Mia.mp3", new String(Files.readAllBytes(new File(saved.getSavedPath()).toPath()), "UTF-8"));
        tab(2);
        assertEquals("Mamma Mia", row(0).getName());
        assertTrue(row(0).isSaved());
    }

    @Test
    public void trackMenuDeletesADownloadedTrackAndSearchesForOthers() throws Exception {
        tab(1);
        Track track = row(0);
        // A one-byte file is registered as the first track's download. The downloads tab then has
        // a row whose menu entry 1 must delete both the record and the file.
        File file = new File(App.getInstance().getFilesDir(), "a.mp3");
        Files.write(file.toPath(), new byte[]{1});
        track.setSaved(true);
        track.setSavedPath(file.getPath());
        tracks.bulkInsert(track);
        tab(2);
        menu(0, 1);
        assertTrue(tracks.getSaved().isEmpty());
        assertFalse(file.exists());
        assertEquals(0, list().getCount());
        tab(1);
        // On the user's list, menu entry 1 of the last row must switch to the search tab and find
        // exactly that track.
        menu(3, 1);
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        waitFor(() -> list().getAdapter() != null && list().getCount() == 1);
        assertEquals("Lithium", row(0).getName());
    }

    @Test
    public void trackMenuCreatesTheFirstPlaylistThenAddsToIt() throws Exception {
        tab(1);
        AlertDialog create = menu(0, 0);
        // Confirming with an empty name must create no playlist; the second attempt with a name
        // creates it.
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.getInstance().getDatabase().getPlayListDao().getAll().isEmpty());
        create = menu(0, 0);
        ((EditText) create.findViewById(R.id.item_edit)).setText("Любимое");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Любимое", App.getInstance().getDatabase().getPlayListDao().getAll().get(0).getName());
        // Once a playlist exists, menu entry 0 opens a chooser instead of the create dialog. Its
        // item 0 adds row 3 to the first playlist, so the playlist ends with rows 0 and 3 in that
        // order.
        clickItem(menu(3, 0).getListView(), 0);

        tab(3);
        clickItem(list(), 0);
        // Tapping a playlist only records an intent. PlayListActivity built from it must list both
        // tracks as 'artist - title'.
        PlayListActivity playList = Robolectric.buildActivity(PlayListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView tracks = playList.findViewById(R.id.item_list);
        assertEquals(2, tracks.getCount());
        assertEquals("Abba - Mamma Mia", tracks.getItemAtPosition(0).toString());
        assertEquals("Nirvana - Lithium", tracks.getItemAtPosition(1).toString());
    }

    @Test
    public void loggedInPlaylistsTabListsVkPlaylistsThatOpenTheirTracks() throws Exception {
        // With the login flag set, tab 3 must list the remote playlists, labelled with name and
        // track count. Their activity loads its tracks asynchronously, hence the wait on its
        // adapter.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("login", true).apply();
        tab(3);
        waitFor(() -> list().getAdapter() != null);
        assertEquals("Rock (1)", list().getItemAtPosition(0).toString());
        clickItem(list(), 0);
        VkPlayListActivity playList = Robolectric.buildActivity(VkPlayListActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView tracks = playList.findViewById(R.id.item_list);
        waitFor(() -> tracks.getAdapter() != null);
        assertEquals("Nirvana - Lithium", tracks.getItemAtPosition(0).toString());
    }
}
