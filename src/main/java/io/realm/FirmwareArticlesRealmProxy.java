/*
 * Backs a FirmwareArticles model with a row in a Realm table. Each getter and setter calls
 * realm.checkIfValid and then reads or writes a column of the bound row, using column indices
 * resolved once by the nested column-info class. Static helpers create the table schema
 * (initTable) or check an existing one (validateTable), build objects from JSON trees or streams,
 * copy standalone objects into a Realm, and make detached standalone copies out of it. The copy
 * and update paths share a cache map from source objects to managed ones, so an object reached
 * twice is stored once. A proxy's realm and row must be assigned right after construction, before
 * any accessor runs, as the JSON and copy helpers do.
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
import normevik.com.objects.FirmwareArticles;

public class FirmwareArticlesRealmProxy extends FirmwareArticles
        implements RealmObjectProxy {

    /**
     * Resolves the position of each of the two columns in the given table by field name, using
     * getValidColumnIndex with the path and class name, and hands the name-to-index map to the
     * base class through setIndicesMap.
     */
    static final class FirmwareArticlesColumnInfo extends ColumnInfo {

        public final long primary_keyIndex;
        public final long firmware_articlesIndex;

        FirmwareArticlesColumnInfo(String path, Table table) {
            // Capacity 2 matches the two fields registered below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.primary_keyIndex = getValidColumnIndex(path, table, "FirmwareArticles", "primary_key");
            indicesMap.put("primary_key", this.primary_keyIndex);
            this.firmware_articlesIndex = getValidColumnIndex(path, table, "FirmwareArticles", "firmware_articles");
            indicesMap.put("firmware_articles", this.firmware_articlesIndex);

            setIndicesMap(indicesMap);
        }

    }

    /**
     * Supplied by the constructor and read by every accessor. The cast there means a ColumnInfo of
     * any other type fails with ClassCastException when the proxy is built.
     */
    private final FirmwareArticlesColumnInfo columnInfo;

    /**
     * Field names in declaration order, wrapped unmodifiable so callers of getFieldNames cannot
     * change the one shared list.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("primary_key");
        fieldNames.add("firmware_articles");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Only stores the column info; realm and row stay unset until the caller assigns them, as
     * createOrUpdateUsingJsonObject and copyOrUpdate do right after construction.
     */
    FirmwareArticlesRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (FirmwareArticlesColumnInfo) columnInfo;
    }

    @Override
    public String getPrimary_key() {
        realm.checkIfValid();
        return row.getString(columnInfo.primary_keyIndex);
    }

    @Override
    public void setPrimary_key(String value) {
        realm.checkIfValid();
        // initTable creates primary_key as non-nullable and validateTable rejects a nullable
        // column, so null is refused here. The JSON helpers pass a JSON null for primary_key to
        // this setter, and it ends in this IllegalArgumentException.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field primary_key to null.");
        }
        row.setString(columnInfo.primary_keyIndex, value);
    }

    @Override
    public RealmList<Article> getFirmware_articles() {
        realm.checkIfValid();
        // use the cached value if available
        if (firmware_articlesRealmList != null) {
            return firmware_articlesRealmList;
        } else {
            // On the first call the row's link list is wrapped and stored in
            // firmware_articlesRealmList, so later calls on this proxy return the same RealmList
            // instance, still bound to this row.
            LinkView linkView = row.getLinkList(columnInfo.firmware_articlesIndex);
            firmware_articlesRealmList = new RealmList<Article>(Article.class, linkView, realm);
            return firmware_articlesRealmList;
        }
    }

    @Override
    public void setFirmware_articles(RealmList<Article> value) {
        realm.checkIfValid();
        // The stored links are cleared before any element is checked. If the second of three
        // elements is invalid, the first is linked and then the exception is thrown, leaving one
        // link.
        LinkView links = row.getLinkList(columnInfo.firmware_articlesIndex);
        links.clear();
        // A null list leaves the link list empty rather than unchanged.
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : value) {
            if (!(linkedObject.isValid())) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Compared by reference, so an element must come from this very Realm instance and not
            // just the same file.
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // A link is stored as the row index of the target in the class_Article table.
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Starts null for each proxy and is filled lazily by getFirmware_articles.
     */
    private RealmList<Article> firmware_articlesRealmList;

    /**
     * Builds class_FirmwareArticles only when it is absent: a non-nullable string primary_key
     * column, a list link to class_Article, a search index and the primary key on primary_key. The
     * Article table is created first when missing, because the link column needs its target table.
     * An existing table is returned as is, without checks.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_FirmwareArticles")) {
            Table table = transaction.getTable("class_FirmwareArticles");
            table.addColumn(RealmFieldType.STRING, "primary_key", false);
            if (!transaction.hasTable("class_Article")) {
                ArticleRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "firmware_articles", transaction.getTable("class_Article"));
            table.addSearchIndex(table.getColumnIndex("primary_key"));
            table.setPrimaryKey("primary_key");
            return table;
        }
        return transaction.getTable("class_FirmwareArticles");
    }

    /**
     * Throws RealmMigrationNeededException at the first mismatch and otherwise returns the column
     * info used to build proxies. In order it checks that the table exists and has exactly 2
     * columns, that primary_key is a non-nullable indexed string set as primary key, and that
     * firmware_articles is a list whose target matches class_Article.
     */
    public static FirmwareArticlesColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_FirmwareArticles")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The FirmwareArticles class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_FirmwareArticles");
        if (table.getColumnCount() != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // The bound of 2 is safe because the column count was checked to equal 2 just above.
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the per-field checks because the nullability test below needs
        // primary_keyIndex.
        final FirmwareArticlesColumnInfo columnInfo = new FirmwareArticlesColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("primary_key")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'primary_key' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("primary_key") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'primary_key' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.primary_keyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'primary_key' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'primary_key' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // Fails when the table has no primary key or has it on another column.
        if (table.getPrimaryKey() != table.getColumnIndex("primary_key")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'primary_key' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("primary_key"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'primary_key' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("firmware_articles")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'firmware_articles'");
        }
        if (columnTypes.get("firmware_articles") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Article' for field 'firmware_articles'");
        }
        if (!transaction.hasTable("class_Article")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Article' for field 'firmware_articles'");
        }
        Table table_1 = transaction.getTable("class_Article");
        // Compares the schema of the link column's actual target with class_Article, not just the
        // name.
        if (!table.getLinkTarget(columnInfo.firmware_articlesIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'firmware_articles': '" + table.getLinkTarget(columnInfo.firmware_articlesIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }

        return columnInfo;
    }

    public static String getTableName() {
        return "class_FirmwareArticles";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true and a non-null primary_key in the JSON, the row with that key is looked up
     * and, if found, a new proxy is bound to it. Otherwise a new object is created, with the key
     * when the JSON has one. Fields absent from the JSON are left as they are. Example: update
     * true, {"primary_key":"a"} and an existing row "a" reuse that row and keep its article links.
     */
    public static FirmwareArticles createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        FirmwareArticles obj = null;
        if (update) {
            Table table = realm.getTable(FirmwareArticles.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("primary_key")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("primary_key"));
                if (rowIndex != -1L) {
                    obj = new FirmwareArticlesRealmProxy(realm.schema.getColumnInfo(FirmwareArticles.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            if (json.has("primary_key")) {
                if (json.isNull("primary_key")) {
                    // The later setPrimary_key(null) throws IllegalArgumentException, so a null
                    // key never completes.
                    obj = realm.createObject(FirmwareArticles.class, null);
                } else {
                    obj = realm.createObject(FirmwareArticles.class, json.getString("primary_key"));
                }
            } else {
                obj = realm.createObject(FirmwareArticles.class);
            }
        }
        if (json.has("primary_key")) {
            if (json.isNull("primary_key")) {
                obj.setPrimary_key(null);
            } else {
                obj.setPrimary_key(json.getString("primary_key"));
            }
        }
        if (json.has("firmware_articles")) {
            if (json.isNull("firmware_articles")) {
                obj.setFirmware_articles(null);
            } else {
                // The list is cleared and refilled in JSON order. Each element goes through
                // ArticleRealmProxy with the same update flag, so an article may bind to an
                // existing row or be newly created.
                obj.getFirmware_articles().clear();
                JSONArray array = json.getJSONArray("firmware_articles");
                for (int i = 0; i < array.length(); i++) {
                    Article item = ArticleRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getFirmware_articles().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Always creates a new object without a key and never looks up existing rows. Names other than
     * the two fields are skipped with skipValue, and the key is written afterwards through
     * setPrimary_key.
     */
    public static FirmwareArticles createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        FirmwareArticles obj = realm.createObject(FirmwareArticles.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("primary_key")) {
                // The NULL token must be consumed with skipValue before the next name can be read.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPrimary_key(null);
                } else {
                    obj.setPrimary_key(reader.nextString());
                }
            } else if (name.equals("firmware_articles")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setFirmware_articles(null);
                } else {
                    // Each call to ArticleRealmProxy.createUsingJsonStream reads one array
                    // element, and the results are appended in order.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Article item = ArticleRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getFirmware_articles().add(item);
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
     * An object already managed by a Realm with the same path is returned unchanged. With update
     * true the key must be non-null. A row with that key is cached and overwritten through
     * update(); if there is none, copy() makes a new row.
     */
    public static FirmwareArticles copyOrUpdate(Realm realm, FirmwareArticles object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        FirmwareArticles realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(FirmwareArticles.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex;
            if (object.getPrimary_key() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            rowIndex = table.findFirstString(pkColumnIndex, object.getPrimary_key());
            if (rowIndex != -1L) {
                realmObject = new FirmwareArticlesRealmProxy(realm.schema.getColumnInfo(FirmwareArticles.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // With no matching row, copy still receives the original update flag, so linked
                // articles may still update existing rows.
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
     * Creates the row with the key and records it in the cache before walking the articles, so an
     * article that leads back to this object resolves to the new row. Each article reuses its
     * cached managed copy if present, or else goes through ArticleRealmProxy.copyOrUpdate.
     */
    public static FirmwareArticles copy(Realm realm, FirmwareArticles newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        FirmwareArticles realmObject = realm.createObject(FirmwareArticles.class, newObject.getPrimary_key());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setPrimary_key(newObject.getPrimary_key());
        RealmList<Article> firmware_articlesList = newObject.getFirmware_articles();
        if (firmware_articlesList != null) {
            RealmList<Article> firmware_articlesRealmList = realmObject.getFirmware_articles();
            for (int i = 0; i < firmware_articlesList.size(); i++) {
                Article firmware_articlesItem = firmware_articlesList.get(i);
                Article cachefirmware_articles = (Article) cache.get(firmware_articlesItem);
                if (cachefirmware_articles != null) {
                    firmware_articlesRealmList.add(cachefirmware_articles);
                } else {
                    firmware_articlesRealmList.add(ArticleRealmProxy.copyOrUpdate(realm, firmware_articlesList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Returns null when realmObject is null or currentDepth exceeds maxDepth. At maxDepth the
     * article list is set to null. Below it, each article is copied at currentDepth + 1. Example:
     * maxDepth 1 at depth 0 copies the key and the articles, and each article is copied at depth 1
     * with its own links cut off.
     */
    public static FirmwareArticles createDetachedCopy(FirmwareArticles realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        FirmwareArticles standaloneObject = null;
        if (currentDepth <= maxDepth && realmObject != null) {
            RealmObjectProxy.CacheData<FirmwareArticles> cachedObject = (RealmObjectProxy.CacheData<FirmwareArticles>) (RealmObjectProxy.CacheData) cache.get(realmObject);
            if (cachedObject != null) {
                // Reuse cached object or recreate it because it was encountered at a lower depth.
                if (currentDepth >= cachedObject.minDepth) {
                    return cachedObject.object;
                } else {
                    standaloneObject = cachedObject.object;
                    cachedObject.minDepth = currentDepth;
                }
            } else {
                standaloneObject = new FirmwareArticles();
                cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
            }
            standaloneObject.setPrimary_key(realmObject.getPrimary_key());
            if (currentDepth == maxDepth) {
                standaloneObject.setFirmware_articles(null);
            } else {
                RealmList<Article> managedfirmware_articlesList = realmObject.getFirmware_articles();
                // A fresh standalone list is attached first and filled in place, so any earlier
                // links of a reused cached instance are replaced.
                RealmList<Article> standalonefirmware_articlesList = new RealmList<Article>();
                standaloneObject.setFirmware_articles(standalonefirmware_articlesList);
                int nextDepth = currentDepth + 1;
                int size = managedfirmware_articlesList.size();
                for (int i = 0; i < size; i++) {
                    Article item = ArticleRealmProxy.createDetachedCopy(managedfirmware_articlesList.get(i), nextDepth, maxDepth, cache);
                    standalonefirmware_articlesList.add(item);
                }
            }
        }
        return standaloneObject;
    }

    /**
     * Only the article list is rewritten; the key is unchanged because the row was found by it.
     * The managed list is cleared, so a null list on newObject leaves it empty. Each article
     * reuses its cached managed copy or goes through copyOrUpdate with update forced to true.
     */
    static FirmwareArticles update(Realm realm, FirmwareArticles realmObject, FirmwareArticles newObject, Map<RealmObject, RealmObjectProxy> cache) {
        RealmList<Article> firmware_articlesList = newObject.getFirmware_articles();
        RealmList<Article> firmware_articlesRealmList = realmObject.getFirmware_articles();
        firmware_articlesRealmList.clear();
        if (firmware_articlesList != null) {
            for (int i = 0; i < firmware_articlesList.size(); i++) {
                Article firmware_articlesItem = firmware_articlesList.get(i);
                Article cachefirmware_articles = (Article) cache.get(firmware_articlesItem);
                if (cachefirmware_articles != null) {
                    firmware_articlesRealmList.add(cachefirmware_articles);
                } else {
                    firmware_articlesRealmList.add(ArticleRealmProxy.copyOrUpdate(realm, firmware_articlesList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // An invalid proxy yields fixed text without touching the row. Otherwise the result looks
        // like FirmwareArticles = [{primary_key:abc},{firmware_articles:RealmList<Article>[3]}],
        // with the list shown only by its size.
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("FirmwareArticles = [");
        stringBuilder.append("{primary_key:");
        stringBuilder.append(getPrimary_key() != null ? getPrimary_key() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firmware_articles:");
        stringBuilder.append("RealmList<Article>[").append(getFirmware_articles().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the same three values that equals compares (Realm path, table name, row index), so
     * equal proxies hash alike. The long row index is folded to an int by XOR of its high and low
     * halves.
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
        // Exact class comparison, so a proxy never equals a standalone FirmwareArticles or an
        // instance of another class.
        if (o == null || getClass() != o.getClass()) return false;

        FirmwareArticlesRealmProxy aFirmwareArticles = (FirmwareArticlesRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aFirmwareArticles.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aFirmwareArticles.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same file, same table and same row index mean the same stored object, even for two
        // distinct proxy instances.
        if (row.getIndex() != aFirmwareArticles.row.getIndex()) return false;

        return true;
    }

}
