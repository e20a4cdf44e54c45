/*
 * Main screen of the player: it binds its views, works out whether ads are on, and asks for
 * storage permissions, building the tab bar and mini player only once both permissions are
 * granted. Each tab selection swaps a BaseFragment into content_frame through showFragment, which
 * remembers it in `fragment` so updateList and onMore can refresh its adapter. The public onClick,
 * onDownload and onMore methods start playback through the player helper, start DownloadService,
 * or open dialogs that write playlists and tracks to the database. The flags create, start and
 * ownScreen decide when onResume shows an ad, and init marks the end of the setup-time tab
 * selection.
 */
package com.evmevio.anna.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evmevio.anna.App;
import com.evmevio.anna.JobSchedulerService;
import com.evmevio.anna.R;
import com.evmevio.anna.classes.Connected;
import com.evmevio.anna.data.PlayList;
import com.evmevio.anna.data.PlayListVk;
import com.evmevio.anna.data.Track;
import com.evmevio.anna.fragments.AppPlayListFragment;
import com.evmevio.anna.fragments.BaseFragment;
import com.evmevio.anna.fragments.PlaylistFragment;
import com.evmevio.anna.fragments.SavedTrackListFragment;
import com.evmevio.anna.fragments.SearchTrackListFragment;
import com.evmevio.anna.fragments.TrackListFragment;
import com.evmevio.anna.services.DownloadService;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.vk.sdk.util.VKUtil;
import com.yandex.metrica.YandexMetrica;

import ir.alirezabdn.wp7progress.WP7ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Holds the pending search query and the shown fragment across tab changes, so setup order
 * matters: views are bound in onCreate before enablePermissions uses them, and the tab listener is
 * set before any tab is added.
 */
public class TrackActivity extends BasePlayerActivity {


