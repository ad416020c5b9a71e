package fusion.lm.communal.sql;

/**
 * An order waiting for its payment to be confirmed: the SDK's order id and the game's.
 */
public class CheckListLog {
    public String naf_orderId;
    public String cp_orderId;

    public CheckListLog(String naf_orderId, String cp_orderId) {
        this.naf_orderId = naf_orderId;
        this.cp_orderId = cp_orderId;
    }

    @Override
    public String toString() {
        return "CheckListLog{naf_orderId=" + naf_orderId + ", cp_orderId=" + cp_orderId + "}";
    }
}
