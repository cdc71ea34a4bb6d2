/*
 * Sets up the application: it publishes itself through static fields, opens the local database
 * during startup and initialises third-party SDKs. Analytics is pre-initialised every time.
 * Sharing, feedback and ad SDKs are configured only when the stored "privacy" preference is
 * non-zero. Other code reaches the database through getDaoSession or getDb, which return null
 * until onCreate has run setDatabase.
 */
package com.landeno.bucketdiagram.application;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.landeno.bucketdiagram.ad.config.TTAdManagerHolder;
import com.landeno.bucketdiagram.detail.http.DaoMaster;
import com.landeno.bucketdiagram.detail.http.DaoSession;
import com.landeno.bucketdiagram.detail.http.MyHelper;
import com.landeno.bucketdiagram.util.SPUtils;
import com.qq.e.comm.managers.GDTAdSdk;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class App extends Application {

    private SQLiteDatabase db;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private DaoMaster.OpenHelper mHelper;
    public static App instances;
    public static Context context;

    public static App getInstances() {
        return instances;
    }

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This has to run in attachBaseContext, before onCreate, so that classes in secondary dex
        // files can be loaded by everything that starts afterwards.
        MultiDex.install(this);
    }



    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are assigned first, so any code below that reads getInstances() or
        // getContext() gets this application rather than null.
        instances = this;
        context = this;

        // The database is opened before any SDK setup, so it is ready even when the privacy gate
        // below skips the rest.
        setDatabase();

        // 开启调试信息和log

        UMConfigure.setLogEnabled(true);

        // Pre-initialisation runs whether or not consent was stored. Full init happens only inside
        // the gate.
        UMConfigure.preInit(context,"YOUR_UMENG_APP_KEY","");


        /*
        个人信息保护协议：同意后才初始化第三方SDK
         */
        int allow_save = (int) SPUtils.get("privacy", 0);

        // A missing key reads as 0, so this block runs only when a non-zero consent value was
        // already stored when the process started.
        if(allow_save!=0){
            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            PlatformConfig.setWXFileProvider("com.emoji100.remenbiaoqing.fileprovider");
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            PlatformConfig.setQQFileProvider("com.emoji100.remenbiaoqing.fileprovider");

            // U-Share SDK初始化
            UMConfigure.init(context,"YOUR_UMENG_APP_KEY"
                    ,""
                    ,UMConfigure.DEVICE_TYPE_PHONE,"");//传入空的push秘钥
            UMShareAPI.get(this);

            FeedbackAPI.init(this);

            //广告联盟SDK初始化;

            GDTAdSdk.init(context, "YOUR_GDT_APP_ID");

            TTAdManagerHolder.init(context);
        }
    }

    private void setDatabase() {
        // The database is stored under the name "collect-db". Creation and upgrades go through
        // MyHelper.
        mHelper = new MyHelper(this, "collect-db");
        // Opens the database synchronously on the startup path, and one DaoSession built on it is
        // shared for the life of the process.
        db = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public SQLiteDatabase getDb() {
        return db;
    }

}
