/*
 * Starts the app's shared libraries when the process starts and holds app-wide state. onCreate
 * stores the instance and application context, then sets up xUtils, the image loader, a font,
 * WeChat registration and the Baidu map SDK, and makes a folder on external storage. Many public
 * static fields hold the current user, cart, location, address and session data that screens
 * share. Activities register in a list so exit() can finish them all before ending the process.
 * typef and mContext are set only in onCreate, so code that reads them must run after the
 * application has been created.
 */
package com.example.runtianlife.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;

import com.baidu.mapapi.SDKInitializer;
import com.example.runtianlife.common.bean.Address;
import com.example.runtianlife.common.bean.BnediServiceBean;
import com.example.runtianlife.common.bean.CartBean;
import com.example.runtianlife.common.bean.CartsListBean;
import com.example.runtianlife.common.bean.CashTicket;
import com.example.runtianlife.common.bean.ProductType;
import com.example.runtianlife.common.bean.ProvinceModel;
import com.example.runtianlife.common.bean.StoreBean;
import com.example.runtianlife.common.bean.UserBean;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xutils.x;

import za.co.immedia.pinnedheaderlistview.HandlerException;

public class Mapplication extends Application {
    /**
     * Tracked activities in the order they were added; addActivity appends, desActivity removes
     * and exit finishes them.
     */
    private List<Activity> activityList   = new LinkedList();
    /**
     * Set in onCreate to the system-created application object; getInstance hands it out.
     */
    private static Mapplication instance;
    public static Context mContext;

    public static LocationBean locationBean;
    public static UserBean userBean;

    public static CashTicket Ticket;

    public static List<CartBean> cartBeans;
    public static List<CartsListBean> cartlist;
    public static List<CartBean> ls_cartBeans;
    public static List<ProductType> productTypes;

    public static boolean LoginStarted = false;
    public static int buyNum = 0;
    public static String JSESSIONID;
    public static String typeName;
    public static List<ProvinceModel> provinceModels;
    public static String shouprovince = "";
    public static String shoucity = "";
    public static String shouarea = "";

    public static float limitmoney = 0;
    public static float deliveryfee = 0;
    public static String sAddid = "", DinAddress = "";

    public static Address address;

    private HandlerException handlerException;
    public static Typeface typef;// 设置字体

    public static BnediServiceBean bendibean;
    public static String isfornew;

    public static StoreBean storeBean;

    public static  int iwidth,iHight,TZH;
    public static int netCount = 0;

    /**
     * A fixed pool with one thread, so submitted tasks run one at a time in the order they were
     * queued.
     */
    public static ExecutorService registerAnsysPool = Executors.newFixedThreadPool(1);

    public static String SDPATH;

    public static int [] screen;

    //获取单例对象
    public static Mapplication getInstance(){
        // If called before onCreate has stored the instance, a new object is built here with new
        // rather than taken from the system.
        if(instance == null){
            instance = new Mapplication();
        }

        return instance;
    }

    public void addActivity(Activity activity){
        activityList.add(activity);
    }

    public void desActivity(Activity activity){
        // 倒序遍历，删除元素后下标仍然有效
        for(int i=activityList.size()-1;i>=0;i--){
            // Matches by reference, and every match is removed, so an activity added twice is
            // dropped entirely.
            if(activity == activityList.get(i)){
                activityList.remove(i);
            }
        }
    }

    public void count(){
        System.err.println("Activity总数======="+activityList.size());
    }

    /**
     * 关闭Activity列表中的所有Activity
     */
    public void exit(){
        // Each tracked activity is finished in list order; System.exit(0) then ends the process
        // whatever the activities do.
        for(Activity activity:activityList){
            activity.finish();
        }
        System.exit(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // xUtils is set up first; the instance and context are stored before the image loader and
        // font are set up.
        x.Ext.init(this);
        instance = this;
        mContext = getApplicationContext();
        initImageLoader();
        typef = Typeface.createFromAsset(getAssets(), "font/simyun.ttf");
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        // 将该app注册到微信
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The Baidu map SDK is given the application context, not the Application object itself.
        SDKInitializer.initialize(getApplicationContext());

        SetPath();
    }

    /**
     * mkdirs creates every missing parent folder too; when the folder already exists, nothing is
     * done.
     */
    public void SetPath() {
        String path = "/sdcard/SuduShenghuo/shenghuo/";
        File filePath = new File(path);
        if (!filePath.exists()) {
            filePath.mkdirs();
        }
    }

    /**
     * Every returned path ends in "/". When bForceAppPath is true it is the internal files folder.
     * Otherwise it is the external storage root while storage is mounted, and the app cache folder
     * when it is not. For example, false with no card mounted gives getCacheDir() plus "/".
     */
    public  String GetCatchPath(boolean bForceAppPath) {

        String path;
        if (!bForceAppPath) {
            if (android.os.Environment.getExternalStorageState().equals(
                    android.os.Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
                File sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
                path = sdDir.toString() + "/";
            }
            else {
                File fl = getCacheDir();
                path = fl.getPath() + "/";
            }
        }
        else {
            path = getFilesDir().getAbsolutePath() + "/";
        }

        return path;
    }


    public static Context getContext() {
        return mContext;
    }
    
    private void initImageLoader(){
        // Disk cache folder "ECSDK_Demo/image" is resolved through StorageUtils for this app.
        File cacheDir = StorageUtils.getOwnCacheDirectory(getApplicationContext(), "ECSDK_Demo/image");

        // Two download threads at priority 3 (NORM_PRIORITY 5 minus 2). The memory cache is 2 MB
        // (2 × 1024 × 1024 = 2,097,152 bytes). Images in memory are capped at 480×800 and kept at
        // one size per URI. The disk cache uses MD5 file names. LIFO means the most recently
        // requested image loads first. Timeouts are 5 s to connect and 30 s to read.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(2)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheExtraOptions(480, 800)
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheSize(50 * 1024 * 1024)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiscCache(cacheDir, null, new Md5FileNameGenerator()))
                .imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        
        // The ImageLoader singleton must be initialised with this config before any screen asks it
        // to display an image.
        ImageLoader.getInstance().init(config);
    }
}
