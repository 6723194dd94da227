/* Stub server (see StubServer.java): the firmware search, latest-version check and record details. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class Firmware {

    /** Records of the model (q, quotes ignored), filtered by country and sales code, sorted and paged. */
    static JsonObject search(StubServer server, StubServer.Request r) {
        List<JsonObject> records = matching(server.data, r.get("q").replace("\"", ""), r.get("country"), r.get("csc"));
        final String[] order = r.get("order").isEmpty() ? new String[]{"date"} : r.get("order").split(",");
        final boolean ascending = r.get("dir").equalsIgnoreCase("asc");
        Collections.sort(records, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                for (String key : order) {
                    int c = field(a, key).compareTo(field(b, key));
                    if (c != 0) {
                        return ascending ? c : -c;
                    }
                }
                return 0;
            }
        });
        int offset = Math.max(0, r.getInt("o", 0));
        int rows = r.getInt("rpp", 15);
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(records.size(), offset + rows); i++) {
            page.add(summary(records.get(i)));
        }
        JsonObject results = new JsonObject();
        results.addProperty("total", records.size());
        results.add("records", page);
        JsonObject answer = new JsonObject();
        answer.add("searchResults", results);
        return answer;
    }

    /** The newest firmware of the model for the country and sales code; none is a 404. */
    static JsonObject check(StubServer server, StubServer.Request r) {
        List<JsonObject> records = matching(server.data, r.get("model"), r.get("country"), r.get("csc"));
        JsonObject latest = null;
        for (JsonObject record : records) {
            if (latest == null || field(record, "date").compareTo(field(latest, "date")) > 0) {
                latest = record;
            }
        }
        if (latest == null) {
            return null;
        }
        JsonObject firmware = new JsonObject();
        firmware.add("version", latest.get("firmware_pda"));
        JsonObject answer = new JsonObject();
        answer.add("firmware", firmware);
        return answer;
    }

    static JsonObject record(StubServer server, StubServer.Request r) {
        JsonObject record = find(server.data, r.get("record"));
        if (record == null) {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.add("record", record);
        answer.addProperty("basename", basename(record));
        answer.addProperty("type", "firmware");
        return answer;
    }

    static JsonObject find(JsonObject data, String id) {
        for (JsonElement record : data.getAsJsonArray("firmware")) {
            if (record.getAsJsonObject().get("id").getAsString().equals(id)) {
                return record.getAsJsonObject();
            }
        }
        return null;
    }

    static String basename(JsonObject record) {
        return record.get("device_name").getAsString() + "_" + record.get("firmware_pda").getAsString() + ".zip";
    }

    private static List<JsonObject> matching(JsonObject data, String model, String country, String csc) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("firmware")) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("device_name").getAsString().equalsIgnoreCase(model.trim())
                    && (country.isEmpty() || record.get("country").getAsString().equalsIgnoreCase(country))
                    && (csc.isEmpty() || record.get("region_region").getAsString().equalsIgnoreCase(csc))) {
                records.add(record);
            }
        }
        return records;
    }

    private static String field(JsonObject record, String key) {
        switch (key) {
            case "version":
                // Each part of the version is padded, so versions sort as numbers: "9" before "10".
                StringBuilder padded = new StringBuilder();
                for (String part : record.get("firmware_osversion").getAsString().replaceAll("[^0-9.]", "").split("\\.")) {
                    padded.append(String.format(Locale.US, "%05d.", part.isEmpty() ? 0 : Integer.parseInt(part)));
                }
                return padded.toString();
            case "pda":
                return record.get("firmware_pda").getAsString();
            case "region":
                return record.get("region_name").getAsString().toLowerCase(Locale.US);
            case "device":
                return record.get("device_name").getAsString();
            default:
                return record.get("firmware_lastmodified").getAsString();
        }
    }

    private static JsonObject summary(JsonObject record) {
        JsonObject summary = new JsonObject();
        for (String key : new String[]{"id", "region_name", "region_region", "firmware_osversion", "firmware_pda", "firmware_lastmodified"}) {
            summary.add(key, record.get(key));
        }
        return summary;
    }
}
