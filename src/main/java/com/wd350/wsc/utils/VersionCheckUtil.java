/*
 * Checks the server for a newer app version, shows an update dialog, downloads the APK and starts
 * its installation. StartCheckVersion chains three observables. getVersion posts the installed
 * version name, ShowWindow turns the reply into a dialog and emits the download URL when the user
 * accepts, and DownLoadApk emits download percentages. Results arrive on the main thread, where
 * the shared dialog shows progress and a value of 100 starts installation. The dialog, the
 * isDowning guard and the isshow flag live on the singleton and are shared by every check.
 */
package com.wd350.wsc.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.wd350.wsc.R;
import com.wd350.wsc.application.MyApplication;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.VersionDetailInfo;
import com.wd350.wsc.utils.alert.VersionUpdateDialog;
import com.wd350.wsc.utils.okhttp.HttpUtils;
import com.wd350.wsc.utils.okhttp.callback.XuRequestCallback;
import com.wd350.wsc.utils.okhttp.callback.filecallback.MyFileRequestCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 版本检查更新工具类
 */
public class VersionCheckUtil {

    /**
     * Lazily created single instance; the application context kept is the one from whichever
     * caller arrives first.
     */
    private static VersionCheckUtil instance = null;
    private static Context mcontext = null;
    VersionUpdateDialog mDialog;
    private boolean isDowning = false;//设置来防止在下载的时候，多次点击下载按钮的情况
    /**
     * When true, the dialog is shown even if the user chose to ignore this version;
     * StartCheckVersion sets it and ShowWindow forces it true for non-optional updates.
     */
    private boolean isshow = false;
    long percent = 0;
    long lastper = 0;
    /**
     * The download goes to the "apks" folder under the app's external files directory, and the APK
     * there is named zhsc.apk; the notification and the installer read the same path.
     */
    final String fileurl = new File(MyApplication.getInstance().getExternalFilesDir(null), "apks").getAbsolutePath();// 下载到本应用自己的目录


    private VersionCheckUtil() {}

