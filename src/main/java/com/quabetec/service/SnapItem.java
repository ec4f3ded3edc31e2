/*
 * Holds one record of seventeen numbered fields and converts it to and from Apache Thrift
 * protocols. The fields are ids, names, URLs, counts, a binary blob, two lists of nested records
 * and one optional place string. The eight primitive fields track whether they were assigned
 * through bits of one shared byte, while reference fields count as assigned exactly when non-null;
 * isSet, compareTo, copying and the tuple writer all read that state. read and write choose a
 * scheme from the protocol: the standard scheme streams tagged fields and skips unknown ones,
 * while the tuple scheme writes a 17-bit presence mask and then only the assigned values. Java
 * serialization is routed through the compact protocol.
 */
package com.quabetec.service;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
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

/**
 * Public fields can be assigned directly, but assigning a primitive that way leaves its flag bit
 * untouched, so isSet, compareTo and the tuple writer still treat it as unassigned; the setters
 * keep value and flag together.
 */
public class SnapItem implements TBase<SnapItem, SnapItem._Fields>, Serializable, Cloneable {
  /**
   * Struct name handed to writeStructBegin by the standard writer before any field is written.
   */
  private static final TStruct STRUCT_DESC = new TStruct("SnapItem");

  /**
   * Each descriptor pairs a field name, a wire type byte and the field id. The standard writer
   * emits id and type before each value, and the standard reader dispatches on the id and skips
   * the value when the type is not the TType it expects, so a descriptor's type byte and the
   * reader's type check for that id must stay in step.
   */
  private static final TField ITEM_ID_FIELD_DESC = new TField("itemId", (byte)10, (short)1);
  private static final TField USER_ID_FIELD_DESC = new TField("userId", (byte)10, (short)2);
  private static final TField ITEM_NAME_FIELD_DESC = new TField("itemName", (byte)11, (short)3);
  private static final TField USER_NAME_FIELD_DESC = new TField("userName", (byte)11, (short)4);
  private static final TField HEAD_URL_FIELD_DESC = new TField("headUrl", (byte)11, (short)5);
  private static final TField IDENTITY_TYPE_FIELD_DESC = new TField("identityType", (byte)8, (short)6);
  private static final TField PUB_TIME_FIELD_DESC = new TField("pubTime", (byte)11, (short)7);
  private static final TField PIC_URL_FIELD_DESC = new TField("picUrl", (byte)11, (short)8);
  private static final TField UPLOAD_PIC_BIN_FIELD_DESC = new TField("uploadPicBin", (byte)11, (short)9);
  private static final TField RECOMMEND_TAG_FIELD_DESC = new TField("recommendTag", (byte)8, (short)10);
  private static final TField RECOMMEND_COUNT_FIELD_DESC = new TField("recommendCount", (byte)8, (short)11);
  private static final TField COMMENT_COUNT_FIELD_DESC = new TField("commentCount", (byte)8, (short)12);
  /**
   * Fields 13 and 14 are lists; their element type is written separately in each list header as
   * STRUCT.
   */
  private static final TField SNAP_COMMENTS_FIELD_DESC = new TField("snapComments", (byte)15, (short)13);
  private static final TField ITEM_TAGS_FIELD_DESC = new TField("itemTags", (byte)15, (short)14);
  private static final TField ITEM_WIDTH_FIELD_DESC = new TField("itemWidth", (byte)8, (short)15);
  private static final TField ITEM_HEIGHT_FIELD_DESC = new TField("itemHeight", (byte)8, (short)16);
  /**
   * Field 17 is the only one marked optional in the metadata; the standard writer leaves it out
   * when null, and toString leaves it out when unset.
   */
  private static final TField PUB_PLACE_FIELD_DESC = new TField("pubPlace", (byte)11, (short)17);

