/*
 * Answers the FindService calls from the Store s, reading and changing its items, users, blogs,
 * comments, messages and diffs in place, so each call sees the changes made by earlier ones. Many
 * methods that take a signature first pass it to s.auth. Refusals are thrown from Store.refuse
 * with a code such as 400, 403 or 404 and a message, and other outcomes come back as numeric codes
 * such as 200 or codes in the 600s. List calls filter and order Store records, then cut one page
 * with Store.page. Points come from POINTS and FOUND_POINTS, and notices to users go through
 * s.message.
 */
package com.lorvitix.server;

// Stand-in for the app's back end: FindService (com.galnero.service) on the in-memory Store.
// Each method does what shared/design/thrift.md section 5 describes, with the codes the app reads.

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.galnero.service.BriefBlog;
import com.galnero.service.ChildItem;
import com.galnero.service.DiffReport;
import com.galnero.service.FindBBSComment;
import com.galnero.service.FindBlog;
import com.galnero.service.FindBoard;
import com.galnero.service.FindComment;
import com.galnero.service.FindException;
import com.galnero.service.FindForum;
import com.galnero.service.FindMessage;
import com.galnero.service.FindService;
import com.galnero.service.FindUser;
import com.galnero.service.FindUserDetail;
import com.galnero.service.JoinerPosition;
import com.galnero.service.ProvinceInfo;
import com.galnero.service.ShareInfo;
import com.galnero.service.ShareUCount;
import com.galnero.service.UserFriend;
import com.galnero.service.UserRank;
import com.galnero.service.UserScoreDetail;
import com.lorvitix.server.Store.Blog;
import com.lorvitix.server.Store.Comm;
import com.lorvitix.server.Store.Diff;
import com.lorvitix.server.Store.Item;
import com.lorvitix.server.Store.Join;
import com.lorvitix.server.Store.Msg;
import com.lorvitix.server.Store.User;

class FindHandler implements FindService.Iface {

	/** 爱心指数：300 签到 301 参加寻找 302 评论 303 随拍 305 分享/比对 306 完善资料 307 完善预填 */
	private static final Map<Integer, Integer> POINTS = new HashMap<Integer, Integer>();
	static {
		POINTS.put(300, 1);
		POINTS.put(301, 2);
		POINTS.put(302, 1);
		POINTS.put(303, 2);
		POINTS.put(305, 1);
		POINTS.put(306, 10);
		POINTS.put(307, 10);
	}
	private static final int FOUND_POINTS = 10; // 找到时每个参与者得的分
	private static final double NEAR_KM = 5, AREA_KM = 50;

	private final Store s;

	FindHandler(Store s) {
		this.s = s;
	}

	// ---------- 信息 ----------

	public ChildItem getChildDetail(long itemId) throws FindException {
		return s.view(s.item(itemId));
	}

	public ChildItem getPreChildDetail(long userId, String signature) throws FindException {
		s.auth(userId, signature);
		List<Item> pre = own(userId, 3);
		return pre.isEmpty() ? new ChildItem() : s.view(pre.get(0));
	}

	public long doPubItem(ChildItem childItem, String signature) throws FindException {
		User u = s.auth(childItem.getUserId(), signature);
		if (childItem.getItemType() < 1 || childItem.getItemType() > 3)
			throw Store.refuse(400, "信息类型不对");
		ChildItem c = childItem.deepCopy();
		List<String> urls = new ArrayList<String>();
		addPics(c, childItem.getUploadPicBins(), urls);
		c.setPicsUrl(urls);
		long now = System.currentTimeMillis();
		c.setPubTime(Store.time(now));
		if (c.getLostTime() == null || c.getLostTime().length() < 2)
			c.setLostTime(c.getPubTime());
		if (c.getLostPlace() == null) // 随拍只带发布地点，列表和分享读 lostPlace
			c.setLostPlace(c.getPubPlace());
		c.setUserName(u.nick);
		return s.addItem(c, now).c.getItemId();
	}

	/** 把上传的图片存好，地址加到 urls，第一张定下宽高。 */
	private void addPics(ChildItem c, List<ByteBuffer> bins, List<String> urls) {
		if (bins == null)
			return;
		for (ByteBuffer b : bins) {
			String url = s.savePic(b);
			if (url == null)
				continue;
			if (urls.isEmpty()) {
				int[] wh = Store.size(b);
				c.setItemWidth(wh[0]);
				c.setItemHeight(wh[1]);
			}
			urls.add(url);
		}
	}

	public long updateItem(ChildItem childItem) throws FindException {
		Item it = s.items.get(childItem.getItemId());
		if (it == null || it.c.getUserId() != childItem.getUserId())
			return 0;
		ChildItem c = it.c;
		for (ChildItem._Fields f : new ChildItem._Fields[] { ChildItem._Fields.ITEM_NAME, ChildItem._Fields.ITEM_DESC,
				ChildItem._Fields.ITEM_AGE, ChildItem._Fields.ITEM_GENDER, ChildItem._Fields.PHONE_NUM,
				ChildItem._Fields.PRE_LINKMAN, ChildItem._Fields.LOST_TIME, ChildItem._Fields.LOST_PLACE,
				ChildItem._Fields.PUB_PLACE })
			if (childItem.isSet(f))
				c.setFieldValue(f, childItem.getFieldValue(f));
		List<String> urls = c.getPicsUrl();
		addPics(urls.isEmpty() ? c : new ChildItem(), childItem.getUploadPicBins(), urls);
		return c.getItemId();
	}

