/*
 * Reads the seed line by line, skips blank and # lines, splits each line on '|' keeping empty
 * fields, and chooses the entry kind by the first field. One counter numbers users, items, blogs
 * and messages alike, and every picture is kept in pics under a name served at base(), with seed
 * pictures drawn as 160x120 JPEGs. Item and blog lines find their publisher by loginId, so that
 * user's line must come earlier in the seed, and a city line adds its name only to provinces
 * already read. view() marks an open find (type 1, status 1) as status 5 once its end time has
 * passed.
 */
package com.lorvitix.server;

// Stand-in for the app's back end (FindService / SnapService server): the in-memory state that
// both handlers share, loaded from seed.txt at every start. Not the real server.

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.apache.thrift.TBaseHelper;

import com.galnero.service.ChildItem;
import com.galnero.service.FindBBSComment;
import com.galnero.service.FindBlog;
import com.galnero.service.FindBoard;
import com.galnero.service.FindComment;
import com.galnero.service.FindException;
import com.galnero.service.FindForum;
import com.galnero.service.FindMessage;
import com.galnero.service.FindUser;
import com.galnero.service.FindUserDetail;
import com.galnero.service.ProvinceInfo;
import com.galnero.service.ShareInfo;

class Store {

	static class User {
		long id;
		String loginId, pwd, nick, phone, email, sign, head = "", bg;
		int authorize;
		long score;
		String sig; // 最近一次登录发的签名
		final Set<String> sigs = new HashSet<String>();
		double lat, lng;
		String place = "";
		final Set<Long> follows = new HashSet<Long>();
		String smsCode, resetSig;
		long smsAt;
		boolean smsOk;
		final Map<Integer, String> doneDay = new HashMap<Integer, String>();
		final Set<Integer> doneOnce = new HashSet<Integer>();
		final Map<Integer, Long> shares = new HashMap<Integer, Long>();
	}

	/** 参与寻找的一条记录；发布者自己是第一条，永不过期。 */
	static class Join {
		long userId, until, earned;
		boolean out;
		double lat, lng;
		String place = "";
	}

	static class Item {
		ChildItem c;
		long endAt;
		final LinkedHashMap<Long, Join> joins = new LinkedHashMap<Long, Join>();
		final List<FindComment> comments = new ArrayList<FindComment>();
		final List<String> shareImgs = new ArrayList<String>();
		final Set<Long> reports = new HashSet<Long>();
		final Set<Long> recommenders = new HashSet<Long>();
		int recommendTag;
	}

	static class Blog {
		FindBlog b;
		long lastAt;
		boolean deleted;
		final Set<Long> reports = new HashSet<Long>(), favs = new HashSet<Long>();
		final List<Comm> comms = new ArrayList<Comm>();
	}

	static class Comm {
		FindBBSComment c;
		long toId;
		boolean deleted;
		final Set<Long> reports = new HashSet<Long>();
	}

	static class Msg {
		long to;
		FindMessage m;
	}

	static class Diff {
		long userId, findId, snapId;
		int type;
	}

	final int port;
	final Map<Long, User> users = new LinkedHashMap<Long, User>();
	final Map<Long, Item> items = new LinkedHashMap<Long, Item>();
	final Map<Long, Blog> blogs = new LinkedHashMap<Long, Blog>();
	final Map<Long, Comm> comms = new HashMap<Long, Comm>();
	final List<Msg> msgs = new ArrayList<Msg>();
	final List<Diff> diffs = new ArrayList<Diff>();
	final List<ProvinceInfo> provinces = new ArrayList<ProvinceInfo>();
	final Map<FindBoard, Integer> boards = new LinkedHashMap<FindBoard, Integer>(); // 版块 -> 省级代码
	final List<FindForum> forums = new ArrayList<FindForum>();
	final Map<Integer, Map<Integer, ShareInfo>> shareTexts = new HashMap<Integer, Map<Integer, ShareInfo>>();
	final Map<String, byte[]> pics = new ConcurrentHashMap<String, byte[]>();
	final String defaultBg;
	private long nextId = 1, nextPic = 1;

