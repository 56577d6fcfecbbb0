package com.drateno.share;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.drateno.sdk.kit.YLog;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * A share adapter: "Drateno" shows the SDK's own share; a channel's adapter may show its own
 * (hasShowShare). The lifecycle calls do nothing unless an adapter needs them.
 */
public abstract class ShareAdapterBase {

    public abstract String getShareCode();

    public abstract void showShare(Activity activity, ChannelShareInfo info, Yodo1ShareCallback callback);

    /**
     * True when this channel shows its own share, so that it is used instead of "Drateno".
     */
    public boolean hasShowShare() {
        return false;
    }

    public void onCreateApplication(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * Hands the share to the platform's app: an ACTION_SEND intent for its package with the text
     * and URL, and the image, copied to the shared pictures so that the app may read it. Reports 1
     * when the app took it, 2 when it is not installed or the image can't be copied.
     */
    public void shareTo(Activity activity, Yodo1SNSType type, ChannelShareInfo info, Yodo1ShareCallback callback) {
        String packageName = packageOf(type);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(packageName);
        if (packageName.equals("com.tencent.mm")) {
            intent.setClassName(packageName, info.isShareMoments() ? "com.tencent.mm.ui.tools.ShareToTimeLineUI"
                    : "com.tencent.mm.ui.tools.ShareImgUI");
        }
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(info.getQrText()) ? info.getShareUrl()
                : info.getQrText() + " " + info.getShareUrl());
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            if (!TextUtils.isEmpty(info.getImgPath())) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, sharedImage(activity, info.getImgPath()));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } catch (PackageManager.NameNotFoundException e) {
            YLog.e("ShareAdapterBase, " + packageName + " is not installed");
            report(callback, 2, "没有安装分享客户端: " + packageName, type);
            return;
        } catch (IOException e) {
            YLog.e("ShareAdapterBase, the image can't be copied: " + e);
            report(callback, 2, "分享图片无法复制: " + e.getMessage(), type);
            return;
        }
        activity.startActivity(intent);
        report(callback, 1, "success", type);
    }

    private static void report(Yodo1ShareCallback callback, int code, String msg, Yodo1SNSType type) {
        if (callback != null) {
            callback.onResult(code, msg, type);
        }
    }

    private static String packageOf(Yodo1SNSType type) {
        switch (type) {
            case Yodo1SNSTypeWeixinMoments:
            case Yodo1SNSTypeWeixinContacts:
                return "com.tencent.mm";
            case Yodo1SNSTypeTencentQQ:
                return "com.tencent.mobileqq";
            case Yodo1SNSTypeSinaWeibo:
                return "com.sina.weibo";
            case Yodo1SNSTypeFacebook:
                return "com.facebook.katana";
            case Yodo1SNSTypeInstagram:
                return "com.instagram.android";
            default: // Twitter: None and All never reach here
                return "com.twitter.android";
        }
    }

    private static Uri sharedImage(Activity activity, String path) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, new File(path).getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, URLConnection.guessContentTypeFromName(path));
        Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        InputStream in = new FileInputStream(path);
        OutputStream out = activity.getContentResolver().openOutputStream(uri);
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        in.close();
        out.close();
        return uri;
    }
}
