/*
 * Maps CompetitionArticles objects onto the table "class_CompetitionArticles", which has a
 * non-null string primary key column and a list column linking to Article rows. Instance accessors
 * read and write the row held in the inherited realm and row fields, using column indices resolved
 * once in CompetitionArticlesColumnInfo, so both fields must be assigned before any accessor runs.
 * The static helpers create or validate the table schema, build managed objects from JSON, copy
 * standalone objects into a Realm or update matching rows, and build detached copies. The copy and
 * update paths share an identity cache so an object met twice in a graph maps to one row.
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
import normevik.com.objects.CompetitionArticles;

public class CompetitionArticlesRealmProxy extends CompetitionArticles
    implements RealmObjectProxy {

    /**
     * Persisted field names in column order, wrapped as unmodifiable so callers of getFieldNames
     * cannot change the schema description.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fields = new ArrayList<String>();
        fields.add("primary_key");
        fields.add("competition_articles");
        FIELD_NAMES = Collections.unmodifiableList(fields);
    }

    /**
     * Cast from the generic ColumnInfo passed in, so the constructor expects the instance built by
     * validateTable for this class.
     */
    private final CompetitionArticlesColumnInfo columnInfo;
    /**
     * Built on first read of the list and then reused, so repeated getter calls return the same
     * RealmList wrapper over the row's link list.
     */
    private RealmList<Article> competition_articlesRealmList;

    CompetitionArticlesRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (CompetitionArticlesColumnInfo) columnInfo;
    }

    @Override
    public String getPrimary_key() {
        // Every accessor checks the Realm before touching the row, so reading an object whose
        // Realm is no longer valid fails here.
        realm.checkIfValid();
        return (java.lang.String) row.getString(columnInfo.primary_keyIndex);
    }

    @Override
    public void setPrimary_key(String value) {
        realm.checkIfValid();
        // Null is rejected up front because initTable creates this column as non-nullable and
        // validateTable requires it to stay that way.
        if (value == null) {
            throw new IllegalArgumentException("Trying to set non-nullable field primary_key to null.");
        }
        row.setString(columnInfo.primary_keyIndex, (String) value);
    }

    @Override
    public RealmList<Article> getCompetition_articles() {
        realm.checkIfValid();
        if (competition_articlesRealmList != null) {
            return competition_articlesRealmList;
        } else {
            // The LinkView is read from the row only once, and the RealmList built on it is cached
            // in the field for later calls.
            LinkView linkView = row.getLinkList(columnInfo.competition_articlesIndex);
            competition_articlesRealmList = new RealmList<Article>(Article.class, linkView, realm);
            return competition_articlesRealmList;
        }
    }

    @Override
    public void setCompetition_articles(RealmList<Article> value) {
        realm.checkIfValid();
        // The stored links are cleared before anything else, so the call replaces the list rather
        // than appending; a null value leaves the list empty.
        LinkView links = row.getLinkList(columnInfo.competition_articlesIndex);
        links.clear();
        if (value == null) {
            return;
        }
        for (RealmObject linkedObject : value) {
            // Only managed rows can be linked, so each element must be a valid object belonging to
            // this same Realm instance.
            if (!linkedObject.isValid()) {
                throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
            }
            if (linkedObject.realm != realm) {
                throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
            }
            // Only the row index of the Article is stored in the link list.
            links.add(linkedObject.row.getIndex());
        }
    }

    /**
     * Creates the table only when it is absent; the Article table is created first because the
     * link column needs its target table to exist.
     */
    public static Table initTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_CompetitionArticles")) {
            Table table = transaction.getTable("class_CompetitionArticles");
            table.addColumn(RealmFieldType.STRING, "primary_key", false);
            if (!transaction.hasTable("class_Article")) {
                ArticleRealmProxy.initTable(transaction);
            }
            table.addColumnLink(RealmFieldType.LIST, "competition_articles", transaction.getTable("class_Article"));
            // The primary key column gets a search index as well as being set as primary key,
            // which validateTable later checks for.
            table.addSearchIndex(table.getColumnIndex("primary_key"));
            table.setPrimaryKey("primary_key");
            return table;
        }
        // An existing table is returned as found, without any column checks; validateTable does
        // that checking.
        return transaction.getTable("class_CompetitionArticles");
    }

    /**
     * Checks the stored schema against this class in a fixed order and throws
     * RealmMigrationNeededException at the first mismatch; on success returns the resolved column
     * indices.
     */
    public static CompetitionArticlesColumnInfo validateTable(ImplicitTransaction transaction) {
        if (!transaction.hasTable("class_CompetitionArticles")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "The CompetitionArticles class is missing from the schema for this Realm.");
        }
        Table table = transaction.getTable("class_CompetitionArticles");
        // Exactly two columns are accepted, so an extra column counts as a mismatch just as a
        // missing one does.
        if (table.getColumnCount() != 2) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected 2 but was " + table.getColumnCount());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Collects name-to-type pairs for columns 0 and 1, which the column count check above
        // guarantees exist.
        for (long i = 0; i < 2; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        final CompetitionArticlesColumnInfo columnInfo = new CompetitionArticlesColumnInfo(transaction.getPath(), table);

        if (!columnTypes.containsKey("primary_key")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'primary_key' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("primary_key") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'String' for field 'primary_key' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.primary_keyIndex)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Field 'primary_key' does support null values in the existing Realm file. Remove @Required or @PrimaryKey from field 'primary_key' or migrate using io.realm.internal.Table.convertColumnToNotNullable().");
        }
        // The table's primary key must be exactly the primary_key column, not merely any key.
        if (table.getPrimaryKey() != table.getColumnIndex("primary_key")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Primary key not defined for field 'primary_key' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.hasSearchIndex(table.getColumnIndex("primary_key"))) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Index not defined for field 'primary_key' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("competition_articles")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'competition_articles'");
        }
        if (columnTypes.get("competition_articles") != RealmFieldType.LIST) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Article' for field 'competition_articles'");
        }
        if (!transaction.hasTable("class_Article")) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Article' for field 'competition_articles'");
        }
        Table table_1 = transaction.getTable("class_Article");
        // Besides the column type being LIST, the link target must have the same schema as the
        // current Article table.
        if (!table.getLinkTarget(columnInfo.competition_articlesIndex).hasSameSchema(table_1)) {
            throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'competition_articles': '" + table.getLinkTarget(columnInfo.competition_articlesIndex).getName() + "' expected - was '" + table_1.getName() + "'");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_CompetitionArticles";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * When update is true and the JSON carries a non-null primary_key that matches a row, that row
     * is wrapped and overwritten; otherwise a new object is created, with the key when one is
     * given.
     */
    @SuppressWarnings("cast")
    public static CompetitionArticles createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        CompetitionArticles obj = null;
        if (update) {
            Table table = realm.getTable(CompetitionArticles.class);
            long pkColumnIndex = table.getPrimaryKey();
            if (!json.isNull("primary_key")) {
                long rowIndex = table.findFirstString(pkColumnIndex, json.getString("primary_key"));
                if (rowIndex != -1L) {
                    // The proxy is built by hand and given its realm and row before any accessor
                    // is called, since the accessors read both fields.
                    obj = new CompetitionArticlesRealmProxy(realm.schema.getColumnInfo(CompetitionArticles.class));
                    obj.realm = realm;
                    obj.row = table.getUncheckedRow(rowIndex);
                }
            }
        }
        if (obj == null) {
            if (json.has("primary_key")) {
                if (json.isNull("primary_key")) {
                    obj = realm.createObject(CompetitionArticles.class, null);
                } else {
                    obj = realm.createObject(CompetitionArticles.class, json.getString("primary_key"));
                }
            } else {
                obj = realm.createObject(CompetitionArticles.class);
            }
        }
        // The key is written again through the setter, so a JSON null here throws from
        // setPrimary_key.
        if (json.has("primary_key")) {
            if (json.isNull("primary_key")) {
                obj.setPrimary_key(null);
            } else {
                obj.setPrimary_key((String) json.getString("primary_key"));
            }
        }
        // A missing field leaves the list untouched, a null clears it, and an array replaces its
        // contents; for example an array of three objects leaves three links in array order.
        if (json.has("competition_articles")) {
            if (json.isNull("competition_articles")) {
                obj.setCompetition_articles(null);
            } else {
                obj.getCompetition_articles().clear();
                JSONArray array = json.getJSONArray("competition_articles");
                for (int i = 0; i < array.length(); i++) {
                    // Each element goes through Article's own JSON import with the same update
                    // flag, so a nested Article with a matching key updates that row.
                    Article item = ArticleRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.getCompetition_articles().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Always creates a new object before reading, with no lookup by key, then sets fields as their
     * names arrive; unknown names are skipped.
     */
    public static CompetitionArticles createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        CompetitionArticles obj = realm.createObject(CompetitionArticles.class);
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
            } else if (name.equals("competition_articles")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.setCompetition_articles(null);
                } else {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        // Each call reads one whole JSON object from the stream, so the loop
                        // advances element by element until the array ends.
                        Article item = ArticleRealmProxy.createUsingJsonStream(realm, reader);
                        obj.getCompetition_articles().add(item);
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
     * An object already managed by a Realm with the same path is returned as is; any other object
     * is copied, or used to update the row with the same primary key when update is true.
     */
    public static CompetitionArticles copyOrUpdate(Realm realm, CompetitionArticles object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
            return object;
        }
        CompetitionArticles realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(CompetitionArticles.class);
            long pkColumnIndex = table.getPrimaryKey();
            // Matching needs a key value, so a null primary key is rejected when update is
            // requested.
            if (object.getPrimary_key() == null) {
                throw new IllegalArgumentException("Primary key value must not be null.");
            }
            long rowIndex = table.findFirstString(pkColumnIndex, object.getPrimary_key());
            if (rowIndex != -1L) {
                realmObject = new CompetitionArticlesRealmProxy(realm.schema.getColumnInfo(CompetitionArticles.class));
                realmObject.realm = realm;
                realmObject.row = table.getUncheckedRow(rowIndex);
                // The found row is cached against the source object so later references to it in
                // the same graph resolve to this row.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // No row has this key, so the call falls back to copying the object into a new
                // row.
                canUpdate = false;
            }
        }
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    public static CompetitionArticles copy(Realm realm, CompetitionArticles newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
        // The row is created with the primary key and registered in the cache before its links are
        // copied, so nested copies given the same cache can find it.
        CompetitionArticles realmObject = (CompetitionArticles) realm.createObject(CompetitionArticles.class, newObject.getPrimary_key());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        realmObject.setPrimary_key(((CompetitionArticles) newObject).getPrimary_key());

        RealmList<Article> competition_articlesList = ((CompetitionArticles) newObject).getCompetition_articles();
        if (competition_articlesList != null) {
            RealmList<Article> competition_articlesRealmList = realmObject.getCompetition_articles();
            for (int i = 0; i < competition_articlesList.size(); i++) {
                Article competition_articlesItem = competition_articlesList.get(i);
                // An Article already copied in this operation is linked again rather than copied a
                // second time.
                Article cachecompetition_articles = (Article) cache.get(competition_articlesItem);
                if (cachecompetition_articles != null) {
                    competition_articlesRealmList.add(cachecompetition_articles);
                } else {
                    competition_articlesRealmList.add(ArticleRealmProxy.copyOrUpdate(realm, ((RealmList<Article>) competition_articlesList).get(i), update, cache));
                }
            }
        }
        return realmObject;
    }

    /**
     * Builds an unmanaged copy down to maxDepth; with maxDepth 0 the result has the primary key
     * and a null article list, and with maxDepth 1 the Articles are copied but their own links
     * stop at that depth.
     */
    public static CompetitionArticles createDetachedCopy(CompetitionArticles realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
        CompetitionArticles standaloneObject;
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<CompetitionArticles> cachedObject = (RealmObjectProxy.CacheData) cache.get(realmObject);
        // Example: an object first reached at depth 2 with maxDepth 2 got a null list; reaching it
        // later at depth 1 reuses the same instance, lowers minDepth to 1 and fills in its list.
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return cachedObject.object;
            } else {
                standaloneObject = cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            standaloneObject = new CompetitionArticles();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
        }
        standaloneObject.setPrimary_key(((CompetitionArticles) realmObject).getPrimary_key());
        // At the depth limit the list is set to null instead of being copied.
        if (currentDepth == maxDepth) {
            standaloneObject.setCompetition_articles(null);
        } else {
            RealmList<Article> managedcompetition_articlesList = ((CompetitionArticles) realmObject).getCompetition_articles();
            RealmList<Article> standalonecompetition_articlesList = new RealmList<Article>();
            standaloneObject.setCompetition_articles(standalonecompetition_articlesList);
            int nextDepth = currentDepth + 1;
            // The size is read once up front and each element is copied one level deeper with the
            // shared cache.
            int size = managedcompetition_articlesList.size();
            for (int i = 0; i < size; i++) {
                Article item = ArticleRealmProxy.createDetachedCopy(managedcompetition_articlesList.get(i), nextDepth, maxDepth, cache);
                standalonecompetition_articlesList.add(item);
            }
        }
        return standaloneObject;
    }

    /**
     * Replaces the stored article list with the source object's list and leaves the primary key as
     * it is; a null source list leaves the stored list empty.
     */
    static CompetitionArticles update(Realm realm, CompetitionArticles realmObject, CompetitionArticles newObject, Map<RealmObject, RealmObjectProxy> cache) {
        RealmList<Article> competition_articlesList = newObject.getCompetition_articles();
        RealmList<Article> competition_articlesRealmList = realmObject.getCompetition_articles();
        competition_articlesRealmList.clear();
        if (competition_articlesList != null) {
            for (int i = 0; i < competition_articlesList.size(); i++) {
                Article competition_articlesItem = competition_articlesList.get(i);
                Article cachecompetition_articles = (Article) cache.get(competition_articlesItem);
                if (cachecompetition_articles != null) {
                    competition_articlesRealmList.add(cachecompetition_articles);
                } else {
                    // Nested Articles are always copied with update set to true, so Articles whose
                    // key already exists are updated in place.
                    competition_articlesRealmList.add(ArticleRealmProxy.copyOrUpdate(realm, ((RealmList<Article>) competition_articlesList).get(i), true, cache));
                }
            }
        }
        return realmObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid object is not read at all, since the getters would fail their validity check.
        if (!isValid()) { return "Invalid object"; }
        StringBuilder stringBuilder = new StringBuilder("CompetitionArticles = [");
        stringBuilder.append("{primary_key:");
        stringBuilder.append(getPrimary_key());
        stringBuilder.append("}");

        stringBuilder.append(",");
        stringBuilder.append("{competition_articles:");
        // Only the list's size is printed, not its elements.
        stringBuilder.append("RealmList<Article>[").append(getCompetition_articles().size()).append("]");
        stringBuilder.append("}");

        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Built from the same three values that equals compares, so equal proxies give equal hash
     * codes; the 64-bit row index is folded into an int by XOR of its halves.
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
        // Only proxies of exactly this class can be equal; a standalone CompetitionArticles never
        // equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        CompetitionArticlesRealmProxy aCompetitionArticles = (CompetitionArticlesRealmProxy)o;

        String path = realm.getPath();
        String otherPath = aCompetitionArticles.realm.getPath();
        // Two proxies are equal when they share the Realm path, the table name and the row index.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = row.getTable().getName();
        String otherTableName = aCompetitionArticles.row.getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (row.getIndex() != aCompetitionArticles.row.getIndex()) return false;

        return true;
    }

    /**
     * Holds the column indices of both fields, resolved by name from the table at validation time.
     */
    static final class CompetitionArticlesColumnInfo extends ColumnInfo {

        public final long primary_keyIndex;
        public final long competition_articlesIndex;

        CompetitionArticlesColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
            this.primary_keyIndex = getValidColumnIndex(path, table, "CompetitionArticles", "primary_key");
            indicesMap.put("primary_key", primary_keyIndex);
            this.competition_articlesIndex = getValidColumnIndex(path, table, "CompetitionArticles", "competition_articles");
            indicesMap.put("competition_articles", competition_articlesIndex);
            // Registers the name-to-index map with the base ColumnInfo alongside the two typed
            // index fields.
            setIndicesMap(indicesMap);
        }
    }
}
