/*
 * Part of the stand-in backend (see RosterBackend): the frame's paths (me tab, sharing), the payment of any
 * order with coins, and the files it serves for download (the update apk, audio), computed from the stored
 * state and the request.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.RosterBackend.Refusal;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Random;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

final class FrameRoutes {

    private FrameRoutes() {
    }

    static void register(final RosterBackend b) {
        keepFiles(b);

        // ---- me tab ----
        b.signedIn.put("/v1/user/is-detail", req -> {
            JsonObject u = b.user(req.uid);
            for (String key : new String[]{"truename", "corp", "position", "avatar", "area"}) {
                if (!u.has(key) || u.get(key).getAsString().isEmpty()) {
                    throw new Refusal(1201, "请完善个人资料");
                }
            }
            return new JsonObject();
        });

        // ---- sharing ----
        b.signedIn.put("/interlocution/share", req -> {
            JsonObject ask = ask(b, req.get("sid"));
            JsonObject c = new JsonObject();
            c.addProperty("share_title", ask.get("title").getAsString());
            c.addProperty("share_desc", ask.get("teacher_name").getAsString() + "的回答");
            c.addProperty("shareurl", "http://127.0.0.1/share/ask?sid=" + req.get("sid") + "&wid=" + req.get("wid"));
            c.addProperty("share_pic", ask.get("teacher_avatar").getAsString());
            return c;
        });
    }

    /**
     * Pays an order with coins (heidou): the user's balance must hold them, else the refusal carries the
     * code the paying screen checks; the coins are taken and the order (the one given, or a new one the
     * supplier makes) is marked paid by coins. Answers the order number and the balance left.
     */
    static JsonObject payWithCoins(RosterBackend b, int uid, int coin, int tooFewCode, Supplier<JsonObject> order) {
        JsonObject u = b.user(uid);
        int have = u.has("coin") && !u.get("coin").getAsString().isEmpty() ? u.get("coin").getAsInt() : 0;
        if (coin > have) {
            throw new Refusal(tooFewCode, "余额不足");
        }
        u.addProperty("coin", have - coin);
        JsonObject paid = order.get();
        paid.addProperty("coin", coin);
        paid.addProperty("channel", "bean");
        paid.addProperty("status", "paid");
        JsonObject c = new JsonObject();
        c.add("order_no", paid.get("order_no"));
        c.addProperty("mylittlecoin", have - coin);
        return c;
    }

    /** The ask (question with a teacher's answer) with this sid among the home feed's asks, or a refusal. */
    static JsonObject ask(RosterBackend b, String sid) {
        for (JsonElement e : b.state.getAsJsonObject("home").getAsJsonObject("ask").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("sid").getAsString().equals(sid)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal(1004, "问答不存在");
    }

    /**
     * Puts the seeded files ("files": path and size) among the stored objects, so a GET of the path serves
     * their bytes: a picture for a .png path, else the given number of bytes, the same for the same path.
     */
    static void keepFiles(RosterBackend b) {
        for (JsonElement e : b.list("files")) {
            JsonObject f = e.getAsJsonObject();
            String path = f.get("path").getAsString();
            byte[] bytes;
            if (path.endsWith(".png")) {
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                java.awt.Graphics g = image.getGraphics();
                g.setColor(new Color(path.hashCode() & 0xffffff));
                g.fillRect(0, 0, 64, 64);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    ImageIO.write(image, "png", out);
                } catch (IOException ex) {
                    throw new UncheckedIOException(ex);
                }
                bytes = out.toByteArray();
            } else {
                bytes = new byte[f.get("size").getAsInt()];
                new Random(path.hashCode()).nextBytes(bytes);
            }
            b.objects.put(path, bytes);
        }
    }
}
