/*
 * Holds app-wide state: a static reference to the running Application, a located city name, and
 * three activity lists. The instance list and the two static lists can all be finished at once
 * through exit. On startup it sets up the image loader with default settings. If a saved user id
 * exists, it copies the saved login fields into ConstantValue.snapUser and into that user's
 * FindUserDetail.
 */
package com.lorvitix;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import com.galnero.service.FindUserDetail;
import com.lorvitix.constant.ConstantValue;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用：打开的页面列表，图片加载初始化，恢复已登录的用户
 * */
public class AppApplication extends Application {
	/**
	 * Assigned in onCreate. Callers before that point get null.
	 */
	private static AppApplication instance;
	/** 定位得到的城市 */
	public static String city_aa = "上海";
	private List<Activity> activityList = new ArrayList<Activity>();
	/** 发布流程的页面 */
	private static List<Activity> activityList1 = new ArrayList<Activity>();
	/** 地图页面 */
	private static List<Activity> activityList2 = new ArrayList<Activity>();

	public static AppApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// LoginActivity 写入的登录信息
		SharedPreferences sp = getSharedPreferences("findbabyPreference", MODE_PRIVATE);
		// A missing key reads as 0, and 0 means no saved login, so nothing is restored.
		long userId = sp.getLong("userId", 0);
		if (userId != 0) {
			ConstantValue.snapUser.setUserId(userId);
			ConstantValue.snapUser.setSignature(sp.getString("signature", null));
			ConstantValue.snapUser.setNickName(sp.getString("nickName", null));
			ConstantValue.snapUser.setHeadUrl(sp.getString("headUrl", null));
			ConstantValue.snapUser.setPersonalSign(sp.getString("personalSign", null));
			ConstantValue.snapUser.setAuthorize(sp.getInt("audit", 0));
			// The detail object is a second holder of the same fields. Signature, nickname and
			// personal sign are written to both objects, while mail and phone go only to the
			// detail.
			FindUserDetail detail = ConstantValue.snapUser.getFindUserDetail();
			detail.setUserId(userId);
			detail.setSignature(sp.getString("signature", null));
			detail.setNickName(sp.getString("nickName", null));
			detail.setPersonalSign(sp.getString("personalSign", null));
			detail.setUserEmail(sp.getString("mail", null));
			detail.setUserPhone(sp.getString("phone", null));
		}
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * Finishes every tracked activity, then empties the list so finished activities are not held
	 * or finished again.
	 */
	public void closeAllActivity() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}

	/** 关闭所有页面 */
	public void exit() {
		closeAllActivity();
		closeAllActivity1();
		for (Activity activity : activityList2) {
			activity.finish();
		}
		activityList2.clear();
	}

	public static void addActivity1(Activity activity) {
		activityList1.add(activity);
	}

	public static void closeAllActivity1() {
		for (Activity activity : activityList1) {
			activity.finish();
		}
		activityList1.clear();
	}

	public static void addActivity2(Activity activity) {
		activityList2.add(activity);
	}
}