	Store(int port, File seed) throws IOException {
		this.port = port;
		pics.put("bg", makePic(0x9ab0c8));
		defaultBg = base() + "bg.jpg";
		long now = System.currentTimeMillis();
		for (String line : Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			if ("user".equals(f[0])) {
				User u = new User();
				u.id = id();
				u.loginId = f[1];
				u.pwd = f[2];
				u.nick = f[3];
				u.phone = f[4];
				u.email = f[5];
				u.sign = f[6];
				u.lat = Double.parseDouble(f[7]);
				u.lng = Double.parseDouble(f[8]);
				u.place = f[9];
				u.score = Long.parseLong(f[10]);
				u.authorize = Integer.parseInt(f[11]);
				u.bg = defaultBg;
				if (!u.loginId.isEmpty())
					u.head = savePic(makePic(u.loginId.hashCode() & 0xffffff));
				users.put(u.id, u);
			} else if ("province".equals(f[0])) {
				provinces.add(new ProvinceInfo(Integer.parseInt(f[1]), f[2], new ArrayList<String>()));
			} else if ("city".equals(f[0])) {
				int prov = Integer.parseInt(f[1]);
				for (ProvinceInfo p : provinces)
					if (p.getProvinceCode() == prov)
						p.addToCities(f[3]);
				boards.put(new FindBoard(Integer.parseInt(f[2]), f[3], f[4], savePic(makePic(0x60a0c0)), 0, 0), prov);
			} else if ("item".equals(f[0])) {
				User u = byLogin(f[2]);
				ChildItem c = new ChildItem();
				c.setItemType(Integer.parseInt(f[1]));
				c.setUserId(u.id);
				c.setItemName(f[3]);
				c.setItemAge(f[4].isEmpty() ? 0 : Integer.parseInt(f[4]));
				c.setItemGender(f[5]);
				c.setLostPlace(f[7]);
				c.setPubPlace(f[7]);
				c.setLostLatitude(Double.parseDouble(f[8]));
				c.setLostLongitude(Double.parseDouble(f[9]));
				c.setPubLatitude(c.getLostLatitude());
				c.setPubLongitude(c.getLostLongitude());
				c.setItemDesc(f[10]);
				c.setPhoneNum(f[11]);
				c.setDuration(Long.parseLong(f[12]));
				long pubAt = now - Long.parseLong(f[13]) * 3600000L;
				c.setPubTime(time(pubAt));
				c.setLostTime(f[6].isEmpty() ? c.getPubTime() : f[6]);
				List<String> urls = new ArrayList<String>();
				urls.add(savePic(makePic(Integer.parseInt(f[15], 16))));
				c.setPicsUrl(urls);
				c.setItemWidth(160);
				c.setItemHeight(120);
				Item it = addItem(c, pubAt);
				it.c.setStatus(Integer.parseInt(f[14]));
				it.c.setCheckStatus(1);
			} else if ("forum".equals(f[0])) {
				forums.add(new FindForum(Integer.parseInt(f[1]), f[2], f[3], savePic(makePic(0xe0a040)), 0));
			} else if ("blog".equals(f[0])) {
				long at = now - Long.parseLong(f[5]) * 3600000L;
				FindBlog b = new FindBlog();
				b.setBlogType(Integer.parseInt(f[1]));
				b.setBoardCode(Integer.parseInt(f[2]));
				b.setUserId(byLogin(f[3]).id);
				b.setTagType(Integer.parseInt(f[4]));
				b.setBlogTitle(f[6]);
				b.setContent(f[7]);
				addBlog(b, new ArrayList<String>(), at);
			} else if ("share".equals(f[0])) {
				int type = Integer.parseInt(f[1]);
				if (!shareTexts.containsKey(type))
					shareTexts.put(type, new HashMap<Integer, ShareInfo>());
				shareTexts.get(type).put(Integer.parseInt(f[2]), new ShareInfo(f[3], f[4]));
			}
		}
	}

	long id() {
		return nextId++;
	}

	String base() {
		return "http://127.0.0.1:" + port + "/pic/";
	}

	static String time(long ms) {
		return new Timestamp(ms - ms % 1000).toString();
	}

	static String now() {
		return time(System.currentTimeMillis());
	}

