namespace java com.galnero.service

/** 中国省级行政单位 */
enum Province {
  BEIJING = 11, TIANJIN = 12, HEBEI = 13, SHAN_XI_TAI_YUAN = 14, NEIMENG_GU = 15,
  LIAONING = 21, JILIN = 22, HEILONGJIANG = 23,
  SHANGHAI = 31, JIANGSU = 32, ZHEJIANG = 33, ANHUI = 34, FUJIAN = 35, JIANGXI = 36, SHANDONG = 37,
  HE_NAN = 41, HUBEI = 42, HUNAN = 43, GUANGDONG = 44, GUANGXI = 45, HAINAN = 46,
  CHONGQING = 50, SICHUAN = 51, GUIZHOU = 52, YUNNAN = 53, XIZANG = 54,
  SHAN_XI_XI_AN = 61, GANSU = 62, QINGHAI = 63, NINGXIA = 64, XINJIANG = 65
}

enum Privince {
  BEIJING = 11, TIANJIN = 12, HEBEI = 13, SHAN_XI_TAI_YUAN = 14, NEIMENG_GU = 15,
  LIAONING = 21, JILIN = 22, HEILONGJIANG = 23,
  SHANGHAI = 31, JIANGSU = 32, ZHEJIANG = 33, ANHUI = 34, FUJIAN = 35, JIANGXI = 36, SHANDONG = 37,
  HE_NAN = 41, HUBEI = 42, HUNAN = 43, GUANGDONG = 44, GUANGXI = 45, HAINAN = 46,
  CHONGQING = 50, SICHUAN = 51, GUIZHOU = 52, YUNNAN = 53, XIZANG = 54,
  SHAN_XI_XI_AN = 61, GANSU = 62, QINGHAI = 63, NINGXIA = 64, XINJIANG = 65
}

enum SoftShareType { WeiXinCircle = 1, WeiXinFriend = 2, Sina = 3, Qzone = 4, QQFriend = 5 }

enum TagType { OFFICIAL = 1, TOP = 2, COMMON = 3 }

exception FindException { 1: i32 errorCode, 2: string errorMsg }

struct FindComment {
  1: i64 commentId, 2: i64 userId, 3: string userName, 4: string headUrl, 5: string content,
  6: string contentUrl, 7: string pubTime, 8: i64 toId, 9: string toUserName, 10: string place
}

struct FindBBSComment {
  1: i64 commentId, 2: i64 blogId, 3: string blogTitle, 4: i64 userId, 5: string userName,
  6: string headUrl, 7: string content, 8: string contentUrl, 9: string quoteComment, 10: string pubTime
}

struct ChildItem {
  1: i64 itemId, 2: i32 itemType, 3: string itemName, 4: string itemDesc, 5: i64 userId,
  6: string userName, 7: string headUrl, 8: string pubTime, 9: list<string> picsUrl,
  10: i32 joinCount, 11: i32 commentCount, 12: list<FindComment> snapComments, 13: i32 status,
  14: i32 itemWidth, 15: i32 itemHeight, 16: list<binary> uploadPicBins, 17: string phoneNum,
  18: string lostTime, 19: double lostLatitude, 20: double lostLongitude, 21: string lostPlace,
  22: i64 duration, 23: double pubLatitude, 24: double pubLongitude, 25: string pubPlace,
  26: string itemGender, 27: i32 itemAge, 28: i32 checkStatus, 29: optional string preLinkman
}

struct FindBlog {
  1: i64 blogId, 2: i32 blogType, 3: i32 boardCode, 4: string blogTitle, 5: string content,
  6: i64 userId, 7: string userName, 8: string headUrl, 9: string pubTime, 10: string lastReplyTime,
  11: list<string> picsUrl, 12: i64 commentCount, 13: list<FindBBSComment> blogComments, 14: i32 status,
  15: i32 imgWidth, 16: i32 imgHeight, 17: list<binary> uploadPicBins, 18: i64 agreeCount,
  19: i64 disagreeCount, 20: i64 transCount, 21: i64 clickCount, 22: i64 collectCount, 23: string tags,
  24: i32 checkstatus, 25: i32 tagType, 26: list<string> picsUrl_small
}

