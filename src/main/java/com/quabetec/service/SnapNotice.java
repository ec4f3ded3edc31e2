/*
 * Holds one notice record of ten fields and moves it through Thrift protocols. Presence is tracked
 * two ways: the four string fields count as set when non-null, while the six numeric fields each
 * own a bit in one byte bitfield that the setters, unset methods and readers flip. read and write
 * look up a scheme by the protocol's scheme class. The standard scheme writes tagged fields and
 * skips unknown ones on read; the tuple scheme writes a ten-bit presence mask followed by only the
 * present values. Java serialization goes through the compact protocol, and equals, compareTo and
 * toString each walk the fields in id order.
 */
package com.quabetec.service;

import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * 通知公告
 *
 */
@SuppressWarnings("serial")
public class SnapNotice implements org.apache.thrift.TBase<SnapNotice, SnapNotice._Fields>, java.io.Serializable, Cloneable {
  /**
   * Struct descriptor handed to writeStructBegin by the standard scheme's writer.
   */
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("SnapNotice");

  /**
   * Each descriptor pairs a wire name with its Thrift type and field id. The ids 1 to 10 must stay
   * in step with the _Fields ids, findByThriftId and the case labels in the standard reader, or
   * fields written by one side will be skipped by the other.
   */
  private static final org.apache.thrift.protocol.TField NOTICE_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("noticeId", org.apache.thrift.protocol.TType.I64, (short)1);
  private static final org.apache.thrift.protocol.TField HEAD_URL_FIELD_DESC = new org.apache.thrift.protocol.TField("headUrl", org.apache.thrift.protocol.TType.STRING, (short)2);
  private static final org.apache.thrift.protocol.TField TITLE_CONTENT_FIELD_DESC = new org.apache.thrift.protocol.TField("titleContent", org.apache.thrift.protocol.TType.STRING, (short)3);
  private static final org.apache.thrift.protocol.TField CONTENT_FIELD_DESC = new org.apache.thrift.protocol.TField("content", org.apache.thrift.protocol.TType.STRING, (short)4);
  private static final org.apache.thrift.protocol.TField PUB_TIME_FIELD_DESC = new org.apache.thrift.protocol.TField("pubTime", org.apache.thrift.protocol.TType.STRING, (short)5);
  private static final org.apache.thrift.protocol.TField NOTICE_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("noticeType", org.apache.thrift.protocol.TType.I32, (short)6);
  private static final org.apache.thrift.protocol.TField AIM_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("aimId", org.apache.thrift.protocol.TType.I64, (short)7);
  private static final org.apache.thrift.protocol.TField RECOMMEND_TAG_FIELD_DESC = new org.apache.thrift.protocol.TField("recommendTag", org.apache.thrift.protocol.TType.I32, (short)8);
  private static final org.apache.thrift.protocol.TField CHANNEL_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("channelType", org.apache.thrift.protocol.TType.I32, (short)9);
  private static final org.apache.thrift.protocol.TField NR_COUNT_FIELD_DESC = new org.apache.thrift.protocol.TField("nrCount", org.apache.thrift.protocol.TType.I32, (short)10);

  /**
   * Maps a scheme class to the factory that builds the matching reader and writer. read and write
   * key this map by the protocol's getScheme(). If a protocol reports a class that is not put
   * here, get returns null and the call fails with a NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    // Protocols that report StandardScheme, such as the compact protocol used by writeObject, get
    // the tagged layout. Protocols that report TupleScheme get the tuple layout, whose reader and
    // writer cast the protocol to TTupleProtocol.
    schemes.put(StandardScheme.class, new SnapNoticeStandardSchemeFactory());
    schemes.put(TupleScheme.class, new SnapNoticeTupleSchemeFactory());
  }

  /**
   * The fields are public, so direct assignment bypasses the setters. A numeric field assigned
   * this way keeps its isset bit as it was, and that bit is what the tuple writer and compareTo
   * consult. The standard writer emits the four non-optional numbers regardless of their bits.
   */
  public long noticeId;
  public String headUrl;
  public String titleContent;
  public String content;
  public String pubTime;
  public int noticeType;
  public long aimId;
  public int recommendTag;
  /**
   * channelType and nrCount are the only OPTIONAL fields. The standard writer emits them only when
   * their isset bits are on, and toString prints them only then.
   */
  public int channelType; // optional
  public int nrCount; // optional

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * Constant ids match the *_FIELD_DESC ids. The EnumMap-based metaDataMap iterates in this
     * declaration order.
     */
    NOTICE_ID((short)1, "noticeId"),
    HEAD_URL((short)2, "headUrl"),
    TITLE_CONTENT((short)3, "titleContent"),
    CONTENT((short)4, "content"),
    PUB_TIME((short)5, "pubTime"),
    NOTICE_TYPE((short)6, "noticeType"),
    AIM_ID((short)7, "aimId"),
    RECOMMEND_TAG((short)8, "recommendTag"),
    CHANNEL_TYPE((short)9, "channelType"),
    NR_COUNT((short)10, "nrCount");

