/*
 * Holds a set of notification and permission flags (nine fields: one user id, one signature string
 * and seven booleans) as a Thrift struct that can be read from and written to any Thrift protocol.
 * The numeric fields are public and each has a bit in a single byte recording whether it was
 * assigned, while the signature counts as set whenever it is non-null. Serialization goes through
 * read and write, which look up a scheme by the protocol's scheme class: the standard scheme
 * writes tagged fields, and the tuple scheme writes a nine-bit presence mask followed by only the
 * present values. Java serialization is routed through the compact protocol and the same scheme
 * lookup.
 */
package com.quabetec.service;

import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.TFieldRequirementType;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TCompactProtocol;
import org.apache.thrift.protocol.TField;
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

public class SnapNoticeSetting implements TBase<SnapNoticeSetting, SnapNoticeSetting._Fields>, java.io.Serializable, Cloneable {
  /**
   * Struct name passed to writeStructBegin by the standard scheme; protocols that carry names on
   * the wire use it, others may ignore it.
   */
  private static final TStruct STRUCT_DESC = new TStruct("SnapNoticeSetting");

  /**
   * Each descriptor pairs a field name with its wire type and numeric id; the ids and types here
   * must stay in step with _Fields, the read switch and the metadata map, or readers will skip
   * values they do not recognise.
   */
  private static final TField USER_ID_FIELD_DESC = new TField("userId", TType.I64, (short)1);
  private static final TField SIGNATURE_FIELD_DESC = new TField("signature", TType.STRING, (short)2);
  private static final TField ALLOW_FANS_FIELD_DESC = new TField("allowFans", TType.BOOL, (short)3);
  private static final TField ALLOW_COMMENT_FIELD_DESC = new TField("allowComment", TType.BOOL, (short)4);
  private static final TField ALLOW_RECOMMEND_FIELD_DESC = new TField("allowRecommend", TType.BOOL, (short)5);
  private static final TField SHOW_SYS_MESSAGE_FIELD_DESC = new TField("showSysMessage", TType.BOOL, (short)6);
  private static final TField SHOW_FANS_MESSAGE_FIELD_DESC = new TField("showFansMessage", TType.BOOL, (short)7);
  private static final TField SHOW_COMMENT_FIELD_DESC = new TField("showComment", TType.BOOL, (short)8);
  private static final TField SHOW_RECOMMEND_FIELD_DESC = new TField("showRecommend", TType.BOOL, (short)9);

  /**
   * Maps a scheme class to the factory that builds its reader/writer, so read and write can
   * dispatch on the scheme reported by the protocol.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    // Registered once at class load; only these two keys are ever present.
    schemes.put(StandardScheme.class, new SnapNoticeSettingStandardSchemeFactory());
    schemes.put(TupleScheme.class, new SnapNoticeSettingTupleSchemeFactory());
  }

  /**
   * Assigning a public field directly does not touch __isset_bitfield, so isSetX stays false until
   * the matching setter or setXIsSet(true) is called.
   */
  public long userId;
  /**
   * Has no isset bit: a null reference is what marks this field as unset.
   */
  public String signature;
  public boolean allowFans;
  public boolean allowComment;
  public boolean allowRecommend;
  public boolean showSysMessage;
  public boolean showFansMessage;
  public boolean showComment;
  public boolean showRecommend;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant carries the same wire id and name as the matching TField descriptor above.
     */
    USER_ID((short)1, "userId"),
    SIGNATURE((short)2, "signature"),
    ALLOW_FANS((short)3, "allowFans"),
    ALLOW_COMMENT((short)4, "allowComment"),
    ALLOW_RECOMMEND((short)5, "allowRecommend"),
    SHOW_SYS_MESSAGE((short)6, "showSysMessage"),
    SHOW_FANS_MESSAGE((short)7, "showFansMessage"),
    SHOW_COMMENT((short)8, "showComment"),
    SHOW_RECOMMEND((short)9, "showRecommend");

