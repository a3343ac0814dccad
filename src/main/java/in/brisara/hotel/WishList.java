/*
 * Holds one wish-list entry, joining the wish record (ids, status, dates, position) with the
 * product's name, description, image path and pricing. Every field is public and also has a plain
 * getter and setter, and the constructor fills all sixteen at once. netAmount is stored, not
 * computed here; WishListActivity passes in price minus discounts when it builds each entry from
 * the server response.
 */
package in.brisara.hotel;

public class WishList {
    public int wish_id;
    public int user_id;
    public int product_id;
    public int wish_status;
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
     * Prices are boxed Double, so unlike the int fields they can hold null; display code that
     * concatenates them would then print "null".
     */
    public Double product_price;
    public Double discounts;
    public Double netAmount;

    public int getWish_id() {
        return wish_id;
    }

    public void setWish_id(int wish_id) {
        this.wish_id = wish_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public int getWish_status() {
        return wish_status;
    }

    public void setWish_status(int wish_status) {
        this.wish_status = wish_status;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getSub_category_id() {
        return sub_category_id;
    }

    public void setSub_category_id(int sub_category_id) {
        this.sub_category_id = sub_category_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getProduct_status() {
        return product_status;
    }

    public void setProduct_status(int product_status) {
        this.product_status = product_status;
    }

    public String getDate_created() {
        return date_created;
    }

    public void setDate_created(String date_created) {
        this.date_created = date_created;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_description() {
        return product_description;
    }

    public void setProduct_description(String product_description) {
        this.product_description = product_description;
    }

    public String getProduct_image_path() {
        return product_image_path;
    }

    public void setProduct_image_path(String product_image_path) {
        this.product_image_path = product_image_path;
    }

    public String getDate_modified() {
        return date_modified;
    }

    public void setDate_modified(String date_modified) {
        this.date_modified = date_modified;
    }

    public Double getProduct_price() {
        return product_price;
    }

    /**
     * Setting the price or discounts later does not update netAmount, which keeps whatever value
     * it was last given.
     */
    public void setProduct_price(Double product_price) {
        this.product_price = product_price;
    }

    public Double getDiscounts() {
        return discounts;
    }

    public void setDiscounts(Double discounts) {
        this.discounts = discounts;
    }

    /**
     * Returns the stored value only; for an entry built with price 1200.0 and discounts 200.0 this
     * is the 1000.0 supplied by the caller, not a fresh subtraction.
     */
    public Double getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(Double netAmount) {
        this.netAmount = netAmount;
    }

    /**
     * Arguments are positional and eight of them are ints, so passing two ints in the wrong order
     * still compiles and silently swaps fields; the call in WishListActivity follows this exact
     * order.
     */
    public WishList(int wish_id, int user_id, int product_id, int wish_status, int category_id, int sub_category_id, int position, int product_status, String date_created, String product_name, String product_description, String product_image_path, String date_modified, Double product_price, Double discounts, Double netAmount) {

        this.wish_id = wish_id;
        this.user_id = user_id;
        this.product_id = product_id;
        this.wish_status = wish_status;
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
