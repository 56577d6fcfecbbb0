/*
 * A single lazily created instance passes lifecycle calls to every share adapter held by the share
 * adapter factory, skipping entries whose value is null. Application creation first asks the
 * factory to create the adapters, and each later callback iterates the factory's current map.
 * Sharing runs on the UI thread. It uses the adapter for the current channel, or the "Drateno"
 * adapter when the channel has none or that adapter reports no share UI. Poster creation composes
 * a bitmap and writes it as a JPEG file, returning the file path.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.drateno.android.sdk.open.Yodo1GameUtils;
import com.drateno.android.sdk.utils.YBitmapUtils;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.ShareAdapterBase;
import com.drateno.share.Yodo1ShareAdapterFactory;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;

public class Yodo1ShareHelper {
	/**
	 * Created on the first getInstance call and shared by the core helper and other callers.
	 */
	private static Yodo1ShareHelper instance;

	private Yodo1ShareHelper() {}

	public static Yodo1ShareHelper getInstance(){
		if(instance==null){
			instance = new Yodo1ShareHelper();
		}
		return instance;
	}

	public void onCreateApplication(Application application){
		// The factory creates the adapters before the loop, so the loop can give each adapter
		// onCreateApplication.
		Yodo1ShareAdapterFactory.getInstance().initShareAdapters(application);
		Iterator<Map.Entry<String,ShareAdapterBase>> iterator = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet().iterator();
		Map.Entry<String,ShareAdapterBase> entry;
		while(iterator.hasNext()){
			entry = iterator.next();
			// Null map values are skipped here and in every callback below, so a missing adapter
			// does not stop the others.
			if(entry.getValue() != null){
				entry.getValue().onCreateApplication(application);
			}
		}
	}

	public void onCreate(Activity activity){
		Iterator<Map.Entry<String,ShareAdapterBase>> iterator = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet().iterator();
		Map.Entry<String,ShareAdapterBase> entry;
		while(iterator.hasNext()){
			entry = iterator.next();
			if(entry.getValue() != null){
				entry.getValue().onCreate(activity);
			}
		}
	}

	public void onResume(Activity activity) {
		Iterator<Map.Entry<String,ShareAdapterBase>> iterator = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet().iterator();
		Map.Entry<String,ShareAdapterBase> entry;
		while(iterator.hasNext()){
			entry = iterator.next();
			if(entry.getValue() != null){
				entry.getValue().onResume(activity);
			}
		}
	}

	public void onPause(Activity activity) {
		Iterator<Map.Entry<String,ShareAdapterBase>> iterator = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet().iterator();
		Map.Entry<String,ShareAdapterBase> entry;
		while(iterator.hasNext()){
			entry = iterator.next();
			if(entry.getValue() != null){
				entry.getValue().onPause(activity);
			}
		}
	}

	public void onDestroy(Activity activity){
		Iterator<Map.Entry<String,ShareAdapterBase>> iterator = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet().iterator();
		Map.Entry<String,ShareAdapterBase> entry;
		while(iterator.hasNext()){
			entry = iterator.next();
			if(entry.getValue() != null){
				entry.getValue().onDestroy(activity);
			}
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
		Iterator<Map.Entry<String,ShareAdapterBase>> iterator = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet().iterator();
		Map.Entry<String,ShareAdapterBase> entry;
		while(iterator.hasNext()){
			entry = iterator.next();
			if(entry.getValue() != null){
				entry.getValue().onActivityResult(activity, requestCode, resultCode, data);
			}
		}
	}

	public void onNewIntent(Activity activity, Intent intent){
		Iterator<Map.Entry<String,ShareAdapterBase>> iterator = Yodo1ShareAdapterFactory.getInstance().getAllShareAdapter().entrySet().iterator();
		Map.Entry<String,ShareAdapterBase> entry;
		while(iterator.hasNext()){
			entry = iterator.next();
			if(entry.getValue() != null){
				entry.getValue().onNewIntent(activity, intent);
			}
		}
	}

	/**
	 * Returns at once; the adapter is looked up later, when the runnable runs on the UI thread,
	 * using the channel code current at that time.
	 */
	public void share(final Activity activity, final ChannelShareInfo info, final Yodo1ShareCallback callback) {
		YLog.i("Yodo1ShareHelper, share call ...");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String channelCode = Yodo1GameUtils.getChannelCode();
				ShareAdapterBase shareAdapterBase = Yodo1ShareAdapterFactory.getInstance().getShareAdapter(channelCode);
				// Fall back to the Drateno share adapter when the channel has none
				if((shareAdapterBase == null) || !shareAdapterBase.hasShowShare()){
					// A "Drateno" adapter must be registered; the result is used without a null
					// check.
					shareAdapterBase = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("Drateno");
					YLog.i("yodo1share, 调用Yodo1自身的分享方法 ... shareAdapterBase = " + shareAdapterBase);
					shareAdapterBase.showShare(activity, info, callback);
				}else{
					YLog.i("yodo1share, 调用" + channelCode + "渠道的分享方法 ... shareAdapterBase = " + shareAdapterBase);
					shareAdapterBase.showShare(activity, info, callback);
				}
			}
		});
	}

	/**
	 * Returns the poster's absolute path, or null if writing fails with an IOException.
	 */
	public String getYodo1Poster(Activity activity, String picturePath, String logoAssetName, String iconAssetName, String url, String txt, Yodo1SNSType type) {
		YLog.i("Yodo1ShareHelper, getYodo1Poster call ...");
		Bitmap bitmap = YBitmapUtils.add2Bitmap(activity, picturePath, logoAssetName, iconAssetName, url, txt, type);
		// The file name is fixed, so each call overwrites the previous poster in the app's
		// external pictures directory.
		File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "drateno_poster.jpg");
		activity.getExternalCacheDir();
		// 通过 io 流的方式来压缩保存图片
		try (OutputStream fOut = new BufferedOutputStream(new FileOutputStream(file))) {
			// Quality 100 is the JPEG maximum, which favours image quality over file size.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}
}
