/*
 * Turns a share request's platform bitmask into a list of share targets and then runs the share.
 * With one target it shares straight away; with several it shows a Yodo1ShareDialog and shares to
 * the one the user picks. Both paths mark the info as a moments share for
 * Yodo1SNSTypeWeixinMoments and, when asked, swap the image path for a poster composed by
 * Yodo1ShareHelper. They then hand off to the inherited shareTo. The callback gets code 2 when no
 * target matches and code 0 with "cancel" when the dialog is exited.
 */
package com.drateno.sdk.share;

import android.app.Activity;

import com.drateno.android.sdk.helper.Yodo1ShareHelper;
import com.drateno.android.sdk.view.Yodo1ShareDialog;
import com.drateno.sdk.kit.YLog;
import com.drateno.share.ShareAdapterBase;
import com.drateno.share.callback.Yodo1ShareCallback;
import com.drateno.share.constants.Yodo1SNSType;
import com.drateno.share.entry.ChannelShareInfo;

import java.util.ArrayList;

/**
 * 分享适配器实现
 */
public class ShareAdapterDrateno extends ShareAdapterBase {
	
	@Override
	public String getShareCode() {
		return "Drateno";
	}
	
	/**
	 * 分享；只有一个平台时直接分享，多个平台时打开分享对话框
	 */
	@Override
	public void showShare(final Activity activity, final ChannelShareInfo info,final Yodo1ShareCallback callback) {
		 // The platform value is read as a bitmask; snsContents returns one entry per matched
		 // type, so a value that matches nothing gives an empty list, not null.
		 ArrayList<Yodo1SNSType> list = snsContents(info.getshareplatform());
		if (list == null || list.size() <= 0) {
			YLog.e("ShareAdapterDrateno , " + "不支持此类型分享， 请正确设置info内shareplatform的值。"+" info.getshareplatform() = "+info.getshareplatform());
			if (callback != null)
			{
				// Code 2 signals that no share target was matched; no platform type is passed with
				// it.
				callback.onResult(2, "没有可以用于分享的客户端平台", null);
			}
			return;
		}
		if (list.size() == 1)
		{
			Yodo1SNSType type = list.get(0);
			YLog.i("ShareAdapterDrateno, " + "跳到指定分享 - " + list.get(0));
			// The moments flag is set on the shared info before shareTo reads it; this code only
			// ever sets it to true and never clears it.
			if (type == Yodo1SNSType.Yodo1SNSTypeWeixinMoments) {
				info.setIsShareMoments(true);
			}
			if (info.isNeedCompositeImg()) {
				YLog.i("ShareAdapterDrateno, " + "分享图片的路径： " + " - " + resetShareImagePath(activity, info,type));
				// The poster is built from the image path currently held and then written back
				// over it, so the composed image replaces the original for this share.
				info.setImgPath(resetShareImagePath(activity, info,type));
			}
			shareTo(activity, type, info, callback);
		} else {
			YLog.i("ShareAdapterDrateno, " + "打开分享对话框" + list.size() + "22222");
			// The anonymous subclass captures activity, info and callback, which is why they are
			// final; callShare runs when the user taps a platform in the dialog.
			Yodo1ShareDialog dialog = new Yodo1ShareDialog(activity, list) {			
				@Override
				public void callShare(Yodo1SNSType type) {
					// The dialog is dismissed first, then the same moments flag and poster steps
					// as the single-target path run for the chosen type.
					this.dismiss();
					if (type == Yodo1SNSType.Yodo1SNSTypeWeixinMoments) {
						info.setIsShareMoments(true);
					}
					if (info.isNeedCompositeImg()) {
						YLog.i("ShareAdapterDrateno, " + "分享图片的路径： "+ " - " + resetShareImagePath(activity, info,type));
						info.setImgPath(resetShareImagePath(activity, info, type));
					}
					shareTo(activity, type, info, callback);
				}
			};
			
			// Leaving the dialog without a choice reports code 0, message "cancel" and
			// Yodo1SNSTypeNone, which keeps it apart from the code 2 no-target case.
			dialog.setExitListener(new Yodo1ShareDialog.ShareExitListener() {

				@Override
				public void onExit() {
	                if(callback!=null)
	                {
						callback.onResult(0, "cancel",
								Yodo1SNSType.Yodo1SNSTypeNone);
	                }
				}
			});
			dialog.show();

		}
	}