    /**
     * Name index filled once at class load from every constant. findByName is a single hash lookup
     * and returns null for any name not listed, including one in the wrong case.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Maps a wire id to its constant; for example, 7 gives AIM_ID. Ids outside 1..10, such as 0
      // or 11, return null, which fieldForId passes on to its callers.
      switch(fieldId) {
        case 1: // NOTICE_ID
          return NOTICE_ID;
        case 2: // HEAD_URL
          return HEAD_URL;
        case 3: // TITLE_CONTENT
          return TITLE_CONTENT;
        case 4: // CONTENT
          return CONTENT;
        case 5: // PUB_TIME
          return PUB_TIME;
        case 6: // NOTICE_TYPE
          return NOTICE_TYPE;
        case 7: // AIM_ID
          return AIM_ID;
        case 8: // RECOMMEND_TAG
          return RECOMMEND_TAG;
        case 9: // CHANNEL_TYPE
          return CHANNEL_TYPE;
        case 10: // NR_COUNT
          return NR_COUNT;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Same lookup as findByThriftId, but a null result becomes an IllegalArgumentException; for
      // example, 11 raises "Field 11 doesn't exist!".
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // A null name also yields null here, since HashMap accepts a null key lookup.
      return byName.get(name);
    }

    /**
     * Immutable per-constant data returned by getThriftFieldId and getFieldName.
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
  private static final int __NOTICEID_ISSET_ID = 0;
  private static final int __NOTICETYPE_ISSET_ID = 1;
  private static final int __AIMID_ISSET_ID = 2;
  private static final int __RECOMMENDTAG_ISSET_ID = 3;
  private static final int __CHANNELTYPE_ISSET_ID = 4;
  private static final int __NRCOUNT_ISSET_ID = 5;
  /**
   * Bit positions 0 to 5 inside this byte, one per numeric field. They must stay distinct and
   * below 8, because the bitfield is a single byte. It starts at zero, meaning no numeric field is
   * set. With noticeId and aimId set, bits 0 and 2 are on, giving the value 5.
   */
  private byte __isset_bitfield = 0;
  private _Fields optionals[] = {_Fields.CHANNEL_TYPE,_Fields.NR_COUNT};
  /**
   * Read-only per-field metadata keyed by constant. The EnumMap keeps its entries in declaration
   * order.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.NOTICE_ID, new FieldMetaData("noticeId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.HEAD_URL, new FieldMetaData("headUrl", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.TITLE_CONTENT, new FieldMetaData("titleContent", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.CONTENT, new FieldMetaData("content", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.PUB_TIME, new FieldMetaData("pubTime", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.NOTICE_TYPE, new FieldMetaData("noticeType", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.AIM_ID, new FieldMetaData("aimId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.RECOMMEND_TAG, new FieldMetaData("recommendTag", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    // Only these two entries are OPTIONAL; the rest use the DEFAULT requirement. This matches
    // which numeric fields the standard writer may leave out.
    tmpMap.put(_Fields.CHANNEL_TYPE, new FieldMetaData("channelType", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.NR_COUNT, new FieldMetaData("nrCount", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    // The map is wrapped so callers cannot alter the shared instance. It is then registered with
    // FieldMetaData under this class, so Thrift utilities can find it by class.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    FieldMetaData.addStructMetaDataMap(SnapNotice.class, metaDataMap);
  }

  /**
   * Leaves every string null and every isset bit clear, so isSet reports false for all ten fields
   * until setters or a read run.
   */
  public SnapNotice() {
  }

