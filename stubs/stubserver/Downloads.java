/* Stub server (see StubServer.java): firmware download links under the user's points and daily limits. */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class Downloads {

    static Object download(StubServer server, JsonObject user, StubServer.Request r) {
        if (!r.path.endsWith("download_firmware")) {
            return null;
        }
        JsonObject record = Firmware.find(server.data, r.get("record"));
        if (record == null) {
            return Accounts.error("Unknown firmware record");
        }
        JsonObject limits = server.data.getAsJsonObject("limits");
        String type = r.get("type");
        switch (type) {
            case "free":
                if (today(user, type) >= limits.get("free_download").getAsInt()) {
                    return Accounts.error("You have used today's free downloads");
                }
                break;
            case "earn":
                int cost = limits.get("point_download").getAsInt();
                if (today(user, type) >= limits.get("earn_download").getAsInt()) {
                    return Accounts.error("You have used today's downloads with points");
                }
                if (user.get("points").getAsInt() < cost) {
                    return Accounts.error("You need " + cost + " points for this download");
                }
                user.addProperty("points", user.get("points").getAsInt() - cost);
                break;
            case "premium":
                JsonObject state = Accounts.packageState(server.data, user);
                if (!state.has("status") || !"succ".equals(state.get("status").getAsString())
                        || state.get("remaining_today").getAsInt() <= 0) {
                    return Accounts.error("You need an active premium package for this download");
                }
                break;
            default:
                return Accounts.error("Unknown download type");
        }
        JsonObject entry = new JsonObject();
        entry.add("name", record.get("device_name"));
        entry.addProperty("mode", type);
        entry.add("version", record.get("firmware_osversion"));
        entry.add("date", record.get("firmware_lastmodified"));
        entry.add("region", record.get("region_name"));
        entry.add("pda", record.get("firmware_pda"));
        entry.addProperty("download_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        user.getAsJsonArray("downloads").add(entry);
        return Accounts.answer(server.url() + "files/" + Firmware.basename(record) + "?type=" + type);
    }

    /** How many downloads of the type the user made today. */
    static int today(JsonObject user, String type) {
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        int count = 0;
        for (JsonElement entry : user.getAsJsonArray("downloads")) {
            JsonObject download = entry.getAsJsonObject();
            if (download.get("mode").getAsString().equals(type) && download.get("download_date").getAsString().startsWith(day)) {
                count++;
            }
        }
        return count;
    }
}
