/*
 * Maps the AppsArticles model onto a Realm table named "class_AppsArticles", which has a non-null
 * string primary key and a list of links to Article rows. initTable creates that schema, and
 * validateTable checks an existing one; validateTable also builds the column info whose indexes
 * every accessor uses to read and write the underlying row. Managed objects are built in one of
 * three ways: from a JSONObject, from a streaming JsonReader, or by copying an unmanaged object
 * through copyOrUpdate, which hands off to either update or copy. The copy paths share one cache
 * map from source objects to managed proxies, so an Article seen twice is linked rather than
 * copied twice. createDetachedCopy goes the other way and builds unmanaged copies up to a depth
 * limit.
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

import normevik.com.objects.AppsArticles;

public class AppsArticlesRealmProxy extends AppsArticles
    implements RealmObjectProxy {

    /**
     * Resolves each field's column index once, by column name, and registers the name-to-index map
     * through setIndicesMap. The accessors then read the two long fields directly instead of
     * looking up names on every call.
     */
    static final class AppsArticlesColumnInfo extends ColumnInfo {

        public final long primary_keyIndex;
        public final long apps_articlesIndex;

        AppsArticlesColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.primary_keyIndex = getValidColumnIndex(path, table, "AppsArticles", "primary_key");
            indicesMap.put("primary_key", this.primary_keyIndex);
            this.apps_articlesIndex = getValidColumnIndex(path, table, "AppsArticles", "apps_articles");
            indicesMap.put("apps_articles", this.apps_articlesIndex);

            setIndicesMap(indicesMap);
        }

    }

    /**
     * The constructor casts whatever ColumnInfo it is given to this subtype, so callers must pass
     * the info registered for AppsArticles.
     */
    private final AppsArticlesColumnInfo columnInfo;
    /**
     * Filled by the first getApps_articles call and returned unchanged by every later call.
     */
    private RealmList<normevik.com.objects.Article> apps_articlesRealmList;
    /**
     * Lists the fields in the same order in which initTable adds the columns. The list is
     * unmodifiable, so callers of getFieldNames cannot alter it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("primary_key");
        fieldNames.add("apps_articles");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Only the column info is set here. The inherited realm and row fields are assigned afterwards
     * by the creating code, as in createOrUpdateUsingJsonObject and copyOrUpdate. Both must be set
     * before any accessor is called, because each accessor dereferences realm first.
     */
    AppsArticlesRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (AppsArticlesColumnInfo) columnInfo;
    }

    @SuppressWarnings("cast")
    public String getPrimary_key() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.primary_keyIndex);
    }

    public void setPrimary_key(String value) {
        realm.checkIfValid();
        // The column is created non-nullable in initTable and is required to be non-nullable by
        // validateTable, so null is rejected here before it reaches the row.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field primary_key to null.");
        }
        row.setString(columnInfo.primary_keyIndex, value);
    }

    @SuppressWarnings("cast")
    public RealmList<normevik.com.objects.Article> getApps_articles() {
        realm.checkIfValid();
        // use the cached value if available
        if (apps_articlesRealmList != null) {
            return apps_articlesRealmList;
        } else {
            // On first use, the list is wrapped around the row's LinkView so that reads and writes
            // on the RealmList go straight to the stored links.
            LinkView linkView = row.getLinkList(columnInfo.apps_articlesIndex);
            apps_articlesRealmList = new RealmList<normevik.com.objects.Article>(normevik.com.objects.Article.class, linkView, realm);
            return apps_articlesRealmList;
        }
    }

    public void setApps_articles(RealmList<normevik.com.objects.Article> value) {
        realm.checkIfValid();
        // The existing links are cleared before the new value is examined. A null value therefore
        // leaves the list empty, not unchanged. If an element fails a check partway through, the
        // elements added before it stay in the list.
        LinkView links = row.getLinkList(columnInfo.apps_articlesIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : value) {
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Links store row indexes of the target table, which is why each element must be
            // managed and must belong to this same Realm.
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Builds the table only when it is absent; an existing table is returned without checking its
     * columns. The Article table is created first when missing, because the link column needs its
     * target table to exist.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_AppsArticles")) {
            Table table = transaction.getTable("class_AppsArticles");
            table.addColumn(RealmFieldType.STRING, "primary_key", false);
            if (!transaction.hasTable("class_Article")) {
                ArticleRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "apps_articles", transaction.getTable("class_Article"));
            // The primary key column also gets a search index, and validateTable later requires
            // both.
            table.addSearchIndex(table.getColumnIndex("primary_key"));
            table.setPrimaryKey("primary_key");
            return table;
        }
        return transaction.getTable("class_AppsArticles");
    }

    /**
     * Checks the stored schema against this class step by step and throws
     * RealmMigrationNeededException at the first mismatch. The column count must be exactly 2, so
     * a table with an extra column fails even if both expected fields are correct.
     */
    public static AppsArticlesColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_AppsArticles")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The AppsArticles class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_AppsArticles");
        final long columnCount = table.getColumnCount();
        if (columnCount != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + columnCount);
        }
        // Types are keyed by column name so that the later checks do not depend on column order.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the name checks below; its indexes are what the primary key, nullability
        // and link checks use.
        final AppsArticlesColumnInfo columnInfo = new AppsArticlesColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("primary_key")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'primary_key' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("primary_key") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'primary_key' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.primary_keyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'primary_key' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'primary_key' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // The table's primary key must be exactly the primary_key column, not just any column.
        if (table.getPrimaryKey() != table.getColumnIndex("primary_key")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'primary_key' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("primary_key"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'primary_key' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("apps_articles")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'apps_articles'");
        }
        if (columnTypes.get("apps_articles") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Article' for field 'apps_articles'");
        }
        if (!transaction.hasTable("class_Article")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Article' for field 'apps_articles'");
        }
        Table table_1 = transaction.getTable("class_Article");
        // The link column's target table must have the same schema as the current class_Article
        // table.
        if (!table.getLinkTarget(columnInfo.apps_articlesIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'apps_articles': '" + table.getLinkTarget(columnInfo.apps_articlesIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }

        return columnInfo;
    }


    public static String getTableName() {
        return "class_AppsArticles";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update set and a non-null primary_key in the JSON, this looks up an existing row by
     * that key and wraps it in a new proxy. Otherwise a new object is created with the key. The
     * fields present in the JSON are then written, and absent keys leave fields untouched. For
     * example, with update true, {"primary_key":"a","apps_articles":[x,y]} and an existing row
     * "a", the proxy points at row "a", the key is written again, and the list is refilled with
     * two Articles that ArticleRealmProxy creates or updates.
     */
    @SuppressWarnings("cast")
    public static normevik.com.objects.AppsArticles createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        normevik.com.objects.AppsArticles obj = null;
        if (update) {
            Table table = realm.getTable(normevik.com.objects.AppsArticles.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("primary_key")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("primary_key"));
                if (rowIndex != -1L) {
                    obj = new AppsArticlesRealmProxy(realm.schema.getColumnInfo(normevik.com.objects.AppsArticles.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            if (json.has("primary_key")) {
                if (json.isNull("primary_key")) {
                    obj = (normevik.com.objects.AppsArticles) realm.createObject(normevik.com.objects.AppsArticles.class, null);
                } else {
                    obj = (normevik.com.objects.AppsArticles) realm.createObject(normevik.com.objects.AppsArticles.class, json.getString("primary_key"));
                }
            } else {
                obj = (normevik.com.objects.AppsArticles) realm.createObject(normevik.com.objects.AppsArticles.class);
            }
        }
        if (json.has("primary_key")) {
            if (json.isNull("primary_key")) {
                // An explicit JSON null reaches setPrimary_key, which throws
                // IllegalArgumentException.
                obj.setPrimary_key(null);
            } else {
                obj.setPrimary_key((String) json.getString("primary_key"));
            }
        }
        if (json.has("apps_articles")) {
            if (json.isNull("apps_articles")) {
                obj.setApps_articles(null);
            } else {
                // Clearing first makes the JSON array replace the stored list rather than append
                // to it.
                obj.getApps_articles().clear();
                JSONArray array = json.getJSONArray("apps_articles");
                for (int i = 0; i < array.length(); i++) {
                    normevik.com.objects.Article item = ArticleRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getApps_articles().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Always creates a new object up front with no primary key lookup, so this path never updates
     * an existing row. Names other than the two fields are skipped, and each array element is
     * parsed in place by ArticleRealmProxy from the same reader.
     */
    public static normevik.com.objects.AppsArticles createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        normevik.com.objects.AppsArticles obj = realm.createObject(normevik.com.objects.AppsArticles.class);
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
            } else if (name.equals("apps_articles")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setApps_articles(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        normevik.com.objects.Article item = ArticleRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getApps_articles().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Unknown values must be consumed so that the reader stays positioned at the next
                // name.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * An object already managed by a Realm with the same path is returned as is. Otherwise, with
     * update set, the source's key must be non-null and is looked up. A hit is cached and then
     * overwritten by update; a miss switches to copy.
     */
    public static normevik.com.objects.AppsArticles copyOrUpdate(Realm realm, normevik.com.objects.AppsArticles object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        normevik.com.objects.AppsArticles realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(normevik.com.objects.AppsArticles.class);
            long pkColumnIndex = table.getPrimaryKey();
            String value = object.getPrimary_key();
            if (value == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, value);
            if (rowIndex != -1L) {
                realmObject = new AppsArticlesRealmProxy(realm.schema.getColumnInfo(normevik.com.objects.AppsArticles.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source is mapped to the found proxy before update runs, so later lookups in
                // the shared cache resolve to this row.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            // The original update flag is passed on so that linked Articles can still be updated
            // by key even though this object is new.
            return copy(realm, object, update, cache);
        }
    }

    public static normevik.com.objects.AppsArticles copy(Realm realm, normevik.com.objects.AppsArticles newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
       // The object is created with the source's key and cached at once, before its Articles are
       // copied. A reference back to this source met during that recursion therefore finds the new
       // object.
       normevik.com.objects.AppsArticles realmObject = realm.createObject(normevik.com.objects.AppsArticles.class, newObject.getPrimary_key());
       cache.put(newObject, (RealmObjectProxy) realmObject);
       realmObject.setPrimary_key(newObject.getPrimary_key());

        RealmList<normevik.com.objects.Article> apps_articlesList = newObject.getApps_articles();
        // A null source list leaves the new object's list empty.
        if (apps_articlesList != null) {
            RealmList<normevik.com.objects.Article> apps_articlesRealmList = realmObject.getApps_articles();
            for (int i = 0; i < apps_articlesList.size(); i++) {
                normevik.com.objects.Article apps_articlesItem = apps_articlesList.get(i);
                // An Article already copied earlier in this operation is linked again instead of
                // being copied a second time.
                normevik.com.objects.Article cacheapps_articles = (normevik.com.objects.Article) cache.get(apps_articlesItem);
                if (cacheapps_articles != null) {
                    apps_articlesRealmList.add(cacheapps_articles);
                } else {
                    apps_articlesRealmList.add(ArticleRealmProxy.copyOrUpdate(realm, (normevik.com.objects.Article) apps_articlesList.get(i), update, cache));
                }
            }
        }

        return realmObject;
    }

    /**
     * Builds an unmanaged copy and returns null for null input or when currentDepth exceeds
     * maxDepth. The cache records the shallowest depth at which each object was copied. For
     * example, with maxDepth 1 and a start at depth 0, the key is copied and each Article is
     * copied at depth 1. Articles copied at depth 1 have no depth budget left for their own links.
     */
    public static normevik.com.objects.AppsArticles createDetachedCopy(normevik.com.objects.AppsArticles realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        normevik.com.objects.AppsArticles standaloneObject;
        if (currentDepth <= maxDepth && realmObject != null) {
            CacheData<normevik.com.objects.AppsArticles> cachedObject = (CacheData) cache.get(realmObject);
            if (cachedObject != null) {
                // Reuse cached object or recreate it because it was encountered at a lower depth.
                if (currentDepth >= cachedObject.minDepth) {
                    return cachedObject.object;
                } else {
                    // The same instance is kept and refilled with a larger depth budget, so
                    // references already handed out see the deeper copy.
                    standaloneObject = cachedObject.object;
                    cachedObject.minDepth = currentDepth;
                }
            } else {
                standaloneObject = new normevik.com.objects.AppsArticles();
                cache.put(realmObject, new RealmObjectProxy.CacheData(currentDepth, standaloneObject));
            }
            standaloneObject.setPrimary_key(realmObject.getPrimary_key());

            // Deep copy of apps_articles
            int nextDepth = currentDepth + 1;
            // At the depth limit the list is set to null rather than to an empty list.
            if (currentDepth == maxDepth) {
                standaloneObject.setApps_articles(null);
            } else {
                RealmList<normevik.com.objects.Article> managedapps_articlesList = realmObject.getApps_articles();
                RealmList<normevik.com.objects.Article> standaloneapps_articlesList = new RealmList<normevik.com.objects.Article>();
                standaloneObject.setApps_articles(standaloneapps_articlesList);

                int size = managedapps_articlesList.size();
                for (int i = 0; i < size; i++) {
                    normevik.com.objects.Article item = ArticleRealmProxy.createDetachedCopy(managedapps_articlesList.get(i), nextDepth, maxDepth, cache);
                    standaloneapps_articlesList.add(item);
                }

            }
        } else {
            standaloneObject = null;
        }
        return standaloneObject;
    }

    /**
     * Rewrites only apps_articles. The primary key is left alone because the row was found by that
     * key. Articles not already in the cache go through ArticleRealmProxy.copyOrUpdate with update
     * true.
     */
    static normevik.com.objects.AppsArticles update(Realm realm, normevik.com.objects.AppsArticles realmObject, normevik.com.objects.AppsArticles newObject, Map<RealmObject, RealmObjectProxy> cache) {
        RealmList<normevik.com.objects.Article> apps_articlesList = newObject.getApps_articles();
        RealmList<normevik.com.objects.Article> apps_articlesRealmList = realmObject.getApps_articles();
        // The stored list is cleared even when the source list is null, so a null source empties
        // it.
        apps_articlesRealmList.clear();
        if (apps_articlesList != null) {
            for (int i = 0; i < apps_articlesList.size(); i++) {
                normevik.com.objects.Article apps_articlesItem = apps_articlesList.get(i);
                normevik.com.objects.Article cacheapps_articles = (normevik.com.objects.Article) cache.get(apps_articlesItem);
                if (cacheapps_articles != null) {
                    apps_articlesRealmList.add(cacheapps_articles);
                } else {
                    apps_articlesRealmList.add(ArticleRealmProxy.copyOrUpdate(realm, (normevik.com.objects.Article) apps_articlesList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * An invalid object returns fixed text before touching the row. The list is shown only by its
     * size, not its contents.
     */
    @Override
    public String toString() {
        if (!isValid()) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("AppsArticles = [");
        stringBuilder.append("{primary_key:");
        stringBuilder.append(getPrimary_key());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{apps_articles:");
        stringBuilder.append("RealmList<Article>[").append(getApps_articles().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * The hash comes from the Realm path, the table name and the row index, so it identifies the
     * row rather than field values and agrees with equals. The last step folds the long into an
     * int; for row index 5 the folded value is 5.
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

    /**
     * Two proxies are equal when they have the same class, Realm path, table name and row index.
     * Separate proxy instances built for the same row, such as those made by the key lookups
     * above, therefore compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppsArticlesRealmProxy aAppsArticles = (AppsArticlesRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aAppsArticles.realm.getPath();
        // The path comparison also treats two null paths as equal.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aAppsArticles.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aAppsArticles.row.getIndex()) return false;

        return true;
    }

}
