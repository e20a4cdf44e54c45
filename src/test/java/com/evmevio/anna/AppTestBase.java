/*
 * Shared base for the Robolectric tests. startServer runs once per test class, and startApp
 * prepares the shadow application and starts TrackActivity. The other helpers reach the content
 * fragment, its list and the main looper.
 */
package com.evmevio.anna;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.evmevio.anna.activity.TrackActivity;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import vk.VkServer;

/**
 * Starts the VK stand-in on this machine once, on the folder given as -Dmusic.dir or on a small
 * folder made here, and does the host's part: the device's VM name (Retrofit answers on the main
 * thread there), the two storage permissions as the user's tap grants them, the app's signing
 * certificate and media the player can prepare.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() throws IOException {
        // Set before the early return, so every test class gets it even when the server is already
        // running.
        System.setProperty("java.vm.name", "Dalvik");
        // If the base URL is already set, an earlier class in this JVM started the server or one
        // was given, so nothing more is started.
        if (System.getProperty("vk.base_url") != null) return;
        String dir = System.getProperty("music.dir");
        File music = dir != null ? new File(dir) : Files.createTempDirectory("music").toFile();
        if (dir == null) {
            // Rock is made first so that Rock/Nirvana - Lithium.mp3 can be written into it.
            new File(music, "Rock").mkdirs();
            for (String name : new String[]{"Queen - Bohemian Rhapsody.mp3", "Queen - We Will Rock You.mp3",
                    "Abba - Mamma Mia.mp3", "Rock/Nirvana - Lithium.mp3"}) {
                // Each file holds only the UTF-8 bytes of its own name. What the player prepares
                // comes from the MediaInfoProvider in startApp.
                Files.write(new File(music, name).toPath(), name.getBytes("UTF-8"));
            }
        }
        // Port 0 lets the system choose a free port, which is read back for the base URL.
        int port = VkServer.start(0, music).getAddress().getPort();
        System.setProperty("vk.base_url", "http://127.0.0.1:" + port);
    }

    protected static ActivityController<TrackActivity> startApp(boolean grant) {
        App app = App.getInstance();
        if (grant) {
            // With grant false both permissions stay ungranted.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // A fixed one-entry signature array, so reading the app's signing certificate finds
        // exactly one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(new byte[]{1, 2, 3})};
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // Every source reports a duration of 180,000 ms, which is three minutes, and a
                // preparation delay of 0.
                return new ShadowMediaPlayer.MediaInfo(180000, 0);
            }
        });
        // setup runs create, start and resume, so the activity is already visible when returned.
        return Robolectric.buildActivity(TrackActivity.class).setup();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(FragmentActivity activity) {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the result is
        // assigned.
        return (T) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    protected static ListView list(Fragment fragment) {
        // Needs the fragment's view to exist already.
        return fragment.getView().findViewById(R.id.item_list);
    }

    protected static void clickItem(ListView list, int position) {
        // Builds a fresh row view from the adapter and passes the position as the row id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * A tap, and what it posts (ButterKnife takes the next tap only after that).
     */
    protected static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, as the network answers come in.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds with 20 ms sleeps wait at least ten seconds before failing. An exception from
        // the condition ends the wait early.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
