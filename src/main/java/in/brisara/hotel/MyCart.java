/*
 * Holds one cart row, the cart entry's ids, quantity and status together with the product's
 * fields, as public fields set once by the constructor. Arguments are matched by position in runs
 * of the same type. Two neighbouring ints or Strings can therefore be swapped and still compile.
 */
package in.brisara.hotel;

/**
 * Cart model, one row of a cart: the cart entry and the product it holds.
 */
public class MyCart {
    public int id;
    public int user_id;
    public int cart_id;
    public int product_id;
    public int quantity;
    public int cart_status;
    public int category_id;
    public int sub_category_id;
    public int position;
    public int product_status;
    public String date_created;
    public String product_name;
    public String product_description;
    public String product_image_path;
    public String date_modified;
    /**
     * The three prices are boxed Double rather than double, so they can hold null. Code that
     * unboxes them for arithmetic must check for null first, or it gets a NullPointerException.
     */
    public Double product_price;
    public Double discounts;
    public Double netAmount;

    public int getId() {
        return id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_image_path() {
        return product_image_path;
    }

    public Double getProduct_price() {
        return product_price;
    }

    public Double getDiscounts() {
        return discounts;
    }

    public Double getNetAmount() {
        return netAmount;
    }

    /**
     * Copies every argument into the field of the same name and checks nothing.
     */
    public MyCart(int id, int user_id, int cart_id, int product_id, int quantity, int cart_status, int category_id, int sub_category_id, int position, int product_status, String date_created, String product_name, String product_description, String product_image_path, String date_modified, Double product_price, Double discounts, Double netAmount) {
        this.id = id;
        this.user_id = user_id;
        this.cart_id = cart_id;
        this.product_id = product_id;
        this.quantity = quantity;
        this.cart_status = cart_status;
        this.category_id = category_id;
        this.sub_category_id = sub_category_id;
        this.position = position;
        this.product_status = product_status;
        this.date_created = date_created;
        this.product_name = product_name;
        this.product_description = product_description;
        this.product_image_path = product_image_path;
        this.date_modified = date_modified;
        this.product_price = product_price;
        this.discounts = discounts;
        this.netAmount = netAmount;
    }
}
