/*
 * Maps Thumbnail objects onto the "class_Thumbnail" table, whose single column "full" links to a
 * row of the "class_Full" table. Static helpers create the table, check an existing file's schema,
 * and build managed objects from JSON or from other objects, handing the nested Full to
 * FullRealmProxy at each step. validateTable returns the ThumbnailColumnInfo that carries the
 * "full" column index. The instance accessors read and write the link through the inherited realm
 * and row, using the column info passed to the constructor.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import normevik.com.objects.Full;
import normevik.com.objects.Thumbnail;

public class ThumbnailRealmProxy extends Thumbnail
    implements RealmObjectProxy {

    /**
     * Holds the "full" column index. The constructor casts its argument to this nested type, so
     * any other ColumnInfo fails there with a ClassCastException.
     */
    private final ThumbnailColumnInfo columnInfo;

    /**
     * Field names in schema order, built once and exposed read-only through getFieldNames.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("full");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    ThumbnailRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ThumbnailColumnInfo) columnInfo;
    }

    @Override
    @SuppressWarnings("cast")
    public Full getFull() {
        realm.checkIfValid();
        // A null link yields null. Otherwise the stored row index is turned back into a managed
        // Full through the same Realm.
        if (row.isNullLink(columnInfo.fullIndex)) {
            return null;
        }
        return (Full) realm.get(Full.class, row.getLink(columnInfo.fullIndex));
    }

    @Override
    public void setFull(Full value) {
        realm.checkIfValid();
        // Null clears the link. A non-null value must be valid and belong to this exact Realm
        // instance (compared by reference, not by path), because only its row index is stored.
        if (value == null) {
            row.nullifyLink(columnInfo.fullIndex);
            return;
        }
        if (!value.isValid()) {
            throw new IllegalArgumentException("'value' is not a valid managed object.");
        }
        if (value.realm != this.realm) {
            throw new IllegalArgumentException("'value' belongs to a different Realm.");
        }
        row.setLink(columnInfo.fullIndex, value.row.getIndex());
    }

    public static Table initTable(ImplicitTransaction transaction) {
        // The table is created only when absent. An existing table is returned untouched and its
        // columns are not checked here.
        if (!transaction.hasTable("class_Thumbnail")) {
            Table table = transaction.getTable("class_Thumbnail");
            // A link column needs its target table to exist, so the Full table is created first
            // when missing.
            if (!transaction.hasTable("class_Full")) {
                FullRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.OBJECT, "full", transaction.getTable("class_Full"));
            table.setPrimaryKey("");
            return table;
        }
        return transaction.getTable("class_Thumbnail");
    }

    public static ThumbnailColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_Thumbnail")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The Thumbnail class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_Thumbnail");
        // Exactly one column is accepted, so any extra or missing column raises a migration error.
        if (table.getColumnCount() != 1) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 1 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Records each column's name and type so the checks below can look up "full" by name.
        for (long i = 0; i < 1; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the name check; its constructor resolves the "full" index through
        // getValidColumnIndex.
        final ThumbnailColumnInfo columnInfo = new ThumbnailColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("full")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'full' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("full") != RealmFieldType.OBJECT) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Full' for field 'full'");
        }
        if (!transaction.hasTable("class_Full")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Full' for field 'full'");
        }
        Table table_1 = transaction.getTable("class_Full");
        // The link's target table must have the same schema as the current Full table, as judged
        // by hasSameSchema.
        if (!table.getLinkTarget(columnInfo.fullIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmObject for field 'full': '" + table.getLinkTarget(columnInfo.fullIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_Thumbnail";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static Thumbnail createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // A new row is always created; update only reaches the nested Full. A missing "full" key
        // leaves the new link as created, while an explicit JSON null clears it.
        Thumbnail obj = realm.createObject(Thumbnail.class);
        if (json.has("full")) {
            if (json.isNull("full")) {
                obj.setFull(null);
            } else {
                Full fullObj = FullRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("full"), update);
                obj.setFull(fullObj);
            }
        }
        return obj;
    }

    @SuppressWarnings("cast")
    public static Thumbnail createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Thumbnail obj = realm.createObject(Thumbnail.class);
        // The reader must be at the start of an object. Unknown keys are skipped, and a "full"
        // value is read from the same reader by FullRealmProxy.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("full")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token must still be consumed so that the reader moves on to the
                    // next name.
                    reader.skipValue();
                    obj.setFull(null);
                } else {
                    Full fullObj = FullRealmProxy.createUsingJsonStream(realm, reader);
                    obj.setFull(fullObj);
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    public static Thumbnail copyOrUpdate(Realm realm, Thumbnail object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // An object already managed by a Realm at the same file path is returned unchanged. An
        // unmanaged object, or one from another file, is copied into this Realm.
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static Thumbnail copy(Realm realm, Thumbnail newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        Thumbnail realmObject = realm.createObject(Thumbnail.class);
        // The copy is cached before its link is followed, so later references back to this source
        // in the same pass resolve to this row instead of creating another.
        cache.put(newObject, (RealmObjectProxy) realmObject);
        Full fullObj = newObject.getFull();
        if (fullObj != null) {
            // A Full already copied in this pass is reused. Otherwise it goes through
            // copyOrUpdate, which returns it unchanged if it already lives in this Realm.
            Full cachefull = (Full) cache.get(fullObj);
            if (cachefull != null) {
                realmObject.setFull(cachefull);
            } else {
                realmObject.setFull(FullRealmProxy.copyOrUpdate(realm, fullObj, update, cache));
            }
        } else {
            realmObject.setFull(null);
        }
        return realmObject;
    }

    public static Thumbnail createDetachedCopy(Thumbnail realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        Thumbnail standaloneObject;
        // Null input, or a depth past maxDepth, gives null. The link is always requested at
        // currentDepth + 1, so with maxDepth 0 the Full is asked for at depth 1.
        if (currentDepth <= maxDepth && realmObject != null) {
            CacheData<Thumbnail> cachedObject = (CacheData) cache.get(realmObject);
            if (cachedObject != null) {
                // A copy cached at the same or a shallower depth is returned as it is. A copy
                // cached deeper is reused, but its link is refilled from this shallower depth; for
                // example, a copy cached at depth 2 and reached again at depth 1 gets minDepth 1.
                if (currentDepth >= cachedObject.minDepth) {
                    return (Thumbnail) cachedObject.object;
                } else {
                    standaloneObject = (Thumbnail) cachedObject.object;
                    cachedObject.minDepth = currentDepth;
                }
            } else {
                standaloneObject = new Thumbnail();
                cache.put(realmObject, new CacheData(currentDepth, standaloneObject));
            }
            standaloneObject.setFull(FullRealmProxy.createDetachedCopy(realmObject.getFull(), currentDepth + 1, maxDepth, cache));
        } else {
            standaloneObject = null;
        }
        return standaloneObject;
    }

    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Thumbnail = [");
        stringBuilder.append("{full:");
        // The linked object is shown only as the word "Full" or "null", never by its contents.
        stringBuilder.append(getFull() != null ? "Full" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // Hashes the same three values that equals compares: file path, table name and row index.
        // The long index is folded by XORing its two halves, so index 5 contributes 5.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only objects of exactly this proxy class can be equal, so a plain Thumbnail never equals
        // a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        ThumbnailRealmProxy aThumbnail = (ThumbnailRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aThumbnail.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aThumbnail.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aThumbnail.row.getIndex()) return false;

        return true;
    }

    /**
     * Resolves the "full" index for one table, stores it, and registers it by name through
     * setIndicesMap.
     */
    static final class ThumbnailColumnInfo extends ColumnInfo {

        public final long fullIndex;

        ThumbnailColumnInfo(String path, Table table) {
            Map<String, Long> indicesMap = new HashMap<String, Long>(1);
            this.fullIndex = getValidColumnIndex(path, table, "Thumbnail", "full");
            indicesMap.put("full", this.fullIndex);
            setIndicesMap(indicesMap);
        }
    }
}