    /**
     * Identifies the storage permission request; onRequestPermissionsResult ignores results that
     * carry any other code.
     */
    private final int PERMISSION_REQUEST_CODE = 155;
    @BindView(R.id.progress)
    SeekBar seekBar;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.button_play_pause)
    ImageView buttonPlayPause;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.item_of_reklama)
    TextView textOff;
    @BindView(R.id.button_next)
    ImageView buttonNext;
    @BindView(R.id.button_prev)
    ImageView buttonPrev;
    @BindView(R.id.button_repeat)
    ImageView buttonRepeat;
    @BindView(R.id.item_title)
    TextView textTitle;

    @BindView(R.id.layout_player)
    FrameLayout layoutPlayer;
    @BindView(R.id.layout_splash)
    LinearLayout layoutSplash;

    @BindView(R.id.layout_green)
    LinearLayout layout;

    @BindView(R.id.item_progress)
    WP7ProgressBar progressBar;

    private SharedPreferences preferences;
    /**
     * Pending query for the search tab, taken from the "title" extra in onCreate or built by
     * onMore; it is cleared once the search tab consumes it, so later selections open an empty
     * search.
     */
    private String search;

    /**
     * True from onCreate until the first onStop, so the onResume that follows creation shows no
     * ad.
     */
    private boolean create;
    /**
     * Set only by showFragment; it stays null until the first tab selection loads a fragment.
     */
    private BaseFragment fragment;
    private Bundle params;
    /**
     * Rebuilt on every enablePermissions call to hold only the permissions still missing.
     */
    private List<String> permissionList;

    /**
     * start means the next eligible onResume shows an ad, init turns true after the first
     * onTabSelected run, and ownScreen marks that this activity is leaving for one of the app's
     * own screens.
     */
    private boolean start = true, init = false, ownScreen = false;

    public TrackActivity() {
    }

    /**
     * Starts this activity with the query in the "title" extra, which onCreate reads into search;
     * FLAG_ACTIVITY_NEW_TASK is needed because the caller may pass a context that is not an
     * activity.
     */
    public static void setSearch(Context context, String search_text) {
        Intent intent = new Intent(context, TrackActivity.class);
        intent.putExtra("title", search_text);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("app.search");
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track);
        ButterKnife.bind(this);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        search = getIntent().getStringExtra("title");

        // Ads default to on when the "reklama" preference was never written.
        boolean showReklama = preferences.getBoolean("reklama", true);
        App.getInstance().setActivity(this);
        if (showReklama) StartAppAd.disableSplash();
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        // Ads are enabled only when the preference is on and the fixed package checked by
        // isKeyInstall is absent; for example, preference true with that package installed gives
        // false.
        App.getInstance().setShowReklama(showReklama && !isKeyInstall(this) ? true : false);
        initBanners();
        progressBar.showProgressBar();
        this.params = savedInstanceState;
        setSupportActionBar(toolbar);
        String[] fingerprints = VKUtil.getCertificateFingerprint(this, this.getPackageName());
        for (String fingerprint : fingerprints) {
        }

        // Marks that the next onResume is the one right after creation. enablePermissions then
        // either requests permissions or builds the UI straight away.
        create = true;
        enablePermissions();

    }

    /**
     * Offers to turn ads off by completing tasks; the positive button opens BrowserActivity and
     * the negative button just closes the dialog. enablePermissions also calls this automatically
     * on the first completed setup.
     */
    @OnClick(R.id.imageButton)
    public void startMenuActivity() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage("Вы можете отключить рекламу абсолютно бесплатно. Нужно только выполнить простые задания")
                .setPositiveButton("Отключить", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(TrackActivity.this, BrowserActivity.class));
                    }
                })
                .setNegativeButton("Не сейчас", null)
                .show();
    }

    /**
     * Opens an external link with ACTION_VIEW; when no installed app can handle it, the exception
     * is swallowed and nothing happens.
     */
    public void goToPlay() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://apps.example/offer")));
        } catch (ActivityNotFoundException ex) {
        }
    }

    /**
     * Returns false after requesting whatever storage permissions are missing, or true after
     * building the UI and scheduling the daily job. For example, if only write access is missing,
     * a one-element array is requested and onRequestPermissionsResult calls back in here once both
     * are granted.
     */
    private boolean enablePermissions() {
        permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // requestPermissions takes an array, so the list is copied into one of the same size.
        String[] permissions = new String[permissionList.size()];
        for (int i = 0; i < permissionList.size(); i++) {
            permissions[i] = permissionList.get(i);
        }
        if (permissions.length > 0) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
            return false;
        } else {
            // first_start is false until the first completed setup, so the ads dialog pops up on
            // that setup only; it is set to true a few steps below.
            boolean firstStart = preferences.getBoolean("first_start", false);
            initPlayerUi();
            // A launch counter that starts from 1 when missing, so the first completed setup
            // stores 2.
            int count = preferences.getInt("count", 1);

            if (!firstStart) {
                preferences.edit().putBoolean("first", true).apply();
                startMenuActivity();
            }

            preferences.edit().putBoolean("first_start", true).apply();
            preferences.edit().putInt("count", count + 1).apply();
            // Clears any count badge on the launcher icon.
            ShortcutBadger.removeCount(this);
            // On Lollipop and later a JobScheduler job with id 1 is cancelled and scheduled again,
            // so each setup pushes the next run a day forward. Minimum latency and override
            // deadline are both one day, so the job becomes due after 24 hours and the deadline
            // lets it run even if the unmetered network and idle conditions are not met.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                JobScheduler js = (JobScheduler) getSystemService(Context.JOB_SCHEDULER_SERVICE);
                js.cancel(1);
                ComponentName jobService = new ComponentName(this, JobSchedulerService.class);
                JobInfo jobInfo = new JobInfo.Builder(1, jobService)
                        .setMinimumLatency(TimeUnit.DAYS.toMillis(1)) //at least in 24 hours from now
                        .setOverrideDeadline(TimeUnit.DAYS.toMillis(1)).setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                        .setRequiresDeviceIdle(true)
                        .setRequiresCharging(false)
                        .build();
                js.schedule(jobInfo);

            } else {
                // Older releases use an RTC alarm one day out; cancelling a PendingIntent built
                // from the same action and request code 0 first replaces any earlier alarm instead
                // of adding a second one. RTC does not wake the device, so the broadcast may wait
                // until it is awake.
                AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                Intent notificationIntent = new Intent(getPackageName() + ".badge");
                PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, 0);

                alarmManager.cancel(contentIntent);
                alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1), contentIntent);
            }
            return true;
        }
    }

    /**
     * Refreshes the list in whichever fragment showFragment last displayed.
     */
    @Override
    public void updateList() {
        fragment.notifyAdapter();
    }

    /**
     * Both permissions are checked again instead of reading grantResults; if either is still
     * denied, nothing happens and the tabs and player controls stay uninitialized.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean readGranted = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            boolean writeGranted = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (writeGranted && readGranted)
                enablePermissions();
        }
    }

    /**
     * Shows the mini player only while the helper has a current track. The rest is posted so the
     * seekBar has been measured before its height is read.
     */
    @Override
    public void updatePlayerUi() {

        if (app.getPlayerHelper().getCurrentTrack() != null) {
            layoutPlayer.setVisibility(View.VISIBLE);
            seekBar.post(new Runnable() {
                @Override
                public void run() {
                    int height = seekBar.getMeasuredHeight();
                    // The green layout is padded at the top by half the seekBar height, so a 40 px
                    // bar gives 20 px.
                    layout.setPadding(0, height / 2, 0, 0);
                    textTitle.setText(app.getPlayerHelper().getCurrentTrack().getName());
                    // Shows the play icon when audio is not streaming and the pause icon when it
                    // is.
                    if (!app.getPlayerHelper().isStreamAudio()) {
                        buttonPlayPause.setImageResource(R.drawable.ic_play_circle);
                    } else {
                        buttonPlayPause.setImageResource(R.drawable.ic_pause_circle);
                    }
                }
            });
        } else {
            layoutPlayer.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.item_artist)
    public void startPlayerActivity() {
        Log.e("tr", "start player");
        // Marking that a screen of this app opens means coming back from it shows no ad in
        // onResume.
        ownScreen = true;
        startActivity(new Intent(this, PlayerActivity.class));
    }

    /**
     * Opening a playlist screen is also one of the app's own screens, so coming back from it shows
     * no ad.
     */
    public void startVkPlayListActivity(PlayListVk playlist) {
        ownScreen = true;
        VkPlayListActivity.showActivity(this, playlist);
    }

    public void startPlayListActivity(PlayList playlist) {
        ownScreen = true;
        PlayListActivity.showActivity(this, playlist);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Ad visibility is recomputed on each resume, so a change to the preference or to the
        // checked package takes effect when the user returns.
        boolean reklama = preferences.getBoolean("reklama", true);

        if (reklama && !isKeyInstall(this)) {
            textOff.setVisibility(View.VISIBLE);
        } else {
            textOff.setVisibility(View.GONE);
        }
        App.getInstance().setShowReklama(reklama && !isKeyInstall(this) ? true : false);

        // An ad is shown at most once per return to the foreground. onStop sets start back to
        // true unless a screen of this app was opened, and create keeps the first resume after
        // onCreate from showing one.
        if (!create && start) {
            start = false;
            App.getInstance().showAd();
        }

    }

    /**
     * True when a fixed package is installed on the device; its presence turns ads off.
     */
    public boolean isKeyInstall(Context context) {
        return isPackageInstalled("com.stack.sunset.games", context.getPackageManager());
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception is turned into false.
     */
    public boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Leaving the foreground re-arms the ad for the next onResume, unless it was for a screen
        // of this app, and marks that the creation resume has passed.
        create = false;
        // Example: after launch and a trip to the home screen, start becomes true and the next
        // onResume shows an ad. After startPlayerActivity, ownScreen makes start false, so coming
        // back shows none.
        start = !ownScreen;
        ownScreen = false;

        super.onStop();
    }

    /**
     * Called once per completed setup. The listener must exist before addTab, because adding a tab
     * with selected set to true fires onTabSelected right away and loads the first fragment while
     * init is still false.
     */
    private void initPlayerUi() {
        buttonPlayPause.setColorFilter(getResources().getColor(R.color.colorIcon));
        buttonPrev.setColorFilter(getResources().getColor(R.color.colorIcon));
        buttonNext.setColorFilter(getResources().getColor(R.color.colorIcon));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                boolean connected = Connected.isConnected(TrackActivity.this);
                // Positions 0 to 3 are reported to analytics with their own labels, which are
                // separate strings from the tab texts added below.
                if (tab.getPosition() == 0) {
                    sendSelectTab("Поиск", connected);
                } else if (tab.getPosition() == 1) {
                    sendSelectTab("Вконтакте", connected);
                } else if (tab.getPosition() == 2) {
                    sendSelectTab("Загрузки", connected);
                } else if (tab.getPosition() == 3) {
                    sendSelectTab("Плейлист", connected);
                }

                // Every tab change after setup shows an ad, while the setup-time selection does
                // not.
                if (init) {
                    App.getInstance().showAd();
                }
                // The tabs are created with text only, so getIcon returns null and the tint is
                // skipped unless an icon is added elsewhere.
                if (connected) {
                    int color = getResources().getColor(R.color.colorAccent);
                    Drawable drawable = tab.getIcon();
                    if (drawable != null) {
                        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    }

                    if (tab.getPosition() == 0) {
                        // The pending query goes to the search fragment as its "search" argument
                        // and is then cleared, so it is used only once.
                        if (search != null) {
                            SearchTrackListFragment listFragment = new SearchTrackListFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("search", search);
                            listFragment.setArguments(bundle);
                            showFragment(listFragment);
                        } else {
                            showFragment(new SearchTrackListFragment());
                        }
                        search = null;
                    } else if (tab.getPosition() == 1) {
                        showFragment(new TrackListFragment());
                        hideKeyboard();
                    } else if (tab.getPosition() == 2) {
                        showFragment(new SavedTrackListFragment());
                        hideKeyboard();
                    } else if (tab.getPosition() == 3) {
                        // The "login" preference chooses between two playlist fragments,
                        // defaulting to the app's own playlists.
                        boolean login = preferences.getBoolean("login", false);
                        if (login) {
                            showFragment(new PlaylistFragment());
                        } else {
                            showFragment(new AppPlayListFragment());
                        }
                        hideKeyboard();
                    }
                } else {
                    // Offline, after setup, choosing any tab except downloads only shows a
                    // no-connection dialog and keeps the current fragment. During setup, or when
                    // choosing tab 2, the saved-tracks list is shown; an offline launch selects
                    // tab 2 with init false and lands here.
                    if (init && tab.getPosition() != 2) {
                        new AlertDialog.Builder(TrackActivity.this)
                                .setTitle(R.string.app_name)
                                .setMessage("Нет подключения к интернету")
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    } else {
                        showFragment(new SavedTrackListFragment());
                        hideKeyboard();
                    }
                }

                // From here on, tab selections count as user actions for ads and offline dialogs.
                init = true;
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores the normal icon colour on the tab being left.
                int color = getResources().getColor(R.color.colorIcon);

                Drawable drawable = tab.getIcon();
                if (drawable != null) {
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }

            // Selecting a tab that is already selected fires onTabReselected rather than
            // onTabSelected, so this forwards the call when a query is waiting.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // A search query from onMore while the search tab is shown opens its search.
                if (search != null) onTabSelected(tab);
            }
        });

        // The network state at startup picks the initial tab, search when online and downloads
        // when offline, and it is also reported as the launch event.
        if (Connected.isConnected(this)) {
            sendStartApp(true);
            tabLayout.addTab(tabLayout.newTab().setText("Поиск"), true);
            tabLayout.addTab(tabLayout.newTab().setText("Моя музыка"));
            tabLayout.addTab(tabLayout.newTab().setText("Загрузки"));
            tabLayout.addTab(tabLayout.newTab().setText("Плейлисты"));
        } else {
            sendStartApp(false);
            tabLayout.addTab(tabLayout.newTab().setText("Поиск"), false);
            tabLayout.addTab(tabLayout.newTab().setText("Моя музыка"));
            tabLayout.addTab(tabLayout.newTab().setText("Загрузки"), true);
            tabLayout.addTab(tabLayout.newTab().setText("Плейлисты"));
        }

        buttonPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon is flipped before toggling: if audio is streaming now, playPause will
                // pause it, so the play icon is shown.
                if (app.getPlayerHelper().isStreamAudio()) {
                    buttonPlayPause.setImageResource(R.drawable.ic_play_circle);
                } else {
                    buttonPlayPause.setImageResource(R.drawable.ic_pause_circle);
                }
                app.getPlayerHelper().playPause();
            }
        });

        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.getPlayerHelper().next();
            }
        });

        buttonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.getPlayerHelper().prev();
                // After moving back, the repeat button is redrawn from the helper's current repeat
                // value.
                updateRepeat(app.getPlayerHelper().getRepeat());
            }
        });

        buttonRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                app.getPlayerHelper().repeat();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek the player; setProgress calls from updateSeekBar and
                // onClick report fromUser as false, so they do not feed back into playback.
                if (fromUser)
                    app.getPlayerHelper().setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Records one analytics event per UI build, with a flag for whether the network was up.
     */
    private void sendStartApp(boolean network) {
        Map<String, Object> eventAttributes = new HashMap<>();
        eventAttributes.put("сеть", network);
        YandexMetrica.reportEvent("StartApp", eventAttributes);
    }

    /**
     * Records which tab was picked and whether the network was up at that moment.
     */
    private void sendSelectTab(String tab, boolean network) {
        Map<String, Object> eventAttributes = new HashMap<>();
        eventAttributes.put("tab", tab);
        eventAttributes.put("network", network);
        YandexMetrica.reportEvent("Select Tab", eventAttributes);
    }

    /**
     * Value 0 shows the plain repeat icon in the normal colour and 1 shows repeat-one in the
     * accent colour; any other value leaves the button as it was.
     */
    @Override
    public void updateRepeat(int number) {

        switch (number) {
            case 0:
                buttonRepeat.setImageResource(R.drawable.ic_repeat_black_24dp);
                buttonRepeat.setColorFilter(getResources().getColor(R.color.colorIcon));
                break;
            case 1:
                buttonRepeat.setColorFilter(getResources().getColor(R.color.colorAccent));
                buttonRepeat.setImageResource(R.drawable.ic_repeat_one_black_24dp);
                break;
        }
    }

    /**
     * Stores the fragment before replacing content_frame, so updateList and onMore refresh the new
     * one. commit only schedules the transaction, so the view appears a little later.
     */
    private void showFragment(BaseFragment fragment) {
        this.fragment = fragment;
        FragmentManager manager = getSupportFragmentManager();
        manager.beginTransaction().replace(R.id.content_frame, fragment).commit();
    }


    /**
     * Passes the track to DownloadService as the "track" extra; the service does the download.
     */
    public void onDownload(Track item) {
        App.getInstance().setClick();
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("track", item);
        startService(intent);

    }

    /**
     * The first entry always adds to a playlist; the second depends on isSaved and is told apart
     * by its text. A search request builds "artist name", for example artist A and name B give "A
     * B", and selects tab 0. If tab 0 is already selected, onTabReselected forwards to
     * onTabSelected because search is now set.
     */
    public void onMore(final Track item) {
        String[] items;
        if (item.isSaved()) {
            items = new String[]{"Добавить в плейлист", "Удалить из аудиозаписей"};
        } else {
            items = new String[]{"Добавить в плейлист", "Скачать через поиск"};
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_list_item_1, items);
        final String[] title = items;
        new AlertDialog.Builder(this)
                .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (which == 0) {

                            List<PlayList> playLists = App.getInstance().getDatabase().getPlayListDao().getAll();
                            // With no playlists stored yet, the user is asked to create one
                            // instead of being shown an empty list.
                            if (playLists != null && playLists.size() != 0) {
                                showPlayListDialog(item);
                            } else {
                                showAddPlayListDialog(item);
                            }

                        } else {

                            if (title[which].contains("Удалить из аудиозаписей")) {
                                deleteTrack(item);
                                fragment.notifyAdapter();
                            } else {
                                search = item.getArtist() + " " + item.getName();
                                TabLayout.Tab tab = tabLayout.getTabAt(0);
                                tab.select();
                            }
                        }
                    }
                })
                .show();

    }

    /**
     * Lists every stored playlist, using each PlayList's toString for the row text. Picking one
     * sets the track's playlist id, then updates a saved track or inserts a new one.
     */
    public void showPlayListDialog(final Track item) {
        final List<PlayList> playLists = App.getInstance().getDatabase().getPlayListDao().getAll();
        ArrayAdapter<PlayList> arrayAdapter = new ArrayAdapter<>(
                this, android.R.layout.simple_list_item_1, playLists);

        new AlertDialog.Builder(this)
                .setTitle("Добавить в плейлист")
                .setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {

                        PlayList playList = playLists.get(i);
                        item.setPlaylist_id(playList.getId());
                        if (item.isSaved()) {
                            App.getInstance().getDatabase().getTrackDao().bulkUpdate(item);
                        } else {
                            App.getInstance().getDatabase().getTrackDao().bulkInsert(item);
                        }
                    }
                })
                .show();
    }

    /**
     * Creates a playlist from the typed name and files the track under it; an empty name closes
     * the dialog without writing anything.
     */
    public void showAddPlayListDialog(final Track item) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_app_playlist, null, false);
        final EditText editText = view.findViewById(R.id.item_edit);

        new AlertDialog.Builder(this).setTitle("Добавить плейлист").setView(view)
                .setPositiveButton("Создать", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        String name = editText.getText().toString();
                        if (!TextUtils.isEmpty(name)) {
                            PlayList list = new PlayList();
                            list.setName(name);

                            List<PlayList> playLists = App.getInstance().getDatabase().getPlayListDao().getAll();
                            // The new playlist takes the id of the first stored playlist, or 1
                            // when there are none.
                            if (playLists != null && playLists.size() > 0) {
                                list.setId(playLists.get(0).getId());
                            } else {
                                list.setId(1);
                            }

                            App.getInstance().getDatabase().getPlayListDao().bulkInsert(list);

                            // A copy of item carries the new playlist id, so the Track object
                            // passed in is left unchanged.
                            Track track = new Track();
                            track.setId(item.getId());
                            track.setTrackId(item.getTrackId());
                            track.setArtist(item.getArtist());
                            track.setName(item.getName());
                            track.setDuration(item.getDuration());
                            track.setUserId(item.getUserId());
                            track.setUrlAudio(item.getUrlAudio());
                            track.setSavedPath(item.getSavedPath());
                            track.setUrlImage(item.getUrlImage());
                            track.setSaved(item.isSaved());
                            track.setPlaylist_id(list.getId());
                            if (track.isSaved()) {
                                App.getInstance().getDatabase().getTrackDao().bulkUpdate(track);
                            } else {
                                App.getInstance().getDatabase().getTrackDao().bulkInsert(track);
                            }

                        }
                    }
                })
                .setNegativeButton("Отмена", null)
                .show();
    }


    public void onClick(List<Track> tracks, int position) {
        App.getInstance().setClick();
        // The mini player is reset and shown before playback starts. position must be a valid
        // index into tracks.
        seekBar.setProgress(0);
        layoutPlayer.setVisibility(View.VISIBLE);
        textTitle.setText(tracks.get(position).getName());
        seekBar.setVisibility(View.VISIBLE);
        app.getPlayerHelper().startTrack(tracks, position);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Position and duration are in the same units that the seek listener hands back to
     * setProgress.
     */
    @Override
    public void updateSeekBar(int position, int duration) {
        seekBar.setProgress(position);
        seekBar.setMax(duration);
    }
}