	public void removeChildImage(long userId, String signature, long itemId, String picUrl) throws FindException {
		s.auth(userId, signature);
		mine(userId, itemId).c.getPicsUrl().remove(picUrl);
	}

	private Item mine(long userId, long itemId) throws FindException {
		Item it = s.item(itemId);
		if (it.c.getUserId() != userId)
			throw Store.refuse(403, "不是发布者");
		return it;
	}

	public int doEditItemStatus(long userId, String signature, long itemId, int status) throws FindException {
		s.auth(userId, signature);
		Item it = mine(userId, itemId);
		if (status != 1 && status != 3 && status != 4 && status != 5)
			throw Store.refuse(400, "状态不对");
		if (status == 4 && it.c.getStatus() != 4)
			for (Join j : it.joins.values())
				if (j.userId != userId) {
					j.earned += FOUND_POINTS;
					s.users.get(j.userId).score += FOUND_POINTS;
				}
		it.c.setStatus(status);
		return 200;
	}

	public int doAuditEvent(long userId, long itemId, int checkStatus) throws FindException {
		if (s.user(userId).authorize != 1)
			throw Store.refuse(403, "没有审核权限");
		if (checkStatus < -1 || checkStatus > 1)
			throw Store.refuse(400, "审核状态不对");
		s.item(itemId).c.setCheckStatus(checkStatus);
		return 200;
	}

	/** 用户发布的某类信息，新的在前。 */
	private List<Item> own(long userId, int itemType) {
		List<Item> r = new ArrayList<Item>();
		for (Item it : s.items.values())
			if (it.c.getUserId() == userId && it.c.getItemType() == itemType)
				r.add(0, it);
		return r;
	}

	private List<ChildItem> views(List<Item> items, int pageSize, int pageNo) {
		List<ChildItem> r = new ArrayList<ChildItem>();
		for (Item it : Store.page(items, pageSize, pageNo))
			r.add(s.view(it));
		return r;
	}

	public List<ChildItem> getMyFindPage(long userId, int type, int pageSize, int pageNo) throws FindException {
		s.user(userId);
		List<Item> r;
		if (type == 1 || type == 3) {
			r = own(userId, type == 1 ? 1 : 2);
		} else if (type == 2) {
			r = new ArrayList<Item>();
			for (Item it : s.items.values())
				if (it.c.getUserId() != userId && it.joins.containsKey(userId))
					r.add(0, it);
		} else {
			throw Store.refuse(400, "列表类型不对");
		}
		return views(r, pageSize, pageNo);
	}

	/** 类型为 itemType、未被驳回的信息。 */
	private List<Item> shown(int itemType) {
		List<Item> r = new ArrayList<Item>();
		for (Item it : s.items.values())
			if (it.c.getItemType() == itemType && it.c.getCheckStatus() != -1)
				r.add(it);
		return r;
	}

	public List<ChildItem> getFindPageByFilter(long userId, final double latitude, final double longitude, int pageSize,
			int pageNo, int ageFrom, int ageTo, String gender, String city, String name, String lostTimeFrom,
			String lostTimeTo) {
		List<Item> r = new ArrayList<Item>();
		int from = day(lostTimeFrom), to = day(lostTimeTo);
		for (Item it : shown(1)) {
			ChildItem c = it.c;
			int lost = day(c.getLostTime());
			if ((ageFrom >= 0 && c.getItemAge() < ageFrom) || (ageTo >= 0 && c.getItemAge() > ageTo)
					|| (set(gender) && !gender.equals(c.getItemGender()))
					|| (set(city) && !Store.nz(c.getLostPlace()).contains(cityName(city)))
					|| (set(name) && !Store.nz(c.getItemName()).contains(name))
					|| (from > 0 && lost > 0 && lost < from) || (to > 0 && lost > 0 && lost > to))
				continue;
			r.add(it);
		}
		Collections.sort(r, new Comparator<Item>() {
			public int compare(Item a, Item b) {
				return Double.compare(Store.km(latitude, longitude, a.c.getLostLatitude(), a.c.getLostLongitude()),
						Store.km(latitude, longitude, b.c.getLostLatitude(), b.c.getLostLongitude()));
			}
		});
		return views(r, pageSize, pageNo);
	}

	private static boolean set(String v) {
		return v != null && !v.isEmpty();
	}

	/** "上海市" 与地址里的 "上海" 都算同一城市。 */
	private static String cityName(String city) {
		return city.length() > 1 && city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
	}

	private static final Pattern NUM = Pattern.compile("\\d+");

	/** 日期文字（如 2015-6-1 或 2015-06-01 14:30:00.0）化成 20150601；读不出时为 0。 */
	static int day(String text) {
		if (text == null)
			return 0;
		Matcher m = NUM.matcher(text);
		int[] v = new int[3];
		for (int i = 0; i < 3; i++) {
			if (!m.find())
				return 0;
			v[i] = Integer.parseInt(m.group());
		}
		return v[0] * 10000 + v[1] * 100 + v[2];
	}

