/*
 * Channel version of the user plugin. Login, account switching, logout, reporting, purchase, exit
 * and dynamic functions are passed to the UnionChannelUtils singleton, and several methods are
 * left empty. getDynamicConfig runs a chain: commConfig fetches the config, FusionGetLike fills
 * the comment entry, getVip fills the vip entry, and the whole config is serialized and sent to
 * the game as result 88. Each step goes on whether the one before it succeeded, failed or returned
 * JSON that would not parse. A failed commConfig or a null userExtraData ends the chain with no
 * result.
 */
package com.dalrevex.channel;

import android.util.Log;

import com.dalrevex.platform.core.UnionChannelSDK;
import com.dalrevex.platform.core.plugin.analytics.UnionAnalyticsParams;
import com.dalrevex.platform.core.plugin.purchase.UnionPurchaseParams;
import com.dalrevex.platform.core.plugin.user.UnionUserPlugin;
import com.dalrevex.platform.crash.crashutils.GsonUtil;
import com.dalrevex.platform.model.UnionGameConfig;
import com.dalrevex.platform.net.http.callback.StringCallback;

import fusion.lm.means.callback.GetLikeCallback;
import fusion.lm.means.callback.ShowVipCallback;
import fusion.lm.means.proxy.FusionCommonSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionChannelUserPlugin extends UnionUserPlugin {

    @Override
    public boolean showAccountCenter() {
        // 是否启用渠道SDK中心按钮 false-不启用
        return false;
    }

    @Override
    public void init() {
        super.init();

        // 渠道sdk初始化
        UnionChannelUtils.getInstance().init();

    }

    @Override
    public void login() {

        UnionChannelUtils.getInstance().login();

        // 渠道sdk登录
    }

    @Override
    public void queryAntiAddiction() {
        // 查询防沉迷，未实现
    }

    @Override
    public void loginCustom(String customData) {
        // 自定义登录，未实现
    }

    @Override
    public void switchLogin() {
        UnionChannelUtils.getInstance().switchAccount();

        // 切换账号
    }

    @Override
    public void showDynamicFunction(final UnionAnalyticsParams extraData) {
        // 显示对应的功能，
        UnionChannelUtils.getInstance().showDynamicFunction(extraData);
    }

    @Override
    public void logout() {
        UnionChannelUtils.getInstance().logout();
        // 退出登录
    }

    @Override
    public void realNameRegister() {
        // 游戏主动请求渠道实名认证，未实现
    }

    @Override
    public void queryProducts() {
        // 查询渠道所有商品 未使用
    }

    @Override
    public void postGiftCode(String code) {
        // 兑换礼包码，未实现
    }

    @Override
    public void report(final UnionAnalyticsParams extraData) {
        // 上报角色数据
        UnionChannelUtils.getInstance().report(extraData);
    }

    @Override
    public void purchase(UnionPurchaseParams payParams) {
        UnionChannelUtils.getInstance().purchase(payParams);
    }

    @Override
    public void changeLanguage(String countryCode) {
        // 切换游戏语言，未实现

    }

    /**
     * 动态配置获取
     *
     * @param jsonData
     */
    @Override
    public void getDynamicConfig(final String jsonData) {
        UnionChannelSDK.getInstance().commConfig(jsonData, new StringCallback() {
            @Override
            public void onSuccess(String data) {
                // With no userExtraData the chain stops here and the game gets no result 88.
                if (UnionChannelUtils.getInstance().userExtraData != null) {
                    // The parsed config and its app section are captured by both later callbacks
                    // and changed in place before being serialized at the end.
                    UnionGameConfig unionGameConfig = GsonUtil.GsonToBean(data, UnionGameConfig.class);

                    UnionGameConfig.Data.GameDynamicConfig app = unionGameConfig.getData().getApp();

                    FusionCommonSdk.getInstance().FusionGetLike(UnionChannelUtils.getInstance().getActivity(), UnionChannelUtils.getInstance().userExtraData,
                            new GetLikeCallback() {
                                // 拉取留评窗口
                                @Override
                                public void onSuccess(int code, String msg, String data) {

                                    Log.d("FusionGetLike", "onSuccess: " + data);
                                    try {
                                        Map<String, String> paramsLike = new HashMap<>();
                                        // getString throws JSONException when "link" is missing,
                                        // which sends the flow to the fallback in the catch block.
                                        JSONObject jsonObject = new JSONObject(data);
                                        String link = jsonObject.getString("link");
                                        // The value is discarded; the call only makes "text"
                                        // required, while background_url is optional and falls
                                        // back to an empty string.
                                        jsonObject.getString("text");
                                        String background_url = jsonObject.optString("background_url");

                                        // The comment's showData is a JSON map whose content is
                                        // the link and whose image is the background URL; title
                                        // and subTitle are left empty.
                                        paramsLike.put("title", "");
                                        paramsLike.put("subTitle", "");
                                        paramsLike.put("content", link);
                                        paramsLike.put("image", background_url);

                                        // 赋值给留评配置
                                        UnionGameConfig.Data.BaseData baseDataComment = unionGameConfig.getData().getApp().getComment();
                                        baseDataComment.setShowData(GsonUtil.GsonString(paramsLike));
                                        // Success sets open status 2; both failure paths set 0.
                                        // Show type is 2 on every path.
                                        baseDataComment.setOpenStatus(2);
                                        baseDataComment.setShowType(2);
                                        baseDataComment.setJumpData(link);
                                        // The edited entry is written back into app, and app into
                                        // the config, before getVip builds on the same objects.
                                        app.setComment(baseDataComment);
                                        unionGameConfig.getData().setApp(app);

                                        // 调用下一个会员
                                        getVip(unionGameConfig, app);

                                    } catch (JSONException e) {
                                        // Unparsable data gets the same fallback as a channel
                                        // failure: an empty showData map, an empty jump link and
                                        // open status 0, after which the chain still moves on to
                                        // the vip step.
                                        e.printStackTrace();
                                        // 赋值给留评配置
                                        UnionGameConfig.Data.BaseData baseDataComment = unionGameConfig.getData().getApp().getComment();
                                        baseDataComment.setShowData(GsonUtil.GsonString(new HashMap<>()));
                                        baseDataComment.setOpenStatus(0);
                                        baseDataComment.setShowType(2);
                                        baseDataComment.setJumpData("");
                                        app.setComment(baseDataComment);
                                        unionGameConfig.getData().setApp(app);

                                        // 调用下一个会员
                                        getVip(unionGameConfig, app);
                                    }
                                }

                                // A channel failure fills the comment with the same empty fallback
                                // so the vip step and result 88 still happen.
                                @Override
                                public void onFailed(int code, String msg, String data) {
                                    // 赋值给留评配置
                                    UnionGameConfig.Data.BaseData baseDataComment = unionGameConfig.getData().getApp().getComment();
                                    baseDataComment.setShowData(GsonUtil.GsonString(new HashMap<>()));
                                    baseDataComment.setOpenStatus(0);
                                    baseDataComment.setShowType(2);
                                    baseDataComment.setJumpData("");
                                    app.setComment(baseDataComment);
                                    unionGameConfig.getData().setApp(app);

                                    // 调用下一个会员
                                    getVip(unionGameConfig, app);
                                }
                            });
                }
            }

            @Override
            public void onFailure(Exception data) {
            }
        });
    }

    /**
     * Second step of the chain. Every branch ends by sending the serialized config as result 88,
     * so the game is told once per call.
     */
    private void getVip(UnionGameConfig unionGameConfig, UnionGameConfig.Data.GameDynamicConfig app) {
        // 拉取会员窗口
        FusionCommonSdk.getInstance().FusionShowVip(UnionChannelUtils.getInstance().getActivity(), UnionChannelUtils.getInstance().userExtraData,
                new ShowVipCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String data) {
                        Log.d("FusionShowVip", "onSuccess: " + data);
                        try {
                            Map<String, String> params = new HashMap<>();
                            JSONObject jsonObject = new JSONObject(data);
                            // qr_code, text and ext must all be present, ext only for that check;
                            // a missing key lands in the fallback.
                            String qr_code = jsonObject.getString("qr_code");
                            String text = jsonObject.getString("text");
                            jsonObject.getString("ext");

                            // text fills both title and content, and the QR code becomes the
                            // image; unlike the comment entry, no jump data is set.
                            params.put("title", text);
                            params.put("subTitle", "我爱你");
                            params.put("content", text);
                            params.put("image", qr_code);
                            params.put("backImage", "");

                            // 赋值给vip
                            UnionGameConfig.Data.BaseData baseData = unionGameConfig.getData().getApp().getVip();
                            baseData.setShowData(GsonUtil.GsonString(params));
                            // Open status 2 only on this path; both failures set 0.
                            baseData.setOpenStatus(2);
                            baseData.setShowType(2);
                            app.setVip(baseData);

                            // The config, now holding both the comment and vip entries, is
                            // serialized whole for result 88.
                            unionGameConfig.getData().setApp(app);

                            // 回调88，将动态配置通知游戏方
                            UnionChannelSDK.getInstance().onResult(88,GsonUtil.GsonString(unionGameConfig));

                        } catch (JSONException e) {
                            // Parse failure: the vip gets an empty map and status 0, and result 88
                            // is still sent.
                            e.printStackTrace();
                            // 赋值给vip
                            UnionGameConfig.Data.BaseData baseData = unionGameConfig.getData().getApp().getVip();
                            baseData.setShowData(GsonUtil.GsonString(new HashMap<>()));
                            baseData.setOpenStatus(0);
                            baseData.setShowType(2);
                            app.setVip(baseData);

                            unionGameConfig.getData().setApp(app);

                            // 回调88，将动态配置通知游戏方
                            UnionChannelSDK.getInstance().onResult(88,GsonUtil.GsonString(unionGameConfig));
                        }
                    }

                    // Channel failure is handled the same way as a parse failure.
                    @Override
                    public void onFailed(int errorCode, String errorMsg, String data) {
                        // 赋值给vip
                        UnionGameConfig.Data.BaseData baseData = unionGameConfig.getData().getApp().getVip();
                        baseData.setShowData(GsonUtil.GsonString(new HashMap<>()));
                        baseData.setOpenStatus(0);
                        baseData.setShowType(2);
                        app.setVip(baseData);

                        unionGameConfig.getData().setApp(app);

                        // 回调88，将动态配置通知游戏方
                        UnionChannelSDK.getInstance().onResult(88,GsonUtil.GsonString(unionGameConfig));
                    }
                });
    }

    @Override
    public void checkOrShowGMStore(String typeData) {
        // 查询或显示渠道内GM充值界面，未实现
    }

    @Override
    public void exit() {
        // 渠道sdk退出
        UnionChannelUtils.getInstance().exit();
    }

    @Override
    public boolean isAvailable(String methodName) {
        // 没有额外可用的渠道功能，返回false
        return false;
    }
}
