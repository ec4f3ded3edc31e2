/*
 * Holds one user record of sixteen numbered fields and converts it to and from Thrift protocols.
 * The five primitive fields (userId, identityType, actionResult, score, authorize) record whether
 * they were assigned in a one-byte bit mask. String, list and struct fields count as assigned when
 * they are non-null. Setters, readers and compareTo all go through these two presence tests. read
 * and write look up the scheme class the protocol reports in a static map and hand off to one of
 * two schemes: a tagged standard scheme that writes a header for each field, or a compact tuple
 * scheme that writes a 16-bit presence mask followed by bare values. Java serialization goes
 * through the same write and read using a compact protocol.
 */
package com.galnero.service;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;
import org.apache.thrift.transport.TIOStreamTransport;

public class FindUser implements TBase<FindUser, FindUser._Fields>, java.io.Serializable, Cloneable {
  /**
   * Struct name passed to writeStructBegin by the standard scheme writer.
   */
  private static final TStruct STRUCT_DESC = new TStruct("FindUser");

  /**
   * Each descriptor pairs a field's wire name, type and numeric id. The standard writer emits
   * these as headers and its reader dispatches on the same ids 1 to 16, so an id changed here must
   * also change in _Fields and in the reader's switch.
   */
  private static final TField USER_ID_FIELD_DESC = new TField("userId", TType.I64, (short)1);
  private static final TField SIGNATURE_FIELD_DESC = new TField("signature", TType.STRING, (short)2);
  private static final TField LOGIN_ID_FIELD_DESC = new TField("loginId", TType.STRING, (short)3);
  private static final TField NICK_NAME_FIELD_DESC = new TField("nickName", TType.STRING, (short)4);
  private static final TField HEAD_URL_FIELD_DESC = new TField("headUrl", TType.STRING, (short)5);
  private static final TField IDENTITY_TYPE_FIELD_DESC = new TField("identityType", TType.I32, (short)6);
  private static final TField MY_JOINS_FIELD_DESC = new TField("myJoins", TType.LIST, (short)7);
  private static final TField MY_PUBLISHS_FIELD_DESC = new TField("myPublishs", TType.LIST, (short)8);
  private static final TField MY_GLANCES_FIELD_DESC = new TField("myGlances", TType.LIST, (short)9);
  private static final TField PHONE_MAC_FIELD_DESC = new TField("phoneMac", TType.STRING, (short)10);
  private static final TField PERSONAL_SIGN_FIELD_DESC = new TField("personalSign", TType.STRING, (short)11);
  private static final TField BG_PIC_URL_FIELD_DESC = new TField("bgPicUrl", TType.STRING, (short)12);
  private static final TField ACTION_RESULT_FIELD_DESC = new TField("actionResult", TType.I32, (short)13);
  private static final TField FIND_USER_DETAIL_FIELD_DESC = new TField("findUserDetail", TType.STRUCT, (short)14);
  private static final TField SCORE_FIELD_DESC = new TField("score", TType.I64, (short)15);
  private static final TField AUTHORIZE_FIELD_DESC = new TField("authorize", TType.I32, (short)16);

  /**
   * Maps the scheme class a protocol reports to the factory that builds a matching reader and
   * writer. read and write consult it on every call. A protocol whose scheme class is neither key
   * gets null back, so the call fails with a NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new FindUserStandardSchemeFactory());
    schemes.put(TupleScheme.class, new FindUserTupleSchemeFactory());
  }

  /**
   * Fields are public, so a direct assignment bypasses the setters. For the five primitive fields
   * that leaves the isset bit untouched, and the tuple writer then omits a value assigned this way
   * unless the bit was already set.
   */
  public long userId;
  /**
   * Reference fields have no isset bit: null means absent, and any non-null value counts as set.
   */
  public String signature;
  public String loginId;
  public String nickName;
  public String headUrl;
  public int identityType;
  /**
   * The three ChildItem lists are written as an element count followed by each element's own
   * write, and are rebuilt as new ArrayLists on read.
   */
  public List<ChildItem> myJoins;
  public List<ChildItem> myPublishs;
  public List<ChildItem> myGlances;
  public String phoneMac;
  public String personalSign;
  public String bgPicUrl;
  public int actionResult;
  /**
   * The nested struct is the only member that validate descends into.
   */
  public FindUserDetail findUserDetail;
  public long score;
  public int authorize;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant carries the wire id and name. They must stay equal to the TField descriptors
     * above and to the cases in findByThriftId and the standard reader.
     */
    USER_ID((short)1, "userId"),
    SIGNATURE((short)2, "signature"),
    LOGIN_ID((short)3, "loginId"),
    NICK_NAME((short)4, "nickName"),
    HEAD_URL((short)5, "headUrl"),
    IDENTITY_TYPE((short)6, "identityType"),
    MY_JOINS((short)7, "myJoins"),
    MY_PUBLISHS((short)8, "myPublishs"),
    MY_GLANCES((short)9, "myGlances"),
    PHONE_MAC((short)10, "phoneMac"),
    PERSONAL_SIGN((short)11, "personalSign"),
    BG_PIC_URL((short)12, "bgPicUrl"),
    ACTION_RESULT((short)13, "actionResult"),
    FIND_USER_DETAIL((short)14, "findUserDetail"),
    SCORE((short)15, "score"),
    AUTHORIZE((short)16, "authorize");

    /**
     * Name lookup table, filled once from every constant's field name when the enum class
     * initialises.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // Iterates all constants, so a newly added constant is found by name without editing this
      // block.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Used by fieldForId. An unknown id, for example 0 or 17, falls to default and yields null
      // rather than an exception, leaving the decision to the caller.
      switch(fieldId) {
        case 1: // USER_ID
          return USER_ID;
        case 2: // SIGNATURE
          return SIGNATURE;
        case 3: // LOGIN_ID
          return LOGIN_ID;
        case 4: // NICK_NAME
          return NICK_NAME;
        case 5: // HEAD_URL
          return HEAD_URL;
        case 6: // IDENTITY_TYPE
          return IDENTITY_TYPE;
        case 7: // MY_JOINS
          return MY_JOINS;
        case 8: // MY_PUBLISHS
          return MY_PUBLISHS;
        case 9: // MY_GLANCES
          return MY_GLANCES;
        case 10: // PHONE_MAC
          return PHONE_MAC;
        case 11: // PERSONAL_SIGN
          return PERSONAL_SIGN;
        case 12: // BG_PIC_URL
          return BG_PIC_URL;
        case 13: // ACTION_RESULT
          return ACTION_RESULT;
        case 14: // FIND_USER_DETAIL
          return FIND_USER_DETAIL;
        case 15: // SCORE
          return SCORE;
        case 16: // AUTHORIZE
          return AUTHORIZE;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Wraps findByThriftId: 16 returns AUTHORIZE, while 17 gets null from the lookup and becomes
      // an IllegalArgumentException naming the id.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Exact, case-sensitive match on the wire name: "nickName" finds NICK_NAME, but "nickname"
      // returns null.
      return byName.get(name);
    }

    /**
     * Short id as written on the wire, equal to the matching TField descriptor's id.
     */
    private final short _thriftId;
    private final String _fieldName;

    _Fields(short thriftId, String fieldName) {
      _thriftId = thriftId;
      _fieldName = fieldName;
    }

    public short getThriftFieldId() {
      return _thriftId;
    }

