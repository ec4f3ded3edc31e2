/*
 * Holds one blog record as a Thrift struct with 26 numbered fields and moves it to and from Thrift
 * protocols. The fifteen primitive fields record whether they hold a value in a shared short
 * bitfield, while the string, list and binary fields count as set whenever they are non-null.
 * Reads and writes go through a scheme chosen by the protocol's scheme class. The standard scheme
 * writes id-tagged fields and ends with a stop marker, while the tuple scheme writes a 26-bit
 * presence mask followed by the present values in field-id order. Java serialization is routed
 * through the compact protocol, and equality, ordering and copying each walk the fields in id
 * order.
 */
package com.galnero.service;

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
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * Struct type for a blog entry, exposing public fields plus fluent setters, per-field set
 * tracking, a field enum for generic access, and the two wire schemes declared at the end of the
 * class.
 */
@SuppressWarnings({"unused", "rawtypes"})
public class FindBlog implements org.apache.thrift.TBase<FindBlog, FindBlog._Fields>, java.io.Serializable, Cloneable {
  // Struct name handed to writeStructBegin by the standard scheme; some protocols ignore it, but
  // it identifies the struct for those that record names.
  private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("FindBlog");

  // Each descriptor pairs a wire name, a wire type and a field id. The ids here must match the
  // _Fields constants and the case labels in the standard scheme's read switch, or fields would be
  // written under one id and read back under another.
  private static final org.apache.thrift.protocol.TField BLOG_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("blogId", org.apache.thrift.protocol.TType.I64, (short)1);
  private static final org.apache.thrift.protocol.TField BLOG_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("blogType", org.apache.thrift.protocol.TType.I32, (short)2);
  private static final org.apache.thrift.protocol.TField BOARD_CODE_FIELD_DESC = new org.apache.thrift.protocol.TField("boardCode", org.apache.thrift.protocol.TType.I32, (short)3);
  // Text fields use the STRING wire type; readString and writeString convert between Java strings
  // and the protocol's byte encoding.
  private static final org.apache.thrift.protocol.TField BLOG_TITLE_FIELD_DESC = new org.apache.thrift.protocol.TField("blogTitle", org.apache.thrift.protocol.TType.STRING, (short)4);
  private static final org.apache.thrift.protocol.TField CONTENT_FIELD_DESC = new org.apache.thrift.protocol.TField("content", org.apache.thrift.protocol.TType.STRING, (short)5);
  private static final org.apache.thrift.protocol.TField USER_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("userId", org.apache.thrift.protocol.TType.I64, (short)6);
  private static final org.apache.thrift.protocol.TField USER_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("userName", org.apache.thrift.protocol.TType.STRING, (short)7);
  private static final org.apache.thrift.protocol.TField HEAD_URL_FIELD_DESC = new org.apache.thrift.protocol.TField("headUrl", org.apache.thrift.protocol.TType.STRING, (short)8);
  private static final org.apache.thrift.protocol.TField PUB_TIME_FIELD_DESC = new org.apache.thrift.protocol.TField("pubTime", org.apache.thrift.protocol.TType.STRING, (short)9);
  private static final org.apache.thrift.protocol.TField LAST_REPLY_TIME_FIELD_DESC = new org.apache.thrift.protocol.TField("lastReplyTime", org.apache.thrift.protocol.TType.STRING, (short)10);
  // The LIST type on a field descriptor only says that a list follows; the element type is given
  // separately in the TList header built at write time.
  private static final org.apache.thrift.protocol.TField PICS_URL_FIELD_DESC = new org.apache.thrift.protocol.TField("picsUrl", org.apache.thrift.protocol.TType.LIST, (short)11);
  private static final org.apache.thrift.protocol.TField COMMENT_COUNT_FIELD_DESC = new org.apache.thrift.protocol.TField("commentCount", org.apache.thrift.protocol.TType.I64, (short)12);
  // The comment list is tagged LIST here, and its elements are tagged STRUCT in the list header,
  // so each element is written as a complete nested struct.
  private static final org.apache.thrift.protocol.TField BLOG_COMMENTS_FIELD_DESC = new org.apache.thrift.protocol.TField("blogComments", org.apache.thrift.protocol.TType.LIST, (short)13);
  private static final org.apache.thrift.protocol.TField STATUS_FIELD_DESC = new org.apache.thrift.protocol.TField("status", org.apache.thrift.protocol.TType.I32, (short)14);
  private static final org.apache.thrift.protocol.TField IMG_WIDTH_FIELD_DESC = new org.apache.thrift.protocol.TField("imgWidth", org.apache.thrift.protocol.TType.I32, (short)15);
  private static final org.apache.thrift.protocol.TField IMG_HEIGHT_FIELD_DESC = new org.apache.thrift.protocol.TField("imgHeight", org.apache.thrift.protocol.TType.I32, (short)16);
  // Uploaded pictures travel as a list whose elements carry the STRING wire type but are read and
  // written as raw binary through readBinary and writeBinary.
  private static final org.apache.thrift.protocol.TField UPLOAD_PIC_BINS_FIELD_DESC = new org.apache.thrift.protocol.TField("uploadPicBins", org.apache.thrift.protocol.TType.LIST, (short)17);
  private static final org.apache.thrift.protocol.TField AGREE_COUNT_FIELD_DESC = new org.apache.thrift.protocol.TField("agreeCount", org.apache.thrift.protocol.TType.I64, (short)18);
  private static final org.apache.thrift.protocol.TField DISAGREE_COUNT_FIELD_DESC = new org.apache.thrift.protocol.TField("disagreeCount", org.apache.thrift.protocol.TType.I64, (short)19);
  private static final org.apache.thrift.protocol.TField TRANS_COUNT_FIELD_DESC = new org.apache.thrift.protocol.TField("transCount", org.apache.thrift.protocol.TType.I64, (short)20);
  private static final org.apache.thrift.protocol.TField CLICK_COUNT_FIELD_DESC = new org.apache.thrift.protocol.TField("clickCount", org.apache.thrift.protocol.TType.I64, (short)21);
  private static final org.apache.thrift.protocol.TField COLLECT_COUNT_FIELD_DESC = new org.apache.thrift.protocol.TField("collectCount", org.apache.thrift.protocol.TType.I64, (short)22);
  private static final org.apache.thrift.protocol.TField TAGS_FIELD_DESC = new org.apache.thrift.protocol.TField("tags", org.apache.thrift.protocol.TType.STRING, (short)23);
  private static final org.apache.thrift.protocol.TField CHECKSTATUS_FIELD_DESC = new org.apache.thrift.protocol.TField("checkstatus", org.apache.thrift.protocol.TType.I32, (short)24);
  private static final org.apache.thrift.protocol.TField TAG_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("tagType", org.apache.thrift.protocol.TType.I32, (short)25);
  // The wire name keeps the underscore, so field-name lookups through _Fields.findByName must use
  // "picsUrl_small" exactly.
  private static final org.apache.thrift.protocol.TField PICS_URL_SMALL_FIELD_DESC = new org.apache.thrift.protocol.TField("picsUrl_small", org.apache.thrift.protocol.TType.LIST, (short)26);

  // Maps a scheme class to the factory that builds its reader/writer; read and write look up this
  // map with the class the protocol reports, so a protocol reporting any other class finds no
  // entry.
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<>();
  static {
    // Tagged-field encoding, used by protocols such as binary and compact.
    schemes.put(StandardScheme.class, new FindBlogStandardSchemeFactory());
    // Compact positional encoding, used only with TTupleProtocol, whose reader and writer must
    // agree on the exact field order.
    schemes.put(TupleScheme.class, new FindBlogTupleSchemeFactory());
  }

  // The fields are public, so assigning a primitive directly does not set its bit in
  // __isset_bitfield; only the setters, the constructors and the schemes update the bits.
  @SuppressWarnings("FieldCanBeLocal")
  public long blogId;
  public int blogType;
  public int boardCode;
  // For object fields, null means unset; no separate flag exists, so isSetBlogTitle is simply a
  // null check.
  public String blogTitle;
  public String content;
  public long userId;
  public String userName;
  public String headUrl;
  public String pubTime;
  public String lastReplyTime;
  // The list is held by reference, so changes made through getPicsUrl or by the caller who passed
  // it in are visible here.
  public List<String> picsUrl;
  public long commentCount;
  // Nested comment structs; deepCopy copies each element, while the setter and the full
  // constructor keep the caller's list.
  public List<FindBBSComment> blogComments;
  public int status;
  public int imgWidth;
  public int imgHeight;
  // Each ByteBuffer's readable region is what gets written, so a buffer's position and limit at
  // write time decide which bytes go out.
  public List<ByteBuffer> uploadPicBins;
  public long agreeCount;
  public long disagreeCount;
  public long transCount;
  public long clickCount;
  public long collectCount;
  public String tags;
  public int checkstatus;
  public int tagType;
  // A second list of picture addresses with its own id, 26, and the last bit, 25, of the tuple
  // presence mask.
  public List<String> picsUrl_small;

  /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
  public enum _Fields implements org.apache.thrift.TFieldIdEnum {
    /**
     * The ids run 1 through 26 without gaps in declaration order, which the tuple scheme relies on
     * when it uses bit index id minus 1.
     */
    BLOG_ID((short)1, "blogId"),
    BLOG_TYPE((short)2, "blogType"),
    BOARD_CODE((short)3, "boardCode"),
    BLOG_TITLE((short)4, "blogTitle"),
    CONTENT((short)5, "content"),
    USER_ID((short)6, "userId"),
    USER_NAME((short)7, "userName"),
    HEAD_URL((short)8, "headUrl"),
    PUB_TIME((short)9, "pubTime"),
    LAST_REPLY_TIME((short)10, "lastReplyTime"),
    PICS_URL((short)11, "picsUrl"),
    COMMENT_COUNT((short)12, "commentCount"),
    BLOG_COMMENTS((short)13, "blogComments"),
    STATUS((short)14, "status"),
    IMG_WIDTH((short)15, "imgWidth"),
    IMG_HEIGHT((short)16, "imgHeight"),
    UPLOAD_PIC_BINS((short)17, "uploadPicBins"),
    AGREE_COUNT((short)18, "agreeCount"),
    DISAGREE_COUNT((short)19, "disagreeCount"),
    TRANS_COUNT((short)20, "transCount"),
    CLICK_COUNT((short)21, "clickCount"),
    COLLECT_COUNT((short)22, "collectCount"),
    TAGS((short)23, "tags"),
    CHECKSTATUS((short)24, "checkstatus"),
    TAG_TYPE((short)25, "tagType"),
    PICS_URL_SMALL((short)26, "picsUrl_small");

    /**
     * Name-to-constant index, filled once in the static block below, so findByName runs in
     * constant time.
     */
    private static final Map<String, _Fields> byName = new HashMap<>();