  /**
   * Maps a scheme class to its factory; read and write look up the entry by the protocol's
   * getScheme() result, and a protocol reporting any other scheme class gets null here and fails
   * with a NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
  static {
    schemes.put(StandardScheme.class, new SnapItemStandardSchemeFactory());
    schemes.put(TupleScheme.class, new SnapItemTupleSchemeFactory());
  }

  /**
   * Whether each primitive is assigned is tracked in __isset_bitfield, not by its value, so 0 can
   * be a genuine assigned value.
   */
  public long itemId;
  public long userId;
  /**
   * Reference fields count as assigned exactly when non-null; they have no separate flag.
   */
  public String itemName;
  public String userName;
  public String headUrl;
  public int identityType;
  public String pubTime;
  public String picUrl;
  /**
   * Binary payload kept as a ByteBuffer; the bytes between position and limit are the payload,
   * which is what getUploadPicBin trims the buffer down to.
   */
  public ByteBuffer uploadPicBin;
  public int recommendTag;
  public int recommendCount;
  public int commentCount;
  /**
   * The copy constructor rebuilds these lists element by element, but the setters and the field
   * constructor store the caller's list as given.
   */
  public List<SnapComment> snapComments;
  public List<SnapItemType> itemTags;
  public int itemWidth;
  public int itemHeight;
  public String pubPlace;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements TFieldIdEnum {
    /**
     * Each constant carries the wire id the schemes dispatch on and the name findByName looks up;
     * ids run from 1 to 17 with no gaps.
     */
    ITEM_ID((short)1, "itemId"),
    USER_ID((short)2, "userId"),
    ITEM_NAME((short)3, "itemName"),
    USER_NAME((short)4, "userName"),
    HEAD_URL((short)5, "headUrl"),
    IDENTITY_TYPE((short)6, "identityType"),
    PUB_TIME((short)7, "pubTime"),
    PIC_URL((short)8, "picUrl"),
    UPLOAD_PIC_BIN((short)9, "uploadPicBin"),
    RECOMMEND_TAG((short)10, "recommendTag"),
    RECOMMEND_COUNT((short)11, "recommendCount"),
    COMMENT_COUNT((short)12, "commentCount"),
    SNAP_COMMENTS((short)13, "snapComments"),
    ITEM_TAGS((short)14, "itemTags"),
    ITEM_WIDTH((short)15, "itemWidth"),
    ITEM_HEIGHT((short)16, "itemHeight"),
    PUB_PLACE((short)17, "pubPlace");

    /**
     * Name-to-constant index filled once by the static block below, so findByName is a single
     * case-sensitive hash lookup.
     */
    private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

    static {
      // EnumSet.allOf visits every constant, so a constant added to the enum becomes findable by
      // name with no further change.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // Ids outside 1 to 17 fall through to default and yield null; the standard reader switches
      // on the raw id itself instead of calling this.
      switch(fieldId) {
        case 1: // ITEM_ID
          return ITEM_ID;
        case 2: // USER_ID
          return USER_ID;
        case 3: // ITEM_NAME
          return ITEM_NAME;
        case 4: // USER_NAME
          return USER_NAME;
        case 5: // HEAD_URL
          return HEAD_URL;
        case 6: // IDENTITY_TYPE
          return IDENTITY_TYPE;
        case 7: // PUB_TIME
          return PUB_TIME;
        case 8: // PIC_URL
          return PIC_URL;
        case 9: // UPLOAD_PIC_BIN
          return UPLOAD_PIC_BIN;
        case 10: // RECOMMEND_TAG
          return RECOMMEND_TAG;
        case 11: // RECOMMEND_COUNT
          return RECOMMEND_COUNT;
        case 12: // COMMENT_COUNT
          return COMMENT_COUNT;
        case 13: // SNAP_COMMENTS
          return SNAP_COMMENTS;
        case 14: // ITEM_TAGS
          return ITEM_TAGS;
        case 15: // ITEM_WIDTH
          return ITEM_WIDTH;
        case 16: // ITEM_HEIGHT
          return ITEM_HEIGHT;
        case 17: // PUB_PLACE
          return PUB_PLACE;
        default:
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Example: findByThriftIdOrThrow(18) gets null from the lookup and throws with the message
      // Field 18 doesn't exist!.
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Returns null for an unknown name, and also for a null name, since the map never holds a
      // null key.
      return byName.get(name);
    }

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
  private static final int __ITEMID_ISSET_ID = 0;
  /**
   * Bit positions inside __isset_bitfield, one per primitive field, from itemId at bit 0 to
   * itemHeight at bit 7, so the eight flags exactly fill one byte.
   */
  private static final int __USERID_ISSET_ID = 1;
  private static final int __IDENTITYTYPE_ISSET_ID = 2;
  private static final int __RECOMMENDTAG_ISSET_ID = 3;
  private static final int __RECOMMENDCOUNT_ISSET_ID = 4;
  private static final int __COMMENTCOUNT_ISSET_ID = 5;
  private static final int __ITEMWIDTH_ISSET_ID = 6;
  private static final int __ITEMHEIGHT_ISSET_ID = 7;
  /**
   * Shared presence flags for the primitive fields. Example: after setItemId and setRecommendTag
   * only bits 0 and 3 are on, so the byte holds 1 + 8 = 9; after setItemHeight alone bit 7 is on
   * and the signed byte reads -128.
   */
  private byte __isset_bitfield = 0;
  private _Fields optionals[] = {_Fields.PUB_PLACE};
  /**
   * Per-field requirement and type descriptions keyed by _Fields, made read-only once the static
   * block has filled it.
   */
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // An EnumMap iterates in enum declaration order, which here is also ascending field id order.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
    tmpMap.put(_Fields.ITEM_ID, new FieldMetaData("itemId", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.USER_ID, new FieldMetaData("userId", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I64)));
    tmpMap.put(_Fields.ITEM_NAME, new FieldMetaData("itemName", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.USER_NAME, new FieldMetaData("userName", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.HEAD_URL, new FieldMetaData("headUrl", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.IDENTITY_TYPE, new FieldMetaData("identityType", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.PUB_TIME, new FieldMetaData("pubTime", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    tmpMap.put(_Fields.PIC_URL, new FieldMetaData("picUrl", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING)));
    // The second FieldValueMetaData argument marks this STRING-typed field as binary, matching its
    // ByteBuffer storage and the readBinary and writeBinary calls in both schemes.
    tmpMap.put(_Fields.UPLOAD_PIC_BIN, new FieldMetaData("uploadPicBin", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.STRING , true)));
    tmpMap.put(_Fields.RECOMMEND_TAG, new FieldMetaData("recommendTag", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.RECOMMEND_COUNT, new FieldMetaData("recommendCount", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.COMMENT_COUNT, new FieldMetaData("commentCount", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    // A list is described by its container type plus element metadata naming the nested struct
    // class.
    tmpMap.put(_Fields.SNAP_COMMENTS, new FieldMetaData("snapComments", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, SnapComment.class))));
    tmpMap.put(_Fields.ITEM_TAGS, new FieldMetaData("itemTags", TFieldRequirementType.DEFAULT, 
        new ListMetaData(TType.LIST, 
            new StructMetaData(TType.STRUCT, SnapItemType.class))));
    tmpMap.put(_Fields.ITEM_WIDTH, new FieldMetaData("itemWidth", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    tmpMap.put(_Fields.ITEM_HEIGHT, new FieldMetaData("itemHeight", TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(TType.I32)));
    // pubPlace is the only field given the OPTIONAL requirement; every other field uses DEFAULT.
    tmpMap.put(_Fields.PUB_PLACE, new FieldMetaData("pubPlace", TFieldRequirementType.OPTIONAL, 
        new FieldValueMetaData(TType.STRING)));
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map in Thrift's global registry keyed by class, so code holding only
    // SnapItem.class can look up these field descriptions.
    FieldMetaData.addStructMetaDataMap(SnapItem.class, metaDataMap);
  }

  /**
   * Leaves every primitive at 0 with its flag clear and every reference null, so no field counts
   * as assigned.
   */
  public SnapItem() {
  }

  /**
   * Assigns every field except pubPlace and turns on all eight primitive flags. The caller's lists
   * and buffer are stored as given, so the caller's later changes to them are visible in this
   * object.
   */
  public SnapItem(
    long itemId,
    long userId,
    String itemName,
    String userName,
    String headUrl,
    int identityType,
    String pubTime,
    String picUrl,
    ByteBuffer uploadPicBin,
    int recommendTag,
    int recommendCount,
    int commentCount,
    List<SnapComment> snapComments,
    List<SnapItemType> itemTags,
    int itemWidth,
    int itemHeight)
  {
    this();
    this.itemId = itemId;
    setItemIdIsSet(true);
    this.userId = userId;
    setUserIdIsSet(true);
    this.itemName = itemName;
    this.userName = userName;
    this.headUrl = headUrl;
    this.identityType = identityType;
    setIdentityTypeIsSet(true);
    this.pubTime = pubTime;
    this.picUrl = picUrl;
    this.uploadPicBin = uploadPicBin;
    this.recommendTag = recommendTag;
    setRecommendTagIsSet(true);
    this.recommendCount = recommendCount;
    setRecommendCountIsSet(true);
    this.commentCount = commentCount;
    setCommentCountIsSet(true);
    this.snapComments = snapComments;
    this.itemTags = itemTags;
    this.itemWidth = itemWidth;
    setItemWidthIsSet(true);
    this.itemHeight = itemHeight;
    setItemHeightIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public SnapItem(SnapItem other) {
    // Copying the flag byte first carries over the assigned state of all eight primitives, whose
    // values are then copied one by one below.
    __isset_bitfield = other.__isset_bitfield;
    this.itemId = other.itemId;
    this.userId = other.userId;
    // Strings are shared rather than duplicated because they are immutable; a null source field
    // stays null here.
    if (other.isSetItemName()) {
      this.itemName = other.itemName;
    }
    if (other.isSetUserName()) {
      this.userName = other.userName;
    }
    if (other.isSetHeadUrl()) {
      this.headUrl = other.headUrl;
    }
    this.identityType = other.identityType;
    if (other.isSetPubTime()) {
      this.pubTime = other.pubTime;
    }
    if (other.isSetPicUrl()) {
      this.picUrl = other.picUrl;
    }
    if (other.isSetUploadPicBin()) {
      // copyBinary builds a fresh buffer over its own array, so later writes to either object's
      // bytes do not reach the other.
      this.uploadPicBin = TBaseHelper.copyBinary(other.uploadPicBin);
    }
    this.recommendTag = other.recommendTag;
    this.recommendCount = other.recommendCount;
    this.commentCount = other.commentCount;
    if (other.isSetSnapComments()) {
      // A new ArrayList is filled with copies built by each element's own copy constructor, giving
      // a deep copy; a null source list stays null.
      List<SnapComment> __this__snapComments = new ArrayList<SnapComment>();
      for (SnapComment other_element : other.snapComments) {
        __this__snapComments.add(new SnapComment(other_element));
      }
      this.snapComments = __this__snapComments;
    }
    if (other.isSetItemTags()) {
      List<SnapItemType> __this__itemTags = new ArrayList<SnapItemType>();
      for (SnapItemType other_element : other.itemTags) {
        __this__itemTags.add(new SnapItemType(other_element));
      }
      this.itemTags = __this__itemTags;
    }
    this.itemWidth = other.itemWidth;
    this.itemHeight = other.itemHeight;
    if (other.isSetPubPlace()) {
      this.pubPlace = other.pubPlace;
    }
  }

  /**
   * Same result as the copy constructor, offered through the TBase interface.
   */
  public SnapItem deepCopy() {
    return new SnapItem(this);
  }

  /**
   * Returns the object to the no-arg constructor's state. Clearing each flag as well as zeroing
   * the value matters, because isSet, compareTo and the tuple writer look only at the flag.
   */
  @Override
  public void clear() {
    setItemIdIsSet(false);
    this.itemId = 0;
    setUserIdIsSet(false);
    this.userId = 0;
    this.itemName = null;
    this.userName = null;
    this.headUrl = null;
    setIdentityTypeIsSet(false);
    this.identityType = 0;
    this.pubTime = null;
    this.picUrl = null;
    this.uploadPicBin = null;
    setRecommendTagIsSet(false);
    this.recommendTag = 0;
    setRecommendCountIsSet(false);
    this.recommendCount = 0;
    setCommentCountIsSet(false);
    this.commentCount = 0;
    this.snapComments = null;
    this.itemTags = null;
    setItemWidthIsSet(false);
    this.itemWidth = 0;
    setItemHeightIsSet(false);
    this.itemHeight = 0;
    this.pubPlace = null;
  }

  /**
   * Returns the stored value whether or not the flag is set; after unsetItemId this is still the
   * old value.
   */
  public long getItemId() {
    return this.itemId;
  }

  /**
   * Assigns the value and turns on bit 0 in one call, returning this so calls can be chained, as
   * in new SnapItem().setItemId(5).setUserId(7).
   */
  public SnapItem setItemId(long itemId) {
    this.itemId = itemId;
    setItemIdIsSet(true);
    return this;
  }

  /**
   * Clears only bit 0; the value stays in place, and the standard writer, which writes primitives
   * unconditionally, still emits it.
   */
  public void unsetItemId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ITEMID_ISSET_ID);
  }

  /** Returns true if field itemId is set (has been assigned a value) and false otherwise */
  public boolean isSetItemId() {
    // Reads bit 0 of the shared flag byte.
    return EncodingUtils.testBit(__isset_bitfield, __ITEMID_ISSET_ID);
  }

  public void setItemIdIsSet(boolean value) {
    // setBit returns a new byte with bit 0 on or off according to value; the result must be stored
    // back because the byte is passed by value.
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ITEMID_ISSET_ID, value);
  }

  /**
   * Uses bit 1 of the shared flag byte in the same way itemId uses bit 0.
   */
  public long getUserId() {
    return this.userId;
  }

  /**
   * Sets userId and bit 1 together; returns this for chaining.
   */
  public SnapItem setUserId(long userId) {
    this.userId = userId;
    setUserIdIsSet(true);
    return this;
  }

  /**
   * Clears bit 1 only; userId keeps its current value.
   */
  public void unsetUserId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __USERID_ISSET_ID);
  }

  /** Returns true if field userId is set (has been assigned a value) and false otherwise */
  public boolean isSetUserId() {
    // Becomes true through setUserId, setUserIdIsSet(true), the field constructor, copying from an
    // assigned source, or reading field 2.
    return EncodingUtils.testBit(__isset_bitfield, __USERID_ISSET_ID);
  }

  public void setUserIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __USERID_ISSET_ID, value);
  }

  /**
   * Null here means the field is unassigned.
   */
  public String getItemName() {
    return this.itemName;
  }

  /**
   * Passing null is equivalent to unsetItemName, because presence is the non-null test.
   */
  public SnapItem setItemName(String itemName) {
    this.itemName = itemName;
    return this;
  }

  public void unsetItemName() {
    this.itemName = null;
  }

  /** Returns true if field itemName is set (has been assigned a value) and false otherwise */
  public boolean isSetItemName() {
    return this.itemName != null;
  }

  /**
   * Only false has an effect, nulling the field; true cannot mark a null string as assigned, which
   * is why the readers call this only after storing a value.
   */
  public void setItemNameIsSet(boolean value) {
    if (!value) {
      this.itemName = null;
    }
  }

  /**
   * Follows the same null-means-unassigned rule as itemName.
   */
  public String getUserName() {
    return this.userName;
  }

  /**
   * Stored as given; null unsets the field.
   */
  public SnapItem setUserName(String userName) {
    this.userName = userName;
    return this;
  }

  public void unsetUserName() {
    this.userName = null;
  }

  /** Returns true if field userName is set (has been assigned a value) and false otherwise */
  public boolean isSetUserName() {
    return this.userName != null;
  }

  /**
   * As with the other reference fields, true does nothing and false nulls the value.
   */
  public void setUserNameIsSet(boolean value) {
    if (!value) {
      this.userName = null;
    }
  }

  public String getHeadUrl() {
    return this.headUrl;
  }

  /**
   * Stored as given with no format check; null unsets.
   */
  public SnapItem setHeadUrl(String headUrl) {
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

  /**
   * Flag for this value is bit 2, value 4 in the flag byte.
   */
  public int getIdentityType() {
    return this.identityType;
  }

  /**
   * Sets identityType and bit 2; the int is stored with no range check here.
   */
  public SnapItem setIdentityType(int identityType) {
    this.identityType = identityType;
    setIdentityTypeIsSet(true);
    return this;
  }

  /**
   * Clears bit 2 only; identityType keeps its value and is still written by the standard writer.
   */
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

  /**
   * Kept as a string and never parsed here; null means unassigned.
   */
  public String getPubTime() {
    return this.pubTime;
  }

  public SnapItem setPubTime(String pubTime) {
    this.pubTime = pubTime;
    return this;
  }

  /**
   * For reference fields, nulling the value is the whole of unsetting.
   */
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

  public String getPicUrl() {
    return this.picUrl;
  }

  /**
   * Stored as given; null unsets.
   */
  public SnapItem setPicUrl(String picUrl) {
    this.picUrl = picUrl;
    return this;
  }

  public void unsetPicUrl() {
    this.picUrl = null;
  }

  /** Returns true if field picUrl is set (has been assigned a value) and false otherwise */
  public boolean isSetPicUrl() {
    return this.picUrl != null;
  }

  public void setPicUrlIsSet(boolean value) {
    if (!value) {
      this.picUrl = null;
    }
  }

  /**
   * Replaces the stored buffer with TBaseHelper.rightSize's result so that array() covers exactly
   * the payload bytes. Example: a buffer over a 100-byte array with position 10 and limit 30
   * becomes a buffer over a new 20-byte array. The array returned is the buffer's backing array,
   * so changing it changes this field.
   */
  public byte[] getUploadPicBin() {
    setUploadPicBin(TBaseHelper.rightSize(uploadPicBin));
    return uploadPicBin == null ? null : uploadPicBin.array();
  }

  /**
   * Returns the buffer itself with its current position and limit, without copying or trimming.
   */
  public ByteBuffer bufferForUploadPicBin() {
    return uploadPicBin;
  }

  /**
   * ByteBuffer.wrap shares the caller's array without copying, so the caller's later changes to
   * that array show up here; null unsets.
   */
  public SnapItem setUploadPicBin(byte[] uploadPicBin) {
    setUploadPicBin(uploadPicBin == null ? (ByteBuffer)null : ByteBuffer.wrap(uploadPicBin));
    return this;
  }

  /**
   * Stored as given; null unsets.
   */
  public SnapItem setUploadPicBin(ByteBuffer uploadPicBin) {
    this.uploadPicBin = uploadPicBin;
    return this;
  }

  /**
   * Nulling the buffer is what unsetting means for this field.
   */
  public void unsetUploadPicBin() {
    this.uploadPicBin = null;
  }

  /** Returns true if field uploadPicBin is set (has been assigned a value) and false otherwise */
  public boolean isSetUploadPicBin() {
    return this.uploadPicBin != null;
  }

  public void setUploadPicBinIsSet(boolean value) {
    if (!value) {
      this.uploadPicBin = null;
    }
  }

  /**
   * Flag for this value is bit 3, value 8 in the flag byte.
   */
  public int getRecommendTag() {
    return this.recommendTag;
  }

  /**
   * Sets recommendTag and bit 3 together.
   */
  public SnapItem setRecommendTag(int recommendTag) {
    this.recommendTag = recommendTag;
    setRecommendTagIsSet(true);
    return this;
  }

  /**
   * Clears bit 3 only; the value remains and is still written by the standard writer.
   */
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

  /**
   * Flag for this value is bit 4, value 16 in the flag byte.
   */
  public int getRecommendCount() {
    return this.recommendCount;
  }

  /**
   * Sets recommendCount and bit 4 together.
   */
  public SnapItem setRecommendCount(int recommendCount) {
    this.recommendCount = recommendCount;
    setRecommendCountIsSet(true);
    return this;
  }

  public void unsetRecommendCount() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __RECOMMENDCOUNT_ISSET_ID);
  }

  /** Returns true if field recommendCount is set (has been assigned a value) and false otherwise */
  public boolean isSetRecommendCount() {
    return EncodingUtils.testBit(__isset_bitfield, __RECOMMENDCOUNT_ISSET_ID);
  }

  public void setRecommendCountIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __RECOMMENDCOUNT_ISSET_ID, value);
  }