    /**
     * Filled from the constants at class initialisation so findByName can resolve a field name in
     * constant time.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // Keys are the names from getFieldName, for example "allowFans" maps to ALLOW_FANS.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Maps the wire ids 1 through 9 to constants; any other id, including 0 or negative values,
      // yields null so callers can skip unknown fields.
      switch(fieldId) {
        case 1: // USER_ID
          return USER_ID;
        case 2: // SIGNATURE
          return SIGNATURE;
        case 3: // ALLOW_FANS
          return ALLOW_FANS;
        case 4: // ALLOW_COMMENT
          return ALLOW_COMMENT;
        case 5: // ALLOW_RECOMMEND
          return ALLOW_RECOMMEND;
        case 6: // SHOW_SYS_MESSAGE
          return SHOW_SYS_MESSAGE;
        case 7: // SHOW_FANS_MESSAGE
          return SHOW_FANS_MESSAGE;
        case 8: // SHOW_COMMENT
          return SHOW_COMMENT;
        case 9: // SHOW_RECOMMEND
          return SHOW_RECOMMEND;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Same lookup as findByThriftId, but an unknown id such as 10 raises
      // IllegalArgumentException instead of returning null.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Returns null for a name that is not one of the nine field names; matching is
      // case-sensitive, so "userid" does not find USER_ID.
      return byName.get(name);
    }

    /**
     * The id as sent on the wire and the field name used in metadata and lookups.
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
   * Bit positions within __isset_bitfield, one per primitive field; eight ids fill the eight bits
   * of a byte, and signature needs none because null marks it unset.
   */
  private static final int __ALLOWFANS_ISSET_ID = 1;
  private static final int __ALLOWCOMMENT_ISSET_ID = 2;
  private static final int __ALLOWRECOMMEND_ISSET_ID = 3;
  private static final int __SHOWSYSMESSAGE_ISSET_ID = 4;
  private static final int __SHOWFANSMESSAGE_ISSET_ID = 5;
  private static final int __SHOWCOMMENT_ISSET_ID = 6;
  private static final int __SHOWRECOMMEND_ISSET_ID = 7;
  /**
   * Each set bit means the matching field was assigned; for example after setUserId and
   * setAllowFans, bits 0 and 1 are on and the byte equals 3.
   */
  private byte __isset_bitfield = 0;
  /**
   * Field metadata keyed by _Fields; all nine fields use the DEFAULT requirement, so none must be
   * present when reading.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps entries in the declaration order of _Fields.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.USER_ID, new FieldMetaData("userId", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.SIGNATURE, new FieldMetaData("signature", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.ALLOW_FANS, new FieldMetaData("allowFans", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.ALLOW_COMMENT, new FieldMetaData("allowComment", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.ALLOW_RECOMMEND, new FieldMetaData("allowRecommend", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.SHOW_SYS_MESSAGE, new FieldMetaData("showSysMessage", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.SHOW_FANS_MESSAGE, new FieldMetaData("showFansMessage", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.SHOW_COMMENT, new FieldMetaData("showComment", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    tmpMap.put(_Fields.SHOW_RECOMMEND, new FieldMetaData("showRecommend", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.BOOL)));
    // Wrapped as unmodifiable so callers cannot alter the shared metadata after initialisation.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the metadata under this class so Thrift utilities can find it by class.
    FieldMetaData.addStructMetaDataMap(SnapNoticeSetting.class, metaDataMap);
  }

  /**
   * Leaves every isset bit clear, userId at 0, all flags false and signature null.
   */
  public SnapNoticeSetting() {
  }

