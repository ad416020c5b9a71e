/*
 * Holds the backend's answer to an order query as read-only fields. There are no setters, and each
 * getter returns its field as stored.
 */
package fusion.lm.communal.bean;

/**
 * The backend's answer to an order query; status is true once the order is paid.
 */
public class OrderStatus {
    /**
     * False until set, so an answer without a status reads as not paid.
     */
    private boolean status;
    /**
     * The string fields start empty, so a field the answer leaves out reads as an empty string.
     */
    private String amount = "";
    private String type = "";
    private String equal_date = "";
    private String equal_money = "";
    private String money = "";
    private String odds_date = "";
    private String odds_money = "";

    public boolean isStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getEqual_date() {
        return equal_date;
    }

    public String getEqual_money() {
        return equal_money;
    }

    public String getMoney() {
        return money;
    }

    public String getOdds_date() {
        return odds_date;
    }

    public String getOdds_money() {
        return odds_money;
    }

    @Override
    public String toString() {
        // Prints every field, so a whole answer can be logged on one line.
        return "OrderStatus{status=" + status + ", amount='" + amount + "', type='" + type
                + "', equal_date='" + equal_date + "', equal_money='" + equal_money + "', money='" + money
                + "', odds_date='" + odds_date + "', odds_money='" + odds_money + "'}";
    }
}