	public List<ChildItem> getGlancePageByFilterV2(long userId, double latitude, double longitude, String city,
			String desc, int pageSize, int pageNo) {
		List<Item> r = new ArrayList<Item>();
		for (Item it : shown(2))
			if ((!set(city) || Store.nz(it.c.getPubPlace()).contains(cityName(city)))
					&& (!set(desc) || Store.nz(it.c.getItemDesc()).contains(desc)))
				r.add(0, it);
		return views(r, pageSize, pageNo);
	}

	public List<ChildItem> getRndFindChild(long userId, String signature, double latitude, double longitude,
			long snapItemId, int pageSize, int pageNo) throws FindException {
		return rnd(s.auth(userId, signature), 1, snapItemId, pageSize, pageNo);
	}

	public List<ChildItem> getRndSnapChild(long userId, String signature, double latitude, double longitude,
			long findItemId, int pageSize, int pageNo) throws FindException {
		return rnd(s.auth(userId, signature), 2, findItemId, pageSize, pageNo);
	}

	/** 照片比对用：随机排列的寻人信息（或随拍），去掉用户已和 other 比过的；同一用户翻页顺序不变。 */
	private List<ChildItem> rnd(User u, int itemType, long other, int pageSize, int pageNo) {
		List<Item> r = new ArrayList<Item>();
		for (Item it : shown(itemType)) {
			if (itemType == 1 && (it.c.getStatus() != 1 || it.endAt <= System.currentTimeMillis()))
				continue;
			boolean judged = false;
			for (Diff d : s.diffs)
				judged |= d.userId == u.id
						&& (itemType == 1 ? d.findId == it.c.getItemId() && d.snapId == other
								: d.snapId == it.c.getItemId() && d.findId == other);
			if (!judged)
				r.add(it);
		}
		Collections.shuffle(r, new Random(u.id * 31 + other));
		return views(r, pageSize, pageNo);
	}

	// ---------- 参加寻找 ----------

	public int doJoinFinder(long userId, String signature, long itemId, int joinType, int joinTime, double latitude,
			double longitude, String place) throws FindException {
		s.auth(userId, signature);
		Item it = s.item(itemId);
		ChildItem c = s.view(it);
		if (c.getItemType() != 1 || c.getStatus() != 1)
			throw Store.refuse(400, "这条寻人已结束");
		Join j = it.joins.get(userId);
		if (j == null) {
			j = new Join();
			j.userId = userId;
			it.joins.put(userId, j);
		}
		long now = System.currentTimeMillis();
		if (j.out || j.until <= now) {
			j.out = false;
			j.until = now + Math.max(joinTime, 1) * 60000L;
		}
		j.lat = latitude;
		j.lng = longitude;
		j.place = Store.nz(place);
		return 200;
	}

	private Join joinOf(long userId, long itemId) throws FindException {
		Join j = s.item(itemId).joins.get(userId);
		if (j == null)
			throw Store.refuse(400, "没有参加这条寻人");
		return j;
	}

	public void doExitFinder(long userId, String signature, long itemId, double latitude, double longitude,
			String place) throws FindException {
		s.auth(userId, signature);
		Join j = joinOf(userId, itemId);
		if (j.userId == s.item(itemId).c.getUserId())
			return;
		j.out = true;
		j.until = System.currentTimeMillis();
		j.lat = latitude;
		j.lng = longitude;
		j.place = Store.nz(place);
	}

	public int doAddJoinTime(long userId, String signature, long itemId, int minutes) throws FindException {
		s.auth(userId, signature);
		Item it = s.item(itemId);
		long now = System.currentTimeMillis();
		if (it.c.getUserId() == userId) {
			it.endAt = Math.max(now, it.endAt) + minutes * 60000L;
			if (it.c.getStatus() == 5)
				it.c.setStatus(1);
			return (int) getItemRemainingTime(itemId);
		}
		Join j = joinOf(userId, itemId);
		j.out = false;
		j.until = Math.max(now, j.until) + minutes * 60000L;
		return (int) minutes(j.until);
	}

	/** 离 end 还有几分钟（不足一分钟算一分钟）；已过为 0 或负数。 */
	private static long minutes(long end) {
		long ms = end - System.currentTimeMillis();
		return ms > 0 ? (ms + 59999) / 60000 : ms / 60000;
	}

	public long getItemRemainingTime(long itemId) throws FindException {
		Item it = s.item(itemId);
		int status = s.view(it).getStatus();
		return status == 4 || status == 5 ? 0 : minutes(it.endAt);
	}

	public long getJoinRemainingTime(long userId, String signature, long itemId) throws FindException {
		s.auth(userId, signature);
		Item it = s.item(itemId);
		if (it.c.getUserId() == userId)
			return getItemRemainingTime(itemId);
		Join j = it.joins.get(userId);
		if (j == null || j.out)
			return 0;
		long m = minutes(j.until);
		return m > 0 ? m : -5; // -5：参加过但已到时，界面给出"续时"
	}

	/** 没有电话的用户电话为 null（FindJoinAdapter、NewMapActivity 以 null 判断"没有留电话"）。 */
	private JoinerPosition position(User u, double lat, double lng, String place) {
		String phone = u.phone == null || u.phone.isEmpty() ? null : u.phone;
		return new JoinerPosition(u.id, u.nick, u.head, phone, lat, lng, Store.nz(place));
	}