struct FindUserDetail {
  1: i64 userId, 2: string signature, 3: string nickName, 4: string personalSign,
  5: string userEmail, 6: string userPhone
}

struct FindUser {
  1: i64 userId, 2: string signature, 3: string loginId, 4: string nickName, 5: string headUrl,
  6: i32 identityType, 7: list<ChildItem> myJoins, 8: list<ChildItem> myPublishs,
  9: list<ChildItem> myGlances, 10: string phoneMac, 11: string personalSign, 12: string bgPicUrl,
  13: i32 actionResult, 14: FindUserDetail findUserDetail, 15: i64 score, 16: i32 authorize
}

struct BriefBlog {
  1: i64 blogId, 2: string blogTitle, 3: string userName, 4: string pubTime, 5: string lastReplyTime,
  6: i64 commentCount, 7: i32 tagType
}

struct FindForum { 1: i32 forumId, 2: string forumName, 3: string forumDesc, 4: string forumImg, 5: i32 liveness }

struct FindBoard {
  1: i32 cityCode, 2: string boardName, 3: string boardDesc, 4: string boardImg, 5: i64 blogCount, 6: i32 liveness
}

struct ProvinceInfo { 1: i32 provinceCode, 2: string provinceName, 3: list<string> cities }

struct JoinerPosition {
  1: i64 userId, 2: string username, 3: string headUrl, 4: string phoneNum, 5: double latitude,
  6: double longitude, 7: string place
}

struct FindMessage {
  1: i64 messageId, 2: i32 messageType, 3: string title, 4: string content, 5: i64 itemId,
  6: string fromName, 7: string fromHeadUrl, 8: string createtime, 9: i32 status
}

struct ShareInfo { 1: string title, 2: string content }

struct ShareUCount { 1: i32 shareType, 2: i64 shareCounts }

struct UserRank { 1: i64 userId, 2: string userName, 3: string headUrl, 4: i64 score, 5: i32 srank, 6: i32 prank }

struct UserScoreDetail { 1: string username, 2: i64 score }

struct DiffReport { 1: i32 ucntAll, 2: i32 ucntSim, 3: i32 ucntRank, 4: i32 cntAll, 5: i32 cntSim, 6: i32 cntJoin }

struct UserFriend { }

