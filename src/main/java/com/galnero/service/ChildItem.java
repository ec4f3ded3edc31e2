/*
 * Holds one record of 29 numbered fields and moves it to and from Thrift protocols. The fields
 * include ids, names and texts, publication and loss coordinates, picture URLs, raw picture bytes,
 * nested FindComment entries and several counters. read and write look up the protocol's scheme
 * class in the static schemes map and pass the object to one of two nested codecs: a field-tagged
 * standard codec or a compact tuple codec. Reference fields count as present when non-null, while
 * each of the fifteen primitive fields owns one bit in __isset_bitfield. Setters turn that bit on,
 * unset methods turn it off, and both codecs set it while decoding. Java serialization goes
 * through the same write and read using a compact protocol.
 */
package com.galnero.service;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.thrift.EncodingUtils;
import org.apache.thrift.meta_data.FieldMetaData;
import org.apache.thrift.meta_data.FieldValueMetaData;
import org.apache.thrift.meta_data.ListMetaData;
import org.apache.thrift.meta_data.StructMetaData;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * Implements TBase so that generic Thrift code can read, write, copy, compare and reflect over the
 * fields through _Fields. Java serialization is served by the private writeObject and readObject
 * below rather than by default field-by-field serialization.
 */
public class ChildItem implements org.apache.thrift.TBase<ChildItem, ChildItem._Fields>, java.io.Serializable, Cloneable {
    /**
     * Struct header handed to writeStructBegin by the standard writer; the tuple writer emits no
     * header at all.
     */
    private static final org.apache.thrift.protocol.TStruct STRUCT_DESC = new org.apache.thrift.protocol.TStruct("ChildItem");

    /**
     * Each descriptor pairs a wire name, a wire type and a field id, and the standard writer emits
     * it before the value. The ids 1 through 29 must stay in step with the case labels in
     * ChildItemStandardScheme.read and with _Fields. Otherwise a reader would skip the value or
     * put it into the wrong field.
     */
    private static final org.apache.thrift.protocol.TField ITEM_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("itemId", org.apache.thrift.protocol.TType.I64, (short)1);
    /**
     * Wire type I32 matches the int Java field; the standard reader only accepts field 2 when the
     * incoming type is also I32 and skips it otherwise.
     */
    private static final org.apache.thrift.protocol.TField ITEM_TYPE_FIELD_DESC = new org.apache.thrift.protocol.TField("itemType", org.apache.thrift.protocol.TType.I32, (short)2);
    private static final org.apache.thrift.protocol.TField ITEM_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("itemName", org.apache.thrift.protocol.TType.STRING, (short)3);
    private static final org.apache.thrift.protocol.TField ITEM_DESC_FIELD_DESC = new org.apache.thrift.protocol.TField("itemDesc", org.apache.thrift.protocol.TType.STRING, (short)4);
    private static final org.apache.thrift.protocol.TField USER_ID_FIELD_DESC = new org.apache.thrift.protocol.TField("userId", org.apache.thrift.protocol.TType.I64, (short)5);
    private static final org.apache.thrift.protocol.TField USER_NAME_FIELD_DESC = new org.apache.thrift.protocol.TField("userName", org.apache.thrift.protocol.TType.STRING, (short)6);
    private static final org.apache.thrift.protocol.TField HEAD_URL_FIELD_DESC = new org.apache.thrift.protocol.TField("headUrl", org.apache.thrift.protocol.TType.STRING, (short)7);
    private static final org.apache.thrift.protocol.TField PUB_TIME_FIELD_DESC = new org.apache.thrift.protocol.TField("pubTime", org.apache.thrift.protocol.TType.STRING, (short)8);
    /**
     * Declared as LIST here; the element type STRING travels separately in the TList header that
     * the standard writer emits just before the elements.
     */
    private static final org.apache.thrift.protocol.TField PICS_URL_FIELD_DESC = new org.apache.thrift.protocol.TField("picsUrl", org.apache.thrift.protocol.TType.LIST, (short)9);
    private static final org.apache.thrift.protocol.TField JOIN_COUNT_FIELD_DESC = new org.apache.thrift.protocol.TField("joinCount", org.apache.thrift.protocol.TType.I32, (short)10);
    private static final org.apache.thrift.protocol.TField COMMENT_COUNT_FIELD_DESC = new org.apache.thrift.protocol.TField("commentCount", org.apache.thrift.protocol.TType.I32, (short)11);
    /**
     * A list whose elements are nested structs; each FindComment element encodes and decodes
     * itself with the same protocol object.
     */
    private static final org.apache.thrift.protocol.TField SNAP_COMMENTS_FIELD_DESC = new org.apache.thrift.protocol.TField("snapComments", org.apache.thrift.protocol.TType.LIST, (short)12);
    private static final org.apache.thrift.protocol.TField STATUS_FIELD_DESC = new org.apache.thrift.protocol.TField("status", org.apache.thrift.protocol.TType.I32, (short)13);
    private static final org.apache.thrift.protocol.TField ITEM_WIDTH_FIELD_DESC = new org.apache.thrift.protocol.TField("itemWidth", org.apache.thrift.protocol.TType.I32, (short)14);
    private static final org.apache.thrift.protocol.TField ITEM_HEIGHT_FIELD_DESC = new org.apache.thrift.protocol.TField("itemHeight", org.apache.thrift.protocol.TType.I32, (short)15);
    /**
     * Still a LIST of STRING on the wire, because Thrift binary values share the STRING wire type.
     * The elements are written with writeBinary and read back with readBinary, not as text.
     */
    private static final org.apache.thrift.protocol.TField UPLOAD_PIC_BINS_FIELD_DESC = new org.apache.thrift.protocol.TField("uploadPicBins", org.apache.thrift.protocol.TType.LIST, (short)16);
    private static final org.apache.thrift.protocol.TField PHONE_NUM_FIELD_DESC = new org.apache.thrift.protocol.TField("phoneNum", org.apache.thrift.protocol.TType.STRING, (short)17);
    private static final org.apache.thrift.protocol.TField LOST_TIME_FIELD_DESC = new org.apache.thrift.protocol.TField("lostTime", org.apache.thrift.protocol.TType.STRING, (short)18);
    /**
     * DOUBLE fields carry an eight-byte floating value; both latitude/longitude pairs use this
     * type.
     */
    private static final org.apache.thrift.protocol.TField LOST_LATITUDE_FIELD_DESC = new org.apache.thrift.protocol.TField("lostLatitude", org.apache.thrift.protocol.TType.DOUBLE, (short)19);
    private static final org.apache.thrift.protocol.TField LOST_LONGITUDE_FIELD_DESC = new org.apache.thrift.protocol.TField("lostLongitude", org.apache.thrift.protocol.TType.DOUBLE, (short)20);
    private static final org.apache.thrift.protocol.TField LOST_PLACE_FIELD_DESC = new org.apache.thrift.protocol.TField("lostPlace", org.apache.thrift.protocol.TType.STRING, (short)21);
    /**
     * The only I64 besides itemId and userId; the reader accepts it only when the incoming type is
     * I64.
     */
    private static final org.apache.thrift.protocol.TField DURATION_FIELD_DESC = new org.apache.thrift.protocol.TField("duration", org.apache.thrift.protocol.TType.I64, (short)22);
    private static final org.apache.thrift.protocol.TField PUB_LATITUDE_FIELD_DESC = new org.apache.thrift.protocol.TField("pubLatitude", org.apache.thrift.protocol.TType.DOUBLE, (short)23);
    private static final org.apache.thrift.protocol.TField PUB_LONGITUDE_FIELD_DESC = new org.apache.thrift.protocol.TField("pubLongitude", org.apache.thrift.protocol.TType.DOUBLE, (short)24);
    private static final org.apache.thrift.protocol.TField PUB_PLACE_FIELD_DESC = new org.apache.thrift.protocol.TField("pubPlace", org.apache.thrift.protocol.TType.STRING, (short)25);
    private static final org.apache.thrift.protocol.TField ITEM_GENDER_FIELD_DESC = new org.apache.thrift.protocol.TField("itemGender", org.apache.thrift.protocol.TType.STRING, (short)26);
    private static final org.apache.thrift.protocol.TField ITEM_AGE_FIELD_DESC = new org.apache.thrift.protocol.TField("itemAge", org.apache.thrift.protocol.TType.I32, (short)27);
    private static final org.apache.thrift.protocol.TField CHECK_STATUS_FIELD_DESC = new org.apache.thrift.protocol.TField("checkStatus", org.apache.thrift.protocol.TType.I32, (short)28);
    /**
     * Field 29 is the one field declared optional in metaDataMap, and the standard writer checks
     * isSetPreLinkman before emitting it.
     */
    private static final org.apache.thrift.protocol.TField PRE_LINKMAN_FIELD_DESC = new org.apache.thrift.protocol.TField("preLinkman", org.apache.thrift.protocol.TType.STRING, (short)29);

    /**
     * Maps the scheme class that a protocol reports from getScheme() to the factory for the
     * matching codec. read and write do a plain lookup here, so only protocols that report
     * StandardScheme or TupleScheme are served.
     */
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    static {
        // Protocols other than TTupleProtocol report StandardScheme, so binary, compact and JSON
        // protocols all land on the field-tagged codec.
        schemes.put(StandardScheme.class, new ChildItemStandardSchemeFactory());
        // TTupleProtocol reports TupleScheme and gets the headerless, bitmask-led codec.
        schemes.put(TupleScheme.class, new ChildItemTupleSchemeFactory());
    }

    /**
     * The fields are public and can be assigned directly. Doing so for a primitive field bypasses
     * the setter and leaves its isset bit unchanged, so isSetItemId and the tuple writer may still
     * treat a directly assigned itemId as absent.
     */
    public long itemId;
    public int itemType;
    /**
     * For String, List and other reference fields, null means unset, so a direct assignment of a
     * non-null value is enough to make the field present.
     */
    public String itemName;
    public String itemDesc;
    public long userId;
    public String userName;
    public String headUrl;
    public String pubTime;
    /**
     * Each entry is written as a plain string; a null list is omitted by both writers, while an
     * empty list is written with size zero.
     */
    public List<String> picsUrl;
    public int joinCount;
    public int commentCount;
    /**
     * Nested structs read and written element by element through FindComment's own read and write.
     */
    public List<FindComment> snapComments;
    public int status;
    public int itemWidth;
    public int itemHeight;
    /**
     * Each buffer is emitted through writeBinary, so its current position and limit decide which
     * bytes go out; equals also compares only the bytes between position and limit.
     */
    public List<ByteBuffer> uploadPicBins;
    public String phoneNum;
    public String lostTime;
    /**
     * Primitive double with isset bit 8; an unset value reads as 0.0, which is indistinguishable
     * from a real 0.0 without isSetLostLatitude.
     */
    public double lostLatitude;
    public double lostLongitude;
    public String lostPlace;
    /**
     * Primitive long with isset bit 10.
     */
    public long duration;
    public double pubLatitude;
    public double pubLongitude;
    public String pubPlace;
    public String itemGender;
    /**
     * Primitive int with isset bit 13.
     */
    public int itemAge;
    public int checkStatus;
    /**
     * The only optional field, and the only field the multi-argument constructor does not take.
     */
    public String preLinkman;

    /** The set of fields this struct contains, along with convenience methods for finding and manipulating them. */
    public enum _Fields implements org.apache.thrift.TFieldIdEnum {
        /**
         * Constants are listed in wire-id order 1 to 29. The tuple codec uses bit position id
         * minus one for each, so ITEM_ID owns bit 0 and PRE_LINKMAN owns bit 28.
         */
        ITEM_ID((short)1, "itemId"),
        ITEM_TYPE((short)2, "itemType"),
        ITEM_NAME((short)3, "itemName"),
        ITEM_DESC((short)4, "itemDesc"),
        USER_ID((short)5, "userId"),
        USER_NAME((short)6, "userName"),
        HEAD_URL((short)7, "headUrl"),
        PUB_TIME((short)8, "pubTime"),
        PICS_URL((short)9, "picsUrl"),
        JOIN_COUNT((short)10, "joinCount"),
        COMMENT_COUNT((short)11, "commentCount"),
        SNAP_COMMENTS((short)12, "snapComments"),
        STATUS((short)13, "status"),
        ITEM_WIDTH((short)14, "itemWidth"),
        ITEM_HEIGHT((short)15, "itemHeight"),
        UPLOAD_PIC_BINS((short)16, "uploadPicBins"),
        PHONE_NUM((short)17, "phoneNum"),
        LOST_TIME((short)18, "lostTime"),
        LOST_LATITUDE((short)19, "lostLatitude"),
        LOST_LONGITUDE((short)20, "lostLongitude"),
        LOST_PLACE((short)21, "lostPlace"),
        DURATION((short)22, "duration"),
        PUB_LATITUDE((short)23, "pubLatitude"),
        PUB_LONGITUDE((short)24, "pubLongitude"),
        PUB_PLACE((short)25, "pubPlace"),
        ITEM_GENDER((short)26, "itemGender"),
        ITEM_AGE((short)27, "itemAge"),
        CHECK_STATUS((short)28, "checkStatus"),
        PRE_LINKMAN((short)29, "preLinkman");

        /**
         * Filled once by the static block below from each constant's field name, so findByName is
         * an exact, case-sensitive lookup on names such as "itemId".
         */
        private static final Map<String, _Fields> byName = new HashMap<String, _Fields>();

