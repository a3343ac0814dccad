package in.brisara.hotel;

/**
 * Order model, one row of the order list.
 */
public class ProductOrder {
    public int order_id;
    public int user_id;
    public int cart_id;
    public int payment_id;
    public int quantity;
    public int order_status;
    public double amount;
    public String order_date;

    public int getOrder_id() {
        return order_id;
    }

    public int getCart_id() {
        return cart_id;
    }

    public int getPayment_id() {
        return payment_id;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getOrder_status() {
        return order_status;
    }

    public double getAmount() {
        return amount;
    }

    public String getOrder_date() {
        return order_date;
    }

    public ProductOrder(int order_id, int user_id, int cart_id, int payment_id, int quantity, int order_status, double amount, String order_date) {
        this.order_id = order_id;
        this.user_id = user_id;
        this.cart_id = cart_id;
        this.payment_id = payment_id;
        this.quantity = quantity;
        this.order_status = order_status;
        this.amount = amount;
        this.order_date = order_date;
    }
}