service FindService {
  ChildItem getChildDetail(1: i64 itemId) throws (1: FindException fe),
  ChildItem getPreChildDetail(1: i64 userId, 2: string signature) throws (1: FindException fe),
  i64 doPubItem(1: ChildItem childItem, 2: string signature) throws (1: FindException fe),
  i64 updateItem(1: ChildItem childItem) throws (1: FindException fe),
  void removeChildImage(1: i64 userId, 2: string signature, 3: i64 itemId, 4: string picUrl) throws (1: FindException fe),
  i32 doEditItemStatus(1: i64 userId, 2: string signature, 3: i64 itemId, 4: i32 status) throws (1: FindException fe),
  i32 doAuditEvent(1: i64 userId, 2: i64 itemId, 3: i32 checkStatus) throws (1: FindException fe),
  list<ChildItem> getMyFindPage(1: i64 userId, 2: i32 type, 3: i32 pageSize, 4: i32 pageNo) throws (1: FindException fe),
  list<ChildItem> getFindPageByFilter(1: i64 userId, 2: double latitude, 3: double longitude, 4: i32 pageSize, 5: i32 pageNo, 6: i32 ageFrom, 7: i32 ageTo, 8: string gender, 9: string city, 10: string name, 11: string lostTimeFrom, 12: string lostTimeTo) throws (1: FindException fe),
  list<ChildItem> getGlancePageByFilterV2(1: i64 userId, 2: double latitude, 3: double longitude, 4: string city, 5: string desc, 6: i32 pageSize, 7: i32 pageNo) throws (1: FindException fe),
  list<ChildItem> getRndFindChild(1: i64 userId, 2: string signature, 3: double latitude, 4: double longitude, 5: i64 snapItemId, 6: i32 pageSize, 7: i32 pageNo) throws (1: FindException fe),
  list<ChildItem> getRndSnapChild(1: i64 userId, 2: string signature, 3: double latitude, 4: double longitude, 5: i64 findItemId, 6: i32 pageSize, 7: i32 pageNo) throws (1: FindException fe),
  i32 doJoinFinder(1: i64 userId, 2: string signature, 3: i64 itemId, 4: i32 joinType, 5: i32 joinTime, 6: double latitude, 7: double longitude, 8: string place) throws (1: FindException fe),
  void doExitFinder(1: i64 userId, 2: string signature, 3: i64 itemId, 4: double latitude, 5: double longitude, 6: string place) throws (1: FindException fe),
  i32 doAddJoinTime(1: i64 userId, 2: string signature, 3: i64 itemId, 4: i32 minutes) throws (1: FindException fe),
  i64 getItemRemainingTime(1: i64 itemId) throws (1: FindException fe),
  i64 getJoinRemainingTime(1: i64 userId, 2: string signature, 3: i64 itemId) throws (1: FindException fe),
  list<JoinerPosition> getJoinerPage(1: i64 itemId, 2: i32 pageSize, 3: i32 pageNo) throws (1: FindException fe),
  list<JoinerPosition> getNearByFndUser(1: i64 itemId) throws (1: FindException fe),
  void updateJoinerPostion(1: i64 userId, 2: string signature, 3: i64 itemId, 4: double latitude, 5: double longitude, 6: string place) throws (1: FindException fe),
  void updateFndUserPosition(1: i64 userId, 2: double latitude, 3: double longitude, 4: string place) throws (1: FindException fe),
  void doInviteJoin(1: i64 userId, 2: i64 inviteeId, 3: i64 itemId) throws (1: FindException fe),
  list<UserScoreDetail> getItemSuccessScoreDetails(1: i64 itemId) throws (1: FindException fe),
  list<string> getNearByFndUserNumAndScore(1: double latitude, 2: double longitude) throws (1: FindException fe),
  void doUploadShareImg(1: i64 userId, 2: string signature, 3: i32 itemId, 4: list<binary> images, 5: i32 imgType) throws (1: FindException fe),
  FindComment doCommentItem(1: i64 userId, 2: string signature, 3: i64 itemId, 4: i64 toId, 5: string content, 6: binary contentPic, 7: double latitude, 8: double longitude, 9: string place) throws (1: FindException fe),
  list<FindComment> getFindCommentList(1: i64 userId, 2: string signature, 3: i64 itemId, 4: i32 pageSize, 5: i32 pageNo) throws (1: FindException fe),
  i32 cancelCommentItem(1: i64 userId, 2: string signature, 3: i64 commentId) throws (1: FindException fe),
  FindUser doLogin(1: string loginId, 2: string password, 3: i32 clientType, 4: string phoneMac) throws (1: FindException fe),
  FindUser getMyInfoPage(1: i64 userId) throws (1: FindException fe),
  FindUserDetail getUserDetailById(1: i64 userId) throws (1: FindException fe),
  i32 doEditMyInfo(1: FindUserDetail userDetail) throws (1: FindException fe),
  string doEditHeadUrl(1: i64 userId, 2: string signature, 3: binary headPic, 4: i32 opType) throws (1: FindException fe),
  string doEditBackground(1: i64 userId, 2: string signature, 3: binary bgPic) throws (1: FindException fe),
  string doDeleteBackGround(1: i64 userId, 2: string signature) throws (1: FindException fe),
  i32 doBinding(1: i64 userId, 2: string signature, 3: string loginId, 4: string password) throws (1: FindException fe),
  i32 doChangeLoginId(1: i64 userId, 2: string signature, 3: string loginId, 4: string password) throws (1: FindException fe),
  i32 doChangePwd(1: i64 userId, 2: string signature, 3: string oldPassword, 4: string newPassword) throws (1: FindException fe),
  FindUser doSendSMS(1: string loginId) throws (1: FindException fe),
  FindUser doVerifySMS(1: i64 userId, 2: string verifyCode) throws (1: FindException fe),
  i32 resetPwd(1: i64 userId, 2: string signature, 3: string newPassword) throws (1: FindException fe),
  list<UserFriend> getFriends(1: i64 userId, 2: string signature, 3: i32 pageSize, 4: i32 pageNo) throws (1: FindException fe),
  i64 doScoreOperate(1: i64 userId, 2: i32 scoreType) throws (1: FindException fe),
  i32 doJudgeIsCompleteByScoreType(1: i64 userId, 2: string signature, 3: i32 scoreType) throws (1: FindException fe),
  list<UserRank> getNearbyUserRank(1: i64 userId, 2: string signature, 3: double latitude, 4: double longitude) throws (1: FindException fe),
  list<ProvinceInfo> getProvinceCityList() throws (1: FindException fe),
  list<FindBoard> getBoardByProvince(1: i32 provinceCode) throws (1: FindException fe),
  i32 getCityCodeByCityStr(1: string cityName) throws (1: FindException fe),
  list<FindForum> getFindForumList(1: i64 userId, 2: string signature) throws (1: FindException fe),
  list<BriefBlog> getBriefBlogList(1: i64 userId, 2: string signature, 3: i32 forumId, 4: bool byBoard, 5: i32 boardCode, 6: i32 pageNo, 7: i32 pageSize) throws (1: FindException fe),
  list<BriefBlog> doSearchBlogs(1: i64 userId, 2: string signature, 3: i32 forumId, 4: i32 cityCode, 5: string keyword, 6: i32 tagType, 7: i32 pageNo, 8: i32 pageSize) throws (1: FindException fe),
  FindBlog getBlogDetail(1: i64 userId, 2: string signature, 3: i64 blogId) throws (1: FindException fe),
  bool doPubBlog(1: i64 userId, 2: string signature, 3: FindBlog blog) throws (1: FindException fe),
  list<FindBBSComment> getBlogCommentList(1: i64 userId, 2: string signature, 3: i64 blogId, 4: i32 pageSize, 5: i32 pageNo) throws (1: FindException fe),
  void doBlogComment(1: i64 userId, 2: string signature, 3: i64 blogId, 4: i64 toId, 5: i64 refCommId, 6: string content, 7: binary contentPic) throws (1: FindException fe),
  i32 doBlogAction(1: i64 userId, 2: string signature, 3: i64 blogId, 4: i32 action) throws (1: FindException fe),
  i32 doBlogCommAction(1: i64 userId, 2: string signature, 3: i64 commentId, 4: i32 action) throws (1: FindException fe),
  list<BriefBlog> getMyBlogPage(1: i64 userId, 2: string signature, 3: i32 pageSize, 4: i32 pageNo, 5: i32 type) throws (1: FindException fe),
  list<FindBBSComment> getMyBlogCommPage(1: i64 userId, 2: string signature, 3: i32 pageSize, 4: i32 pageNo, 5: i32 type) throws (1: FindException fe),
  list<FindMessage> getMessagePage(1: i64 userId, 2: i32 pageSize, 3: i32 pageNo) throws (1: FindException fe),
  list<FindMessage> getDiffMessagePage(1: i64 userId, 2: string signature, 3: i32 pageSize, 4: i32 pageNo) throws (1: FindException fe),
  i64 getUnreadMessageCount(1: i64 userId, 2: string signature, 3: list<i32> messageTypes) throws (1: FindException fe),
  void markMessageRead(1: i64 userId, 2: string signature, 3: list<i64> messageIds) throws (1: FindException fe),
  void addDiffTask(1: i64 userId, 2: string signature, 3: i64 findItemId, 4: i64 snapItemId, 5: i32 diffType) throws (1: FindException fe),
  DiffReport getDiffReport(1: i64 userId, 2: string signature) throws (1: FindException fe),
  map<i32, map<i32, ShareInfo>> getShareInfo(1: i32 mapType) throws (1: FindException fe),
  void addShareAction(1: i64 userId, 2: string signature, 3: i64 itemId, 4: i32 shareType, 5: i32 sharePage, 6: i32 clientType, 7: string version, 8: i32 shareState) throws (1: FindException fe),
  list<ShareUCount> getShareUCount(1: i64 userId, 2: string signature) throws (1: FindException fe)
}