        static {
            // EnumSet.allOf visits the constants in declaration order; names are unique, so no
            // entry overwrites another.
            for (_Fields field : EnumSet.allOf(_Fields.class)) {
                byName.put(field.getFieldName(), field);
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, or null if its not found.
         */
        public static _Fields findByThriftId(int fieldId) {
            // Maps a wire id to its constant: for example, findByThriftId(9) returns PICS_URL. Ids
            // 0, negative values and anything above 29 fall to the default and yield null.
            switch(fieldId) {
                case 1: // ITEM_ID
                    return ITEM_ID;
                case 2: // ITEM_TYPE
                    return ITEM_TYPE;
                case 3: // ITEM_NAME
                    return ITEM_NAME;
                case 4: // ITEM_DESC
                    return ITEM_DESC;
                case 5: // USER_ID
                    return USER_ID;
                case 6: // USER_NAME
                    return USER_NAME;
                case 7: // HEAD_URL
                    return HEAD_URL;
                case 8: // PUB_TIME
                    return PUB_TIME;
                case 9: // PICS_URL
                    return PICS_URL;
                case 10: // JOIN_COUNT
                    return JOIN_COUNT;
                case 11: // COMMENT_COUNT
                    return COMMENT_COUNT;
                case 12: // SNAP_COMMENTS
                    return SNAP_COMMENTS;
                case 13: // STATUS
                    return STATUS;
                case 14: // ITEM_WIDTH
                    return ITEM_WIDTH;
                case 15: // ITEM_HEIGHT
                    return ITEM_HEIGHT;
                case 16: // UPLOAD_PIC_BINS
                    return UPLOAD_PIC_BINS;
                case 17: // PHONE_NUM
                    return PHONE_NUM;
                case 18: // LOST_TIME
                    return LOST_TIME;
                case 19: // LOST_LATITUDE
                    return LOST_LATITUDE;
                case 20: // LOST_LONGITUDE
                    return LOST_LONGITUDE;
                case 21: // LOST_PLACE
                    return LOST_PLACE;
                case 22: // DURATION
                    return DURATION;
                case 23: // PUB_LATITUDE
                    return PUB_LATITUDE;
                case 24: // PUB_LONGITUDE
                    return PUB_LONGITUDE;
                case 25: // PUB_PLACE
                    return PUB_PLACE;
                case 26: // ITEM_GENDER
                    return ITEM_GENDER;
                case 27: // ITEM_AGE
                    return ITEM_AGE;
                case 28: // CHECK_STATUS
                    return CHECK_STATUS;
                case 29: // PRE_LINKMAN
                    return PRE_LINKMAN;
                // Returning null instead of throwing lets fieldForId callers probe unknown ids;
                // findByThriftIdOrThrow below turns that null into an exception.
                default:
                    return null;
            }
        }

        /**
         * Find the _Fields constant that matches fieldId, throwing an exception
         * if it is not found.
         */
        public static _Fields findByThriftIdOrThrow(int fieldId) {
            // Delegates to the switch above, so both lookups always agree on which ids exist.
            _Fields fields = findByThriftId(fieldId);
            // For example, fieldId 30 throws IllegalArgumentException with the message "Field 30
            // doesn't exist!".
            if (fields == null) throw new IllegalArgumentException("Field " + fieldId + " doesn't exist!");
            return fields;
        }

        /**
         * Find the _Fields constant that matches name, or null if its not found.
         */
        public static _Fields findByName(String name) {
            // Returns null for any name not in the map, including a null name, since a HashMap
            // lookup of a missing key yields null.
            return byName.get(name);
        }

        /**
         * Wire id of the constant; getThriftFieldId returns it as a short, matching the short ids
         * in the TField descriptors above.
         */
        private final short _thriftId;
        private final String _fieldName;

        /**
         * Called once per constant during enum initialisation; both values are immutable
         * afterwards.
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
    private static final int __ITEMID_ISSET_ID = 0;
    /**
     * Bit positions inside __isset_bitfield. Only primitive fields get one, because a primitive
     * cannot hold null to signal absence. Positions 0 to 14 fit inside the 16-bit short.
     */
    private static final int __ITEMTYPE_ISSET_ID = 1;
    private static final int __USERID_ISSET_ID = 2;
    private static final int __JOINCOUNT_ISSET_ID = 3;
    private static final int __COMMENTCOUNT_ISSET_ID = 4;
    private static final int __STATUS_ISSET_ID = 5;
    private static final int __ITEMWIDTH_ISSET_ID = 6;
    private static final int __ITEMHEIGHT_ISSET_ID = 7;
    /**
     * lostLatitude is the first field to use the upper byte of the short: bit 8 has value 256.
     */
    private static final int __LOSTLATITUDE_ISSET_ID = 8;
    private static final int __LOSTLONGITUDE_ISSET_ID = 9;
    private static final int __DURATION_ISSET_ID = 10;
    private static final int __PUBLATITUDE_ISSET_ID = 11;
    private static final int __PUBLONGITUDE_ISSET_ID = 12;
    private static final int __ITEMAGE_ISSET_ID = 13;
    /**
     * Highest position used; adding a sixteenth primitive field would need bit 15, the last bit
     * the short can hold.
     */
    private static final int __CHECKSTATUS_ISSET_ID = 14;
    /**
     * Starts at zero, so a new object reports every primitive as unset. For example, after
     * setItemId(5) and setStatus(1) on a fresh object, bits 0 and 5 are on and the value is 1 + 32
     * = 33.
     */
    private short __isset_bitfield = 0;
    private _Fields optionals[] = {_Fields.PRE_LINKMAN};
    /**
     * Per-field requirement and type descriptions, keyed by _Fields and read-only once the static
     * block finishes.
     */
    public static final Map<_Fields, FieldMetaData> metaDataMap;
    static {
        // An EnumMap iterates in enum order, so the map lists fields in wire-id order.
        Map<_Fields, FieldMetaData> tmpMap = new EnumMap<_Fields, FieldMetaData>(_Fields.class);
        // DEFAULT requirement means neither required nor optional. The standard writer still emits
        // primitives every time and references whenever they are non-null.
        tmpMap.put(_Fields.ITEM_ID, new FieldMetaData("itemId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
        tmpMap.put(_Fields.ITEM_TYPE, new FieldMetaData("itemType", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
        tmpMap.put(_Fields.ITEM_NAME, new FieldMetaData("itemName", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
        tmpMap.put(_Fields.ITEM_DESC, new FieldMetaData("itemDesc", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
        tmpMap.put(_Fields.USER_ID, new FieldMetaData("userId", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
        tmpMap.put(_Fields.USER_NAME, new FieldMetaData("userName", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
        tmpMap.put(_Fields.HEAD_URL, new FieldMetaData("headUrl", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
        tmpMap.put(_Fields.PUB_TIME, new FieldMetaData("pubTime", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
        // A list field is described as ListMetaData wrapping the element description, here a plain
        // STRING element.
        tmpMap.put(_Fields.PICS_URL, new FieldMetaData("picsUrl", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new ListMetaData(org.apache.thrift.protocol.TType.LIST, 
                new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING))));
        tmpMap.put(_Fields.JOIN_COUNT, new FieldMetaData("joinCount", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
        tmpMap.put(_Fields.COMMENT_COUNT, new FieldMetaData("commentCount", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
        // StructMetaData records FindComment.class as the element type, which ties this
        // description to the nested struct's own metadata.
        tmpMap.put(_Fields.SNAP_COMMENTS, new FieldMetaData("snapComments", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new ListMetaData(org.apache.thrift.protocol.TType.LIST, 
                new StructMetaData(org.apache.thrift.protocol.TType.STRUCT, FindComment.class))));
        tmpMap.put(_Fields.STATUS, new FieldMetaData("status", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
        tmpMap.put(_Fields.ITEM_WIDTH, new FieldMetaData("itemWidth", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
        tmpMap.put(_Fields.ITEM_HEIGHT, new FieldMetaData("itemHeight", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
        // The extra true marks the STRING elements as binary, matching the ByteBuffer element type
        // of uploadPicBins.
        tmpMap.put(_Fields.UPLOAD_PIC_BINS, new FieldMetaData("uploadPicBins", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new ListMetaData(org.apache.thrift.protocol.TType.LIST, 
                new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING            , true))));
        tmpMap.put(_Fields.PHONE_NUM, new FieldMetaData("phoneNum", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
        tmpMap.put(_Fields.LOST_TIME, new FieldMetaData("lostTime", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
        tmpMap.put(_Fields.LOST_LATITUDE, new FieldMetaData("lostLatitude", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.DOUBLE)));
        tmpMap.put(_Fields.LOST_LONGITUDE, new FieldMetaData("lostLongitude", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.DOUBLE)));
        tmpMap.put(_Fields.LOST_PLACE, new FieldMetaData("lostPlace", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
        tmpMap.put(_Fields.DURATION, new FieldMetaData("duration", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.I64)));
        tmpMap.put(_Fields.PUB_LATITUDE, new FieldMetaData("pubLatitude", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.DOUBLE)));
        tmpMap.put(_Fields.PUB_LONGITUDE, new FieldMetaData("pubLongitude", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.DOUBLE)));
        tmpMap.put(_Fields.PUB_PLACE, new FieldMetaData("pubPlace", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
        tmpMap.put(_Fields.ITEM_GENDER, new FieldMetaData("itemGender", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
        tmpMap.put(_Fields.ITEM_AGE, new FieldMetaData("itemAge", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
        tmpMap.put(_Fields.CHECK_STATUS, new FieldMetaData("checkStatus", org.apache.thrift.TFieldRequirementType.DEFAULT, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.I32)));
        // OPTIONAL matches the extra isSetPreLinkman check in the standard writer and the
        // conditional output in toString.
        tmpMap.put(_Fields.PRE_LINKMAN, new FieldMetaData("preLinkman", org.apache.thrift.TFieldRequirementType.OPTIONAL, 
            new FieldValueMetaData(org.apache.thrift.protocol.TType.STRING)));
        // Wrapped unmodifiable so callers cannot add or replace entries in the shared static map.
        metaDataMap = Collections.unmodifiableMap(tmpMap);
        // Registers the map in Thrift's global FieldMetaData registry, so
        // FieldMetaData.getStructMetaDataMap(ChildItem.class) returns it.
        FieldMetaData.addStructMetaDataMap(ChildItem.class, metaDataMap);
    }

    /**
     * Leaves every reference null, every primitive zero and the bitfield zero, so isSet reports
     * false for all 29 fields.
     */
    public ChildItem() {
    }

    /**
     * Takes every field except preLinkman and turns on all fifteen primitive isset bits, even for
     * arguments of zero. List arguments are stored by reference, so the caller and this object
     * share the same list instances.
     */
    public ChildItem(
      long itemId,
      int itemType,
      String itemName,
      String itemDesc,
      long userId,
      String userName,
      String headUrl,
      String pubTime,
      List<String> picsUrl,
      int joinCount,
      int commentCount,
      List<FindComment> snapComments,
      int status,
      int itemWidth,
      int itemHeight,
      List<ByteBuffer> uploadPicBins,
      String phoneNum,
      String lostTime,
      double lostLatitude,
      double lostLongitude,
      String lostPlace,
      long duration,
      double pubLatitude,
      double pubLongitude,
      String pubPlace,
      String itemGender,
      int itemAge,
      int checkStatus)
    {
        // Runs the no-argument constructor first; it has no body, so only the field initialisers
        // take effect.
        this();
        this.itemId = itemId;
        // Each primitive assignment is followed by its isset call, which is what makes a passed-in
        // zero count as present.
        setItemIdIsSet(true);
        this.itemType = itemType;
        setItemTypeIsSet(true);
        this.itemName = itemName;
        this.itemDesc = itemDesc;
        this.userId = userId;
        setUserIdIsSet(true);
        this.userName = userName;
        this.headUrl = headUrl;
        this.pubTime = pubTime;
        // The caller's list is kept as is; later changes to it through either reference are seen
        // by both.
        this.picsUrl = picsUrl;
        this.joinCount = joinCount;
        setJoinCountIsSet(true);
        this.commentCount = commentCount;
        setCommentCountIsSet(true);
        this.snapComments = snapComments;
        this.status = status;
        setStatusIsSet(true);
        this.itemWidth = itemWidth;
        setItemWidthIsSet(true);
        this.itemHeight = itemHeight;
        setItemHeightIsSet(true);
        this.uploadPicBins = uploadPicBins;
        this.phoneNum = phoneNum;
        this.lostTime = lostTime;
        this.lostLatitude = lostLatitude;
        setLostLatitudeIsSet(true);
        this.lostLongitude = lostLongitude;
        setLostLongitudeIsSet(true);
        this.lostPlace = lostPlace;
        this.duration = duration;
        setDurationIsSet(true);
        this.pubLatitude = pubLatitude;
        setPubLatitudeIsSet(true);
        this.pubLongitude = pubLongitude;
        setPubLongitudeIsSet(true);
        this.pubPlace = pubPlace;
        this.itemGender = itemGender;
        this.itemAge = itemAge;
        setItemAgeIsSet(true);
        this.checkStatus = checkStatus;
        setCheckStatusIsSet(true);
    }

    /**
     * Performs a deep copy on <i>other</i>.
     */
    public ChildItem(ChildItem other) {
        // Copying the bitfield first transfers all fifteen presence bits at once, which is why the
        // primitive assignments below need no setter calls.
        __isset_bitfield = other.__isset_bitfield;
        this.itemId = other.itemId;
        this.itemType = other.itemType;
        // Strings are immutable, so sharing the same String instance is enough for the copy.
        if (other.isSetItemName()) {
            this.itemName = other.itemName;
        }
        if (other.isSetItemDesc()) {
            this.itemDesc = other.itemDesc;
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
        if (other.isSetPicsUrl()) {
            // A fresh ArrayList holds the same String elements, so adding to or removing from
            // either list later does not affect the other.
            List<String> __this__picsUrl = new ArrayList<String>();
            for (String other_element : other.picsUrl) {
                __this__picsUrl.add(other_element);
            }
            this.picsUrl = __this__picsUrl;
        }
        this.joinCount = other.joinCount;
        this.commentCount = other.commentCount;
        if (other.isSetSnapComments()) {
            List<FindComment> __this__snapComments = new ArrayList<FindComment>();
            for (FindComment other_element : other.snapComments) {
                // Each comment is passed through new FindComment(element) rather than shared, so
                // the copy's list holds its own FindComment objects.
                __this__snapComments.add(new FindComment(other_element));
            }
            this.snapComments = __this__snapComments;
        }
        this.status = other.status;
        this.itemWidth = other.itemWidth;
        this.itemHeight = other.itemHeight;
        if (other.isSetUploadPicBins()) {
            List<ByteBuffer> __this__uploadPicBins = new ArrayList<ByteBuffer>();
            for (ByteBuffer other_element : other.uploadPicBins) {
                // TBaseHelper.copyBinary gives each element its own buffer, so moving the position
                // of a source buffer later does not alter the copy.
                ByteBuffer temp_binary_element = org.apache.thrift.TBaseHelper.copyBinary(other_element);
                __this__uploadPicBins.add(temp_binary_element);
            }
            this.uploadPicBins = __this__uploadPicBins;
        }
        if (other.isSetPhoneNum()) {
            this.phoneNum = other.phoneNum;
        }
        if (other.isSetLostTime()) {
            this.lostTime = other.lostTime;
        }
        this.lostLatitude = other.lostLatitude;
        this.lostLongitude = other.lostLongitude;
        if (other.isSetLostPlace()) {
            this.lostPlace = other.lostPlace;
        }
        this.duration = other.duration;
        this.pubLatitude = other.pubLatitude;
        this.pubLongitude = other.pubLongitude;
        if (other.isSetPubPlace()) {
            this.pubPlace = other.pubPlace;
        }
        if (other.isSetItemGender()) {
            this.itemGender = other.itemGender;
        }
        this.itemAge = other.itemAge;
        this.checkStatus = other.checkStatus;
        // Copied only when non-null, so an unset preLinkman stays unset in the copy.
        if (other.isSetPreLinkman()) {
            this.preLinkman = other.preLinkman;
        }
    }

    @Override
    public ChildItem deepCopy() {
        // Delegates to the copy constructor so that copying follows a single code path.
        return new ChildItem(this);
    }

    @Override
    public void clear() {
        // Turns off each primitive's isset bit and zeroes its value, and sets every reference to
        // null. Afterwards the object matches a freshly built one.
        setItemIdIsSet(false);
        this.itemId = 0;
        setItemTypeIsSet(false);
        this.itemType = 0;
        this.itemName = null;
        this.itemDesc = null;
        setUserIdIsSet(false);
        this.userId = 0;
        this.userName = null;
        this.headUrl = null;
        this.pubTime = null;
        this.picsUrl = null;
        setJoinCountIsSet(false);
        this.joinCount = 0;
        setCommentCountIsSet(false);
        this.commentCount = 0;
        this.snapComments = null;
        setStatusIsSet(false);
        this.status = 0;
        setItemWidthIsSet(false);
        this.itemWidth = 0;
        setItemHeightIsSet(false);
        this.itemHeight = 0;
        this.uploadPicBins = null;
        this.phoneNum = null;
        this.lostTime = null;
        setLostLatitudeIsSet(false);
        // Doubles reset to 0.0 with their bits cleared, so isSetLostLatitude becomes false even
        // though 0.0 is also a valid latitude.
        this.lostLatitude = 0.0;
        setLostLongitudeIsSet(false);
        this.lostLongitude = 0.0;
        this.lostPlace = null;
        setDurationIsSet(false);
        this.duration = 0;
        setPubLatitudeIsSet(false);
        this.pubLatitude = 0.0;
        setPubLongitudeIsSet(false);
        this.pubLongitude = 0.0;
        this.pubPlace = null;
        this.itemGender = null;
        setItemAgeIsSet(false);
        this.itemAge = 0;
        setCheckStatusIsSet(false);
        this.checkStatus = 0;
        // preLinkman becomes null, so toString and both writers leave it out.
        this.preLinkman = null;
    }

    /**
     * Returns the stored value even when unset, which is 0 after construction or clear;
     * isSetItemId tells a real 0 apart from an absent one.
     */
    public long getItemId() {
        return this.itemId;
    }

    /**
     * Stores the value, turns on bit 0 and returns this, so calls chain, for example new
     * ChildItem().setItemId(7).setStatus(1).
     */
    public ChildItem setItemId(long itemId) {
        this.itemId = itemId;
        setItemIdIsSet(true);
        return this;
    }

    public void unsetItemId() {
        // Clears bit 0 only; itemId keeps its old value, and the standard writer still emits it
        // because that writer writes primitives every time.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ITEMID_ISSET_ID);
    }

    /** Returns true if field itemId is set (has been assigned a value) and false otherwise */
    public boolean isSetItemId() {
        // For a bitfield of 33 (bits 0 and 5), testBit at position 0 gives true.
        return EncodingUtils.testBit(__isset_bitfield, __ITEMID_ISSET_ID);
    }

    public void setItemIdIsSet(boolean value) {
        // With value true the bit is turned on, with false it is cleared; the stored itemId is not
        // touched either way.
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ITEMID_ISSET_ID, value);
    }

    /**
     * Returns 0 when unset, as for every primitive getter here.
     */
    public int getItemType() {
        return this.itemType;
    }

    /**
     * Bit 1 records that itemType was assigned.
     */
    public ChildItem setItemType(int itemType) {
        this.itemType = itemType;
        setItemTypeIsSet(true);
        return this;
    }

    public void unsetItemType() {
        // Clears bit 1; the tuple writer will then leave itemType out while the standard writer
        // still writes it.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ITEMTYPE_ISSET_ID);
    }

    /** Returns true if field itemType is set (has been assigned a value) and false otherwise */
    public boolean isSetItemType() {
        // Tests bit 1; for a bitfield of 3 (bits 0 and 1), the answer is true.
        return EncodingUtils.testBit(__isset_bitfield, __ITEMTYPE_ISSET_ID);
    }

    public void setItemTypeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ITEMTYPE_ISSET_ID, value);
    }

    /**
     * Returns null when the name is unset.
     */
    public String getItemName() {
        return this.itemName;
    }

    /**
     * Passing null has the same effect as unsetItemName, because presence is the non-null
     * reference.
     */
    public ChildItem setItemName(String itemName) {
        this.itemName = itemName;
        return this;
    }

    public void unsetItemName() {
        // Setting the reference to null is the entire unset; no bit is involved for reference
        // fields.
        this.itemName = null;
    }

    /** Returns true if field itemName is set (has been assigned a value) and false otherwise */
    public boolean isSetItemName() {
        // An empty string still counts as set and is written to the wire.
        return this.itemName != null;
    }

    public void setItemNameIsSet(boolean value) {
        // Only false has an effect: true leaves the field as it is, since a reference cannot
        // become present without a value.
        if (!value) {
            this.itemName = null;
        }
    }

    public String getItemDesc() {
        return this.itemDesc;
    }

    /**
     * Returns this for chaining; null clears the description.
     */
    public ChildItem setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
        return this;
    }

    public void unsetItemDesc() {
        this.itemDesc = null;
    }

    /** Returns true if field itemDesc is set (has been assigned a value) and false otherwise */
    public boolean isSetItemDesc() {
        // Presence is a non-null check, as for every String field here.
        return this.itemDesc != null;
    }

    public void setItemDescIsSet(boolean value) {
        // The readers call this with true after assigning a decoded string, which is a no-op; the
        // non-null value alone marks the field present.
        if (!value) {
            this.itemDesc = null;
        }
    }

    /**
     * Returns 0 when the user id is unset.
     */
    public long getUserId() {
        return this.userId;
    }

    /**
     * Bit 2 tracks userId; the value is kept even if it is 0.
     */
    public ChildItem setUserId(long userId) {
        this.userId = userId;
        setUserIdIsSet(true);
        return this;
    }

    public void unsetUserId() {
        // Clears bit 2; the tuple writer then omits userId.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __USERID_ISSET_ID);
    }

    /** Returns true if field userId is set (has been assigned a value) and false otherwise */
    public boolean isSetUserId() {
        // For a bitfield of 4 (only bit 2 set), this returns true and isSetItemId returns false.
        return EncodingUtils.testBit(__isset_bitfield, __USERID_ISSET_ID);
    }

    public void setUserIdIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __USERID_ISSET_ID, value);
    }

    public String getUserName() {
        return this.userName;
    }

    /**
     * null unsets; any non-null string, empty included, marks the field present.
     */
    public ChildItem setUserName(String userName) {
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

    public void setUserNameIsSet(boolean value) {
        if (!value) {
            this.userName = null;
        }
    }

    public String getHeadUrl() {
        return this.headUrl;
    }

    /**
     * Stores the reference as given; presence follows from it being non-null.
     */
    public ChildItem setHeadUrl(String headUrl) {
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

    public String getPubTime() {
        return this.pubTime;
    }

    /**
     * The time is kept as a string; this code neither parses nor checks its format.
     */
    public ChildItem setPubTime(String pubTime) {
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

    /**
     * Returns 0 both when the list is unset and when it is empty; isSetPicsUrl tells the two
     * apart.
     */
    public int getPicsUrlSize() {
        return (this.picsUrl == null) ? 0 : this.picsUrl.size();
    }

    public java.util.Iterator<String> getPicsUrlIterator() {
        // Returns null rather than an empty iterator when the list is unset, so callers must check
        // before iterating.
        return (this.picsUrl == null) ? null : this.picsUrl.iterator();
    }

    public void addToPicsUrl(String elem) {
        // Creates the list on first use, so adding one element also makes the field present.
        if (this.picsUrl == null) {
            this.picsUrl = new ArrayList<String>();
        }
        this.picsUrl.add(elem);
    }

    /**
     * Returns the live list; changes made through it show up in this object.
     */
    public List<String> getPicsUrl() {
        return this.picsUrl;
    }

    public ChildItem setPicsUrl(List<String> picsUrl) {
        // Keeps the caller's list by reference; a null argument unsets the field.
        this.picsUrl = picsUrl;
        return this;
    }

    public void unsetPicsUrl() {
        this.picsUrl = null;
    }

    /** Returns true if field picsUrl is set (has been assigned a value) and false otherwise */
    public boolean isSetPicsUrl() {
        // An empty list counts as set and is written as a list of size zero.
        return this.picsUrl != null;
    }

    public void setPicsUrlIsSet(boolean value) {
        // Like other reference fields, only false has an effect.
        if (!value) {
            this.picsUrl = null;
        }
    }

    /**
     * Returns 0 when unset.
     */
    public int getJoinCount() {
        return this.joinCount;
    }

    /**
     * Bit 3 tracks joinCount.
     */
    public ChildItem setJoinCount(int joinCount) {
        this.joinCount = joinCount;
        setJoinCountIsSet(true);
        return this;
    }

    public void unsetJoinCount() {
        // Clears bit 3; joinCount keeps its value.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __JOINCOUNT_ISSET_ID);
    }

    /** Returns true if field joinCount is set (has been assigned a value) and false otherwise */
    public boolean isSetJoinCount() {
        // Tests bit 3: a bitfield of 8 gives true here.
        return EncodingUtils.testBit(__isset_bitfield, __JOINCOUNT_ISSET_ID);
    }

    public void setJoinCountIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __JOINCOUNT_ISSET_ID, value);
    }

    public int getCommentCount() {
        return this.commentCount;
    }

    /**
     * Bit 4 tracks commentCount.
     */
    public ChildItem setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        setCommentCountIsSet(true);
        return this;
    }

    public void unsetCommentCount() {
        // Clears bit 4 only.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __COMMENTCOUNT_ISSET_ID);
    }

    /** Returns true if field commentCount is set (has been assigned a value) and false otherwise */
    public boolean isSetCommentCount() {
        // Tests bit 4: a bitfield of 16 gives true here.
        return EncodingUtils.testBit(__isset_bitfield, __COMMENTCOUNT_ISSET_ID);
    }

    public void setCommentCountIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __COMMENTCOUNT_ISSET_ID, value);
    }

    /**
     * Returns 0 for an unset list, the same as for an empty one.
     */
    public int getSnapCommentsSize() {
        return (this.snapComments == null) ? 0 : this.snapComments.size();
    }

    public java.util.Iterator<FindComment> getSnapCommentsIterator() {
        // Returns null when unset, as getPicsUrlIterator does.
        return (this.snapComments == null) ? null : this.snapComments.iterator();
    }

    public void addToSnapComments(FindComment elem) {
        // Creates the list on first add, which makes snapComments present from then on.
        if (this.snapComments == null) {
            this.snapComments = new ArrayList<FindComment>();
        }
        // The element is stored as given; no check is made on it here.
        this.snapComments.add(elem);
    }

    public List<FindComment> getSnapComments() {
        return this.snapComments;
    }

    /**
     * Stores the caller's list by reference; null unsets the field.
     */
    public ChildItem setSnapComments(List<FindComment> snapComments) {
        this.snapComments = snapComments;
        return this;
    }

    public void unsetSnapComments() {
        this.snapComments = null;
    }

    /** Returns true if field snapComments is set (has been assigned a value) and false otherwise */
    public boolean isSetSnapComments() {
        // An empty comment list still counts as present.
        return this.snapComments != null;
    }

    public void setSnapCommentsIsSet(boolean value) {
        if (!value) {
            this.snapComments = null;
        }
    }

    public int getStatus() {
        return this.status;
    }

    /**
     * Bit 5 tracks status.
     */
    public ChildItem setStatus(int status) {
        this.status = status;
        setStatusIsSet(true);
        return this;
    }

    public void unsetStatus() {
        // Clears bit 5 only; the stored status stays as it was.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __STATUS_ISSET_ID);
    }

    /** Returns true if field status is set (has been assigned a value) and false otherwise */
    public boolean isSetStatus() {
        // Tests bit 5: for a bitfield of 33 this is true.
        return EncodingUtils.testBit(__isset_bitfield, __STATUS_ISSET_ID);
    }

    public void setStatusIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __STATUS_ISSET_ID, value);
    }

    public int getItemWidth() {
        return this.itemWidth;
    }

    /**
     * Bit 6 tracks itemWidth.
     */
    public ChildItem setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
        setItemWidthIsSet(true);
        return this;
    }

    public void unsetItemWidth() {
        // Clears bit 6 only.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ITEMWIDTH_ISSET_ID);
    }

    /** Returns true if field itemWidth is set (has been assigned a value) and false otherwise */
    public boolean isSetItemWidth() {
        return EncodingUtils.testBit(__isset_bitfield, __ITEMWIDTH_ISSET_ID);
    }

    public void setItemWidthIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ITEMWIDTH_ISSET_ID, value);
    }

    public int getItemHeight() {
        return this.itemHeight;
    }

    /**
     * Bit 7 tracks itemHeight, the last bit of the low byte.
     */
    public ChildItem setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        setItemHeightIsSet(true);
        return this;
    }

    public void unsetItemHeight() {
        // Clears bit 7 only.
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
     * Returns 0 for an unset list as well as an empty one.
     */
    public int getUploadPicBinsSize() {
        return (this.uploadPicBins == null) ? 0 : this.uploadPicBins.size();
    }

    public java.util.Iterator<ByteBuffer> getUploadPicBinsIterator() {
        // Returns null when unset.
        return (this.uploadPicBins == null) ? null : this.uploadPicBins.iterator();
    }

    public void addToUploadPicBins(ByteBuffer elem) {
        // Creates the list on first add; the added buffer is stored as given, so its position and
        // limit at write time decide which bytes are sent.
        if (this.uploadPicBins == null) {
            this.uploadPicBins = new ArrayList<ByteBuffer>();
        }
        this.uploadPicBins.add(elem);
    }

    public List<ByteBuffer> getUploadPicBins() {
        return this.uploadPicBins;
    }

    /**
     * Stores the caller's list and its buffers by reference.
     */
    public ChildItem setUploadPicBins(List<ByteBuffer> uploadPicBins) {
        this.uploadPicBins = uploadPicBins;
        return this;
    }

    public void unsetUploadPicBins() {
        this.uploadPicBins = null;
    }

    /** Returns true if field uploadPicBins is set (has been assigned a value) and false otherwise */
    public boolean isSetUploadPicBins() {
        // An empty list counts as present.
        return this.uploadPicBins != null;
    }

    public void setUploadPicBinsIsSet(boolean value) {
        if (!value) {
            this.uploadPicBins = null;
        }
    }

    public String getPhoneNum() {
        return this.phoneNum;
    }

    /**
     * null unsets; any other string marks the field present.
     */
    public ChildItem setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
        return this;
    }

    public void unsetPhoneNum() {
        this.phoneNum = null;
    }

    /** Returns true if field phoneNum is set (has been assigned a value) and false otherwise */
    public boolean isSetPhoneNum() {
        return this.phoneNum != null;
    }

    public void setPhoneNumIsSet(boolean value) {
        if (!value) {
            this.phoneNum = null;
        }
    }

    public String getLostTime() {
        return this.lostTime;
    }

    /**
     * Stored as a plain string with no parsing.
     */
    public ChildItem setLostTime(String lostTime) {
        this.lostTime = lostTime;
        return this;
    }

    public void unsetLostTime() {
        this.lostTime = null;
    }

    /** Returns true if field lostTime is set (has been assigned a value) and false otherwise */
    public boolean isSetLostTime() {
        return this.lostTime != null;
    }

    public void setLostTimeIsSet(boolean value) {
        if (!value) {
            this.lostTime = null;
        }
    }

    public double getLostLatitude() {
        return this.lostLatitude;
    }

    /**
     * Bit 8 tracks lostLatitude; an explicit 0.0 still counts as set.
     */
    public ChildItem setLostLatitude(double lostLatitude) {
        this.lostLatitude = lostLatitude;
        setLostLatitudeIsSet(true);
        return this;
    }

    public void unsetLostLatitude() {
        // Clears bit 8; the double keeps its value.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LOSTLATITUDE_ISSET_ID);
    }

    /** Returns true if field lostLatitude is set (has been assigned a value) and false otherwise */
    public boolean isSetLostLatitude() {
        // Tests bit 8: a bitfield of 256 gives true here.
        return EncodingUtils.testBit(__isset_bitfield, __LOSTLATITUDE_ISSET_ID);
    }

    public void setLostLatitudeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LOSTLATITUDE_ISSET_ID, value);
    }

    public double getLostLongitude() {
        return this.lostLongitude;
    }

    /**
     * Bit 9 tracks lostLongitude.
     */
    public ChildItem setLostLongitude(double lostLongitude) {
        this.lostLongitude = lostLongitude;
        setLostLongitudeIsSet(true);
        return this;
    }

    public void unsetLostLongitude() {
        // Clears bit 9 only.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __LOSTLONGITUDE_ISSET_ID);
    }

    /** Returns true if field lostLongitude is set (has been assigned a value) and false otherwise */
    public boolean isSetLostLongitude() {
        return EncodingUtils.testBit(__isset_bitfield, __LOSTLONGITUDE_ISSET_ID);
    }

    public void setLostLongitudeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __LOSTLONGITUDE_ISSET_ID, value);
    }

    public String getLostPlace() {
        return this.lostPlace;
    }

    /**
     * null unsets the place name.
     */
    public ChildItem setLostPlace(String lostPlace) {
        this.lostPlace = lostPlace;
        return this;
    }

    public void unsetLostPlace() {
        this.lostPlace = null;
    }

    /** Returns true if field lostPlace is set (has been assigned a value) and false otherwise */
    public boolean isSetLostPlace() {
        return this.lostPlace != null;
    }

    public void setLostPlaceIsSet(boolean value) {
        if (!value) {
            this.lostPlace = null;
        }
    }

    public long getDuration() {
        return this.duration;
    }

    /**
     * Bit 10 tracks duration.
     */
    public ChildItem setDuration(long duration) {
        this.duration = duration;
        setDurationIsSet(true);
        return this;
    }

    public void unsetDuration() {
        // Clears bit 10 only.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __DURATION_ISSET_ID);
    }

    /** Returns true if field duration is set (has been assigned a value) and false otherwise */
    public boolean isSetDuration() {
        return EncodingUtils.testBit(__isset_bitfield, __DURATION_ISSET_ID);
    }

    public void setDurationIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __DURATION_ISSET_ID, value);
    }

    public double getPubLatitude() {
        return this.pubLatitude;
    }

    /**
     * Bit 11 tracks pubLatitude.
     */
    public ChildItem setPubLatitude(double pubLatitude) {
        this.pubLatitude = pubLatitude;
        setPubLatitudeIsSet(true);
        return this;
    }

    public void unsetPubLatitude() {
        // Clears bit 11 only.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PUBLATITUDE_ISSET_ID);
    }

    /** Returns true if field pubLatitude is set (has been assigned a value) and false otherwise */
    public boolean isSetPubLatitude() {
        return EncodingUtils.testBit(__isset_bitfield, __PUBLATITUDE_ISSET_ID);
    }

    public void setPubLatitudeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PUBLATITUDE_ISSET_ID, value);
    }

    public double getPubLongitude() {
        return this.pubLongitude;
    }

    /**
     * Bit 12 tracks pubLongitude.
     */
    public ChildItem setPubLongitude(double pubLongitude) {
        this.pubLongitude = pubLongitude;
        setPubLongitudeIsSet(true);
        return this;
    }

    public void unsetPubLongitude() {
        // Clears bit 12 only.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __PUBLONGITUDE_ISSET_ID);
    }

    /** Returns true if field pubLongitude is set (has been assigned a value) and false otherwise */
    public boolean isSetPubLongitude() {
        return EncodingUtils.testBit(__isset_bitfield, __PUBLONGITUDE_ISSET_ID);
    }

    public void setPubLongitudeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __PUBLONGITUDE_ISSET_ID, value);
    }

    public String getPubPlace() {
        return this.pubPlace;
    }

    /**
     * null unsets; any other string marks pubPlace present.
     */
    public ChildItem setPubPlace(String pubPlace) {
        this.pubPlace = pubPlace;
        return this;
    }

    public void unsetPubPlace() {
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

    public String getItemGender() {
        return this.itemGender;
    }

    /**
     * Kept as a string; no set of allowed values is enforced here.
     */
    public ChildItem setItemGender(String itemGender) {
        this.itemGender = itemGender;
        return this;
    }

    public void unsetItemGender() {
        this.itemGender = null;
    }

    /** Returns true if field itemGender is set (has been assigned a value) and false otherwise */
    public boolean isSetItemGender() {
        return this.itemGender != null;
    }

    public void setItemGenderIsSet(boolean value) {
        if (!value) {
            this.itemGender = null;
        }
    }

    public int getItemAge() {
        return this.itemAge;
    }

    /**
     * Bit 13 tracks itemAge.
     */
    public ChildItem setItemAge(int itemAge) {
        this.itemAge = itemAge;
        setItemAgeIsSet(true);
        return this;
    }

    public void unsetItemAge() {
        // Clears bit 13 only.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __ITEMAGE_ISSET_ID);
    }

    /** Returns true if field itemAge is set (has been assigned a value) and false otherwise */
    public boolean isSetItemAge() {
        return EncodingUtils.testBit(__isset_bitfield, __ITEMAGE_ISSET_ID);
    }

    public void setItemAgeIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __ITEMAGE_ISSET_ID, value);
    }

    public int getCheckStatus() {
        return this.checkStatus;
    }

    /**
     * Bit 14 tracks checkStatus, the highest bit in use.
     */
    public ChildItem setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
        setCheckStatusIsSet(true);
        return this;
    }

    public void unsetCheckStatus() {
        // Clears bit 14 only.
        __isset_bitfield = EncodingUtils.clearBit(__isset_bitfield, __CHECKSTATUS_ISSET_ID);
    }

    /** Returns true if field checkStatus is set (has been assigned a value) and false otherwise */
    public boolean isSetCheckStatus() {
        // Tests bit 14: a bitfield of 16384 gives true here.
        return EncodingUtils.testBit(__isset_bitfield, __CHECKSTATUS_ISSET_ID);
    }

    public void setCheckStatusIsSet(boolean value) {
        __isset_bitfield = EncodingUtils.setBit(__isset_bitfield, __CHECKSTATUS_ISSET_ID, value);
    }

    public String getPreLinkman() {
        return this.preLinkman;
    }

    /**
     * Assigning a non-null value is the only way this optional field reaches either writer or
     * toString; null hides it again.
     */
    public ChildItem setPreLinkman(String preLinkman) {
        this.preLinkman = preLinkman;
        return this;
    }

    public void unsetPreLinkman() {
        this.preLinkman = null;
    }

    /** Returns true if field preLinkman is set (has been assigned a value) and false otherwise */
    public boolean isSetPreLinkman() {
        // The standard writer consults this before emitting field 29.
        return this.preLinkman != null;
    }

    public void setPreLinkmanIsSet(boolean value) {
        if (!value) {
            this.preLinkman = null;
        }
    }

    /**
     * Generic setter used by reflective Thrift code. A null value unsets the field; any other
     * value is cast to the field's wrapper or collection type and passed to the typed setter. For
     * example, passing Integer 5 for ITEM_ID fails with ClassCastException, because ITEM_ID
     * expects a Long.
     */
    public void setFieldValue(_Fields field, Object value) {
        switch (field) {
        case ITEM_ID:
            if (value == null) {
                unsetItemId();
            } else {
                // Unboxes the Long, and setItemId also turns on bit 0.
                setItemId((Long)value);
            }
            break;

        case ITEM_TYPE:
            if (value == null) {
                unsetItemType();
            } else {
                // Expects an Integer; a Long here throws ClassCastException.
                setItemType((Integer)value);
            }
            break;

        case ITEM_NAME:
            if (value == null) {
                unsetItemName();
            } else {
                setItemName((String)value);
            }
            break;

        case ITEM_DESC:
            if (value == null) {
                unsetItemDesc();
            } else {
                setItemDesc((String)value);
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

        case PICS_URL:
            if (value == null) {
                unsetPicsUrl();
            } else {
                // The cast is unchecked, so the list's element types are not verified at this
                // point.
                setPicsUrl((List<String>)value);
            }
            break;

        case JOIN_COUNT:
            if (value == null) {
                unsetJoinCount();
            } else {
                setJoinCount((Integer)value);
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
                // The list is stored without any check on its elements.
                setSnapComments((List<FindComment>)value);
            }
            break;

        case STATUS:
            if (value == null) {
                unsetStatus();
            } else {
                setStatus((Integer)value);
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

        case UPLOAD_PIC_BINS:
            if (value == null) {
                unsetUploadPicBins();
            } else {
                // Stored as given; the buffers are not copied.
                setUploadPicBins((List<ByteBuffer>)value);
            }
            break;

        case PHONE_NUM:
            if (value == null) {
                unsetPhoneNum();
            } else {
                setPhoneNum((String)value);
            }
            break;

        case LOST_TIME:
            if (value == null) {
                unsetLostTime();
            } else {
                setLostTime((String)value);
            }
            break;

        case LOST_LATITUDE:
            if (value == null) {
                unsetLostLatitude();
            } else {
                // Expects a Double; a Float or Integer here throws ClassCastException.
                setLostLatitude((Double)value);
            }
            break;

        case LOST_LONGITUDE:
            if (value == null) {
                unsetLostLongitude();
            } else {
                setLostLongitude((Double)value);
            }
            break;

        case LOST_PLACE:
            if (value == null) {
                unsetLostPlace();
            } else {
                setLostPlace((String)value);
            }
            break;

        case DURATION:
            if (value == null) {
                unsetDuration();
            } else {
                // Expects a Long, like the other I64 fields.
                setDuration((Long)value);
            }
            break;

        case PUB_LATITUDE:
            if (value == null) {
                unsetPubLatitude();
            } else {
                setPubLatitude((Double)value);
            }
            break;

        case PUB_LONGITUDE:
            if (value == null) {
                unsetPubLongitude();
            } else {
                setPubLongitude((Double)value);
            }
            break;

        case PUB_PLACE:
            if (value == null) {
                unsetPubPlace();
            } else {
                setPubPlace((String)value);
            }
            break;

        case ITEM_GENDER:
            if (value == null) {
                unsetItemGender();
            } else {
                setItemGender((String)value);
            }
            break;

        case ITEM_AGE:
            if (value == null) {
                unsetItemAge();
            } else {
                setItemAge((Integer)value);
            }
            break;

        case CHECK_STATUS:
            if (value == null) {
                unsetCheckStatus();
            } else {
                setCheckStatus((Integer)value);
            }
            break;

        case PRE_LINKMAN:
            if (value == null) {
                unsetPreLinkman();
            } else {
                // A non-null String makes the optional field present.
                setPreLinkman((String)value);
            }
            break;

        }
    }

    /**
     * Generic getter that boxes primitives with valueOf. An unset primitive comes back as a boxed
     * zero, not null, unlike unset reference fields.
     */
    public Object getFieldValue(_Fields field) {
        switch (field) {
        case ITEM_ID:
            // Long.valueOf boxes the current value whether or not bit 0 is on.
            return Long.valueOf(getItemId());

        case ITEM_TYPE:
            return Integer.valueOf(getItemType());

        case ITEM_NAME:
            return getItemName();

        case ITEM_DESC:
            return getItemDesc();

        case USER_ID:
            return Long.valueOf(getUserId());

        case USER_NAME:
            return getUserName();

        case HEAD_URL:
            return getHeadUrl();

        case PUB_TIME:
            return getPubTime();

        case PICS_URL:
            // Returns the live list, or null when unset.
            return getPicsUrl();

        case JOIN_COUNT:
            return Integer.valueOf(getJoinCount());

        case COMMENT_COUNT:
            return Integer.valueOf(getCommentCount());

        case SNAP_COMMENTS:
            return getSnapComments();

        case STATUS:
            return Integer.valueOf(getStatus());

        case ITEM_WIDTH:
            return Integer.valueOf(getItemWidth());

        case ITEM_HEIGHT:
            return Integer.valueOf(getItemHeight());

        case UPLOAD_PIC_BINS:
            return getUploadPicBins();

        case PHONE_NUM:
            return getPhoneNum();

        case LOST_TIME:
            return getLostTime();

        case LOST_LATITUDE:
            // Boxed with Double.valueOf; an unset latitude returns 0.0.
            return Double.valueOf(getLostLatitude());

        case LOST_LONGITUDE:
            return Double.valueOf(getLostLongitude());

        case LOST_PLACE:
            return getLostPlace();

        case DURATION:
            return Long.valueOf(getDuration());

        case PUB_LATITUDE:
            return Double.valueOf(getPubLatitude());

        case PUB_LONGITUDE:
            return Double.valueOf(getPubLongitude());

        case PUB_PLACE:
            return getPubPlace();

        case ITEM_GENDER:
            return getItemGender();

        case ITEM_AGE:
            return Integer.valueOf(getItemAge());

        case CHECK_STATUS:
            return Integer.valueOf(getCheckStatus());

        case PRE_LINKMAN:
            return getPreLinkman();

        }
        // Each of the 29 constants returns inside the switch, so this line is not reached for any
        // current constant; a null argument fails earlier, in the switch itself, with
        // NullPointerException.
        throw new IllegalStateException();
    }

    /** Returns true if field corresponding to fieldID is set (has been assigned a value) and false otherwise */
    public boolean isSet(_Fields field) {
        // Rejects null with IllegalArgumentException before the switch can fail on it.
        if (field == null) {
            throw new IllegalArgumentException();
        }

        // Routes to the per-field isSet method: bit tests for primitives, null checks for
        // references.
        switch (field) {
        case ITEM_ID:
            return isSetItemId();
        case ITEM_TYPE:
            return isSetItemType();
        case ITEM_NAME:
            return isSetItemName();
        case ITEM_DESC:
            return isSetItemDesc();
        case USER_ID:
            return isSetUserId();
        case USER_NAME:
            return isSetUserName();
        case HEAD_URL:
            return isSetHeadUrl();
        case PUB_TIME:
            return isSetPubTime();
        case PICS_URL:
            return isSetPicsUrl();
        case JOIN_COUNT:
            return isSetJoinCount();
        case COMMENT_COUNT:
            return isSetCommentCount();
        case SNAP_COMMENTS:
            return isSetSnapComments();
        case STATUS:
            return isSetStatus();
        case ITEM_WIDTH:
            return isSetItemWidth();
        case ITEM_HEIGHT:
            return isSetItemHeight();
        case UPLOAD_PIC_BINS:
            return isSetUploadPicBins();
        case PHONE_NUM:
            return isSetPhoneNum();
        case LOST_TIME:
            return isSetLostTime();
        case LOST_LATITUDE:
            return isSetLostLatitude();
        case LOST_LONGITUDE:
            return isSetLostLongitude();
        case LOST_PLACE:
            return isSetLostPlace();
        case DURATION:
            return isSetDuration();
        case PUB_LATITUDE:
            return isSetPubLatitude();
        case PUB_LONGITUDE:
            return isSetPubLongitude();
        case PUB_PLACE:
            return isSetPubPlace();
        case ITEM_GENDER:
            return isSetItemGender();
        case ITEM_AGE:
            return isSetItemAge();
        case CHECK_STATUS:
            return isSetCheckStatus();
        case PRE_LINKMAN:
            return isSetPreLinkman();
        }
        // Not reached for any of the 29 constants handled above.
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object that) {
        // Returns false for null or any object that is not a ChildItem, and hands ChildItem
        // arguments to the typed overload.
        if (that == null)
            return false;
        if (that instanceof ChildItem)
            return this.equals((ChildItem)that);
        return false;
    }

    /**
     * Compares fields in wire-id order and returns false at the first difference; true only when
     * all 29 match.
     */
    public boolean equals(ChildItem that) {
        if (that == null)
            return false;

        // The presence flags for primitives are constant true, so primitives are compared by value
        // alone and isset bits are ignored. An unset itemId of 0 therefore equals a set itemId of
        // 0.
        boolean this_present_itemId = true;
        boolean that_present_itemId = true;
        if (this_present_itemId || that_present_itemId) {
            if (!(this_present_itemId && that_present_itemId))
                return false;
            if (this.itemId != that.itemId)
                return false;
        }

        boolean this_present_itemType = true;
        boolean that_present_itemType = true;
        if (this_present_itemType || that_present_itemType) {
            if (!(this_present_itemType && that_present_itemType))
                return false;
            if (this.itemType != that.itemType)
                return false;
        }

        // For reference fields, two nulls count as equal and one null against one value is
        // unequal; otherwise String.equals decides.
        boolean this_present_itemName = true && this.isSetItemName();
        boolean that_present_itemName = true && that.isSetItemName();
        if (this_present_itemName || that_present_itemName) {
            if (!(this_present_itemName && that_present_itemName))
                return false;
            // Reached only when both sides are non-null, so equals cannot be called on a null
            // itemName.
            if (!this.itemName.equals(that.itemName))
                return false;
        }

        boolean this_present_itemDesc = true && this.isSetItemDesc();
        boolean that_present_itemDesc = true && that.isSetItemDesc();
        if (this_present_itemDesc || that_present_itemDesc) {
            if (!(this_present_itemDesc && that_present_itemDesc))
                return false;
            if (!this.itemDesc.equals(that.itemDesc))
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

        boolean this_present_pubTime = true && this.isSetPubTime();
        boolean that_present_pubTime = true && that.isSetPubTime();
        if (this_present_pubTime || that_present_pubTime) {
            if (!(this_present_pubTime && that_present_pubTime))
                return false;
            if (!this.pubTime.equals(that.pubTime))
                return false;
        }

        boolean this_present_picsUrl = true && this.isSetPicsUrl();
        boolean that_present_picsUrl = true && that.isSetPicsUrl();
        if (this_present_picsUrl || that_present_picsUrl) {
            if (!(this_present_picsUrl && that_present_picsUrl))
                return false;
            // List.equals compares element by element in order, so the same URLs in a different
            // order are unequal.
            if (!this.picsUrl.equals(that.picsUrl))
                return false;
        }

        boolean this_present_joinCount = true;
        boolean that_present_joinCount = true;
        if (this_present_joinCount || that_present_joinCount) {
            if (!(this_present_joinCount && that_present_joinCount))
                return false;
            if (this.joinCount != that.joinCount)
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
            // Each pair of elements is compared through FindComment's equals.
            if (!this.snapComments.equals(that.snapComments))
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

        boolean this_present_uploadPicBins = true && this.isSetUploadPicBins();
        boolean that_present_uploadPicBins = true && that.isSetUploadPicBins();
        if (this_present_uploadPicBins || that_present_uploadPicBins) {
            if (!(this_present_uploadPicBins && that_present_uploadPicBins))
                return false;
            // ByteBuffer.equals compares only the bytes from position to limit, so two buffers
            // with the same content but different positions can compare unequal.
            if (!this.uploadPicBins.equals(that.uploadPicBins))
                return false;
        }

        boolean this_present_phoneNum = true && this.isSetPhoneNum();
        boolean that_present_phoneNum = true && that.isSetPhoneNum();
        if (this_present_phoneNum || that_present_phoneNum) {
            if (!(this_present_phoneNum && that_present_phoneNum))
                return false;
            if (!this.phoneNum.equals(that.phoneNum))
                return false;
        }

        boolean this_present_lostTime = true && this.isSetLostTime();
        boolean that_present_lostTime = true && that.isSetLostTime();
        if (this_present_lostTime || that_present_lostTime) {
            if (!(this_present_lostTime && that_present_lostTime))
                return false;
            if (!this.lostTime.equals(that.lostTime))
                return false;
        }

        boolean this_present_lostLatitude = true;
        boolean that_present_lostLatitude = true;
        if (this_present_lostLatitude || that_present_lostLatitude) {
            if (!(this_present_lostLatitude && that_present_lostLatitude))
                return false;
            // Uses primitive !=, so a NaN latitude never equals itself and makes an object unequal
            // to its own copy, while 0.0 and -0.0 compare equal.
            if (this.lostLatitude != that.lostLatitude)
                return false;
        }

        boolean this_present_lostLongitude = true;
        boolean that_present_lostLongitude = true;
        if (this_present_lostLongitude || that_present_lostLongitude) {
            if (!(this_present_lostLongitude && that_present_lostLongitude))
                return false;
            if (this.lostLongitude != that.lostLongitude)
                return false;
        }

        boolean this_present_lostPlace = true && this.isSetLostPlace();
        boolean that_present_lostPlace = true && that.isSetLostPlace();
        if (this_present_lostPlace || that_present_lostPlace) {
            if (!(this_present_lostPlace && that_present_lostPlace))
                return false;
            if (!this.lostPlace.equals(that.lostPlace))
                return false;
        }

        boolean this_present_duration = true;
        boolean that_present_duration = true;
        if (this_present_duration || that_present_duration) {
            if (!(this_present_duration && that_present_duration))
                return false;
            // Plain long comparison with no tolerance.
            if (this.duration != that.duration)
                return false;
        }

        boolean this_present_pubLatitude = true;
        boolean that_present_pubLatitude = true;
        if (this_present_pubLatitude || that_present_pubLatitude) {
            if (!(this_present_pubLatitude && that_present_pubLatitude))
                return false;
            // Same double comparison as for the loss coordinates: NaN is never equal and the two
            // signed zeros are equal.
            if (this.pubLatitude != that.pubLatitude)
                return false;
        }

        boolean this_present_pubLongitude = true;
        boolean that_present_pubLongitude = true;
        if (this_present_pubLongitude || that_present_pubLongitude) {
            if (!(this_present_pubLongitude && that_present_pubLongitude))
                return false;
            if (this.pubLongitude != that.pubLongitude)
                return false;
        }

        boolean this_present_pubPlace = true && this.isSetPubPlace();
        boolean that_present_pubPlace = true && that.isSetPubPlace();
        if (this_present_pubPlace || that_present_pubPlace) {
            if (!(this_present_pubPlace && that_present_pubPlace))
                return false;
            if (!this.pubPlace.equals(that.pubPlace))
                return false;
        }

        boolean this_present_itemGender = true && this.isSetItemGender();
        boolean that_present_itemGender = true && that.isSetItemGender();
        if (this_present_itemGender || that_present_itemGender) {
            if (!(this_present_itemGender && that_present_itemGender))
                return false;
            if (!this.itemGender.equals(that.itemGender))
                return false;
        }

        boolean this_present_itemAge = true;
        boolean that_present_itemAge = true;
        if (this_present_itemAge || that_present_itemAge) {
            if (!(this_present_itemAge && that_present_itemAge))
                return false;
            if (this.itemAge != that.itemAge)
                return false;
        }

        boolean this_present_checkStatus = true;
        boolean that_present_checkStatus = true;
        if (this_present_checkStatus || that_present_checkStatus) {
            if (!(this_present_checkStatus && that_present_checkStatus))
                return false;
            if (this.checkStatus != that.checkStatus)
                return false;
        }

        // The optional field follows the same null rules as the other references.
        boolean this_present_preLinkman = true && this.isSetPreLinkman();
        boolean that_present_preLinkman = true && that.isSetPreLinkman();
        if (this_present_preLinkman || that_present_preLinkman) {
            if (!(this_present_preLinkman && that_present_preLinkman))
                return false;
            if (!this.preLinkman.equals(that.preLinkman))
                return false;
        }

        // Reached only when every field matched.
        return true;
    }

    @Override
    public int hashCode() {
        // Returns the same constant for every instance, so objects that are equal always have
        // equal hash codes.
        return 0;
    }

    @Override
    public int compareTo(ChildItem other) {
        // Objects of different runtime classes, such as a subclass, are ordered by class name
        // before any field is examined.
        if (!getClass().equals(other.getClass())) {
            return getClass().getName().compareTo(other.getClass().getName());
        }

        int lastComparison = 0;
        ChildItem typedOther = (ChildItem)other;

        // Presence is compared first; Boolean orders false before true, so an object with itemId
        // unset sorts before one with it set. For example, an unset field against a set one gives
        // -1.
        lastComparison = Boolean.valueOf(isSetItemId()).compareTo(typedOther.isSetItemId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        // Presence is equal at this point, so the values are compared only when both sides hold
        // one.
        if (isSetItemId()) {
            // TBaseHelper compares the two longs numerically.
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.itemId, typedOther.itemId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetItemType()).compareTo(typedOther.isSetItemType());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetItemType()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.itemType, typedOther.itemType);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Same pattern for references: the null side sorts first, then the strings are compared.
        lastComparison = Boolean.valueOf(isSetItemName()).compareTo(typedOther.isSetItemName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetItemName()) {
            // TBaseHelper compares strings with String.compareTo, so the order is by UTF-16 code
            // units and is case-sensitive.
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.itemName, typedOther.itemName);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetItemDesc()).compareTo(typedOther.isSetItemDesc());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetItemDesc()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.itemDesc, typedOther.itemDesc);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetUserId()).compareTo(typedOther.isSetUserId());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUserId()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.userId, typedOther.userId);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetUserName()).compareTo(typedOther.isSetUserName());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUserName()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.userName, typedOther.userName);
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
        lastComparison = Boolean.valueOf(isSetPicsUrl()).compareTo(typedOther.isSetPicsUrl());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPicsUrl()) {
            // Lists are compared through TBaseHelper's list comparison.
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.picsUrl, typedOther.picsUrl);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetJoinCount()).compareTo(typedOther.isSetJoinCount());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetJoinCount()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.joinCount, typedOther.joinCount);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCommentCount()).compareTo(typedOther.isSetCommentCount());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCommentCount()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.commentCount, typedOther.commentCount);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetSnapComments()).compareTo(typedOther.isSetSnapComments());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetSnapComments()) {
            // Elements are compared through FindComment's own compareTo.
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.snapComments, typedOther.snapComments);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetStatus()).compareTo(typedOther.isSetStatus());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetStatus()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.status, typedOther.status);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetItemWidth()).compareTo(typedOther.isSetItemWidth());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetItemWidth()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.itemWidth, typedOther.itemWidth);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetItemHeight()).compareTo(typedOther.isSetItemHeight());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetItemHeight()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.itemHeight, typedOther.itemHeight);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetUploadPicBins()).compareTo(typedOther.isSetUploadPicBins());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetUploadPicBins()) {
            // Byte buffers are compared through TBaseHelper's list comparison as well.
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.uploadPicBins, typedOther.uploadPicBins);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPhoneNum()).compareTo(typedOther.isSetPhoneNum());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPhoneNum()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.phoneNum, typedOther.phoneNum);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLostTime()).compareTo(typedOther.isSetLostTime());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLostTime()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.lostTime, typedOther.lostTime);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLostLatitude()).compareTo(typedOther.isSetLostLatitude());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLostLatitude()) {
            // Doubles are compared only when both latitude bits are on.
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.lostLatitude, typedOther.lostLatitude);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLostLongitude()).compareTo(typedOther.isSetLostLongitude());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLostLongitude()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.lostLongitude, typedOther.lostLongitude);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetLostPlace()).compareTo(typedOther.isSetLostPlace());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetLostPlace()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.lostPlace, typedOther.lostPlace);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetDuration()).compareTo(typedOther.isSetDuration());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetDuration()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.duration, typedOther.duration);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPubLatitude()).compareTo(typedOther.isSetPubLatitude());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPubLatitude()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.pubLatitude, typedOther.pubLatitude);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPubLongitude()).compareTo(typedOther.isSetPubLongitude());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPubLongitude()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.pubLongitude, typedOther.pubLongitude);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetPubPlace()).compareTo(typedOther.isSetPubPlace());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPubPlace()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.pubPlace, typedOther.pubPlace);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetItemGender()).compareTo(typedOther.isSetItemGender());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetItemGender()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.itemGender, typedOther.itemGender);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetItemAge()).compareTo(typedOther.isSetItemAge());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetItemAge()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.itemAge, typedOther.itemAge);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        lastComparison = Boolean.valueOf(isSetCheckStatus()).compareTo(typedOther.isSetCheckStatus());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetCheckStatus()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.checkStatus, typedOther.checkStatus);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // The optional field comes last, following the wire-id order used for every field.
        lastComparison = Boolean.valueOf(isSetPreLinkman()).compareTo(typedOther.isSetPreLinkman());
        if (lastComparison != 0) {
            return lastComparison;
        }
        if (isSetPreLinkman()) {
            lastComparison = org.apache.thrift.TBaseHelper.compareTo(this.preLinkman, typedOther.preLinkman);
            if (lastComparison != 0) {
                return lastComparison;
            }
        }
        // Zero only when presence and values match for all 29 fields in order.
        return 0;
    }

    public _Fields fieldForId(int fieldId) {
        // Same lookup as findByThriftId: null for unknown ids.
        return _Fields.findByThriftId(fieldId);
    }

    public void read(org.apache.thrift.protocol.TProtocol iprot) throws org.apache.thrift.TException {
        // Looks up the factory by the protocol's scheme class, builds a new codec and lets it fill
        // this object. For example, a TCompactProtocol gets ChildItemStandardScheme and a
        // TTupleProtocol gets ChildItemTupleScheme.
        schemes.get(iprot.getScheme()).getScheme().read(iprot, this);
    }

    public void write(org.apache.thrift.protocol.TProtocol oprot) throws org.apache.thrift.TException {
        // Mirrors read: the same scheme lookup picks the codec that writes this object.
        schemes.get(oprot.getScheme()).getScheme().write(oprot, this);
    }

    @Override
    public String toString() {
        // Builds a text form of all fields in wire-id order, for example "ChildItem(itemId:7,
        // itemType:0, itemName:null, ...)".
        StringBuilder sb = new StringBuilder("ChildItem(");
        boolean first = true;

        sb.append("itemId:");
        sb.append(this.itemId);
        // first turns false after the first field, so every later field is preceded by ", " and
        // the flag never skips a separator after that.
        first = false;
        if (!first) sb.append(", ");
        sb.append("itemType:");
        sb.append(this.itemType);
        first = false;
        if (!first) sb.append(", ");
        sb.append("itemName:");
        if (this.itemName == null) {
            sb.append("null");
        } else {
            // Strings are appended verbatim, without quotes, so an empty name shows as "itemName:"
            // followed directly by the separator.
            sb.append(this.itemName);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("itemDesc:");
        if (this.itemDesc == null) {
            sb.append("null");
        } else {
            sb.append(this.itemDesc);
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
        sb.append("picsUrl:");
        if (this.picsUrl == null) {
            sb.append("null");
        } else {
            // A list appends through its own toString, which shows the elements in brackets.
            sb.append(this.picsUrl);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("joinCount:");
        sb.append(this.joinCount);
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
            // Each comment in the list is rendered through FindComment's toString.
            sb.append(this.snapComments);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("status:");
        sb.append(this.status);
        first = false;
        if (!first) sb.append(", ");
        sb.append("itemWidth:");
        sb.append(this.itemWidth);
        first = false;
        if (!first) sb.append(", ");
        sb.append("itemHeight:");
        sb.append(this.itemHeight);
        first = false;
        if (!first) sb.append(", ");
        sb.append("uploadPicBins:");
        if (this.uploadPicBins == null) {
            sb.append("null");
        } else {
            // ByteBuffer.toString describes position, limit and capacity rather than the bytes
            // themselves, so picture data is not dumped into the text.
            sb.append(this.uploadPicBins);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("phoneNum:");
        if (this.phoneNum == null) {
            sb.append("null");
        } else {
            sb.append(this.phoneNum);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("lostTime:");
        if (this.lostTime == null) {
            sb.append("null");
        } else {
            sb.append(this.lostTime);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("lostLatitude:");
        // Primitives are printed even when unset, so an absent latitude shows as 0.0.
        sb.append(this.lostLatitude);
        first = false;
        if (!first) sb.append(", ");
        sb.append("lostLongitude:");
        sb.append(this.lostLongitude);
        first = false;
        if (!first) sb.append(", ");
        sb.append("lostPlace:");
        if (this.lostPlace == null) {
            sb.append("null");
        } else {
            sb.append(this.lostPlace);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("duration:");
        sb.append(this.duration);
        first = false;
        if (!first) sb.append(", ");
        sb.append("pubLatitude:");
        sb.append(this.pubLatitude);
        first = false;
        if (!first) sb.append(", ");
        sb.append("pubLongitude:");
        sb.append(this.pubLongitude);
        first = false;
        if (!first) sb.append(", ");
        sb.append("pubPlace:");
        if (this.pubPlace == null) {
            sb.append("null");
        } else {
            sb.append(this.pubPlace);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("itemGender:");
        if (this.itemGender == null) {
            sb.append("null");
        } else {
            sb.append(this.itemGender);
        }
        first = false;
        if (!first) sb.append(", ");
        sb.append("itemAge:");
        sb.append(this.itemAge);
        first = false;
        if (!first) sb.append(", ");
        sb.append("checkStatus:");
        sb.append(this.checkStatus);
        first = false;
        // Unlike the other reference fields, which print "null", the optional preLinkman appears
        // only when set.
        if (isSetPreLinkman()) {
            if (!first) sb.append(", ");
            sb.append("preLinkman:");
            if (this.preLinkman == null) {
                sb.append("null");
            } else {
                sb.append(this.preLinkman);
            }
            first = false;
        }
        // Closes the parenthesis opened in the builder's initial text.
        sb.append(")");
        return sb.toString();
    }

    /**
     * Called by the standard codec after reading and before writing; its body makes no checks, so
     * no combination of unset fields is rejected.
     */
    public void validate() throws org.apache.thrift.TException {
    }

    /**
     * Replaces default Java serialization: the object is written through TCompactProtocol over the
     * object stream. That protocol reports StandardScheme, so the field-tagged codec produces the
     * bytes.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException {
        try {
            write(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(out)));
        } catch (org.apache.thrift.TException te) {
            // TException is not an IOException, so it is wrapped to fit the writeObject signature.
            throw new java.io.IOException(te);
        }
    }

    /**
     * Reads back what writeObject wrote, using the same compact protocol and therefore the same
     * standard codec.
     */
    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        try {
            // deserialization skips field initializers, so reset the isset bits here
            __isset_bitfield = 0;
            // Decodes into this instance; fields missing from the stream keep their default
            // values.
            read(new org.apache.thrift.protocol.TCompactProtocol(new org.apache.thrift.transport.TIOStreamTransport(in)));
        } catch (org.apache.thrift.TException te) {
            // Wraps decoding failures so they surface as IOException from ObjectInputStream.
            throw new java.io.IOException(te);
        }
    }

    /**
     * Returns a new codec on each call; the codec holds no state between calls.
     */
    private static class ChildItemStandardSchemeFactory implements SchemeFactory {
        public ChildItemStandardScheme getScheme() {
            return new ChildItemStandardScheme();
        }
    }

    /**
     * Field-tagged codec: each value is preceded by its id and type, so a reader can skip fields
     * it does not recognise.
     */
    private static class ChildItemStandardScheme extends StandardScheme<ChildItem> {

        /**
         * Reads field headers until STOP and assigns each value by id. Values that are absent from
         * the stream leave the object's current contents in place, because nothing is cleared
         * first. Decoding into a reused object can therefore keep values from before the read.
         */
        public void read(org.apache.thrift.protocol.TProtocol iprot, ChildItem struct) throws org.apache.thrift.TException {
            org.apache.thrift.protocol.TField schemeField;
            iprot.readStructBegin();
            while (true)
            {
                schemeField = iprot.readFieldBegin();
                // The STOP marker written by writeFieldStop ends the loop; without it the reader
                // would keep consuming bytes.
                if (schemeField.type == org.apache.thrift.protocol.TType.STOP) { 
                    break;
                }
                // Switches on the raw wire id rather than on _Fields, so ids outside 1 to 29 go to
                // the default branch.
                switch (schemeField.id) {
                    case 1: // ITEM_ID
                        // A field whose id matches but whose wire type differs, for example field
                        // 1 arriving as I32, is skipped rather than assigned.
                        if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
                            struct.itemId = iprot.readI64();
                            // Turns on bit 0, so a decoded 0 counts as present.
                            struct.setItemIdIsSet(true);
                        } else { 
                            // skip consumes the whole value of the reported type, keeping the
                            // stream aligned for the next header.
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 2: // ITEM_TYPE
                        if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
                            struct.itemType = iprot.readI32();
                            struct.setItemTypeIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 3: // ITEM_NAME
                        if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
                            struct.itemName = iprot.readString();
                            // For reference fields this call is a no-op; the non-null string
                            // returned by readString is what marks the field present.
                            struct.setItemNameIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 4: // ITEM_DESC
                        if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
                            struct.itemDesc = iprot.readString();
                            struct.setItemDescIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 5: // USER_ID
                        if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
                            struct.userId = iprot.readI64();
                            struct.setUserIdIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 6: // USER_NAME
                        if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
                            struct.userName = iprot.readString();
                            struct.setUserNameIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 7: // HEAD_URL
                        if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
                            struct.headUrl = iprot.readString();
                            struct.setHeadUrlIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 8: // PUB_TIME
                        if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
                            struct.pubTime = iprot.readString();
                            struct.setPubTimeIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 9: // PICS_URL
                        if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
                            {
                                org.apache.thrift.protocol.TList _list0 = iprot.readListBegin();
                                // Replaces any existing list with a new one sized from the
                                // announced count, then reads exactly that many strings.
                                struct.picsUrl = new ArrayList<String>(_list0.size);
                                String _elem1;
                                for (int _i2 = 0; _i2 < _list0.size; ++_i2)
                                {
                                    _elem1 = iprot.readString();
                                    struct.picsUrl.add(_elem1);
                                }
                                // Consumes the protocol's list terminator, which some protocols
                                // need to stay aligned.
                                iprot.readListEnd();
                            }
                            struct.setPicsUrlIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 10: // JOIN_COUNT
                        if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
                            struct.joinCount = iprot.readI32();
                            struct.setJoinCountIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 11: // COMMENT_COUNT
                        if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
                            struct.commentCount = iprot.readI32();
                            struct.setCommentCountIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 12: // SNAP_COMMENTS
                        if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
                            {
                                org.apache.thrift.protocol.TList _list3 = iprot.readListBegin();
                                struct.snapComments = new ArrayList<FindComment>(_list3.size);
                                FindComment _elem4;
                                for (int _i5 = 0; _i5 < _list3.size; ++_i5)
                                {
                                    // Each element is a new FindComment that decodes itself from
                                    // the same protocol before it is added to the list.
                                    _elem4 = new FindComment();
                                    _elem4.read(iprot);
                                    struct.snapComments.add(_elem4);
                                }
                                iprot.readListEnd();
                            }
                            struct.setSnapCommentsIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 13: // STATUS
                        if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
                            struct.status = iprot.readI32();
                            struct.setStatusIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 14: // ITEM_WIDTH
                        if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
                            struct.itemWidth = iprot.readI32();
                            struct.setItemWidthIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 15: // ITEM_HEIGHT
                        if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
                            struct.itemHeight = iprot.readI32();
                            struct.setItemHeightIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 16: // UPLOAD_PIC_BINS
                        if (schemeField.type == org.apache.thrift.protocol.TType.LIST) {
                            {
                                org.apache.thrift.protocol.TList _list6 = iprot.readListBegin();
                                struct.uploadPicBins = new ArrayList<ByteBuffer>(_list6.size);
                                ByteBuffer _elem7;
                                for (int _i8 = 0; _i8 < _list6.size; ++_i8)
                                {
                                    // Binary elements come back as ByteBuffer from readBinary.
                                    _elem7 = iprot.readBinary();
                                    struct.uploadPicBins.add(_elem7);
                                }
                                iprot.readListEnd();
                            }
                            struct.setUploadPicBinsIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 17: // PHONE_NUM
                        if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
                            struct.phoneNum = iprot.readString();
                            struct.setPhoneNumIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 18: // LOST_TIME
                        if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
                            struct.lostTime = iprot.readString();
                            struct.setLostTimeIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 19: // LOST_LATITUDE
                        if (schemeField.type == org.apache.thrift.protocol.TType.DOUBLE) {
                            struct.lostLatitude = iprot.readDouble();
                            struct.setLostLatitudeIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 20: // LOST_LONGITUDE
                        if (schemeField.type == org.apache.thrift.protocol.TType.DOUBLE) {
                            struct.lostLongitude = iprot.readDouble();
                            struct.setLostLongitudeIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 21: // LOST_PLACE
                        if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
                            struct.lostPlace = iprot.readString();
                            struct.setLostPlaceIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 22: // DURATION
                        if (schemeField.type == org.apache.thrift.protocol.TType.I64) {
                            struct.duration = iprot.readI64();
                            struct.setDurationIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 23: // PUB_LATITUDE
                        if (schemeField.type == org.apache.thrift.protocol.TType.DOUBLE) {
                            struct.pubLatitude = iprot.readDouble();
                            struct.setPubLatitudeIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 24: // PUB_LONGITUDE
                        if (schemeField.type == org.apache.thrift.protocol.TType.DOUBLE) {
                            struct.pubLongitude = iprot.readDouble();
                            struct.setPubLongitudeIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 25: // PUB_PLACE
                        if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
                            struct.pubPlace = iprot.readString();
                            struct.setPubPlaceIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 26: // ITEM_GENDER
                        if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
                            struct.itemGender = iprot.readString();
                            struct.setItemGenderIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 27: // ITEM_AGE
                        if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
                            struct.itemAge = iprot.readI32();
                            struct.setItemAgeIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 28: // CHECK_STATUS
                        if (schemeField.type == org.apache.thrift.protocol.TType.I32) {
                            struct.checkStatus = iprot.readI32();
                            struct.setCheckStatusIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    case 29: // PRE_LINKMAN
                        if (schemeField.type == org.apache.thrift.protocol.TType.STRING) {
                            // The optional field is assigned only when present in the stream;
                            // otherwise preLinkman keeps its previous value.
                            struct.preLinkman = iprot.readString();
                            struct.setPreLinkmanIsSet(true);
                        } else { 
                            org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                        }
                        break;
                    // Unknown ids are consumed and ignored, so a stream carrying extra fields
                    // still decodes.
                    default:
                        org.apache.thrift.protocol.TProtocolUtil.skip(iprot, schemeField.type);
                }
                // Closes the field before the next header is read.
                iprot.readFieldEnd();
            }
            iprot.readStructEnd();

            // Runs after the whole struct, including the closing readStructEnd, has been consumed.
            struct.validate();
        }

        /**
         * Writes the fifteen primitives every time, whatever their isset bits, and writes
         * references only when non-null. For example, a fresh object produces fifteen zero-valued
         * fields and no strings or lists, then the STOP marker.
         */
        public void write(org.apache.thrift.protocol.TProtocol oprot, ChildItem struct) throws org.apache.thrift.TException {
            struct.validate();

            oprot.writeStructBegin(STRUCT_DESC);
            // Field 1 is always written; the reader on the other side will then mark itemId as set
            // even if it was never assigned here.
            oprot.writeFieldBegin(ITEM_ID_FIELD_DESC);
            oprot.writeI64(struct.itemId);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(ITEM_TYPE_FIELD_DESC);
            oprot.writeI32(struct.itemType);
            oprot.writeFieldEnd();
            // Null strings are left out entirely, so the reader keeps its own value for them.
            if (struct.itemName != null) {
                oprot.writeFieldBegin(ITEM_NAME_FIELD_DESC);
                oprot.writeString(struct.itemName);
                oprot.writeFieldEnd();
            }
            if (struct.itemDesc != null) {
                oprot.writeFieldBegin(ITEM_DESC_FIELD_DESC);
                oprot.writeString(struct.itemDesc);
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
            if (struct.picsUrl != null) {
                oprot.writeFieldBegin(PICS_URL_FIELD_DESC);
                {
                    // The list header carries the element type STRING and the element count, and
                    // the elements follow.
                    oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRING, struct.picsUrl.size()));
                    for (String _iter9 : struct.picsUrl)
                    {
                        oprot.writeString(_iter9);
                    }
                    oprot.writeListEnd();
                }
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(JOIN_COUNT_FIELD_DESC);
            oprot.writeI32(struct.joinCount);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(COMMENT_COUNT_FIELD_DESC);
            oprot.writeI32(struct.commentCount);
            oprot.writeFieldEnd();
            if (struct.snapComments != null) {
                oprot.writeFieldBegin(SNAP_COMMENTS_FIELD_DESC);
                {
                    // Declares STRUCT elements; each FindComment then writes itself, including its
                    // own field STOP.
                    oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, struct.snapComments.size()));
                    for (FindComment _iter10 : struct.snapComments)
                    {
                        _iter10.write(oprot);
                    }
                    oprot.writeListEnd();
                }
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(STATUS_FIELD_DESC);
            oprot.writeI32(struct.status);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(ITEM_WIDTH_FIELD_DESC);
            oprot.writeI32(struct.itemWidth);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(ITEM_HEIGHT_FIELD_DESC);
            oprot.writeI32(struct.itemHeight);
            oprot.writeFieldEnd();
            if (struct.uploadPicBins != null) {
                oprot.writeFieldBegin(UPLOAD_PIC_BINS_FIELD_DESC);
                {
                    // Binary values share the STRING wire type, matching the reader's readBinary.
                    oprot.writeListBegin(new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRING, struct.uploadPicBins.size()));
                    for (ByteBuffer _iter11 : struct.uploadPicBins)
                    {
                        oprot.writeBinary(_iter11);
                    }
                    oprot.writeListEnd();
                }
                oprot.writeFieldEnd();
            }
            if (struct.phoneNum != null) {
                oprot.writeFieldBegin(PHONE_NUM_FIELD_DESC);
                oprot.writeString(struct.phoneNum);
                oprot.writeFieldEnd();
            }
            if (struct.lostTime != null) {
                oprot.writeFieldBegin(LOST_TIME_FIELD_DESC);
                oprot.writeString(struct.lostTime);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(LOST_LATITUDE_FIELD_DESC);
            oprot.writeDouble(struct.lostLatitude);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(LOST_LONGITUDE_FIELD_DESC);
            oprot.writeDouble(struct.lostLongitude);
            oprot.writeFieldEnd();
            if (struct.lostPlace != null) {
                oprot.writeFieldBegin(LOST_PLACE_FIELD_DESC);
                oprot.writeString(struct.lostPlace);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(DURATION_FIELD_DESC);
            oprot.writeI64(struct.duration);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(PUB_LATITUDE_FIELD_DESC);
            oprot.writeDouble(struct.pubLatitude);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(PUB_LONGITUDE_FIELD_DESC);
            oprot.writeDouble(struct.pubLongitude);
            oprot.writeFieldEnd();
            if (struct.pubPlace != null) {
                oprot.writeFieldBegin(PUB_PLACE_FIELD_DESC);
                oprot.writeString(struct.pubPlace);
                oprot.writeFieldEnd();
            }
            if (struct.itemGender != null) {
                oprot.writeFieldBegin(ITEM_GENDER_FIELD_DESC);
                oprot.writeString(struct.itemGender);
                oprot.writeFieldEnd();
            }
            oprot.writeFieldBegin(ITEM_AGE_FIELD_DESC);
            oprot.writeI32(struct.itemAge);
            oprot.writeFieldEnd();
            oprot.writeFieldBegin(CHECK_STATUS_FIELD_DESC);
            oprot.writeI32(struct.checkStatus);
            oprot.writeFieldEnd();
            // The optional field is written only when it is both non-null and set; for a String
            // those two checks test the same thing.
            if (struct.preLinkman != null) {
                if (struct.isSetPreLinkman()) {
                    oprot.writeFieldBegin(PRE_LINKMAN_FIELD_DESC);
                    oprot.writeString(struct.preLinkman);
                    oprot.writeFieldEnd();
                }
            }
            // Ends the field list; the standard reader's loop stops on this marker.
            oprot.writeFieldStop();
            oprot.writeStructEnd();
        }

    }

    /**
     * Returns a new tuple codec on each call.
     */
    private static class ChildItemTupleSchemeFactory implements SchemeFactory {
        public ChildItemTupleScheme getScheme() {
            return new ChildItemTupleScheme();
        }
    }

    /**
     * Headerless codec for TTupleProtocol. A 29-bit presence mask is followed only by the values
     * whose bits are on, in wire-id order. With no ids or types on the wire, both ends must use
     * exactly this layout.
     */
    private static class ChildItemTupleScheme extends TupleScheme<ChildItem> {

        @Override
        public void write(org.apache.thrift.protocol.TProtocol prot, ChildItem struct) throws org.apache.thrift.TException {
            // The cast assumes the schemes lookup routed only a TupleScheme protocol here; that
            // protocol supplies writeBitSet.
            TTupleProtocol oprot = (TTupleProtocol) prot;
            // Collects presence flags; bit i stands for the field with wire id i + 1.
            BitSet optionals = new BitSet();
            // Unlike the standard writer, primitives are included only when their isset bit is on.
            if (struct.isSetItemId()) {
                optionals.set(0);
            }
            if (struct.isSetItemType()) {
                optionals.set(1);
            }
            // References are included when non-null.
            if (struct.isSetItemName()) {
                optionals.set(2);
            }
            if (struct.isSetItemDesc()) {
                optionals.set(3);
            }
            if (struct.isSetUserId()) {
                optionals.set(4);
            }
            if (struct.isSetUserName()) {
                optionals.set(5);
            }
            if (struct.isSetHeadUrl()) {
                optionals.set(6);
            }
            if (struct.isSetPubTime()) {
                optionals.set(7);
            }
            if (struct.isSetPicsUrl()) {
                optionals.set(8);
            }
            if (struct.isSetJoinCount()) {
                optionals.set(9);
            }
            if (struct.isSetCommentCount()) {
                optionals.set(10);
            }
            if (struct.isSetSnapComments()) {
                optionals.set(11);
            }
            if (struct.isSetStatus()) {
                optionals.set(12);
            }
            if (struct.isSetItemWidth()) {
                optionals.set(13);
            }
            if (struct.isSetItemHeight()) {
                optionals.set(14);
            }
            if (struct.isSetUploadPicBins()) {
                optionals.set(15);
            }
            if (struct.isSetPhoneNum()) {
                optionals.set(16);
            }
            if (struct.isSetLostTime()) {
                optionals.set(17);
            }
            if (struct.isSetLostLatitude()) {
                optionals.set(18);
            }
            if (struct.isSetLostLongitude()) {
                optionals.set(19);
            }
            if (struct.isSetLostPlace()) {
                optionals.set(20);
            }
            if (struct.isSetDuration()) {
                optionals.set(21);
            }
            if (struct.isSetPubLatitude()) {
                optionals.set(22);
            }
            if (struct.isSetPubLongitude()) {
                optionals.set(23);
            }
            if (struct.isSetPubPlace()) {
                optionals.set(24);
            }
            if (struct.isSetItemGender()) {
                optionals.set(25);
            }
            if (struct.isSetItemAge()) {
                optionals.set(26);
            }
            if (struct.isSetCheckStatus()) {
                optionals.set(27);
            }
            if (struct.isSetPreLinkman()) {
                optionals.set(28);
            }
            // Writes the 29 presence bits. For example, with only itemId and preLinkman set, bits
            // 0 and 28 are on, and the mask is followed by one i64 and one string.
            oprot.writeBitSet(optionals, 29);
            // Values follow in the same order as the bits, and the reader depends on that exact
            // order.
            if (struct.isSetItemId()) {
                oprot.writeI64(struct.itemId);
            }
            if (struct.isSetItemType()) {
                oprot.writeI32(struct.itemType);
            }
            if (struct.isSetItemName()) {
                oprot.writeString(struct.itemName);
            }
            if (struct.isSetItemDesc()) {
                oprot.writeString(struct.itemDesc);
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
            if (struct.isSetPicsUrl()) {
                {
                    // The list size is written as a plain i32 with no element-type header, since
                    // both ends know the element type.
                    oprot.writeI32(struct.picsUrl.size());
                    for (String _iter12 : struct.picsUrl)
                    {
                        oprot.writeString(_iter12);
                    }
                }
            }
            if (struct.isSetJoinCount()) {
                oprot.writeI32(struct.joinCount);
            }
            if (struct.isSetCommentCount()) {
                oprot.writeI32(struct.commentCount);
            }
            if (struct.isSetSnapComments()) {
                {
                    oprot.writeI32(struct.snapComments.size());
                    for (FindComment _iter13 : struct.snapComments)
                    {
                        // Each FindComment writes itself with the same tuple protocol.
                        _iter13.write(oprot);
                    }
                }
            }
            if (struct.isSetStatus()) {
                oprot.writeI32(struct.status);
            }
            if (struct.isSetItemWidth()) {
                oprot.writeI32(struct.itemWidth);
            }
            if (struct.isSetItemHeight()) {
                oprot.writeI32(struct.itemHeight);
            }
            if (struct.isSetUploadPicBins()) {
                {
                    oprot.writeI32(struct.uploadPicBins.size());
                    for (ByteBuffer _iter14 : struct.uploadPicBins)
                    {
                        // Buffers are written through writeBinary, so each buffer's position and
                        // limit decide the bytes sent.
                        oprot.writeBinary(_iter14);
                    }
                }
            }
            if (struct.isSetPhoneNum()) {
                oprot.writeString(struct.phoneNum);
            }
            if (struct.isSetLostTime()) {
                oprot.writeString(struct.lostTime);
            }
            if (struct.isSetLostLatitude()) {
                oprot.writeDouble(struct.lostLatitude);
            }
            if (struct.isSetLostLongitude()) {
                oprot.writeDouble(struct.lostLongitude);
            }
            if (struct.isSetLostPlace()) {
                oprot.writeString(struct.lostPlace);
            }
            if (struct.isSetDuration()) {
                oprot.writeI64(struct.duration);
            }
            if (struct.isSetPubLatitude()) {
                oprot.writeDouble(struct.pubLatitude);
            }
            if (struct.isSetPubLongitude()) {
                oprot.writeDouble(struct.pubLongitude);
            }
            if (struct.isSetPubPlace()) {
                oprot.writeString(struct.pubPlace);
            }
            if (struct.isSetItemGender()) {
                oprot.writeString(struct.itemGender);
            }
            if (struct.isSetItemAge()) {
                oprot.writeI32(struct.itemAge);
            }
            if (struct.isSetCheckStatus()) {
                oprot.writeI32(struct.checkStatus);
            }
            // Written last, matching bit 28 and the last check in read.
            if (struct.isSetPreLinkman()) {
                oprot.writeString(struct.preLinkman);
            }
        }

        @Override
        public void read(org.apache.thrift.protocol.TProtocol prot, ChildItem struct) throws org.apache.thrift.TException {
            // Same cast as in write; only tuple protocols reach this codec.
            TTupleProtocol iprot = (TTupleProtocol) prot;
            // Reads the 29-bit mask that write produced; the count must match on both ends or
            // every later value would be misread.
            BitSet incoming = iprot.readBitSet(29);
            // Each set bit means the next value in the stream belongs to that field, so these
            // checks must keep the writer's order. Fields whose bits are off keep their current
            // values.
            if (incoming.get(0)) {
                struct.itemId = iprot.readI64();
                // Turns on bit 0, so a decoded 0 is reported as present.
                struct.setItemIdIsSet(true);
            }
            if (incoming.get(1)) {
                struct.itemType = iprot.readI32();
                struct.setItemTypeIsSet(true);
            }
            if (incoming.get(2)) {
                struct.itemName = iprot.readString();
                struct.setItemNameIsSet(true);
            }
            if (incoming.get(3)) {
                struct.itemDesc = iprot.readString();
                struct.setItemDescIsSet(true);
            }
            if (incoming.get(4)) {
                struct.userId = iprot.readI64();
                struct.setUserIdIsSet(true);
            }
            if (incoming.get(5)) {
                struct.userName = iprot.readString();
                struct.setUserNameIsSet(true);
            }
            if (incoming.get(6)) {
                struct.headUrl = iprot.readString();
                struct.setHeadUrlIsSet(true);
            }
            if (incoming.get(7)) {
                struct.pubTime = iprot.readString();
                struct.setPubTimeIsSet(true);
            }
            if (incoming.get(8)) {
                {
                    // Rebuilds the list header locally from the i32 count, since the tuple stream
                    // carries only the size.
                    org.apache.thrift.protocol.TList _list15 = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRING, iprot.readI32());
                    struct.picsUrl = new ArrayList<String>(_list15.size);
                    String _elem16;
                    for (int _i17 = 0; _i17 < _list15.size; ++_i17)
                    {
                        _elem16 = iprot.readString();
                        struct.picsUrl.add(_elem16);
                    }
                }
                // A no-op for reference fields; the new list already marks picsUrl present.
                struct.setPicsUrlIsSet(true);
            }
            if (incoming.get(9)) {
                struct.joinCount = iprot.readI32();
                struct.setJoinCountIsSet(true);
            }
            if (incoming.get(10)) {
                struct.commentCount = iprot.readI32();
                struct.setCommentCountIsSet(true);
            }
            if (incoming.get(11)) {
                {
                    // The element type STRUCT is fixed here because the stream carries only the
                    // count.
                    org.apache.thrift.protocol.TList _list18 = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRUCT, iprot.readI32());
                    struct.snapComments = new ArrayList<FindComment>(_list18.size);
                    FindComment _elem19;
                    for (int _i20 = 0; _i20 < _list18.size; ++_i20)
                    {
                        _elem19 = new FindComment();
                        // Each element decodes itself from the same tuple protocol.
                        _elem19.read(iprot);
                        struct.snapComments.add(_elem19);
                    }
                }
                struct.setSnapCommentsIsSet(true);
            }
            if (incoming.get(12)) {
                struct.status = iprot.readI32();
                struct.setStatusIsSet(true);
            }
            if (incoming.get(13)) {
                struct.itemWidth = iprot.readI32();
                struct.setItemWidthIsSet(true);
            }
            if (incoming.get(14)) {
                struct.itemHeight = iprot.readI32();
                struct.setItemHeightIsSet(true);
            }
            if (incoming.get(15)) {
                {
                    // The binary elements are read with readBinary in the order they were written.
                    org.apache.thrift.protocol.TList _list21 = new org.apache.thrift.protocol.TList(org.apache.thrift.protocol.TType.STRING, iprot.readI32());
                    struct.uploadPicBins = new ArrayList<ByteBuffer>(_list21.size);
                    ByteBuffer _elem22;
                    for (int _i23 = 0; _i23 < _list21.size; ++_i23)
                    {
                        // Each buffer from readBinary is added as is.
                        _elem22 = iprot.readBinary();
                        struct.uploadPicBins.add(_elem22);
                    }
                }
                struct.setUploadPicBinsIsSet(true);
            }
            if (incoming.get(16)) {
                struct.phoneNum = iprot.readString();
                struct.setPhoneNumIsSet(true);
            }
            if (incoming.get(17)) {
                struct.lostTime = iprot.readString();
                struct.setLostTimeIsSet(true);
            }
            if (incoming.get(18)) {
                struct.lostLatitude = iprot.readDouble();
                struct.setLostLatitudeIsSet(true);
            }
            if (incoming.get(19)) {
                struct.lostLongitude = iprot.readDouble();
                struct.setLostLongitudeIsSet(true);
            }
            if (incoming.get(20)) {
                struct.lostPlace = iprot.readString();
                struct.setLostPlaceIsSet(true);
            }
            if (incoming.get(21)) {
                struct.duration = iprot.readI64();
                struct.setDurationIsSet(true);
            }
            if (incoming.get(22)) {
                struct.pubLatitude = iprot.readDouble();
                struct.setPubLatitudeIsSet(true);
            }
            if (incoming.get(23)) {
                struct.pubLongitude = iprot.readDouble();
                struct.setPubLongitudeIsSet(true);
            }
            if (incoming.get(24)) {
                struct.pubPlace = iprot.readString();
                struct.setPubPlaceIsSet(true);
            }
            if (incoming.get(25)) {
                struct.itemGender = iprot.readString();
                struct.setItemGenderIsSet(true);
            }
            if (incoming.get(26)) {
                struct.itemAge = iprot.readI32();
                struct.setItemAgeIsSet(true);
            }
            if (incoming.get(27)) {
                struct.checkStatus = iprot.readI32();
                struct.setCheckStatusIsSet(true);
            }
            // Bit 28 is the last one, matching the optional preLinkman written last by the tuple
            // writer.
            if (incoming.get(28)) {
                struct.preLinkman = iprot.readString();
                struct.setPreLinkmanIsSet(true);
            }
        }
    }

}
