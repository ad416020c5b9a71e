/*
 * Mutable holder for one payment or subscription order, as passed to CommonInterface.pay and
 * subscribe. Setters store values directly. Two getters fill in defaults and write them back into
 * the object: an unset per-item price becomes the total, and an unset count becomes 1. verify()
 * checks the fields together and relies on those defaulting getters, so calling it can change what
 * toString later prints. The IOrder reference and the spare map are held by reference and are
 * never copied.
 */
package fusion.lm.means.proxy;

import android.text.TextUtils;

import fusion.lm.communal.bean.IOrder;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.RegexUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public class FusionPayParams {

    private String productId; // 商品编号
    private String productName; // 商品名称
    private String productDesc;
    /**
     * Order total, which verify() requires to equal per_price times buyNum after both are
     * defaulted.
     */
    private int totalPrice;
    /**
     * Zero here means "not set" to getPer_price, which then takes totalPrice.
     */
    private int per_price;
    private int ratio;
    private int buyNum; // 购买数量 默认1
    /**
     * Held as long. The deprecated int setter widens into it.
     */
    private long remainCoinNum; // 用户剩余游戏币余额 默认0
    private String serverId; // 服务器编号
    private String serverName; // 服务器名称
    private String roleId; // 角色id
    private String roleName; // 角色名称
    private int roleLevel;
    private String vip; //vip等级
    private String extension; // 扩展字段
    private String orderId; // 订单号
    private String partyName; // 帮派名称
    private long time;
    private String callBackUrl; // 充值结果异步回调地址
    private String h5PayUrl; //h5支付地址
    /**
     * The setter stores the caller's map itself, so later changes the caller makes to that map
     * show up here.
     */
    private HashMap<String, String> spare; // 额外参数
    /**
     * Read through getFusionOrder and written through setNafOrder. Both touch this one field.
     */
    private IOrder nafOrder;
    private int payType;
    /**
     * Starts false, so an order counts as a plain payment until setSubscribe(true).
     */
    private boolean isSubscribe = false;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public boolean isSubscribe() {
        return isSubscribe;
    }

    public void setSubscribe(boolean subscribe) {
        isSubscribe = subscribe;
    }

    public IOrder getFusionOrder() {
        return nafOrder;
    }

    public void setNafOrder(IOrder payInfo) {
        this.nafOrder = payInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public HashMap<String, String> getSpare() {
        return spare;
    }

    public void setSpare(HashMap<String, String> spare) {
        this.spare = spare;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Treats 0 as unset, then stores and returns totalPrice. Example: totalPrice 600 with
     * per_price 0 returns 600, and later reads also see 600. verify() reads it through this getter.
     */
    public int getPer_price() {
        // The default is written back, not just returned, so every later read and toString also
        // see the total.
        if(per_price == 0){
            per_price = totalPrice;
        }

        return per_price;
    }

    public void setPer_price(int per_price) {
        this.per_price = per_price;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * Treats 0 as unset and stores 1, but returns negative values as they are. verify() reads it
     * through this getter, so a count left at 0 counts as 1 there.
     */
    public int getBuyNum() {
        // Like getPer_price, this stores the default, so the field stays 1 after the first call.
        if(buyNum==0){
            buyNum = 1;
        }
        return buyNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public long getRemainCoinNum() {
        return remainCoinNum;
    }

    @Deprecated
    public void setRemainCoinNum(int remainCoinNum) {
        this.remainCoinNum = remainCoinNum;
    }

    public void setRemainCoinNum(long remainCoinNum) {
        this.remainCoinNum = remainCoinNum;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }
    @Deprecated
    public void setServerId(int serverId) {
       this.serverId = String.valueOf(serverId);
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }
    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
    public void setH5PayUrl(String h5PayUrl){
        this.h5PayUrl = h5PayUrl;
    }
    public String getH5PayUrl(){
        return this.h5PayUrl;
    }

    /**
     * Runs every check instead of stopping at the first failure, and returns false if any fails.
     * The rules are: buyNum > 0; callBackUrl non-empty and URL-shaped; orderId, roleId, roleName
     * and serverName non-empty; productName non-empty and free of digits; totalPrice == per_price
     * * buyNum, where an unset (0) buyNum counts as 1 and an unset per_price as totalPrice. An
     * empty serverId is only logged as a warning.
     */
    public boolean verify() {
        // Every check below runs even after one fails, so all problems are seen before the single
        // result is returned.
        boolean suc = true;
        // This first getBuyNum call already turns an unset 0 into 1 before the price check below
        // reads it.
        if (this.getBuyNum() <= 0) {
            suc = false;
        }
        if (TextUtils.isEmpty(this.callBackUrl) || !RegexUtils.isURL(this.callBackUrl)) {
            suc = false;
        }
        if (TextUtils.isEmpty(this.orderId)) {
            suc = false;
        }
        // Example: totalPrice 600, per_price 200 and buyNum 3 passes. totalPrice 600 with
        // per_price and buyNum both unset becomes 600 == 600 * 1 and also passes.
        if (this.totalPrice != this.getPer_price() * this.getBuyNum()) {
            suc = false;
        }
        if (TextUtils.isEmpty(this.productName)) {
            suc = false;
        }
        // find() matches a digit anywhere, so "Gem Pack" passes and "Gem Pack 60" fails.
        Pattern pattern = Pattern.compile("[0-9]+");
        if (!TextUtils.isEmpty(this.productName) && pattern.matcher(this.productName).find()) {
            suc = false;
        }
        if (TextUtils.isEmpty(this.roleId)) {
            suc = false;
        }
        if (TextUtils.isEmpty(this.roleName)) {
            suc = false;
        }
        // A missing serverId only logs a warning and does not change suc. A null value prints as
        // "null" in the message.
        if (TextUtils.isEmpty(this.serverId)) {
            LmGameLogger.w("FusionPayParams", String.format(Locale.getDefault(), "serverId 参数为%s 检查该参数是否是正确的", serverId));
        }
        if (TextUtils.isEmpty(this.serverName)) {
            suc = false;
        }
        return suc;
    }

    @Override
    public String toString() {
        // Reads the fields directly, not through the getters, so unset per_price and buyNum show
        // as 0 unless a getter or verify() ran first.
        return "FusionPayParams{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", totalPrice=" + totalPrice +
                ", per_price=" + per_price +
                ", ratio=" + ratio +
                ", buyNum=" + buyNum +
                ", remainCoinNum=" + remainCoinNum +
                ", serverId=" + serverId +
                '\'' + ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", vip='" + vip + '\'' +
                ", extension='" + extension + '\'' +
                ", orderId='" + orderId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", time=" + time +
                ", callBackUrl='" + callBackUrl + '\'' +
                ", h5PayUrl='" + h5PayUrl + '\'' +
                ", spare=" + spare +
                '}';
    }
}
