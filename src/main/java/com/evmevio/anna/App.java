/*
 * Application singleton that builds shared services once per process and hands them out. onCreate
 * stores itself in the static instance, opens the Room database and starts analytics. It then
 * builds the HTTP cache, the OkHttp client, Retrofit and its API proxy in that order, because each
 * step reads the static field the step before it set. It also holds UI-wide flags (ads, stop) and
 * the current activity, and counts clicks so that every tenth one reports an event and may show an
 * interstitial ad. The player helper is created lazily by initPlayer and stays null until then.
 */
package com.evmevio.anna;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatActivity;

import com.evmevio.anna.classes.PlayerHelper;
import com.evmevio.anna.database.AppDatabase;
import com.evmevio.anna.rest.RetrofitApi;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class App extends MultiDexApplication {

    /**
     * Base URL for Retrofit. A JVM system property of this name overrides the built-in default,
     * and it is read once, when the App object is constructed.
     */
    private final String BASE_URL = System.getProperty("vk.base_url", "https://vk.com");

    /**
     * Assigned in onCreate, so getInstance returns null to anyone who calls it before the
     * application has been created.
     */
    public static App instance;
    private SharedPreferences preferences;
    private AppDatabase database;
    private PlayerHelper playerHelper;
    /**
     * Only assigned through setActivity, which also replaces appAd.
     */
    private AppCompatActivity activity;

    private static OkHttpClient mOkHttpClient;
    private static Cache mCache;
    private static Retrofit mRetrofit;
    private static RetrofitApi mRetrofitApi;

    public PlayerHelper getPlayerHelper() {
        return playerHelper;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
        // A new ad object is built on every call, and showAd uses appAd, so setActivity must have
        // run at least once before any ad is requested.
        appAd = new StartAppAd(this);
    }

    public boolean isShowReklama() {
        return showReklama;
    }

    public void setShowReklama(boolean showReklama) {
        this.showReklama = showReklama;
    }

    private StartAppAd appAd;
    private boolean showReklama;

    /**
     * Loads an interstitial asynchronously and shows it only after loading succeeds. When
     * showReklama is false nothing is requested, and a failed load is ignored.
     */
    public void showAd(){
        if (isShowReklama())
            appAd.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {
                    appAd.showAd();
                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {
                }
            });
    }
    /**
     * click counts calls to setClick for the life of the process and is never reset.
     */
    private int start, click;
    public void setClick(){
        click++;
        // Fires on 10, 20, 30 and so on. For example, the tenth call reports the event and then
        // asks showAd, which still honours showReklama.
        if (click > 0 && click % 10 == 0){
            YandexMetrica.reportEvent("10");
            showAd();

        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        instance = this;
        // allowMainThreadQueries lets DAO calls run on the UI thread.
        // fallbackToDestructiveMigration drops and recreates the tables when the schema version
        // changes and no migration is given, so stored data is lost.
        database = Room.databaseBuilder(this, AppDatabase.class, "database")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_YANDEX_METRICA_API_KEY").build();
        // activate has to come before auto-tracking and before reportEvent calls such as the one
        // in setClick.
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);

        // Order matters: the client reads mCache, Retrofit reads mOkHttpClient, and the API proxy
        // reads mRetrofit. Reordering these calls would hand null to the next builder.
        provideHttpCache();
        provideOkhttpClient();
        provideRetrofit();
        provideRetrofitApi();
        initImageLoader(this);
        // Replaces the default handler. mAndroidCrashHandler was captured when the object was
        // initialised, before this line, so it holds the previous handler.
        Thread.setDefaultUncaughtExceptionHandler(mUncaughtExceptionHandler);
    }

    private boolean stop;

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }

    public static App getInstance() {
        return instance;
    }

    public AppDatabase getDatabase() {
        return database;
    }

    public void initPlayer(Context context){
        if (playerHelper == null){
            playerHelper = new PlayerHelper(context);
        }
    }


    /**
     * Configures the global ImageLoader singleton and must run before any display call. By default
     * images are cached in memory and on disk, the audiotrack icon is shown while loading, on
     * failure and for empty URIs, and images are decoded as RGB_565, which uses 2 bytes per pixel
     * instead of the 4 of ARGB_8888.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading()
                .showImageForEmptyUri(R.drawable.ic_audiotrack)
                .showImageOnFail(R.drawable.ic_audiotrack)
                .showImageOnLoading(R.drawable.ic_audiotrack)
                .showStubImage(R.drawable.ic_audiotrack)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Decoding threads run below normal priority. LIFO loads the most recently requested image
        // first. Only one size per image is kept in memory, disk files are named by the MD5 of the
        // URI, and the disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)                // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        ImageLoader.getInstance().init(config);
    }

    private void provideHttpCache() {
        // 10 * 1024 * 1024 = 10,485,760 bytes in the app cache directory, which OkHttp fills
        // according to response cache headers.
        int cacheSize = 10 * 1024 * 1024; // 10 MiB
        mCache = new Cache(getApplicationContext().getCacheDir(), cacheSize);
    }

    private void provideOkhttpClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // HEADERS logs request and response lines and headers, but not bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(mCache);
        builder.addInterceptor(httpLoggingInterceptor);

        mOkHttpClient = builder.build();
    }

    private void provideRetrofit() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(mOkHttpClient)
                .build();
    }

    /**
     * With only the scalars converter registered, the proxy's methods can exchange String and
     * primitive bodies.
     */
    private static void provideRetrofitApi() {
        mRetrofitApi = mRetrofit.create(RetrofitApi.class);
    }

    /**
     * Null until onCreate has run.
     */
    public static RetrofitApi getRetrofitApi() {
        return mRetrofitApi;
    }


    /**
     * Initialised together with the object, before onCreate installs mUncaughtExceptionHandler, so
     * it holds whatever default handler was set beforehand.
     */
    Thread.UncaughtExceptionHandler mAndroidCrashHandler = Thread.getDefaultUncaughtExceptionHandler();

    // Forwards uncaught exceptions to the handler that was installed before this one
    private final Thread.UncaughtExceptionHandler mUncaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // If there is no previous handler, nothing further is done with the exception.
            if (mAndroidCrashHandler != null) {
                mAndroidCrashHandler.uncaughtException(thread, ex);
            }

        }
    };


}
