/*
 * Downloads an APK over HTTP into a folder on external storage and opens the system installer for
 * it, reporting each stage through NativeJavaClass.emitDownloadApk as "success", "loading" or
 * "fail". downloadApk resets the cancel flag and last progress, then calls download with a
 * listener that turns callbacks into those events. download first inspects any file already at the
 * target path, and if its package name matches SysMgr's and its versionCode is higher, installs it
 * without fetching. The shared instance holds the cancel flag and last reported percent across
 * calls.
 */
package com.prisarex.utils;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkMgr {
    /**
     * Last percent sent as a "loading" event; -1 means none sent yet, so the first 0 is still
     * reported.
     */
    private int _progress = -1;
    /**
     * Set by cancelDownloadApk and polled by the read loop after each chunk; downloadApk clears it
     * before each new download.
     */
    private boolean cancelled = false;
    /**
     * Reads package name and version code from an APK file; returns null when no file exists at
     * the path or parsing throws.
     */
    private PackageInfo getApkInfo(String absPath) {
        try {
            File file = new File(absPath);
            if (file.exists()) {
                PackageManager pm = NativeJavaClass.getContext().getPackageManager();
                return pm.getPackageArchiveInfo(absPath,PackageManager.GET_ACTIVITIES);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    static ApkMgr __INS__ = null;
    /**
     * Creates the instance on first call, so every caller shares one cancel flag and progress
     * value.
     */
    public static ApkMgr getInstance(){
        if (__INS__ ==null){
            __INS__ = new ApkMgr();
        }
        return  __INS__;
    }
    private String getNameFromUrl(String url) {
        // Keeps the text after the last slash, e.g. ".../files/app.apk" gives "app.apk"; with no
        // slash, lastIndexOf gives -1 and the whole URL is returned.
        return url.substring(url.lastIndexOf("/") + 1);
    }

    private String isExistDir(String saveDir) throws IOException {
        // saveDir is resolved under the external storage root and its absolute path returned.
        File downloadFile = new File(Environment.getExternalStorageDirectory(), saveDir);
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }

    public void cancelDownloadApk(){
        cancelled =true;
    }

    /**
     * Of the calls here, only the directory setup can throw IOException; network and write errors
     * arrive later through the listener.
     */
    public void download(final String downLoadUrl, String saveDir, final OnDownloadListener listener) throws IOException {
        System.out.println("downLoadUrl:" + downLoadUrl);
        OkHttpClient client = new OkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(downLoadUrl);
        final Request request = builder.build();
        final String savePath = isExistDir(saveDir);
        final File file = new File(savePath, getNameFromUrl(downLoadUrl));
        PackageInfo info = getApkInfo(file.getAbsolutePath());
        boolean bDownLoad = true;
        // do/while(false) is a block that break leaves early: any failed check keeps bDownLoad
        // true and forces a fresh download.
        do {
            if(info == null)
                break;

            if(!SysMgr.getInstance().getPackName().equals(info.packageName))
                break;
            // Example: installed 12 and file 12 breaks and downloads; file 13 falls through and
            // reuses the file.
            if(SysMgr.getInstance().getVersionCode() >= info.versionCode )
                break;

            bDownLoad = false;
        }while (false);

        // The reuse path emits success and starts the installer directly; the listener is not
        // called in this case.
        if(!bDownLoad){
            NativeJavaClass.emitDownloadApk("success",file.getAbsolutePath());
            this.InstallApk(file.getAbsolutePath());
            return;
        }
        // enqueue returns at once; the callbacks below run on an OkHttp background thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w("apk",e.getMessage());
                listener.onDownloadFailed(downLoadUrl, file.getAbsolutePath());
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status goes through the same catch as I/O errors, so the
                        // listener sees only onDownloadFailed.
                        throw new Exception("download status " + response.code());
                    }
                    is = response.body().byteStream();

                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ( ( len = is.read(buf) ) != -1) {
                        // Cancellation is noticed only between reads of up to 2048 bytes and is
                        // reported as a failure.
                        if(cancelled){
                            throw  new Exception("download cancelled");
                        }

                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: 1024 of 4096 bytes gives 25; the cast truncates toward zero.
                        int progress = (int) (sum * 1.0f / total * 100);
                        listener.onDownloading(progress, sum, total);
                    }
                    fos.flush();
                    // Success is reported only after end of stream is reached and the data
                    // flushed.
                    listener.onDownloadSuccess(downLoadUrl, file.getAbsolutePath());
                } catch (Exception e) {
                    listener.onDownloadFailed(downLoadUrl, file.getAbsolutePath());
                } finally {
                    // Each stream is closed in its own try, so a close error on one cannot skip
                    // closing the other.
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    public void InstallApk(String apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File apkFile = new File(apk);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            uri = FileUtils.getUri(NativeJavaClass.getContext(), "com.scMahjong.CTYY.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        NativeJavaClass.getContext().
                startActivity(intent);
    }

    /**
     * Resets the cancel flag and progress, downloads into a folder named after the package, and
     * forwards listener callbacks as events.
     */
    public void downloadApk(String downloadUrl) {
        cancelled = false;
        _progress = -1;
        try {
            download(downloadUrl, SysMgr.getInstance().getPackName(),new OnDownloadListener(){
                @Override
                public void onDownloadSuccess(String url,String path) {
                    //下载成功
                    NativeJavaClass.emitDownloadApk("success",path);
                }
                @Override
                public void onDownloading(int progress, long downloaded, long total) {
                    //下载中
                    if (_progress == progress)
                        return;
                    _progress = progress;
                    // A negative percent is stored but not sent.
                    if (_progress < 0)
                        return;
                    try {
                        JSONObject json =new JSONObject();
                        json.put("progress",progress);
                        json.put("downloaded",downloaded);
                        json.put("total",total);
                        // Payload example: {"progress":25,"downloaded":1024,"total":4096}.
                        NativeJavaClass.emitDownloadApk("loading",json.toString());
                    } catch (JSONException e) {
                        Log.e("apk",e.getMessage());
                    }
                }

                @Override
                public void onDownloadFailed(String url, String path) {
                    //下载失败
                    NativeJavaClass.emitDownloadApk("fail",url);
                }
            });

        } catch (IOException e) {
            // Directory setup failure is reported with an empty payload.
            NativeJavaClass.emitDownloadApk("fail","");
        }
    }

    /**
     * Callbacks from download; they run on the OkHttp thread, not the caller's.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(String url,String path);

        void onDownloading(int progress, long downloaded, long total);

        void onDownloadFailed(String url,String path);
    }
}
