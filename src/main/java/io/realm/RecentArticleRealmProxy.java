/*
 * Backs the RecentArticle model with one row of a Realm table that holds a non-null string primary
 * key and a list of links to Article rows. Static helpers create or check that table's schema,
 * build managed objects from a JSONObject or a streamed JsonReader, copy or update standalone
 * objects into a Realm, and make standalone copies of managed ones. Instances read and write
 * through the inherited realm and row fields, using column indices from the
 * RecentArticleColumnInfo passed to the constructor. Nested Article values are handed to
 * ArticleRealmProxy together with the same cache map, so an object met twice in one pass maps to a
 * single result.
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
import normevik.com.objects.RecentArticle;

public class RecentArticleRealmProxy extends RecentArticle
    implements RealmObjectProxy {

    /**
     * Resolves each field's column index by name in the given table and passes the name-to-index
     * map to setIndicesMap, so the accessors below can address columns by index instead of by
     * name.
     */
    static final class RecentArticleColumnInfo extends ColumnInfo {

        public final long primary_keyIndex;
        public final long recent_articlesIndex;

        RecentArticleColumnInfo(String path, Table table) {
            Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.primary_keyIndex = getValidColumnIndex(path, table, "RecentArticle", "primary_key");
            indicesMap.put("primary_key", this.primary_keyIndex);
            this.recent_articlesIndex = getValidColumnIndex(path, table, "RecentArticle", "recent_articles");
            indicesMap.put("recent_articles", this.recent_articlesIndex);

            setIndicesMap(indicesMap);
        }

    }
    /**
     * Cast once here, so a ColumnInfo of any other class fails at construction with
     * ClassCastException rather than at the first field access.
     */
    private final RecentArticleColumnInfo columnInfo;
    /**
     * Created on the first getRecent_articles call and reused after that, so repeated calls return
     * the same RealmList instance.
     */
    private RealmList<Article> recent_articlesRealmList;
    /**
     * Kept in the same order as the columns added in initTable, and wrapped as unmodifiable so
     * callers of getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("primary_key");
        fieldNames.add("recent_articles");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    RecentArticleRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (RecentArticleColumnInfo) columnInfo;
    }

    @Override
    public String getPrimary_key() {
        // The Realm is checked before the row is touched; every accessor in this class starts the
        // same way.
        realm.checkIfValid();
        return row.getString(columnInfo.primary_keyIndex);
    }

    @Override
    public void setPrimary_key(String value) {
        realm.checkIfValid();
        // Null is refused because initTable adds the column as non-nullable and validateTable
        // rejects a nullable one, so the row could never hold it.
        if (value == null) {
            throw new java.lang.IllegalArgumentException(
                "Trying to set non-nullable field primary_key to null.");
        } else {
            row.setString(columnInfo.primary_keyIndex, value);
        }
    }

    @Override
    public RealmList<Article> getRecent_articles() {
        realm.checkIfValid();
        // use the cached value if available
        if (recent_articlesRealmList != null) {
            return recent_articlesRealmList;
        } else {
            // The RealmList wraps the row's LinkView rather than a copy of it, so adds and removes
            // on it change the stored links directly.
            LinkView linkView = row.getLinkList(columnInfo.recent_articlesIndex);
            recent_articlesRealmList = new RealmList<Article>(Article.class, linkView, realm);
            return recent_articlesRealmList;
        }
    }

    @Override
    public void setRecent_articles(RealmList<Article> value) {
        realm.checkIfValid();
        // Existing links are cleared before anything else, so a null value leaves an empty list
        // and a non-null value replaces the links instead of appending to them. If an element
        // fails a check partway, the links stay cleared and only the earlier elements are added.
        LinkView links = row.getLinkList(columnInfo.recent_articlesIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // This compares Realm instances by reference, so the element must come from this very
            // instance, not merely from the same file.
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Only the linked object's row index is stored; the link list refers to rows of the
            // Article table.
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * The table is built only when absent; an existing one is returned as is. The Article table
     * must exist before the link column can point at it, so it is created first, and the search
     * index is added before primary_key is set as the primary key.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RecentArticle")) {
            Table table = transaction.getTable("class_RecentArticle");
            table.addColumn(RealmFieldType.STRING, "primary_key", false);
            if (!transaction.hasTable("class_Article")) {
                ArticleRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "recent_articles", transaction.getTable("class_Article"));
            table.addSearchIndex(table.getColumnIndex("primary_key"));
            table.setPrimaryKey("primary_key");
            return table;
        }
        return transaction.getTable("class_RecentArticle");
    }

    /**
     * Checks run in a fixed order and the first mismatch throws RealmMigrationNeededException
     * naming the Realm path; on success the resolved column indices are returned for use by the
     * constructor.
     */
    public static RecentArticleColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_RecentArticle")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The RecentArticle class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_RecentArticle");
        final long columnCount = table.getColumnCount();
        // Exactly two columns are required, which also makes the loop below read every column.
        if (columnCount != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + columnCount);
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Column indices are resolved before the name and type checks that follow.
        final RecentArticleColumnInfo columnInfo = new RecentArticleColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("primary_key")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'primary_key' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("primary_key") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'primary_key' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.primary_keyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'primary_key' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'primary_key' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // The table's primary key column index must equal the index of primary_key.
        if (table.getPrimaryKey() != table.getColumnIndex("primary_key")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'primary_key' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("primary_key"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'primary_key' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("recent_articles")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'recent_articles'");
        }
        if (columnTypes.get("recent_articles") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Article' for field 'recent_articles'");
        }
        if (!transaction.hasTable("class_Article")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Article' for field 'recent_articles'");
        }
        Table table_1 = transaction.getTable("class_Article");
        // The link column must target a table whose schema matches the stored Article table.
        if (!table.getLinkTarget(columnInfo.recent_articlesIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'recent_articles': '" + table.getLinkTarget(columnInfo.recent_articlesIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }

        return columnInfo;
    }

    public static String getTableName() {
        return "class_RecentArticle";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true and a non-null key, the row with that string key is looked up and, if
     * found, wrapped in a new proxy; otherwise a new object is created. For example
     * {"primary_key":"a","recent_articles":[{...}]} with update true and a row "a" present reuses
     * that row, clears its links and adds one Article built from the array element.
     */
    public static RecentArticle createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RecentArticle obj = null;
        if (update) {
            Table table = realm.getTable(RecentArticle.class);
            long primaryKeyColumnIndex = table.getPrimaryKey();
            if (!json.isNull("primary_key")) {
                long rowIndex = table.findFirstString(primaryKeyColumnIndex, json.getString("primary_key"));
                if (rowIndex != -1L) {
                    obj = new RecentArticleRealmProxy(realm.schema.getColumnInfo(RecentArticle.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            if (json.has("primary_key")) {
                if (json.isNull("primary_key")) {
                    // A JSON null key is passed on here; if creation succeeds, the
                    // setPrimary_key(null) call further down still throws
                    // IllegalArgumentException.
                    obj = realm.createObject(RecentArticle.class, null);
                } else {
                    obj = realm.createObject(RecentArticle.class, json.getString("primary_key"));
                }
            } else {
                obj = realm.createObject(RecentArticle.class);
            }
        }
        // The key is written again even when the row was found by it, which stores the same value.
        if (json.has("primary_key")) {
            if (json.isNull("primary_key")) {
                obj.setPrimary_key(null);
            } else {
                obj.setPrimary_key(json.getString("primary_key"));
            }
        }
        if (json.has("recent_articles")) {
            if (json.isNull("recent_articles")) {
                obj.setRecent_articles(null);
            } else {
                // The existing links are cleared so the JSON array replaces them; each element is
                // built or updated by ArticleRealmProxy with the same update flag.
                obj.getRecent_articles().clear();
                JSONArray array = json.getJSONArray("recent_articles");
                for (int i = 0; i < array.length(); i++) {
                    Article item = ArticleRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getRecent_articles().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * A new object is always created without a key lookup, and fields are set as they appear in
     * the stream; a primary_key that is null in the stream throws in the setter.
     */
    public static RecentArticle createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        RecentArticle obj = realm.createObject(RecentArticle.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("primary_key")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPrimary_key(null);
                } else {
                    obj.setPrimary_key(reader.nextString());
                }
            } else if (name.equals("recent_articles")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setRecent_articles(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Article item = ArticleRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getRecent_articles().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown names are skipped so extra JSON fields do not stop parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already held by a Realm with the same path is returned unchanged. With update true
     * the key must be non-null; a matching row is cached and then overwritten by update, while a
     * missing row falls through to copy.
     */
    public static RecentArticle copyOrUpdate(Realm realm, RecentArticle object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        RecentArticle realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(RecentArticle.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (object.getPrimary_key() == null) {
                throw new java.lang.IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getPrimary_key());
            if (rowIndex != -1L) {
                realmObject = new RecentArticleRealmProxy(realm.schema.getColumnInfo(RecentArticle.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The cache entry is added before update runs, so any later lookup of this object
                // in the same pass returns this proxy.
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

    public static RecentArticle copy(Realm realm, RecentArticle newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The new row is created with the key, and the cache entry is added before the list is
        // copied so a later lookup of newObject in this pass finds this object instead of creating
        // another.
        RecentArticle realmObject = realm.createObject(RecentArticle.class, newObject.getPrimary_key());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setPrimary_key(newObject.getPrimary_key());
        RealmList<Article> recent_articlesList = newObject.getRecent_articles();
        if (recent_articlesList != null) {
            RealmList<Article> recent_articlesRealmList = realmObject.getRecent_articles();
            for (int i = 0; i < recent_articlesList.size(); i++) {
                Article recent_articlesItem = recent_articlesList.get(i);
                // An Article already copied in this pass is reused from the cache, so the same
                // source Article becomes one managed row even if listed twice.
                Article cacherecent_articles = (Article) cache.get(recent_articlesItem);
                if (cacherecent_articles != null) {
                    recent_articlesRealmList.add(cacherecent_articles);
                } else {
                    recent_articlesRealmList.add(ArticleRealmProxy.copyOrUpdate(realm, recent_articlesList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Returns null once currentDepth exceeds maxDepth. At depth equal to maxDepth the list is set
     * to null; below it the list is copied with each Article one level deeper. With maxDepth 1, a
     * call at depth 0 copies the key and passes each Article to ArticleRealmProxy at depth 1.
     */
    public static RecentArticle createDetachedCopy(RecentArticle realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RecentArticle> cachedObject = (RealmObjectProxy.CacheData<RecentArticle>) (RealmObjectProxy.CacheData) cache.get(realmObject);
        RecentArticle standaloneObject;
        // The cache records the smallest depth at which each object was copied; an object first
        // met at depth 2 and met again at depth 1 is refilled in place, since the shallower visit
        // can copy deeper links.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return cachedObject.object;
            } else {
                standaloneObject = cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new RecentArticle();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        standaloneObject.setPrimary_key(realmObject.getPrimary_key());
        if (currentDepth == maxDepth) {
            standaloneObject.setRecent_articles(null);
        } else {
            RealmList<Article> managedrecent_articlesList = realmObject.getRecent_articles();
            RealmList<Article> standalonerecent_articlesList = new RealmList<Article>();
            standaloneObject.setRecent_articles(standalonerecent_articlesList);
            int nextDepth = currentDepth + 1;
            int size = managedrecent_articlesList.size();
            for (int i = 0; i < size; i++) {
                Article item = ArticleRealmProxy.createDetachedCopy(managedrecent_articlesList.get(i), nextDepth, maxDepth, cache);
                standalonerecent_articlesList.add(item);
            }
        }
        return standaloneObject;
    }

    /**
     * Only the link list is rewritten; the key is left alone because the row was found by it.
     * Articles not in the cache are passed to copyOrUpdate with update forced to true.
     */
    static RecentArticle update(Realm realm, RecentArticle realmObject, RecentArticle newObject, Map<RealmObject, RealmObjectProxy> cache) {
        RealmList<Article> recent_articlesList = newObject.getRecent_articles();
        RealmList<Article> recent_articlesRealmList = realmObject.getRecent_articles();
        recent_articlesRealmList.clear();
        if (recent_articlesList != null) {
            for (int i = 0; i < recent_articlesList.size(); i++) {
                Article recent_articlesItem = recent_articlesList.get(i);
                Article cacherecent_articles = (Article) cache.get(recent_articlesItem);
                if (cacherecent_articles != null) {
                    recent_articlesRealmList.add(cacherecent_articles);
                } else {
                    recent_articlesRealmList.add(ArticleRealmProxy.copyOrUpdate(realm, recent_articlesList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * The list is shown only by its size, so printing does not read every linked Article.
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RecentArticle = [");
        stringBuilder.append("{primary_key:");
        stringBuilder.append(getPrimary_key());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{recent_articles:");
        stringBuilder.append("RealmList<Article>[").append(getRecent_articles().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Built from the Realm path, table name and row index, the same values equals compares, so
     * equal proxies hash alike. The index's two 32-bit halves are XORed; for row 5 that term is 5.
     */
    @Override
    public int hashCode() {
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
        if (o == null || getClass() != o.getClass()) return false;

        RecentArticleRealmProxy aRecentArticle = (RecentArticleRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aRecentArticle.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aRecentArticle.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aRecentArticle.row.getIndex()) return false;

        return true;
    }
}
