package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in (BackendServer): the LM SDK's requests (cn.lm.sdk ApiClient): init,
 * the notice, float-view, login/register and menu logs, and the red dot.
 */
public class LmRoutes {
    /** The init answer's code and message. */
    public static int initCode = 0;
    public static String initMessage = "初始化成功";
    /** The notice the init answer carries (keys id, title, content, image, land_image, url, url_type); null for none. */
    public static Map<String, String> notice;
    /** The red-dot answer's two flags. */
    public static boolean redDot;
    public static boolean showHand;
    /** Every log record received, as "kind " + its JSON. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    static Object answer(BackendServer.Request request) {
        try {
            if (request.is("sdk", "init")) {
                String appId = request.param("app_id");
                if (appId == null || appId.isEmpty() || request.param("sign") == null) {
                    throw new BackendServer.Refused(400, "app_id and sign required");
                }
                JSONObject data = new JSONObject().put("app_id", appId);
                if (notice != null) {
                    data.put("notice", new JSONObject(notice));
                }
                return answer(initCode, initMessage, data);
            }
            if (request.is("sdk", "red_dot")) {
                return answer(0, "ok", new JSONObject().put("dot", redDot ? 1 : 0).put("show_hand", showHand ? 1 : 0));
            }
            if ("log".equals(request.query.get("ct"))) {
                String kind = request.query.get("ac");
                JSONArray logs;
                if ("notice".equals(kind)) {
                    logs = new JSONArray().put(new JSONObject().put("type", request.param("type"))
                            .put("notice_id", request.param("notice_id")));
                } else {
                    String posted = request.param("logs");
                    if (posted == null) {
                        throw new BackendServer.Refused(400, "logs required");
                    }
                    logs = new JSONArray(posted);
                }
                for (int i = 0; i < logs.length(); i++) {
                    received.add(kind + " " + logs.getJSONObject(i));
                }
                return answer(0, "ok", new JSONObject().put("count", logs.length()));
            }
        } catch (org.json.JSONException e) {
            throw new BackendServer.Refused(400, "bad JSON: " + e.getMessage());
        }
        return null;
    }

    private static String answer(int code, String msg, JSONObject data) throws org.json.JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", data).toString();
    }
}
