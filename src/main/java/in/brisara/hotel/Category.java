/*
 * Holds one category's id, status, name, description and image path, readable either through its
 * public fields or through the matching getters and setters.
 */
package in.brisara.hotel;

/**
 * Category model.
 */
public class Category{

    /**
     * Fields are public and unchecked, so any value, including null strings, can be set directly.
     */
    public int category_id;
    public int category_status;
    public String category_name;
    public String category_description;
    public String category_image_path;

    public int getCategory_id() {
        return category_id;
    }
    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }
    public int getCategory_status() {
        return category_status;
    }
    public void setCategory_status(int category_status) {
        this.category_status = category_status;
    }
    public String getCategory_name() {
        return category_name;
    }
    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
    public String getCategory_description() {
        return category_description;
    }
    public void setCategory_description(String category_description) {
        this.category_description = category_description;
    }
    public String getCategory_image_path() {
        return category_image_path;
    }
    public void setCategory_image_path(String category_image_path) {
        this.category_image_path = category_image_path;
    }

    /**
     * Takes both int values first, id then status, then the three strings; swapping the two ints
     * still compiles.
     */
    public Category(int category_id,int category_status, String category_name, String category_description, String category_image_path) {
        this.category_id = category_id;
        this.category_status = category_status;
        this.category_name = category_name;
        this.category_description = category_description;
        this.category_image_path = category_image_path;
    }
}
