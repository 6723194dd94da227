/*
 * Maps the EssentialArticles model onto a table named class_EssentialArticles, which has a string
 * primary key column and a list column of links to class_Article rows. initTable creates that
 * table, creating the Article table first if it is absent. validateTable checks an existing table
 * and returns the column indices that each proxy reads through its ColumnInfo. The accessors read
 * and write the row and realm that callers assign to the proxy. The JSON, copy, update and
 * detached-copy methods build or fill rows, hand each nested Article to ArticleRealmProxy, and
 * share a cache keyed by source object.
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
import normevik.com.objects.EssentialArticles;

public class EssentialArticlesRealmProxy extends EssentialArticles
    implements RealmObjectProxy {

    /**
     * Resolves both column indices by name once, so the accessors can work by index alone. The map
     * given to setIndicesMap holds the same two name-to-index pairs.
     */
    static final class EssentialArticlesColumnInfo extends ColumnInfo {
        public final long primary_keyIndex;
        public final long essentialArticlesIndex;

        EssentialArticlesColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.primary_keyIndex = getValidColumnIndex(path, table, "EssentialArticles", "primary_key");
            indicesMap.put("primary_key", this.primary_keyIndex);
            this.essentialArticlesIndex = getValidColumnIndex(path, table, "EssentialArticles", "essentialArticles");
            indicesMap.put("essentialArticles", this.essentialArticlesIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * Cast from the ColumnInfo passed to the constructor and used for every column access on this
     * proxy's row.
     */
    private final EssentialArticlesColumnInfo columnInfo;
    /**
     * Wrapper over the row's link list, built on the first getEssentialArticles call and returned
     * as the same instance on every later call.
     */
    private RealmList<Article> essentialArticlesRealmList;

    /**
     * Holds the two persisted field names in the order the columns are declared. The list is
     * wrapped as unmodifiable, so callers of getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("primary_key");
        fieldNames.add("essentialArticles");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The argument must really be an EssentialArticlesColumnInfo, or the cast throws
     * ClassCastException. realm and row are not set here; callers assign them before any accessor
     * runs, as createOrUpdateUsingJsonObject and copyOrUpdate do.
     */
    EssentialArticlesRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (EssentialArticlesColumnInfo) columnInfo;
    }

    @SuppressWarnings("cast")
    public String getPrimary_key() {
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.primary_keyIndex);
    }

    public void setPrimary_key(String value) {
        realm.checkIfValid();
        // initTable creates this column as non-nullable, so null is refused here before it reaches
        // the row.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field primary_key to null.");
        }
        row.setString(columnInfo.primary_keyIndex, value);
    }

    @SuppressWarnings("cast")
    public RealmList<Article> getEssentialArticles() {
        realm.checkIfValid();
        if (essentialArticlesRealmList != null) {
            return essentialArticlesRealmList;
        } else {
            LinkView linkView = row.getLinkList(columnInfo.essentialArticlesIndex);
            essentialArticlesRealmList = new RealmList<Article>(Article.class, linkView, realm);
            return essentialArticlesRealmList;
        }
    }

    /**
     * Replaces the whole list, and the existing links are cleared first. A null argument therefore
     * leaves the list empty rather than unchanged. Each element is checked just before its link is
     * added, so if the third element fails, the first two stay linked and the old contents are
     * already gone.
     */
    public void setEssentialArticles(RealmList<Article> value) {
        realm.checkIfValid();
        LinkView links = row.getLinkList(columnInfo.essentialArticlesIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : value) {
            if (!(linkedObject.isValid())){
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            // Links are stored as row indices, which only identify rows within one Realm. An
            // element is therefore refused unless its realm is the very same instance as this one.
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Creates the table only when it is absent; an existing table is returned without checking its
     * columns, which is validateTable's job. The Article table must exist before the link column
     * can target it, which is why it is created here when missing. The search index and primary
     * key are set only after both columns exist.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        Table table;
        if (!transaction.hasTable("class_EssentialArticles")) {
            table = transaction.getTable("class_EssentialArticles");
            table.addColumn(RealmFieldType.STRING, "primary_key", false);
            if (!transaction.hasTable("class_Article")) {
                ArticleRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "essentialArticles", transaction.getTable("class_Article"));
            table.addSearchIndex(table.getColumnIndex("primary_key"));
            table.setPrimaryKey("primary_key");
        } else {
            table = transaction.getTable("class_EssentialArticles");
        }
        return table;
    }

    public static EssentialArticlesColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_EssentialArticles")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The EssentialArticles class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_EssentialArticles");
        // The loop below reads columns 0 and 1 without further checks, so it relies on this count
        // being exactly 2.
        if (table.getColumnCount() != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        // Mapping names to types lets the checks below find each column whatever its position in
        // the table.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // Built before the field checks because the nullability and link-target checks below use
        // the indices its constructor resolves by name.
        final EssentialArticlesColumnInfo columnInfo = new EssentialArticlesColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("primary_key")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'primary_key' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("primary_key") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'primary_key' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.primary_keyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'primary_key' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'primary_key' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // getPrimaryKey yields a column index, so this passes only when the key column is the one
        // named primary_key.
        if (table.getPrimaryKey() != table.getColumnIndex("primary_key")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'primary_key' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("primary_key"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'primary_key' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("essentialArticles")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'essentialArticles'");
        }
        if (columnTypes.get("essentialArticles") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Article' for field 'essentialArticles'");
        }
        if (!transaction.hasTable("class_Article")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Article' for field 'essentialArticles'");
        }
        Table table_3 = transaction.getTable("class_Article");
        // The link column must point at a table with the same schema as the current class_Article
        // table.
        if (!table.getLinkTarget(columnInfo.essentialArticlesIndex).hasSameSchema(table_3)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'essentialArticles': '" + table.getLinkTarget(columnInfo.essentialArticlesIndex).getName() + "' expected - was '" + table_3.getName() + "'");
        }

        return columnInfo;
    }

    public static String getTableName() {
        return "class_EssentialArticles";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * When update is true and the JSON holds a non-null primary_key, an existing row with that key
     * is reused. Otherwise a new object is created, keyed by the JSON value when one is present.
     * Fields missing from the JSON stay untouched. For example, with update true,
     * {"primary_key":"a","essentialArticles":[{}]} and a stored row "a", that row is reused, its
     * list cleared, and one Article appended from ArticleRealmProxy using the same update flag.
     */
    @SuppressWarnings("cast")
    public static EssentialArticles createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        EssentialArticles obj = null;
        if (update) {
            Table table = realm.getTable(EssentialArticles.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("primary_key")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("primary_key"));
                // -1 means no row with this primary key
                if (rowIndex != -1L) {
                    // The constructor sets neither realm nor row, so both are assigned directly to
                    // bind the proxy to the found row.
                    obj = new io.realm.EssentialArticlesRealmProxy(realm.schema.getColumnInfo(EssentialArticles.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            if (json.has("primary_key")) {
                if (json.isNull("primary_key")) {
                    obj = realm.createObject(EssentialArticles.class, null);
                } else {
                    obj = realm.createObject(EssentialArticles.class, json.getString("primary_key"));
                }
            } else {
                obj = realm.createObject(EssentialArticles.class);
            }
        }
        // The key is written again even when obj was just created with it.
        if (json.has("primary_key")) {
            if (json.isNull("primary_key")) {
                obj.setPrimary_key(null);
            } else {
                obj.setPrimary_key((String) json.getString("primary_key"));
            }
        }
        if (json.has("essentialArticles")) {
            if (json.isNull("essentialArticles")) {
                obj.setEssentialArticles(null);
            } else {
                // Clearing first makes the JSON array replace the old contents instead of
                // appending to them. Each getEssentialArticles call returns the same cached list.
                obj.getEssentialArticles().clear();
                JSONArray array = json.getJSONArray("essentialArticles");
                for (int i = 0; i < array.length(); i++) {
                    Article item = ArticleRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getEssentialArticles().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Creates a new object before reading anything and never looks up an existing row. Fields are
     * applied in stream order, and unknown names are consumed with skipValue, so the reader always
     * ends up positioned on the next name. Each array element is parsed by ArticleRealmProxy and
     * appended, and endArray then consumes the closing bracket.
     */
    public static EssentialArticles createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        EssentialArticles obj = realm.createObject(EssentialArticles.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("primary_key")) {
                // skipValue consumes the null token so the reader moves past it before the setter
                // runs.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPrimary_key(null);
                } else {
                    obj.setPrimary_key((String) reader.nextString());
                }
            } else if (name.equals("essentialArticles")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue(); 
                    obj.setEssentialArticles(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Article item = ArticleRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getEssentialArticles().add(item);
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
     * An object already bound to a Realm at the same path is returned unchanged. With update true
     * the key must be non-null; a matching row is wrapped, cached under the source object and
     * overwritten by update. When no row matches, or update is false, the object goes to copy
     * instead.
     */
    public static EssentialArticles copyOrUpdate(Realm realm, EssentialArticles object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        EssentialArticles realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(EssentialArticles.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (object.getPrimary_key() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getPrimary_key());
            // -1 means no row with this primary key
            if (rowIndex != -1L) {
                realmObject = new io.realm.EssentialArticlesRealmProxy(realm.schema.getColumnInfo(EssentialArticles.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No stored row has this key, so the object is copied as new even though update
                // was requested.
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
     * Creates a row keyed by the source's primary key. It is added to the cache before the list is
     * walked, so a later cache lookup of the same source object during this pass finds this row.
     */
    public static EssentialArticles copy(Realm realm, EssentialArticles newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        EssentialArticles realmObject = realm.createObject(EssentialArticles.class, newObject.getPrimary_key());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setPrimary_key(newObject.getPrimary_key());

        RealmList<Article> essentialArticlesList = newObject.getEssentialArticles();
        if (essentialArticlesList != null) {
            RealmList<Article> essentialArticlesRealmList = realmObject.getEssentialArticles();
            for (int i = 0; i < essentialArticlesList.size(); i++) {
                Article essentialArticlesItem = essentialArticlesList.get(i);
                // A source Article that the cache already maps to a row is linked to that row
                // instead of being passed to copyOrUpdate again.
                Article cacheessentialArticles = (Article) cache.get(essentialArticlesItem);
                if (cacheessentialArticles != null) {
                    essentialArticlesRealmList.add(cacheessentialArticles);
                } else {
                    essentialArticlesRealmList.add(ArticleRealmProxy.copyOrUpdate(realm, essentialArticlesList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Builds an unmanaged copy, following links down to maxDepth levels. The cache stores each
     * source object with the shallowest depth at which it was copied. Meeting it again at an equal
     * or deeper depth returns the earlier copy. A shallower visit refills the same instance and
     * lowers minDepth. Example with maxDepth 1: first met at depth 1, its list is null; met later
     * at depth 0, the same instance gets Articles copied at depth 1. Null input or a depth past
     * maxDepth returns null.
     */
    public static EssentialArticles createDetachedCopy(EssentialArticles realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        EssentialArticles standaloneObject = null;
        if (currentDepth <= maxDepth && realmObject != null) {
            RealmObjectProxy.CacheData<EssentialArticles> cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
            if (cachedObject != null) {
                if (currentDepth >= cachedObject.minDepth) {
                    return cachedObject.object;
                } else {
                    standaloneObject = cachedObject.object;
                    cachedObject.minDepth = currentDepth;
                }
            } else {
                standaloneObject = new EssentialArticles();
                cache.put(realmObject, new RealmObjectProxy.CacheData<EssentialArticles>(currentDepth, standaloneObject));
            }
            standaloneObject.setPrimary_key(realmObject.getPrimary_key());

            // Deep copy of essentialArticles
            if (currentDepth == maxDepth) {
                // At the depth limit no Articles are copied, and the list is set to null rather
                // than to an empty list.
                standaloneObject.setEssentialArticles(null);
            } else {
                RealmList<Article> managedessentialArticlesList = realmObject.getEssentialArticles();
                RealmList<Article> standaloneessentialArticlesList = new RealmList<Article>();
                // The list is attached before it is filled, so the object already holds it while
                // nested copies run through the shared cache.
                standaloneObject.setEssentialArticles(standaloneessentialArticlesList);

                int nextDepth = currentDepth + 1;
                int size = managedessentialArticlesList.size();
                for (int i = 0; i < size; i++) {
                    Article item = ArticleRealmProxy.createDetachedCopy(managedessentialArticlesList.get(i), nextDepth, maxDepth, cache);
                    standaloneessentialArticlesList.add(item);
                }
            }

        }
        return standaloneObject;
    }

    /**
     * Replaces the stored row's list with the source object's Articles and does not write the
     * primary key, since the row was found by that key. A null source list leaves the stored list
     * empty after the clear. Nested Articles go through copyOrUpdate with update forced to true.
     */
    static EssentialArticles update(Realm realm, EssentialArticles realmObject, EssentialArticles newObject, Map<RealmObject, RealmObjectProxy> cache) {
        RealmList<Article> essentialArticlesList = newObject.getEssentialArticles();
        RealmList<Article> essentialArticlesRealmList = realmObject.getEssentialArticles();
        essentialArticlesRealmList.clear();
        if (essentialArticlesList != null) {
            for (int i = 0; i < essentialArticlesList.size(); i++) {
                Article essentialArticlesItem = essentialArticlesList.get(i);
                Article cacheessentialArticles = (Article) cache.get(essentialArticlesItem);
                if (cacheessentialArticles != null) {
                    essentialArticlesRealmList.add(cacheessentialArticles);
                } else {
                    essentialArticlesRealmList.add(ArticleRealmProxy.copyOrUpdate(realm, essentialArticlesList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        if (!isValid()) { return "Invalid object"; }
        StringBuilder stringBuilder = new StringBuilder("EssentialArticles = [");
        stringBuilder.append("{primary_key:");
        stringBuilder.append(getPrimary_key());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{essentialArticles:");
        // The list is shown by size only, so three links print as RealmList<Article>[3].
        stringBuilder.append("RealmList<Article>[").append(getEssentialArticles().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the realm path, table name and row index, the same three values equals compares, so
     * equal proxies produce equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the high 32 bits into the low ones before the int cast. For row index 5, 5 ^ (5
        // >>> 32) is 5, and that is what gets added.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes means a plain EssentialArticles instance never equals a proxy, even
        // with the same field values.
        if (o == null || getClass() != o.getClass()) return false;

        EssentialArticlesRealmProxy aEssentialArticles = (EssentialArticlesRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aEssentialArticles.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aEssentialArticles.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two separate proxy instances over the same row of the same table and file are equal.
        if (row.getIndex() != aEssentialArticles.row.getIndex()) return false;

        return true;
    }

}