  /**
   * Flag for this value is bit 5, value 32 in the flag byte.
   */
  public int getCommentCount() {
    return this.commentCount;
  }

  /**
   * Sets commentCount and bit 5 together.
   */
  public SnapItem setCommentCount(int commentCount) {
    this.commentCount = commentCount;
    setCommentCountIsSet(true);
    return this;
  }

  public void unsetCommentCount() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __COMMENTCOUNT_ISSET_ID);
  }

  /** Returns true if field commentCount is set (has been assigned a value) and false otherwise */
  public boolean isSetCommentCount() {
    return EncodingUtils.testBit(__isset_bitfield, __COMMENTCOUNT_ISSET_ID);
  }

  public void setCommentCountIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __COMMENTCOUNT_ISSET_ID, value);
  }

  /**
   * Reports 0 for a null list, unlike getSnapCommentsIterator, which returns null for it.
   */
  public int getSnapCommentsSize() {
    return (this.snapComments == null) ? 0 : this.snapComments.size();
  }

  /**
   * Callers must check for null before iterating; an empty but non-null list gives an empty
   * iterator.
   */
  public Iterator<SnapComment> getSnapCommentsIterator() {
    return (this.snapComments == null) ? null : this.snapComments.iterator();
  }

  /**
   * Creates the list on first use, which also makes the field count as assigned.
   */
  public void addToSnapComments(SnapComment elem) {
    if (this.snapComments == null) {
      this.snapComments = new ArrayList<SnapComment>();
    }
    this.snapComments.add(elem);
  }

  /**
   * Returns the live list, so changes made through it alter this object.
   */
  public List<SnapComment> getSnapComments() {
    return this.snapComments;
  }

  /**
   * Stores the given list as is; an empty list counts as assigned and is written as a zero-length
   * list, while null unsets.
   */
  public SnapItem setSnapComments(List<SnapComment> snapComments) {
    this.snapComments = snapComments;
    return this;
  }

  public void unsetSnapComments() {
    this.snapComments = null;
  }

  /** Returns true if field snapComments is set (has been assigned a value) and false otherwise */
  public boolean isSetSnapComments() {
    return this.snapComments != null;
  }

  /**
   * Only false has an effect, nulling the list.
   */
  public void setSnapCommentsIsSet(boolean value) {
    if (!value) {
      this.snapComments = null;
    }
  }

  /**
   * Reports 0 for a null list, as getSnapCommentsSize does.
   */
  public int getItemTagsSize() {
    return (this.itemTags == null) ? 0 : this.itemTags.size();
  }

  /**
   * Returns null for a null list, so callers must check before iterating.
   */
  public Iterator<SnapItemType> getItemTagsIterator() {
    return (this.itemTags == null) ? null : this.itemTags.iterator();
  }

  /**
   * Creates the list on first use, which also makes itemTags count as assigned.
   */
  public void addToItemTags(SnapItemType elem) {
    if (this.itemTags == null) {
      this.itemTags = new ArrayList<SnapItemType>();
    }
    this.itemTags.add(elem);
  }

  /**
   * Returns the live list, so changes made through it alter this object.
   */
  public List<SnapItemType> getItemTags() {
    return this.itemTags;
  }

  /**
   * Stored as given; an empty list counts as assigned, null unsets.
   */
  public SnapItem setItemTags(List<SnapItemType> itemTags) {
    this.itemTags = itemTags;
    return this;
  }

  public void unsetItemTags() {
    this.itemTags = null;
  }

  /** Returns true if field itemTags is set (has been assigned a value) and false otherwise */
  public boolean isSetItemTags() {
    return this.itemTags != null;
  }

  public void setItemTagsIsSet(boolean value) {
    if (!value) {
      this.itemTags = null;
    }
  }

  /**
   * Flag for this value is bit 6, value 64 in the flag byte.
   */
  public int getItemWidth() {
    return this.itemWidth;
  }

  /**
   * Sets itemWidth and bit 6 together.
   */
  public SnapItem setItemWidth(int itemWidth) {
    this.itemWidth = itemWidth;
    setItemWidthIsSet(true);
    return this;
  }

  public void unsetItemWidth() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ITEMWIDTH_ISSET_ID);
  }

  /** Returns true if field itemWidth is set (has been assigned a value) and false otherwise */
  public boolean isSetItemWidth() {
    return EncodingUtils.testBit(__isset_bitfield, __ITEMWIDTH_ISSET_ID);
  }

  public void setItemWidthIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ITEMWIDTH_ISSET_ID, value);
  }

  /**
   * Flag for this value is bit 7, the sign bit of the flag byte.
   */
  public int getItemHeight() {
    return this.itemHeight;
  }

  /**
   * Sets itemHeight and bit 7 together.
   */
  public SnapItem setItemHeight(int itemHeight) {
    this.itemHeight = itemHeight;
    setItemHeightIsSet(true);
    return this;
  }

  public void unsetItemHeight() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ITEMHEIGHT_ISSET_ID);
  }

  /** Returns true if field itemHeight is set (has been assigned a value) and false otherwise */
  public boolean isSetItemHeight() {
    return EncodingUtils.testBit(__isset_bitfield, __ITEMHEIGHT_ISSET_ID);
  }

  public void setItemHeightIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ITEMHEIGHT_ISSET_ID, value);
  }

  /**
   * Optional field; toString and the standard writer both leave it out when it is null.
   */
  public String getPubPlace() {
    return this.pubPlace;
  }

  public SnapItem setPubPlace(String pubPlace) {
    this.pubPlace = pubPlace;
    return this;
  }

  public void unsetPubPlace() {
    // Nulling is the whole of unsetting for this optional string.
    this.pubPlace = null;
  }

  /** Returns true if field pubPlace is set (has been assigned a value) and false otherwise */
  public boolean isSetPubPlace() {
    return this.pubPlace != null;
  }

  public void setPubPlaceIsSet(boolean value) {
    if (!value) {
      this.pubPlace = null;
    }
  }

  /**
   * Generic setter keyed by _Fields: null unsets, and any other value is cast to the field's type
   * and passed to the typed setter, so a value of the wrong type fails with ClassCastException.
   * Example: setFieldValue(_Fields.ITEM_WIDTH, 640) boxes 640 to Integer, unboxes it in
   * setItemWidth and also turns on bit 6.
   */
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case ITEM_ID:
      if (value == null) {
        unsetItemId();
      } else {
        setItemId((Long)value);
      }
      break;

    case USER_ID:
      if (value == null) {
        unsetUserId();
      } else {
        setUserId((Long)value);
      }
      break;

    case ITEM_NAME:
      if (value == null) {
        unsetItemName();
      } else {
        setItemName((String)value);
      }
      break;

    case USER_NAME:
      if (value == null) {
        unsetUserName();
      } else {
        setUserName((String)value);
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

    case PUB_TIME:
      if (value == null) {
        unsetPubTime();
      } else {
        setPubTime((String)value);
      }
      break;

    case PIC_URL:
      if (value == null) {
        unsetPicUrl();
      } else {
        setPicUrl((String)value);
      }
      break;

    case UPLOAD_PIC_BIN:
      if (value == null) {
        unsetUploadPicBin();
      } else {
        // This case casts to ByteBuffer, so a byte[] value fails with ClassCastException here.
        setUploadPicBin((ByteBuffer)value);
      }
      break;

    case RECOMMEND_TAG:
      if (value == null) {
        unsetRecommendTag();
      } else {
        setRecommendTag((Integer)value);
      }
      break;

    case RECOMMEND_COUNT:
      if (value == null) {
        unsetRecommendCount();
      } else {
        setRecommendCount((Integer)value);
      }
      break;

    case COMMENT_COUNT:
      if (value == null) {
        unsetCommentCount();
      } else {
        setCommentCount((Integer)value);
      }
      break;

    case SNAP_COMMENTS:
      if (value == null) {
        unsetSnapComments();
      } else {
        // The cast is unchecked, so element types are not verified at this point; a list of the
        // wrong element type only fails later when an element is used.
        setSnapComments((List<SnapComment>)value);
      }
      break;

    case ITEM_TAGS:
      if (value == null) {
        unsetItemTags();
      } else {
        setItemTags((List<SnapItemType>)value);
      }
      break;

    case ITEM_WIDTH:
      if (value == null) {
        unsetItemWidth();
      } else {
        setItemWidth((Integer)value);
      }
      break;

    case ITEM_HEIGHT:
      if (value == null) {
        unsetItemHeight();
      } else {
        setItemHeight((Integer)value);
      }
      break;

    case PUB_PLACE:
      if (value == null) {
        unsetPubPlace();
      } else {
        setPubPlace((String)value);
      }
      break;

    }
  }

  /**
   * Boxes primitives and returns them whether or not their flag is set; a null field makes the
   * switch throw NullPointerException before any case is reached.
   */
  public Object getFieldValue(_Fields field) {
    switch (field) {
    case ITEM_ID:
      return Long.valueOf(getItemId());

    case USER_ID:
      return Long.valueOf(getUserId());

    case ITEM_NAME:
      return getItemName();

    case USER_NAME:
      return getUserName();

    case HEAD_URL:
      return getHeadUrl();

    case IDENTITY_TYPE:
      return Integer.valueOf(getIdentityType());

    case PUB_TIME:
      return getPubTime();

    case PIC_URL:
      return getPicUrl();

    case UPLOAD_PIC_BIN:
      // Goes through getUploadPicBin, so reading this field can replace the stored buffer, and the
      // result is a byte array rather than the ByteBuffer.
      return getUploadPicBin();

    case RECOMMEND_TAG:
      return Integer.valueOf(getRecommendTag());

    case RECOMMEND_COUNT:
      return Integer.valueOf(getRecommendCount());

    case COMMENT_COUNT:
      return Integer.valueOf(getCommentCount());

    case SNAP_COMMENTS:
      return getSnapComments();

    case ITEM_TAGS:
      return getItemTags();

    case ITEM_WIDTH:
      return Integer.valueOf(getItemWidth());

    case ITEM_HEIGHT:
      return Integer.valueOf(getItemHeight());

    case PUB_PLACE:
      return getPubPlace();

    }
    // Reached only for a constant with no case above; with every constant listed, no non-null
    // argument gets here.
    throw new IllegalStateException();
  }

  /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
  public boolean isSet(_Fields field) {
    // A null argument gets IllegalArgumentException here rather than the NullPointerException the
    // switch would raise.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    switch (field) {
    case ITEM_ID:
      return isSetItemId();
    case USER_ID:
      return isSetUserId();
    case ITEM_NAME:
      return isSetItemName();
    case USER_NAME:
      return isSetUserName();
    case HEAD_URL:
      return isSetHeadUrl();
    case IDENTITY_TYPE:
      return isSetIdentityType();
    case PUB_TIME:
      return isSetPubTime();
    case PIC_URL:
      return isSetPicUrl();
    case UPLOAD_PIC_BIN:
      return isSetUploadPicBin();
    case RECOMMEND_TAG:
      return isSetRecommendTag();
    case RECOMMEND_COUNT:
      return isSetRecommendCount();
    case COMMENT_COUNT:
      return isSetCommentCount();
    case SNAP_COMMENTS:
      return isSetSnapComments();
    case ITEM_TAGS:
      return isSetItemTags();
    case ITEM_WIDTH:
      return isSetItemWidth();
    case ITEM_HEIGHT:
      return isSetItemHeight();
    case PUB_PLACE:
      return isSetPubPlace();
    }
    throw new IllegalStateException();
  }

  /**
   * Accepts SnapItem instances, subclasses included, and hands them to the typed overload;
   * anything else is unequal.
   */
  @Override
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof SnapItem)
      return this.equals((SnapItem)that);
    return false;
  }

  /**
   * Walks the fields in id order and returns false at the first difference. Primitive fields are
   * treated as always present, so their values are compared even when their flags are clear;
   * reference fields must be both null, or both non-null and equal.
   */
  public boolean equals(SnapItem that) {
    if (that == null)
      return false;

    // Both presence values are constant true, so the outer test always passes and only the two
    // values decide.
    boolean this_present_itemId = true;
    boolean that_present_itemId = true;
    if (this_present_itemId || that_present_itemId) {
      if (!(this_present_itemId && that_present_itemId))
        return false;
      if (this.itemId != that.itemId)
        return false;
    }

    boolean this_present_userId = true;
    boolean that_present_userId = true;
    if (this_present_userId || that_present_userId) {
      if (!(this_present_userId && that_present_userId))
        return false;
      if (this.userId != that.userId)
        return false;
    }

    // Presence is the non-null test. Example: with this side null and the other holding a string,
    // exactly one side is present, so the inner test returns false.
    boolean this_present_itemName = true && this.isSetItemName();
    boolean that_present_itemName = true && that.isSetItemName();
    if (this_present_itemName || that_present_itemName) {
      if (!(this_present_itemName && that_present_itemName))
        return false;
      // Plain String.equals, so any difference in case or whitespace makes the objects unequal.
      if (!this.itemName.equals(that.itemName))
        return false;
    }

    boolean this_present_userName = true && this.isSetUserName();
    boolean that_present_userName = true && that.isSetUserName();
    if (this_present_userName || that_present_userName) {
      if (!(this_present_userName && that_present_userName))
        return false;
      if (!this.userName.equals(that.userName))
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

    boolean this_present_pubTime = true && this.isSetPubTime();
    boolean that_present_pubTime = true && that.isSetPubTime();
    if (this_present_pubTime || that_present_pubTime) {
      if (!(this_present_pubTime && that_present_pubTime))
        return false;
      if (!this.pubTime.equals(that.pubTime))
        return false;
    }

    boolean this_present_picUrl = true && this.isSetPicUrl();
    boolean that_present_picUrl = true && that.isSetPicUrl();
    if (this_present_picUrl || that_present_picUrl) {
      if (!(this_present_picUrl && that_present_picUrl))
        return false;
      if (!this.picUrl.equals(that.picUrl))
        return false;
    }

    boolean this_present_uploadPicBin = true && this.isSetUploadPicBin();
    boolean that_present_uploadPicBin = true && that.isSetUploadPicBin();
    if (this_present_uploadPicBin || that_present_uploadPicBin) {
      if (!(this_present_uploadPicBin && that_present_uploadPicBin))
        return false;
      // ByteBuffer.equals compares the remaining bytes from each buffer's position to its limit,
      // not the whole backing arrays.
      if (!this.uploadPicBin.equals(that.uploadPicBin))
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

    boolean this_present_recommendCount = true;
    boolean that_present_recommendCount = true;
    if (this_present_recommendCount || that_present_recommendCount) {
      if (!(this_present_recommendCount && that_present_recommendCount))
        return false;
      if (this.recommendCount != that.recommendCount)
        return false;
    }

    boolean this_present_commentCount = true;
    boolean that_present_commentCount = true;
    if (this_present_commentCount || that_present_commentCount) {
      if (!(this_present_commentCount && that_present_commentCount))
        return false;
      if (this.commentCount != that.commentCount)
        return false;
    }

    boolean this_present_snapComments = true && this.isSetSnapComments();
    boolean that_present_snapComments = true && that.isSetSnapComments();
    if (this_present_snapComments || that_present_snapComments) {
      if (!(this_present_snapComments && that_present_snapComments))
        return false;
      // List equality calls each element's equals in order, so the same records in a different
      // order make the lists differ.
      if (!this.snapComments.equals(that.snapComments))
        return false;
    }

    boolean this_present_itemTags = true && this.isSetItemTags();
    boolean that_present_itemTags = true && that.isSetItemTags();
    if (this_present_itemTags || that_present_itemTags) {
      if (!(this_present_itemTags && that_present_itemTags))
        return false;
      if (!this.itemTags.equals(that.itemTags))
        return false;
    }

    boolean this_present_itemWidth = true;
    boolean that_present_itemWidth = true;
    if (this_present_itemWidth || that_present_itemWidth) {
      if (!(this_present_itemWidth && that_present_itemWidth))
        return false;
      if (this.itemWidth != that.itemWidth)
        return false;
    }

    boolean this_present_itemHeight = true;
    boolean that_present_itemHeight = true;
    if (this_present_itemHeight || that_present_itemHeight) {
      if (!(this_present_itemHeight && that_present_itemHeight))
        return false;
      if (this.itemHeight != that.itemHeight)
        return false;
    }

    boolean this_present_pubPlace = true && this.isSetPubPlace();
    boolean that_present_pubPlace = true && that.isSetPubPlace();
    if (this_present_pubPlace || that_present_pubPlace) {
      if (!(this_present_pubPlace && that_present_pubPlace))
        return false;
      // pubPlace is checked last; reaching the final return means every field matched.
      if (!this.pubPlace.equals(that.pubPlace))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Orders field by field in id order. For each field an unassigned value sorts before an assigned
   * one, because false compares below true, and then two assigned values are compared; the first
   * nonzero result wins. Example: with itemId unset here and set on the other side, the result is
   * negative whatever the later fields hold. A null argument throws NullPointerException from
   * getClass.
   */
  public int compareTo(SnapItem other) {
    // Objects of different runtime classes are ordered by class name, so mixed subclasses still
    // get a consistent order.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    int lastComparison = 0;
    SnapItem typedOther = (SnapItem)other;

    // For primitive fields the flag is compared before the value; equals, by contrast, ignores
    // these flags.
    lastComparison = Boolean.valueOf(isSetItemId()).compareTo(typedOther.isSetItemId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetItemId()) {
      // Longs compare numerically.
      lastComparison = TBaseHelper.compareTo(this.itemId, typedOther.itemId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUserId()).compareTo(typedOther.isSetUserId());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUserId()) {
      lastComparison = TBaseHelper.compareTo(this.userId, typedOther.userId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetItemName()).compareTo(typedOther.isSetItemName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetItemName()) {
      // Strings compare through String.compareTo, that is, lexicographically by UTF-16 code unit.
      lastComparison = TBaseHelper.compareTo(this.itemName, typedOther.itemName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUserName()).compareTo(typedOther.isSetUserName());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUserName()) {
      lastComparison = TBaseHelper.compareTo(this.userName, typedOther.userName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetHeadUrl()).compareTo(typedOther.isSetHeadUrl());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHeadUrl()) {
      lastComparison = TBaseHelper.compareTo(this.headUrl, typedOther.headUrl);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetIdentityType()).compareTo(typedOther.isSetIdentityType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetIdentityType()) {
      lastComparison = TBaseHelper.compareTo(this.identityType, typedOther.identityType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPubTime()).compareTo(typedOther.isSetPubTime());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPubTime()) {
      lastComparison = TBaseHelper.compareTo(this.pubTime, typedOther.pubTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPicUrl()).compareTo(typedOther.isSetPicUrl());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPicUrl()) {
      lastComparison = TBaseHelper.compareTo(this.picUrl, typedOther.picUrl);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUploadPicBin()).compareTo(typedOther.isSetUploadPicBin());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUploadPicBin()) {
      // Binary values compare byte by byte through the Thrift helper.
      lastComparison = TBaseHelper.compareTo(this.uploadPicBin, typedOther.uploadPicBin);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRecommendTag()).compareTo(typedOther.isSetRecommendTag());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRecommendTag()) {
      lastComparison = TBaseHelper.compareTo(this.recommendTag, typedOther.recommendTag);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetRecommendCount()).compareTo(typedOther.isSetRecommendCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetRecommendCount()) {
      lastComparison = TBaseHelper.compareTo(this.recommendCount, typedOther.recommendCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCommentCount()).compareTo(typedOther.isSetCommentCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCommentCount()) {
      lastComparison = TBaseHelper.compareTo(this.commentCount, typedOther.commentCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetSnapComments()).compareTo(typedOther.isSetSnapComments());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetSnapComments()) {
      // Lists order by size first and then element by element; for example, a one-comment list
      // sorts before any two-comment list.
      lastComparison = TBaseHelper.compareTo(this.snapComments, typedOther.snapComments);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetItemTags()).compareTo(typedOther.isSetItemTags());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetItemTags()) {
      lastComparison = TBaseHelper.compareTo(this.itemTags, typedOther.itemTags);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetItemWidth()).compareTo(typedOther.isSetItemWidth());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetItemWidth()) {
      lastComparison = TBaseHelper.compareTo(this.itemWidth, typedOther.itemWidth);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetItemHeight()).compareTo(typedOther.isSetItemHeight());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetItemHeight()) {
      lastComparison = TBaseHelper.compareTo(this.itemHeight, typedOther.itemHeight);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPubPlace()).compareTo(typedOther.isSetPubPlace());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPubPlace()) {
      lastComparison = TBaseHelper.compareTo(this.pubPlace, typedOther.pubPlace);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Zero only when every field matches in both flag and value.
    return 0;
  }

  /**
   * Same lookup as _Fields.findByThriftId, returning null for unknown ids.
   */
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  /**
   * The protocol's getScheme() selects the entry: tuple protocols get the tuple scheme and other
   * protocols the standard one, and the factory makes a new scheme object on every call.
   */
  public void read(TProtocol iprot) throws TException {
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  /**
   * Uses the same lookup as read, so data must be read back with a protocol of the same scheme
   * kind it was written with; tuple output carries no field ids or types.
   */
  public void write(TProtocol oprot) throws TException {
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  @Override
  public String toString() {
    // Lists every field in id order as name:value pairs. Primitives print even when unassigned,
    // null references print as null, the binary goes through the Thrift helper, and pubPlace
    // appears only when set.
    StringBuilder sb = new StringBuilder("SnapItem(");
    boolean first = true;

    sb.append("itemId:");
    sb.append(this.itemId);
    // first is already false after the first field, so every later field is preceded by a comma.
    first = false;
    if (!first) sb.append(", ");
    sb.append("userId:");
    sb.append(this.userId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("itemName:");
    if (this.itemName == null) {
      sb.append("null");
    } else {
      sb.append(this.itemName);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("userName:");
    if (this.userName == null) {
      sb.append("null");
    } else {
      sb.append(this.userName);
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
    sb.append("pubTime:");
    if (this.pubTime == null) {
      sb.append("null");
    } else {
      sb.append(this.pubTime);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("picUrl:");
    if (this.picUrl == null) {
      sb.append("null");
    } else {
      sb.append(this.picUrl);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("uploadPicBin:");
    if (this.uploadPicBin == null) {
      sb.append("null");
    } else {
      // Formats the bytes through the Thrift helper instead of ByteBuffer.toString, which would
      // print only position, limit and capacity.
      TBaseHelper.toString(this.uploadPicBin, sb);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("recommendTag:");
    sb.append(this.recommendTag);
    first = false;
    if (!first) sb.append(", ");
    sb.append("recommendCount:");
    sb.append(this.recommendCount);
    first = false;
    if (!first) sb.append(", ");
    sb.append("commentCount:");
    sb.append(this.commentCount);
    first = false;
    if (!first) sb.append(", ");
    sb.append("snapComments:");
    if (this.snapComments == null) {
      sb.append("null");
    } else {
      sb.append(this.snapComments);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("itemTags:");
    if (this.itemTags == null) {
      sb.append("null");
    } else {
      sb.append(this.itemTags);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("itemWidth:");
    sb.append(this.itemWidth);
    first = false;
    if (!first) sb.append(", ");
    sb.append("itemHeight:");
    sb.append(this.itemHeight);
    first = false;
    // The null branch inside cannot run, since isSetPubPlace already requires a non-null value.
    if (isSetPubPlace()) {
      if (!first) sb.append(", ");
      sb.append("pubPlace:");
      if (this.pubPlace == null) {
        sb.append("null");
      } else {
        sb.append(this.pubPlace);
      }
      first = false;
    }
    sb.append(")");
    return sb.toString();
  }

  public void validate() throws TException {
  }

  /**
   * Java serialization writes the record in Thrift compact form through the object stream instead
   * of default field serialization; a TException is rethrown wrapped in IOException.
   */
  private void writeObject(ObjectOutputStream out) throws IOException {
    try {
      write(new TCompactProtocol(new TIOStreamTransport(out)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Reads back what writeObject produced, again wrapping any TException in IOException.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    try {
      // Java deserialization skips field initializers, so the isset flags are reset here.
      __isset_bitfield = 0;
      read(new TCompactProtocol(new TIOStreamTransport(in)));
    } catch (TException te) {
      throw new IOException(te);
    }
  }

  /**
   * Factory registered under StandardScheme.class; each call hands out a fresh scheme.
   */
  private static class SnapItemStandardSchemeFactory implements SchemeFactory {
    public SnapItemStandardScheme getScheme() {
      return new SnapItemStandardScheme();
    }
  }

  /**
   * Field-tagged encoding: every value is preceded by its id and type, so fields may arrive in any
   * order and unknown ones can be skipped.
   */
  private static class SnapItemStandardScheme extends StandardScheme<SnapItem> {

    /**
     * Loops over tagged fields until STOP. The target is not cleared first, so fields absent from
     * the input keep whatever the object already held, and reading into a reused object can mix
     * old and new values.
     */
    public void read(TProtocol iprot, SnapItem struct) throws TException {
      TField schemeField;
      iprot.readStructBegin();
      while (true)
      {
        schemeField = iprot.readFieldBegin();
        // STOP marks the end of this struct's fields.
        if (schemeField.type == TType.STOP) { 
          break;
        }
        switch (schemeField.id) {
          case 1: // ITEM_ID
            // A known id with an unexpected wire type is skipped rather than rejected, leaving the
            // field untouched.
            if (schemeField.type == TType.I64) {
              struct.itemId = iprot.readI64();
              struct.setItemIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // USER_ID
            if (schemeField.type == TType.I64) {
              struct.userId = iprot.readI64();
              struct.setUserIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // ITEM_NAME
            if (schemeField.type == TType.STRING) {
              struct.itemName = iprot.readString();
              // For reference fields this call has no effect; the non-null value just read is what
              // marks the field assigned.
              struct.setItemNameIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // USER_NAME
            if (schemeField.type == TType.STRING) {
              struct.userName = iprot.readString();
              struct.setUserNameIsSet(true);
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
          case 7: // PUB_TIME
            if (schemeField.type == TType.STRING) {
              struct.pubTime = iprot.readString();
              struct.setPubTimeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // PIC_URL
            if (schemeField.type == TType.STRING) {
              struct.picUrl = iprot.readString();
              struct.setPicUrlIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9: // UPLOAD_PIC_BIN
            if (schemeField.type == TType.STRING) {
              // readBinary keeps the value as raw bytes; no text decoding is applied.
              struct.uploadPicBin = iprot.readBinary();
              struct.setUploadPicBinIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // RECOMMEND_TAG
            if (schemeField.type == TType.I32) {
              struct.recommendTag = iprot.readI32();
              struct.setRecommendTagIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 11: // RECOMMEND_COUNT
            if (schemeField.type == TType.I32) {
              struct.recommendCount = iprot.readI32();
              struct.setRecommendCountIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 12: // COMMENT_COUNT
            if (schemeField.type == TType.I32) {
              struct.commentCount = iprot.readI32();
              struct.setCommentCountIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 13: // SNAP_COMMENTS
            if (schemeField.type == TType.LIST) {
              {
                // The list header gives element type and count; the count sizes the ArrayList and
                // drives the loop. Example: a header count of 3 reads exactly three SnapComment
                // records in sequence.
                TList _list0 = iprot.readListBegin();
                struct.snapComments = new ArrayList<SnapComment>(_list0.size);
                SnapComment _elem2;
                for (int _i1 = 0; _i1 < _list0.size; ++_i1)
                {
                  _elem2 = new SnapComment();
                  // Each element reads its own nested struct from the same protocol, consuming
                  // input up to that struct's own STOP.
                  _elem2.read(iprot);
                  struct.snapComments.add(_elem2);
                }
                // readListEnd closes the container and must follow the last element.
                iprot.readListEnd();
              }
              struct.setSnapCommentsIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 14: // ITEM_TAGS
            if (schemeField.type == TType.LIST) {
              {
                TList _list3 = iprot.readListBegin();
                struct.itemTags = new ArrayList<SnapItemType>(_list3.size);
                SnapItemType _elem5;
                for (int _i4 = 0; _i4 < _list3.size; ++_i4)
                {
                  _elem5 = new SnapItemType();
                  _elem5.read(iprot);
                  struct.itemTags.add(_elem5);
                }
                iprot.readListEnd();
              }
              struct.setItemTagsIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 15: // ITEM_WIDTH
            if (schemeField.type == TType.I32) {
              struct.itemWidth = iprot.readI32();
              struct.setItemWidthIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 16: // ITEM_HEIGHT
            if (schemeField.type == TType.I32) {
              struct.itemHeight = iprot.readI32();
              struct.setItemHeightIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 17: // PUB_PLACE
            if (schemeField.type == TType.STRING) {
              struct.pubPlace = iprot.readString();
              struct.setPubPlaceIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Unknown ids are skipped according to their wire type, so the reader stays aligned
            // with the rest of the stream.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // readFieldEnd runs after every field, whether it was handled or skipped.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      struct.validate();
    }

    /**
     * Writes fields in ascending id order. Primitive fields are always written, assigned or not,
     * while reference fields are written only when non-null, so a freshly built object still emits
     * ids 1, 2, 6, 10, 11, 12, 15 and 16 with zero values.
     */
    public void write(TProtocol oprot, SnapItem struct) throws TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      oprot.writeFieldBegin(ITEM_ID_FIELD_DESC);
      oprot.writeI64(struct.itemId);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(USER_ID_FIELD_DESC);
      oprot.writeI64(struct.userId);
      oprot.writeFieldEnd();
      if (struct.itemName != null) {
        oprot.writeFieldBegin(ITEM_NAME_FIELD_DESC);
        oprot.writeString(struct.itemName);
        oprot.writeFieldEnd();
      }
      if (struct.userName != null) {
        oprot.writeFieldBegin(USER_NAME_FIELD_DESC);
        oprot.writeString(struct.userName);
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
      if (struct.pubTime != null) {
        oprot.writeFieldBegin(PUB_TIME_FIELD_DESC);
        oprot.writeString(struct.pubTime);
        oprot.writeFieldEnd();
      }
      if (struct.picUrl != null) {
        oprot.writeFieldBegin(PIC_URL_FIELD_DESC);
        oprot.writeString(struct.picUrl);
        oprot.writeFieldEnd();
      }
      if (struct.uploadPicBin != null) {
        oprot.writeFieldBegin(UPLOAD_PIC_BIN_FIELD_DESC);
        oprot.writeBinary(struct.uploadPicBin);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(RECOMMEND_TAG_FIELD_DESC);
      oprot.writeI32(struct.recommendTag);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(RECOMMEND_COUNT_FIELD_DESC);
      oprot.writeI32(struct.recommendCount);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(COMMENT_COUNT_FIELD_DESC);
      oprot.writeI32(struct.commentCount);
      oprot.writeFieldEnd();
      if (struct.snapComments != null) {
        oprot.writeFieldBegin(SNAP_COMMENTS_FIELD_DESC);
        {
          // The list header declares STRUCT elements and the current size; each element then
          // writes itself.
          oprot.writeListBegin(new TList(TType.STRUCT, struct.snapComments.size()));
          for (SnapComment _iter6 : struct.snapComments)
          {
            _iter6.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      if (struct.itemTags != null) {
        oprot.writeFieldBegin(ITEM_TAGS_FIELD_DESC);
        {
          oprot.writeListBegin(new TList(TType.STRUCT, struct.itemTags.size()));
          for (SnapItemType _iter7 : struct.itemTags)
          {
            _iter7.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(ITEM_WIDTH_FIELD_DESC);
      oprot.writeI32(struct.itemWidth);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(ITEM_HEIGHT_FIELD_DESC);
      oprot.writeI32(struct.itemHeight);
      oprot.writeFieldEnd();
      // Both conditions test the same thing, since isSetPubPlace is the non-null check.
      if (struct.pubPlace != null) {
        if (struct.isSetPubPlace()) {
          oprot.writeFieldBegin(PUB_PLACE_FIELD_DESC);
          oprot.writeString(struct.pubPlace);
          oprot.writeFieldEnd();
        }
      }
      // writeFieldStop ends the field sequence; the reader's loop depends on it to finish.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  /**
   * Factory registered under TupleScheme.class; each call hands out a fresh scheme.
   */
  private static class SnapItemTupleSchemeFactory implements SchemeFactory {
    public SnapItemTupleScheme getScheme() {
      return new SnapItemTupleScheme();
    }
  }

  /**
   * Positional encoding: a presence mask followed by the assigned values only, with no ids or
   * types, so reader and writer must agree exactly on field order and count.
   */
  private static class SnapItemTupleScheme extends TupleScheme<SnapItem> {

    @Override
    public void write(TProtocol prot, SnapItem struct) throws TException {
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit i of the mask stands for the field with id i + 1. Example: with only itemId, itemWidth
      // and pubPlace assigned, bits 0, 14 and 16 are set.
      BitSet optionals = new BitSet();
      // Primitive presence comes from the flag byte, so a primitive assigned directly through its
      // public field, without its setter, is left out of tuple output.
      if (struct.isSetItemId()) {
        optionals.set(0);
      }
      if (struct.isSetUserId()) {
        optionals.set(1);
      }
      if (struct.isSetItemName()) {
        optionals.set(2);
      }
      if (struct.isSetUserName()) {
        optionals.set(3);
      }
      if (struct.isSetHeadUrl()) {
        optionals.set(4);
      }
      if (struct.isSetIdentityType()) {
        optionals.set(5);
      }
      if (struct.isSetPubTime()) {
        optionals.set(6);
      }
      if (struct.isSetPicUrl()) {
        optionals.set(7);
      }
      if (struct.isSetUploadPicBin()) {
        optionals.set(8);
      }
      if (struct.isSetRecommendTag()) {
        optionals.set(9);
      }
      if (struct.isSetRecommendCount()) {
        optionals.set(10);
      }
      if (struct.isSetCommentCount()) {
        optionals.set(11);
      }
      if (struct.isSetSnapComments()) {
        optionals.set(12);
      }
      if (struct.isSetItemTags()) {
        optionals.set(13);
      }
      if (struct.isSetItemWidth()) {
        optionals.set(14);
      }
      if (struct.isSetItemHeight()) {
        optionals.set(15);
      }
      if (struct.isSetPubPlace()) {
        optionals.set(16);
      }
      // The mask is written with a width of 17 bits, which takes three bytes, before any value.
      oprot.writeBitSet(optionals, 17);
      // Values follow in the same order as the mask bits, each written only if its bit is on.
      if (struct.isSetItemId()) {
        oprot.writeI64(struct.itemId);
      }
      if (struct.isSetUserId()) {
        oprot.writeI64(struct.userId);
      }
      if (struct.isSetItemName()) {
        oprot.writeString(struct.itemName);
      }
      if (struct.isSetUserName()) {
        oprot.writeString(struct.userName);
      }
      if (struct.isSetHeadUrl()) {
        oprot.writeString(struct.headUrl);
      }
      if (struct.isSetIdentityType()) {
        oprot.writeI32(struct.identityType);
      }
      if (struct.isSetPubTime()) {
        oprot.writeString(struct.pubTime);
      }
      if (struct.isSetPicUrl()) {
        oprot.writeString(struct.picUrl);
      }
      if (struct.isSetUploadPicBin()) {
        oprot.writeBinary(struct.uploadPicBin);
      }
      if (struct.isSetRecommendTag()) {
        oprot.writeI32(struct.recommendTag);
      }
      if (struct.isSetRecommendCount()) {
        oprot.writeI32(struct.recommendCount);
      }
      if (struct.isSetCommentCount()) {
        oprot.writeI32(struct.commentCount);
      }
      if (struct.isSetSnapComments()) {
        {
          // Lists are written as a bare i32 count followed by the elements, with no element type
          // header.
          oprot.writeI32(struct.snapComments.size());
          for (SnapComment _iter8 : struct.snapComments)
          {
            _iter8.write(oprot);
          }
        }
      }
      if (struct.isSetItemTags()) {
        {
          oprot.writeI32(struct.itemTags.size());
          for (SnapItemType _iter9 : struct.itemTags)
          {
            _iter9.write(oprot);
          }
        }
      }
      if (struct.isSetItemWidth()) {
        oprot.writeI32(struct.itemWidth);
      }
      if (struct.isSetItemHeight()) {
        oprot.writeI32(struct.itemHeight);
      }
      if (struct.isSetPubPlace()) {
        oprot.writeString(struct.pubPlace);
      }
    }

    /**
     * Reads the 17-bit mask, then only the values whose bits are on, in the same order the writer
     * used; fields whose bits are off keep whatever the target object already held.
     */
    @Override
    public void read(TProtocol prot, SnapItem struct) throws TException {
      TTupleProtocol iprot = (TTupleProtocol) prot;
      BitSet incoming = iprot.readBitSet(17);
      if (incoming.get(0)) {
        struct.itemId = iprot.readI64();
        struct.setItemIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.userId = iprot.readI64();
        struct.setUserIdIsSet(true);
      }
      if (incoming.get(2)) {
        struct.itemName = iprot.readString();
        struct.setItemNameIsSet(true);
      }
      if (incoming.get(3)) {
        struct.userName = iprot.readString();
        struct.setUserNameIsSet(true);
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
        struct.pubTime = iprot.readString();
        struct.setPubTimeIsSet(true);
      }
      if (incoming.get(7)) {
        struct.picUrl = iprot.readString();
        struct.setPicUrlIsSet(true);
      }
      if (incoming.get(8)) {
        struct.uploadPicBin = iprot.readBinary();
        struct.setUploadPicBinIsSet(true);
      }
      if (incoming.get(9)) {
        struct.recommendTag = iprot.readI32();
        struct.setRecommendTagIsSet(true);
      }
      if (incoming.get(10)) {
        struct.recommendCount = iprot.readI32();
        struct.setRecommendCountIsSet(true);
      }
      if (incoming.get(11)) {
        struct.commentCount = iprot.readI32();
        struct.setCommentCountIsSet(true);
      }
      if (incoming.get(12)) {
        {
          // The count comes from a bare i32; the TList only carries that count together with the
          // STRUCT element type.
          TList _list10 = new TList(TType.STRUCT, iprot.readI32());
          struct.snapComments = new ArrayList<SnapComment>(_list10.size);
          SnapComment _elem12;
          for (int _i11 = 0; _i11 < _list10.size; ++_i11)
          {
            _elem12 = new SnapComment();
            // Nested records are read with the same tuple protocol, so they must have been written
            // with it as well.
            _elem12.read(iprot);
            struct.snapComments.add(_elem12);
          }
        }
        struct.setSnapCommentsIsSet(true);
      }
      if (incoming.get(13)) {
        {
          TList _list13 = new TList(TType.STRUCT, iprot.readI32());
          struct.itemTags = new ArrayList<SnapItemType>(_list13.size);
          SnapItemType _elem15;
          for (int _i14 = 0; _i14 < _list13.size; ++_i14)
          {
            _elem15 = new SnapItemType();
            _elem15.read(iprot);
            struct.itemTags.add(_elem15);
          }
        }
        struct.setItemTagsIsSet(true);
      }
      if (incoming.get(14)) {
        struct.itemWidth = iprot.readI32();
        struct.setItemWidthIsSet(true);
      }
      if (incoming.get(15)) {
        struct.itemHeight = iprot.readI32();
        struct.setItemHeightIsSet(true);
      }
      if (incoming.get(16)) {
        struct.pubPlace = iprot.readString();
        struct.setPubPlaceIsSet(true);
      }
    }
  }

}