    public String getFieldName() {
      return _fieldName;
    }
  }

  // isset id assignments
  private static final int __USERID_ISSET_ID = 0;
  /**
   * Bit positions in __isset_bitfield, one per primitive field: userId 0, identityType 1,
   * actionResult 2, score 3, authorize 4.
   */
  private static final int __IDENTITYTYPE_ISSET_ID = 1;
  private static final int __ACTIONRESULT_ISSET_ID = 2;
  private static final int __SCORE_ISSET_ID = 3;
  private static final int __AUTHORIZE_ISSET_ID = 4;
  /**
   * Presence mask for the primitive fields. Only bits 0 to 4 are used, so a byte is enough.
   * Example: after only setUserId and setScore, bits 0 and 3 are set and the byte holds 1 + 8 = 9.
   */
  private byte __isset_bitfield = 0;
  /**
   * Type description of each field keyed by _Fields, published read-only.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps entries in constant order. Every field is given DEFAULT requirement, so none
    // is treated as required.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.USER_ID, new FieldMetaData("userId", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.SIGNATURE, new FieldMetaData("signature", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.LOGIN_ID, new FieldMetaData("loginId", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.NICK_NAME, new FieldMetaData("nickName", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.HEAD_URL, new FieldMetaData("headUrl", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.IDENTITY_TYPE, new FieldMetaData("identityType", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    // List fields record both the list type and the element struct class, so metadata users can
    // reach ChildItem's own metadata.
    tmpMap.put(_Fields.MY_JOINS, new FieldMetaData("myJoins", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, ChildItem.class))));
    tmpMap.put(_Fields.MY_PUBLISHS, new FieldMetaData("myPublishs", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, ChildItem.class))));
    tmpMap.put(_Fields.MY_GLANCES, new FieldMetaData("myGlances", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, ChildItem.class))));
    tmpMap.put(_Fields.PHONE_MAC, new FieldMetaData("phoneMac", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.PERSONAL_SIGN, new FieldMetaData("personalSign", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.BG_PIC_URL, new FieldMetaData("bgPicUrl", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.ACTION_RESULT, new FieldMetaData("actionResult", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.FIND_USER_DETAIL, new FieldMetaData("findUserDetail", TFieldRequirementType.DEFAULT, 
        new StructMetaData(TType.STRUCT, FindUserDetail.class)));
    tmpMap.put(_Fields.SCORE, new FieldMetaData("score", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.AUTHORIZE, new FieldMetaData("authorize", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    // Wrapped unmodifiable before publishing, then registered under FindUser.class in
    // FieldMetaData's shared registry so it can be looked up by class.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(FindUser.class, metaDataMap);
  }

  /**
   * Leaves every reference null, every primitive 0 and every isset bit clear.
   */
  public FindUser() {
  }

  /**
   * Marks all five primitive fields as set even when 0 is passed, so a record built here always
   * sends them through the tuple writer. Lists and the nested struct are stored as given, so later
   * changes the caller makes to those lists show up in this record.
   */
  public FindUser(
    long userId,
    String signature,
    String loginId,
    String nickName,
    String headUrl,
    int identityType,
    List<ChildItem> myJoins,
    List<ChildItem> myPublishs,
    List<ChildItem> myGlances,
    String phoneMac,
    String personalSign,
    String bgPicUrl,
    int actionResult,
    FindUserDetail findUserDetail,
    long score,
    int authorize)
  {
    this();
    this.userId = userId;
    setUserIdIsSet(true);
    this.signature = signature;
    this.loginId = loginId;
    this.nickName = nickName;
    this.headUrl = headUrl;
    this.identityType = identityType;
    setIdentityTypeIsSet(true);
    this.myJoins = myJoins;
    this.myPublishs = myPublishs;
    this.myGlances = myGlances;
    this.phoneMac = phoneMac;
    this.personalSign = personalSign;
    this.bgPicUrl = bgPicUrl;
    this.actionResult = actionResult;
    setActionResultIsSet(true);
    this.findUserDetail = findUserDetail;
    this.score = score;
    setScoreIsSet(true);
    this.authorize = authorize;
    setAuthorizeIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public FindUser(FindUser other) {
    // Copying the mask first carries over which primitives were set. The primitive values
    // themselves are copied unconditionally below.
    __isset_bitfield = other.__isset_bitfield;
    this.userId = other.userId;
    // Strings are shared, which is harmless because String is immutable. A null source leaves this
    // field null.
    if (other.isSetSignature()) {
      this.signature = other.signature;
    }
    if (other.isSetLoginId()) {
      this.loginId = other.loginId;
    }
    if (other.isSetNickName()) {
      this.nickName = other.nickName;
    }
    if (other.isSetHeadUrl()) {
      this.headUrl = other.headUrl;
    }
    this.identityType = other.identityType;
    if (other.isSetMyJoins()) {
      // Each list is rebuilt as a new ArrayList, with every element passed through ChildItem's
      // copy constructor. Adding or removing entries on the copy therefore leaves the source list
      // unchanged.
      List<ChildItem> __this__myJoins = new ArrayList<ChildItem>();
      for (ChildItem other_element : other.myJoins) {
        __this__myJoins.add(new ChildItem(other_element));
      }
      this.myJoins = __this__myJoins;
    }
    if (other.isSetMyPublishs()) {
      List<ChildItem> __this__myPublishs = new ArrayList<ChildItem>();
      for (ChildItem other_element : other.myPublishs) {
        __this__myPublishs.add(new ChildItem(other_element));
      }
      this.myPublishs = __this__myPublishs;
    }
    if (other.isSetMyGlances()) {
      List<ChildItem> __this__myGlances = new ArrayList<ChildItem>();
      for (ChildItem other_element : other.myGlances) {
        __this__myGlances.add(new ChildItem(other_element));
      }
      this.myGlances = __this__myGlances;
    }
    if (other.isSetPhoneMac()) {
      this.phoneMac = other.phoneMac;
    }
    if (other.isSetPersonalSign()) {
      this.personalSign = other.personalSign;
    }
    if (other.isSetBgPicUrl()) {
      this.bgPicUrl = other.bgPicUrl;
    }
    this.actionResult = other.actionResult;
    if (other.isSetFindUserDetail()) {
      // The nested detail is copied through FindUserDetail's copy constructor rather than shared.
      this.findUserDetail = new FindUserDetail(other.findUserDetail);
    }
    this.score = other.score;
    this.authorize = other.authorize;
  }

  public FindUser deepCopy() {
    // Delegates to the copy constructor above.
    return new FindUser(this);
  }

  @Override
  public void clear() {
    // Clears each primitive's isset bit as well as zeroing it, and nulls every reference. This
    // returns the object to the state the no-argument constructor produces.
    setUserIdIsSet(false);
    this.userId = 0;
    this.signature = null;
    this.loginId = null;
    this.nickName = null;
    this.headUrl = null;
    setIdentityTypeIsSet(false);
    this.identityType = 0;
    this.myJoins = null;
    this.myPublishs = null;
    this.myGlances = null;
    this.phoneMac = null;
    this.personalSign = null;
    this.bgPicUrl = null;
    setActionResultIsSet(false);
    this.actionResult = 0;
    this.findUserDetail = null;
    setScoreIsSet(false);
    this.score = 0;
    setAuthorizeIsSet(false);
    this.authorize = 0;
  }

  public long getUserId() {
    return this.userId;
  }

  /**
   * Setters for primitive fields also set the matching isset bit. Every setter returns this so
   * calls chain, e.g. new FindUser().setUserId(7).setScore(3).
   */
  public FindUser setUserId(long userId) {
    this.userId = userId;
    setUserIdIsSet(true);
    return this;
  }

  public void unsetUserId() {
    // Clears only the bit; userId keeps its value. After setUserId(5) then unsetUserId(),
    // getUserId() still returns 5 and equals still compares it. The tuple writer omits it, but the
    // standard writer still writes 5.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __USERID_ISSET_ID);
  }

  /** Returns true if field userId is set (has been assigned a value) and false otherwise */
  public boolean isSetUserId() {
    return EncodingUtils.testBit(__isset_bitfield, __USERID_ISSET_ID);
  }

  public void setUserIdIsSet(boolean value) {
    // true sets bit 0 and false clears it, without touching userId. The readers call this right
    // after assigning the value.
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __USERID_ISSET_ID, value);
  }

  public String getSignature() {
    return this.signature;
  }

  public FindUser setSignature(String signature) {
    // Null is accepted and has the same effect as unsetSignature, because presence of string
    // fields is judged by non-null.
    this.signature = signature;
    return this;
  }

  public void unsetSignature() {
    this.signature = null;
  }

  /** Returns true if field signature is set (has been assigned a value) and false otherwise */
  public boolean isSetSignature() {
    return this.signature != null;
  }

  public void setSignatureIsSet(boolean value) {
    // Only false has an effect, because true cannot mark a string present without a value. The
    // readers therefore assign the field before calling this with true.
    if (!value) {
      this.signature = null;
    }
  }

  public String getLoginId() {
    return this.loginId;
  }

  public FindUser setLoginId(String loginId) {
    this.loginId = loginId;
    return this;
  }

  public void unsetLoginId() {
    this.loginId = null;
  }

  /** Returns true if field loginId is set (has been assigned a value) and false otherwise */
  public boolean isSetLoginId() {
    return this.loginId != null;
  }

  public void setLoginIdIsSet(boolean value) {
    if (!value) {
      this.loginId = null;
    }
  }

  public String getNickName() {
    return this.nickName;
  }

  public FindUser setNickName(String nickName) {
    this.nickName = nickName;
    return this;
  }

  public void unsetNickName() {
    this.nickName = null;
  }

  /** Returns true if field nickName is set (has been assigned a value) and false otherwise */
  public boolean isSetNickName() {
    return this.nickName != null;
  }

  public void setNickNameIsSet(boolean value) {
    if (!value) {
      this.nickName = null;
    }
  }

  public String getHeadUrl() {
    return this.headUrl;
  }

  public FindUser setHeadUrl(String headUrl) {
    this.headUrl = headUrl;
    return this;
  }

  public void unsetHeadUrl() {
    this.headUrl = null;
  }

  /** Returns true if field headUrl is set (has been assigned a value) and false otherwise */
  public boolean isSetHeadUrl() {
    return this.headUrl != null;
  }

  public void setHeadUrlIsSet(boolean value) {
    if (!value) {
      this.headUrl = null;
    }
  }

  public int getIdentityType() {
    return this.identityType;
  }

  /**
   * identityType uses bit 1 of the shared mask. EncodingUtils changes a single bit, so the other
   * four flags are not disturbed.
   */
  public FindUser setIdentityType(int identityType) {
    this.identityType = identityType;
    setIdentityTypeIsSet(true);
    return this;
  }

  public void unsetIdentityType() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __IDENTITYTYPE_ISSET_ID);
  }

  /** Returns true if field identityType is set (has been assigned a value) and false otherwise */
  public boolean isSetIdentityType() {
    return EncodingUtils.testBit(__isset_bitfield, __IDENTITYTYPE_ISSET_ID);
  }

  public void setIdentityTypeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __IDENTITYTYPE_ISSET_ID, value);
  }

  public int getMyJoinsSize() {
    // Treats a null list as size 0, so callers cannot tell an absent list from an empty one
    // through this method.
    return (this.myJoins == null) ? 0 : this.myJoins.size();
  }

  public java.util.Iterator<ChildItem> getMyJoinsIterator() {
    // Unlike the size method, this returns null rather than an empty iterator when the list is
    // absent, so callers must check before iterating.
    return (this.myJoins == null) ? null : this.myJoins.iterator();
  }

  public void addToMyJoins(ChildItem elem) {
    // Creates the list on the first add, so the field becomes set with its first element. If the
    // list came in through setMyJoins, the element goes into that same caller-supplied list, which
    // must then accept adds.
    if (this.myJoins == null) {
      this.myJoins = new ArrayList<ChildItem>();
    }
    this.myJoins.add(elem);
  }

  public List<ChildItem> getMyJoins() {
    // Returns the live list, not a copy; changes made through it alter this record.
    return this.myJoins;
  }

  public FindUser setMyJoins(List<ChildItem> myJoins) {
    // Stores the reference given. Passing null unsets the field.
    this.myJoins = myJoins;
    return this;
  }

  public void unsetMyJoins() {
    this.myJoins = null;
  }

  /** Returns true if field myJoins is set (has been assigned a value) and false otherwise */
  public boolean isSetMyJoins() {
    return this.myJoins != null;
  }

  public void setMyJoinsIsSet(boolean value) {
    if (!value) {
      this.myJoins = null;
    }
  }

  public int getMyPublishsSize() {
    return (this.myPublishs == null) ? 0 : this.myPublishs.size();
  }

  public java.util.Iterator<ChildItem> getMyPublishsIterator() {
    return (this.myPublishs == null) ? null : this.myPublishs.iterator();
  }

  public void addToMyPublishs(ChildItem elem) {
    if (this.myPublishs == null) {
      this.myPublishs = new ArrayList<ChildItem>();
    }
    this.myPublishs.add(elem);
  }

  public List<ChildItem> getMyPublishs() {
    return this.myPublishs;
  }

  public FindUser setMyPublishs(List<ChildItem> myPublishs) {
    this.myPublishs = myPublishs;
    return this;
  }

  public void unsetMyPublishs() {
    this.myPublishs = null;
  }

  /** Returns true if field myPublishs is set (has been assigned a value) and false otherwise */
  public boolean isSetMyPublishs() {
    return this.myPublishs != null;
  }

  public void setMyPublishsIsSet(boolean value) {
    if (!value) {
      this.myPublishs = null;
    }
  }

  public int getMyGlancesSize() {
    return (this.myGlances == null) ? 0 : this.myGlances.size();
  }

  public java.util.Iterator<ChildItem> getMyGlancesIterator() {
    return (this.myGlances == null) ? null : this.myGlances.iterator();
  }

  public void addToMyGlances(ChildItem elem) {
    if (this.myGlances == null) {
      this.myGlances = new ArrayList<ChildItem>();
    }
    this.myGlances.add(elem);
  }

  public List<ChildItem> getMyGlances() {
    return this.myGlances;
  }

  public FindUser setMyGlances(List<ChildItem> myGlances) {
    this.myGlances = myGlances;
    return this;
  }

  public void unsetMyGlances() {
    this.myGlances = null;
  }

  /** Returns true if field myGlances is set (has been assigned a value) and false otherwise */
  public boolean isSetMyGlances() {
    return this.myGlances != null;
  }

  public void setMyGlancesIsSet(boolean value) {
    if (!value) {
      this.myGlances = null;
    }
  }

  public String getPhoneMac() {
    return this.phoneMac;
  }

  public FindUser setPhoneMac(String phoneMac) {
    this.phoneMac = phoneMac;
    return this;
  }

  public void unsetPhoneMac() {
    this.phoneMac = null;
  }

  /** Returns true if field phoneMac is set (has been assigned a value) and false otherwise */
  public boolean isSetPhoneMac() {
    return this.phoneMac != null;
  }

  public void setPhoneMacIsSet(boolean value) {
    if (!value) {
      this.phoneMac = null;
    }
  }

  public String getPersonalSign() {
    return this.personalSign;
  }

  public FindUser setPersonalSign(String personalSign) {
    this.personalSign = personalSign;
    return this;
  }

  public void unsetPersonalSign() {
    this.personalSign = null;
  }

  /** Returns true if field personalSign is set (has been assigned a value) and false otherwise */
  public boolean isSetPersonalSign() {
    return this.personalSign != null;
  }

  public void setPersonalSignIsSet(boolean value) {
    if (!value) {
      this.personalSign = null;
    }
  }

  public String getBgPicUrl() {
    return this.bgPicUrl;
  }

  public FindUser setBgPicUrl(String bgPicUrl) {
    this.bgPicUrl = bgPicUrl;
    return this;
  }

  public void unsetBgPicUrl() {
    this.bgPicUrl = null;
  }

  /** Returns true if field bgPicUrl is set (has been assigned a value) and false otherwise */
  public boolean isSetBgPicUrl() {
    return this.bgPicUrl != null;
  }

  public void setBgPicUrlIsSet(boolean value) {
    if (!value) {
      this.bgPicUrl = null;
    }
  }

  public int getActionResult() {
    return this.actionResult;
  }

  public FindUser setActionResult(int actionResult) {
    this.actionResult = actionResult;
    setActionResultIsSet(true);
    return this;
  }

  public void unsetActionResult() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ACTIONRESULT_ISSET_ID);
  }

  /** Returns true if field actionResult is set (has been assigned a value) and false otherwise */
  public boolean isSetActionResult() {
    return EncodingUtils.testBit(__isset_bitfield, __ACTIONRESULT_ISSET_ID);
  }

  public void setActionResultIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ACTIONRESULT_ISSET_ID, value);
  }

  public FindUserDetail getFindUserDetail() {
    return this.findUserDetail;
  }

  public FindUser setFindUserDetail(FindUserDetail findUserDetail) {
    // Stores the reference, not a copy, so later changes to the passed detail show up here.
    this.findUserDetail = findUserDetail;
    return this;
  }

  public void unsetFindUserDetail() {
    this.findUserDetail = null;
  }

  /** Returns true if field findUserDetail is set (has been assigned a value) and false otherwise */
  public boolean isSetFindUserDetail() {
    return this.findUserDetail != null;
  }

  public void setFindUserDetailIsSet(boolean value) {
    if (!value) {
      this.findUserDetail = null;
    }
  }

  public long getScore() {
    return this.score;
  }

  public FindUser setScore(long score) {
    // Setting 0 still marks the field present, so the tuple writer sends it; only unsetScore or
    // clear removes it from that output.
    this.score = score;
    setScoreIsSet(true);
    return this;
  }

  public void unsetScore() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SCORE_ISSET_ID);
  }

  /** Returns true if field score is set (has been assigned a value) and false otherwise */
  public boolean isSetScore() {
    return EncodingUtils.testBit(__isset_bitfield, __SCORE_ISSET_ID);
  }

  public void setScoreIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SCORE_ISSET_ID, value);
  }

  public int getAuthorize() {
    return this.authorize;
  }

  public FindUser setAuthorize(int authorize) {
    this.authorize = authorize;
    setAuthorizeIsSet(true);
    return this;
  }

  public void unsetAuthorize() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __AUTHORIZE_ISSET_ID);
  }

  /** Returns true if field authorize is set (has been assigned a value) and false otherwise */
  public boolean isSetAuthorize() {
    return EncodingUtils.testBit(__isset_bitfield, __AUTHORIZE_ISSET_ID);
  }

  public void setAuthorizeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __AUTHORIZE_ISSET_ID, value);
  }

  /**
   * Generic setter used through the TBase interface. null for any field means unset; otherwise the
   * value is cast to the field's boxed type, so passing an Integer for USER_ID throws
   * ClassCastException instead of widening. A null field makes the switch throw
   * NullPointerException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case USER_ID:
      if (value == null) {
        unsetUserId();
      } else {
        setUserId((Long)value);
      }
      break;

    case SIGNATURE:
      if (value == null) {
        unsetSignature();
      } else {
        setSignature((String)value);
      }
      break;

    case LOGIN_ID:
      if (value == null) {
        unsetLoginId();
      } else {
        setLoginId((String)value);
      }
      break;

    case NICK_NAME:
      if (value == null) {
        unsetNickName();
      } else {
        setNickName((String)value);
      }
      break;

    case HEAD_URL:
      if (value == null) {
        unsetHeadUrl();
      } else {
        setHeadUrl((String)value);
      }
      break;

    case IDENTITY_TYPE:
      if (value == null) {
        unsetIdentityType();
      } else {
        setIdentityType((Integer)value);
      }
      break;

    case MY_JOINS:
      if (value == null) {
        unsetMyJoins();
      } else {
        // Unchecked cast: the element type is not verified here. A list holding other objects is
        // stored, and it fails only later when an element is used as a ChildItem.
        setMyJoins((List<ChildItem>)value);
      }
      break;

    case MY_PUBLISHS:
      if (value == null) {
        unsetMyPublishs();
      } else {
        setMyPublishs((List<ChildItem>)value);
      }
      break;

    case MY_GLANCES:
      if (value == null) {
        unsetMyGlances();
      } else {
        setMyGlances((List<ChildItem>)value);
      }
      break;

    case PHONE_MAC:
      if (value == null) {
        unsetPhoneMac();
      } else {
        setPhoneMac((String)value);
      }
      break;

    case PERSONAL_SIGN:
      if (value == null) {
        unsetPersonalSign();
      } else {
        setPersonalSign((String)value);
      }
      break;

    case BG_PIC_URL:
      if (value == null) {
        unsetBgPicUrl();
      } else {
        setBgPicUrl((String)value);
      }
      break;

    case ACTION_RESULT:
      if (value == null) {
        unsetActionResult();
      } else {
        setActionResult((Integer)value);
      }
      break;

    case FIND_USER_DETAIL:
      if (value == null) {
        unsetFindUserDetail();
      } else {
        setFindUserDetail((FindUserDetail)value);
      }
      break;

    case SCORE:
      if (value == null) {
        unsetScore();
      } else {
        setScore((Long)value);
      }
      break;

    case AUTHORIZE:
      if (value == null) {
        unsetAuthorize();
      } else {
        setAuthorize((Integer)value);
      }
      break;

    }
  }

  public Object getFieldValue(_Fields field) {
    // Primitives are boxed whether or not their isset bit is set. An unset userId comes back as
    // 0L, which cannot be told apart from a stored 0 without calling isSet.
    switch (field) {
    case USER_ID:
      return Long.valueOf(getUserId());

    case SIGNATURE:
      return getSignature();

    case LOGIN_ID:
      return getLoginId();

    case NICK_NAME:
      return getNickName();

    case HEAD_URL:
      return getHeadUrl();

    case IDENTITY_TYPE:
      return Integer.valueOf(getIdentityType());

    case MY_JOINS:
      return getMyJoins();

    case MY_PUBLISHS:
      return getMyPublishs();

    case MY_GLANCES:
      return getMyGlances();

    case PHONE_MAC:
      return getPhoneMac();

    case PERSONAL_SIGN:
      return getPersonalSign();

    case BG_PIC_URL:
      return getBgPicUrl();

    case ACTION_RESULT:
      return Integer.valueOf(getActionResult());

    case FIND_USER_DETAIL:
      return getFindUserDetail();

    case SCORE:
      return Long.valueOf(getScore());

    case AUTHORIZE:
      return Integer.valueOf(getAuthorize());

    }
    // Every constant returns above, and a null field fails at the switch, so no current constant
    // reaches this throw.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike getFieldValue, a null field is rejected up front with IllegalArgumentException.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case USER_ID:
      return isSetUserId();
    case SIGNATURE:
      return isSetSignature();
    case LOGIN_ID:
      return isSetLoginId();
    case NICK_NAME:
      return isSetNickName();
    case HEAD_URL:
      return isSetHeadUrl();
    case IDENTITY_TYPE:
      return isSetIdentityType();
    case MY_JOINS:
      return isSetMyJoins();
    case MY_PUBLISHS:
      return isSetMyPublishs();
    case MY_GLANCES:
      return isSetMyGlances();
    case PHONE_MAC:
      return isSetPhoneMac();
    case PERSONAL_SIGN:
      return isSetPersonalSign();
    case BG_PIC_URL:
      return isSetBgPicUrl();
    case ACTION_RESULT:
      return isSetActionResult();
    case FIND_USER_DETAIL:
      return isSetFindUserDetail();
    case SCORE:
      return isSetScore();
    case AUTHORIZE:
      return isSetAuthorize();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Anything that is not a FindUser, including null, is unequal. Otherwise the typed overload
    // below compares the fields.
    if (that == null)
      return false;
    if (that instanceof FindUser)
      return this.equals((FindUser)that);
    return false;
  }

  public boolean equals(FindUser that) {
    if (that == null)
      return false;

    // Primitive fields count as always present here, so their values are compared whatever their
    // isset bits say. Two records that both hold userId 0, one with the bit set and one without,
    // match on this field.
    boolean this_present_userId = true;
    boolean that_present_userId = true;
    if (this_present_userId || that_present_userId) {
      if (!(this_present_userId && that_present_userId))
        return false;
      if (this.userId != that.userId)
        return false;
    }

    // Rule for reference fields: both null is a match, exactly one null is a mismatch, and
    // otherwise the values' equals decides.
    boolean this_present_signature = true && this.isSetSignature();
    boolean that_present_signature = true && that.isSetSignature();
    if (this_present_signature || that_present_signature) {
      if (!(this_present_signature && that_present_signature))
        return false;
      if (!this.signature.equals(that.signature))
        return false;
    }

    boolean this_present_loginId = true && this.isSetLoginId();
    boolean that_present_loginId = true && that.isSetLoginId();
    if (this_present_loginId || that_present_loginId) {
      if (!(this_present_loginId && that_present_loginId))
        return false;
      if (!this.loginId.equals(that.loginId))
        return false;
    }

    boolean this_present_nickName = true && this.isSetNickName();
    boolean that_present_nickName = true && that.isSetNickName();
    if (this_present_nickName || that_present_nickName) {
      if (!(this_present_nickName && that_present_nickName))
        return false;
      if (!this.nickName.equals(that.nickName))
        return false;
    }

    boolean this_present_headUrl = true && this.isSetHeadUrl();
    boolean that_present_headUrl = true && that.isSetHeadUrl();
    if (this_present_headUrl || that_present_headUrl) {
      if (!(this_present_headUrl && that_present_headUrl))
        return false;
      if (!this.headUrl.equals(that.headUrl))
        return false;
    }

    boolean this_present_identityType = true;
    boolean that_present_identityType = true;
    if (this_present_identityType || that_present_identityType) {
      if (!(this_present_identityType && that_present_identityType))
        return false;
      if (this.identityType != that.identityType)
        return false;
    }

    boolean this_present_myJoins = true && this.isSetMyJoins();
    boolean that_present_myJoins = true && that.isSetMyJoins();
    if (this_present_myJoins || that_present_myJoins) {
      if (!(this_present_myJoins && that_present_myJoins))
        return false;
      // List equality is element by element in order, so the same items in a different order make
      // the records unequal.
      if (!this.myJoins.equals(that.myJoins))
        return false;
    }

    boolean this_present_myPublishs = true && this.isSetMyPublishs();
    boolean that_present_myPublishs = true && that.isSetMyPublishs();
    if (this_present_myPublishs || that_present_myPublishs) {
      if (!(this_present_myPublishs && that_present_myPublishs))
        return false;
      if (!this.myPublishs.equals(that.myPublishs))
        return false;
    }

    boolean this_present_myGlances = true && this.isSetMyGlances();
    boolean that_present_myGlances = true && that.isSetMyGlances();
    if (this_present_myGlances || that_present_myGlances) {
      if (!(this_present_myGlances && that_present_myGlances))
        return false;
      if (!this.myGlances.equals(that.myGlances))
        return false;
    }

    boolean this_present_phoneMac = true && this.isSetPhoneMac();
    boolean that_present_phoneMac = true && that.isSetPhoneMac();
    if (this_present_phoneMac || that_present_phoneMac) {
      if (!(this_present_phoneMac && that_present_phoneMac))
        return false;
      if (!this.phoneMac.equals(that.phoneMac))
        return false;
    }

    boolean this_present_personalSign = true && this.isSetPersonalSign();
    boolean that_present_personalSign = true && that.isSetPersonalSign();
    if (this_present_personalSign || that_present_personalSign) {
      if (!(this_present_personalSign && that_present_personalSign))
        return false;
      if (!this.personalSign.equals(that.personalSign))
        return false;
    }

    boolean this_present_bgPicUrl = true && this.isSetBgPicUrl();
    boolean that_present_bgPicUrl = true && that.isSetBgPicUrl();
    if (this_present_bgPicUrl || that_present_bgPicUrl) {
      if (!(this_present_bgPicUrl && that_present_bgPicUrl))
        return false;
      if (!this.bgPicUrl.equals(that.bgPicUrl))
        return false;
    }

    boolean this_present_actionResult = true;
    boolean that_present_actionResult = true;
    if (this_present_actionResult || that_present_actionResult) {
      if (!(this_present_actionResult && that_present_actionResult))
        return false;
      if (this.actionResult != that.actionResult)
        return false;
    }

    boolean this_present_findUserDetail = true && this.isSetFindUserDetail();
    boolean that_present_findUserDetail = true && that.isSetFindUserDetail();
    if (this_present_findUserDetail || that_present_findUserDetail) {
      if (!(this_present_findUserDetail && that_present_findUserDetail))
        return false;
      // Delegates to FindUserDetail's equals.
      if (!this.findUserDetail.equals(that.findUserDetail))
        return false;
    }

    boolean this_present_score = true;
    boolean that_present_score = true;
    if (this_present_score || that_present_score) {
      if (!(this_present_score && that_present_score))
        return false;
      if (this.score != that.score)
        return false;
    }

    boolean this_present_authorize = true;
    boolean that_present_authorize = true;
    if (this_present_authorize || that_present_authorize) {
      if (!(this_present_authorize && that_present_authorize))
        return false;
      if (this.authorize != that.authorize)
        return false;
    }

    // Reached only when all sixteen fields matched.
    return true;
  }

  @Override
  public int hashCode() {
    // Returns 0 for every instance, which meets the equals contract because records that are equal
    // always share that value.
    return 0;
  }

  public int compareTo(FindUser other) {
    // A subclass instance is ordered by class name before any field is examined. A null argument
    // throws NullPointerException at this line.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    // Fields are compared in id order, and the first difference decides. For each field, an unset
    // value sorts before a set one because Boolean false is below true; e.g. this without a
    // signature against other with one gives -1. Values are compared only when both sides are set.
    int lastComparison = 0;

    lastComparison = Boolean.valueOf(isSetUserId()).compareTo(other.isSetUserId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    // The presence comparison above returned 0, so when this side is set the other side is too,
    // and the values can be compared directly.
    if (isSetUserId()) {
      lastComparison = TBaseHelper.compareTo(this.userId, other.userId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSignature()).compareTo(other.isSetSignature());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSignature()) {
      lastComparison = TBaseHelper.compareTo(this.signature, other.signature);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLoginId()).compareTo(other.isSetLoginId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLoginId()) {
      lastComparison = TBaseHelper.compareTo(this.loginId, other.loginId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetNickName()).compareTo(other.isSetNickName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNickName()) {
      lastComparison = TBaseHelper.compareTo(this.nickName, other.nickName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetHeadUrl()).compareTo(other.isSetHeadUrl());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHeadUrl()) {
      lastComparison = TBaseHelper.compareTo(this.headUrl, other.headUrl);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIdentityType()).compareTo(other.isSetIdentityType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIdentityType()) {
      lastComparison = TBaseHelper.compareTo(this.identityType, other.identityType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMyJoins()).compareTo(other.isSetMyJoins());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMyJoins()) {
      // Order between lists comes from TBaseHelper's list comparison, which relies on the
      // elements' own ordering.
      lastComparison = TBaseHelper.compareTo(this.myJoins, other.myJoins);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMyPublishs()).compareTo(other.isSetMyPublishs());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMyPublishs()) {
      lastComparison = TBaseHelper.compareTo(this.myPublishs, other.myPublishs);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetMyGlances()).compareTo(other.isSetMyGlances());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMyGlances()) {
      lastComparison = TBaseHelper.compareTo(this.myGlances, other.myGlances);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPhoneMac()).compareTo(other.isSetPhoneMac());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPhoneMac()) {
      lastComparison = TBaseHelper.compareTo(this.phoneMac, other.phoneMac);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPersonalSign()).compareTo(other.isSetPersonalSign());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPersonalSign()) {
      lastComparison = TBaseHelper.compareTo(this.personalSign, other.personalSign);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBgPicUrl()).compareTo(other.isSetBgPicUrl());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBgPicUrl()) {
      lastComparison = TBaseHelper.compareTo(this.bgPicUrl, other.bgPicUrl);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetActionResult()).compareTo(other.isSetActionResult());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetActionResult()) {
      lastComparison = TBaseHelper.compareTo(this.actionResult, other.actionResult);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetFindUserDetail()).compareTo(other.isSetFindUserDetail());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetFindUserDetail()) {
      // FindUserDetail is ordered through TBaseHelper, which uses its compareTo.
      lastComparison = TBaseHelper.compareTo(this.findUserDetail, other.findUserDetail);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Presence wins over value for primitives too: a record with score unset sorts before one with
    // score set to any value, even a negative one.
    lastComparison = Boolean.valueOf(isSetScore()).compareTo(other.isSetScore());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetScore()) {
      lastComparison = TBaseHelper.compareTo(this.score, other.score);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAuthorize()).compareTo(other.isSetAuthorize());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAuthorize()) {
      lastComparison = TBaseHelper.compareTo(this.authorize, other.authorize);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // 0 means every field matched in both presence and value.
    return 0;
  }

  public _Fields fieldForId(int fieldId) {
    // Unknown ids give null, as findByThriftId does.
    return _Fields.findByThriftId(fieldId);
  }

  public void read(TProtocol iprot) throws TException {
    // Dispatches on the protocol's scheme class: TTupleProtocol reports TupleScheme and gets the
    // tuple reader, while other protocols get the tagged reader. The factory builds a new scheme
    // object on each call.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(TProtocol oprot) throws TException {
    // Same lookup as read. The chosen writer decides whether unset primitives are written.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Produces text such as FindUser(userId:7, signature:null, ..., authorize:0). Primitives are
    // printed whether set or not, and null references print as null.
    StringBuilder sb = new StringBuilder("FindUser(");
    // first is cleared after each field, so every field after userId is preceded by a comma and a
    // space; userId is always printed first with no separator.
    boolean first = true;

    sb.append("userId:");
    sb.append(this.userId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("signature:");
    if (this.signature == null) {
      sb.append("null");
    } else {
      sb.append(this.signature);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("loginId:");
    if (this.loginId == null) {
      sb.append("null");
    } else {
      sb.append(this.loginId);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("nickName:");
    if (this.nickName == null) {
      sb.append("null");
    } else {
      sb.append(this.nickName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("headUrl:");
    if (this.headUrl == null) {
      sb.append("null");
    } else {
      sb.append(this.headUrl);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("identityType:");
    sb.append(this.identityType);
    first = false;
    if (!first) sb.append(", ");
    sb.append("myJoins:");
    if (this.myJoins == null) {
      sb.append("null");
    } else {
      // Lists and the nested struct print through their own toString, so the ChildItem and
      // FindUserDetail formats appear inline.
      sb.append(this.myJoins);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("myPublishs:");
    if (this.myPublishs == null) {
      sb.append("null");
    } else {
      sb.append(this.myPublishs);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("myGlances:");
    if (this.myGlances == null) {
      sb.append("null");
    } else {
      sb.append(this.myGlances);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("phoneMac:");
    if (this.phoneMac == null) {
      sb.append("null");
    } else {
      sb.append(this.phoneMac);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("personalSign:");
    if (this.personalSign == null) {
      sb.append("null");
    } else {
      sb.append(this.personalSign);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("bgPicUrl:");
    if (this.bgPicUrl == null) {
      sb.append("null");
    } else {
      sb.append(this.bgPicUrl);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("actionResult:");
    sb.append(this.actionResult);
    first = false;
    if (!first) sb.append(", ");
    sb.append("findUserDetail:");
    if (this.findUserDetail == null) {
      sb.append("null");
    } else {
      sb.append(this.findUserDetail);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("score:");
    sb.append(this.score);
    first = false;
    if (!first) sb.append(", ");
    sb.append("authorize:");
    sb.append(this.authorize);
    first = false;
    sb.append(")");
    return sb.toString();
  }

  /**
   * Only the nested detail is checked. No field of this record is required, so an empty FindUser
   * passes. Both standard scheme read and write call this.
   */
  public void validate() throws TException {
    // check for sub-struct validity
    if (findUserDetail != null) {
      findUserDetail.validate();
    }
  }

  /**
   * Java serialization is redirected through Thrift: the record is written with the compact
   * protocol straight onto the object stream, and a TException becomes an IOException with the
   * original as its cause.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Reads back what writeObject produced, using the same compact protocol; both sides must use the
   * same protocol for the bytes to parse.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // Java deserialization doesn't run the default constructor, so reset the isset flags here.
      __isset_bitfield = 0;
      // Fields absent from the stream keep the default null or 0 with their isset bits clear.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Each call hands out a new scheme object.
   */
  private static class FindUserStandardSchemeFactory implements SchemeFactory {
    public FindUserStandardScheme getScheme() {
      return new FindUserStandardScheme();
    }
  }

  private static class FindUserStandardScheme extends StandardScheme<FindUser> {

    /**
     * Reads the tagged form by consuming field headers one at a time until a STOP header. Fields
     * may arrive in any order. Fields absent from the stream keep whatever value the struct
     * already held, because nothing is cleared first.
     */
    public void read(TProtocol iprot, FindUser struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // STOP ends the struct; the standard writer emits it after the last field.
        if (schemeField.type == TType.STOP) { 
          break;
        }
        // Dispatch uses the numeric id only; the field name in the header plays no part.
        switch (schemeField.id) {
          case 1: // USER_ID
            if (schemeField.type == TType.I64) {
              struct.userId = iprot.readI64();
              struct.setUserIdIsSet(true);
            } else { 
              // A known id with an unexpected type is skipped rather than rejected, so that field
              // keeps its earlier value.
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // SIGNATURE
            if (schemeField.type == TType.STRING) {
              struct.signature = iprot.readString();
              struct.setSignatureIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // LOGIN_ID
            if (schemeField.type == TType.STRING) {
              struct.loginId = iprot.readString();
              struct.setLoginIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // NICK_NAME
            if (schemeField.type == TType.STRING) {
              struct.nickName = iprot.readString();
              struct.setNickNameIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // HEAD_URL
            if (schemeField.type == TType.STRING) {
              struct.headUrl = iprot.readString();
              struct.setHeadUrlIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // IDENTITY_TYPE
            if (schemeField.type == TType.I32) {
              struct.identityType = iprot.readI32();
              struct.setIdentityTypeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // MY_JOINS
            if (schemeField.type == TType.LIST) {
              {
                TList _list0 = iprot.readListBegin();
                // The header's element count sizes the ArrayList up front, then each element is
                // read in place by a new ChildItem. Any previous list is replaced, not appended
                // to.
                struct.myJoins = new ArrayList<ChildItem>(_list0.size);
                for (int _i1 = 0; _i1 < _list0.size; ++_i1)
                {
                  ChildItem _elem2;
                  _elem2 = new ChildItem();
                  _elem2.read(iprot);
                  struct.myJoins.add(_elem2);
                }
                iprot.readListEnd();
              }
              // The list is already non-null at this point, so this call changes nothing; presence
              // follows from the assignment.
              struct.setMyJoinsIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // MY_PUBLISHS
            if (schemeField.type == TType.LIST) {
              {
                TList _list3 = iprot.readListBegin();
                struct.myPublishs = new ArrayList<ChildItem>(_list3.size);
                for (int _i4 = 0; _i4 < _list3.size; ++_i4)
                {
                  ChildItem _elem5;
                  _elem5 = new ChildItem();
                  _elem5.read(iprot);
                  struct.myPublishs.add(_elem5);
                }
                iprot.readListEnd();
              }
              struct.setMyPublishsIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9: // MY_GLANCES
            if (schemeField.type == TType.LIST) {
              {
                TList _list6 = iprot.readListBegin();
                struct.myGlances = new ArrayList<ChildItem>(_list6.size);
                for (int _i7 = 0; _i7 < _list6.size; ++_i7)
                {
                  ChildItem _elem8;
                  _elem8 = new ChildItem();
                  _elem8.read(iprot);
                  struct.myGlances.add(_elem8);
                }
                iprot.readListEnd();
              }
              struct.setMyGlancesIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // PHONE_MAC
            if (schemeField.type == TType.STRING) {
              struct.phoneMac = iprot.readString();
              struct.setPhoneMacIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 11: // PERSONAL_SIGN
            if (schemeField.type == TType.STRING) {
              struct.personalSign = iprot.readString();
              struct.setPersonalSignIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 12: // BG_PIC_URL
            if (schemeField.type == TType.STRING) {
              struct.bgPicUrl = iprot.readString();
              struct.setBgPicUrlIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 13: // ACTION_RESULT
            if (schemeField.type == TType.I32) {
              struct.actionResult = iprot.readI32();
              struct.setActionResultIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 14: // FIND_USER_DETAIL
            if (schemeField.type == TType.STRUCT) {
              // A new FindUserDetail is created before reading, so a detail object held before the
              // read is replaced rather than updated.
              struct.findUserDetail = new FindUserDetail();
              struct.findUserDetail.read(iprot);
              struct.setFindUserDetailIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 15: // SCORE
            if (schemeField.type == TType.I64) {
              struct.score = iprot.readI64();
              struct.setScoreIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 16: // AUTHORIZE
            if (schemeField.type == TType.I32) {
              struct.authorize = iprot.readI32();
              struct.setAuthorizeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Ids this class does not know, such as 17, are skipped by their declared type, so the
            // stream stays aligned for the next header.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Every field, whether read or skipped, is closed before the next header is read.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();

      // Runs once the whole struct has been consumed, so a failing nested detail surfaces as a
      // TException from read after all fields are in place.
      struct.validate();
    }

    public void write(TProtocol oprot, FindUser struct) throws TException {
      // Validation comes first, so a failing nested detail aborts the write before
      // writeStructBegin emits anything for this struct.
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // userId is written whatever its isset bit, so a cleared or never-set userId goes out as 0.
      // The same holds for identityType, actionResult, score and authorize below.
      oprot.writeFieldBegin(USER_ID_FIELD_DESC);
      oprot.writeI64(struct.userId);
      oprot.writeFieldEnd();
      // References are written only when non-null, so an absent field has no header at all, and
      // the reader leaves that field untouched.
      if (struct.signature != null) {
        oprot.writeFieldBegin(SIGNATURE_FIELD_DESC);
        oprot.writeString(struct.signature);
        oprot.writeFieldEnd();
      }
      if (struct.loginId != null) {
        oprot.writeFieldBegin(LOGIN_ID_FIELD_DESC);
        oprot.writeString(struct.loginId);
        oprot.writeFieldEnd();
      }
      if (struct.nickName != null) {
        oprot.writeFieldBegin(NICK_NAME_FIELD_DESC);
        oprot.writeString(struct.nickName);
        oprot.writeFieldEnd();
      }
      if (struct.headUrl != null) {
        oprot.writeFieldBegin(HEAD_URL_FIELD_DESC);
        oprot.writeString(struct.headUrl);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(IDENTITY_TYPE_FIELD_DESC);
      oprot.writeI32(struct.identityType);
      oprot.writeFieldEnd();
      if (struct.myJoins != null) {
        oprot.writeFieldBegin(MY_JOINS_FIELD_DESC);
        {
          // The list header carries element type STRUCT and the current size. The loop must write
          // exactly that many elements, so the list must not change while it is being written.
          oprot.writeListBegin(new TList(TType.STRUCT, struct.myJoins.size()));
          for (ChildItem _iter9 : struct.myJoins)
          {
            _iter9.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.myPublishs != null) {
        oprot.writeFieldBegin(MY_PUBLISHS_FIELD_DESC);
        {
          oprot.writeListBegin(new TList(TType.STRUCT, struct.myPublishs.size()));
          for (ChildItem _iter10 : struct.myPublishs)
          {
            _iter10.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.myGlances != null) {
        oprot.writeFieldBegin(MY_GLANCES_FIELD_DESC);
        {
          oprot.writeListBegin(new TList(TType.STRUCT, struct.myGlances.size()));
          for (ChildItem _iter11 : struct.myGlances)
          {
            _iter11.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.phoneMac != null) {
        oprot.writeFieldBegin(PHONE_MAC_FIELD_DESC);
        oprot.writeString(struct.phoneMac);
        oprot.writeFieldEnd();
      }
      if (struct.personalSign != null) {
        oprot.writeFieldBegin(PERSONAL_SIGN_FIELD_DESC);
        oprot.writeString(struct.personalSign);
        oprot.writeFieldEnd();
      }
      if (struct.bgPicUrl != null) {
        oprot.writeFieldBegin(BG_PIC_URL_FIELD_DESC);
        oprot.writeString(struct.bgPicUrl);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(ACTION_RESULT_FIELD_DESC);
      oprot.writeI32(struct.actionResult);
      oprot.writeFieldEnd();
      if (struct.findUserDetail != null) {
        oprot.writeFieldBegin(FIND_USER_DETAIL_FIELD_DESC);
        struct.findUserDetail.write(oprot);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(SCORE_FIELD_DESC);
      oprot.writeI64(struct.score);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(AUTHORIZE_FIELD_DESC);
      oprot.writeI32(struct.authorize);
      oprot.writeFieldEnd();
      // The STOP marker ends the reader's loop; without it the reader would keep consuming bytes
      // as field headers.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  private static class FindUserTupleSchemeFactory implements SchemeFactory {
    /**
     * Returns a new tuple scheme per call, as the standard factory does.
     */
    public FindUserTupleScheme getScheme() {
      return new FindUserTupleScheme();
    }
  }

  private static class FindUserTupleScheme extends TupleScheme<FindUser> {

    @Override
    public void write(TProtocol prot, FindUser struct) throws TException {
      // The cast requires a TTupleProtocol, and any other protocol fails here with
      // ClassCastException. Through the schemes table, only a protocol reporting TupleScheme
      // reaches this writer.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit i marks field id i+1 as present, taken from the isset bit for primitives and from
      // non-null for references. Example: with only userId and nickName set, bits 0 and 3 are set,
      // and just an i64 and a string follow.
      BitSet optionals = new BitSet();
      if (struct.isSetUserId()) {
        optionals.set(0);
      }
      if (struct.isSetSignature()) {
        optionals.set(1);
      }
      if (struct.isSetLoginId()) {
        optionals.set(2);
      }
      if (struct.isSetNickName()) {
        optionals.set(3);
      }
      if (struct.isSetHeadUrl()) {
        optionals.set(4);
      }
      if (struct.isSetIdentityType()) {
        optionals.set(5);
      }
      if (struct.isSetMyJoins()) {
        optionals.set(6);
      }
      if (struct.isSetMyPublishs()) {
        optionals.set(7);
      }
      if (struct.isSetMyGlances()) {
        optionals.set(8);
      }
      if (struct.isSetPhoneMac()) {
        optionals.set(9);
      }
      if (struct.isSetPersonalSign()) {
        optionals.set(10);
      }
      if (struct.isSetBgPicUrl()) {
        optionals.set(11);
      }
      if (struct.isSetActionResult()) {
        optionals.set(12);
      }
      if (struct.isSetFindUserDetail()) {
        optionals.set(13);
      }
      if (struct.isSetScore()) {
        optionals.set(14);
      }
      if (struct.isSetAuthorize()) {
        optionals.set(15);
      }
      // The mask is written with a fixed width of 16, matching readBitSet(16) on the reading side.
      oprot.writeBitSet(optionals, 16);
      // Values follow with no headers, in the same order as the bits. The reader relies on this
      // order alone, so adding, removing or reordering a field here without matching the reader
      // shifts every later value.
      if (struct.isSetUserId()) {
        oprot.writeI64(struct.userId);
      }
      if (struct.isSetSignature()) {
        oprot.writeString(struct.signature);
      }
      if (struct.isSetLoginId()) {
        oprot.writeString(struct.loginId);
      }
      if (struct.isSetNickName()) {
        oprot.writeString(struct.nickName);
      }
      if (struct.isSetHeadUrl()) {
        oprot.writeString(struct.headUrl);
      }
      if (struct.isSetIdentityType()) {
        oprot.writeI32(struct.identityType);
      }
      if (struct.isSetMyJoins()) {
        {
          // A list is written as a bare i32 count followed by each element, with no element-type
          // marker.
          oprot.writeI32(struct.myJoins.size());
          for (ChildItem _iter12 : struct.myJoins)
          {
            _iter12.write(oprot);
          }
        }
      }
      if (struct.isSetMyPublishs()) {
        {
          oprot.writeI32(struct.myPublishs.size());
          for (ChildItem _iter13 : struct.myPublishs)
          {
            _iter13.write(oprot);
          }
        }
      }
      if (struct.isSetMyGlances()) {
        {
          oprot.writeI32(struct.myGlances.size());
          for (ChildItem _iter14 : struct.myGlances)
          {
            _iter14.write(oprot);
          }
        }
      }
      if (struct.isSetPhoneMac()) {
        oprot.writeString(struct.phoneMac);
      }
      if (struct.isSetPersonalSign()) {
        oprot.writeString(struct.personalSign);
      }
      if (struct.isSetBgPicUrl()) {
        oprot.writeString(struct.bgPicUrl);
      }
      if (struct.isSetActionResult()) {
        oprot.writeI32(struct.actionResult);
      }
      if (struct.isSetFindUserDetail()) {
        struct.findUserDetail.write(oprot);
      }
      if (struct.isSetScore()) {
        oprot.writeI64(struct.score);
      }
      if (struct.isSetAuthorize()) {
        oprot.writeI32(struct.authorize);
      }
    }

    @Override
    public void read(TProtocol prot, FindUser struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads the 16-bit presence mask. Each set bit means the matching value follows, in id
      // order.
      BitSet incoming = iprot.readBitSet(16);
      // Fields whose bit is clear keep whatever the target struct already held, because nothing is
      // reset before reading.
      if (incoming.get(0)) {
        struct.userId = iprot.readI64();
        struct.setUserIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.signature = iprot.readString();
        struct.setSignatureIsSet(true);
      }
      if (incoming.get(2)) {
        struct.loginId = iprot.readString();
        struct.setLoginIdIsSet(true);
      }
      if (incoming.get(3)) {
        struct.nickName = iprot.readString();
        struct.setNickNameIsSet(true);
      }
      if (incoming.get(4)) {
        struct.headUrl = iprot.readString();
        struct.setHeadUrlIsSet(true);
      }
      if (incoming.get(5)) {
        struct.identityType = iprot.readI32();
        struct.setIdentityTypeIsSet(true);
      }
      if (incoming.get(6)) {
        {
          // The count read here is wrapped in a TList only to carry the size. The element type
          // STRUCT is assumed rather than read from the stream.
          TList _list15 = new TList(TType.STRUCT, iprot.readI32());
          struct.myJoins = new ArrayList<ChildItem>(_list15.size);
          for (int _i16 = 0; _i16 < _list15.size; ++_i16)
          {
            ChildItem _elem17;
            _elem17 = new ChildItem();
            _elem17.read(iprot);
            struct.myJoins.add(_elem17);
          }
        }
        struct.setMyJoinsIsSet(true);
      }
      if (incoming.get(7)) {
        {
          TList _list18 = new TList(TType.STRUCT, iprot.readI32());
          struct.myPublishs = new ArrayList<ChildItem>(_list18.size);
          for (int _i19 = 0; _i19 < _list18.size; ++_i19)
          {
            ChildItem _elem20;
            _elem20 = new ChildItem();
            _elem20.read(iprot);
            struct.myPublishs.add(_elem20);
          }
        }
        struct.setMyPublishsIsSet(true);
      }
      if (incoming.get(8)) {
        {
          TList _list21 = new TList(TType.STRUCT, iprot.readI32());
          struct.myGlances = new ArrayList<ChildItem>(_list21.size);
          for (int _i22 = 0; _i22 < _list21.size; ++_i22)
          {
            ChildItem _elem23;
            _elem23 = new ChildItem();
            _elem23.read(iprot);
            struct.myGlances.add(_elem23);
          }
        }
        struct.setMyGlancesIsSet(true);
      }
      if (incoming.get(9)) {
        struct.phoneMac = iprot.readString();
        struct.setPhoneMacIsSet(true);
      }
      if (incoming.get(10)) {
        struct.personalSign = iprot.readString();
        struct.setPersonalSignIsSet(true);
      }
      if (incoming.get(11)) {
        struct.bgPicUrl = iprot.readString();
        struct.setBgPicUrlIsSet(true);
      }
      if (incoming.get(12)) {
        struct.actionResult = iprot.readI32();
        struct.setActionResultIsSet(true);
      }
      if (incoming.get(13)) {
        // A new FindUserDetail is created and read in place, replacing any earlier detail on the
        // struct.
        struct.findUserDetail = new FindUserDetail();
        struct.findUserDetail.read(iprot);
        struct.setFindUserDetailIsSet(true);
      }
      if (incoming.get(14)) {
        struct.score = iprot.readI64();
        struct.setScoreIsSet(true);
      }
      if (incoming.get(15)) {
        struct.authorize = iprot.readI32();
        struct.setAuthorizeIsSet(true);
      }
    }
  }

}
