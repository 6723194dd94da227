/*
 * Maps the HowToArticles model onto a Realm table that has a non-nullable string primary key
 * column and a column of links to Article rows. The getters and setters read and write through the
 * row, using the column indices in the column info that validateTable builds after it checks the
 * stored schema. initTable creates that schema, and it creates the Article table first when that
 * table is missing. The static factories fill managed objects from JSON objects, JSON streams or
 * standalone instances, and hand each Article element to ArticleRealmProxy. createDetachedCopy
 * goes the other way, turning managed rows into standalone objects, and every copy path passes one
 * shared cache map down its calls.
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
import normevik.com.objects.HowToArticles;

public class HowToArticlesRealmProxy extends HowToArticles
    implements RealmObjectProxy {

    /**
     * Looks up the column index of each of the two fields for one opened table. The indices are
     * kept as fields for fast access and are also handed to the base class as a name-to-index map
     * through setIndicesMap.
     */
    static final class HowToArticlesColumnInfo extends ColumnInfo {
        public final long primary_keyIndex;
        public final long how_to_articlesIndex;

        HowToArticlesColumnInfo(String path, Table table) {
            // The initial capacity of 2 matches the two fields put into the map below.
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.primary_keyIndex = getValidColumnIndex(path, table, "HowToArticles", "primary_key");
            indicesMap.put("primary_key", this.primary_keyIndex);
            this.how_to_articlesIndex = getValidColumnIndex(path, table, "HowToArticles", "how_to_articles");
            indicesMap.put("how_to_articles", this.how_to_articlesIndex);

            setIndicesMap(indicesMap);
        }
    }

    /**
     * The constructor casts to this class, so passing any other ColumnInfo subtype fails there
     * with a ClassCastException.
     */
    private final HowToArticlesColumnInfo columnInfo;
    /**
     * Holds the list wrapper built on the first getHow_to_articles call, which later calls return.
     * Nothing in this class resets it.
     */
    private RealmList<Article> how_to_articlesRealmList;
    /**
     * Field names in declaration order. The list is wrapped as unmodifiable so getFieldNames can
     * return the same instance to every caller.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("primary_key");
        fieldNames.add("how_to_articles");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    HowToArticlesRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (HowToArticlesColumnInfo) columnInfo;
    }

    @Override
    public String getPrimary_key() {
        // Every accessor checks that the Realm is valid before it touches the row.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.primary_keyIndex);
    }

    @Override
    public void setPrimary_key(String value) {
        realm.checkIfValid();
        // Null is rejected here because initTable creates this column as non-nullable, and
        // validateTable refuses a nullable one.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field primary_key to null.");
        }
        row.setString(columnInfo.primary_keyIndex, (String) value);
    }

    @Override
    public RealmList<Article> getHow_to_articles() {
        realm.checkIfValid();
        // use the cached value if available
        if (how_to_articlesRealmList != null) {
            return how_to_articlesRealmList;
        } else {
            // On first access, wraps the LinkView stored in this row's link column.
            LinkView linkView = row.getLinkList(columnInfo.how_to_articlesIndex);
            how_to_articlesRealmList = new RealmList<Article>(Article.class, linkView, realm);
            return how_to_articlesRealmList;
        }
    }

    @Override
    public void setHow_to_articles(RealmList<Article> value) {
        realm.checkIfValid();
        // The existing links are cleared before the null check, so passing null empties the list
        // rather than leaving it unchanged.
        LinkView links = row.getLinkList(columnInfo.how_to_articlesIndex);
        links.clear();
        if (value == null) {
            return;
        }
        // Each element is checked just before its row index is added. An invalid element, or one
        // from another Realm instance, throws after the earlier elements have already been linked.
        // The Realm comparison uses identity, not path.
        for (RealmObject linkedObject : (RealmList<? extends RealmObject>) value) {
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
     * Creates the table only when it is absent; an existing table is returned unchanged. The
     * Article table must exist before the link column is added, because addColumnLink needs its
     * target table.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_HowToArticles")) {
            Table table = transaction.getTable("class_HowToArticles");
            table.addColumn(RealmFieldType.STRING, "primary_key", false);
            if (!transaction.hasTable("class_Article")) {
                ArticleRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "how_to_articles", transaction.getTable("class_Article"));
            // Adds the search index on the key column and then marks that column as the primary
            // key. validateTable later requires both.
            table.addSearchIndex(table.getColumnIndex("primary_key"));
            table.setPrimaryKey("primary_key");
            return table;
        }
        return transaction.getTable("class_HowToArticles");
    }

    /**
     * Runs its checks in order: the table exists, it has exactly two columns, each field has the
     * right name, type, nullability, primary key and index, and the link column's target has the
     * same schema as class_Article. The first mismatch throws a RealmMigrationNeededException that
     * carries the file path.
     */
    public static HowToArticlesColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_HowToArticles")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The HowToArticles class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_HowToArticles");
        if (table.getColumnCount() != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Builds a name-to-type map of the two columns counted above, so the field checks below do
        // not depend on column order.
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The column info is built before the per-field checks because the nullability and
        // link-target checks use its resolved indices.
        final HowToArticlesColumnInfo columnInfo = new HowToArticlesColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("primary_key")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'primary_key' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("primary_key") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'primary_key' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.primary_keyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'primary_key' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'primary_key' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // The table's primary key is stored as a column index, so it is compared with the index of
        // the primary_key column.
        if (table.getPrimaryKey() != table.getColumnIndex("primary_key")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'primary_key' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("primary_key"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'primary_key' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("how_to_articles")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'how_to_articles'");
        }
        if (columnTypes.get("how_to_articles") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Article' for field 'how_to_articles'");
        }
        if (!transaction.hasTable("class_Article")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Article' for field 'how_to_articles'");
        }
        Table table_4 = transaction.getTable("class_Article");
        // Compares the schema of the table that the link column points at with the schema of the
        // current Article table.
        if (!table.getLinkTarget(columnInfo.how_to_articlesIndex).hasSameSchema(table_4)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'how_to_articles': '" + table.getLinkTarget(columnInfo.how_to_articlesIndex).getName() + "' expected - was '" + table_4.getName() + "'");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_HowToArticles";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update set and a non-null JSON key, looks up an existing row by that string and wraps
     * it in a new proxy. With update unset, or when no row matches, it creates a new object and
     * passes the key along when the JSON has one. It then writes only the fields present in the
     * JSON. Example: with update true and {"primary_key":"a"}, where row "a" exists, obj wraps
     * that row, the key is written again, and the list stays untouched because its name is absent.
     */
    public static HowToArticles createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        HowToArticles obj = null;
        if (update) {
            Table table = realm.getTable(HowToArticles.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("primary_key")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("primary_key"));
                // findFirstString returns -1 when no row holds that key.
                if (rowIndex != -1L) {
                    obj = new HowToArticlesRealmProxy(realm.schema.getColumnInfo(HowToArticles.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            // Three cases: the key is present and null, the key is present with a value, or there
            // is no key at all.
            if (json.has("primary_key")) {
                if (json.isNull("primary_key")) {
                    obj = realm.createObject(HowToArticles.class, null);
                } else {
                    obj = realm.createObject(HowToArticles.class, json.getString("primary_key"));
                }
            } else {
                obj = realm.createObject(HowToArticles.class);
            }
        }
        if (json.has("primary_key")) {
            if (json.isNull("primary_key")) {
                obj.setPrimary_key(null);
            } else {
                obj.setPrimary_key((java.lang.String) json.getString("primary_key"));
            }
        }
        if (json.has("how_to_articles")) {
            if (json.isNull("how_to_articles")) {
                obj.setHow_to_articles(null);
            } else {
                // The list is replaced, not merged. It is cleared first, then each array element
                // is created or updated by ArticleRealmProxy with the same update flag and
                // appended in array order.
                obj.getHow_to_articles().clear();
                JSONArray array = json.getJSONArray("how_to_articles");
                for (int i = 0; i < array.length(); i++) {
                    Article item = ArticleRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getHow_to_articles().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Always creates a new object without a key first, then sets fields in the order the stream
     * gives them and skips unknown names. List elements are appended without clearing, since the
     * object is new.
     */
    public static HowToArticles createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        HowToArticles obj = realm.createObject(HowToArticles.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("primary_key")) {
                // skipValue consumes the null token so the reader moves past it before the field
                // is set.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setPrimary_key(null);
                } else {
                    obj.setPrimary_key((java.lang.String) reader.nextString());
                }
            } else if (name.equals("how_to_articles")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setHow_to_articles(null);
                } else {
                    // Each element is read from this same reader by ArticleRealmProxy, which has
                    // to consume exactly one JSON object so the loop stays in step.
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Article item = ArticleRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getHow_to_articles().add(item);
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
     * Returns the object itself when a Realm with the same path already manages it. With update
     * set, the key must be non-null. A matching row is wrapped, cached and overwritten by update,
     * while no match falls back to copy. canUpdate is a separate local so a missed lookup can
     * switch to copy while the original update flag still reaches copy for the nested Articles.
     */
    public static HowToArticles copyOrUpdate(Realm realm, HowToArticles object, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        HowToArticles realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(HowToArticles.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (object.getPrimary_key() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getPrimary_key());
            if (rowIndex != -1L) {
                realmObject = new HowToArticlesRealmProxy(realm.schema.getColumnInfo(HowToArticles.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The source object is mapped to the managed proxy in the shared cache before
                // update runs, so later lookups with this cache during the same operation find it.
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

    public static HowToArticles copy(Realm realm, HowToArticles newObject, boolean update, Map<RealmObject, RealmObjectProxy> cache) {
        // Creates the row with its primary key and registers it in the cache at once, before the
        // list is copied, so later lookups with the same cache resolve newObject to this row.
        HowToArticles realmObject = realm.createObject(HowToArticles.class, newObject.getPrimary_key());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setPrimary_key(newObject.getPrimary_key());
        RealmList<Article> how_to_articlesList = newObject.getHow_to_articles();
        if (how_to_articlesList != null) {
            RealmList<Article> how_to_articlesRealmList = realmObject.getHow_to_articles();
            for (int i = 0; i < how_to_articlesList.size(); i++) {
                Article how_to_articlesItem = how_to_articlesList.get(i);
                // An element already in the cache is linked as it is. Otherwise
                // ArticleRealmProxy.copyOrUpdate handles it with the same update flag and cache.
                Article cachehow_to_articles = (Article) cache.get(how_to_articlesItem);
                if (cachehow_to_articles != null) {
                    how_to_articlesRealmList.add(cachehow_to_articles);
                } else {
                    how_to_articlesRealmList.add(ArticleRealmProxy.copyOrUpdate(realm, how_to_articlesList.get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Builds a standalone copy that goes no deeper than maxDepth. It returns null for null input
     * or past the limit, and sets the list to null at the limit. The cache maps each managed
     * object to its standalone copy and the shallowest depth it was seen at. Example: with
     * maxDepth 1, depth 0 copies the key and builds a list whose Articles are copied at depth 1.
     */
    public static HowToArticles createDetachedCopy(HowToArticles realmObject, int currentDepth, int maxDepth, Map<RealmObject, CacheData<RealmObject>> cache) {
        HowToArticles standaloneObject;
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<HowToArticles> cachedObject = (CacheData) cache.get(realmObject);
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return cachedObject.object;
            } else {
                standaloneObject = cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new HowToArticles();
            cache.put(realmObject, new CacheData<HowToArticles>(currentDepth, standaloneObject));
        }
        standaloneObject.setPrimary_key(realmObject.getPrimary_key());

        // At the depth limit the list is set to null rather than left empty, which marks that it
        // was not copied.
        if (currentDepth == maxDepth) {
            standaloneObject.setHow_to_articles(null);
        } else {
            RealmList<Article> managedhow_to_articlesList = realmObject.getHow_to_articles();
            RealmList<Article> standalonehow_to_articlesList = new RealmList<Article>();
            standaloneObject.setHow_to_articles(standalonehow_to_articlesList);
            int nextDepth = currentDepth + 1;
            int size = managedhow_to_articlesList.size();
            for (int i = 0; i < size; i++) {
                Article item = ArticleRealmProxy.createDetachedCopy(managedhow_to_articlesList.get(i), nextDepth, maxDepth, cache);
                standalonehow_to_articlesList.add(item);
            }
        }
        return standaloneObject;
    }

    /**
     * Overwrites only the list of an existing managed row, because the row was found by its
     * unchanged key. The list is cleared, then each element is relinked, either from the cache or
     * through copyOrUpdate with update true. A null source list leaves the row with an empty list.
     */
    static HowToArticles update(Realm realm, HowToArticles realmObject, HowToArticles newObject, Map<RealmObject, RealmObjectProxy> cache) {
        RealmList<Article> how_to_articlesList = newObject.getHow_to_articles();
        RealmList<Article> how_to_articlesRealmList = realmObject.getHow_to_articles();
        how_to_articlesRealmList.clear();
        if (how_to_articlesList != null) {
            for (int i = 0; i < how_to_articlesList.size(); i++) {
                Article how_to_articlesItem = how_to_articlesList.get(i);
                Article cachehow_to_articles = (Article) cache.get(how_to_articlesItem);
                if (cachehow_to_articles != null) {
                    how_to_articlesRealmList.add(cachehow_to_articles);
                } else {
                    how_to_articlesRealmList.add(ArticleRealmProxy.copyOrUpdate(realm, how_to_articlesList.get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    public String toString() {
        // Returns early for an invalid object so the row is never read after its Realm or row is
        // gone.
        if (!isValid()) {return "Invalid object";}
        StringBuilder stringBuilder = new StringBuilder("HowToArticles = [");
        stringBuilder.append("{primary_key:");
        stringBuilder.append(getPrimary_key());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{how_to_articles:");
        // The list is printed as its element count only, not its contents.
        stringBuilder.append("RealmList<Article>[").append(getHow_to_articles().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash is built from the Realm path, the table name and the row index, which are the
        // same values equals compares.
        String realmName = realm.getPath();
        String tableName = row.getTable().getName();
        long rowIndex = row.getIndex();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit row index into an int by XOR-ing its high and low halves; for example,
        // index 5 contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check means a proxy only ever equals another proxy of this class. Two
        // proxies are equal when they point at the same stored row, whatever their field values
        // are.
        if (o == null || getClass() != o.getClass()) return false;

        HowToArticlesRealmProxy aHowToArticles = (HowToArticlesRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aHowToArticles.realm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aHowToArticles.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aHowToArticles.row.getIndex()) return false;

        return true;
    }

}
