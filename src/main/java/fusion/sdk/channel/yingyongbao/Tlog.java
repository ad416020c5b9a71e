/*
 * Builds one report event from the stored login record and the player's data, signs it and posts
 * it as JSON. reportTlog collects the common fields, then adds role, task or honor fields
 * depending on the data type. getHmacStr computes an HMAC-SHA1 of the exact JSON text, keyed by
 * the static tlogKey, and Base64-encodes the result. That value goes in the Authorization header
 * of the POST to YYB_URL_FORMAL.
 */
package fusion.sdk.channel.yingyongbao;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import fusion.lm.communal.urlRequest.HttpRequest;
import fusion.lm.communal.utils.encode.Base64Encoder;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.HashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class Tlog {
    /**
     * Static and read again on each signing, so whatever value it holds when getHmacStr runs is
     * the key used.
     */
    public static String tlogKey = "";

    //tlog上报
    public static void reportTlog(Yyb yyb, FusionUserExtraData mFusionUserExtraData) {
        // Every failure, whether from JSON, the login record or the network, is caught and logged,
        // so callers get no signal that the report failed.
        try {
            UserLoginRet ret = new UserLoginRet();
            // Fills ret from the login record, and open_id is read from it just below.
            YSDKApi.getLoginRecord(ret);

            JSONObject postData = new JSONObject();
            // The "" + prefix turns numbers into text and turns a null into the text "null".
            postData.put("event_time", "" + System.currentTimeMillis());
            postData.put("appid", "" + yyb.qq_appid);
            postData.put("openid", "" + ret.open_id);
            postData.put("zone_id", "" + mFusionUserExtraData.getServerId());
            postData.put("zone_name", mFusionUserExtraData.getServerName());
            postData.put("platform", "1");

            // Types 2 and 4 send role fields as event 1, type 6 sends task fields as event 2, and
            // type 7 sends honor fields as event 3. Any other type sends only the common fields,
            // with no event_id.
            switch (mFusionUserExtraData.getDataType()) {
                case 2:
                case 4:
                    postData.put("event_id", "1");
                    postData.put("level", "" + mFusionUserExtraData.getRoleLevel());
                    postData.put("name", mFusionUserExtraData.getRoleName());
                    postData.put("fight_value", "" + mFusionUserExtraData.getPower());
                    postData.put("profession", mFusionUserExtraData.getProfession());
                    postData.put("pay_total", "" + mFusionUserExtraData.getPayTotal());
                    postData.put("coin_1", "" + mFusionUserExtraData.getRemainCoinNum());
                    postData.put("vip_level", "" + mFusionUserExtraData.getVip());
                    break;
                case 6:
                    postData.put("event_id", "2");
                    postData.put("task_id", "" + mFusionUserExtraData.getTask_id());
                    postData.put("task_name", mFusionUserExtraData.getTask_name());
                    postData.put("status", "" + mFusionUserExtraData.getTask_status());
                    break;
                case 7:
                    postData.put("event_id", "3");
                    postData.put("honor_id", "" + mFusionUserExtraData.getHonor_id());
                    postData.put("honor_name", mFusionUserExtraData.getHonor_name());
                    break;
            }


            HashMap<String, String> header = new HashMap<>();
            // The signature covers postData.toString(). The same text is posted below, so the JSON
            // must not change between these two calls or the signature will not match the body.
            String sign = getHmacStr(postData.toString());

            header.put("Authorization", sign);
            header.put("Content-Type", "application/json");


            // The response text is only logged. Nothing is returned to the caller.
            String result = HttpRequest.post(YYB_URL_FORMAL, postData.toString(), header);
            LmGameLogger.i("Yyb.java", "应用宝上报结果:" + result);
        } catch (Exception e) {
            LmGameLogger.Ex("Yyb.java", e);
        }
    }

    //计算tlog签名
    public static String getHmacStr(String data) {
        try {
            byte[] key = tlogKey.getBytes("utf-8");
            SecretKeySpec signingKey = new SecretKeySpec(key, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(data.getBytes("utf-8"));
            // The Base64 text of the raw HMAC bytes is what goes into the header.
            return Base64Encoder.getInstance().encode(rawHmac);
        } catch (Exception e) {
            LmGameLogger.Ex("Yyb.java", e);
        }
        // Reached only after an exception. The report then goes out with an empty Authorization
        // value.
        return "";
    }

    /**
     * Public, static and not final, so any code can change the endpoint before a report is sent.
     */
    public static String YYB_URL_FORMAL = "http://gamelog.3g.qq.com/game/log";
}
