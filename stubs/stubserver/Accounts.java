/* Stub server (see StubServer.java): accounts, points, packages, downloads and places. */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

class Accounts {

    private static final String[] PROFILE_FIELDS = {"ID", "user_login", "user_email", "user_nicename", "display_name", "avatar",
            "newsletter", "isFacebook", "first_name", "last_name", "country", "state", "city"};

    static Object route(StubServer server, String path, StubServer.Request r) {
        JsonObject data = server.data;
        switch (path) {
            case "login":
                return login(data, r);
            case "login_facebook":
                return loginFacebook(data, r);
            case "register":
                return register(data, r);
            case "forgot_password":
                return user(data, "user_email", r.get("email")) == null
                        ? error("No account uses this e-mail address") : success("A link to reset your password has been sent to " + r.get("email"));
            case "countries":
                return answer(data.getAsJsonObject("places").get("countries"));
            case "states":
                return answer(orEmpty(data.getAsJsonObject("places").getAsJsonObject("states").get(r.get("country_id"))));
            case "cities":
                return answer(orEmpty(data.getAsJsonObject("places").getAsJsonObject("cities").get(r.get("state_id"))));
            case "limit_day":
                return answer(data.get("limits"));
            case "membership_packages":
                return answer(data.get("packages"));
            case "test_fast_download":
                return answer(server.url() + "files/test-fast-download.bin");
            case "files/test-fast-download.bin":
                return new byte[1024 * 1024];
            case "offerwall":
                return "<html><body><h1>Offerwall</h1><p>Offers for user " + r.get("user_id") + "</p></body></html>";
            default:
                break;
        }
        JsonObject user = user(data, "ID", r.get("user_id"));
        if (user == null) {
            return path.matches("change_password|profile|update_profile|toggle_opt_in|change_avatar|history_download|point_subscription_user"
                    + "|proration_amount|charge_package_download|charge_stripe|cancel_subscription|download_firmware") ? error("Unknown user") : null;
        }
        switch (path) {
            case "change_password":
                if (!user.get("user_pass").getAsString().equals(r.get("old_password"))) {
                    return error("The old password is incorrect");
                }
                if (r.get("new_password").length() < 6 || !r.get("new_password").equals(r.get("conf_password"))) {
                    return error("The new passwords do not match or are shorter than 6 characters");
                }
                user.addProperty("user_pass", r.get("new_password"));
                return success("Your password has been changed");
            case "profile":
                return answer(profile(user));
            case "update_profile":
                for (String field : new String[]{"first_name", "last_name", "country", "state", "city"}) {
                    user.addProperty(field, r.get(field));
                }
                user.addProperty("display_name", r.get("first_name") + " " + r.get("last_name"));
                return success("Your profile has been updated");
            case "toggle_opt_in":
                user.addProperty("newsletter", !user.get("newsletter").getAsBoolean());
                JsonObject optIn = new JsonObject();
                optIn.add("newsletter", user.get("newsletter"));
                return optIn;
            case "change_avatar":
                if (r.get("avatar").isEmpty()) {
                    return error("No image was sent");
                }
                user.addProperty("avatar", server.url() + "avatars/" + r.get("avatar"));
                return success("Your avatar has been changed");
            case "history_download":
                return history(user, r);
            case "point_subscription_user":
                return answer(packageState(data, user));
            case "proration_amount":
                return proration(data, user, r);
            case "charge_package_download":
            case "charge_stripe":
                return charge(data, r);
            case "cancel_subscription":
                JsonObject plan = user.getAsJsonObject("package");
                if (plan == null || !"succ".equals(plan.get("status").getAsString())) {
                    return error("You have no active subscription");
                }
                // The paid period runs on to its expiration date; the subscription just won't renew.
                plan.addProperty("stripe_status", "canceled");
                return success("Your subscription has been cancelled");
            default:
                return Downloads.download(server, user, r);
        }
    }

    private static JsonObject login(JsonObject data, StubServer.Request r) {
        JsonObject user = user(data, "user_email", r.get("email"));
        if (user == null || !user.get("user_pass").getAsString().equals(r.get("password"))) {
            return error("Incorrect e-mail or password");
        }
        return answer(profile(user));
    }

    private static JsonObject loginFacebook(JsonObject data, StubServer.Request r) {
        if (r.get("userId").isEmpty() || r.get("token").isEmpty()) {
            return error("Facebook login failed");
        }
        JsonObject user = user(data, "facebook_id", r.get("userId"));
        if (user == null) {
            user = newUser(data, "", "", "fb" + r.get("userId") + "@facebook.invalid", "");
            user.addProperty("facebook_id", r.get("userId"));
            user.addProperty("isFacebook", true);
        }
        return answer(profile(user));
    }

