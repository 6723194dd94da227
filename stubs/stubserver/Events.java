/*
 * Stub server (see StubServer.java): the SDK's event API. It checks the Authorization token
 * ("Token <client id>/<Base64(8-byte little-endian epoch seconds + first 16 bytes of
 * HMAC-SHA512(secret, those 8 bytes))>") and answers each body by what it holds: an inventory
 * request gets the items near its location, hits and around-me triggers are kept, and a plain
 * request gets the remote settings.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class Events {

    /** Tokens older or newer than this many seconds are refused. */
    private static final long TOKEN_WINDOW = 300;

    static Object handle(StubServer server, StubServer.Request r) {
        JsonObject sdk = server.data.getAsJsonObject("sdk");
        if (!authorized(sdk.getAsJsonObject("clients"), r.headers.get("authorization"))) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "unauthorized");
            return new StubServer.Status(401, error);
        }
        JsonObject body = JsonParser.parseString(new String(body(r), StandardCharsets.UTF_8)).getAsJsonObject();
        if (body.has("limit")) {
            return inventory(sdk, body);
        }
        if (body.has("triggers")) {
            for (JsonElement trigger : body.getAsJsonArray("triggers")) {
                sdk.getAsJsonArray("around_me").add(trigger);
            }
            return new JsonObject();
        }
        if (body.has("trigger")) {
            sdk.getAsJsonArray("hits").add(body);
        }
        return sdk.get("settings");
    }

    private static byte[] body(StubServer.Request r) {
        if (!"gzip".equals(r.headers.get("content-encoding"))) {
            return r.body;
        }
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(r.body))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("Bad gzip body", e);
        }
    }

    static boolean authorized(JsonObject clients, String header) {
        if (header == null || !header.startsWith("Token ") || header.indexOf('/') < 0) {
            return false;
        }
        String token = header.substring(6);
        String clientId = token.substring(0, token.indexOf('/'));
        if (!clients.has(clientId)) {
            return false;
        }
        byte[] signed;
        try {
            signed = Base64.getDecoder().decode(token.substring(token.indexOf('/') + 1));
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (signed.length != 24) {
            return false;
        }
        long seconds = 0;
        for (int i = 7; i >= 0; i--) {
            seconds = (seconds << 8) | (signed[i] & 0xff);
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - seconds) > TOKEN_WINDOW) {
            return false;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(clients.get(clientId).getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
            byte[] expected = Arrays.copyOf(mac.doFinal(Arrays.copyOf(signed, 8)), 16);
            return MessageDigest.isEqual(expected, Arrays.copyOfRange(signed, 8, 24));
        } catch (Exception e) {
            return false;
        }
    }

    /** The items within the search radius of the request's location, nearest first, at most "limit". */
    private static JsonObject inventory(JsonObject sdk, JsonObject body) {
        JsonObject geo = body.getAsJsonObject("geo");
        JsonObject answer = new JsonObject();
        answer.add("interval", sdk.get("interval"));
        answer.add("threshold", sdk.get("threshold"));
        JsonArray items = new JsonArray();
        if (geo != null && geo.has("latitude")) {
            double latitude = geo.get("latitude").getAsDouble();
            double longitude = geo.get("longitude").getAsDouble();
            double radius = sdk.get("search_radius").getAsDouble();
            java.util.List<JsonObject> near = new java.util.ArrayList<>();
            for (JsonElement element : sdk.getAsJsonArray("inventory")) {
                JsonObject item = element.getAsJsonObject().deepCopy();
                double distance = distance(latitude, longitude, item.get("latitude").getAsDouble(), item.get("longitude").getAsDouble());
                if (distance <= radius) {
                    item.addProperty("distance", distance);
                    near.add(item);
                }
            }
            near.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
            for (JsonObject item : near.subList(0, Math.min(near.size(), body.get("limit").getAsInt()))) {
                items.add(item);
            }
            JsonObject wakeup = new JsonObject();
            wakeup.addProperty("latitude", latitude);
            wakeup.addProperty("longitude", longitude);
            wakeup.addProperty("radius", radius / 2);
            answer.add("wakeup", wakeup);
        }
        answer.add("inventory", items);
        return answer;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
