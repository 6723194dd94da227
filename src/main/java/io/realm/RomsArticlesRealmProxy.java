/*
 * Backs the RomsArticles model with rows of the "class_RomsArticles" table: the overridden
 * accessors read and write the inherited row through column indices held in a
 * RomsArticlesColumnInfo, and a list wrapper over the link column is cached per proxy.
 * validateTable checks an existing table and returns the column info that the constructor needs,
 * while initTable creates the table, after first ensuring the Article table exists for the link
 * column. Static helpers bring data in from JSON objects or streams, copy or update standalone
 * objects by primary key, and build detached copies down to a depth limit. The work on linked
 * Articles is handed to ArticleRealmProxy, sharing the same identity cache so that objects seen
 * twice are reused.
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
import io.realm.internal.TableOrView;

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
import normevik.com.objects.RomsArticles;

@SuppressWarnings("all")
public class RomsArticlesRealmProxy extends RomsArticles
implements RealmObjectProxy {

/**
 * Resolves the index of each of the two columns by name once, against the given table, and
 * registers them through setIndicesMap, so that the accessors can use the stored longs instead of
 * looking names up.
 */
static final class RomsArticlesColumnInfo extends ColumnInfo {

public final long primary_keyIndex;
public final long roms_articlesIndex;

RomsArticlesColumnInfo(String path, Table table) {
final Map<String, Long> indicesMap = new HashMap<String, Long>(2);
this.primary_keyIndex = getValidColumnIndex(path, table, "RomsArticles", "primary_key");
indicesMap.put("primary_key", this.primary_keyIndex);

this.roms_articlesIndex = getValidColumnIndex(path, table, "RomsArticles", "roms_articles");
indicesMap.put("roms_articles", this.roms_articlesIndex);

setIndicesMap(indicesMap);
}
}

/**
 * Unmodifiable, so callers of getFieldNames cannot change the field list shared by every proxy.
 */
private final static List<String> FIELD_NAMES;
static {
List<String> fieldNames = new ArrayList<String>();
fieldNames.add("primary_key");
fieldNames.add("roms_articles");
FIELD_NAMES = Collections.unmodifiableList(fieldNames);
}

private final RomsArticlesColumnInfo columnInfo;
/**
 * Created lazily by the first getRoms_articles call and then reused for the life of this proxy.
 */
private RealmList<Article> roms_articlesRealmList;

/**
 * The cast means a ColumnInfo built for another class fails here with ClassCastException.
 */
RomsArticlesRealmProxy(ColumnInfo columnInfo) {
this.columnInfo = (RomsArticlesColumnInfo)columnInfo;
}

@Override
public String getPrimary_key() {
// Each accessor checks the Realm before it touches the row.
realm.checkIfValid();
return (java.lang.String) row.getString(columnInfo.primary_keyIndex);
}

@Override
public void setPrimary_key(String value) {
realm.checkIfValid();
// The column was created as NOT_NULLABLE, so null is rejected here before any write.
if (value == null) {
throw new IllegalArgumentException("Trying to set non-nullable field primary_key to null.");
}
row.setString(columnInfo.primary_keyIndex, value);
}

@Override
@SuppressWarnings("cast")
public RealmList<Article> getRoms_articles() {
realm.checkIfValid();
// use the cached value if available
if (roms_articlesRealmList != null) {
return roms_articlesRealmList;
} else {
LinkView linkView = row.getLinkList(columnInfo.roms_articlesIndex);
roms_articlesRealmList = new RealmList<Article>(Article.class, linkView, realm);
return roms_articlesRealmList;
}
}

@Override
public void setRoms_articles(RealmList<Article> value) {
realm.checkIfValid();
// Existing links are cleared first, so a null value leaves the list empty rather than keeping the
// old links. The checks run per element inside the loop, so when one throws, the clear above and
// the elements added before it stay as they are.
LinkView links = row.getLinkList(columnInfo.roms_articlesIndex);
links.clear();
if (value == null) {
return;
}
for (RealmObject linkedObject : value) {
if (!linkedObject.isValid()) {
throw new IllegalArgumentException("Each element of 'value' must be a valid managed object.");
}
// This compares the Realm instances by reference, not by path.
if (linkedObject.realm != this.realm) {
throw new IllegalArgumentException("Each element of 'value' must belong to the same Realm.");
}
// A link stores only the target's row index, which is why the target must be managed by this same
// Realm.
links.add(linkedObject.row.getIndex());
}
}

