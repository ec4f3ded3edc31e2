/*
 * Every snap passes through Store.view before it becomes a SnapItem, so its publisher, counts and
 * pictures match what FindService reports. snapsOf walks the items in insertion order and puts
 * each at the front, which gives newest first, and it skips items whose checkStatus is -1. The
 * latest recommender's pushId becomes the snap's category until the recommender set is empty
 * again. Deleting is refused with 617 while a Diff of type 1 names the snap, and friend
 * suggestions are shuffled with the caller's id as the seed.
 */
package com.lorvitix.server;

// Stand-in for the app's back end: SnapService (com.quabetec.service) on the same Store.
// A snap here is the Store's item of itemType 2 (随拍); users are the same accounts.

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import com.galnero.service.ChildItem;
import com.lorvitix.server.Store.Item;
import com.lorvitix.server.Store.User;
import com.quabetec.service.SmallSnapUser;
import com.quabetec.service.SnapComment;
import com.quabetec.service.SnapItem;
import com.quabetec.service.SnapItemType;
import com.quabetec.service.SnapService;

class SnapHandler implements SnapService.Iface {

	private final Store s;

	SnapHandler(Store s) {
		this.s = s;
	}

	/** 随拍的分类：被推荐时是推荐标签，否则 1（随拍）。 */
	private static int type(Item it) {
		return it.recommendTag > 0 ? it.recommendTag : 1;
	}

	private SnapItem snap(Item it) {
		ChildItem c = s.view(it);
		List<SnapItemType> tags = new ArrayList<SnapItemType>();
		tags.add(new SnapItemType(type(it), type(it) == 1 ? "随拍" : "推荐"));
		SnapItem r = new SnapItem(c.getItemId(), c.getUserId(), c.getItemDesc(), c.getUserName(), c.getHeadUrl(), 0,
				c.getPubTime(), c.getPicsUrl().isEmpty() ? "" : c.getPicsUrl().get(0), null, it.recommendTag,
				it.recommenders.size(), c.getCommentCount(), new ArrayList<SnapComment>(), tags, c.getItemWidth(),
				c.getItemHeight());
		r.setPubPlace(c.getPubPlace());
		return r;
	}

	private List<Item> snapsOf(long userId) {
		List<Item> r = new ArrayList<Item>();
		for (Item it : s.items.values())
			if (it.c.getItemType() == 2 && it.c.getCheckStatus() != -1 && (userId == 0 || it.c.getUserId() == userId))
				r.add(0, it);
		return r;
	}

	public List<com.quabetec.service.SnapUser> randomRecommendFriendsS(long userId, int pageSize, int pageNo) {
		User me = s.users.get(userId);
		List<User> others = new ArrayList<User>();
		for (User u : s.users.values())
			if (u.id != userId)
				others.add(u);
		Collections.shuffle(others, new Random(userId)); // 同一用户翻页顺序不变
		List<com.quabetec.service.SnapUser> r = new ArrayList<com.quabetec.service.SnapUser>();
		for (User u : Store.page(others, pageSize, pageNo)) {
			List<SnapItem> pics = new ArrayList<SnapItem>();
			for (Item it : snapsOf(u.id))
				if (pics.size() < 4)
					pics.add(snap(it));
			r.add(new com.quabetec.service.SnapUser(u.id, u.nick, u.head, me != null && me.follows.contains(u.id), pics));
		}
		return r;
	}

	public List<SmallSnapUser> getSearchByNickName(long userId, String nickName, int pageSize, int pageNo) {
		User me = s.users.get(userId);
		List<SmallSnapUser> r = new ArrayList<SmallSnapUser>();
		for (User u : s.users.values())
			if (nickName != null && u.nick != null && u.nick.contains(nickName))
				r.add(new SmallSnapUser(u.id, u.nick, u.head, 0,
						u.id == userId ? -1 : me != null && me.follows.contains(u.id) ? 1 : 0));
		return Store.page(r, pageSize, pageNo);
	}

	public void doAttentionS(long userId, String signature, long attentionId) throws org.apache.thrift.TException {
		User u = s.auth(userId, signature);
		if (attentionId != userId && s.user(attentionId) != null)
			u.follows.add(attentionId);
	}

	public void disAttentionS(long userId, String signature, long attentionId) throws org.apache.thrift.TException {
		s.auth(userId, signature).follows.remove(attentionId);
	}

	/** type 1：aimUserId 关注的人；2：关注 aimUserId 的人（粉丝）。attentionType 相对 userId。 */
	public List<SmallSnapUser> getAttentionPageS(long userId, long aimUserId, int type, int pageSize, int pageNo)
			throws org.apache.thrift.TException {
		User aim = s.user(aimUserId), me = s.users.get(userId);
		List<SmallSnapUser> r = new ArrayList<SmallSnapUser>();
		for (User u : s.users.values())
			if (type == 1 ? aim.follows.contains(u.id) : u.follows.contains(aimUserId))
				r.add(new SmallSnapUser(u.id, u.nick, u.head, 0,
						u.id == userId ? -1 : me != null && me.follows.contains(u.id) ? 1 : 0));
		return Store.page(r, pageSize, pageNo);
	}

	public List<SnapItem> getItemByType(long userId, int typeId, int pageSize, int pageNo) {
		List<SnapItem> r = new ArrayList<SnapItem>();
		for (Item it : snapsOf(0))
			if (type(it) == typeId)
				r.add(snap(it));
		return Store.page(r, pageSize, pageNo);
	}

	private Item snapItem(long itemId) throws org.apache.thrift.TException {
		Item it = s.item(itemId);
		if (it.c.getItemType() != 2)
			throw Store.refuse(404, "不是随拍");
		return it;
	}

	public void doRecommendItemS(long userId, String signature, long itemId, int pushId)
			throws org.apache.thrift.TException {
		s.auth(userId, signature);
		Item it = snapItem(itemId);
		it.recommenders.add(userId);
		it.recommendTag = pushId;
	}

	public int cancelRecommendItemS(long userId, String signature, long itemId) throws org.apache.thrift.TException {
		s.auth(userId, signature);
		Item it = snapItem(itemId);
		it.recommenders.remove(userId);
		if (it.recommenders.isEmpty())
			it.recommendTag = 0;
		return 200;
	}

	/** 删除自己的随拍；已被判为与寻人相似的图片锁定（617）。 */
	public int doDeleteItemS(long userId, String signature, long itemId) throws org.apache.thrift.TException {
		s.auth(userId, signature);
		Item it = snapItem(itemId);
		if (it.c.getUserId() != userId)
			return 403;
		for (Store.Diff d : s.diffs)
			if (d.snapId == itemId && d.type == 1)
				return 617;
		s.items.remove(itemId);
		return 200;
	}

	public int doReport(long userId, long itemId, int reportType, String reason) throws org.apache.thrift.TException {
		s.user(userId);
		snapItem(itemId).reports.add(userId);
		return 200;
	}
}