    static {
      // Iterates every constant so that each wire name maps back to its enum value; names are
      // unique, so no entry overwrites another.
      for (_Fields field : EnumSet.allOf(_Fields.class)) {
        byName.put(field.getFieldName(), field);
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, or null if its not found.
     */
    public static _Fields findByThriftId(int fieldId) {
      // A switch on the numeric id; for example, findByThriftId(17) returns UPLOAD_PIC_BINS, while
      // 0, 27 or any negative number falls through to default.
      switch(fieldId) {
        case 1: // BLOG_ID
          return BLOG_ID;
        case 2: // BLOG_TYPE
          return BLOG_TYPE;
        case 3: // BOARD_CODE
          return BOARD_CODE;
        case 4: // BLOG_TITLE
          return BLOG_TITLE;
        case 5: // CONTENT
          return CONTENT;
        case 6: // USER_ID
          return USER_ID;
        case 7: // USER_NAME
          return USER_NAME;
        case 8: // HEAD_URL
          return HEAD_URL;
        case 9: // PUB_TIME
          return PUB_TIME;
        case 10: // LAST_REPLY_TIME
          return LAST_REPLY_TIME;
        case 11: // PICS_URL
          return PICS_URL;
        case 12: // COMMENT_COUNT
          return COMMENT_COUNT;
        case 13: // BLOG_COMMENTS
          return BLOG_COMMENTS;
        case 14: // STATUS
          return STATUS;
        case 15: // IMG_WIDTH
          return IMG_WIDTH;
        case 16: // IMG_HEIGHT
          return IMG_HEIGHT;
        case 17: // UPLOAD_PIC_BINS
          return UPLOAD_PIC_BINS;
        case 18: // AGREE_COUNT
          return AGREE_COUNT;
        case 19: // DISAGREE_COUNT
          return DISAGREE_COUNT;
        case 20: // TRANS_COUNT
          return TRANS_COUNT;
        case 21: // CLICK_COUNT
          return CLICK_COUNT;
        case 22: // COLLECT_COUNT
          return COLLECT_COUNT;
        case 23: // TAGS
          return TAGS;
        case 24: // CHECKSTATUS
          return CHECKSTATUS;
        case 25: // TAG_TYPE
          return TAG_TYPE;
        case 26: // PICS_URL_SMALL
          return PICS_URL_SMALL;
        default:
          // Returning null lets callers such as the struct's fieldForId treat unknown ids as
          // fields to skip rather than as errors.
          return null;
      }
    }

    /**
     * Find the _Fields constant that matches fieldId, throwing an exception
     * if it is not found.
     */
    public static _Fields findByThriftIdOrThrow(int fieldId) {
      // Delegates to the non-throwing lookup and turns a miss into an exception that names the bad
      // id, e.g. "Field 30 doesn't exist!".
      _Fields fields = findByThriftId(fieldId);
      if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
      return fields;
    }

    /**
     * Find the _Fields constant that matches name, or null if its not found.
     */
    public static _Fields findByName(String name) {
      // Returns null for an unknown or null name, because HashMap.get accepts a null key and finds
      // no entry for it.
      return byName.get(name);
    }

    /**
     * The id written to and read from the wire for this field.
     */
    private final short _thriftId;
    /**
     * The wire name, which also serves as the key in byName.
     */
    private final String _fieldName;

    /**
     * Enum constructor storing the id/name pair that each constant declares.
     */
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
  private static final int __BLOGID_ISSET_ID = 0;
  // Bit positions within __isset_bitfield, one for each primitive field and numbered 0 to 14 in
  // field-id order; object fields have none.
  private static final int __BLOGTYPE_ISSET_ID = 1;
  private static final int __BOARDCODE_ISSET_ID = 2;
  private static final int __USERID_ISSET_ID = 3;
  private static final int __COMMENTCOUNT_ISSET_ID = 4;
  private static final int __STATUS_ISSET_ID = 5;
  private static final int __IMGWIDTH_ISSET_ID = 6;
  private static final int __IMGHEIGHT_ISSET_ID = 7;
  private static final int __AGREECOUNT_ISSET_ID = 8;
  private static final int __DISAGREECOUNT_ISSET_ID = 9;
  private static final int __TRANSCOUNT_ISSET_ID = 10;
  private static final int __CLICKCOUNT_ISSET_ID = 11;
  private static final int __COLLECTCOUNT_ISSET_ID = 12;
  private static final int __CHECKSTATUS_ISSET_ID = 13;
  private static final int __TAGTYPE_ISSET_ID = 14;
  // Fifteen presence bits (0 to 14) fit within the 16 bits of a short. For example, after
  // setBlogId and setStatus only, the value is 1 | (1 << 5) = 33.
  private short __isset_bitfield = 0;
  // Public, read-only metadata keyed by field, registered with Thrift's global registry so that
  // generic tools can look up the type of each field.
  public static final Map<_Fields, FieldMetaData> metaDataMap;
  static {
    // EnumMap keeps entries in the declaration order of _Fields, so iteration follows the field
    // ids.
    Map<_Fields, FieldMetaData> tmpMap = new EnumMap<>(_Fields.class);
    // Every field is DEFAULT-required, so no field must be present on the wire and validate has
    // nothing to enforce.
    tmpMap.put(_Fields.BLOG_ID, new FieldMetaData("blogId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.BLOG_TYPE, new FieldMetaData("blogType", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.BOARD_CODE, new FieldMetaData("boardCode", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.BLOG_TITLE, new FieldMetaData("blogTitle", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.CONTENT, new FieldMetaData("content", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.USER_ID, new FieldMetaData("userId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.USER_NAME, new FieldMetaData("userName", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.HEAD_URL, new FieldMetaData("headUrl", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.PUB_TIME, new FieldMetaData("pubTime", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.LAST_REPLY_TIME, new FieldMetaData("lastReplyTime", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    // A list of strings is described with nested metadata: the outer ListMetaData for the
    // container and an inner value type for its elements.
    tmpMap.put(_Fields.PICS_URL, new FieldMetaData("picsUrl", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING))));
    tmpMap.put(_Fields.COMMENT_COUNT, new FieldMetaData("commentCount", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    // StructMetaData names FindBBSComment as the element class so that reflective tools can
    // descend into nested comments.
    tmpMap.put(_Fields.BLOG_COMMENTS, new FieldMetaData("blogComments", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST, 
            new org.apache.thrift.meta_data.StructMetaData(org.apache.thrift.protocol.TType.STRUCT, FindBBSComment.class))));
    tmpMap.put(_Fields.STATUS, new FieldMetaData("status", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.IMG_WIDTH, new FieldMetaData("imgWidth", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.IMG_HEIGHT, new FieldMetaData("imgHeight", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    // The true argument marks the STRING elements as binary, matching the ByteBuffer element type
    // of uploadPicBins.
    tmpMap.put(_Fields.UPLOAD_PIC_BINS, new FieldMetaData("uploadPicBins", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING            , true))));
    tmpMap.put(_Fields.AGREE_COUNT, new FieldMetaData("agreeCount", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.DISAGREE_COUNT, new FieldMetaData("disagreeCount", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.TRANS_COUNT, new FieldMetaData("transCount", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.CLICK_COUNT, new FieldMetaData("clickCount", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.COLLECT_COUNT, new FieldMetaData("collectCount", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
    tmpMap.put(_Fields.TAGS, new FieldMetaData("tags", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
    tmpMap.put(_Fields.CHECKSTATUS, new FieldMetaData("checkstatus", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.TAG_TYPE, new FieldMetaData("tagType", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
    tmpMap.put(_Fields.PICS_URL_SMALL, new FieldMetaData("picsUrl_small", org.apache.thrift.TFieldRequirementType.DEFAULT, 
        new org.apache.thrift.meta_data.ListMetaData(org.apache.thrift.protocol.TType.LIST, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING))));
    // Wrapped as unmodifiable so that callers cannot alter the shared metadata after class
    // initialization.
    metaDataMap = Collections.unmodifiableMap(tmpMap);
    // Registers the map globally under this class so that
    // FieldMetaData.getStructMetaDataMap(FindBlog.class) can return it.
    FieldMetaData.addStructMetaDataMap(FindBlog.class, metaDataMap);
  }

  // Leaves every primitive at 0 with its bit clear and every object field null, so an empty
  // instance reports no field as set.
  public FindBlog() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public FindBlog(FindBlog other) {
    // Copying the bitfield first carries over the set state of all fifteen primitives at once, so
    // the primitive assignments below need no separate flag calls.
    __isset_bitfield = other.__isset_bitfield;
    this.blogId = other.blogId;
    this.blogType = other.blogType;
    this.boardCode = other.boardCode;
    // Strings are immutable, so sharing the reference is enough; a null source field is simply
    // left null.
    if (other.isSetBlogTitle()) {
      this.blogTitle = other.blogTitle;
    }
    if (other.isSetContent()) {
      this.content = other.content;
    }
    this.userId = other.userId;
    if (other.isSetUserName()) {
      this.userName = other.userName;
    }
    if (other.isSetHeadUrl()) {
      this.headUrl = other.headUrl;
    }
    if (other.isSetPubTime()) {
      this.pubTime = other.pubTime;
    }
    if (other.isSetLastReplyTime()) {
      this.lastReplyTime = other.lastReplyTime;
    }
    if (other.isSetPicsUrl()) {
      // A new ArrayList holding the same String references: adding to or removing from the copy
      // leaves the original list untouched.
      List<String> __this__picsUrl = new ArrayList<>(other.picsUrl);
      this.picsUrl = __this__picsUrl;
    }
    this.commentCount = other.commentCount;
    if (other.isSetBlogComments()) {
      // Pre-sized to the source size; each comment is copied through FindBBSComment's copy
      // constructor, so nested structs are not shared with the source.
      List<FindBBSComment> __this__blogComments = new ArrayList<>(other.blogComments.size());
      for (FindBBSComment other_element : other.blogComments) {
        __this__blogComments.add(new FindBBSComment(other_element));
      }
      this.blogComments = __this__blogComments;
    }
    this.status = other.status;
    this.imgWidth = other.imgWidth;
    this.imgHeight = other.imgHeight;
    if (other.isSetUploadPicBins()) {
      // Each buffer is duplicated through TBaseHelper.copyBinary, so the copy gets its own bytes
      // and later writes into the source buffers do not reach it.
      List<ByteBuffer> __this__uploadPicBins = new ArrayList<>();
      for (ByteBuffer other_element : other.uploadPicBins) {
        ByteBuffer temp_binary_element = TBaseHelper.copyBinary(other_element);
        __this__uploadPicBins.add(temp_binary_element);
      }
      this.uploadPicBins = __this__uploadPicBins;
    }
    this.agreeCount = other.agreeCount;
    this.disagreeCount = other.disagreeCount;
    this.transCount = other.transCount;
    this.clickCount = other.clickCount;
    this.collectCount = other.collectCount;
    if (other.isSetTags()) {
      this.tags = other.tags;
    }
    this.checkstatus = other.checkstatus;
    this.tagType = other.tagType;
    if (other.isSetPicsUrl_small()) {
      List<String> __this__picsUrl_small = new ArrayList<>(other.picsUrl_small);
      this.picsUrl_small = __this__picsUrl_small;
    }
  }

  // All-fields constructor: every primitive is marked set even when its value is 0, while each
  // object argument is stored by reference, and a null argument leaves that field unset.
  public FindBlog(
      long blogId,
      int blogType,
      int boardCode,
      String blogTitle,
      String content,
      long userId,
      String userName,
      String headUrl,
      String pubTime,
      String lastReplyTime,
      List<String> picsUrl,
      long commentCount,
      List<FindBBSComment> blogComments,
      int status,
      int imgWidth,
      int imgHeight,
      List<ByteBuffer> uploadPicBins,
      long agreeCount,
      long disagreeCount,
      long transCount,
      long clickCount,
      long collectCount,
      String tags,
      int checkstatus,
      int tagType,
      List<String> picsUrl_small)
  {
    // Runs the no-arg constructor first, which starts the bitfield at 0 before the set calls below
    // switch bits on.
    this();
    this.blogId = blogId;
    setBlogIdIsSet(true);
    this.blogType = blogType;
    setBlogTypeIsSet(true);
    this.boardCode = boardCode;
    setBoardCodeIsSet(true);
    // Object fields need no flag call, since storing a non-null value is what makes them set.
    this.blogTitle = blogTitle;
    this.content = content;
    this.userId = userId;
    setUserIdIsSet(true);
    this.userName = userName;
    this.headUrl = headUrl;
    this.pubTime = pubTime;
    this.lastReplyTime = lastReplyTime;
    // The caller's list is kept as-is rather than copied, so later changes the caller makes to it
    // show up in this struct.
    this.picsUrl = picsUrl;
    this.commentCount = commentCount;
    setCommentCountIsSet(true);
    this.blogComments = blogComments;
    this.status = status;
    setStatusIsSet(true);
    this.imgWidth = imgWidth;
    setImgWidthIsSet(true);
    this.imgHeight = imgHeight;
    setImgHeightIsSet(true);
    this.uploadPicBins = uploadPicBins;
    this.agreeCount = agreeCount;
    setAgreeCountIsSet(true);
    this.disagreeCount = disagreeCount;
    setDisagreeCountIsSet(true);
    this.transCount = transCount;
    setTransCountIsSet(true);
    this.clickCount = clickCount;
    setClickCountIsSet(true);
    this.collectCount = collectCount;
    setCollectCountIsSet(true);
    this.tags = tags;
    this.checkstatus = checkstatus;
    setCheckstatusIsSet(true);
    this.tagType = tagType;
    setTagTypeIsSet(true);
    this.picsUrl_small = picsUrl_small;
  }

  // Delegates to the copy constructor, so the result shares only immutable strings with this
  // instance.
  @Override
  public FindBlog deepCopy() {
    return new FindBlog(this);
  }

  @Override
  public void clear() {
    // Each primitive has its bit cleared and its value reset to 0, so after clear both isSet and
    // the raw value read as empty; object fields are nulled.
    setBlogIdIsSet(false);
    this.blogId = 0;
    setBlogTypeIsSet(false);
    this.blogType = 0;
    setBoardCodeIsSet(false);
    this.boardCode = 0;
    this.blogTitle = null;
    this.content = null;
    setUserIdIsSet(false);
    this.userId = 0;
    this.userName = null;
    this.headUrl = null;
    this.pubTime = null;
    this.lastReplyTime = null;
    this.picsUrl = null;
    setCommentCountIsSet(false);
    this.commentCount = 0;
    this.blogComments = null;
    setStatusIsSet(false);
    this.status = 0;
    setImgWidthIsSet(false);
    this.imgWidth = 0;
    setImgHeightIsSet(false);
    this.imgHeight = 0;
    this.uploadPicBins = null;
    setAgreeCountIsSet(false);
    this.agreeCount = 0;
    setDisagreeCountIsSet(false);
    this.disagreeCount = 0;
    setTransCountIsSet(false);
    this.transCount = 0;
    setClickCountIsSet(false);
    this.clickCount = 0;
    setCollectCountIsSet(false);
    this.collectCount = 0;
    this.tags = null;
    setCheckstatusIsSet(false);
    this.checkstatus = 0;
    setTagTypeIsSet(false);
    this.tagType = 0;
    this.picsUrl_small = null;
  }

  // Returns the stored value whether or not it is marked set; an unset field reads as 0 or as
  // whatever value remained after unsetBlogId.
  public long getBlogId() {
    return this.blogId;
  }

  // Stores the value and marks it set, then returns this so that setters can be chained, e.g. new
  // FindBlog().setBlogId(7).setStatus(1).
  public FindBlog setBlogId(long blogId) {
    this.blogId = blogId;
    setBlogIdIsSet(true);
    return this;
  }

  // Clears only the presence bit, so the old value stays in blogId and the standard scheme, which
  // writes primitives unconditionally, still sends it.
  @SuppressWarnings("unused")
  public void unsetBlogId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __BLOGID_ISSET_ID);
  }

  // True only after a setter, a constructor or a read has marked the field; a direct assignment to
  // the public field does not count.
  public boolean isSetBlogId() {
    return EncodingUtils.testBit(__isset_bitfield, __BLOGID_ISSET_ID);
  }

  // Sets or clears bit 0 according to value. The schemes call this after reading blogId off the
  // wire.
  @SuppressWarnings("WeakerAccess")
  public void setBlogIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __BLOGID_ISSET_ID, value);
  }

  // Same pattern as blogId but on bit 1; the int is autoboxed when reached through getFieldValue.
  public int getBlogType() {
    return this.blogType;
  }

  public FindBlog setBlogType(int blogType) {
    this.blogType = blogType;
    setBlogTypeIsSet(true);
    return this;
  }

  @SuppressWarnings("unused")
  public void unsetBlogType() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __BLOGTYPE_ISSET_ID);
  }

  public boolean isSetBlogType() {
    return EncodingUtils.testBit(__isset_bitfield, __BLOGTYPE_ISSET_ID);
  }

  @SuppressWarnings("WeakerAccess")
  public void setBlogTypeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __BLOGTYPE_ISSET_ID, value);
  }

  // Board code on bit 2; like every primitive getter, this returns 0 when the field was never set.
  public int getBoardCode() {
    return this.boardCode;
  }

  public FindBlog setBoardCode(int boardCode) {
    this.boardCode = boardCode;
    setBoardCodeIsSet(true);
    return this;
  }

  @SuppressWarnings("unused")
  public void unsetBoardCode() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __BOARDCODE_ISSET_ID);
  }

  public boolean isSetBoardCode() {
    return EncodingUtils.testBit(__isset_bitfield, __BOARDCODE_ISSET_ID);
  }

  @SuppressWarnings("WeakerAccess")
  public void setBoardCodeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __BOARDCODE_ISSET_ID, value);
  }

  // Returns null when the title is unset, since for object fields null and unset are the same
  // state.
  public String getBlogTitle() {
    return this.blogTitle;
  }

  // Passing null here is equivalent to unsetBlogTitle, because set state is derived from nullness.
  public FindBlog setBlogTitle(String blogTitle) {
    this.blogTitle = blogTitle;
    return this;
  }

  @SuppressWarnings("unused")
  public void unsetBlogTitle() {
    this.blogTitle = null;
  }

  // Presence for object fields is just a null check, so an empty string still counts as set.
  public boolean isSetBlogTitle() {
    return this.blogTitle != null;
  }

  // Only false has an effect, by nulling the field; true does nothing because a value can only be
  // marked set by storing a non-null one.
  @SuppressWarnings("WeakerAccess")
  public void setBlogTitleIsSet(boolean value) {
    if (!value) {
      this.blogTitle = null;
    }
  }

  // Body text of the entry, following the same null-means-unset rule as the title.
  public String getContent() {
    return this.content;
  }

  public FindBlog setContent(String content) {
    this.content = content;
    return this;
  }

  @SuppressWarnings("unused")
  public void unsetContent() {
    this.content = null;
  }

  public boolean isSetContent() {
    return this.content != null;
  }

  @SuppressWarnings("WeakerAccess")
  public void setContentIsSet(boolean value) {
    if (!value) {
      this.content = null;
    }
  }

  // User id on bit 3, written as a 64-bit integer.
  public long getUserId() {
    return this.userId;
  }

  public FindBlog setUserId(long userId) {
    this.userId = userId;
    setUserIdIsSet(true);
    return this;
  }

  @SuppressWarnings("unused")
  public void unsetUserId() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __USERID_ISSET_ID);
  }

  public boolean isSetUserId() {
    return EncodingUtils.testBit(__isset_bitfield, __USERID_ISSET_ID);
  }

  @SuppressWarnings("WeakerAccess")
  public void setUserIdIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __USERID_ISSET_ID, value);
  }

  // User name; null means unset and the standard scheme then omits field 7.
  public String getUserName() {
    return this.userName;
  }

  public FindBlog setUserName(String userName) {
    this.userName = userName;
    return this;
  }

  @SuppressWarnings("unused")
  public void unsetUserName() {
    this.userName = null;
  }

  public boolean isSetUserName() {
    return this.userName != null;
  }

  @SuppressWarnings("WeakerAccess")
  public void setUserNameIsSet(boolean value) {
    if (!value) {
      this.userName = null;
    }
  }

  // Head image address stored as plain text; no format is checked.
  public String getHeadUrl() {
    return this.headUrl;
  }

  public FindBlog setHeadUrl(String headUrl) {
    this.headUrl = headUrl;
    return this;
  }

  @SuppressWarnings("unused")
  public void unsetHeadUrl() {
    this.headUrl = null;
  }

  public boolean isSetHeadUrl() {
    return this.headUrl != null;
  }

  @SuppressWarnings("WeakerAccess")
  public void setHeadUrlIsSet(boolean value) {
    if (!value) {
      this.headUrl = null;
    }
  }

  // Publication time kept as a string, so sorting compares text rather than parsing times; any
  // ordering follows string comparison.
  public String getPubTime() {
    return this.pubTime;
  }

  public FindBlog setPubTime(String pubTime) {
    this.pubTime = pubTime;
    return this;
  }

  @SuppressWarnings("unused")
  public void unsetPubTime() {
    this.pubTime = null;
  }

  public boolean isSetPubTime() {
    return this.pubTime != null;
  }

  @SuppressWarnings("WeakerAccess")
  public void setPubTimeIsSet(boolean value) {
    if (!value) {
      this.pubTime = null;
    }
  }

  // Time of the last reply, also kept as text and compared lexicographically by compareTo.
  public String getLastReplyTime() {
    return this.lastReplyTime;
  }

  public FindBlog setLastReplyTime(String lastReplyTime) {
    this.lastReplyTime = lastReplyTime;
    return this;
  }

  @SuppressWarnings("unused")
  public void unsetLastReplyTime() {
    this.lastReplyTime = null;
  }

  public boolean isSetLastReplyTime() {
    return this.lastReplyTime != null;
  }

  @SuppressWarnings("WeakerAccess")
  public void setLastReplyTimeIsSet(boolean value) {
    if (!value) {
      this.lastReplyTime = null;
    }
  }

  // Reports 0 for a null list, so callers cannot tell an unset list from an empty one by size
  // alone; isSetPicsUrl makes that distinction.
  public int getPicsUrlSize() {
    return (this.picsUrl == null) ? 0 : this.picsUrl.size();
  }

  // Returns null rather than an empty iterator when the list is unset, so callers must check
  // before looping.
  public Iterator<String> getPicsUrlIterator() {
    return (this.picsUrl == null) ? null : this.picsUrl.iterator();
  }

  // Creates the list on first use, which also makes the field count as set; e.g. one call on a
  // fresh struct yields a one-element list and isSetPicsUrl() becomes true.
  public void addToPicsUrl(String elem) {
    if (this.picsUrl == null) {
      this.picsUrl = new ArrayList<>();
    }
    this.picsUrl.add(elem);
  }

  // Returns the live list, not a copy, so any change through it alters this struct.
  public List<String> getPicsUrl() {
    return this.picsUrl;
  }

  // Keeps the caller's list reference; passing null unsets the field.
  public FindBlog setPicsUrl(List<String> picsUrl) {
    this.picsUrl = picsUrl;
    return this;
  }

  @SuppressWarnings("unused")
  public void unsetPicsUrl() {
    this.picsUrl = null;
  }

  public boolean isSetPicsUrl() {
    return this.picsUrl != null;
  }

  @SuppressWarnings("WeakerAccess")
  public void setPicsUrlIsSet(boolean value) {
    if (!value) {
      this.picsUrl = null;
    }
  }

  // Comment count on bit 4; whether it agrees with the size of blogComments is not enforced here.
  public long getCommentCount() {
    return this.commentCount;
  }

  public FindBlog setCommentCount(long commentCount) {
    this.commentCount = commentCount;
    setCommentCountIsSet(true);
    return this;
  }

  @SuppressWarnings("unused")
  public void unsetCommentCount() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __COMMENTCOUNT_ISSET_ID);
  }

  public boolean isSetCommentCount() {
    return EncodingUtils.testBit(__isset_bitfield, __COMMENTCOUNT_ISSET_ID);
  }

  @SuppressWarnings("WeakerAccess")
  public void setCommentCountIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __COMMENTCOUNT_ISSET_ID, value);
  }