/**
 * Builds the schema only when the table is absent; an existing table is returned unchecked, and
 * validateTable does the checking. The Article table is created first because the link column
 * needs its target table.
 */
public static Table initTable(ImplicitTransaction transaction) {
if (!transaction.hasTable("class_RomsArticles")) {
Table table = transaction.getTable("class_RomsArticles");
table.addColumn(RealmFieldType.STRING, "primary_key", Table.NOT_NULLABLE);
if (!transaction.hasTable("class_Article")) {
ArticleRealmProxy.initTable(transaction);
}
table.addColumnLink(RealmFieldType.LIST, "roms_articles", transaction.getTable("class_Article"));
table.addSearchIndex(table.getColumnIndex("primary_key"));
table.setPrimaryKey("primary_key");
return table;
}
return transaction.getTable("class_RomsArticles");
}

/**
 * Checks in turn the column count, the name-to-type map, nullability, the primary key, the search
 * index and the link target. The first mismatch throws RealmMigrationNeededException, and success
 * returns the column info that proxies are constructed with.
 */
public static RomsArticlesColumnInfo validateTable(ImplicitTransaction transaction) {
if (!transaction.hasTable("class_RomsArticles")) {
throw new RealmMigrationNeededException(transaction.getPath(), "The RomsArticles class is missing from the schema for this Realm.");
}
Table table = transaction.getTable("class_RomsArticles");
final long expectedColumnCount = 2;
if (table.getColumnCount() != expectedColumnCount) {
throw new RealmMigrationNeededException(transaction.getPath(), "Field count does not match - expected " + expectedColumnCount + " but was " + table.getColumnCount());
}
Map<String,RealmFieldType> columnTypes = new HashMap<String,RealmFieldType>();
// The count was already checked to equal 2, so this loop covers every column.
for (long i = 0; i < expectedColumnCount; i++) {
columnTypes.put(table.getColumnName(i), table.getColumnType(i));
}

// Built before the per-field checks because the nullability and link-target checks use its
// indices.
final RomsArticlesColumnInfo columnInfo = new RomsArticlesColumnInfo(transaction.getPath(), table);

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
if (!columnTypes.containsKey("roms_articles")) {
throw new RealmMigrationNeededException(transaction.getPath(), "Missing field 'roms_articles'");
}
if (columnTypes.get("roms_articles") != RealmFieldType.LIST) {
throw new RealmMigrationNeededException(transaction.getPath(), "Invalid type 'Article' for field 'roms_articles'");
}
if (!transaction.hasTable("class_Article")) {
throw new RealmMigrationNeededException(transaction.getPath(), "Missing class 'class_Article' for field 'roms_articles'");
}
Table table_1 = transaction.getTable("class_Article");
// The linked table must have the same schema as class_Article, not merely exist.
if (!table.getLinkTarget(columnInfo.roms_articlesIndex).hasSameSchema(table_1)) {
throw new RealmMigrationNeededException(transaction.getPath(), "Invalid RealmList type for field 'roms_articles': '" + table.getLinkTarget(columnInfo.roms_articlesIndex).getName() + "' expected - was '" + table_1.getName() + "'");
}
return columnInfo;
}

public static String getTableName() {
return "class_RomsArticles";
}

public static List<String> getFieldNames() {
return FIELD_NAMES;
}

/**
 * With update true and a non-null "primary_key", the existing row with that key is wrapped in a
 * new proxy; otherwise a new object is created. Only the keys present in the JSON are written. For
 * example, with update true and {"primary_key":"a","roms_articles":[{...}]}, where row "a" exists,
 * that row is reused, its list is cleared and refilled with Articles created or updated using the
 * same flag.
 */