	public List<JoinerPosition> getJoinerPage(long itemId, int pageSize, int pageNo) throws FindException {
		List<JoinerPosition> r = new ArrayList<JoinerPosition>();
		for (Join j : s.item(itemId).joins.values())
			if (!j.out) // newest first: the publisher, who joined first, is last (FootprintActivity)
				r.add(0, position(s.users.get(j.userId), j.lat, j.lng, j.place));
		return Store.page(r, pageSize, pageNo);
	}

	public List<JoinerPosition> getNearByFndUser(long itemId) throws FindException {
		Item it = s.item(itemId);
		List<JoinerPosition> r = new ArrayList<JoinerPosition>();
		for (User u : s.users.values()) {
			Join j = it.joins.get(u.id);
			if ((j == null || j.out) && (u.lat != 0 || u.lng != 0)
					&& Store.km(u.lat, u.lng, it.c.getLostLatitude(), it.c.getLostLongitude()) <= AREA_KM)
				r.add(position(u, u.lat, u.lng, u.place));
		}
		return r;
	}

	public void updateJoinerPostion(long userId, String signature, long itemId, double latitude, double longitude,
			String place) throws FindException {
		User u = s.auth(userId, signature);
		Join j = joinOf(userId, itemId);
		u.lat = j.lat = latitude;
		u.lng = j.lng = longitude;
		if (place != null)
			u.place = j.place = place;
	}

	public void updateFndUserPosition(long userId, double latitude, double longitude, String place)
			throws FindException {
		User u = s.user(userId);
		u.lat = latitude;
		u.lng = longitude;
		if (place != null)
			u.place = place;
	}

	public void doInviteJoin(long userId, long inviteeId, long itemId) throws FindException {
		User u = s.user(userId);
		s.user(inviteeId);
		Item it = s.item(itemId);
		// 标题为应用名的消息，消息列表按 itemId 打开这条寻人（NewsAdapter）
		s.message(inviteeId, 1, "宝宝在哪儿", u.nick + "邀请您一起寻找" + Store.nz(it.c.getItemName()), itemId, u);
	}

	public List<UserScoreDetail> getItemSuccessScoreDetails(long itemId) throws FindException {
		Item it = s.item(itemId);
		List<UserScoreDetail> r = new ArrayList<UserScoreDetail>();
		for (Join j : it.joins.values())
			if (j.userId != it.c.getUserId())
				r.add(new UserScoreDetail(s.users.get(j.userId).nick, j.earned));
		return r;
	}

	/** [0] 附近的用户数，[1] 安全指数：附近用户越多、进行中的走失越少越高。 */
	public List<String> getNearByFndUserNumAndScore(double latitude, double longitude) {
		int n = 0, m = 0;
		for (User u : s.users.values())
			if ((u.lat != 0 || u.lng != 0) && Store.km(latitude, longitude, u.lat, u.lng) <= NEAR_KM)
				n++;
		for (Item it : shown(1))
			if (s.view(it).getStatus() == 1
					&& Store.km(latitude, longitude, it.c.getLostLatitude(), it.c.getLostLongitude()) <= NEAR_KM)
				m++;
		List<String> r = new ArrayList<String>();
		r.add(String.valueOf(n));
		r.add(String.format(Locale.US, "%.1f", 100.0 * (n + 1) / (n + m + 1)));
		return r;
	}

	public void doUploadShareImg(long userId, String signature, int itemId, List<ByteBuffer> images, int imgType)
			throws FindException {
		s.auth(userId, signature);
		Item it = s.item(itemId);
		if (images != null)
			for (ByteBuffer b : images) {
				String url = s.savePic(b);
				if (url != null)
					it.shareImgs.add(url);
			}
	}

	// ---------- 评论 ----------

	public FindComment doCommentItem(long userId, String signature, long itemId, long toId, String content,
			ByteBuffer contentPic, double latitude, double longitude, String place) throws FindException {
		User u = s.auth(userId, signature);
		Item it = s.item(itemId);
		FindComment c = new FindComment(s.id(), u.id, u.nick, u.head, Store.nz(content), null, Store.now(), toId,
				null, Store.nz(place));
		c.setContentUrl(s.savePic(contentPic));
		if (toId > 0 && s.users.containsKey(toId))
			c.setToUserName(s.users.get(toId).nick);
		it.comments.add(c);
		if (u.id != it.c.getUserId()) // 通知发布者（普通消息，消息列表按内容直接显示）
			s.message(it.c.getUserId(), 1, u.nick + "讨论了您发布的信息", c.getContent(), itemId, u);
		return c;
	}

	public List<FindComment> getFindCommentList(long userId, String signature, long itemId, int pageSize, int pageNo)
			throws FindException {
		return Store.page(new ArrayList<FindComment>(s.item(itemId).comments), pageSize, pageNo);
	}

	public int cancelCommentItem(long userId, String signature, long commentId) throws FindException {
		s.auth(userId, signature);
		for (Item it : s.items.values())
			for (FindComment c : it.comments)
				if (c.getCommentId() == commentId) {
					if (c.getUserId() != userId)
						return 403;
					it.comments.remove(c);
					return 200;
				}
		return 404;
	}

	// ---------- 账户与资料 ----------

	public FindUser doLogin(String loginId, String password, int clientType, String phoneMac) {
		User u = s.byLogin(loginId);
		FindUser f = new FindUser();
		if (u == null) {
			f.setActionResult(613);
		} else if (!u.pwd.equals(password)) {
			f.setActionResult(612);
		} else {
			s.newSig(u);
			f = s.fullUser(u, true);
		}
		return f;
	}

