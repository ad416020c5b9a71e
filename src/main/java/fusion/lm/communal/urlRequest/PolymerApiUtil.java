package fusion.lm.communal.urlRequest;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import fusion.lm.communal.primary.PolymerParams;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.means.module.CommonInterface;

/**
 * The fusion SDK's backend calls. Every post carries the game id and who is asking; answers are
 * JSON {"code":0,"msg":"...","data":{...}}. Call them off the main thread.
 */
public class PolymerApiUtil {
    private static final String TAG = "PolymerApiUtil";

    /**
     * Posts for the channel (game, channel and package ids added) and parses data into cls.
     */
    public static <T> T postNafCommonApi(CommonInterface channel, String url, Map<String, String> params, Class<T> cls) {
        return parse(postNafDataApi(channel, url, params), cls);
    }

    /**
     * Posts for an SDK named by channelName and sdkVersion and parses data into cls.
     */
    public static <T> T postNafCommonApi(String channelName, String sdkVersion, String url, Map<String, String> params, Class<T> cls) {
        Map<String, String> map = new HashMap<>(params);
        map.put("game_id", String.valueOf(PolymerParams.getInstance().getFusionGameId()));
        map.put("channel_name", String.valueOf(channelName));
        map.put("sdk_version", String.valueOf(sdkVersion));
        return parse(HttpRequest.post(url, map), cls);
    }

    /**
     * Posts for the channel (game, channel and package ids added) and answers the raw body, or
     * null when the request fails.
     */
    public static String postNafDataApi(CommonInterface channel, String url, Map<String, String> params) {
        Map<String, String> map = new HashMap<>(params);
        map.put("game_id", String.valueOf(PolymerParams.getInstance().getFusionGameId()));
        map.put("channel_id", String.valueOf(channel.getChannelId()));
        map.put("channel_name", channel.getChannelName());
        map.put("channel_version", channel.getChannelVersion());
        map.put("package_id", channel.getGamePackageId());
        return HttpRequest.post(url, map);
    }

    /**
     * The answer's data as cls; an empty cls when the request failed or the answer's code is not
     * 0, since callers read the result at once.
     */
    private static <T> T parse(String answer, Class<T> cls) {
        try {
            JSONObject json = new JSONObject(String.valueOf(answer));
            JSONObject data = json.optJSONObject("data");
            if (json.optInt("code", -1) == 0 && data != null) {
                return new Gson().fromJson(data.toString(), cls);
            }
        } catch (Exception e) {
            LmGameLogger.Ex(TAG, e);
        }
        LmGameLogger.e(TAG, "请求失败: " + answer);
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(cls + " needs an empty constructor", e);
        }
    }
}