  // Zero for both an unset list and an empty one, as with the other list sizes.
  public int getBlogCommentsSize() {
    return (this.blogComments == null) ? 0 : this.blogComments.size();
  }

  @SuppressWarnings("unused")
  public Iterator<FindBBSComment> getBlogCommentsIterator() {
    return (this.blogComments == null) ? null : this.blogComments.iterator();
  }

  // Lazily creates the list, then appends the element as-is without copying it.
  @SuppressWarnings("unused")
  public void addToBlogComments(FindBBSComment elem) {
    if (this.blogComments == null) {
      this.blogComments = new ArrayList<>();
    }
    this.blogComments.add(elem);
  }

  // Returns the live list of nested comment structs.
  public List<FindBBSComment> getBlogComments() {
    return this.blogComments;
  }

  public FindBlog setBlogComments(List<FindBBSComment> blogComments) {
    this.blogComments = blogComments;
    return this;
  }

  @SuppressWarnings("unused")
  public void unsetBlogComments() {
    this.blogComments = null;
  }

  public boolean isSetBlogComments() {
    return this.blogComments != null;
  }

  @SuppressWarnings("WeakerAccess")
  public void setBlogCommentsIsSet(boolean value) {
    if (!value) {
      this.blogComments = null;
    }
  }

  // Status on bit 5; the class attaches no meaning to particular values.
  public int getStatus() {
    return this.status;
  }

