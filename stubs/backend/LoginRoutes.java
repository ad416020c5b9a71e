package backend;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the backend stand-in (BackendServer): the third-party login of the LM login screens
 * (LoginPresenter.otherLogin, ?ct=user&ac=other_login). The first login of an open id registers an
 * account for it; every login answers that account with a new session id.
 */
class LoginRoutes {
    /** open id -> {user name, password} */
    private static final Map<String, String[]> ACCOUNTS = new ConcurrentHashMap<>();

    static Object answer(BackendServer.Request request) {
        if (!request.is("user", "other_login")) {
            return null;
        }
        String openId = request.param("open_id");
        Map<String, Object> out = new HashMap<>();
        if (openId == null || openId.isEmpty() || request.param("access_token") == null
                || request.param("access_token").isEmpty()) {
            out.put("code", 1);
            out.put("msg", "缺少第三方账号凭证");
            return new Gson().toJson(out);
        }
        String[] account = ACCOUNTS.computeIfAbsent(openId, id -> new String[]{
                "tap" + Integer.toHexString(id.hashCode()), UUID.randomUUID().toString().substring(0, 8)});
        Map<String, Object> data = new HashMap<>();
        data.put("session_id", UUID.randomUUID().toString());
        data.put("user_name", account[0]);
        data.put("password", account[1]);
        data.put("mobile", "");
        out.put("code", 0);
        out.put("msg", "登录成功");
        out.put("data", data);
        return new Gson().toJson(out);
    }
}