  /**
   * Sets every field except the two optional ones and marks the four numeric ones as set.
   * channelType and nrCount stay unset, so the standard writer omits them until their setters are
   * called.
   */
  public SnapNotice(
    long noticeId,
    String headUrl,
    String titleContent,
    String content,
    String pubTime,
    int noticeType,
    long aimId,
    int recommendTag)
  {
    this();
    this.noticeId = noticeId;
    setNoticeIdIsSet(true);
    this.headUrl = headUrl;
    this.titleContent = titleContent;
    this.content = content;
    this.pubTime = pubTime;
    this.noticeType = noticeType;
    setNoticeTypeIsSet(true);
    this.aimId = aimId;
    setAimIdIsSet(true);
    this.recommendTag = recommendTag;
    setRecommendTagIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public SnapNotice(SnapNotice other) {
    // Copying the byte first carries over all six numeric presence bits at once, so the plain
    // assignments below need no per-field isset calls.
    __isset_bitfield = other.__isset_bitfield;
    this.noticeId = other.noticeId;
    // Strings are immutable, so sharing the reference is enough for a deep copy. A null source
    // leaves the target null, which already means unset.
    if (other.isSetHeadUrl()) {
      this.headUrl = other.headUrl;
    }
    if (other.isSetTitleContent()) {
      this.titleContent = other.titleContent;
    }
    if (other.isSetContent()) {
      this.content = other.content;
    }
    if (other.isSetPubTime()) {
      this.pubTime = other.pubTime;
    }
    this.noticeType = other.noticeType;
    this.aimId = other.aimId;
    this.recommendTag = other.recommendTag;
    // The optional numbers are copied even when unset; their bits, already copied, decide whether
    // they count.
    this.channelType = other.channelType;
    this.nrCount = other.nrCount;
  }

  /**
   * Returns an independent instance via the copy constructor. Later setter calls on either object
   * do not touch the other.
   */
  public SnapNotice deepCopy() {
    return new SnapNotice(this);
  }

  @Override
  public void clear() {
    // Clears each isset bit and resets each value to its default. Afterwards the standard writer
    // still emits noticeId, noticeType, aimId and recommendTag as 0, while the tuple writer emits
    // no values at all.
    setNoticeIdIsSet(false);
    this.noticeId = 0;
    this.headUrl = null;
    this.titleContent = null;
    this.content = null;
    this.pubTime = null;
    setNoticeTypeIsSet(false);
    this.noticeType = 0;
    setAimIdIsSet(false);
    this.aimId = 0;
    setRecommendTagIsSet(false);
    this.recommendTag = 0;
    setChannelTypeIsSet(false);
    this.channelType = 0;
    setNrCountIsSet(false);
    this.nrCount = 0;
  }

  public long getNoticeId() {
    return this.noticeId;
  }

  /**
   * Setters return this so calls can chain. For example, new
   * SnapNotice().setNoticeId(5).setAimId(9) stores both values and turns on bits 0 and 2.
   */
  public SnapNotice setNoticeId(long noticeId) {
    this.noticeId = noticeId;
    setNoticeIdIsSet(true);
    return this;
  }

  public void unsetNoticeId() {
    // Clears only the presence bit. The stored number stays, so getNoticeId still returns the old
    // value and equals still compares it.
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __NOTICEID_ISSET_ID);
  }

  /** Returns true if field noticeId is set (has been assigned a value) and false otherwise */
  public boolean isSetNoticeId() {
    // True only when bit 0 is on. The stored number may be nonzero even when this is false, for
    // example after unsetNoticeId.
    return EncodingUtils.testBit(__isset_bitfield, __NOTICEID_ISSET_ID);
  }

