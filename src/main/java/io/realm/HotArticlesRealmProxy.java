/*
 * Maps the HotArticles model onto a Realm table named "class_HotArticles", which has a
 * non-nullable string primary-key column and a list column of links to Article rows. Accessors
 * read and write through the inherited row and realm fields, using column indices held in
 * HotArticlesColumnInfo; validateTable builds that object after checking the stored schema. Static
 * helpers do four jobs: create rows from a JSON object or a JSON stream, copy a standalone object
 * into a Realm (reusing an existing row when update is set and its primary key is found), and
 * build depth-limited standalone copies. Each helper hands Article elements to ArticleRealmProxy
 * and passes along a shared identity cache, so an object reached twice maps to one result.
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
import normevik.com.objects.HotArticles;

public class HotArticlesRealmProxy extends HotArticles
    implements RealmObjectProxy {

    /**
     * Column indices are looked up by name once, when the object is built, and kept final, so
     * accessors can index the row directly. The same indices are also registered with the base
     * class through setIndicesMap.
     */
    static final class HotArticlesColumnInfo extends ColumnInfo {

        public final long primary_keyIndex;
        public final long hot_articlesIndex;

        HotArticlesColumnInfo(String path, Table table) {
            // Capacity 2 matches the two columns of this table.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.primary_keyIndex = getValidColumnIndex(path, table, "HotArticles", "primary_key");
            indicesMap.put("primary_key", this.primary_keyIndex);
            this.hot_articlesIndex = getValidColumnIndex(path, table, "HotArticles", "hot_articles");
            indicesMap.put("hot_articles", this.hot_articlesIndex);

            setIndicesMap(indicesMap);
        }
    }

    private final HotArticlesColumnInfo columnInfo;

    /**
     * Field names are kept in column order. The list is unmodifiable, so callers of getFieldNames
     * cannot change the shared instance.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("primary_key");
        fieldNames.add("hot_articles");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }


    /**
     * The cast assumes the schema passes a HotArticlesColumnInfo; any other ColumnInfo subclass
     * fails here with ClassCastException.
     */
    HotArticlesRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (HotArticlesColumnInfo) columnInfo;
    }


    @SuppressWarnings("cast")
    public String getPrimary_key() {
        // Every accessor calls realm.checkIfValid() before it touches row.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.primary_keyIndex);
    }

    public void setPrimary_key(String value) {
        realm.checkIfValid();
        // initTable creates this column as non-nullable, so null is rejected here before any write
        // reaches the table.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field primary_key to null.");
        }
        row.setString(columnInfo.primary_keyIndex, value);
    }


    /**
     * The wrapper is created lazily and cached per proxy, so later getHot_articles calls return
     * the same RealmList over the same LinkView.
     */
    private RealmList<Article> hot_articlesRealmList;

    @SuppressWarnings("cast")
    public RealmList<Article> getHot_articles() {
        realm.checkIfValid();
        if (hot_articlesRealmList != null) {
            return hot_articlesRealmList;
        } else {
            Class articleClass = Article.class;
            LinkView linkView = row.getLinkList(columnInfo.hot_articlesIndex);
            hot_articlesRealmList = new RealmList<Article>(articleClass, linkView, realm);
            return hot_articlesRealmList;
        }
    }

    public void setHot_articles(RealmList<Article> value) {
        realm.checkIfValid();
        // Existing links are cleared first. Passing null therefore empties the list, and passing a
        // list replaces the links rather than appending to them.
        LinkView links = row.getLinkList(columnInfo.hot_articlesIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // Only row indices are stored, so each element must be a valid managed object from this
        // same Realm. Standalone objects are rejected, not copied.
        for (RealmObject linkedObject : value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * The table is created only if it is absent. Article's table is created first when missing,
     * because the link column needs its target table to exist. The search index and the primary
     * key are set on primary_key after both columns are added.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_HotArticles")) {
            Table table = transaction.getTable("class_HotArticles");
            table.addColumn(RealmFieldType.STRING, "primary_key", false);
            if (!transaction.hasTable("class_Article")) {
                ArticleRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "hot_articles", transaction.getTable("class_Article"));
            table.addSearchIndex(table.getColumnIndex("primary_key"));
            table.setPrimaryKey("primary_key");
            return table;
        }
        return transaction.getTable("class_HotArticles");
    }

    /**
     * The checks run in this order: the table exists, it has exactly 2 columns, primary_key has
     * the right name, type, nullability, primary-key flag and index, and then hot_articles has the
     * right type and link target. The first mismatch throws RealmMigrationNeededException carrying
     * the file path.
     */
    public static HotArticlesColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_HotArticles")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The HotArticles class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_HotArticles");
        if (table.getColumnCount() != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        // Building a map from name to type lets the later checks find each column regardless of
        // its stored position.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // This is built before the name checks because the constructor resolves both column
        // indices by itself.
        final HotArticlesColumnInfo columnInfo = new HotArticlesColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("primary_key")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'primary_key' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("primary_key") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'primary_key' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.primary_keyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'primary_key' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'primary_key' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        if (table.getPrimaryKey() != table.getColumnIndex("primary_key")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'primary_key' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("primary_key"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'primary_key' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("hot_articles")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'hot_articles'");
        }
        if (columnTypes.get("hot_articles") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Article' for field 'hot_articles'");
        }
        if (!transaction.hasTable("class_Article")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Article' for field 'hot_articles'");
        }
        Table table_2 = transaction.getTable("class_Article");
        // The link target's schema is compared with the current Article table, so a same-named
        // target with different columns also fails.
        if (!table.getLinkTarget(columnInfo.hot_articlesIndex).hasSameSchema(table_2)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'hot_articles': '" + table.getLinkTarget(columnInfo.hot_articlesIndex).getName() + "' expected - was '" + table_2.getName() + "'");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_HotArticles";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * When update is true and primary_key is present and non-null, the existing row with that key
     * is wrapped. Otherwise a new row is created: with the JSON key if the key is given, or
     * without one if it is absent. Only fields present in the JSON are then written, so absent
     * keys leave their columns untouched. Example: with update true and a row "a" already stored,
     * {"primary_key":"a","hot_articles":[{…}]} reuses row "a", clears its list and appends one
     * Article built with the same update flag.
     */
    @SuppressWarnings("cast")
    public static HotArticles createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        HotArticles obj = null;
        if (update) {
            Table table = realm.getTable(HotArticles.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("primary_key")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("primary_key"));
                if (rowIndex != -1L) {
                    obj = new HotArticlesRealmProxy(realm.schema.getColumnInfo(HotArticles.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            if (json.has("primary_key")) {
                if (json.isNull("primary_key")) {
                    obj = realm.createObject(HotArticles.class, null);
                } else {
                    obj = realm.createObject(HotArticles.class, json.getString("primary_key"));
                }
            } else {
                obj = realm.createObject(HotArticles.class);
            }
        }
        if (json.has("primary_key")) {
            if (json.isNull("primary_key")) {
                obj.setPrimary_key(null);
            } else {
                obj.setPrimary_key((String) json.getString("primary_key"));
            }
        }
        if (json.has("hot_articles")) {
            if (json.isNull("hot_articles")) {
                obj.setHot_articles(null);
            } else {
                // The stored list is replaced, not merged: it is cleared, then each array element
                // is converted and appended in array order.
                obj.getHot_articles().clear();
                JSONArray array = json.getJSONArray("hot_articles");
                for (int i = 0; i < array.length(); i++) {
                    Article item = ArticleRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getHot_articles().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * A new row without a key is always created first, with no lookup for an existing key. Fields
     * are then set in the order the stream presents them, and unknown names are skipped, so extra
     * JSON properties are ignored.
     */
    @SuppressWarnings("cast")
    public static HotArticles createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        HotArticles obj = realm.createObject(HotArticles.class);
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
            } else if (name.equals("hot_articles")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setHot_articles(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Article item = ArticleRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getHot_articles().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // skipValue consumes the whole value, including any nested object or array, so the
                // reader stays aligned for the next name.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object that already belongs to a Realm with the same path is returned unchanged. With
     * update set, the row is looked up by primary key: a hit wraps and caches that row and then
     * rewrites it, while a miss falls back to copy.
     */
    public static HotArticles copyOrUpdate(Realm realm, HotArticles object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        HotArticles realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(HotArticles.class);
            long pkColumnIndex = table.getPrimaryKey();
            // A null key cannot be looked up, so it is rejected before the search.
            if (object.getPrimary_key() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getPrimary_key());
            if (rowIndex != -1L) {
                realmObject = new HotArticlesRealmProxy(realm.schema.getColumnInfo(HotArticles.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The row is cached before its list is rewritten, so any later lookup of the same
                // source object in this pass reuses this row instead of creating another.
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

    public static HotArticles copy(Realm realm, HotArticles newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The row is created with the key and cached before the list is copied, so references back
        // to newObject during the copy resolve to this row.
        HotArticles realmObject = realm.createObject(HotArticles.class, newObject.getPrimary_key());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setPrimary_key(newObject.getPrimary_key());
        RealmList<Article> hot_articlesList = newObject.getHot_articles();
        if (hot_articlesList != null) {
            RealmList<Article> hot_articlesRealmList = realmObject.getHot_articles();
            for (int i = 0; i < hot_articlesList.size(); i++) {
                Article hot_articlesItem = hot_articlesList.get(i);
                // The cache is checked for each element, so an Article that appears twice, or was
                // already copied earlier in this pass, links to the same row instead of being
                // copied again.
                Article cachehot_articles = (Article) cache.get(hot_articlesItem);
                if (cachehot_articles != null) {
                    hot_articlesRealmList.add(cachehot_articles);
                } else {
                    hot_articlesRealmList.add(ArticleRealmProxy.copyOrUpdate(realm, hot_articlesList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Returns null for a null input or when currentDepth exceeds maxDepth. Example with maxDepth
     * 1: the HotArticles at depth 0 gets its key and a new list, and its Articles are copied at
     * depth 1; a HotArticles reached at depth 1 gets its key but a null list.
     */
    public static HotArticles createDetachedCopy(HotArticles realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        HotArticles standaloneObject = null;
        if (currentDepth <= maxDepth && realmObject != null) {
            RealmObjectProxy.CacheData<HotArticles> cachedObject = (CacheData) cache.get(realmObject);
            // The cache records the shallowest depth at which each object has been copied.
            // Reaching an object again at the same depth or deeper reuses the copy as is. Reaching
            // it shallower refills the copy from this depth, so more of its graph is included.
            if (cachedObject != null) {
                // A standalone was already created for this object so just return it - update if necessary
                if (currentDepth >= cachedObject.minDepth) {
                    return (HotArticles) cachedObject.object;
                } else {
                    standaloneObject = (HotArticles) cachedObject.object;
                    cachedObject.minDepth = currentDepth;
                }
            } else {
                standaloneObject = new HotArticles();
                cache.put(realmObject, new RealmObjectProxy.CacheData<HotArticles>(currentDepth, standaloneObject));
            }
            standaloneObject.setPrimary_key(realmObject.getPrimary_key());
            // At the depth limit the links are not followed, and the list is set to null rather
            // than to an empty list.
            if (currentDepth == maxDepth) {
                standaloneObject.setHot_articles(null);
            } else {
                RealmList<Article> managedhot_articlesList = realmObject.getHot_articles();
                RealmList<Article> standalonehot_articlesList = new RealmList<Article>();
                standaloneObject.setHot_articles(standalonehot_articlesList);
                int nextDepth = currentDepth + 1;
                int size = managedhot_articlesList.size();
                for (int i = 0; i < size; i++) {
                    Article item = ArticleRealmProxy.createDetachedCopy(managedhot_articlesList.get(i), nextDepth, maxDepth, cache);
                    standalonehot_articlesList.add(item);
                }
            }
        }
        return standaloneObject;
    }

    /**
     * Only the list is rewritten, because the row was found by its primary key and that key is the
     * only other field. The Article elements are copied with update forced to true.
     */
    static HotArticles update(Realm realm, HotArticles realmObject, HotArticles newObject, Map<RealmObject, RealmObjectProxy> cache) {
        RealmList<Article> hot_articlesList = newObject.getHot_articles();
        RealmList<Article> hot_articlesRealmList = realmObject.getHot_articles();
        hot_articlesRealmList.clear();
        if (hot_articlesList != null) {
            for (int i = 0; i < hot_articlesList.size(); i++) {
                Article hot_articlesItem = hot_articlesList.get(i);
                Article cachehot_articles = (Article) cache.get(hot_articlesItem);
                if (cachehot_articles != null) {
                    hot_articlesRealmList.add(cachehot_articles);
                } else {
                    hot_articlesRealmList.add(ArticleRealmProxy.copyOrUpdate(realm, hot_articlesList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        if (!isValid()) { return "Invalid object"; }
        StringBuilder stringBuilder = new StringBuilder("HotArticles = [");
        stringBuilder.append("{primary_key:");
        stringBuilder.append(getPrimary_key());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{hot_articles:");
        // Only the list's size is printed, not its elements, so printing does not walk the linked
        // Articles.
        stringBuilder.append("RealmList<Article>[" + getHot_articles().size() + "]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the Realm path, table name and row index with the 17/31 scheme; the long index is
     * folded to an int by XOR of its two halves. These are the same three values that equals
     * compares, which keeps the two methods consistent.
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
        // Comparing getClass means only another HotArticlesRealmProxy can be equal; a plain
        // HotArticles never equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        HotArticlesRealmProxy aHotArticles = (HotArticlesRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aHotArticles.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aHotArticles.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aHotArticles.row.getIndex()) return false;

        return true;
    }

}
