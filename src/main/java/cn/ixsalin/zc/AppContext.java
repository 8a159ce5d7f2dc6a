/*
 * Application subclass that stores itself in a static field for getInstance when the process
 * starts, then starts JPush with debug mode off and Bugly with automatic upgrade checks disabled.
 */
package cn.ixsalin.zc;

import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

public class AppContext extends MultiDexApplication {

    private static AppContext appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;

        initPush();
        initBugly();
    }

    private void initPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);      //初始化JPush
    }

    private void initBugly() {
        //腾讯开发者服务（BuglyTencent Bugly）
        Beta.autoInit = true;
        Beta.autoCheckUpgrade = false;
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    public static AppContext getInstance() {
        // Returns null until onCreate has run.
        return appContext;
    }

}