  /**
   * Assigns every field and marks the eight primitive fields set; whether signature counts as set
   * depends only on whether the argument is non-null.
   */
  public SnapNoticeSetting(
    long userId,
    String signature,
    boolean allowFans,
    boolean allowComment,
    boolean allowRecommend,
    boolean showSysMessage,
    boolean showFansMessage,
    boolean showComment,
    boolean showRecommend)
  {
    // Runs the no-argument constructor first, which does no work beyond the field defaults.
    this();
    this.userId = userId;
    setUserIdIsSet(true);
    // No isset call follows because signature's set state is its non-null reference; passing null
    // leaves it unset.
    this.signature = signature;
    this.allowFans = allowFans;
    setAllowFansIsSet(true);
    this.allowComment = allowComment;
    setAllowCommentIsSet(true);
    this.allowRecommend = allowRecommend;
    setAllowRecommendIsSet(true);
    this.showSysMessage = showSysMessage;
    setShowSysMessageIsSet(true);
    this.showFansMessage = showFansMessage;
    setShowFansMessageIsSet(true);
    this.showComment = showComment;
    setShowCommentIsSet(true);
    this.showRecommend = showRecommend;
    setShowRecommendIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public SnapNoticeSetting(SnapNoticeSetting other) {
    // Copies the whole isset byte in one step, so the copy reports exactly the same set and unset
    // fields as the source.
    __isset_bitfield = other.__isset_bitfield;
    this.userId = other.userId;
    // A null signature in the source leaves this one null, keeping its unset state; a non-null one
    // is shared by reference, which is enough since Java strings cannot change.
    if (other.isSetSignature()) {
      this.signature = other.signature;
    }
    this.allowFans = other.allowFans;
    this.allowComment = other.allowComment;
    this.allowRecommend = other.allowRecommend;
    this.showSysMessage = other.showSysMessage;
    this.showFansMessage = other.showFansMessage;
    this.showComment = other.showComment;
    this.showRecommend = other.showRecommend;
  }

  /**
   * Returns a new instance built by the copy constructor, so later setter calls on either object
   * do not affect the other.
   */
  public SnapNoticeSetting deepCopy() {
    return new SnapNoticeSetting(this);
  }

  /**
   * Returns the object to the state of the no-argument constructor: every bit cleared, userId 0,
   * flags false, signature null.
   */
  @Override
  public void clear() {
    setUserIdIsSet(false);
    this.userId = 0;
    this.signature = null;
    setAllowFansIsSet(false);
    this.allowFans = false;
    setAllowCommentIsSet(false);
    this.allowComment = false;
    setAllowRecommendIsSet(false);
    this.allowRecommend = false;
    setShowSysMessageIsSet(false);
    this.showSysMessage = false;
    setShowFansMessageIsSet(false);
    this.showFansMessage = false;
    setShowCommentIsSet(false);
    this.showComment = false;
    setShowRecommendIsSet(false);
    this.showRecommend = false;
  }

  /**
   * Returns the stored value whether or not the field is marked set, so an unset userId reads as
   * 0.
   */
  public long getUserId() {
    return this.userId;
  }

  /**
   * Stores the value, marks it set, and returns this so setter calls can be chained.
   */
  public SnapNoticeSetting setUserId(long userId) {
    this.userId = userId;
    setUserIdIsSet(true);
    return this;
  }

  /**
   * Clears only the isset bit; the stored userId value stays until overwritten or cleared.
   */
  public void unsetUserId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __USERID_ISSET_ID);
  }

  /** Returns true if field userId is set (has been assigned a value) and false otherwise */
  public boolean isSetUserId() {
    // Tests bit 0 of the isset byte, which setUserId turns on and unsetUserId turns off.
    return EncodingUtils.testBit(__isset_bitfield, __USERID_ISSET_ID);
  }

  /**
   * Passing true marks the field set without changing its value, which the readers do after
   * assigning the field directly.
   */
  public void setUserIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __USERID_ISSET_ID, value);
  }

  public String getSignature() {
    return this.signature;
  }

  /**
   * Passing null here is the same as unsetSignature, because the null reference is the unset
   * marker.
   */
  public SnapNoticeSetting setSignature(String signature) {
    this.signature = signature;
    return this;
  }

  /**
   * Dropping the reference is the only way signature records that it is unset.
   */
  public void unsetSignature() {
    this.signature = null;
  }

  /** Returns true if field signature is set (has been assigned a value) and false otherwise */
  public boolean isSetSignature() {
    // Any non-null string, the empty string included, counts as set.
    return this.signature != null;
  }

  /**
   * Only false has an effect, by nulling the string; true does nothing, since a field that already
   * holds a non-null string is already set.
   */
  public void setSignatureIsSet(boolean value) {
    if (!value) {
      this.signature = null;
    }
  }

  public boolean isAllowFans() {
    return this.allowFans;
  }

  /**
   * Chainable like setUserId; the same value-then-bit pattern repeats for every boolean flag
   * below.
   */
  public SnapNoticeSetting setAllowFans(boolean allowFans) {
    this.allowFans = allowFans;
    setAllowFansIsSet(true);
    return this;
  }

  /**
   * Clears bit 1 and leaves allowFans holding its last value.
   */
  public void unsetAllowFans() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ALLOWFANS_ISSET_ID);
  }

  /** Returns true if field allowFans is set (has been assigned a value) and false otherwise */
  public boolean isSetAllowFans() {
    // Bit 1 stands for the mask value 2, so a bitfield of 3 reports both userId and allowFans as
    // set.
    return EncodingUtils.testBit(__isset_bitfield, __ALLOWFANS_ISSET_ID);
  }

  public void setAllowFansIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ALLOWFANS_ISSET_ID, value);
  }

  public boolean isAllowComment() {
    return this.allowComment;
  }

  public SnapNoticeSetting setAllowComment(boolean allowComment) {
    this.allowComment = allowComment;
    setAllowCommentIsSet(true);
    return this;
  }

  public void unsetAllowComment() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ALLOWCOMMENT_ISSET_ID);
  }

  /** Returns true if field allowComment is set (has been assigned a value) and false otherwise */
  public boolean isSetAllowComment() {
    return EncodingUtils.testBit(__isset_bitfield, __ALLOWCOMMENT_ISSET_ID);
  }

  public void setAllowCommentIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ALLOWCOMMENT_ISSET_ID, value);
  }

  /**
   * Reads the raw flag, which is false both when it was never assigned and when it was explicitly
   * set to false; use isSetAllowRecommend to tell those apart.
   */
  public boolean isAllowRecommend() {
    return this.allowRecommend;
  }

  public SnapNoticeSetting setAllowRecommend(boolean allowRecommend) {
    this.allowRecommend = allowRecommend;
    setAllowRecommendIsSet(true);
    return this;
  }

  public void unsetAllowRecommend() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ALLOWRECOMMEND_ISSET_ID);
  }

  /** Returns true if field allowRecommend is set (has been assigned a value) and false otherwise */
  public boolean isSetAllowRecommend() {
    // Tests bit 3 of the isset byte.
    return EncodingUtils.testBit(__isset_bitfield, __ALLOWRECOMMEND_ISSET_ID);
  }

  public void setAllowRecommendIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ALLOWRECOMMEND_ISSET_ID, value);
  }

  /**
   * As with the other flags, returns the stored value regardless of its isset bit.
   */
  public boolean isShowSysMessage() {
    return this.showSysMessage;
  }

  public SnapNoticeSetting setShowSysMessage(boolean showSysMessage) {
    this.showSysMessage = showSysMessage;
    setShowSysMessageIsSet(true);
    return this;
  }

  public void unsetShowSysMessage() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SHOWSYSMESSAGE_ISSET_ID);
  }

  /** Returns true if field showSysMessage is set (has been assigned a value) and false otherwise */
  public boolean isSetShowSysMessage() {
    // Tests bit 4 of the isset byte.
    return EncodingUtils.testBit(__isset_bitfield, __SHOWSYSMESSAGE_ISSET_ID);
  }

  public void setShowSysMessageIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SHOWSYSMESSAGE_ISSET_ID, value);
  }

  public boolean isShowFansMessage() {
    return this.showFansMessage;
  }

  public SnapNoticeSetting setShowFansMessage(boolean showFansMessage) {
    this.showFansMessage = showFansMessage;
    setShowFansMessageIsSet(true);
    return this;
  }

  public void unsetShowFansMessage() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SHOWFANSMESSAGE_ISSET_ID);
  }

  /** Returns true if field showFansMessage is set (has been assigned a value) and false otherwise */
  public boolean isSetShowFansMessage() {
    // Tests bit 5 of the isset byte.
    return EncodingUtils.testBit(__isset_bitfield, __SHOWFANSMESSAGE_ISSET_ID);
  }

  public void setShowFansMessageIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SHOWFANSMESSAGE_ISSET_ID, value);
  }

  public boolean isShowComment() {
    return this.showComment;
  }

  public SnapNoticeSetting setShowComment(boolean showComment) {
    this.showComment = showComment;
    setShowCommentIsSet(true);
    return this;
  }

  public void unsetShowComment() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SHOWCOMMENT_ISSET_ID);
  }

  /** Returns true if field showComment is set (has been assigned a value) and false otherwise */
  public boolean isSetShowComment() {
    // Tests bit 6 of the isset byte.
    return EncodingUtils.testBit(__isset_bitfield, __SHOWCOMMENT_ISSET_ID);
  }

  public void setShowCommentIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SHOWCOMMENT_ISSET_ID, value);
  }

  public boolean isShowRecommend() {
    return this.showRecommend;
  }

  public SnapNoticeSetting setShowRecommend(boolean showRecommend) {
    this.showRecommend = showRecommend;
    setShowRecommendIsSet(true);
    return this;
  }

  public void unsetShowRecommend() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __SHOWRECOMMEND_ISSET_ID);
  }

  /** Returns true if field showRecommend is set (has been assigned a value) and false otherwise */
  public boolean isSetShowRecommend() {
    // Tests bit 7, the highest bit of the byte.
    return EncodingUtils.testBit(__isset_bitfield, __SHOWRECOMMEND_ISSET_ID);
  }

  /**
   * Passing true marks the field set without changing its value.
   */
  public void setShowRecommendIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __SHOWRECOMMEND_ISSET_ID, value);
  }

  /**
   * Generic setter used by reflective or metadata-driven callers: a null value unsets the field,
   * and any other value is cast to the field's boxed type and passed to the typed setter.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case USER_ID:
      if (value == null) {
        unsetUserId();
      } else {
        // The cast requires a Long; passing an Integer, for example, throws ClassCastException
        // instead of converting.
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

    case ALLOW_FANS:
      if (value == null) {
        unsetAllowFans();
      } else {
        // Unboxes the Boolean before it reaches the primitive setter; the same cast rule applies
        // to every flag case below.
        setAllowFans((Boolean)value);
      }
      break;

    case ALLOW_COMMENT:
      if (value == null) {
        unsetAllowComment();
      } else {
        setAllowComment((Boolean)value);
      }
      break;

    case ALLOW_RECOMMEND:
      if (value == null) {
        unsetAllowRecommend();
      } else {
        setAllowRecommend((Boolean)value);
      }
      break;

    case SHOW_SYS_MESSAGE:
      if (value == null) {
        unsetShowSysMessage();
      } else {
        setShowSysMessage((Boolean)value);
      }
      break;

    case SHOW_FANS_MESSAGE:
      if (value == null) {
        unsetShowFansMessage();
      } else {
        setShowFansMessage((Boolean)value);
      }
      break;

    case SHOW_COMMENT:
      if (value == null) {
        unsetShowComment();
      } else {
        setShowComment((Boolean)value);
      }
      break;

    case SHOW_RECOMMEND:
      if (value == null) {
        unsetShowRecommend();
      } else {
        setShowRecommend((Boolean)value);
      }
      break;

    }
  }

  /**
   * Boxes primitive values, so unset fields come back as Long 0 or Boolean false rather than null;
   * only signature can return null.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case USER_ID:
      // Long.valueOf may return a cached instance for small values; callers should compare the
      // result with equals, not ==.
      return Long.valueOf(getUserId());

    case SIGNATURE:
      return getSignature();

    case ALLOW_FANS:
      return Boolean.valueOf(isAllowFans());

    case ALLOW_COMMENT:
      return Boolean.valueOf(isAllowComment());

    case ALLOW_RECOMMEND:
      return Boolean.valueOf(isAllowRecommend());

    case SHOW_SYS_MESSAGE:
      return Boolean.valueOf(isShowSysMessage());

    case SHOW_FANS_MESSAGE:
      return Boolean.valueOf(isShowFansMessage());

    case SHOW_COMMENT:
      return Boolean.valueOf(isShowComment());

    case SHOW_RECOMMEND:
      return Boolean.valueOf(isShowRecommend());

    }
    // Reached only if the switch matches no case; a null argument fails earlier, because switching
    // on a null enum throws NullPointerException.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Rejects null explicitly, unlike getFieldValue and setFieldValue, which fail with
    // NullPointerException when given null.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case USER_ID:
      return isSetUserId();
    case SIGNATURE:
      return isSetSignature();
    case ALLOW_FANS:
      return isSetAllowFans();
    case ALLOW_COMMENT:
      return isSetAllowComment();
    case ALLOW_RECOMMEND:
      return isSetAllowRecommend();
    case SHOW_SYS_MESSAGE:
      return isSetShowSysMessage();
    case SHOW_FANS_MESSAGE:
      return isSetShowFansMessage();
    case SHOW_COMMENT:
      return isSetShowComment();
    case SHOW_RECOMMEND:
      return isSetShowRecommend();
    }
    throw new IllegalStateException();
  }

  /**
   * Any object that is not a SnapNoticeSetting, null included, is unequal; matches are handed to
   * the typed overload.
   */
  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof SnapNoticeSetting)
      return this.equals((SnapNoticeSetting)that);
    return false;
  }

  /**
   * Compares userId and all seven flags by value alone, ignoring their isset bits, while signature
   * is compared by presence and then content.
   */
  public boolean equals(SnapNoticeSetting that) {
    if (that == null)
      return false;

    // Both presence values are fixed true, so the outer test always passes and the comparison
    // reduces to userId equality.
    boolean this_present_userId = true;
    boolean that_present_userId = true;
    if (this_present_userId || that_present_userId) {
      if (!(this_present_userId && that_present_userId))
        return false;
      if (this.userId != that.userId)
        return false;
    }

    // Presence here is non-null-ness: two null signatures match, while a null and a non-null
    // signature do not.
    boolean this_present_signature = true && this.isSetSignature();
    boolean that_present_signature = true && that.isSetSignature();
    if (this_present_signature || that_present_signature) {
      if (!(this_present_signature && that_present_signature))
        return false;
      // Reached only when both are non-null, so calling equals on this.signature cannot hit a null
      // reference.
      if (!this.signature.equals(that.signature))
        return false;
    }

    boolean this_present_allowFans = true;
    boolean that_present_allowFans = true;
    if (this_present_allowFans || that_present_allowFans) {
      if (!(this_present_allowFans && that_present_allowFans))
        return false;
      if (this.allowFans != that.allowFans)
        return false;
    }

    boolean this_present_allowComment = true;
    boolean that_present_allowComment = true;
    if (this_present_allowComment || that_present_allowComment) {
      if (!(this_present_allowComment && that_present_allowComment))
        return false;
      if (this.allowComment != that.allowComment)
        return false;
    }

    boolean this_present_allowRecommend = true;
    boolean that_present_allowRecommend = true;
    if (this_present_allowRecommend || that_present_allowRecommend) {
      if (!(this_present_allowRecommend && that_present_allowRecommend))
        return false;
      if (this.allowRecommend != that.allowRecommend)
        return false;
    }

    boolean this_present_showSysMessage = true;
    boolean that_present_showSysMessage = true;
    if (this_present_showSysMessage || that_present_showSysMessage) {
      if (!(this_present_showSysMessage && that_present_showSysMessage))
        return false;
      if (this.showSysMessage != that.showSysMessage)
        return false;
    }

    boolean this_present_showFansMessage = true;
    boolean that_present_showFansMessage = true;
    if (this_present_showFansMessage || that_present_showFansMessage) {
      if (!(this_present_showFansMessage && that_present_showFansMessage))
        return false;
      if (this.showFansMessage != that.showFansMessage)
        return false;
    }

    boolean this_present_showComment = true;
    boolean that_present_showComment = true;
    if (this_present_showComment || that_present_showComment) {
      if (!(this_present_showComment && that_present_showComment))
        return false;
      if (this.showComment != that.showComment)
        return false;
    }

    boolean this_present_showRecommend = true;
    boolean that_present_showRecommend = true;
    if (this_present_showRecommend || that_present_showRecommend) {
      if (!(this_present_showRecommend && that_present_showRecommend))
        return false;
      if (this.showRecommend != that.showRecommend)
        return false;
    }

    return true;
  }

  /**
   * Returns the same constant for every instance, which meets the hashCode contract for any
   * objects that equals treats as equal.
   */
  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Orders field by field in id order: first by whether each field is set (unset sorts before
   * set), then by value if both are set; the first difference decides.
   */
  public int compareTo(SnapNoticeSetting other) {
    // Instances of different runtime classes are ordered by class name, which keeps the ordering
    // consistent if subclasses exist.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    SnapNoticeSetting typedOther = (SnapNoticeSetting)other;

    // Boolean false compares below true, so if this has userId set and the other does not, the
    // result is positive and this sorts after.
    lastComparison = Boolean.valueOf(isSetUserId()).compareTo(typedOther.isSetUserId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUserId()) {
      // Only reached when both sides are set, since a difference in set state has already
      // returned.
      lastComparison = TBaseHelper.compareTo(this.userId, typedOther.userId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSignature()).compareTo(typedOther.isSetSignature());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSignature()) {
      // String comparison here is lexicographic by character value, so "B" sorts before "a".
      lastComparison = TBaseHelper.compareTo(this.signature, typedOther.signature);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAllowFans()).compareTo(typedOther.isSetAllowFans());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAllowFans()) {
      // For flags, false sorts before true when both are set.
      lastComparison = TBaseHelper.compareTo(this.allowFans, typedOther.allowFans);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAllowComment()).compareTo(typedOther.isSetAllowComment());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAllowComment()) {
      lastComparison = TBaseHelper.compareTo(this.allowComment, typedOther.allowComment);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAllowRecommend()).compareTo(typedOther.isSetAllowRecommend());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAllowRecommend()) {
      lastComparison = TBaseHelper.compareTo(this.allowRecommend, typedOther.allowRecommend);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetShowSysMessage()).compareTo(typedOther.isSetShowSysMessage());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetShowSysMessage()) {
      lastComparison = TBaseHelper.compareTo(this.showSysMessage, typedOther.showSysMessage);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetShowFansMessage()).compareTo(typedOther.isSetShowFansMessage());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetShowFansMessage()) {
      lastComparison = TBaseHelper.compareTo(this.showFansMessage, typedOther.showFansMessage);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetShowComment()).compareTo(typedOther.isSetShowComment());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetShowComment()) {
      lastComparison = TBaseHelper.compareTo(this.showComment, typedOther.showComment);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetShowRecommend()).compareTo(typedOther.isSetShowRecommend());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetShowRecommend()) {
      lastComparison = TBaseHelper.compareTo(this.showRecommend, typedOther.showRecommend);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Lets protocol code map a numeric wire id to its constant; unknown ids give null.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * Dispatches on the protocol's scheme class; only the standard and tuple scheme classes are
   * registered, and any other class would give a null factory and a NullPointerException on the
   * chained call.
   */
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  /**
   * Uses the same scheme lookup as read, so a value written with one protocol type must be read
   * back with a protocol that reports the same scheme.
   */
  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  /**
   * Lists every field in id order as name:value pairs, including unset ones at their default
   * values, with null written for a missing signature.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("SnapNoticeSetting(");
    // The first field is always printed, so each later field just appends a comma separator before
    // its name.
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
    sb.append("allowFans:");
    sb.append(this.allowFans);
    first = false;
    if (!first) sb.append(", ");
    sb.append("allowComment:");
    sb.append(this.allowComment);
    first = false;
    if (!first) sb.append(", ");
    sb.append("allowRecommend:");
    sb.append(this.allowRecommend);
    first = false;
    if (!first) sb.append(", ");
    sb.append("showSysMessage:");
    sb.append(this.showSysMessage);
    first = false;
    if (!first) sb.append(", ");
    sb.append("showFansMessage:");
    sb.append(this.showFansMessage);
    first = false;
    if (!first) sb.append(", ");
    sb.append("showComment:");
    sb.append(this.showComment);
    first = false;
    if (!first) sb.append(", ");
    sb.append("showRecommend:");
    sb.append(this.showRecommend);
    sb.append(")");
    return sb.toString();
  }

  /**
   * Performs no checks, because every field has the DEFAULT requirement; both schemes still call
   * it so any checks added here would run on every read and write.
   */
  public void validate() throws TException {
  }

  /**
   * Routes Java serialization through Thrift's compact protocol and wraps any TException as an
   * IOException as writeObject's signature requires.
   */
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Reads data in the format writeObject produced, turning TException into IOException.
   */
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // Java deserialization skips the default constructor, so the isset bits must be reset here.
      __isset_bitfield = 0;
      // The compact protocol reports the standard scheme, so this goes through the tagged-field
      // reader.
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Hands out a new standard scheme instance on each request.
   */
  private static class SnapNoticeSettingStandardSchemeFactory implements SchemeFactory {
    public SnapNoticeSettingStandardScheme getScheme() {
      return new SnapNoticeSettingStandardScheme();
    }
  }

  /**
   * Writes and reads each field with its own header carrying the id and type, so readers can skip
   * ids they do not know.
   */
  private static class SnapNoticeSettingStandardScheme extends StandardScheme<SnapNoticeSetting> {

    /**
     * Loops over field headers until a STOP marker, assigning each recognised field and marking it
     * set; fields missing from the input keep their current values and bits.
     */
    public void read(TProtocol iprot, SnapNoticeSetting struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        // Each iteration reads one header; the STOP type marks the end of the struct's fields.
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == TType.STOP) { 
          break;
        }
        // Dispatches on the wire id, the same numbering as the field descriptors and _Fields.
        switch (schemeField.id) {
          case 1: // USER_ID
            // The value is read only when the wire type matches the expected type; a userId sent
            // as a string, for example, is skipped and leaves userId and its bit unchanged.
            if (schemeField.type == TType.I64) {
              struct.userId = iprot.readI64();
              struct.setUserIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // SIGNATURE
            if (schemeField.type == TType.STRING) {
              // setSignatureIsSet(true) on the next line changes nothing; the assigned string
              // itself marks the field set.
              struct.signature = iprot.readString();
              struct.setSignatureIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // ALLOW_FANS
            if (schemeField.type == TType.BOOL) {
              struct.allowFans = iprot.readBool();
              struct.setAllowFansIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // ALLOW_COMMENT
            if (schemeField.type == TType.BOOL) {
              struct.allowComment = iprot.readBool();
              struct.setAllowCommentIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // ALLOW_RECOMMEND
            if (schemeField.type == TType.BOOL) {
              struct.allowRecommend = iprot.readBool();
              struct.setAllowRecommendIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // SHOW_SYS_MESSAGE
            if (schemeField.type == TType.BOOL) {
              struct.showSysMessage = iprot.readBool();
              struct.setShowSysMessageIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // SHOW_FANS_MESSAGE
            if (schemeField.type == TType.BOOL) {
              struct.showFansMessage = iprot.readBool();
              struct.setShowFansMessageIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // SHOW_COMMENT
            if (schemeField.type == TType.BOOL) {
              struct.showComment = iprot.readBool();
              struct.setShowCommentIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9: // SHOW_RECOMMEND
            if (schemeField.type == TType.BOOL) {
              struct.showRecommend = iprot.readBool();
              struct.setShowRecommendIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          // Ids outside 1 to 9 are skipped whole, so input with additional fields still reads.
          default:
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Closes each field before the next header is read, whether it was stored or skipped.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Runs after all fields are read, so checks there would see the fully populated struct.
      struct.validate();
    }

    /**
     * Writes userId and all seven flags whatever their isset bits, so reading the output back
     * marks all eight as set; for example a fresh instance round-trips as userId 0 and all flags
     * false, each marked set.
     */
    public void write(TProtocol oprot, SnapNoticeSetting struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(USER_ID_FIELD_DESC);
      oprot.writeI64(struct.userId);
      oprot.writeFieldEnd();
      // Only signature is optional on the wire: a null signature writes no header at all, and a
      // reader leaves its own signature untouched.
      if (struct.signature != null) {
        oprot.writeFieldBegin(SIGNATURE_FIELD_DESC);
        oprot.writeString(struct.signature);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(ALLOW_FANS_FIELD_DESC);
      oprot.writeBool(struct.allowFans);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(ALLOW_COMMENT_FIELD_DESC);
      oprot.writeBool(struct.allowComment);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(ALLOW_RECOMMEND_FIELD_DESC);
      oprot.writeBool(struct.allowRecommend);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(SHOW_SYS_MESSAGE_FIELD_DESC);
      oprot.writeBool(struct.showSysMessage);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(SHOW_FANS_MESSAGE_FIELD_DESC);
      oprot.writeBool(struct.showFansMessage);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(SHOW_COMMENT_FIELD_DESC);
      oprot.writeBool(struct.showComment);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(SHOW_RECOMMEND_FIELD_DESC);
      oprot.writeBool(struct.showRecommend);
      oprot.writeFieldEnd();
      // The STOP marker ends the field list that the reader's loop scans.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Hands out a new tuple scheme instance on each request.
   */
  private static class SnapNoticeSettingTupleSchemeFactory implements SchemeFactory {
    public SnapNoticeSettingTupleScheme getScheme() {
      return new SnapNoticeSettingTupleScheme();
    }
  }

  /**
   * Writes no per-field headers: a presence mask followed by the present values in id order, so
   * writer and reader must agree exactly on field order and count.
   */
  private static class SnapNoticeSettingTupleScheme extends TupleScheme<SnapNoticeSetting> {

    @Override
    public void write(TProtocol prot, SnapNoticeSetting struct) throws TException {
      // The cast succeeds only for TTupleProtocol, the protocol that reports this scheme class.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Mask bit i stands for the field with wire id i+1; unlike the standard scheme, presence
      // follows the isset bits rather than writing every primitive.
      BitSet optionals = new BitSet();
      if (struct.isSetUserId()) {
        optionals.set(0);
      }
      if (struct.isSetSignature()) {
        optionals.set(1);
      }
      if (struct.isSetAllowFans()) {
        optionals.set(2);
      }
      if (struct.isSetAllowComment()) {
        optionals.set(3);
      }
      if (struct.isSetAllowRecommend()) {
        optionals.set(4);
      }
      if (struct.isSetShowSysMessage()) {
        optionals.set(5);
      }
      if (struct.isSetShowFansMessage()) {
        optionals.set(6);
      }
      if (struct.isSetShowComment()) {
        optionals.set(7);
      }
      if (struct.isSetShowRecommend()) {
        optionals.set(8);
      }
      // Writes exactly 9 bits; for example with only userId and signature set, bits 0 and 1 are
      // on, followed by an i64 and a string.
      oprot.writeBitSet(optionals, 9);
      // Values follow in the same order as the mask bits, and the reader relies on that order to
      // know what comes next.
      if (struct.isSetUserId()) {
        oprot.writeI64(struct.userId);
      }
      if (struct.isSetSignature()) {
        oprot.writeString(struct.signature);
      }
      if (struct.isSetAllowFans()) {
        oprot.writeBool(struct.allowFans);
      }
      if (struct.isSetAllowComment()) {
        oprot.writeBool(struct.allowComment);
      }
      if (struct.isSetAllowRecommend()) {
        oprot.writeBool(struct.allowRecommend);
      }
      if (struct.isSetShowSysMessage()) {
        oprot.writeBool(struct.showSysMessage);
      }
      if (struct.isSetShowFansMessage()) {
        oprot.writeBool(struct.showFansMessage);
      }
      if (struct.isSetShowComment()) {
        oprot.writeBool(struct.showComment);
      }
      if (struct.isSetShowRecommend()) {
        oprot.writeBool(struct.showRecommend);
      }
    }

    /**
     * Reads the nine-bit mask, then one value for each set bit in id order; fields whose bit is
     * clear keep their current values and isset state.
     */
    @Override
    public void read(TProtocol prot, SnapNoticeSetting struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // The width must match the 9 used when writing, or the reader would misalign every value
      // after the mask.
      BitSet incoming = iprot.readBitSet(9);
      // A set bit means the value follows in the stream; reading it also marks the field set.
      if (incoming.get(0)) {
        struct.userId = iprot.readI64();
        struct.setUserIdIsSet(true);
      }
      if (incoming.get(1)) {
        // As in the standard reader, the call after this line adds nothing, since the non-null
        // string marks signature set.
        struct.signature = iprot.readString();
        struct.setSignatureIsSet(true);
      }
      if (incoming.get(2)) {
        struct.allowFans = iprot.readBool();
        struct.setAllowFansIsSet(true);
      }
      if (incoming.get(3)) {
        struct.allowComment = iprot.readBool();
        struct.setAllowCommentIsSet(true);
      }
      if (incoming.get(4)) {
        struct.allowRecommend = iprot.readBool();
        struct.setAllowRecommendIsSet(true);
      }
      if (incoming.get(5)) {
        struct.showSysMessage = iprot.readBool();
        struct.setShowSysMessageIsSet(true);
      }
      if (incoming.get(6)) {
        struct.showFansMessage = iprot.readBool();
        struct.setShowFansMessageIsSet(true);
      }
      if (incoming.get(7)) {
        struct.showComment = iprot.readBool();
        struct.setShowCommentIsSet(true);
      }
      if (incoming.get(8)) {
        struct.showRecommend = iprot.readBool();
        struct.setShowRecommendIsSet(true);
      }
    }
  }

}
