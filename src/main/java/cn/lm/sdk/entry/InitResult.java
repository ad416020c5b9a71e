/*
 * Parses the init answer once in parseJson and then exposes its code, message and nested notice
 * read-only.
 */
package cn.lm.sdk.entry;

import org.json.JSONObject;

/**
 * The backend's init answer: {"code":0,"msg":"...","data":{"notice":{...}}}.
 */
public class InitResult {
    private int code;
    private String message;
    private InitNotice initNotice;

    /**
     * Returns null for an empty or unparseable answer.
     */
    public static InitResult parseJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            InitResult result = new InitResult();
            // A missing code becomes -1, which keeps it apart from success 0; a missing msg
            // becomes the empty string.
            result.code = object.optInt("code", -1);
            result.message = object.optString("msg");
            JSONObject data = object.optJSONObject("data");
            // Without a data object, or without a notice inside it, initNotice stays null.
            if (data != null) {
                result.initNotice = InitNotice.parseJson(data.optJSONObject("notice"));
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public InitNotice getInitNotice() {
        return initNotice;
    }

    @Override
    public String toString() {
        return "InitResult{code=" + code + ", message=" + message + ", initNotice=" + initNotice + "}";
    }
}
