/*
 * Checks the payment status of stored orders one at a time and reports the outcome to
 * CallbackResultService.chargeCallBack. startCheck stores the list and query URL, resets the
 * report flag and posts a Handler runnable after 3 s; that runnable calls queryOrders, which does
 * nothing while the app is in background, and reposts itself every 3 s only while backgrounded.
 * Each order is queried on an executor up to five times, 3 s apart, until it reads as paid; it is
 * then removed from the database and the next order starts 5 s later. Past the last order,
 * shutdown stops the executor and the handler runnable.
 */
package cn.lm.sdk;

import android.os.Handler;

import cn.lm.sdk.apiAndCallback.Constants;

import fusion.lm.communal.bean.OrderStatus;
import fusion.lm.communal.sql.CheckListLog;
import fusion.lm.communal.sql.JGCheckDbHelper;
import fusion.lm.communal.urlRequest.PolymerApiUtil;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.means.callback.ActivityCallBacks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class MonitorManageCheck {
    private static final String TAG = "lmgame_" + "sdk_MonitorManageCheck";
    /**
     * Set by queryOrder when the current order reads as paid, read by the retry loop, then reset
     * before the next order starts.
     */
    private boolean isSuccess = false;
    /**
     * Static, so shared by every instance; startCheck resets it and each report path sets it,
     * allowing one charge callback per check.
     */
    private static boolean hasCallBackCP = false;

    private String basicUrlOrderQuery;//查询订单url
    private List<CheckListLog> mCheckList;
    /**
     * The chain below keeps only one order task scheduled at a time.
     */
    private ScheduledExecutorService executorService = Executors.newScheduledThreadPool(5); // 创建线程池

    /**
     * In background it returns before querying; startCheck's runnable keeps reposting until a
     * foreground run gets through.
     */
    public void queryOrders(final List<CheckListLog> checkListLogs) {
        if (ActivityCallBacks.getIsBackGround()) {
            return;
        }

        // 创建一个递归方法来序列化处理订单查询

        queryNextOrder(checkListLogs, 0);
    }

    /**
     * Moves through the list by scheduling, not by stack recursion. Example with a paid first
     * order found on attempt 3: attempts run at 5 s, 8 s and 11 s, then order 1 starts its first
     * attempt 5 s later, at 16 s.
     */
    private void queryNextOrder(final List<CheckListLog> checkListLogs, final int index) {
        if (index >= checkListLogs.size()) {
            // 所有订单处理完毕，关闭当前线程池
            LmGameLogger.e(TAG, "所有订单查询完成");
            shutdown(); // 关闭当前线程池
            return;
        }

        final CheckListLog listLog = checkListLogs.get(index);

        executorService.schedule(new Runnable() {
            // Kept in the anonymous Runnable, so rescheduling this same object carries the attempt
            // count across retries.
            int queryCount = 0;

            @Override
            public void run() {
                // queryOrder returns once its request has answered, so the check below sees this
                // attempt's result and no answer reaches the next order.
                queryOrder(listLog);

                queryCount++;
                // Up to five attempts per order: an unpaid order is queried at 5, 8, 11, 14 and 17
                // s, then given up.
                if (queryCount < 5 && isSuccess == false) {
                    // 3秒后再次查询当前订单
                    executorService.schedule(this, 3, TimeUnit.SECONDS);
                } else {
                    // 重置状态以便下一个订单使用
                    isSuccess = false;
                    // Runs for paid orders too, after queryOrder has already removed them; only a
                    // return of 1 is logged.
                    int result = JGCheckDbHelper.getInstance().removeLog(listLog.naf_orderId);

                    if (result == 1) {
                        LmGameLogger.i(TAG,"删除数据库里面的订单_fail:" +
                                listLog.naf_orderId);
                    }
                    // 这里第一个订单失败的时候，需要回调一下
                    if (index ==0 && hasCallBackCP == false && CallbackResultService.chargeCallBack != null) {
                        CallbackResultService.chargeCallBack.callback(1,"支付失败");
                        hasCallBackCP = true;
                    }
                    // 继续处理下一个订单
                    queryNextOrder(checkListLogs, index + 1);
                }
            }
        }, 5, TimeUnit.SECONDS);
    }


    /**
     * Runs on the calling checker thread, posting order_id and cp_order_id to the order query URL.
     */
    private void queryOrder(final CheckListLog checkListLog) {
        // The order query needs both the platform order id and the game's own order id.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("order_id", checkListLog.naf_orderId);
        paramMap.put("cp_order_id", checkListLog.cp_orderId);

        // Runs synchronously on the executor thread, so the retry check in the caller sees this
        // attempt's outcome.
        final OrderStatus orderStatus = PolymerApiUtil.postNafCommonApi(CallbackResultService.channelName, Constants.SDK_VERSION, basicUrlOrderQuery, paramMap, OrderStatus.class);

        LmGameLogger.e(TAG, "转换orderStatus：" + orderStatus.toString()+
                "checkListLog:"+checkListLog.naf_orderId);
        try {
            JSONObject resultJson = new JSONObject();
            resultJson.put("orderId", checkListLog.cp_orderId);

            // The isSuccess guard makes only the first paid reading of the current order report
            // and remove it.
            if (orderStatus.isStatus() && isSuccess == false) {
                // 代表查询到支付成功
                isSuccess = true;
                LmGameLogger.e(TAG, "支付成功");
                resultJson.put("ext", "支付成功");
                resultJson.put("amount", orderStatus.getAmount());
                resultJson.put("type", orderStatus.getType());
                resultJson.put("equal_date", orderStatus.getEqual_date());
                resultJson.put("equal_money", orderStatus.getEqual_money());
                resultJson.put("money", orderStatus.getMoney());
                resultJson.put("odds_date", orderStatus.getOdds_date());
                resultJson.put("odds_money", orderStatus.getOdds_money());
                // The JSON sent carries the game's order id under orderId plus the amounts and
                // dates from the status.
                if (CallbackResultService.chargeCallBack != null && hasCallBackCP == false) {
                    CallbackResultService.chargeCallBack.callback(0, resultJson.toString());
                    hasCallBackCP = true;
                }
                int result = JGCheckDbHelper.getInstance().removeLog(checkListLog.naf_orderId);
                if (result == 1) {
                    LmGameLogger.i(TAG,"删除数据库里面的订单_success:" +
                            checkListLog.naf_orderId);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An executor that has been shut down accepts no new tasks, so a later queryOrders needs a new
     * instance.
     */
    public void shutdown() {
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
        if (checkHandler != null && checkRunnable != null) {
            checkHandler.removeCallbacks(checkRunnable);
        }
        checkHandler = null;
        checkRunnable = null;
    }


    /**
     * Static and replaced by every startCheck, so a newer check's handler is the one shutdown
     * clears.
     */
    static Handler checkHandler;
    static Runnable checkRunnable;

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, such as the main thread.
     */
    public void startCheck(List<CheckListLog> listLogs, String basic_url_order_query) {
        mCheckList = listLogs;
        basicUrlOrderQuery = basic_url_order_query;
        hasCallBackCP = false;
        LmGameLogger.d(TAG, "订单列表：" + mCheckList.toString());
        checkHandler = new Handler();
        checkRunnable = new Runnable() {

            @Override
            public void run() {
                //调用查询数据队列
                queryOrders(mCheckList);

                // Reposts only while backgrounded; a foreground run starts the order chain once
                // and stops.
                if (checkHandler != null && checkRunnable != null && ActivityCallBacks.getIsBackGround()) { // 在后台时延迟重试
                    checkHandler.postDelayed(checkRunnable, 3000);
                }
            }
        };
        // 将runnable添加到消息队列中
        checkHandler.postDelayed(checkRunnable, 3000);

    }

}