	/**
	 * Builds a poster from the info's image path, QR logo, icon name, share URL and QR text for
	 * the given type and returns its path; each call runs the composition again.
	 */
	private String resetShareImagePath(Activity activity, ChannelShareInfo info,Yodo1SNSType type) {
		return Yodo1ShareHelper.getInstance().getYodo1Poster(activity, info.getImgPath(), info.getQrShareLogo(), info.getIconName(),
				info.getShareUrl(), info.getQrText(),type);
	}

	/**
	 * A type is added only when all of its value's bits are set in platformType. For example, a
	 * value that combines the moments and QQ bits gives [WeixinMoments, TencentQQ], in the order
	 * of the checks below.
	 */
	private ArrayList<Yodo1SNSType> snsContents(int platformType) {
		ArrayList<Yodo1SNSType> list = new ArrayList<Yodo1SNSType>();
		if ((Yodo1SNSType.Yodo1SNSTypeWeixinMoments.getValue() & platformType) == Yodo1SNSType.Yodo1SNSTypeWeixinMoments
				.getValue())
		{
		    list.add(Yodo1SNSType.Yodo1SNSTypeWeixinMoments);
		}
		if ((Yodo1SNSType.Yodo1SNSTypeWeixinContacts.getValue() & platformType) == Yodo1SNSType.Yodo1SNSTypeWeixinContacts
				.getValue())
		{
		    list.add(Yodo1SNSType.Yodo1SNSTypeWeixinContacts);
		}
		if ((Yodo1SNSType.Yodo1SNSTypeTencentQQ.getValue() & platformType) == Yodo1SNSType.Yodo1SNSTypeTencentQQ
				.getValue())
		{
		    list.add(Yodo1SNSType.Yodo1SNSTypeTencentQQ);
		}
		if ((Yodo1SNSType.Yodo1SNSTypeSinaWeibo.getValue() & platformType) == Yodo1SNSType.Yodo1SNSTypeSinaWeibo
				.getValue())
		{
		    list.add(Yodo1SNSType.Yodo1SNSTypeSinaWeibo);
		}
		if ((Yodo1SNSType.Yodo1SNSTypeFacebook.getValue() & platformType) == Yodo1SNSType.Yodo1SNSTypeFacebook
				.getValue())
		{
		    list.add(Yodo1SNSType.Yodo1SNSTypeFacebook);
		}
		if ((Yodo1SNSType.Yodo1SNSTypeInstagram.getValue() & platformType) == Yodo1SNSType.Yodo1SNSTypeInstagram
				.getValue())
		{
		    list.add(Yodo1SNSType.Yodo1SNSTypeInstagram);
		}
		if ((Yodo1SNSType.Yodo1SNSTypeTwitter.getValue() & platformType) == Yodo1SNSType.Yodo1SNSTypeTwitter
				.getValue())
		{
		    list.add(Yodo1SNSType.Yodo1SNSTypeTwitter);
		}
		// When every bit of Yodo1SNSTypeAll is set, the seven types are appended in this fixed
		// order after whatever the earlier checks added.
		if ((Yodo1SNSType.Yodo1SNSTypeAll.getValue() & platformType) == Yodo1SNSType.Yodo1SNSTypeAll.getValue()) {
			list.add(Yodo1SNSType.Yodo1SNSTypeWeixinContacts);
			list.add(Yodo1SNSType.Yodo1SNSTypeWeixinMoments);
			list.add(Yodo1SNSType.Yodo1SNSTypeTencentQQ);
			list.add(Yodo1SNSType.Yodo1SNSTypeSinaWeibo);
			list.add(Yodo1SNSType.Yodo1SNSTypeFacebook);
			list.add(Yodo1SNSType.Yodo1SNSTypeInstagram);
			list.add(Yodo1SNSType.Yodo1SNSTypeTwitter);
		}
		return list;
	}
}
