/*
 * Gathers app-wide constants, such as platform app ids, a Weibo permission scope, storage paths
 * and color strings. It also holds mutable static state that other classes read and write
 * directly, such as the current user, push ids, invite lists, share settings and a default
 * location. Nothing here is synchronized or reset, so an assigned value lasts for the life of the
 * process. The current user object is created during class loading and given an empty detail
 * object, so it is non-null until something reassigns it.
 */
package com.lorvitix.constant;

import android.os.Bundle;
import android.os.Environment;

import com.amap.api.maps2d.model.LatLng;
import com.lorvitix.tool.InviteFriendBean;
import com.galnero.service.FindUser;
import com.galnero.service.FindUserDetail;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 这个app内需要的一些变量可能也放在这里
 * 
 */

public class ConstantValue {
	public static final int LOG_OUT = 1;
	/** 腾讯开放平台发放的appId */

	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	/** 微信开放平台发放的appId */
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	/** SharedPreferences xml文件存储名称 */
	public static final String FILENAME = "findbabyPreference";
	/** 微博APP_ID */
	public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
	/** 百度推送服务类名 */
	public static final String serviceBaiduName = "com.baidu.android.pushservice.PushService";
	/** 微博REDIRECT_URL */
	public static final String REDIRECT_URL = "http://www.redirect.example";
	/**
	 * 微博授权，用户在登录之前已经知道并同意此应用所需的权限
	 * */
	public static final String SCOPE = "email,direct_messages_read,"
			+ "direct_messages_write," + "friendships_groups_read,"
			+ "friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog," + "invitation_write,all";

	// 日期格式化
	public static String df = "yyyy-MM-dd kk:mm:ss";
	/** 是否启动选择器 */
	public static  int flag = 0;
	/** 用来存放自定义的数据 */
	public static Bundle bundle;
	
	/**
	 * Both push ids start as empty strings and stay that way until assigned elsewhere.
	 */
	public static String pushUserId="";
	public static String pushChannelId="";
	/**
	 * Both maps start empty and live for the whole process, with entries keyed by string.
	 */
	public static Map<String, InviteFriendBean> friendsPhonenums = new HashMap<String, InviteFriendBean>();
	public static Map<String, InviteFriendBean> tmpfriendsPnums = new HashMap<String, InviteFriendBean>();
	public static int inviteType=0;

	/**
	 * These are evaluated once when the class loads. They are built the same way as the matching
	 * fields in ConstantUtil, so both point to the same places.
	 */
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	/**
	 * 相册文件夹
	 */
	public final static String IMAGE_PATH = "DCIM";
	/**
	 * 本地存储文件夹
	 */
	public final static File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	// /sdcard/DCIM/Camera文件夹
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "Camera");
	// 软件内部不会被删除的SD卡存储位置
		public static final String FILE_SDCARD_PATH = Environment
				.getExternalStorageDirectory().getPath() + "/lorvitix/";
		/** 热卖中间距离 */
		
	public static long distance=60000;
	/**距离太远，无法参加刮刮乐*/
	public static String distance_s="距离太远，无法参加";
	/**颜色*/
	public static String title_color="#ff757575";
	/**
	 * Colors are #AARRGGBB strings, and the leading ff means fully opaque.
	 */
	public static String msg_color="#ff757575";
	public static String divider_color="#ffd5d5d5";
	
	/**当前用户*/
	public static FindUser snapUser = new FindUser();

	static {
		// Runs once when the class loads, right after snapUser is created, so the user carries a
		// detail object before any caller reads it. ConstantMisson uses snapUser's id to name its
		// preferences file.
		snapUser.setFindUserDetail(new FindUserDetail());
	}

	/** 是否让主页面控制锁定左右菜单 */
	public static boolean haha = false;
	/**
	 * All of these stay zero until assigned. They are separate from the same-named fields in
	 * ConstantUtil.
	 */
	public static int StatusBarHeight;
	public static float screenDensity;
	public static int screenWidth;
	public static int screenHeight;
	/** 宝宝原始图片存储路径 */
	public static String path = null;
	/** 用户id */
	public static String userid = "";
	/** user手机号码 */
	public static String userPhoneNum = "0";
	/** 发布地点 */
	public static String current_city1=null;
	public static String forum_city;
	/** 爱心指数 */
	public static String love="获取爱心指数";
	/** 签到状态 */
	public static int misson_sign_flag = -600;
		

	/**
	 * These are three distinct codes, 1, 2 and 3. They are not final, so callers can change them.
	 */
	public static int THREE_TO_FOUR=1;
	public static int FOUR_TO_THREE=2;
	public static int FOUR_TO_FOUR=3;
	
	/**
	 * This stays null until assigned, so readers must check it before use.
	 */
	public static LatLng Homell1=null;

	public static Boolean IsLoading=true;
	
	public static long shareitemid=0;
	public static int sharetype=0;//0：转发重新发表，1：搜一搜流程--分享
	public static int sharepage=0;//0：找宝宝分享，1：搜一搜分享
	
	public static String currversion="1.0";
	
	public static int filltype=0;//0=宝宝预填信息（完善信息），1=避免重复预填信息
	
	public static long preItemid=0;//记录心跳时间的最新动态id
	
	public static boolean pre_havenew=false;//记录心跳时间的最新动态提示消息
	
	/**
	 * Starting coordinates in degrees, latitude then longitude, kept until replaced.
	 */
	public static double doublelat=31.239282;
	public static double doublelong=121.480425;

	public static int BACKCODE=0;
}