	public FindUser getMyInfoPage(long userId) throws FindException {
		return s.fullUser(s.user(userId), true);
	}

	public FindUserDetail getUserDetailById(long userId) throws FindException {
		return s.detail(s.user(userId), false);
	}

	public int doEditMyInfo(FindUserDetail userDetail) throws FindException {
		User u = s.auth(userDetail.getUserId(), userDetail.getSignature());
		String nick = userDetail.getNickName();
		if (set(nick)) {
			for (User o : s.users.values())
				if (o != u && nick.equals(o.nick))
					return 600;
			u.nick = nick;
		}
		u.email = Store.nz(userDetail.getUserEmail());
		u.phone = Store.nz(userDetail.getUserPhone());
		u.sign = Store.nz(userDetail.getPersonalSign());
		return 200;
	}

	public String doEditHeadUrl(long userId, String signature, ByteBuffer headPic, int opType) throws FindException {
		User u = s.auth(userId, signature);
		if (opType == 2) {
			u.head = "";
			return "200";
		}
		String url = opType == 1 ? s.savePic(headPic) : null;
		if (url == null)
			return "";
		return u.head = url;
	}

	public String doEditBackground(long userId, String signature, ByteBuffer bgPic) throws FindException {
		User u = s.auth(userId, signature);
		String url = s.savePic(bgPic);
		if (url == null)
			return "";
		return u.bg = url;
	}

	public String doDeleteBackGround(long userId, String signature) throws FindException {
		return s.auth(userId, signature).bg = s.defaultBg;
	}

	public int doBinding(long userId, String signature, String loginId, String password) throws FindException {
		User u = s.auth(userId, signature);
		if (set(u.loginId))
			return 610;
		if (s.byLogin(loginId) != null)
			return 611;
		u.loginId = loginId;
		u.pwd = password;
		return 200;
	}

	public int doChangeLoginId(long userId, String signature, String loginId, String password) throws FindException {
		User u = s.auth(userId, signature);
		if (!u.pwd.equals(password))
			return 612;
		User o = s.byLogin(loginId);
		if (o != null && o != u)
			return 611;
		u.loginId = loginId;
		return 200;
	}

	public int doChangePwd(long userId, String signature, String oldPassword, String newPassword)
			throws FindException {
		User u = s.auth(userId, signature);
		if (!u.pwd.equals(oldPassword))
			return 612;
		u.pwd = newPassword;
		return 200;
	}

	public FindUser doSendSMS(String loginId) {
		User u = s.byLogin(loginId);
		FindUser f = new FindUser();
		long now = System.currentTimeMillis();
		if (u == null) {
			f.setActionResult(613);
		} else if (!set(u.phone)) {
			f.setActionResult(614);
		} else if (u.smsCode != null && now - u.smsAt < 60000) {
			f.setActionResult(602);
		} else {
			u.smsCode = String.format("%06d", new Random().nextInt(1000000));
			u.smsAt = now;
			u.smsOk = false;
			u.resetSig = Long.toHexString(new Random().nextLong());
			FindServer.SMS.put(loginId, u.smsCode);
			System.out.println("[SMS] " + u.phone + " (" + loginId + ")：您的验证码是 " + u.smsCode);
			f.setActionResult(200);
			f.setUserId(u.id);
			f.setSignature(u.resetSig);
		}
		return f;
	}

	public FindUser doVerifySMS(long userId, String verifyCode) throws FindException {
		User u = s.user(userId);
		FindUser f = new FindUser();
		u.smsOk = u.smsCode != null && u.smsCode.equals(verifyCode)
				&& System.currentTimeMillis() - u.smsAt < 10 * 60000;
		f.setActionResult(u.smsOk ? 200 : 615);
		f.setUserId(userId);
		return f;
	}

	public int resetPwd(long userId, String signature, String newPassword) throws FindException {
		User u = s.user(userId);
		if (!u.smsOk || u.resetSig == null || !u.resetSig.equals(signature) || !set(newPassword))
			return 615;
		u.pwd = newPassword;
		u.smsCode = u.resetSig = null;
		u.smsOk = false;
		u.sigs.clear(); // 旧的登录失效
		u.sig = null;
		return 200;
	}

	public List<UserFriend> getFriends(long userId, String signature, int pageSize, int pageNo) throws FindException {
		List<UserFriend> r = new ArrayList<UserFriend>();
		for (int i = 0; i < s.auth(userId, signature).follows.size(); i++)
			r.add(new UserFriend());
		return Store.page(r, pageSize, pageNo);
	}

	// ---------- 爱心指数与任务 ----------

	public long doScoreOperate(long userId, int scoreType) throws FindException {
		User u = s.user(userId);
		Integer p = POINTS.get(scoreType);
		if (p == null || (scoreType == 300 && Store.today().equals(u.doneDay.get(300)))
				|| ((scoreType == 306 || scoreType == 307) && u.doneOnce.contains(scoreType)))
			return 0;
		u.doneDay.put(scoreType, Store.today());
		u.doneOnce.add(scoreType);
		u.score += p;
		return p;
	}

