/*
 * Bridges script calls to ShareSDK for WeChat sharing and for Facebook and WeChat login, reporting
 * results back through JSBCallBack events. init must run first, because the static jsb_ methods
 * read the singleton's context and storagePath. Sharing copies the launcher icon into storagePath
 * and attaches that file as the share image. Share results go out as MobShareSDK_jsb_call_share
 * with "0" on completion, "1" on error and "4" on cancel. Login completion sends
 * ThirdLoginSystem_jsb_call_login with "0" plus the platform's exported data; errors only print a
 * stack trace, and cancel sends nothing.
 */
package com.mob;

import android.content.Context;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sylerel.dashi.qimen.R;
import com.sylerel.utils.FileUtil;
import com.sylerel.utils.JSBCallBack;

import java.util.HashMap;

public class MobShareSDK {

	// 平台
	private static final int Platform_QQ = 0;
	private static final int Platform_QZone = 1;
	private static final int Platform_Wechat = 2;
	private static final int Platform_WechatMoments = 3;

	// 回调函数的事件名
	private static final String ThirdLoginSystem_jsb_call_login = "ThirdLoginSystem_jsb_call_login";
	private static final String MobShareSDK_jsb_call_share = "MobShareSDK_jsb_call_share";

	private static MobShareSDK instance = null;
	private Context context = null;
	private String storagePath = null;

	/**
	 * Created on the first call; later calls return the same object, which keeps the state set by
	 * init.
	 */
	public static MobShareSDK getInstance() {
		if (instance == null) {
			instance = new MobShareSDK();
		}
		return instance;
	}

	public void init(Context ctx) {
		this.context = ctx;
		// For example, a package "a.b" gives "/sdcard/a.b", the folder the share icon is copied
		// into.
		this.storagePath = "/sdcard/" + this.context.getPackageName();
	}

	public static void jsb_shareIcon(int type, String title, String content,
			String targetUrl) {
		String iconName = "Icon.png";

		// 复制用于分享的 Icon 图片到手机
		FileUtil.copyFilesFromRaw(MobShareSDK.getInstance().context,
				R.mipmap.ic_launcher, iconName,
				MobShareSDK.getInstance().storagePath);

		// For the QQ and QZone codes the icon is still copied, but nothing is shared and no
		// callback event is sent.
		if (type != Platform_QQ && type != Platform_QZone) {
			// 微信好友和微信朋友圈分享
			MobShareSDK.getInstance().shareWeXin(type, title, content,
					targetUrl,
					MobShareSDK.getInstance().storagePath + "/" + iconName);
		}
	}

	void shareWeXin(int type, String title, String content, String targetUrl,
			String filePath) {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		sp.setImagePath(filePath);
		sp.setText(content);
		sp.setTitle(title);
		sp.setUrl(targetUrl);

		Platform weiXin = null;
		if (type == Platform_Wechat) {
			// 微信好友
			weiXin = ShareSDK.getPlatform(Wechat.NAME);
		} else if (type == Platform_WechatMoments) {
			// 微信朋友圈
			weiXin = ShareSDK.getPlatform(WechatMoments.NAME);
		}

		// The listener is attached before share is called, so the outcome of this share reaches
		// it.
		weiXin.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				JSBCallBack.jsbSendEvent(MobShareSDK_jsb_call_share, "1");
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				JSBCallBack.jsbSendEvent(MobShareSDK_jsb_call_share, "0");
			}

			@Override
			public void onCancel(Platform platform, int action) {
				JSBCallBack.jsbSendEvent(MobShareSDK_jsb_call_share, "4");
			}
		});
		weiXin.share(sp); // 执行分享
	}

	// 使用 Facebook 登录
	public static void jsb_facebookLogin() {
		Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
		// The listener is registered before showUser so the login result is delivered to it.
		facebook.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				t.printStackTrace();
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				// The platform's exported stored data is passed to script as the third event
				// argument.
				JSBCallBack
						.jsbSendEvent(ThirdLoginSystem_jsb_call_login, "0",
								platform.getDb().exportData());
			}

			@Override
			public void onCancel(Platform platform, int action) {
				// to do nothing
			}
		});
		facebook.showUser(null);
	}

	// 使用微信登录
	public static void jsb_weiXinLogin() {
		Platform weiXin = ShareSDK.getPlatform(Wechat.NAME);
		weiXin.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action, Throwable t) {
				t.printStackTrace();
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				JSBCallBack
						.jsbSendEvent(ThirdLoginSystem_jsb_call_login, "0",
								platform.getDb().exportData());
			}

			@Override
			public void onCancel(Platform platform, int action) {
				// to do nothing
			}
		});
		weiXin.showUser(null);
	}

	// 退出微信登录
	public static void jsb_weiXinRemoveAccount() {
		Platform weiXin = ShareSDK.getPlatform(Wechat.NAME);
		// Logging out sends no callback event to script.
		weiXin.removeAccount(true);
	}
}