	static String today() {
		return now().substring(0, 10);
	}

	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** 第 pageNo 页（从 1 起）；pageSize 不大于 0 时返回全部。 */
	static <T> List<T> page(List<T> all, int pageSize, int pageNo) {
		if (pageSize <= 0)
			return all;
		int from = Math.max(pageNo - 1, 0) * pageSize;
		if (from >= all.size())
			return new ArrayList<T>();
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + pageSize)));
	}

	static FindException refuse(int code, String msg) {
		return new FindException(code, msg);
	}

	static String nz(String s) {
		return s == null ? "" : s;
	}

	User byLogin(String loginId) {
		for (User u : users.values())
			if (loginId != null && !loginId.isEmpty() && loginId.equals(u.loginId))
				return u;
		return null;
	}

	User user(long userId) throws FindException {
		User u = users.get(userId);
		if (u == null)
			throw refuse(613, "没有这个用户");
		return u;
	}

	/** 应用送来真实签名时核对它；很多调用处送 null 或 ""，那时只核对用户存在。 */
	User auth(long userId, String signature) throws FindException {
		User u = user(userId);
		if (signature != null && !signature.isEmpty() && !u.sigs.contains(signature))
			throw refuse(401, "签名无效");
		return u;
	}

	String newSig(User u) {
		u.sig = UUID.randomUUID().toString().replace("-", "");
		u.sigs.add(u.sig);
		return u.sig;
	}

	Item item(long itemId) throws FindException {
		Item it = items.get(itemId);
		if (it == null)
			throw refuse(404, "没有这条信息");
		return it;
	}

	/** 新信息；寻人信息的发布者作为第一个参与者。 */
	Item addItem(ChildItem c, long pubAt) {
		Item it = new Item();
		it.c = c;
		c.setItemId(id());
		c.unsetUploadPicBins();
		c.setJoinCount(0);
		c.setCommentCount(0);
		c.setStatus(1);
		c.setCheckStatus(0);
		if (c.getItemType() == 1 && c.getDuration() <= 0)
			c.setDuration(7 * 24 * 60);
		it.endAt = pubAt + c.getDuration() * 60000L;
		if (c.getItemType() == 1) {
			User u = users.get(c.getUserId());
			Join j = new Join();
			j.userId = c.getUserId();
			j.until = Long.MAX_VALUE;
			j.lat = u.lat;
			j.lng = u.lng;
			j.place = u.place;
			it.joins.put(j.userId, j);
		}
		items.put(c.getItemId(), it);
		return it;
	}

	Blog addBlog(FindBlog b, List<String> urls, long at) {
		Blog bl = new Blog();
		bl.b = b;
		bl.lastAt = at;
		b.setBlogId(id());
		b.unsetUploadPicBins();
		b.setPubTime(time(at));
		b.setLastReplyTime(time(at));
		b.setPicsUrl(urls);
		b.setPicsUrl_small(new ArrayList<String>(urls));
		b.setStatus(1);
		b.setCheckstatus(1);
		blogs.put(b.getBlogId(), bl);
		return bl;
	}

	/** 存下一张上传的图片，返回它的地址；没有内容时返回 null。 */
	String savePic(ByteBuffer b) {
		return b == null || b.remaining() == 0 ? null : savePic(TBaseHelper.byteBufferToByteArray(b));
	}

	String savePic(byte[] data) {
		// 文件名超过 7 个字符：OtherProfileActivity 以此区分自传封面和默认封面（bg.jpg）
		String name = String.format("img%08d", nextPic++);
		pics.put(name, data);
		return base() + name + ".jpg";
	}

	/** 图片的宽高；读不出时为 0。 */
	static int[] size(ByteBuffer b) {
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(TBaseHelper.byteBufferToByteArray(b)));
			if (img != null)
				return new int[] { img.getWidth(), img.getHeight() };
		} catch (IOException e) {
		}
		return new int[] { 0, 0 };
	}

	/** 种子用的小图：单色底上一个浅色圆。 */
	static byte[] makePic(int rgb) {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 160, 120);
		g.setColor(new Color(rgb).brighter().brighter());
		g.fillOval(50, 30, 60, 60);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "jpg", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	FindUserDetail detail(User u, boolean own) {
		return new FindUserDetail(u.id, own ? nz(u.sig) : "", u.nick, nz(u.sign), nz(u.email), nz(u.phone));
	}

	/** 完整的用户资料；own 为真时带上签名（应用把它存进 ConstantValue.snapUser）。 */
	FindUser fullUser(User u, boolean own) {
		FindUser f = new FindUser();
		f.setUserId(u.id);
		f.setSignature(own ? nz(u.sig) : "");
		if (!nz(u.loginId).isEmpty())
			f.setLoginId(u.loginId); // 没有登录名时不送：应用以 null 判断（SettingActivity、ProfileListFragment）
		f.setNickName(nz(u.nick));
		f.setHeadUrl(u.head);
		f.setPersonalSign(nz(u.sign));
		f.setBgPicUrl(u.bg);
		f.setActionResult(200);
		f.setFindUserDetail(detail(u, own));
		f.setScore(u.score);
		f.setAuthorize(u.authorize);
		return f;
	}

	/** 发给应用的信息：补上发布者、计数、状态（到时未结束的算超时），不带上传的原图。 */
	ChildItem view(Item it) {
		if (it.c.getItemType() == 1 && it.c.getStatus() == 1 && it.endAt <= System.currentTimeMillis())
			it.c.setStatus(5);
		ChildItem c = it.c.deepCopy();
		User u = users.get(c.getUserId());
		c.setUserName(u.nick);
		c.setHeadUrl(u.head);
		int joined = 0;
		for (Join j : it.joins.values())
			if (!j.out && j.userId != c.getUserId())
				joined++;
		c.setJoinCount(joined);
		c.setCommentCount(it.comments.size());
		c.setSnapComments(new ArrayList<FindComment>(it.comments));
		if (!c.isSetPicsUrl())
			c.setPicsUrl(new ArrayList<String>());
		for (ChildItem._Fields f : new ChildItem._Fields[] { ChildItem._Fields.ITEM_NAME, ChildItem._Fields.ITEM_DESC,
				ChildItem._Fields.PHONE_NUM, ChildItem._Fields.LOST_PLACE, ChildItem._Fields.PUB_PLACE,
				ChildItem._Fields.ITEM_GENDER })
			if (c.getFieldValue(f) == null)
				c.setFieldValue(f, "");
		return c;
	}

	void message(long to, int type, String title, String content, long itemId, User from) {
		Msg m = new Msg();
		m.to = to;
		m.m = new FindMessage(id(), type, title, content, itemId, from.nick, from.head, now(), 1);
		msgs.add(m);
	}
}
