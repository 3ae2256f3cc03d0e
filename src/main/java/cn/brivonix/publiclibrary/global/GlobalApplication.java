/*
 * Base Application that, in each process, records whether it is the main process and exposes
 * itself, its application context and a main-thread Handler through static fields. It then
 * configures shared libraries and starts component discovery. onCreate fills the static fields
 * before initLibraries and the scan run, because both use them. Each AppComponent instance the
 * scan finds has its onCreate called. The scan runs inside an Rx Observable, and its result is
 * delivered through RxUtils.ioToMainTransformer.
 */
package cn.brivonix.publiclibrary.global;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import cn.brivonix.publiclibrary.component.AppComponent;
import cn.brivonix.publiclibrary.helper.liveeventbus.EventBus;
import cn.brivonix.publiclibrary.helper.liveeventbus.config.EventBusConfig;
import app.image2.AppProcess;
import app.net.retrofit.RxUtils;
import cn.brivonix.publiclibrary.utils.ClassScanner;
import cn.brivonix.publiclibrary.utils.ImageLoaderConfig;
import cn.brivonix.publiclibrary.utils.NetworkStateUtil;
import cn.brivonix.publiclibrary.utils.crash.LogUncaughtExceptionHandler;

import io.reactivex.Observable;

import java.util.List;

public abstract class GlobalApplication extends Application {

    public static Handler mainHandler;
    public static Context appContext;

    public String packageName;
    public boolean mainProcess;

    static {
        Thread.currentThread().getId();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static GlobalApplication instance;
    public static synchronized GlobalApplication getInstance() {
        return instance;
    }

    public void initLibraries() {
        ImageLoaderConfig.init();

        // The previous default handler is kept and called after the logging handler, so crash
        // logging is added without dropping whatever handling was already installed.
        final Thread.UncaughtExceptionHandler rawHandler = Thread.getDefaultUncaughtExceptionHandler();
        if(null == rawHandler){
            Thread.setDefaultUncaughtExceptionHandler(new LogUncaughtExceptionHandler());
        }else{
            Thread.setDefaultUncaughtExceptionHandler((t,e)->{
                new LogUncaughtExceptionHandler().uncaughtException(t,e);
                rawHandler.uncaughtException(t, e);
            });
        }

        EventBusConfig config = EventBus.getConfig();
        config.setContext(this);
        config.setDebug(true);
        config.setBroadcast(true);

        // This runs in every process, not only the main one, because onCreate calls initLibraries
        // without checking mainProcess.
        NetworkStateUtil.register(this);
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        packageName = getPackageName();
        // The main process is the one named after the package; others add ":name".
        if (AppProcess.isProcess(this, packageName)) {
            mainProcess = true;
        }
        instance = this;
        appContext = getApplicationContext();
        // Application.onCreate runs on the main thread, so this no-argument Handler binds to the
        // main looper.
        mainHandler = new Handler();
        initLibraries();
        Observable
                .<List<AppComponent>>create(emitter ->{
                    // The scan reads instance, so instance must stay assigned above this point.
                    emitter.onNext(ClassScanner.getInstances(instance, AppComponent.class, "cn.zenrevik.piano"));
                    emitter.onComplete();
                })
                .compose(RxUtils.ioToMainTransformer())
                .subscribe(components ->{
                    for (AppComponent component : components) {
                        component.onCreate();
                    }
                }, Throwable::printStackTrace);

    }
}