	public int doJudgeIsCompleteByScoreType(long userId, String signature, int scoreType) throws FindException {
		User u = s.auth(userId, signature);
		boolean done = scoreType == 300 ? Store.today().equals(u.doneDay.get(300))
				: (scoreType == 306 || scoreType == 307) && u.doneOnce.contains(scoreType);
		return done ? 600 : 200;
	}

	public List<UserRank> getNearbyUserRank(long userId, String signature, double latitude, double longitude)
			throws FindException {
		User me = s.auth(userId, signature);
		List<User> near = new ArrayList<User>();
		for (User u : s.users.values())
			if (u == me || ((u.lat != 0 || u.lng != 0) && Store.km(latitude, longitude, u.lat, u.lng) <= AREA_KM))
				near.add(u);
		Collections.sort(near, new Comparator<User>() {
			public int compare(User a, User b) {
				return Long.compare(b.score, a.score);
			}
		});
		List<UserRank> r = new ArrayList<UserRank>();
		for (int i = 0; i < near.size(); i++) {
			User u = near.get(i);
			int beaten = 0;
			for (User o : near)
				if (o.score < u.score)
					beaten++;
			int prank = near.size() > 1 ? beaten * 100 / (near.size() - 1) : 100;
			r.add(new UserRank(u.id, u.nick, u.head, u.score, i + 1, prank));
		}
		return r;
	}

	// ---------- 地区 ----------

	public List<ProvinceInfo> getProvinceCityList() {
		return s.provinces;
	}

	public List<FindBoard> getBoardByProvince(int provinceCode) {
		List<FindBoard> r = new ArrayList<FindBoard>();
		long week = System.currentTimeMillis() - 7 * 24 * 3600000L;
		for (Map.Entry<FindBoard, Integer> e : s.boards.entrySet())
			if (e.getValue() == provinceCode) {
				FindBoard b = e.getKey().deepCopy();
				int count = 0, live = 0;
				for (Blog bl : s.blogs.values())
					if (!bl.deleted && bl.b.getBoardCode() == b.getCityCode()) {
						count++;
						if (bl.lastAt >= week)
							live++;
					}
				r.add(b.setBlogCount(count).setLiveness(live));
			}
		return r;
	}

	public int getCityCodeByCityStr(String cityName) {
		for (FindBoard b : s.boards.keySet())
			if (set(cityName) && (b.getBoardName().startsWith(cityName) || cityName.startsWith(b.getBoardName())))
				return b.getCityCode();
		return 0;
	}

	// ---------- 论坛 ----------

	public List<FindForum> getFindForumList(long userId, String signature) {
		List<FindForum> r = new ArrayList<FindForum>();
		for (FindForum f : s.forums) {
			int live = 0;
			for (Blog bl : s.blogs.values())
				if (!bl.deleted && bl.b.getBlogType() == f.getForumId())
					live++;
			r.add(f.deepCopy().setLiveness(live));
		}
		return r;
	}

	private BriefBlog brief(Blog bl) {
		FindBlog b = bl.b;
		return new BriefBlog(b.getBlogId(), b.getBlogTitle(), s.users.get(b.getUserId()).nick, b.getPubTime(),
				b.getLastReplyTime(), b.getCommentCount(), b.getTagType());
	}

	/** 帖子列表：置顶在前，其余按最后回复时间新的在前。 */
	private List<BriefBlog> briefs(List<Blog> list, int pageNo, int pageSize) {
		Collections.sort(list, new Comparator<Blog>() {
			public int compare(Blog a, Blog b) {
				int ta = a.b.getTagType() == 1 ? 0 : 1, tb = b.b.getTagType() == 1 ? 0 : 1;
				return ta != tb ? ta - tb : Long.compare(b.lastAt, a.lastAt);
			}
		});
		List<BriefBlog> r = new ArrayList<BriefBlog>();
		for (Blog bl : Store.page(list, pageSize, pageNo))
			r.add(brief(bl));
		return r;
	}

	public List<BriefBlog> getBriefBlogList(long userId, String signature, int forumId, boolean byBoard, int boardCode,
			int pageNo, int pageSize) {
		List<Blog> r = new ArrayList<Blog>();
		for (Blog bl : s.blogs.values())
			if (!bl.deleted && bl.b.getBlogType() == forumId && (!byBoard || bl.b.getBoardCode() == boardCode))
				r.add(bl);
		return briefs(r, pageNo, pageSize);
	}

	/** forumId / cityCode 为 -1（或 0）表示不限；tagType 1 全部 2 精华 3 热门（帖子标签 5 两者都算）。 */
	public List<BriefBlog> doSearchBlogs(long userId, String signature, int forumId, int cityCode, String keyword,
			int tagType, int pageNo, int pageSize) {
		List<Blog> r = new ArrayList<Blog>();
		for (Blog bl : s.blogs.values()) {
			FindBlog b = bl.b;
			int t = b.getTagType();
			if (bl.deleted || (forumId > 0 && b.getBlogType() != forumId) || (cityCode > 0 && b.getBoardCode() != cityCode)
					|| (set(keyword) && !Store.nz(b.getBlogTitle()).contains(keyword)
							&& !Store.nz(b.getContent()).contains(keyword))
					|| (tagType == 2 && t != 2 && t != 5) || (tagType == 3 && t != 3 && t != 5))
				continue;
			r.add(bl);
		}
		return briefs(r, pageNo, pageSize);
	}