  public void setNoticeIdIsSet(boolean value) {
    // setBit returns a new byte, so its result must be assigned back for the change to take
    // effect.
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __NOTICEID_ISSET_ID, value);
  }

  public String getHeadUrl() {
    return this.headUrl;
  }

  public SnapNotice setHeadUrl(String headUrl) {
    // String setters have no separate bit, so passing null here has the same effect as
    // unsetHeadUrl.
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
    // Passing true does nothing for a string field, because presence follows the value. Only false
    // has an effect, clearing the string.
    if (!value) {
      this.headUrl = null;
    }
  }

  public String getTitleContent() {
    return this.titleContent;
  }

  public SnapNotice setTitleContent(String titleContent) {
    this.titleContent = titleContent;
    return this;
  }

  public void unsetTitleContent() {
    this.titleContent = null;
  }

  /** Returns true if field titleContent is set (has been assigned a value) and false otherwise */
  public boolean isSetTitleContent() {
    return this.titleContent != null;
  }

  public void setTitleContentIsSet(boolean value) {
    if (!value) {
      this.titleContent = null;
    }
  }

  public String getContent() {
    return this.content;
  }

  public SnapNotice setContent(String content) {
    this.content = content;
    return this;
  }

  public void unsetContent() {
    this.content = null;
  }

  /** Returns true if field content is set (has been assigned a value) and false otherwise */
  public boolean isSetContent() {
    return this.content != null;
  }

  public void setContentIsSet(boolean value) {
    if (!value) {
      this.content = null;
    }
  }

  public String getPubTime() {
    return this.pubTime;
  }

  public SnapNotice setPubTime(String pubTime) {
    this.pubTime = pubTime;
    return this;
  }

  public void unsetPubTime() {
    this.pubTime = null;
  }

  /** Returns true if field pubTime is set (has been assigned a value) and false otherwise */
  public boolean isSetPubTime() {
    return this.pubTime != null;
  }

  public void setPubTimeIsSet(boolean value) {
    if (!value) {
      this.pubTime = null;
    }
  }

  public int getNoticeType() {
    return this.noticeType;
  }

  /**
   * Storing the value and setting bit 1 together keeps noticeType visible to the tuple writer and
   * compareTo.
   */
  public SnapNotice setNoticeType(int noticeType) {
    this.noticeType = noticeType;
    setNoticeTypeIsSet(true);
    return this;
  }

  public void unsetNoticeType() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __NOTICETYPE_ISSET_ID);
  }

  /** Returns true if field noticeType is set (has been assigned a value) and false otherwise */
  public boolean isSetNoticeType() {
    return EncodingUtils.testBit(__isset_bitfield, __NOTICETYPE_ISSET_ID);
  }

  public void setNoticeTypeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __NOTICETYPE_ISSET_ID, value);
  }

  public long getAimId() {
    return this.aimId;
  }

  public SnapNotice setAimId(long aimId) {
    this.aimId = aimId;
    setAimIdIsSet(true);
    return this;
  }

  public void unsetAimId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __AIMID_ISSET_ID);
  }

  /** Returns true if field aimId is set (has been assigned a value) and false otherwise */
  public boolean isSetAimId() {
    return EncodingUtils.testBit(__isset_bitfield, __AIMID_ISSET_ID);
  }

  public void setAimIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __AIMID_ISSET_ID, value);
  }

  public int getRecommendTag() {
    return this.recommendTag;
  }

  public SnapNotice setRecommendTag(int recommendTag) {
    this.recommendTag = recommendTag;
    setRecommendTagIsSet(true);
    return this;
  }

  public void unsetRecommendTag() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __RECOMMENDTAG_ISSET_ID);
  }

  /** Returns true if field recommendTag is set (has been assigned a value) and false otherwise */
  public boolean isSetRecommendTag() {
    return EncodingUtils.testBit(__isset_bitfield, __RECOMMENDTAG_ISSET_ID);
  }

  public void setRecommendTagIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __RECOMMENDTAG_ISSET_ID, value);
  }

  public int getChannelType() {
    return this.channelType;
  }

  /**
   * Turning on bit 4 is what lets the standard writer, the tuple writer and toString include
   * channelType.
   */
  public SnapNotice setChannelType(int channelType) {
    this.channelType = channelType;
    setChannelTypeIsSet(true);
    return this;
  }

  public void unsetChannelType() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CHANNELTYPE_ISSET_ID);
  }

  /** Returns true if field channelType is set (has been assigned a value) and false otherwise */
  public boolean isSetChannelType() {
    return EncodingUtils.testBit(__isset_bitfield, __CHANNELTYPE_ISSET_ID);
  }

  public void setChannelTypeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CHANNELTYPE_ISSET_ID, value);
  }

  public int getNrCount() {
    return this.nrCount;
  }

  public SnapNotice setNrCount(int nrCount) {
    this.nrCount = nrCount;
    setNrCountIsSet(true);
    return this;
  }

  public void unsetNrCount() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __NRCOUNT_ISSET_ID);
  }

  /** Returns true if field nrCount is set (has been assigned a value) and false otherwise */
  public boolean isSetNrCount() {
    return EncodingUtils.testBit(__isset_bitfield, __NRCOUNT_ISSET_ID);
  }

  public void setNrCountIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __NRCOUNT_ISSET_ID, value);
  }

  /**
   * Sets or unsets a field by constant. null unsets; any other value is cast to the field's boxed
   * type, so a Long passed for an I32 field, or an Integer for an I64 field, throws
   * ClassCastException.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case NOTICE_ID:
      if (value == null) {
        unsetNoticeId();
      } else {
        // The unboxing relies on value being a Long; an Integer here fails the cast rather than
        // widening.
        setNoticeId((Long)value);
      }
      break;

    case HEAD_URL:
      if (value == null) {
        unsetHeadUrl();
      } else {
        setHeadUrl((String)value);
      }
      break;

    case TITLE_CONTENT:
      if (value == null) {
        unsetTitleContent();
      } else {
        setTitleContent((String)value);
      }
      break;

    case CONTENT:
      if (value == null) {
        unsetContent();
      } else {
        setContent((String)value);
      }
      break;

    case PUB_TIME:
      if (value == null) {
        unsetPubTime();
      } else {
        setPubTime((String)value);
      }
      break;

    case NOTICE_TYPE:
      if (value == null) {
        unsetNoticeType();
      } else {
        setNoticeType((Integer)value);
      }
      break;

    case AIM_ID:
      if (value == null) {
        unsetAimId();
      } else {
        setAimId((Long)value);
      }
      break;

    case RECOMMEND_TAG:
      if (value == null) {
        unsetRecommendTag();
      } else {
        setRecommendTag((Integer)value);
      }
      break;

    case CHANNEL_TYPE:
      if (value == null) {
        unsetChannelType();
      } else {
        setChannelType((Integer)value);
      }
      break;

    case NR_COUNT:
      if (value == null) {
        unsetNrCount();
      } else {
        setNrCount((Integer)value);
      }
      break;

    }
  }

  /**
   * Returns the stored value boxed, whether the field is set or not. An unset numeric field
   * therefore reads as its last value, for example 0 after clear.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case NOTICE_ID:
      return Long.valueOf(getNoticeId());

    case HEAD_URL:
      return getHeadUrl();

    case TITLE_CONTENT:
      return getTitleContent();

    case CONTENT:
      return getContent();

    case PUB_TIME:
      return getPubTime();

    case NOTICE_TYPE:
      return Integer.valueOf(getNoticeType());

    case AIM_ID:
      return Long.valueOf(getAimId());

    case RECOMMEND_TAG:
      return Integer.valueOf(getRecommendTag());

    case CHANNEL_TYPE:
      return Integer.valueOf(getChannelType());

    case NR_COUNT:
      return Integer.valueOf(getNrCount());

    }
    // Reached only if a constant has no case above. A null field fails earlier, because switching
    // on a null enum throws NullPointerException.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // Unlike getFieldValue and setFieldValue, this method rejects a null field with
    // IllegalArgumentException before the switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case NOTICE_ID:
      return isSetNoticeId();
    case HEAD_URL:
      return isSetHeadUrl();
    case TITLE_CONTENT:
      return isSetTitleContent();
    case CONTENT:
      return isSetContent();
    case PUB_TIME:
      return isSetPubTime();
    case NOTICE_TYPE:
      return isSetNoticeType();
    case AIM_ID:
      return isSetAimId();
    case RECOMMEND_TAG:
      return isSetRecommendTag();
    case CHANNEL_TYPE:
      return isSetChannelType();
    case NR_COUNT:
      return isSetNrCount();
    }
    throw new IllegalStateException();
  }

  @Override
  public boolean equals(Object that) {
    // Routes to the typed overload only for SnapNotice instances; anything else, including null,
    // is unequal.
    if (that == null)
      return false;
    if (that instanceof SnapNotice)
      return this.equals((SnapNotice)that);
    return false;
  }

  /**
   * Walks all ten fields in id order and returns false at the first mismatch; a null argument is
   * unequal.
   */
  public boolean equals(SnapNotice that) {
    if (that == null)
      return false;

    // noticeId, noticeType, aimId and recommendTag are treated as always present. They are
    // compared by value alone, and their isset bits play no part here.
    boolean this_present_noticeId = true;
    boolean that_present_noticeId = true;
    if (this_present_noticeId || that_present_noticeId) {
      if (!(this_present_noticeId && that_present_noticeId))
        return false;
      if (this.noticeId != that.noticeId)
        return false;
    }

    // For strings, presence means non-null. Both null counts as equal, exactly one null returns
    // false, and otherwise String.equals decides.
    boolean this_present_headUrl = true && this.isSetHeadUrl();
    boolean that_present_headUrl = true && that.isSetHeadUrl();
    if (this_present_headUrl || that_present_headUrl) {
      if (!(this_present_headUrl && that_present_headUrl))
        return false;
      if (!this.headUrl.equals(that.headUrl))
        return false;
    }

    boolean this_present_titleContent = true && this.isSetTitleContent();
    boolean that_present_titleContent = true && that.isSetTitleContent();
    if (this_present_titleContent || that_present_titleContent) {
      if (!(this_present_titleContent && that_present_titleContent))
        return false;
      if (!this.titleContent.equals(that.titleContent))
        return false;
    }

    boolean this_present_content = true && this.isSetContent();
    boolean that_present_content = true && that.isSetContent();
    if (this_present_content || that_present_content) {
      if (!(this_present_content && that_present_content))
        return false;
      if (!this.content.equals(that.content))
        return false;
    }

    boolean this_present_pubTime = true && this.isSetPubTime();
    boolean that_present_pubTime = true && that.isSetPubTime();
    if (this_present_pubTime || that_present_pubTime) {
      if (!(this_present_pubTime && that_present_pubTime))
        return false;
      if (!this.pubTime.equals(that.pubTime))
        return false;
    }

    boolean this_present_noticeType = true;
    boolean that_present_noticeType = true;
    if (this_present_noticeType || that_present_noticeType) {
      if (!(this_present_noticeType && that_present_noticeType))
        return false;
      if (this.noticeType != that.noticeType)
        return false;
    }

    boolean this_present_aimId = true;
    boolean that_present_aimId = true;
    if (this_present_aimId || that_present_aimId) {
      if (!(this_present_aimId && that_present_aimId))
        return false;
      if (this.aimId != that.aimId)
        return false;
    }

    boolean this_present_recommendTag = true;
    boolean that_present_recommendTag = true;
    if (this_present_recommendTag || that_present_recommendTag) {
      if (!(this_present_recommendTag && that_present_recommendTag))
        return false;
      if (this.recommendTag != that.recommendTag)
        return false;
    }

    // The optional numbers count only when their isset bits are on. Two objects with channelType
    // unset are equal here even if the stored numbers differ.
    boolean this_present_channelType = true && this.isSetChannelType();
    boolean that_present_channelType = true && that.isSetChannelType();
    if (this_present_channelType || that_present_channelType) {
      if (!(this_present_channelType && that_present_channelType))
        return false;
      if (this.channelType != that.channelType)
        return false;
    }

    boolean this_present_nrCount = true && this.isSetNrCount();
    boolean that_present_nrCount = true && that.isSetNrCount();
    if (this_present_nrCount || that_present_nrCount) {
      if (!(this_present_nrCount && that_present_nrCount))
        return false;
      if (this.nrCount != that.nrCount)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Orders field by field in id order. For each field an unset value sorts before a set one, then
   * set values are compared, and the first nonzero result wins. For example, with equal noticeIds,
   * headUrl null on this and "a" on other compares false with true, so the result is negative.
   */
  public int compareTo(SnapNotice other) {
    // An object of another runtime class, such as a subclass, is ordered by class name instead of
    // by field values.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    SnapNotice typedOther = (SnapNotice)other;

    // This check uses noticeId's isset bit, so two objects holding the same number but different
    // bits do not order as equal, although equals treats them as equal.
    lastComparison = Boolean.valueOf(isSetNoticeId()).compareTo(typedOther.isSetNoticeId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNoticeId()) {
      // Values are compared only when this side's bit is set; the check above already guarantees
      // the other side's bit matches.
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.noticeId, typedOther.noticeId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetHeadUrl()).compareTo(typedOther.isSetHeadUrl());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHeadUrl()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.headUrl, typedOther.headUrl);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTitleContent()).compareTo(typedOther.isSetTitleContent());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTitleContent()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.titleContent, typedOther.titleContent);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetContent()).compareTo(typedOther.isSetContent());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetContent()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.content, typedOther.content);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPubTime()).compareTo(typedOther.isSetPubTime());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPubTime()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.pubTime, typedOther.pubTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetNoticeType()).compareTo(typedOther.isSetNoticeType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNoticeType()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.noticeType, typedOther.noticeType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAimId()).compareTo(typedOther.isSetAimId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAimId()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.aimId, typedOther.aimId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRecommendTag()).compareTo(typedOther.isSetRecommendTag());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRecommendTag()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.recommendTag, typedOther.recommendTag);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // The optional fields follow the same rule, so an unset channelType sorts before any set one,
    // whatever the numbers.
    lastComparison = Boolean.valueOf(isSetChannelType()).compareTo(typedOther.isSetChannelType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetChannelType()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.channelType, typedOther.channelType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetNrCount()).compareTo(typedOther.isSetNrCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetNrCount()) {
      lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.nrCount, typedOther.nrCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Reached only when every field matched under the rules above.
    return 0;
  }

  /**
   * Lets generic Thrift code turn a wire id into a constant; unknown ids give null.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    // Picks the scheme that matches the protocol and fills this object in place. Fields absent
    // from the input keep whatever values they held before.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    // Writes through the scheme that matches the protocol. The standard and tuple layouts differ,
    // so a reader must use the same kind of protocol as the writer.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Output for a fresh object is SnapNotice(noticeId:0, headUrl:null, titleContent:null,
    // content:null, pubTime:null, noticeType:0, aimId:0, recommendTag:0).
    StringBuilder sb = new StringBuilder("SnapNotice(");
    boolean first = true;

    sb.append("noticeId:");
    sb.append(this.noticeId);
    first = false;
    // first is already false here, so the separator is always written. The flag only matters for
    // the two optional fields at the end.
    if (!first) sb.append(", ");
    sb.append("headUrl:");
    if (this.headUrl == null) {
      sb.append("null");
    } else {
      sb.append(this.headUrl);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("titleContent:");
    if (this.titleContent == null) {
      sb.append("null");
    } else {
      sb.append(this.titleContent);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("content:");
    if (this.content == null) {
      sb.append("null");
    } else {
      sb.append(this.content);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("pubTime:");
    if (this.pubTime == null) {
      sb.append("null");
    } else {
      sb.append(this.pubTime);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("noticeType:");
    sb.append(this.noticeType);
    first = false;
    if (!first) sb.append(", ");
    sb.append("aimId:");
    sb.append(this.aimId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("recommendTag:");
    sb.append(this.recommendTag);
    first = false;
    // Optional numbers appear only when set, each preceded by ", ".
    if (isSetChannelType()) {
      if (!first) sb.append(", ");
      sb.append("channelType:");
      sb.append(this.channelType);
      first = false;
    }
    if (isSetNrCount()) {
      if (!first) sb.append(", ");
      sb.append("nrCount:");
      sb.append(this.nrCount);
    }
    sb.append(")");
    return sb.toString();
  }

  /**
   * Performs no checks, so both schemes accept any mix of set and unset fields, including all
   * strings null.
   */
  public void validate() throws org.apache.thrift.TException {
  }

  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Java serialization writes the struct in the compact protocol over the object stream.
      // TException is wrapped because writeObject may only throw IOException.
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // it doesn't seem like you should have to do this, but java serialization is wacky, and doesn't call the default constructor.
      __isset_bitfield = 0;
      // Must use the same protocol as writeObject so the byte layout matches. Strings missing from
      // the stream stay null, since fields start at Java defaults here.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  /**
   * Builds a new standard scheme on each call, so read and write obtain a fresh one each time they
   * run.
   */
  private static class SnapNoticeStandardSchemeFactory implements SchemeFactory {
    public SnapNoticeStandardScheme getScheme() {
      return new SnapNoticeStandardScheme();
    }
  }

  /**
   * Tagged layout: each field is written with its id and type, so readers can skip ids or types
   * they do not expect.
   */
  private static class SnapNoticeStandardScheme extends StandardScheme<SnapNotice> {

    /**
     * Loops over incoming fields until a STOP marker. Each known id is stored only when its wire
     * type matches, and anything else is skipped, so stray fields do not abort the read.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot, SnapNotice struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        // Dispatch is on the wire id, so the order in which fields arrive does not matter. A
        // repeated id simply overwrites the earlier value.
        switch (schemeField.id) {
          case 1: // NOTICE_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.noticeId = iprot.readI64();
              struct.setNoticeIdIsSet(true);
            } else { 
              // A known id with the wrong type is skipped rather than treated as an error, leaving
              // the field unchanged.
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // HEAD_URL
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.headUrl = iprot.readString();
              // For strings, setXIsSet(true) is a no-op; presence comes from the value just
              // assigned.
              struct.setHeadUrlIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // TITLE_CONTENT
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.titleContent = iprot.readString();
              struct.setTitleContentIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // CONTENT
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.content = iprot.readString();
              struct.setContentIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // PUB_TIME
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.pubTime = iprot.readString();
              struct.setPubTimeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // NOTICE_TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.noticeType = iprot.readI32();
              struct.setNoticeTypeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // AIM_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.aimId = iprot.readI64();
              struct.setAimIdIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // RECOMMEND_TAG
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.recommendTag = iprot.readI32();
              struct.setRecommendTagIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9: // CHANNEL_TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.channelType = iprot.readI32();
              struct.setChannelTypeIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // NR_COUNT
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.nrCount = iprot.readI32();
              struct.setNrCountIsSet(true);
            } else { 
              org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // An unknown id, such as 11, is skipped whole, nested content included, so the loop
            // stays aligned on the next field header.
            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
        }
        // readFieldEnd follows every field, including skipped ones, to pair with readFieldBegin.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      struct.validate();
    }

    /**
     * Validates first, then writes the struct header, the fields in id order and the stop marker.
     */
    public void write(org.apache.thrift.protocol.TProtocol oprot, SnapNotice struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // These four numbers are written unconditionally, even when their isset bits are clear. A
      // reader therefore always receives them and marks them set.
      oprot.writeFieldBegin(NOTICE_ID_FIELD_DESC);
      oprot.writeI64(struct.noticeId);
      oprot.writeFieldEnd();
      // Null strings are left out, and a reader then keeps its own value for that field.
      if (struct.headUrl != null) {
        oprot.writeFieldBegin(HEAD_URL_FIELD_DESC);
        oprot.writeString(struct.headUrl);
        oprot.writeFieldEnd();
      }
      if (struct.titleContent != null) {
        oprot.writeFieldBegin(TITLE_CONTENT_FIELD_DESC);
        oprot.writeString(struct.titleContent);
        oprot.writeFieldEnd();
      }
      if (struct.content != null) {
        oprot.writeFieldBegin(CONTENT_FIELD_DESC);
        oprot.writeString(struct.content);
        oprot.writeFieldEnd();
      }
      if (struct.pubTime != null) {
        oprot.writeFieldBegin(PUB_TIME_FIELD_DESC);
        oprot.writeString(struct.pubTime);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(NOTICE_TYPE_FIELD_DESC);
      oprot.writeI32(struct.noticeType);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(AIM_ID_FIELD_DESC);
      oprot.writeI64(struct.aimId);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(RECOMMEND_TAG_FIELD_DESC);
      oprot.writeI32(struct.recommendTag);
      oprot.writeFieldEnd();
      // The two optional numbers are written only when set, so an unset channelType is absent on
      // the wire rather than sent as 0.
      if (struct.isSetChannelType()) {
        oprot.writeFieldBegin(CHANNEL_TYPE_FIELD_DESC);
        oprot.writeI32(struct.channelType);
        oprot.writeFieldEnd();
      }
      if (struct.isSetNrCount()) {
        oprot.writeFieldBegin(NR_COUNT_FIELD_DESC);
        oprot.writeI32(struct.nrCount);
        oprot.writeFieldEnd();
      }
      // The stop marker ends the reader's loop; without it, the reader would run on into whatever
      // follows.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Supplies a fresh tuple scheme for each read or write call.
   */
  private static class SnapNoticeTupleSchemeFactory implements SchemeFactory {
    public SnapNoticeTupleScheme getScheme() {
      return new SnapNoticeTupleScheme();
    }
  }

  /**
   * Compact layout with no field ids: a ten-bit mask says which values follow, then the present
   * values come in fixed id order. Both sides must agree on this layout exactly, since nothing in
   * the stream names the fields.
   */
  private static class SnapNoticeTupleScheme extends TupleScheme<SnapNotice> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, SnapNotice struct) throws org.apache.thrift.TException {
      // The cast requires a TTupleProtocol; this scheme is chosen only for protocols whose
      // getScheme reports TupleScheme.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit n stands for field id n+1. Unlike the standard writer, this one includes noticeId,
      // noticeType, aimId and recommendTag only when their isset bits are on.
      BitSet optionals = new BitSet();
      if (struct.isSetNoticeId()) {
        optionals.set(0);
      }
      if (struct.isSetHeadUrl()) {
        optionals.set(1);
      }
      if (struct.isSetTitleContent()) {
        optionals.set(2);
      }
      if (struct.isSetContent()) {
        optionals.set(3);
      }
      if (struct.isSetPubTime()) {
        optionals.set(4);
      }
      if (struct.isSetNoticeType()) {
        optionals.set(5);
      }
      if (struct.isSetAimId()) {
        optionals.set(6);
      }
      if (struct.isSetRecommendTag()) {
        optionals.set(7);
      }
      if (struct.isSetChannelType()) {
        optionals.set(8);
      }
      if (struct.isSetNrCount()) {
        optionals.set(9);
      }
      // For example, with only noticeId and headUrl set, bits 0 and 1 are written, followed by an
      // i64 and then a string, and nothing else.
      oprot.writeBitSet(optionals, 10);
      // Values go out in the same order as the mask bits, and the reader consumes them in that
      // order. Reordering either side garbles every later field.
      if (struct.isSetNoticeId()) {
        oprot.writeI64(struct.noticeId);
      }
      if (struct.isSetHeadUrl()) {
        oprot.writeString(struct.headUrl);
      }
      if (struct.isSetTitleContent()) {
        oprot.writeString(struct.titleContent);
      }
      if (struct.isSetContent()) {
        oprot.writeString(struct.content);
      }
      if (struct.isSetPubTime()) {
        oprot.writeString(struct.pubTime);
      }
      if (struct.isSetNoticeType()) {
        oprot.writeI32(struct.noticeType);
      }
      if (struct.isSetAimId()) {
        oprot.writeI64(struct.aimId);
      }
      if (struct.isSetRecommendTag()) {
        oprot.writeI32(struct.recommendTag);
      }
      if (struct.isSetChannelType()) {
        oprot.writeI32(struct.channelType);
      }
      if (struct.isSetNrCount()) {
        oprot.writeI32(struct.nrCount);
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, SnapNotice struct) throws org.apache.thrift.TException {
      // Same cast requirement as the tuple writer.
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // The count 10 must equal the count passed to writeBitSet, or the mask and the values after
      // it are misread.
      BitSet incoming = iprot.readBitSet(10);
      // Only fields flagged in the mask are read and marked set; unflagged fields keep their
      // previous values.
      if (incoming.get(0)) {
        struct.noticeId = iprot.readI64();
        struct.setNoticeIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.headUrl = iprot.readString();
        struct.setHeadUrlIsSet(true);
      }
      if (incoming.get(2)) {
        struct.titleContent = iprot.readString();
        struct.setTitleContentIsSet(true);
      }
      if (incoming.get(3)) {
        struct.content = iprot.readString();
        struct.setContentIsSet(true);
      }
      if (incoming.get(4)) {
        struct.pubTime = iprot.readString();
        struct.setPubTimeIsSet(true);
      }
      if (incoming.get(5)) {
        struct.noticeType = iprot.readI32();
        struct.setNoticeTypeIsSet(true);
      }
      if (incoming.get(6)) {
        struct.aimId = iprot.readI64();
        struct.setAimIdIsSet(true);
      }
      if (incoming.get(7)) {
        struct.recommendTag = iprot.readI32();
        struct.setRecommendTagIsSet(true);
      }
      if (incoming.get(8)) {
        struct.channelType = iprot.readI32();
        struct.setChannelTypeIsSet(true);
      }
      if (incoming.get(9)) {
        struct.nrCount = iprot.readI32();
        struct.setNrCountIsSet(true);
      }
    }
  }

}
