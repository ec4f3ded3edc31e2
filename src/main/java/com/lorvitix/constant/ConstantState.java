/*
 * Holds the integer result codes that the app compares server replies against. Codes 200 to 503
 * carry the standard HTTP status meanings. Codes 600 to 617 are app-level results for login, SMS
 * verification, follow relations, a game outcome, account binding and identity checks.
 */
package com.lorvitix.constant;

/**
 * All values are compile-time constants, so Java copies their numbers into each caller when it
 * compiles. Changing one here means rebuilding every class that uses it. No constant uses 616.
 */
public class ConstantState {
	/** 正常返回code返回 */
	public static final int OK = 200;
	/** 错误请求code返回 */
	public static final int BAD_REQUEST = 400;
	/** 暂无权限code返回 */
	public static final int UNAUTHORIZED = 401;
	/** 页面不存在code返回 */
	public static final int NOT_FOUND = 404;
	/** 服务器内部错误code返回 */
	public static final int INTERNAL_SERVER_ERROR = 500;
	/** 服务不可用code返回 */
	public static final int SERVICE_UNAVAILABLE = 503;

	/** 用户不存在返回 */
	public static final int EXIT_NAME = 600;
	/** 密码不匹配返回 */
	public static final int PWD_FAIL = 601;
	/** 已发送验证码返回 */
	public static final int HAS_SEND_SMS = 602;
	/** 发送验证码失败 返回 */
	public static final int SEND_SMS_FAIL = 603;
	/** 不支持该手机号段验证码注册 */
	public static final int SMS_SUPPORT_FAIL = 604;
	/** 已关注我 */
	public static final int FRIEND_ATTENTIONME = 605;
	/** 我已关注他 */
	public static final int FRIEND_MYATTRENTION = 606;
	/** 我们互相关注 */
	public static final int FRIEND_EACHATTENTION = 607;
	/** 接救/救助失败返回实际剩余气血状态 */
	public static final int GAME_PUNISH_NOHP = 608;
	/** 逃跑成功，直接返回3条消息 */
	public static final int GAME_PUNISH_RUN = 609;
	/** 该手机已绑定快拍账号,该手机只能登录绑定的快拍账号 */
	public static final int SNAPEE_USER_HAVEBINDING = 610;
	/** 快拍账号用户名已存在 */
	public static final int SNAPEE_USER_IDEXIST = 611;
	/** 密码错误;返回数据「失败」*/
	public static final int SNAPEE_USER_FAILPWD = 612;
	/** 用户名不存 */
	public static final int SNAPEE_USER_IDNOTEXIT = 613;
	/** 该微博/QQ账号,未绑定在任一争分夺秒手机号下（用户已经同意关联过新浪微博)返回数据「失败」 */
	public static final int NO_PHONE_BIND = 614;
	/** 错误码返回 */
	public static final int ERROR_CODE = 615;
	
	/** 实名认证，该身份证号已添加三次 */
	public static final int SNAPEE_IDENTITY_LIMIT = 617;
	

}
