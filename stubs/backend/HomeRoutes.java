/*
 * Part of the stand-in backend (see RosterBackend): the home tab's "more" lists and the likes on asks. A "more"
 * list pages through the home feed's section (what the feed shows) followed by the older items of home_more.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.RosterBackend.Req;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(final RosterBackend b) {
        for (final String more : new String[]{"lives", "ask", "news", "digg"}) {
            b.open.put("/homepage/" + more, req -> {
                JsonArray items = RosterBackend.page(all(b, more), req.getInt("page", 1), req.getInt("page_num", 10));
                if ("ask".equals(more)) {
                    items = items.deepCopy();
                    markZans(b, items, b.userOf(req));
                }
                JsonObject c = new JsonObject();
                c.add(more, items);
                return c;
            });
        }
        b.signedIn.put("/interlocution/makeasksupport", req -> zan(b, req, true));
        b.signedIn.put("/interlocution/removedasksupport", req -> zan(b, req, false));
    }

    /** The stored items of one home feed section. */
    static JsonArray section(RosterBackend b, String name) {
        return b.state.getAsJsonObject("home").getAsJsonObject(name).getAsJsonArray("list");
    }

    /** The section's items followed by its older ones, as the "more" list pages through them. */
    static JsonArray all(RosterBackend b, String name) {
        JsonArray all = new JsonArray();
        all.addAll(section(b, name));
        all.addAll(b.state.getAsJsonObject("home_more").getAsJsonArray(name));
        return all;
    }

    /** Sets iszan on each ask: 1 where the user has liked it. */
    static void markZans(RosterBackend b, JsonArray asks, Integer uid) {
        for (JsonElement e : asks) {
            JsonObject ask = e.getAsJsonObject();
            ask.addProperty("iszan", uid != null && b.find("zans", "key", uid + "/" + ask.get("sid").getAsString()) != null ? 1 : 0);
        }
    }

    /** Likes or unlikes an ask for the user; the ask's count follows, and the answer carries it. */
    static JsonObject zan(RosterBackend b, Req req, boolean like) {
        JsonObject ask = null;
        for (JsonElement e : all(b, "ask")) {
            if (e.getAsJsonObject().get("sid").getAsString().equals(req.get("sid"))) {
                ask = e.getAsJsonObject();
            }
        }
        if (ask == null) {
            // not a home feed ask: a question of a group or classroom (WatchRoutes), which keeps its own likes
            return WatchRoutes.like(WatchRoutes.ask(b, req.get("sid")), req.uid, like, "zan");
        }
        String key = req.uid + "/" + req.get("sid");
        JsonObject have = b.find("zans", "key", key);
        int zan = ask.get("zan").getAsInt();
        if (like && have == null) {
            JsonObject z = new JsonObject();
            z.addProperty("key", key);
            b.list("zans").add(z);
            zan++;
        } else if (!like && have != null) {
            b.list("zans").remove(have);
            zan--;
        }
        ask.addProperty("zan", String.valueOf(zan));
        JsonObject c = new JsonObject();
        c.addProperty("zan", String.valueOf(zan));
        return c;
    }
}