	private Blog blog(long blogId) throws FindException {
		Blog bl = s.blogs.get(blogId);
		if (bl == null || bl.deleted)
			throw Store.refuse(404, "没有这个帖子");
		return bl;
	}

	public FindBlog getBlogDetail(long userId, String signature, long blogId) throws FindException {
		Blog bl = blog(blogId);
		FindBlog b = bl.b;
		b.setClickCount(b.getClickCount() + 1);
		FindBlog r = b.deepCopy();
		User u = s.users.get(b.getUserId());
		r.setUserName(u.nick);
		r.setHeadUrl(u.head);
		r.setCollectCount(bl.favs.size());
		r.setBlogComments(new ArrayList<FindBBSComment>());
		return r;
	}

	public boolean doPubBlog(long userId, String signature, FindBlog blog) throws FindException {
		s.auth(userId, signature);
		if (!set(blog.getBlogTitle()) && !set(blog.getContent()))
			throw Store.refuse(400, "帖子没有内容");
		FindBlog b = blog.deepCopy();
		b.setUserId(userId);
		b.setTagType(0);
		List<String> urls = new ArrayList<String>();
		if (blog.getUploadPicBins() != null)
			for (ByteBuffer pic : blog.getUploadPicBins()) {
				String url = s.savePic(pic);
				if (url != null) {
					if (urls.isEmpty()) {
						int[] wh = Store.size(pic);
						b.setImgWidth(wh[0]);
						b.setImgHeight(wh[1]);
					}
					urls.add(url);
				}
			}
		s.addBlog(b, urls, System.currentTimeMillis());
		return true;
	}

	public List<FindBBSComment> getBlogCommentList(long userId, String signature, long blogId, int pageSize,
			int pageNo) throws FindException {
		List<FindBBSComment> r = new ArrayList<FindBBSComment>();
		for (Comm c : blog(blogId).comms)
			if (!c.deleted)
				r.add(c.c);
		return Store.page(r, pageSize, pageNo);
	}

	public void doBlogComment(long userId, String signature, long blogId, long toId, long refCommId, String content,
			ByteBuffer contentPic) throws FindException {
		User u = s.auth(userId, signature);
		Blog bl = blog(blogId);
		Comm ref = s.comms.get(refCommId);
		Comm c = new Comm();
		c.c = new FindBBSComment(s.id(), blogId, bl.b.getBlogTitle(), u.id, u.nick, u.head, Store.nz(content), null,
				ref == null ? null : ref.c.getContent(), Store.now());
		c.c.setContentUrl(s.savePic(contentPic));
		c.toId = toId > 0 ? toId : ref != null ? ref.c.getUserId() : bl.b.getUserId();
		bl.comms.add(c);
		s.comms.put(c.c.getCommentId(), c);
		bl.lastAt = System.currentTimeMillis();
		bl.b.setLastReplyTime(c.c.getPubTime());
		bl.b.setCommentCount(bl.b.getCommentCount() + 1);
	}

	public int doBlogAction(long userId, String signature, long blogId, int action) throws FindException {
		s.auth(userId, signature);
		Blog bl = blog(blogId);
		switch (action) {
		case 1:
			if (bl.b.getUserId() != userId)
				throw Store.refuse(403, "只能删除自己的帖子");
			bl.deleted = true;
			return 200;
		case 2:
			return bl.reports.add(userId) ? 200 : -2;
		case 3:
			return bl.favs.add(userId) ? 200 : -3;
		case -3:
			if (!bl.favs.remove(userId))
				throw Store.refuse(400, "没有收藏这个帖子");
			return 200;
		default:
			throw Store.refuse(400, "操作不对");
		}
	}

	public int doBlogCommAction(long userId, String signature, long commentId, int action) throws FindException {
		s.auth(userId, signature);
		Comm c = s.comms.get(commentId);
		if (c == null || c.deleted)
			throw Store.refuse(404, "没有这条回复");
		if (action == 1) {
			if (c.c.getUserId() != userId)
				throw Store.refuse(403, "只能删除自己的回复");
			c.deleted = true;
			FindBlog b = s.blogs.get(c.c.getBlogId()).b;
			b.setCommentCount(b.getCommentCount() - 1);
			return 200;
		}
		if (action == 2)
			return c.reports.add(userId) ? 200 : -2;
		throw Store.refuse(400, "操作不对");
	}

	public List<BriefBlog> getMyBlogPage(long userId, String signature, int pageSize, int pageNo, int type)
			throws FindException {
		s.auth(userId, signature);
		if (type != 1 && type != 2)
			throw Store.refuse(400, "列表类型不对");
		List<Blog> r = new ArrayList<Blog>();
		for (Blog bl : s.blogs.values())
			if (!bl.deleted && (type == 1 ? bl.b.getUserId() == userId : bl.favs.contains(userId)))
				r.add(0, bl);
		List<BriefBlog> out = new ArrayList<BriefBlog>();
		for (Blog bl : Store.page(r, pageSize, pageNo))
			out.add(brief(bl));
		return out;
	}