  public FindBlog setStatus(int status) {
    this.status = status;
    setStatusIsSet(true);
    return this;
  }

  @SuppressWarnings("unused")
  public void unsetStatus() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __STATUS_ISSET_ID);
  }

  public boolean isSetStatus() {
    return EncodingUtils.testBit(__isset_bitfield, __STATUS_ISSET_ID);
  }

  @SuppressWarnings("WeakerAccess")
  public void setStatusIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __STATUS_ISSET_ID, value);
  }

  // Image width on bit 6; the unset, isSet and flag methods below follow the same bit pattern as
  // the other primitives.
  public int getImgWidth() {
    return this.imgWidth;
  }

  public FindBlog setImgWidth(int imgWidth) {
    this.imgWidth = imgWidth;
    setImgWidthIsSet(true);
    return this;
  }

  public void unsetImgWidth() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __IMGWIDTH_ISSET_ID);
  }

  public boolean isSetImgWidth() {
    return EncodingUtils.testBit(__isset_bitfield, __IMGWIDTH_ISSET_ID);
  }

  public void setImgWidthIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __IMGWIDTH_ISSET_ID, value);
  }

  // Image height on bit 7.
  public int getImgHeight() {
    return this.imgHeight;
  }

  public FindBlog setImgHeight(int imgHeight) {
    this.imgHeight = imgHeight;
    setImgHeightIsSet(true);
    return this;
  }

  public void unsetImgHeight() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __IMGHEIGHT_ISSET_ID);
  }

  public boolean isSetImgHeight() {
    return EncodingUtils.testBit(__isset_bitfield, __IMGHEIGHT_ISSET_ID);
  }

  public void setImgHeightIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __IMGHEIGHT_ISSET_ID, value);
  }

  // Counts buffers, not bytes; a null list reports 0.
  public int getUploadPicBinsSize() {
    return (this.uploadPicBins == null) ? 0 : this.uploadPicBins.size();
  }

  public Iterator<ByteBuffer> getUploadPicBinsIterator() {
    return (this.uploadPicBins == null) ? null : this.uploadPicBins.iterator();
  }

  // Stores the buffer itself, so its position and limit at write time decide which bytes get sent.
  public void addToUploadPicBins(ByteBuffer elem) {
    if (this.uploadPicBins == null) {
      this.uploadPicBins = new ArrayList<>();
    }
    this.uploadPicBins.add(elem);
  }

  // Returns the live list of buffers; callers that change a buffer's position change what will be
  // written.
  public List<ByteBuffer> getUploadPicBins() {
    return this.uploadPicBins;
  }

  public FindBlog setUploadPicBins(List<ByteBuffer> uploadPicBins) {
    this.uploadPicBins = uploadPicBins;
    return this;
  }

  @SuppressWarnings("unused")
  public void unsetUploadPicBins() {
    this.uploadPicBins = null;
  }

  public boolean isSetUploadPicBins() {
    return this.uploadPicBins != null;
  }

  @SuppressWarnings("WeakerAccess")
  public void setUploadPicBinsIsSet(boolean value) {
    if (!value) {
      this.uploadPicBins = null;
    }
  }

  // Agree count on bit 8, written as a 64-bit value.
  public long getAgreeCount() {
    return this.agreeCount;
  }

  public FindBlog setAgreeCount(long agreeCount) {
    this.agreeCount = agreeCount;
    setAgreeCountIsSet(true);
    return this;
  }

  public void unsetAgreeCount() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __AGREECOUNT_ISSET_ID);
  }

  public boolean isSetAgreeCount() {
    return EncodingUtils.testBit(__isset_bitfield, __AGREECOUNT_ISSET_ID);
  }

  public void setAgreeCountIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __AGREECOUNT_ISSET_ID, value);
  }

  // Disagree count on bit 9.
  public long getDisagreeCount() {
    return this.disagreeCount;
  }

  public FindBlog setDisagreeCount(long disagreeCount) {
    this.disagreeCount = disagreeCount;
    setDisagreeCountIsSet(true);
    return this;
  }

  public void unsetDisagreeCount() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __DISAGREECOUNT_ISSET_ID);
  }

  public boolean isSetDisagreeCount() {
    return EncodingUtils.testBit(__isset_bitfield, __DISAGREECOUNT_ISSET_ID);
  }

  public void setDisagreeCountIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __DISAGREECOUNT_ISSET_ID, value);
  }

  // Count stored on bit 10.
  public long getTransCount() {
    return this.transCount;
  }

  public FindBlog setTransCount(long transCount) {
    this.transCount = transCount;
    setTransCountIsSet(true);
    return this;
  }

  public void unsetTransCount() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TRANSCOUNT_ISSET_ID);
  }

  public boolean isSetTransCount() {
    return EncodingUtils.testBit(__isset_bitfield, __TRANSCOUNT_ISSET_ID);
  }

  public void setTransCountIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TRANSCOUNT_ISSET_ID, value);
  }

  // Click count on bit 11.
  public long getClickCount() {
    return this.clickCount;
  }

  public FindBlog setClickCount(long clickCount) {
    this.clickCount = clickCount;
    setClickCountIsSet(true);
    return this;
  }

  public void unsetClickCount() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CLICKCOUNT_ISSET_ID);
  }

  public boolean isSetClickCount() {
    return EncodingUtils.testBit(__isset_bitfield, __CLICKCOUNT_ISSET_ID);
  }

  public void setClickCountIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CLICKCOUNT_ISSET_ID, value);
  }

  // Collect count on bit 12.
  public long getCollectCount() {
    return this.collectCount;
  }

  public FindBlog setCollectCount(long collectCount) {
    this.collectCount = collectCount;
    setCollectCountIsSet(true);
    return this;
  }

  public void unsetCollectCount() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __COLLECTCOUNT_ISSET_ID);
  }

  public boolean isSetCollectCount() {
    return EncodingUtils.testBit(__isset_bitfield, __COLLECTCOUNT_ISSET_ID);
  }

  public void setCollectCountIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __COLLECTCOUNT_ISSET_ID, value);
  }

  // Tags kept as a single string; no splitting or parsing happens in this class.
  public String getTags() {
    return this.tags;
  }

  public FindBlog setTags(String tags) {
    this.tags = tags;
    return this;
  }

  @SuppressWarnings("unused")
  public void unsetTags() {
    this.tags = null;
  }

  public boolean isSetTags() {
    return this.tags != null;
  }

  @SuppressWarnings("WeakerAccess")
  public void setTagsIsSet(boolean value) {
    if (!value) {
      this.tags = null;
    }
  }

  // Check status on bit 13.
  public int getCheckstatus() {
    return this.checkstatus;
  }

  public FindBlog setCheckstatus(int checkstatus) {
    this.checkstatus = checkstatus;
    setCheckstatusIsSet(true);
    return this;
  }

  public void unsetCheckstatus() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CHECKSTATUS_ISSET_ID);
  }

  @SuppressWarnings("unused")
  public boolean isSetCheckstatus() {
    return EncodingUtils.testBit(__isset_bitfield, __CHECKSTATUS_ISSET_ID);
  }

  public void setCheckstatusIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CHECKSTATUS_ISSET_ID, value);
  }

  // Tag type on bit 14, the highest bit used in __isset_bitfield.
  public int getTagType() {
    return this.tagType;
  }

  public FindBlog setTagType(int tagType) {
    this.tagType = tagType;
    setTagTypeIsSet(true);
    return this;
  }

  public void unsetTagType() {
    __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __TAGTYPE_ISSET_ID);
  }

  public boolean isSetTagType() {
    return EncodingUtils.testBit(__isset_bitfield, __TAGTYPE_ISSET_ID);
  }

  public void setTagTypeIsSet(boolean value) {
    __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __TAGTYPE_ISSET_ID, value);
  }

  // Size of the small-picture list, 0 when unset.
  public int getPicsUrl_smallSize() {
    return (this.picsUrl_small == null) ? 0 : this.picsUrl_small.size();
  }

  public Iterator<String> getPicsUrl_smallIterator() {
    return (this.picsUrl_small == null) ? null : this.picsUrl_small.iterator();
  }

  // Creates the list on first use and appends, marking picsUrl_small as set.
  public void addToPicsUrl_small(String elem) {
    if (this.picsUrl_small == null) {
      this.picsUrl_small = new ArrayList<>();
    }
    this.picsUrl_small.add(elem);
  }

  public List<String> getPicsUrl_small() {
    return this.picsUrl_small;
  }

  // Keeps the passed list by reference; null unsets.
  public FindBlog setPicsUrl_small(List<String> picsUrl_small) {
    this.picsUrl_small = picsUrl_small;
    return this;
  }

  @SuppressWarnings("unused")
  public void unsetPicsUrl_small() {
    this.picsUrl_small = null;
  }

  public boolean isSetPicsUrl_small() {
    return this.picsUrl_small != null;
  }

  @SuppressWarnings("WeakerAccess")
  public void setPicsUrl_smallIsSet(boolean value) {
    if (!value) {
      this.picsUrl_small = null;
    }
  }

  // Generic setter used by reflective callers: a null value unsets the field, and anything else is
  // cast to the field's boxed type and passed to the typed setter.
  @SuppressWarnings("SwitchStatementWithTooFewBranches")
  public void setFieldValue(_Fields field, Object value) {
    switch (field) {
    case BLOG_ID:
      if (value == null) {
        // For primitives, unsetting only clears the bit and leaves the old value in place.
        unsetBlogId();
      } else {
        // The cast needs a Long; passing an Integer such as 5 throws ClassCastException instead of
        // widening.
        setBlogId((Long)value);
      }
      break;

    case BLOG_TYPE:
      if (value == null) {
        unsetBlogType();
      } else {
        // Int fields need an Integer; a Long value here fails the cast.
        setBlogType((Integer)value);
      }
      break;

    case BOARD_CODE:
      if (value == null) {
        unsetBoardCode();
      } else {
        setBoardCode((Integer)value);
      }
      break;

    case BLOG_TITLE:
      if (value == null) {
        unsetBlogTitle();
      } else {
        setBlogTitle((String)value);
      }
      break;

    case CONTENT:
      if (value == null) {
        unsetContent();
      } else {
        setContent((String)value);
      }
      break;

    case USER_ID:
      if (value == null) {
        unsetUserId();
      } else {
        setUserId((Long)value);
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

    case PUB_TIME:
      if (value == null) {
        unsetPubTime();
      } else {
        setPubTime((String)value);
      }
      break;

    case LAST_REPLY_TIME:
      if (value == null) {
        unsetLastReplyTime();
      } else {
        setLastReplyTime((String)value);
      }
      break;

    case PICS_URL:
      if (value == null) {
        unsetPicsUrl();
      } else {
        //noinspection unchecked
        setPicsUrl((List<String>)value);
      }
      break;

    case COMMENT_COUNT:
      if (value == null) {
        unsetCommentCount();
      } else {
        setCommentCount((Long)value);
      }
      break;

    case BLOG_COMMENTS:
      if (value == null) {
        unsetBlogComments();
      } else {
        //noinspection unchecked
        setBlogComments((List<FindBBSComment>)value);
      }
      break;

    case STATUS:
      if (value == null) {
        unsetStatus();
      } else {
        setStatus((Integer)value);
      }
      break;

    case IMG_WIDTH:
      if (value == null) {
        unsetImgWidth();
      } else {
        setImgWidth((Integer)value);
      }
      break;

    case IMG_HEIGHT:
      if (value == null) {
        unsetImgHeight();
      } else {
        setImgHeight((Integer)value);
      }
      break;

    case UPLOAD_PIC_BINS:
      if (value == null) {
        unsetUploadPicBins();
      } else {
        // The cast is unchecked, so the element types are not verified until the buffers are
        // written.
        setUploadPicBins((List<ByteBuffer>)value);
      }
      break;

    case AGREE_COUNT:
      if (value == null) {
        unsetAgreeCount();
      } else {
        setAgreeCount((Long)value);
      }
      break;

    case DISAGREE_COUNT:
      if (value == null) {
        unsetDisagreeCount();
      } else {
        setDisagreeCount((Long)value);
      }
      break;

    case TRANS_COUNT:
      if (value == null) {
        unsetTransCount();
      } else {
        setTransCount((Long)value);
      }
      break;

    case CLICK_COUNT:
      if (value == null) {
        unsetClickCount();
      } else {
        setClickCount((Long)value);
      }
      break;

    case COLLECT_COUNT:
      if (value == null) {
        unsetCollectCount();
      } else {
        setCollectCount((Long)value);
      }
      break;

    case TAGS:
      if (value == null) {
        unsetTags();
      } else {
        setTags((String)value);
      }
      break;

    case CHECKSTATUS:
      if (value == null) {
        unsetCheckstatus();
      } else {
        setCheckstatus((Integer)value);
      }
      break;

    case TAG_TYPE:
      if (value == null) {
        unsetTagType();
      } else {
        setTagType((Integer)value);
      }
      break;

    case PICS_URL_SMALL:
      if (value == null) {
        unsetPicsUrl_small();
      } else {
        //noinspection unchecked
        setPicsUrl_small((List<String>)value);
      }
      break;

    }
  }

  // Generic getter: primitives come back autoboxed, so an unset numeric field returns 0 rather
  // than null, while unset object fields return null.
  @SuppressWarnings("SwitchStatementWithTooFewBranches")
  public Object getFieldValue(_Fields field) {
    // A null field argument makes the switch throw NullPointerException before any case is tried.
    switch (field) {
    case BLOG_ID:
      return getBlogId();

    case BLOG_TYPE:
      return getBlogType();

    case BOARD_CODE:
      return getBoardCode();

    case BLOG_TITLE:
      return getBlogTitle();

    case CONTENT:
      return getContent();

    case USER_ID:
      return getUserId();

    case USER_NAME:
      return getUserName();

    case HEAD_URL:
      return getHeadUrl();

    case PUB_TIME:
      return getPubTime();

    case LAST_REPLY_TIME:
      return getLastReplyTime();

    case PICS_URL:
      return getPicsUrl();

    case COMMENT_COUNT:
      return getCommentCount();

    case BLOG_COMMENTS:
      return getBlogComments();

    case STATUS:
      return getStatus();

    case IMG_WIDTH:
      return getImgWidth();

    case IMG_HEIGHT:
      return getImgHeight();

    case UPLOAD_PIC_BINS:
      return getUploadPicBins();

    case AGREE_COUNT:
      return getAgreeCount();

    case DISAGREE_COUNT:
      return getDisagreeCount();

    case TRANS_COUNT:
      return getTransCount();

    case CLICK_COUNT:
      return getClickCount();

    case COLLECT_COUNT:
      return getCollectCount();

    case TAGS:
      return getTags();

    case CHECKSTATUS:
      return getCheckstatus();

    case TAG_TYPE:
      return getTagType();

    case PICS_URL_SMALL:
      return getPicsUrl_small();

    }
    // Reached only if a constant had no case above, since each of the 26 constants has one.
    throw new IllegalStateException();
  }

  /**
   * Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise
   */
  @SuppressWarnings("SwitchStatementWithTooFewBranches")
  public boolean isSet(_Fields field) {
    // Rejects null explicitly, unlike getFieldValue, which fails inside its switch.
    if (field == null) {
      throw new IllegalArgumentException();
    }

    // Dispatches to the per-field check, so the result matches the typed isSet method: a bit test
    // for primitives and a null test for objects.
    switch (field) {
    case BLOG_ID:
      return isSetBlogId();
    case BLOG_TYPE:
      return isSetBlogType();
    case BOARD_CODE:
      return isSetBoardCode();
    case BLOG_TITLE:
      return isSetBlogTitle();
    case CONTENT:
      return isSetContent();
    case USER_ID:
      return isSetUserId();
    case USER_NAME:
      return isSetUserName();
    case HEAD_URL:
      return isSetHeadUrl();
    case PUB_TIME:
      return isSetPubTime();
    case LAST_REPLY_TIME:
      return isSetLastReplyTime();
    case PICS_URL:
      return isSetPicsUrl();
    case COMMENT_COUNT:
      return isSetCommentCount();
    case BLOG_COMMENTS:
      return isSetBlogComments();
    case STATUS:
      return isSetStatus();
    case IMG_WIDTH:
      return isSetImgWidth();
    case IMG_HEIGHT:
      return isSetImgHeight();
    case UPLOAD_PIC_BINS:
      return isSetUploadPicBins();
    case AGREE_COUNT:
      return isSetAgreeCount();
    case DISAGREE_COUNT:
      return isSetDisagreeCount();
    case TRANS_COUNT:
      return isSetTransCount();
    case CLICK_COUNT:
      return isSetClickCount();
    case COLLECT_COUNT:
      return isSetCollectCount();
    case TAGS:
      return isSetTags();
    case CHECKSTATUS:
      return isSetCheckstatus();
    case TAG_TYPE:
      return isSetTagType();
    case PICS_URL_SMALL:
      return isSetPicsUrl_small();
    }
    // As in getFieldValue, reachable only for a constant without a case.
    throw new IllegalStateException();
  }

  // Accepts only FindBlog instances; other types and null give false without reaching the
  // field-by-field comparison.
  @Override
  public boolean equals(Object that) {
    return that != null && (that instanceof FindBlog) && this.equals((FindBlog)that);
  }

  // Compares the fields in id order and stops at the first difference; an object field counts as
  // present when it is non-null.
  public boolean equals(FindBlog that) {
    if (that == null)
      return false;

    // Both presence flags are fixed to true for primitives, so their values are always compared,
    // and an unset 0 equals a set 0 regardless of __isset_bitfield.
    boolean this_present_blogId = true;
    boolean that_present_blogId = true;
    if (this_present_blogId || that_present_blogId) {
      if (!(this_present_blogId && that_present_blogId))
        return false;
      if (this.blogId != that.blogId)
        return false;
    }

    boolean this_present_blogType = true;
    boolean that_present_blogType = true;
    if (this_present_blogType || that_present_blogType) {
      if (!(this_present_blogType && that_present_blogType))
        return false;
      if (this.blogType != that.blogType)
        return false;
    }

    boolean this_present_boardCode = true;
    boolean that_present_boardCode = true;
    if (this_present_boardCode || that_present_boardCode) {
      if (!(this_present_boardCode && that_present_boardCode))
        return false;
      if (this.boardCode != that.boardCode)
        return false;
    }

    // An object field matches when both sides are null, or when both are non-null and equal;
    // exactly one null gives false.
    boolean this_present_blogTitle = this.isSetBlogTitle();
    boolean that_present_blogTitle = that.isSetBlogTitle();
    if (this_present_blogTitle || that_present_blogTitle) {
      if (!(this_present_blogTitle && that_present_blogTitle))
        return false;
      // Safe to dereference, since reaching this line means both titles are non-null.
      if (!this.blogTitle.equals(that.blogTitle))
        return false;
    }

    boolean this_present_content = this.isSetContent();
    boolean that_present_content = that.isSetContent();
    if (this_present_content || that_present_content) {
      if (!(this_present_content && that_present_content))
        return false;
      if (!this.content.equals(that.content))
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

    boolean this_present_userName = this.isSetUserName();
    boolean that_present_userName = that.isSetUserName();
    if (this_present_userName || that_present_userName) {
      if (!(this_present_userName && that_present_userName))
        return false;
      if (!this.userName.equals(that.userName))
        return false;
    }

    boolean this_present_headUrl = this.isSetHeadUrl();
    boolean that_present_headUrl = that.isSetHeadUrl();
    if (this_present_headUrl || that_present_headUrl) {
      if (!(this_present_headUrl && that_present_headUrl))
        return false;
      if (!this.headUrl.equals(that.headUrl))
        return false;
    }

    boolean this_present_pubTime = this.isSetPubTime();
    boolean that_present_pubTime = that.isSetPubTime();
    if (this_present_pubTime || that_present_pubTime) {
      if (!(this_present_pubTime && that_present_pubTime))
        return false;
      if (!this.pubTime.equals(that.pubTime))
        return false;
    }

    boolean this_present_lastReplyTime = this.isSetLastReplyTime();
    boolean that_present_lastReplyTime = that.isSetLastReplyTime();
    if (this_present_lastReplyTime || that_present_lastReplyTime) {
      if (!(this_present_lastReplyTime && that_present_lastReplyTime))
        return false;
      if (!this.lastReplyTime.equals(that.lastReplyTime))
        return false;
    }

    boolean this_present_picsUrl = this.isSetPicsUrl();
    boolean that_present_picsUrl = that.isSetPicsUrl();
    if (this_present_picsUrl || that_present_picsUrl) {
      if (!(this_present_picsUrl && that_present_picsUrl))
        return false;
      // List equality is element-wise and order-sensitive, so ["a","b"] and ["b","a"] differ.
      if (!this.picsUrl.equals(that.picsUrl))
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

    boolean this_present_blogComments = this.isSetBlogComments();
    boolean that_present_blogComments = that.isSetBlogComments();
    if (this_present_blogComments || that_present_blogComments) {
      if (!(this_present_blogComments && that_present_blogComments))
        return false;
      // Relies on FindBBSComment.equals for each element pair.
      if (!this.blogComments.equals(that.blogComments))
        return false;
    }

    boolean this_present_status = true;
    boolean that_present_status = true;
    if (this_present_status || that_present_status) {
      if (!(this_present_status && that_present_status))
        return false;
      if (this.status != that.status)
        return false;
    }

    boolean this_present_imgWidth = true;
    boolean that_present_imgWidth = true;
    if (this_present_imgWidth || that_present_imgWidth) {
      if (!(this_present_imgWidth && that_present_imgWidth))
        return false;
      if (this.imgWidth != that.imgWidth)
        return false;
    }

    boolean this_present_imgHeight = true;
    boolean that_present_imgHeight = true;
    if (this_present_imgHeight || that_present_imgHeight) {
      if (!(this_present_imgHeight && that_present_imgHeight))
        return false;
      if (this.imgHeight != that.imgHeight)
        return false;
    }

    boolean this_present_uploadPicBins = this.isSetUploadPicBins();
    boolean that_present_uploadPicBins = that.isSetUploadPicBins();
    if (this_present_uploadPicBins || that_present_uploadPicBins) {
      if (!(this_present_uploadPicBins && that_present_uploadPicBins))
        return false;
      // ByteBuffer.equals compares the remaining bytes between position and limit, so buffers with
      // the same content but different positions can compare unequal.
      if (!this.uploadPicBins.equals(that.uploadPicBins))
        return false;
    }

    boolean this_present_agreeCount = true;
    boolean that_present_agreeCount = true;
    if (this_present_agreeCount || that_present_agreeCount) {
      if (!(this_present_agreeCount && that_present_agreeCount))
        return false;
      if (this.agreeCount != that.agreeCount)
        return false;
    }

    boolean this_present_disagreeCount = true;
    boolean that_present_disagreeCount = true;
    if (this_present_disagreeCount || that_present_disagreeCount) {
      if (!(this_present_disagreeCount && that_present_disagreeCount))
        return false;
      if (this.disagreeCount != that.disagreeCount)
        return false;
    }

    boolean this_present_transCount = true;
    boolean that_present_transCount = true;
    if (this_present_transCount || that_present_transCount) {
      if (!(this_present_transCount && that_present_transCount))
        return false;
      if (this.transCount != that.transCount)
        return false;
    }

    boolean this_present_clickCount = true;
    boolean that_present_clickCount = true;
    if (this_present_clickCount || that_present_clickCount) {
      if (!(this_present_clickCount && that_present_clickCount))
        return false;
      if (this.clickCount != that.clickCount)
        return false;
    }

    boolean this_present_collectCount = true;
    boolean that_present_collectCount = true;
    if (this_present_collectCount || that_present_collectCount) {
      if (!(this_present_collectCount && that_present_collectCount))
        return false;
      if (this.collectCount != that.collectCount)
        return false;
    }

    boolean this_present_tags = this.isSetTags();
    boolean that_present_tags = that.isSetTags();
    if (this_present_tags || that_present_tags) {
      if (!(this_present_tags && that_present_tags))
        return false;
      if (!this.tags.equals(that.tags))
        return false;
    }

    boolean this_present_checkstatus = true;
    boolean that_present_checkstatus = true;
    if (this_present_checkstatus || that_present_checkstatus) {
      if (!(this_present_checkstatus && that_present_checkstatus))
        return false;
      if (this.checkstatus != that.checkstatus)
        return false;
    }

    boolean this_present_tagType = true;
    boolean that_present_tagType = true;
    if (this_present_tagType || that_present_tagType) {
      if (!(this_present_tagType && that_present_tagType))
        return false;
      if (this.tagType != that.tagType)
        return false;
    }

    boolean this_present_picsUrl_small = this.isSetPicsUrl_small();
    boolean that_present_picsUrl_small = that.isSetPicsUrl_small();
    if (this_present_picsUrl_small || that_present_picsUrl_small) {
      if (!(this_present_picsUrl_small && that_present_picsUrl_small))
        return false;
      if (!this.picsUrl_small.equals(that.picsUrl_small))
        return false;
    }

    // Every field matched.
    return true;
  }

  // Returns the same constant for every instance, which is consistent with equals because equal
  // objects get equal hashes, but it puts every instance in the same hash bucket.
  @Override
  public int hashCode() {
    return 0;
  }

  // Orders by each field in id order: first by presence, where unset sorts before set, then by
  // value when both are set; the first nonzero result wins.
  public int compareTo(FindBlog other) {
    int lastComparison;
    // Against a different runtime class the result comes from comparing class names rather than
    // fields.
    if (!getClass().equals(other.getClass())) {
      return getClass().getName().compareTo(other.getClass().getName());
    }

    // Boolean ordering puts false before true, so a struct with blogId unset sorts before one with
    // blogId set, whatever the values.
    lastComparison = Boolean.valueOf(isSetBlogId()).compareTo(Boolean.valueOf(other.isSetBlogId()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    // The value check runs only when this side is set; the check above has already ensured the
    // other side matches.
    if (isSetBlogId()) {
      // Numeric comparison; for example, blogId 3 against 10 gives a negative result and the
      // method returns it at once.
      lastComparison = TBaseHelper.compareTo(this.blogId, other.blogId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBlogType()).compareTo(Boolean.valueOf(other.isSetBlogType()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBlogType()) {
      lastComparison = TBaseHelper.compareTo(this.blogType, other.blogType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBoardCode()).compareTo(Boolean.valueOf(other.isSetBoardCode()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBoardCode()) {
      lastComparison = TBaseHelper.compareTo(this.boardCode, other.boardCode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBlogTitle()).compareTo(Boolean.valueOf(other.isSetBlogTitle()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBlogTitle()) {
      // String comparison is lexicographic, so "B" sorts before "a" because uppercase letters come
      // first in UTF-16 order.
      lastComparison = TBaseHelper.compareTo(this.blogTitle, other.blogTitle);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetContent()).compareTo(Boolean.valueOf(other.isSetContent()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetContent()) {
      lastComparison = TBaseHelper.compareTo(this.content, other.content);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUserId()).compareTo(Boolean.valueOf(other.isSetUserId()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUserId()) {
      lastComparison = TBaseHelper.compareTo(this.userId, other.userId);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUserName()).compareTo(Boolean.valueOf(other.isSetUserName()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUserName()) {
      lastComparison = TBaseHelper.compareTo(this.userName, other.userName);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetHeadUrl()).compareTo(Boolean.valueOf(other.isSetHeadUrl()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetHeadUrl()) {
      lastComparison = TBaseHelper.compareTo(this.headUrl, other.headUrl);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPubTime()).compareTo(Boolean.valueOf(other.isSetPubTime()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPubTime()) {
      // Times stored as text are compared as text, so "9" sorts after "10".
      lastComparison = TBaseHelper.compareTo(this.pubTime, other.pubTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetLastReplyTime()).compareTo(Boolean.valueOf(other.isSetLastReplyTime()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLastReplyTime()) {
      lastComparison = TBaseHelper.compareTo(this.lastReplyTime, other.lastReplyTime);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPicsUrl()).compareTo(Boolean.valueOf(other.isSetPicsUrl()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPicsUrl()) {
      // TBaseHelper compares list sizes first and then elements in order; e.g. ["z"] sorts before
      // ["a","b"] because size 1 is less than 2.
      lastComparison = TBaseHelper.compareTo(this.picsUrl, other.picsUrl);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCommentCount()).compareTo(Boolean.valueOf(other.isSetCommentCount()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCommentCount()) {
      lastComparison = TBaseHelper.compareTo(this.commentCount, other.commentCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetBlogComments()).compareTo(Boolean.valueOf(other.isSetBlogComments()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetBlogComments()) {
      // Element comparison needs FindBBSComment to be comparable, which the helper uses for each
      // pair.
      lastComparison = TBaseHelper.compareTo(this.blogComments, other.blogComments);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetStatus()).compareTo(Boolean.valueOf(other.isSetStatus()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetStatus()) {
      lastComparison = TBaseHelper.compareTo(this.status, other.status);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetImgWidth()).compareTo(Boolean.valueOf(other.isSetImgWidth()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetImgWidth()) {
      lastComparison = TBaseHelper.compareTo(this.imgWidth, other.imgWidth);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetImgHeight()).compareTo(Boolean.valueOf(other.isSetImgHeight()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetImgHeight()) {
      lastComparison = TBaseHelper.compareTo(this.imgHeight, other.imgHeight);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetUploadPicBins()).compareTo(Boolean.valueOf(other.isSetUploadPicBins()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUploadPicBins()) {
      // Binary elements are compared by the helper's byte-buffer comparison after the list sizes.
      lastComparison = TBaseHelper.compareTo(this.uploadPicBins, other.uploadPicBins);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetAgreeCount()).compareTo(Boolean.valueOf(other.isSetAgreeCount()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAgreeCount()) {
      lastComparison = TBaseHelper.compareTo(this.agreeCount, other.agreeCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetDisagreeCount()).compareTo(Boolean.valueOf(other.isSetDisagreeCount()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDisagreeCount()) {
      lastComparison = TBaseHelper.compareTo(this.disagreeCount, other.disagreeCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTransCount()).compareTo(Boolean.valueOf(other.isSetTransCount()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTransCount()) {
      lastComparison = TBaseHelper.compareTo(this.transCount, other.transCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetClickCount()).compareTo(Boolean.valueOf(other.isSetClickCount()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClickCount()) {
      lastComparison = TBaseHelper.compareTo(this.clickCount, other.clickCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCollectCount()).compareTo(Boolean.valueOf(other.isSetCollectCount()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCollectCount()) {
      lastComparison = TBaseHelper.compareTo(this.collectCount, other.collectCount);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTags()).compareTo(Boolean.valueOf(other.isSetTags()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTags()) {
      lastComparison = TBaseHelper.compareTo(this.tags, other.tags);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetCheckstatus()).compareTo(Boolean.valueOf(other.isSetCheckstatus()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCheckstatus()) {
      lastComparison = TBaseHelper.compareTo(this.checkstatus, other.checkstatus);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetTagType()).compareTo(Boolean.valueOf(other.isSetTagType()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTagType()) {
      lastComparison = TBaseHelper.compareTo(this.tagType, other.tagType);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = Boolean.valueOf(isSetPicsUrl_small()).compareTo(Boolean.valueOf(other.isSetPicsUrl_small()));
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPicsUrl_small()) {
      lastComparison = TBaseHelper.compareTo(this.picsUrl_small, other.picsUrl_small);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Zero only when every field has the same presence and the same value.
    return 0;
  }

  // Lets generic Thrift code turn a numeric id into a field constant; unknown ids give null.
  public _Fields fieldForId(int fieldId) {
    return _Fields.findByThriftId(fieldId);
  }

  @SuppressWarnings("unused")
  public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
    // Chooses the scheme from the protocol's class (tuple or standard) and fills this instance in
    // place, so fields absent from the input keep their current values.
    schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
  }

  @SuppressWarnings("unused")
  public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
    // Counterpart of read, writing through the scheme that matches the output protocol.
    schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
  }

  // Builds "FindBlog(name:value, ...)" with all 26 fields in id order; unset primitives still
  // print their value, such as 0.
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("FindBlog(");
    // first starts true but is set to false right after the first field, so every later field gets
    // a ", " separator and the first does not.
    boolean first = true;

    sb.append("blogId:");
    sb.append(this.blogId);
    first = false;
    if (!first) sb.append(", ");
    sb.append("blogType:");
    sb.append(this.blogType);
    first = false;
    if (!first) sb.append(", ");
    sb.append("boardCode:");
    sb.append(this.boardCode);
    first = false;
    if (!first) sb.append(", ");
    sb.append("blogTitle:");
    // A null object field prints as the text null, which matches the unset state.
    if (this.blogTitle == null) {
      sb.append("null");
    } else {
      // Strings are appended in full, so long content appears in its entirety in the output.
      sb.append(this.blogTitle);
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
    sb.append("userId:");
    sb.append(this.userId);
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
    sb.append("pubTime:");
    if (this.pubTime == null) {
      sb.append("null");
    } else {
      sb.append(this.pubTime);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("lastReplyTime:");
    if (this.lastReplyTime == null) {
      sb.append("null");
    } else {
      sb.append(this.lastReplyTime);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("picsUrl:");
    if (this.picsUrl == null) {
      sb.append("null");
    } else {
      sb.append(this.picsUrl);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("commentCount:");
    sb.append(this.commentCount);
    first = false;
    if (!first) sb.append(", ");
    sb.append("blogComments:");
    if (this.blogComments == null) {
      sb.append("null");
    } else {
      // The list prints through List.toString, which in turn calls toString on each
      // FindBBSComment.
      sb.append(this.blogComments);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("status:");
    sb.append(this.status);
    first = false;
    if (!first) sb.append(", ");
    sb.append("imgWidth:");
    sb.append(this.imgWidth);
    first = false;
    if (!first) sb.append(", ");
    sb.append("imgHeight:");
    sb.append(this.imgHeight);
    first = false;
    if (!first) sb.append(", ");
    sb.append("uploadPicBins:");
    if (this.uploadPicBins == null) {
      sb.append("null");
    } else {
      // Buffers print through ByteBuffer.toString, which shows position, limit and capacity rather
      // than the bytes themselves.
      sb.append(this.uploadPicBins);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("agreeCount:");
    sb.append(this.agreeCount);
    first = false;
    if (!first) sb.append(", ");
    sb.append("disagreeCount:");
    sb.append(this.disagreeCount);
    first = false;
    if (!first) sb.append(", ");
    sb.append("transCount:");
    sb.append(this.transCount);
    first = false;
    if (!first) sb.append(", ");
    sb.append("clickCount:");
    sb.append(this.clickCount);
    first = false;
    if (!first) sb.append(", ");
    sb.append("collectCount:");
    sb.append(this.collectCount);
    first = false;
    if (!first) sb.append(", ");
    sb.append("tags:");
    if (this.tags == null) {
      sb.append("null");
    } else {
      sb.append(this.tags);
    }
    first = false;
    if (!first) sb.append(", ");
    sb.append("checkstatus:");
    sb.append(this.checkstatus);
    first = false;
    if (!first) sb.append(", ");
    sb.append("tagType:");
    sb.append(this.tagType);
    first = false;
    if (!first) sb.append(", ");
    sb.append("picsUrl_small:");
    if (this.picsUrl_small == null) {
      sb.append("null");
    } else {
      sb.append(this.picsUrl_small);
    }
    // Closes the parenthesis opened by the "FindBlog(" prefix.
    sb.append(")");
    return sb.toString();
  }

  // Has no required fields to check, so read and write accept any combination of set and unset
  // fields.
  public void validate() throws org.apache.thrift.TException {
  }

  // Java serialization hook: instead of default field serialization, the struct is encoded with
  // TCompactProtocol onto the object stream.
  private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
    try {
      // Compact protocol reports the standard scheme, so this goes through the tagged-field
      // writer.
      write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
    } catch (org.apache.thrift.TException te) {
      // Wraps protocol failures in IOException, the only checked exception this hook may throw.
      throw new java.io.IOException(te);
    }
  }

  // Deserialization hook mirroring writeObject; it must read with the same compact protocol that
  // wrote the data.
  private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
    try {
      // reset the isset flags before reading the serialized fields
      __isset_bitfield = 0;
      // Fills this freshly created instance from the stream.
      read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
    } catch (org.apache.thrift.TException te) {
      throw new java.io.IOException(te);
    }
  }

  // Returns a new standard scheme on each call; the scheme keeps no state between calls.
  private static class FindBlogStandardSchemeFactory implements SchemeFactory {
    public FindBlogStandardScheme getScheme() {
      return new FindBlogStandardScheme();
    }
  }

  // Tagged-field reader and writer: each field carries its own id and type, so readers can skip
  // ids they don't know.
  private static class FindBlogStandardScheme extends StandardScheme<FindBlog> {

    /**
     * Reads fields in whatever order they arrive until the stop marker, storing each one whose id
     * and type match and skipping the rest.
     */
    public void read(org.apache.thrift.protocol.TProtocol iprot, FindBlog struct) throws org.apache.thrift.TException {
      org.apache.thrift.protocol.TField schemeField;
      // Opens the struct frame, which some protocols use to track nesting.
      iprot.readStructBegin();
      while (true)
      {
        // Each iteration reads one field header holding an id and a wire type.
        schemeField = iprot.readFieldBegin();
        // STOP ends the struct; without this check the loop would keep reading past the struct's
        // end.
        if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
          break;
        }
        // Dispatch on the numeric id, not on the name, so renaming a field does not affect old
        // data.
        switch (schemeField.id) {
          case 1: // BLOG_ID
            // Accepted only when the wire type matches the expected type; a field 1 sent as a
            // string, for example, is skipped instead of being misread.
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.blogId = iprot.readI64();
              // Marks the primitive as present, so after reading, isSetBlogId tells a sent 0 apart
              // from a missing field.
              struct.setBlogIdIsSet(true);
            } else { 
              // Consumes and discards a value of the mismatched type, keeping the stream aligned
              // on the next field header.
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 2: // BLOG_TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.blogType = iprot.readI32();
              struct.setBlogTypeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 3: // BOARD_CODE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.boardCode = iprot.readI32();
              struct.setBoardCodeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 4: // BLOG_TITLE
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.blogTitle = iprot.readString();
              // For object fields this call with true does nothing; the non-null assignment above
              // is what marks the field as set.
              struct.setBlogTitleIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 5: // CONTENT
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.content = iprot.readString();
              struct.setContentIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 6: // USER_ID
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.userId = iprot.readI64();
              struct.setUserIdIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 7: // USER_NAME
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.userName = iprot.readString();
              struct.setUserNameIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 8: // HEAD_URL
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.headUrl = iprot.readString();
              struct.setHeadUrlIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 9: // PUB_TIME
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.pubTime = iprot.readString();
              struct.setPubTimeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 10: // LAST_REPLY_TIME
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.lastReplyTime = iprot.readString();
              struct.setLastReplyTimeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 11: // PICS_URL
            if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
              {
                // The list header gives the element count, which bounds the loop below.
                org.apache.thrift.protocol.TList _list56 = iprot.readListBegin();
                // Pre-sizes the list to the announced count and replaces any list previously held
                // in the field.
                struct.picsUrl = new ArrayList<>(_list56.size);
                String _elem57;
                for (int _i58 = 0; _i58 < _list56.size; ++_i58) {
                  // Reads elements with readString without checking the element type given in the
                  // header.
                  _elem57 = iprot.readString();
                  struct.picsUrl.add(_elem57);
                }
                iprot.readListEnd();
              }
              struct.setPicsUrlIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 12: // COMMENT_COUNT
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.commentCount = iprot.readI64();
              struct.setCommentCountIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 13: // BLOG_COMMENTS
            if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
              {
                org.apache.thrift.protocol.TList _list59 = iprot.readListBegin();
                struct.blogComments = new ArrayList<>(_list59.size);
                FindBBSComment _elem60;
                for (int _i61 = 0; _i61 < _list59.size; ++_i61) {
                  // Each element is a new FindBBSComment filled by its own read method, which
                  // consumes exactly one nested struct.
                  _elem60 = new FindBBSComment();
                  _elem60.read(iprot);
                  struct.blogComments.add(_elem60);
                }
                iprot.readListEnd();
              }
              struct.setBlogCommentsIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 14: // STATUS
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.status = iprot.readI32();
              struct.setStatusIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 15: // IMG_WIDTH
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.imgWidth = iprot.readI32();
              struct.setImgWidthIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 16: // IMG_HEIGHT
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.imgHeight = iprot.readI32();
              struct.setImgHeightIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 17: // UPLOAD_PIC_BINS
            if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
              {
                org.apache.thrift.protocol.TList _list62 = iprot.readListBegin();
                struct.uploadPicBins = new ArrayList<>(_list62.size);
                ByteBuffer _elem63;
                for (int _i64 = 0; _i64 < _list62.size; ++_i64) {
                  // readBinary returns each element as a ByteBuffer.
                  _elem63 = iprot.readBinary();
                  struct.uploadPicBins.add(_elem63);
                }
                iprot.readListEnd();
              }
              struct.setUploadPicBinsIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 18: // AGREE_COUNT
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.agreeCount = iprot.readI64();
              struct.setAgreeCountIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 19: // DISAGREE_COUNT
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.disagreeCount = iprot.readI64();
              struct.setDisagreeCountIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 20: // TRANS_COUNT
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.transCount = iprot.readI64();
              struct.setTransCountIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 21: // CLICK_COUNT
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.clickCount = iprot.readI64();
              struct.setClickCountIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 22: // COLLECT_COUNT
            if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
              struct.collectCount = iprot.readI64();
              struct.setCollectCountIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 23: // TAGS
            if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
              struct.tags = iprot.readString();
              struct.setTagsIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 24: // CHECKSTATUS
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.checkstatus = iprot.readI32();
              struct.setCheckstatusIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 25: // TAG_TYPE
            if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
              struct.tagType = iprot.readI32();
              struct.setTagTypeIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          case 26: // PICS_URL_SMALL
            if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
              {
                org.apache.thrift.protocol.TList _list65 = iprot.readListBegin();
                struct.picsUrl_small = new ArrayList<>(_list65.size);
                String _elem66;
                for (int _i67 = 0; _i67 < _list65.size; ++_i67) {
                  _elem66 = iprot.readString();
                  struct.picsUrl_small.add(_elem66);
                }
                iprot.readListEnd();
              }
              struct.setPicsUrl_smallIsSet(true);
            } else { 
              TProtocolUtil.skip(iprot, schemeField.type);
            }
            break;
          default:
            // Ids this struct doesn't know are skipped, so data written with extra fields still
            // reads.
            TProtocolUtil.skip(iprot, schemeField.type);
        }
        // Closes each field frame; this must happen after every field, including skipped ones.
        iprot.readFieldEnd();
      }
      iprot.readStructEnd();
      // Runs after the struct end, so it sees the fully read struct.
      struct.validate();
    }

    /**
     * Writes the struct with primitives always included and object fields only when non-null, then
     * writes the stop marker.
     */
    public void write(org.apache.thrift.protocol.TProtocol oprot, FindBlog struct) throws org.apache.thrift.TException {
      struct.validate();

      oprot.writeStructBegin(STRUCT_DESC);
      // Primitive fields are written without consulting their bits, so an unset blogId goes out as
      // its stored value, usually 0.
      oprot.writeFieldBegin(BLOG_ID_FIELD_DESC);
      oprot.writeI64(struct.blogId);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(BLOG_TYPE_FIELD_DESC);
      oprot.writeI32(struct.blogType);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(BOARD_CODE_FIELD_DESC);
      oprot.writeI32(struct.boardCode);
      oprot.writeFieldEnd();
      // A null field is omitted entirely, so a reader leaves it unset.
      if (struct.blogTitle != null) {
        oprot.writeFieldBegin(BLOG_TITLE_FIELD_DESC);
        oprot.writeString(struct.blogTitle);
        oprot.writeFieldEnd();
      }
      if (struct.content != null) {
        oprot.writeFieldBegin(CONTENT_FIELD_DESC);
        oprot.writeString(struct.content);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(USER_ID_FIELD_DESC);
      oprot.writeI64(struct.userId);
      oprot.writeFieldEnd();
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
      if (struct.pubTime != null) {
        oprot.writeFieldBegin(PUB_TIME_FIELD_DESC);
        oprot.writeString(struct.pubTime);
        oprot.writeFieldEnd();
      }
      if (struct.lastReplyTime != null) {
        oprot.writeFieldBegin(LAST_REPLY_TIME_FIELD_DESC);
        oprot.writeString(struct.lastReplyTime);
        oprot.writeFieldEnd();
      }
      if (struct.picsUrl != null) {
        oprot.writeFieldBegin(PICS_URL_FIELD_DESC);
        {
          // The list header records the STRING element type and the count, which the reader uses
          // to size its list.
          oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRING, struct.picsUrl.size()));
          for (String _iter68 : struct.picsUrl) {
            oprot.writeString(_iter68);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(COMMENT_COUNT_FIELD_DESC);
      oprot.writeI64(struct.commentCount);
      oprot.writeFieldEnd();
      if (struct.blogComments != null) {
        oprot.writeFieldBegin(BLOG_COMMENTS_FIELD_DESC);
        {
          // Elements are tagged STRUCT; each comment writes its own field frames and stop marker.
          oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, struct.blogComments.size()));
          for (FindBBSComment _iter69 : struct.blogComments) {
            _iter69.write(oprot);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(STATUS_FIELD_DESC);
      oprot.writeI32(struct.status);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(IMG_WIDTH_FIELD_DESC);
      oprot.writeI32(struct.imgWidth);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(IMG_HEIGHT_FIELD_DESC);
      oprot.writeI32(struct.imgHeight);
      oprot.writeFieldEnd();
      if (struct.uploadPicBins != null) {
        oprot.writeFieldBegin(UPLOAD_PIC_BINS_FIELD_DESC);
        {
          // Binary elements share the STRING tag in the header and are written with writeBinary.
          oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRING, struct.uploadPicBins.size()));
          for (ByteBuffer _iter70 : struct.uploadPicBins) {
            oprot.writeBinary(_iter70);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(AGREE_COUNT_FIELD_DESC);
      oprot.writeI64(struct.agreeCount);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(DISAGREE_COUNT_FIELD_DESC);
      oprot.writeI64(struct.disagreeCount);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(TRANS_COUNT_FIELD_DESC);
      oprot.writeI64(struct.transCount);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(CLICK_COUNT_FIELD_DESC);
      oprot.writeI64(struct.clickCount);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(COLLECT_COUNT_FIELD_DESC);
      oprot.writeI64(struct.collectCount);
      oprot.writeFieldEnd();
      if (struct.tags != null) {
        oprot.writeFieldBegin(TAGS_FIELD_DESC);
        oprot.writeString(struct.tags);
        oprot.writeFieldEnd();
      }
      oprot.writeFieldBegin(CHECKSTATUS_FIELD_DESC);
      oprot.writeI32(struct.checkstatus);
      oprot.writeFieldEnd();
      oprot.writeFieldBegin(TAG_TYPE_FIELD_DESC);
      oprot.writeI32(struct.tagType);
      oprot.writeFieldEnd();
      if (struct.picsUrl_small != null) {
        oprot.writeFieldBegin(PICS_URL_SMALL_FIELD_DESC);
        {
          oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRING, struct.picsUrl_small.size()));
          for (String _iter71 : struct.picsUrl_small) {
            oprot.writeString(_iter71);
          }
          oprot.writeListEnd();
        }
        oprot.writeFieldEnd();
      }
      // The stop marker is what ends the reader's loop.
      oprot.writeFieldStop();
      oprot.writeStructEnd();
    }

  }

  // Provides the positional scheme for tuple protocols, returning a new instance on each call.
  private static class FindBlogTupleSchemeFactory implements SchemeFactory {
    public FindBlogTupleScheme getScheme() {
      return new FindBlogTupleScheme();
    }
  }

  // Compact encoding with no field headers: a presence mask first, then only the present values in
  // fixed order, so both sides must use the same field list.
  private static class FindBlogTupleScheme extends TupleScheme<FindBlog> {

    @Override
    public void write(org.apache.thrift.protocol.TProtocol prot, FindBlog struct) throws org.apache.thrift.TException {
      // The cast fails unless the protocol really is a TTupleProtocol, which supplies writeBitSet
      // and readBitSet.
      TTupleProtocol oprot = (TTupleProtocol) prot;
      // Bit i records whether the field with id i+1 is present, using the same isSet rules as the
      // rest of the class.
      BitSet optionals = new BitSet();
      if (struct.isSetBlogId()) {
        // Uses the presence bit rather than the value, so an unset blogId is left out even though
        // the standard scheme would still send it.
        optionals.set(0);
      }
      if (struct.isSetBlogType()) {
        optionals.set(1);
      }
      if (struct.isSetBoardCode()) {
        optionals.set(2);
      }
      if (struct.isSetBlogTitle()) {
        optionals.set(3);
      }
      if (struct.isSetContent()) {
        optionals.set(4);
      }
      if (struct.isSetUserId()) {
        optionals.set(5);
      }
      if (struct.isSetUserName()) {
        optionals.set(6);
      }
      if (struct.isSetHeadUrl()) {
        optionals.set(7);
      }
      if (struct.isSetPubTime()) {
        optionals.set(8);
      }
      if (struct.isSetLastReplyTime()) {
        optionals.set(9);
      }
      if (struct.isSetPicsUrl()) {
        optionals.set(10);
      }
      if (struct.isSetCommentCount()) {
        optionals.set(11);
      }
      if (struct.isSetBlogComments()) {
        optionals.set(12);
      }
      if (struct.isSetStatus()) {
        optionals.set(13);
      }
      if (struct.isSetImgWidth()) {
        optionals.set(14);
      }
      if (struct.isSetImgHeight()) {
        optionals.set(15);
      }
      if (struct.isSetUploadPicBins()) {
        optionals.set(16);
      }
      if (struct.isSetAgreeCount()) {
        optionals.set(17);
      }
      if (struct.isSetDisagreeCount()) {
        optionals.set(18);
      }
      if (struct.isSetTransCount()) {
        optionals.set(19);
      }
      if (struct.isSetClickCount()) {
        optionals.set(20);
      }
      if (struct.isSetCollectCount()) {
        optionals.set(21);
      }
      if (struct.isSetTags()) {
        optionals.set(22);
      }
      if (struct.isSetCheckstatus()) {
        optionals.set(23);
      }
      if (struct.isSetTagType()) {
        optionals.set(24);
      }
      if (struct.isSetPicsUrl_small()) {
        optionals.set(25);
      }
      // Writes a fixed 26-bit mask. For example, with only blogId and tags set, bits 0 and 22 are
      // on and the values that follow are one i64 and one string.
      oprot.writeBitSet(optionals, 26);
      // Values follow in field-id order, each guarded by the same check that set its mask bit, so
      // the reader can consume them in step.
      if (struct.isSetBlogId()) {
        oprot.writeI64(struct.blogId);
      }
      if (struct.isSetBlogType()) {
        oprot.writeI32(struct.blogType);
      }
      if (struct.isSetBoardCode()) {
        oprot.writeI32(struct.boardCode);
      }
      if (struct.isSetBlogTitle()) {
        oprot.writeString(struct.blogTitle);
      }
      if (struct.isSetContent()) {
        oprot.writeString(struct.content);
      }
      if (struct.isSetUserId()) {
        oprot.writeI64(struct.userId);
      }
      if (struct.isSetUserName()) {
        oprot.writeString(struct.userName);
      }
      if (struct.isSetHeadUrl()) {
        oprot.writeString(struct.headUrl);
      }
      if (struct.isSetPubTime()) {
        oprot.writeString(struct.pubTime);
      }
      if (struct.isSetLastReplyTime()) {
        oprot.writeString(struct.lastReplyTime);
      }
      if (struct.isSetPicsUrl()) {
        {
          // A list is sent as an i32 count followed by its elements, with no element type byte,
          // since the reader already knows the type.
          oprot.writeI32(struct.picsUrl.size());
          for (String _iter72 : struct.picsUrl) {
            oprot.writeString(_iter72);
          }
        }
      }
      if (struct.isSetCommentCount()) {
        oprot.writeI64(struct.commentCount);
      }
      if (struct.isSetBlogComments()) {
        {
          oprot.writeI32(struct.blogComments.size());
          for (FindBBSComment _iter73 : struct.blogComments) {
            // Nested comments are written through the same protocol, so they also use their own
            // tuple encoding.
            _iter73.write(oprot);
          }
        }
      }
      if (struct.isSetStatus()) {
        oprot.writeI32(struct.status);
      }
      if (struct.isSetImgWidth()) {
        oprot.writeI32(struct.imgWidth);
      }
      if (struct.isSetImgHeight()) {
        oprot.writeI32(struct.imgHeight);
      }
      if (struct.isSetUploadPicBins()) {
        {
          oprot.writeI32(struct.uploadPicBins.size());
          for (ByteBuffer _iter74 : struct.uploadPicBins) {
            oprot.writeBinary(_iter74);
          }
        }
      }
      if (struct.isSetAgreeCount()) {
        oprot.writeI64(struct.agreeCount);
      }
      if (struct.isSetDisagreeCount()) {
        oprot.writeI64(struct.disagreeCount);
      }
      if (struct.isSetTransCount()) {
        oprot.writeI64(struct.transCount);
      }
      if (struct.isSetClickCount()) {
        oprot.writeI64(struct.clickCount);
      }
      if (struct.isSetCollectCount()) {
        oprot.writeI64(struct.collectCount);
      }
      if (struct.isSetTags()) {
        oprot.writeString(struct.tags);
      }
      if (struct.isSetCheckstatus()) {
        oprot.writeI32(struct.checkstatus);
      }
      if (struct.isSetTagType()) {
        oprot.writeI32(struct.tagType);
      }
      if (struct.isSetPicsUrl_small()) {
        {
          oprot.writeI32(struct.picsUrl_small.size());
          for (String _iter75 : struct.picsUrl_small) {
            oprot.writeString(_iter75);
          }
        }
      }
    }

    @Override
    public void read(org.apache.thrift.protocol.TProtocol prot, FindBlog struct) throws org.apache.thrift.TException {
      // Requires the same protocol type as the writer used.
      TTupleProtocol iprot = (TTupleProtocol) prot;
      // Reads the 26-bit mask first; every value read below depends on its bit, in the same order
      // the writer used.
      BitSet incoming = iprot.readBitSet(26);
      if (incoming.get(0)) {
        // Reading in the wrong order would mix up values between fields, because no ids or types
        // guard them.
        struct.blogId = iprot.readI64();
        struct.setBlogIdIsSet(true);
      }
      if (incoming.get(1)) {
        struct.blogType = iprot.readI32();
        struct.setBlogTypeIsSet(true);
      }
      if (incoming.get(2)) {
        struct.boardCode = iprot.readI32();
        struct.setBoardCodeIsSet(true);
      }
      if (incoming.get(3)) {
        struct.blogTitle = iprot.readString();
        struct.setBlogTitleIsSet(true);
      }
      if (incoming.get(4)) {
        struct.content = iprot.readString();
        struct.setContentIsSet(true);
      }
      if (incoming.get(5)) {
        struct.userId = iprot.readI64();
        struct.setUserIdIsSet(true);
      }
      if (incoming.get(6)) {
        struct.userName = iprot.readString();
        struct.setUserNameIsSet(true);
      }
      if (incoming.get(7)) {
        struct.headUrl = iprot.readString();
        struct.setHeadUrlIsSet(true);
      }
      if (incoming.get(8)) {
        struct.pubTime = iprot.readString();
        struct.setPubTimeIsSet(true);
      }
      if (incoming.get(9)) {
        struct.lastReplyTime = iprot.readString();
        struct.setLastReplyTimeIsSet(true);
      }
      if (incoming.get(10)) {
        {
          // Rebuilds a list header from the bare count; the element type is fixed here because it
          // was never sent.
          org.apache.thrift.protocol.TList _list76 = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRING, iprot.readI32());
          struct.picsUrl = new ArrayList<>(_list76.size);
          String _elem77;
          for (int _i78 = 0; _i78 < _list76.size; ++_i78) {
            _elem77 = iprot.readString();
            struct.picsUrl.add(_elem77);
          }
        }
        struct.setPicsUrlIsSet(true);
      }
      if (incoming.get(11)) {
        struct.commentCount = iprot.readI64();
        struct.setCommentCountIsSet(true);
      }
      if (incoming.get(12)) {
        {
          // Each comment in the list is read as a nested struct through this same tuple protocol.
          org.apache.thrift.protocol.TList _list79 = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
          struct.blogComments = new ArrayList<>(_list79.size);
          FindBBSComment _elem80;
          for (int _i81 = 0; _i81 < _list79.size; ++_i81) {
            _elem80 = new FindBBSComment();
            _elem80.read(iprot);
            struct.blogComments.add(_elem80);
          }
        }
        struct.setBlogCommentsIsSet(true);
      }
      if (incoming.get(13)) {
        struct.status = iprot.readI32();
        struct.setStatusIsSet(true);
      }
      if (incoming.get(14)) {
        struct.imgWidth = iprot.readI32();
        struct.setImgWidthIsSet(true);
      }
      if (incoming.get(15)) {
        struct.imgHeight = iprot.readI32();
        struct.setImgHeightIsSet(true);
      }
      if (incoming.get(16)) {
        {
          // Picture buffers are read as binary, one per counted element.
          org.apache.thrift.protocol.TList _list82 = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRING, iprot.readI32());
          struct.uploadPicBins = new ArrayList<>(_list82.size);
          ByteBuffer _elem83;
          for (int _i84 = 0; _i84 < _list82.size; ++_i84) {
            _elem83 = iprot.readBinary();
            struct.uploadPicBins.add(_elem83);
          }
        }
        struct.setUploadPicBinsIsSet(true);
      }
      if (incoming.get(17)) {
        struct.agreeCount = iprot.readI64();
        struct.setAgreeCountIsSet(true);
      }
      if (incoming.get(18)) {
        struct.disagreeCount = iprot.readI64();
        struct.setDisagreeCountIsSet(true);
      }
      if (incoming.get(19)) {
        struct.transCount = iprot.readI64();
        struct.setTransCountIsSet(true);
      }
      if (incoming.get(20)) {
        struct.clickCount = iprot.readI64();
        struct.setClickCountIsSet(true);
      }
      if (incoming.get(21)) {
        struct.collectCount = iprot.readI64();
        struct.setCollectCountIsSet(true);
      }
      if (incoming.get(22)) {
        struct.tags = iprot.readString();
        struct.setTagsIsSet(true);
      }
      if (incoming.get(23)) {
        struct.checkstatus = iprot.readI32();
        struct.setCheckstatusIsSet(true);
      }
      if (incoming.get(24)) {
        struct.tagType = iprot.readI32();
        struct.setTagTypeIsSet(true);
      }
      if (incoming.get(25)) {
        {
          // The last bit, 25, restores picsUrl_small; no stop marker follows, since the mask fixes
          // the number of values.
          org.apache.thrift.protocol.TList _list85 = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRING, iprot.readI32());
          struct.picsUrl_small = new ArrayList<>(_list85.size);
          String _elem86;
          for (int _i87 = 0; _i87 < _list85.size; ++_i87) {
            _elem86 = iprot.readString();
            struct.picsUrl_small.add(_elem86);
          }
        }
        struct.setPicsUrl_smallIsSet(true);
      }
    }
  }

}
