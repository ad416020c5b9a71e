package fusion.lm.communal.bean;

/**
 * The fusion order the backend creates for a payment.
 */
public class IOrder {
    private String order_id = "";

    public String getOrder_id() {
        return order_id;
    }
}