    /**
     * Later calls ignore their context argument and return the same object.
     */
    public static VersionCheckUtil getInstance(Context context) {
        if (instance == null) {
            instance = new VersionCheckUtil();
            mcontext = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * 开始版本检测
     */
    public void StartCheckVersion(final Activity activity, boolean isshow) {
        // Stored on the instance because ShowWindow reads it later, after the version request
        // returns.
        this.isshow=isshow;

        // Each URL the dialog emits starts one download whose percentages flow to the observer
        // below; if ShowWindow completes without emitting, no download starts.
        getVersion().flatMap(new Function<VersionDetailInfo, ObservableSource<String>>() {
            @Override
            public ObservableSource<String> apply(VersionDetailInfo versionDetailInfo) throws Exception {
                return ShowWindow(activity, versionDetailInfo);
            }
        }).flatMap(new Function<String, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(String s) throws Exception {
                return DownLoadApk(s ,activity);
            }
        }) .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//主线程中回调
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer value) {
                        Logs.e("当前进度","----"+value);
                        mDialog.setPercent(value);
                        // At 100 the APK at fileurl/zhsc.apk is handed to the installer and the OK
                        // button is relabelled.
                        if(value==100){
                            mDialog.setButtonOk("下载完成");

                            DownLoadNotification.getInstance(activity,fileurl+"/zhsc.apk",false).installApk();
                            mDialog.setButtonOk("重新下载");
                        }


                    }

                    @Override
                    public void onError(Throwable e) {
                        // The dialog is hidden only if one was created and is visible, since
                        // ShowWindow may skip creating it.
                        if(mDialog!=null&&mDialog.isShowing()){
                            mDialog.hide();
                        }

                    }

                    @Override
                    public void onComplete() {
                        if(mDialog!=null&&mDialog.isShowing()) {
                            mDialog.hide();
                        }
                    }
                });

    }


    /**
     * 获取版本信息
     */
    public Observable<VersionDetailInfo> getVersion() {
        return Observable.create(new ObservableOnSubscribe<VersionDetailInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<VersionDetailInfo> e) throws Exception {
                // Posts the installed versionName as version_id together with a fixed type of 2.
                String url = RequestUrlConsts.VERSION_UPDATE;
                String version = getAPKVersion(mcontext);

                HashMap<String, String> params = new HashMap<>();
                params.put("version_id", version);
                params.put("type", "2");
                HttpUtils.getInstance().Post(url, params, false, new XuRequestCallback<VersionDetailInfo>(VersionDetailInfo.class) {
                    @Override
                    public void OnSuccess(String result, String introduction) {
                        Logs.e("-OnSuccess-","---");
                    }

                    @Override
                    public void OnSuccess(VersionDetailInfo result) {
                        Logs.e("--object","");
                        // Only the single-object callback emits; the plain-string and list
                        // callbacks just log, so in those cases nothing reaches the dialog step.
                        e.onNext(result);
                    }

                    @Override
                    public void OnSuccess(ArrayList<VersionDetailInfo> results) {
                        Logs.e("--list","");
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        // Any failure code is reported downstream as a SocketTimeoutException,
                        // which ends the chain in StartCheckVersion's onError.
                        e.onError(new SocketTimeoutException());

                    }
                });
            }
        }).throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 显示弹窗
     */
    private Observable<String > ShowWindow(final Activity activity, final VersionDetailInfo data){
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {

            // No dialog is built when must_update is "2" or has_version is "0"; completing here
            // means the download step never receives a URL.
            if("2".equals(data.getMust_update())||"0".equals(data.getHas_version())){
                e.onComplete();
                return;
            }else{
                mDialog = new VersionUpdateDialog(activity, R.style.MyDialog);
            }

            mDialog.setTextTitle("温馨提示");
            mDialog.setVersionCode(data.getVersion_id());
            mDialog.setDesccontent(data.getDescribe());
                Logs.e("VersionCheckUtil","版本更新描述：" + data.getIntrodution());
            if (StringTools.getNotNullStr(data.getIntrodution()).length() != 0) {
                mDialog.addTextContent(data.getIntrodution());
            }

            mDialog.setCancelable(false);
            // must_update "0" is an optional update with both buttons; any other value shows only
            // OK and sets isshow so the dialog appears even for a version the user ignored.
            if("0".equals(data.getMust_update())){
                mDialog.setOnlyOk(false);
            }else{
                mDialog.setOnlyOk(true);
                isshow=true;
            }

            mDialog.setOnResultListener(new VersionUpdateDialog.OnResultListener() {
                @Override
                public void Ok() {
                    // isDowning blocks a second download while one runs and is cleared by
                    // DownLoadApk's success or failure callback. Optional updates close the dialog
                    // at once, while forced ones keep it open to show progress.
                    if(!isDowning){//版本升级自动下载流程
                        if("0".equals(data.getMust_update())){
                            mDialog.dismiss();
                         }else{
                            mDialog.setButtonOk("下载中..");
                         }
                        e.onNext(data.getDownload_url());

                        isDowning=true;
                    }


                }

                @Override
                public void Cancel(boolean state) {
                    // A true state stores this version id under "version", so later checks skip
                    // the dialog unless isshow is set.
                    if (state) {
                        SharedPreferenceUtil.setInfoToShared("version", data.getVersion_id());
                    }
                    mDialog.dismiss();
                    e.onComplete();

                }
            });
                Logs.e("有无忽略版本存在",SharedPreferenceUtil.getInfoFromShared("version", ""));
            // Example: the stored "version" is "3.1" and the server offers "3.1" with isshow
            // false, so the dialog stays hidden; a server version "3.2", or isshow true, shows it.
            if (isshow ||(!SharedPreferenceUtil.getInfoFromShared("version", "").equals(data.getVersion_id()))) {
                mDialog.show();
            }



            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Resets the progress counter whenever the dialog step is subscribed.
                        percent=0;

                    }
                })
        ;
    }

    /**
     * 下载APK
     * @param url 下载链接
     * @param activity 用户显示通知消息
     */
    private Observable<Integer> DownLoadApk(final String url,final Activity activity){
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(final ObservableEmitter<Integer> e) throws Exception {
                String downurl=url;

                // Saves into fileurl under the fixed name zhsc.apk, the same path the notification
                // and installer use.
                HttpUtils.getInstance().downLoadFile(downurl, fileurl, "zhsc.apk", new MyFileRequestCallback<File>() {
                    @Override
                    public void OnSuccess(File file) {
                        Logs.e("OnSuccess", file.getAbsolutePath() + "");
                        isDowning = false;
                        // Resetting isDowning lets the OK button start a new download; completing
                        // lets debounce release its last pending percentage.
                        percent=1;
                        e.onComplete();
                     }

                    @Override
                    public void onPogress(long total, long current) {
                        // The ratio current/total is kept to two significant digits: total 3000
                        // and current 1000 give 0.333…, rounded to 0.33 and emitted as 33.
                        BigDecimal x = BigDecimal.valueOf(total);
                        BigDecimal d= BigDecimal.valueOf(current).divide(x, new MathContext(2));
                        Logs.e("onPogress", d + "");
                        // Once the activity is gone or finishing, progress is dropped, so neither
                        // the dialog nor the notification is updated.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }
                            e.onNext((int)(d.floatValue()*100));
                            DownLoadNotification.getInstance(activity,fileurl+"/zhsc.apk",false).Show((int)(d.floatValue()*100));



                    }

                    @Override
                    public void OnFail(String errorCode, String errorMsg) {
                        Logs.e(errorCode, errorMsg);
                        isDowning = false;
                        // The error is emitted only while the emitter is still subscribed.
                        if (!e.isDisposed()) {
                            e.onError(new Exception(errorMsg));
                        }
                    }
                });



            }
        }).debounce(200, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io());
    }

    /**
     * 获取版本号.
     */
    public static String getAPKVersion(Context ctx) {
        // Returns the installed versionName, or an empty string if the package lookup fails.
        PackageManager packageManager = ctx.getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(ctx.getPackageName(),
                    0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
