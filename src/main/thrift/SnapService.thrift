namespace java com.quabetec.service

struct SnapComment { }

struct SnapItemType { 1: i32 typeId, 2: string typeName }

struct SnapItem {
  1: i64 itemId, 2: i64 userId, 3: string itemName, 4: string userName, 5: string headUrl,
  6: i32 identityType, 7: string pubTime, 8: string picUrl, 9: binary uploadPicBin,
  10: i32 recommendTag, 11: i32 recommendCount, 12: i32 commentCount, 13: list<SnapComment> snapComments,
  14: list<SnapItemType> itemTags, 15: i32 itemWidth, 16: i32 itemHeight, 17: optional string pubPlace
}

/** 通知公告 */
struct SnapNotice {
  1: i64 noticeId, 2: string headUrl, 3: string titleContent, 4: string content, 5: string pubTime,
  6: i32 noticeType, 7: i64 aimId, 8: i32 recommendTag, 9: optional i32 channelType, 10: optional i32 nrCount
}

struct SnapNoticeSetting {
  1: i64 userId, 2: string signature, 3: bool allowFans, 4: bool allowComment, 5: bool allowRecommend,
  6: bool showSysMessage, 7: bool showFansMessage, 8: bool showComment, 9: bool showRecommend
}

struct SnapUser {
  1: i64 userId, 2: string nickName, 3: string headUrl, 4: bool isMyAttention, 5: list<SnapItem> pictures
}

struct SmallSnapUser {
  1: i64 userId, 2: string userName, 3: string headUrl, 4: i32 identityType, 5: i32 attentionType
}

service SnapService {
  list<SnapUser> randomRecommendFriendsS(1: i64 userId, 2: i32 pageSize, 3: i32 pageNo),
  list<SmallSnapUser> getSearchByNickName(1: i64 userId, 2: string nickName, 3: i32 pageSize, 4: i32 pageNo),
  void doAttentionS(1: i64 userId, 2: string signature, 3: i64 attentionId),
  void disAttentionS(1: i64 userId, 2: string signature, 3: i64 attentionId),
  // CareActivity: type 1 the users aimUserId follows, 2 the users following aimUserId; attentionType as seen by userId
  list<SmallSnapUser> getAttentionPageS(1: i64 userId, 2: i64 aimUserId, 3: i32 type, 4: i32 pageSize, 5: i32 pageNo),
  list<SnapItem> getItemByType(1: i64 userId, 2: i32 typeId, 3: i32 pageSize, 4: i32 pageNo),
  void doRecommendItemS(1: i64 userId, 2: string signature, 3: i64 itemId, 4: i32 pushId),
  i32 cancelRecommendItemS(1: i64 userId, 2: string signature, 3: i64 itemId),
  i32 doDeleteItemS(1: i64 userId, 2: string signature, 3: i64 itemId),
  i32 doReport(1: i64 userId, 2: i64 itemId, 3: i32 reportType, 4: string reason)
}