    private static JsonObject register(JsonObject data, StubServer.Request r) {
        if (!r.get("email").contains("@") || r.get("first_name").isEmpty()) {
            return error("Name and a valid e-mail address are required");
        }
        if (user(data, "user_email", r.get("email")) != null) {
            return error("This e-mail address is already registered");
        }
        if (r.get("password").length() < 6 || !r.get("password").equals(r.get("password_confirm"))) {
            return error("The passwords do not match or are shorter than 6 characters");
        }
        JsonObject user = newUser(data, r.get("first_name"), r.get("last_name"), r.get("email"), r.get("password"));
        user.addProperty("newsletter", Boolean.parseBoolean(r.get("check_newsletter")));
        return success("Your account has been created");
    }

    private static JsonObject newUser(JsonObject data, String first, String last, String email, String password) {
        JsonArray users = data.getAsJsonArray("users");
        int id = 1;
        for (JsonElement user : users) {
            id = Math.max(id, user.getAsJsonObject().get("ID").getAsInt() + 1);
        }
        JsonObject user = new JsonObject();
        user.addProperty("ID", String.valueOf(id));
        user.addProperty("user_login", email);
        user.addProperty("user_email", email);
        user.addProperty("user_pass", password);
        user.addProperty("display_name", (first + " " + last).trim());
        user.addProperty("first_name", first);
        user.addProperty("last_name", last);
        user.addProperty("newsletter", false);
        user.addProperty("isFacebook", false);
        user.addProperty("points", 0);
        user.add("downloads", new JsonArray());
        users.add(user);
        return user;
    }

    static JsonObject user(JsonObject data, String field, String value) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            JsonElement v = user.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equalsIgnoreCase(value) && !value.isEmpty()) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject profile = new JsonObject();
        for (String field : PROFILE_FIELDS) {
            if (user.has(field)) {
                profile.add(field, user.get(field));
            }
        }
        return profile;
    }

    /** The user's points and package, as PointSubscribedPackageModel reads them. */
    static JsonObject packageState(JsonObject data, JsonObject user) {
        JsonObject state = user.has("package") ? user.getAsJsonObject("package").deepCopy() : new JsonObject();
        state.addProperty("total_point", user.get("points").getAsInt());
        if (!state.has("pack_of_download")) {
            state.addProperty("pack_of_download", false);
            state.addProperty("is_subscription", false);
            state.addProperty("initial_payment", "0");
        }
        if (!state.has("num_package_download")) {
            state.addProperty("num_package_download", 0);
        }
        if (state.has("limit_download_day")) {
            state.addProperty("remaining_today", Math.max(0, state.get("limit_download_day").getAsInt() - Downloads.today(user, "premium")));
        }
        return state;
    }

    private static JsonObject proration(JsonObject data, JsonObject user, StubServer.Request r) {
        JsonObject level = level(data, r.get("level"));
        if (level == null) {
            return error("Unknown package");
        }
        double paid = user.has("package") && "succ".equals(user.getAsJsonObject("package").get("status").getAsString())
                ? user.getAsJsonObject("package").get("initial_payment").getAsDouble() : 0;
        JsonObject proration = new JsonObject();
        // In cents, as Stripe gives amounts.
        proration.addProperty("proration_amount", Math.round(Math.max(0, level.get("price").getAsDouble() - paid) * 100));
        proration.addProperty("status", "succ");
        return answer(proration);
    }

    /** No card token can be checked here, so every charge is refused and no package is granted. */
    private static JsonObject charge(JsonObject data, StubServer.Request r) {
        return level(data, r.get("level_id")) == null ? error("Unknown package") : error("Payment failed: the card could not be charged");
    }

    private static JsonObject level(JsonObject data, String id) {
        JsonObject packages = data.getAsJsonObject("packages");
        for (String kind : new String[]{"subscription", "pack_of_download"}) {
            for (JsonElement level : packages.getAsJsonArray(kind)) {
                if (level.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return level.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject history(JsonObject user, StubServer.Request r) {
        String keyword = r.get("keyword").toLowerCase(Locale.US);
        int rows = r.getInt("rows_per_page", 10);
        int page = Math.max(1, r.getInt("current_page", 1));
        JsonArray matches = new JsonArray();
        JsonArray downloads = user.getAsJsonArray("downloads");
        for (int i = downloads.size() - 1; i >= 0; i--) {
            JsonObject entry = downloads.get(i).getAsJsonObject();
            if ((entry.get("name").getAsString() + " " + entry.get("pda").getAsString() + " " + entry.get("region").getAsString())
                    .toLowerCase(Locale.US).contains(keyword)) {
                matches.add(entry);
            }
        }
        JsonArray pageOf = new JsonArray();
        for (int i = (page - 1) * rows; i < Math.min(matches.size(), page * rows); i++) {
            pageOf.add(matches.get(i));
        }
        return answer(pageOf);
    }

    static JsonObject answer(JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", "");
        answer.add("data", value);
        return answer;
    }

    static JsonObject answer(String value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", "");
        answer.addProperty("data", value);
        return answer;
    }

    static JsonObject success(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", "");
        answer.addProperty("success", message);
        return answer;
    }

    static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", message);
        return answer;
    }

    private static JsonElement orEmpty(JsonElement value) {
        return value == null ? new JsonArray() : value;
    }
}
