/*
 * Backs DevicesArticles objects with rows of the Realm table "class_DevicesArticles", which holds
 * a non-null string primary key column and a list column linking to Article rows. initTable
 * creates that schema, and validateTable checks an existing file against it and returns the column
 * indices that each proxy's accessors read and write through. Static factories build managed
 * objects from a JSONObject, a streaming JsonReader or an unmanaged instance, and hand each list
 * element to ArticleRealmProxy. createDetachedCopy goes the other way, to plain objects, up to a
 * depth limit. Copy and update calls share an identity map, so a source object reached twice maps
 * to one managed object.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.ImplicitTransaction;
import io.realm.internal.LinkView;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import normevik.com.objects.Article;
import normevik.com.objects.DevicesArticles;

public class DevicesArticlesRealmProxy extends DevicesArticles
        implements RealmObjectProxy {

    /**
     * Resolves both column indices once, by column name, so accessors never look names up per
     * call; the name-to-index map is also handed to the base class through setIndicesMap.
     */
    static final class DevicesArticlesColumnInfo extends ColumnInfo {
        public final long primary_keyIndex;
        public final long devicesArticleIndex;

        DevicesArticlesColumnInfo(String path, Table table) {
            // Sized for the two persisted fields.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.primary_keyIndex = getValidColumnIndex(path, table, "DevicesArticles", "primary_key");
            indicesMap.put("primary_key", this.primary_keyIndex);
            this.devicesArticleIndex = getValidColumnIndex(path, table, "DevicesArticles", "devicesArticle");
            indicesMap.put("devicesArticle", this.devicesArticleIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * The cast happens at construction, so a ColumnInfo built for another class fails here with
     * ClassCastException rather than on first field access.
     */
    private final DevicesArticlesColumnInfo columnInfo;
    /**
     * Filled lazily by getDevicesArticle; once set, every later call returns this same wrapper.
     */
    private RealmList<Article> devicesArticleRealmList;

    /**
     * Field names in column order; the list is unmodifiable because getFieldNames hands out this
     * one shared instance.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("primary_key");
        fieldNames.add("devicesArticle");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    DevicesArticlesRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (DevicesArticlesColumnInfo) columnInfo;
    }

    @SuppressWarnings("cast")
    public String getPrimary_key() {
        // Checked before every row access, so use of a closed or invalid Realm fails here instead
        // of reading through a stale row.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.primary_keyIndex);
    }

    public void setPrimary_key(String value) {
        realm.checkIfValid();
        // The column is created non-nullable and validateTable rejects a nullable one, so null is
        // refused before the row is touched.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field primary_key to null.");
        }
        row.setString(columnInfo.primary_keyIndex, value);
    }

    @SuppressWarnings("cast")
    public RealmList<Article> getDevicesArticle() {
        realm.checkIfValid();
        // use the cached value if available
        if (devicesArticleRealmList != null) {
            return devicesArticleRealmList;
        } else {
            // The LinkView is the persisted link list itself; the RealmList wraps it rather than
            // copying its elements.
            LinkView table = row.getLinkList(columnInfo.devicesArticleIndex);
            devicesArticleRealmList = new RealmList<Article>(Article.class, table, realm);
            return devicesArticleRealmList;
        }
    }

    public void setDevicesArticle(RealmList<Article> value) {
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.devicesArticleIndex);
        // Clearing first makes the call a full replacement, and a null value leaves the list
        // empty. If an element fails the checks below, the list keeps only the elements added
        // before it.
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : value) {
            // Only each element's row index is stored, so elements must be managed rows of this
            // same Realm; an index taken from another Realm would point at an unrelated row here.
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != this.realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Creates the table only when absent; an existing table is returned unchanged. The Article
     * table is created first when missing because the link column needs its target table. Columns
     * are added in order, giving primary_key index 0 and devicesArticle index 1.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_DevicesArticles")) {
            Table table = transaction.getTable("class_DevicesArticles");
            table.addColumn(RealmFieldType.STRING, "primary_key", false);
            if (!transaction.hasTable("class_Article")) {
                ArticleRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "devicesArticle", transaction.getTable("class_Article"));
            // The search index and the primary key setting are both required, since validateTable
            // rejects a table missing either.
            table.addSearchIndex(table.getColumnIndex("primary_key"));
            table.setPrimaryKey("primary_key");
            return table;
        }
        return transaction.getTable("class_DevicesArticles");
    }

    /**
     * Checks in this order: table present, exactly two columns, then for primary_key its presence,
     * STRING type, non-nullability, primary key status and search index, then for devicesArticle
     * its presence, LIST type and link target. The first mismatch throws
     * RealmMigrationNeededException carrying the file path.
     */
    public static DevicesArticlesColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_DevicesArticles")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The DevicesArticles class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_DevicesArticles");
        if (table.getColumnCount() != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Safe to read columns 0 and 1 only because the count was checked to be exactly 2 above.
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final DevicesArticlesColumnInfo columnInfo = new DevicesArticlesColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("primary_key")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'primary_key' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("primary_key") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'primary_key' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.primary_keyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'primary_key' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'primary_key' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Compares the table's primary key column index with the index of the column named
        // primary_key.
        if (table.getPrimaryKey() != table.getColumnIndex("primary_key")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'primary_key' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("primary_key"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'primary_key' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("devicesArticle")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'devicesArticle'");
        }
        if (columnTypes.get("devicesArticle") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Article' for field 'devicesArticle'");
        }
        if (!transaction.hasTable("class_Article")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Article' for field 'devicesArticle'");
        }
        Table table_1 = transaction.getTable("class_Article");
        // The link target must have the same schema as the Article table in this file, not merely
        // exist.
        if (!table.getLinkTarget(columnInfo.devicesArticleIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'devicesArticle': '" + table.getLinkTarget(columnInfo.devicesArticleIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }

        return columnInfo;
    }

    public static String getTableName() {
        return "class_DevicesArticles";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    @SuppressWarnings("cast")
    public static DevicesArticles createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        DevicesArticles obj = null;
        if (update) {
            Table table = realm.getTable(DevicesArticles.class);
            final long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("primary_key")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("primary_key"));
                // findFirstString returns -1 when no row has this key, leaving obj null so a new
                // object is created below.
                if (rowIndex != -1L) {
                    final DevicesArticlesRealmProxy.DevicesArticlesColumnInfo columnInfo =
                            (DevicesArticlesRealmProxy.DevicesArticlesColumnInfo) realm.schema.getColumnInfo(DevicesArticles.class);
                    obj = new DevicesArticlesRealmProxy(columnInfo);
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            if (json.has("primary_key")) {
                if (json.isNull("primary_key")) {
                    obj = (DevicesArticles) realm.createObject(DevicesArticles.class, null);
                } else {
                    obj = (DevicesArticles) realm.createObject(DevicesArticles.class, json.getString("primary_key"));
                }
            } else {
                obj = (DevicesArticles) realm.createObject(DevicesArticles.class);
            }
        }
        if (json.has("primary_key")) {
            if (json.isNull("primary_key")) {
                // The setter rejects null, so a JSON null key ends here with
                // IllegalArgumentException.
                obj.setPrimary_key(null);
            } else {
                obj.setPrimary_key((String) json.getString("primary_key"));
            }
        }
        if (json.has("devicesArticle")) {
            if (json.isNull("devicesArticle")) {
                obj.setDevicesArticle(null);
            } else {
                // Cleared first so the JSON array replaces the list; each item goes through
                // ArticleRealmProxy with the same update flag, so articles are matched or created
                // by the same rule.
                obj.getDevicesArticle().clear();
                JSONArray array = json.getJSONArray("devicesArticle");
                for (int i = 0; i < array.length(); i++) {
                    Article item = ArticleRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getDevicesArticle().add(item);
                }
            }
        }
        return obj;
    }

    public static DevicesArticles createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        DevicesArticles obj = realm.createObject(DevicesArticles.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("primary_key")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPrimary_key(null);
                } else {
                    obj.setPrimary_key((String) reader.nextString());
                }
            } else if (name.equals("devicesArticle")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setDevicesArticle(null);
                } else {
                    // Each element is read by ArticleRealmProxy.createUsingJsonStream, which must
                    // consume one whole object so the next hasNext sees the following element or
                    // the array end.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Article item = ArticleRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getDevicesArticle().add(item);
                    }
                    reader.endArray();
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns the object itself when it already belongs to a Realm at the same path. With update,
     * the key must be non-null and is looked up: a match updates that row, and no match falls back
     * to copy, which creates a new row.
     */
    public static DevicesArticles copyOrUpdate(Realm realm, DevicesArticles object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        DevicesArticles realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(DevicesArticles.class);
            final long pkColumnIndex = table.getPrimaryKey();
            if (object.getPrimary_key() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getPrimary_key());
            if (rowIndex != -1L) {
                final DevicesArticlesRealmProxy.DevicesArticlesColumnInfo columnInfo =
                        (DevicesArticlesRealmProxy.DevicesArticlesColumnInfo) realm.schema.getColumnInfo(DevicesArticles.class);
                realmObject = new DevicesArticlesRealmProxy(columnInfo);
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // Cached before update recurses, so a later reference to the same source object in
                // this call resolves to this existing row.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates the row with the source's key and caches it before recursing, so a repeat reference
     * to newObject during this copy reuses the new row. Each Article already in the cache is
     * reused; others go through ArticleRealmProxy.copyOrUpdate with the caller's update flag.
     */
    public static DevicesArticles copy(Realm realm, DevicesArticles newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        DevicesArticles realmObject = realm.createObject(DevicesArticles.class, newObject.getPrimary_key());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setPrimary_key(newObject.getPrimary_key());
        RealmList<Article> devicesArticleList = newObject.getDevicesArticle();
        // A null source list adds nothing, leaving the new object's list as created.
        if (devicesArticleList != null) {
            RealmList<Article> devicesArticleRealmList = realmObject.getDevicesArticle();
            for (int i = 0; i < devicesArticleList.size(); i++) {
                Article devicesArticleItem = devicesArticleList.get(i);
                Article cachedevicesArticle = (Article) cache.get(devicesArticleItem);
                if (cachedevicesArticle != null) {
                    devicesArticleRealmList.add(cachedevicesArticle);
                } else {
                    devicesArticleRealmList.add(ArticleRealmProxy.copyOrUpdate(realm, devicesArticleList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    public static DevicesArticles createDetachedCopy(DevicesArticles realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        // Depth past maxDepth, or a null object, yields null, so recursion stops one level past
        // the limit.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        DevicesArticles standaloneObject;
        CacheData<DevicesArticles> cachedObject = (CacheData) cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return cachedObject.object;
            }
            standaloneObject = cachedObject.object;
            cachedObject.minDepth = currentDepth;
        } else {
            standaloneObject = new DevicesArticles();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        standaloneObject.setPrimary_key(realmObject.getPrimary_key());
        // At the depth limit the list is cut to null rather than followed.
        if (currentDepth == maxDepth) {
            standaloneObject.setDevicesArticle(null);
        } else {
            RealmList<Article> manageddevicesArticleList = realmObject.getDevicesArticle();
            RealmList<Article> standalonedevicesArticleList = new RealmList<Article>();
            standaloneObject.setDevicesArticle(standalonedevicesArticleList);
            int nextDepth = currentDepth + 1;
            int size = manageddevicesArticleList.size();
            for (int i = 0; i < size; i++) {
                Article item = ArticleRealmProxy.createDetachedCopy(manageddevicesArticleList.get(i), nextDepth, maxDepth, cache);
                standalonedevicesArticleList.add(item);
            }
        }
        return standaloneObject;
    }

    /**
     * Overwrites only the link list; the primary key stays as is because the row was found by that
     * key. The list is cleared and rebuilt, and uncached elements always go through copyOrUpdate
     * with update true.
     */
    static DevicesArticles update(Realm realm, DevicesArticles realmObject, DevicesArticles newObject, Map<RealmObject, RealmObjectProxy> cache) {
        RealmList<Article> devicesArticleList = newObject.getDevicesArticle();
        RealmList<Article> devicesArticleRealmList = realmObject.getDevicesArticle();
        devicesArticleRealmList.clear();
        if (devicesArticleList != null) {
            for (int i = 0; i < devicesArticleList.size(); i++) {
                Article devicesArticleItem = devicesArticleList.get(i);
                Article cachedevicesArticle = (Article) cache.get(devicesArticleItem);
                if (cachedevicesArticle != null) {
                    devicesArticleRealmList.add(cachedevicesArticle);
                } else {
                    devicesArticleRealmList.add(ArticleRealmProxy.copyOrUpdate(realm, devicesArticleList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // getPrimary_key calls checkIfValid, so an invalid object gets a placeholder here instead
        // of an exception.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("DevicesArticles = [");
        stringBuilder.append("{primary_key:");
        stringBuilder.append(getPrimary_key());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{devicesArticle:");
        // The list is shown only by its size. Example: key "a" with two articles gives
        // "DevicesArticles = [{primary_key:a},{devicesArticle:RealmList<Article>[2]}]".
        stringBuilder.append("RealmList<Article>[").append(getDevicesArticle().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR of its high and low halves.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DevicesArticlesRealmProxy aDevicesArticles = (DevicesArticlesRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aDevicesArticles.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aDevicesArticles.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aDevicesArticles.row.getIndex()) return false;

        return true;
    }

}
