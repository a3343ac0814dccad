/*
 * Holds one delivery-list row as public fields, set once by the constructor and readable directly
 * or through the getters. The first eight constructor values after the ids are the order's, and
 * the last five describe its delivery. The constructor is purely positional: ints, doubles and
 * Strings each come in runs of the same type. Swapping two neighbours within a run, for example
 * order_amount and paid_amount, still compiles, and the values land in the wrong fields. Nothing
 * checks the values or relates the amount fields to each other, so a row shows whatever the caller
 * passes in.
 */
package in.brisara.hotel;

/**
 * Shipping model, one row of the delivery list: the order and its shipping record.
 */
public class Deliver {
    public int order_id;
    public int user_id;
    public int cart_id;
    public int payment_id;
    public int quantity;
    public int order_status;
    public int delivery_id;
    public int delivery_status;
    public double amount;
    public double order_amount;
    public double offer_amount;
    public double paid_amount;
    public double balance_amount;
    public String order_date;
    public String deliver_name;
    public String delivery_description;
    public String delivery_date;

    public int getOrder_id() {
        return order_id;
    }

    public int getCart_id() {
        return cart_id;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getDelivery_id() {
        return delivery_id;
    }

    public int getDelivery_status() {
        return delivery_status;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public double getOffer_amount() {
        return offer_amount;
    }

    public double getPaid_amount() {
        return paid_amount;
    }

    public double getBalance_amount() {
        return balance_amount;
    }

    public String getDeliver_name() {
        return deliver_name;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public Deliver(int order_id, int user_id, int cart_id, int payment_id, int quantity, int order_status, int delivery_id, int delivery_status, double amount, double order_amount, double offer_amount, double paid_amount, double balance_amount, String order_date, String deliver_name, String delivery_description, String delivery_date) {
        this.order_id = order_id;
        this.user_id = user_id;
        this.cart_id = cart_id;
        this.payment_id = payment_id;
        this.quantity = quantity;
        this.order_status = order_status;
        this.delivery_id = delivery_id;
        this.delivery_status = delivery_status;
        this.amount = amount;
        this.order_amount = order_amount;
        this.offer_amount = offer_amount;
        this.paid_amount = paid_amount;
        this.balance_amount = balance_amount;
        this.order_date = order_date;
        this.deliver_name = deliver_name;
        this.delivery_description = delivery_description;
        this.delivery_date = delivery_date;
    }
}