	/** type 2 我写的回复，1 回复我的（别人回我、或回在我的帖子里）。新的在前。 */
	public List<FindBBSComment> getMyBlogCommPage(long userId, String signature, int pageSize, int pageNo, int type)
			throws FindException {
		s.auth(userId, signature);
		if (type != 1 && type != 2)
			throw Store.refuse(400, "列表类型不对");
		List<FindBBSComment> r = new ArrayList<FindBBSComment>();
		for (Blog bl : s.blogs.values())
			for (Comm c : bl.comms)
				if (!bl.deleted && !c.deleted && (type == 2 ? c.c.getUserId() == userId
						: c.c.getUserId() != userId && c.toId == userId))
					r.add(0, c.c);
		return Store.page(r, pageSize, pageNo);
	}

	// ---------- 消息与照片比对 ----------

	private List<FindMessage> messages(long userId, boolean diff, int pageSize, int pageNo) {
		List<FindMessage> r = new ArrayList<FindMessage>();
		for (Msg m : s.msgs) {
			int t = m.m.getMessageType();
			if (m.to == userId && diff == (t == 20 || t == 21))
				r.add(0, m.m);
		}
		return Store.page(r, pageSize, pageNo);
	}

	/** 普通消息（比对通知在列表第一行另看）。 */
	public List<FindMessage> getMessagePage(long userId, int pageSize, int pageNo) throws FindException {
		s.user(userId);
		return messages(userId, false, pageSize, pageNo);
	}

	public List<FindMessage> getDiffMessagePage(long userId, String signature, int pageSize, int pageNo)
			throws FindException {
		s.auth(userId, signature);
		return messages(userId, true, pageSize, pageNo);
	}

	public long getUnreadMessageCount(long userId, String signature, List<Integer> messageTypes)
			throws FindException {
		s.auth(userId, signature);
		long n = 0;
		for (Msg m : s.msgs)
			if (m.to == userId && m.m.getStatus() == 1
					&& (messageTypes == null || messageTypes.isEmpty() || messageTypes.contains(m.m.getMessageType())))
				n++;
		return n;
	}

	public void markMessageRead(long userId, String signature, List<Long> messageIds) throws FindException {
		s.auth(userId, signature);
		for (Msg m : s.msgs)
			if (m.to == userId && messageIds != null && messageIds.contains(m.m.getMessageId()))
				m.m.setStatus(0);
	}

	/** 记一次判断（1 相似 0 不像）；相似时通知双方：随拍者收 21（itemId 寻人，标题随拍 id），寻人者收 20（反之）。 */
	public void addDiffTask(long userId, String signature, long findItemId, long snapItemId, int diffType)
			throws FindException {
		User u = s.auth(userId, signature);
		Item find = s.item(findItemId), snap = s.item(snapItemId);
		if (find.c.getItemType() != 1 || snap.c.getItemType() != 2)
			throw Store.refuse(400, "需要一条寻人和一条随拍");
		Diff d = null;
		for (Diff o : s.diffs)
			if (o.userId == userId && o.findId == findItemId && o.snapId == snapItemId)
				d = o;
		if (d == null) {
			d = new Diff();
			d.userId = userId;
			d.findId = findItemId;
			d.snapId = snapItemId;
			s.diffs.add(d);
		}
		d.type = diffType;
		if (diffType == 1) {
			s.message(snap.c.getUserId(), 21, String.valueOf(snapItemId), "有人认为您的随拍与寻人信息"
					+ Store.nz(find.c.getItemName()) + "相似", findItemId, u);
			s.message(find.c.getUserId(), 20, String.valueOf(findItemId), "有人认为一条随拍与您的寻人信息"
					+ Store.nz(find.c.getItemName()) + "相似", snapItemId, u);
		}
	}

	public DiffReport getDiffReport(long userId, String signature) throws FindException {
		s.auth(userId, signature);
		Map<Long, Integer> per = new HashMap<Long, Integer>();
		int all = 0, sim = 0, uall = 0, usim = 0;
		for (Diff d : s.diffs) {
			all++;
			sim += d.type == 1 ? 1 : 0;
			per.put(d.userId, per.containsKey(d.userId) ? per.get(d.userId) + 1 : 1);
			if (d.userId == userId) {
				uall++;
				usim += d.type == 1 ? 1 : 0;
			}
		}
		int rank = 0;
		if (uall > 0) {
			rank = 1;
			for (int n : per.values())
				if (n > uall)
					rank++;
		}
		return new DiffReport(uall, usim, rank, all, sim, per.size());
	}

	// ---------- 分享 ----------

	public Map<Integer, Map<Integer, ShareInfo>> getShareInfo(int mapType) {
		Map<Integer, Map<Integer, ShareInfo>> r = new HashMap<Integer, Map<Integer, ShareInfo>>();
		Map<Integer, ShareInfo> texts = s.shareTexts.get(mapType);
		r.put(mapType, texts != null ? texts : s.shareTexts.get(0));
		return r;
	}

	public void addShareAction(long userId, String signature, long itemId, int shareType, int sharePage,
			int clientType, String version, int shareState) throws FindException {
		User u = s.auth(userId, signature);
		u.shares.put(shareType, u.shares.containsKey(shareType) ? u.shares.get(shareType) + 1 : 1L);
	}

	public List<ShareUCount> getShareUCount(long userId, String signature) throws FindException {
		User u = s.auth(userId, signature);
		List<ShareUCount> r = new ArrayList<ShareUCount>();
		for (int t = 1; t <= 5; t++)
			r.add(new ShareUCount(t, u.shares.containsKey(t) ? u.shares.get(t) : 0));
		return r;
	}
}
