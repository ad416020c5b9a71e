/*
 * Contract that a channel module implements so that the SDK can drive one channel through a single
 * set of calls. These cover init, login, pay, subscription, the floating ball, surveys, welfare
 * and role-data reporting. Almost every call takes the current Activity. Most calls that produce a
 * result hand it to a callback interface passed in, instead of returning it. The plain getters and
 * the boolean flags are the exceptions. It extends ChannelModule, and the MODULE_TYPE constant
 * tags it as module type 1.
 */
package fusion.lm.means.module;

import android.app.Activity;
import android.os.Bundle;

import com.module.utils.CheckVideoCallback;
import com.module.utils.ShowVideoCallback;

import fusion.lm.channel.ChannelModule;
import fusion.lm.communal.bean.CheckRealNameInfo;
import fusion.lm.communal.primary.listenercallbacks.RealNameCallback;
import fusion.lm.means.callback.DialogMsgCallback;
import fusion.lm.means.callback.FusionQuestionnaire;
import fusion.lm.means.callback.FusionsdkListener;
import fusion.lm.means.callback.GallerySubscribeCallback;
import fusion.lm.means.callback.GetLikeCallback;
import fusion.lm.means.callback.ICommonCallBack;
import fusion.lm.means.callback.ShowQuestionCallback;
import fusion.lm.means.callback.ShowVipCallback;
import fusion.lm.means.callback.SubscribeCallback;
import fusion.lm.means.callback.SubscribeHistoryCallback;
import fusion.lm.means.proxy.FusionPayParams;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.List;

public interface CommonInterface extends ChannelModule {

    /**
     * As an interface field this is implicitly public, static and final, so every implementation
     * shares the value 1.
     */
    int MODULE_TYPE = 1;

    /**
     * @return 渠道Id
     */
    int getChannelId();

    /**
     * @return 渠道名
     */
    String getChannelName();

    /**
     * @return 渠道包中插件版本
     */
    String getChannelVersion();

    /**
     * @return 游戏包名
     */
    String getGamePackageId();

    /**
     * 渠道初始化
     */
    void initModule(Activity activity, FusionsdkListener fusionsdkListener);

    /**
     * 渠道登录
     */
    void login(final Activity activity);

    /**
     * 渠道充值
     */
    void pay(final Activity activity, final FusionPayParams fusionPayParams);

    /**
     * 渠道订阅
     */
    void subscribe(final Activity activity, final FusionPayParams fusionPayParams);

    /**
     * SDK 的生命周期回调
     */
    void onCreate(Activity activity, Bundle bundle);

    /**
     * 查询闺蜜圈订阅状态
     */
    void queryGallerySub(List<String> list, final GallerySubscribeCallback gallerySubscribeCallback);

    /**
     * 登出
     */
    void logout(final Activity activity, final boolean isRestartActivity);

    /**
     * 渠道获取实名认证信息
     */
    void onGetRealNameInfo(final Activity activity,RealNameCallback onGetRealName);

    /**
     * 显示悬浮球
     */
    void showFloat(final Activity activity);

    /**
     * 隐藏悬浮球
     */
    void hideFloat(final Activity activity);

    /**
     * 通过悬浮球显示适宜内容(如论坛、排行等)
     */
    void showDetailByFloatView(final Activity activity);

    /**
     * SDK的回调及参数传递
     */
    void fusionCallGetWelfareInfo(final Activity activity, final String scene, final ICommonCallBack iCommonCallBack);

    /**
     * Same scene-keyed shape as the welfare call, but the survey forms go to a FusionQuestionnaire
     * instead of an ICommonCallBack.
     */
    void fusionCallGetSurveyForms(final Activity activity, final String scene, FusionQuestionnaire fusionQuestionnaire);

    /**
     * Takes only an Activity and a scene string, so there is no callback through which this call
     * could report a result.
     */
    void fusionCallThirdPartySurvey(final Activity activity, final String scene);
    void fusionCallThirdPartyKF(final Activity activity, final String scene);

    /**
     * 初始化完成标识
     * */
    boolean getIsInit();

    /**
     * 登录成功标识
     * */
    boolean getIsLogin();

    /**
     * 退出游戏
     * */
    void exit(final Activity activity);

    /**
     * Pairs role data from FusionUserExtraData and a description string with a DialogMsgCallback,
     * which carries the success or failure code, message and data.
     */
    void fusionDialog(final Activity activity, final FusionUserExtraData fusionUserExtraData, final DialogMsgCallback callback,final String des);

    /**
     * Passes the time as a long. The unit is not fixed by this interface.
     */
    void uploadAccountTimes(final Activity activity, final long time);

    /**
     * The CheckRealNameInfo object passed in is handed to the channel as is.
     */
    void checkRealNameInfo(final Activity activity, CheckRealNameInfo checkRealNameInfo);

    /**
     * 展示登录问卷等
     * */
    void fusionQuestionnaire(Activity activity,FusionQuestionnaire fusionQuestionnaire);

    /**
     * 跳转网页
     * */
    void openBrowser(Activity activity,String url);

    /**
     * 打开下载中心
     * */
    void goToDownloadCenter(Activity activity);

    /**
     * 打开社区中心
     * */
    void goTocCommunityCenter(Activity activity);

    /**
     *增加提交达标数据
     */
    void submitData(Activity activity, FusionUserExtraData fusionUserExtraData);


    /**
     * 登录显示弹窗 是否展示
     */
    void fusionCheckShowQuestionnaire(Activity activity,FusionUserExtraData fusionUserExtraData, ShowQuestionCallback callback);

    /**
     * 渠道是否存在安装
     */
    boolean isAppInstalled(Activity activity);

    /**
     * Each of the four calls from here on takes the role data plus its own callback type, so
     * results arrive through that callback.
     */
    void fusionShowVip(Activity activity, FusionUserExtraData fusionUserExtraData, ShowVipCallback showVipCallback);
    void fusionGetLike(Activity activity,FusionUserExtraData fusionUserExtraData, GetLikeCallback getLikeCallback);

    void fusionCheckVideo(Activity activity,FusionUserExtraData fusionUserExtraData, CheckVideoCallback checkVideoCallback);
    void fusionShowVideo(Activity activity,FusionUserExtraData fusionUserExtraData, ShowVideoCallback showVideoCallback);

    /**
     * Returns a string for the channel given the current Activity, unlike getChannelName, which
     * needs no arguments.
     */
    String fusionChannel(Activity activity);


    /**
     * Current subscription state comes back through SubscribeCallback.
     */
    void subscribeState(Activity activity, SubscribeCallback subscribeCallback);

    /**
     * Subscription history goes to a SubscribeHistoryCallback, although the parameter is named
     * like the one above.
     */
    void subscribeHistoryState(Activity activity, SubscribeHistoryCallback subscribeCallback);

    /**
     * 渠道获取防沉迷模块状态
     */
    boolean getCheckState();

}