@SuppressWarnings("cast")
public static RomsArticles createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
throws JSONException {
RomsArticles obj = null;
if (update) {
Table table = realm.getTable(RomsArticles.class);
long pkColumnIndex = table.getPrimaryKey();
// JSONObject.isNull also returns true when the key is absent, so a missing key skips the lookup
// and falls through to creation.
if (!json.isNull("primary_key")) {
long rowIndex = table.findFirstString(pkColumnIndex, json.getString("primary_key"));
if (rowIndex != TableOrView.NO_MATCH) {
obj = new RomsArticlesRealmProxy(realm.schema.getColumnInfo(RomsArticles.class));
obj.realm = realm;
obj.row = table.getUncheckedRow(rowIndex);
}
}
}
if (obj == null) {
if (json.has("primary_key")) {
if (json.isNull("primary_key")) {
obj = (RomsArticles) realm.createObject(RomsArticles.class, null);
} else {
obj = (RomsArticles) realm.createObject(RomsArticles.class, json.getString("primary_key"));
}
} else {
// Without a "primary_key" entry the object is created without a key value.
obj = (RomsArticles) realm.createObject(RomsArticles.class);
}
}
if (json.has("primary_key")) {
if (json.isNull("primary_key")) {
// A JSON null for the key reaches the setter, which throws IllegalArgumentException.
obj.setPrimary_key(null);
} else {
obj.setPrimary_key((String) json.getString("primary_key"));
}
}
if (json.has("roms_articles")) {
if (json.isNull("roms_articles")) {
obj.setRoms_articles(null);
} else {
// Cleared first, so the JSON array replaces the list instead of appending to it.
obj.getRoms_articles().clear();
JSONArray array = json.getJSONArray("roms_articles");
for (int i = 0; i < array.length(); i++) {
Article item = ArticleRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
obj.getRoms_articles().add(item);
}
}
}
return obj;
}

@SuppressWarnings("cast")
public static RomsArticles createUsingJsonStream(Realm realm, JsonReader reader)
throws IOException {
RomsArticles obj = null;
obj = realm.createObject(RomsArticles.class);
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
} else if (name.equals("roms_articles")) {
if (reader.peek() == JsonToken.NULL) {
reader.skipValue();
obj.setRoms_articles(null);
} else {
reader.beginArray();
while (reader.hasNext()) {
// Each call consumes one array element as a whole Article object.
Article item = ArticleRealmProxy.createUsingJsonStream(realm, reader);
obj.getRoms_articles().add(item);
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
 * An object already managed by a Realm with the same path is returned as is. With update, the
 * primary key is looked up: a match is cached and updated in place, and a miss falls back to copy.
 * A null key throws only when an update is requested.
 */
public static RomsArticles copyOrUpdate(Realm realm, RomsArticles object, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
if (object.realm != null && object.realm.getPath().equals(realm.getPath())) {
return object;
}
RomsArticles realmObject = null;
boolean canUpdate = update;
if (canUpdate) {
Table table = realm.getTable(RomsArticles.class);
long pkColumnIndex = table.getPrimaryKey();
if (object.getPrimary_key() == null) {
throw new IllegalArgumentException("Primary key value must not be null.");
}
long rowIndex = table.findFirstString(pkColumnIndex, object.getPrimary_key());
if (rowIndex != TableOrView.NO_MATCH) {
realmObject = new RomsArticlesRealmProxy(realm.schema.getColumnInfo(RomsArticles.class));
realmObject.realm = realm;
realmObject.row = table.getUncheckedRow(rowIndex);
cache.put(object, (RealmObjectProxy) realmObject);
} else {
// With no matching row there is nothing to update, so a new row is created instead.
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
 * The new object is cached before its list is filled, so a nested object that links back to
 * newObject finds this copy instead of creating another. Articles already in the cache are reused;
 * the others go through copyOrUpdate with the same update flag.
 */
public static RomsArticles copy(Realm realm, RomsArticles newObject, boolean update, Map<RealmObject,RealmObjectProxy> cache) {
RomsArticles realmObject = realm.createObject(RomsArticles.class, newObject.getPrimary_key());
cache.put(newObject, (RealmObjectProxy) realmObject);
realmObject.setPrimary_key(newObject.getPrimary_key());

RealmList<Article> roms_articlesList = newObject.getRoms_articles();
if (roms_articlesList != null) {
RealmList<Article> roms_articlesRealmList = realmObject.getRoms_articles();
for (int i = 0; i < roms_articlesList.size(); i++) {
Article roms_articlesItem = roms_articlesList.get(i);
Article cacheroms_articles = (Article) cache.get(roms_articlesItem);
if (cacheroms_articles != null) {
roms_articlesRealmList.add(cacheroms_articles);
} else {
roms_articlesRealmList.add(ArticleRealmProxy.copyOrUpdate(realm, roms_articlesList.get(i), update, cache));
}
}
}
return realmObject;
}

/**
 * Returns null past maxDepth or for a null object. When an object was cached at a depth at or
 * above minDepth, the cached copy is returned; when it is met again at a shallower depth, the same
 * copy is refilled and minDepth is lowered, so more levels get copied. For example, with maxDepth
 * 1, the root at depth 0 gets its Articles copied at depth 1.
 */
public static RomsArticles createDetachedCopy(RomsArticles realmObject, int currentDepth, int maxDepth, Map<RealmObject, RealmObjectProxy.CacheData<RealmObject>> cache) {
RomsArticles standaloneObject;
if (currentDepth <= maxDepth && realmObject != null) {
RealmObjectProxy.CacheData<RomsArticles> cachedObject = (RealmObjectProxy.CacheData)cache.get(realmObject);
if (cachedObject != null) {
if(currentDepth >= cachedObject.minDepth) {
return (RomsArticles)cachedObject.object;
}
standaloneObject = cachedObject.object;
cachedObject.minDepth = currentDepth;
} else {
standaloneObject = new RomsArticles();
cache.put(realmObject, new RealmObjectProxy.CacheData<RealmObject>(currentDepth, standaloneObject));
}
standaloneObject.setPrimary_key(((RomsArticles) realmObject).getPrimary_key() );
// At maxDepth links are not followed, and the list is set to null rather than to an empty list.
if(currentDepth != maxDepth) {

RealmList<Article> managedroms_articlesList = ((RomsArticles) realmObject).getRoms_articles();
RealmList<Article> standaloneroms_articlesList = new RealmList<Article>();
standaloneObject.setRoms_articles(standaloneroms_articlesList);
int nextDepth = currentDepth + 1;
int size = managedroms_articlesList.size();
for (int i = 0; i < size; i++) {
Article item = ArticleRealmProxy.createDetachedCopy(managedroms_articlesList.get(i), nextDepth, maxDepth, cache);
standaloneroms_articlesList.add(item);
}
} else {
standaloneObject.setRoms_articles(null);
}
return standaloneObject;
} else {
return null;
}
}

/**
 * Only the list is rewritten, since the row was found by its unchanged primary key. Nested
 * Articles are always upserted with update true, and a null source list leaves the managed list
 * empty after the clear.
 */
static RomsArticles update(Realm realm, RomsArticles realmObject, RomsArticles newObject, Map<RealmObject, RealmObjectProxy> cache) {
RealmList<Article> roms_articlesList = newObject.getRoms_articles();
RealmList<Article> roms_articlesRealmList = realmObject.getRoms_articles();
roms_articlesRealmList.clear();
if (roms_articlesList != null) {
for (int i = 0; i < roms_articlesList.size(); i++) {
Article roms_articlesItem = roms_articlesList.get(i);
Article cacheroms_articles = (Article) cache.get(roms_articlesItem);
if (cacheroms_articles != null) {
roms_articlesRealmList.add(cacheroms_articles);
} else {
roms_articlesRealmList.add(ArticleRealmProxy.copyOrUpdate(realm, roms_articlesList.get(i), true, cache));
}
}
}
return realmObject;
}

@Override
public String toString() {
// An invalid object prints a fixed text instead of reading its row.
if (!isValid()) {
return "Invalid object";
}
StringBuilder stringBuilder = new StringBuilder("RomsArticles = [");
stringBuilder.append("{primary_key:");
stringBuilder.append(getPrimary_key() != null ? getPrimary_key() : "null");
stringBuilder.append("}");
stringBuilder.append(",");
stringBuilder.append("{roms_articles:");
// The list is shown only by its size, so related objects are not printed.
stringBuilder.append("RealmList<Article>[").append(getRoms_articles().size()).append("]");
stringBuilder.append("}");
stringBuilder.append("]");
return stringBuilder.toString();
}

/**
 * The hash is built from the Realm path, the table name and the row index, not from field values,
 * so two proxies of the same row hash alike. The long index is folded by XORing its high 32 bits
 * into the low ones.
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
 * Equality means the same proxy class, Realm path, table name and row index, which matches the
 * inputs used by hashCode.
 */
@Override
public boolean equals(Object o) {
if (this == o) return true;
if (o == null || getClass() != o.getClass()) return false;

RomsArticlesRealmProxy aRomsArticles = (RomsArticlesRealmProxy)o;

String path = realm.getPath();
String otherPath = aRomsArticles.realm.getPath();
if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

String tableName = row.getTable().getName();
String otherTableName = aRomsArticles.row.getTable().getName();
if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

if (row.getIndex() != aRomsArticles.row.getIndex()) return false;


return true;
}
}
