/*
 * Registers and signs in a fresh user before each test, then drives the browse screens against the
 * backend HotelTest starts. The counts, names and prices asserted here come from that backend's
 * data file, so changing the file changes these expectations.
 */
package in.brisara.hotel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

/**
 * Each screen is opened with the Intent the previous screen started, so the extras pass along just
 * as they do in the app.
 */
public class BrowseTest extends HotelTest {

    @Before
    public void signIn() throws Exception {
        new User().register().signIn();
    }

    /**
     * Asks the adapter for a fresh row view with a null convertView, so a row can be read without
     * the list laying itself out.
     */
    private static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void categoriesSubCategoriesProductsAndOneProduct() {
        MainActivity main = open(MainActivity.class);
        AdapterView<?> categories = main.findViewById(R.id.CategoryList);
        waitFor(() -> categories.getAdapter() != null);
        // The category list holds four entries, and position 1 is Meals.
        assertEquals(4, categories.getAdapter().getCount());
        assertEquals("Meals", text(row(categories, 1), R.id.CategoryName));
        clickItem(categories, 1);

        SubCategoryListAllActivity subCategories = open(SubCategoryListAllActivity.class, waitForStart(main, SubCategoryListAllActivity.class));
        AdapterView<?> subList = subCategories.findViewById(R.id.CategoryList);
        waitFor(() -> subList.getAdapter() != null);
        assertEquals(2, subList.getAdapter().getCount());
        assertEquals("Family Packs", text(row(subList, 1), R.id.CategoryName));
        clickItem(subList, 1);

        ProductListAllActivity products = open(ProductListAllActivity.class, waitForStart(subCategories, ProductListAllActivity.class));
        AdapterView<?> productList = products.findViewById(R.id.CategoryList);
        waitFor(() -> productList.getAdapter() != null);
        View familyMeals = row(productList, 0);
        assertEquals("Family Meals", text(familyMeals, R.id.CategoryName));
        // The asserted text shows MRP 650 less a discount of 50, giving an offer price of 600.
        assertEquals("MRP : ₹ 650.0\nDiscount : ₹ 50.0\n\nOffer Price : ₹ 600.0", text(familyMeals, R.id.CategoryStatus));
        clickItem(productList, 0);

        ProductListActivity product = open(ProductListActivity.class, waitForStart(products, ProductListActivity.class));
        waitForText(product.findViewById(R.id.CategoryName), "Family Meals");
        assertEquals("Product Id : 221", text(product.getWindow().getDecorView(), R.id.CategoryId));
        assertEquals("MRP : ₹ 650.0\nDiscount : ₹ 50.0\n\nOffer Price : ₹ 600.0",
                text(product.getWindow().getDecorView(), R.id.CategoryStatus));
    }

    @Test
    public void anEmptyListShowsUpdatingSoon() {
        // The Intent is built by hand with category 4, whose sub-category list is empty in the
        // data. The screen is expected to show the Info text instead.
        Intent desserts = new Intent().putExtra("cat_id", 4).putExtra("cat_name", "Desserts");
        SubCategoryListAllActivity subCategories = open(SubCategoryListAllActivity.class, desserts);
        TextView info = subCategories.findViewById(R.id.Info);
        waitForText(info, "Updating Soon !");
        assertEquals(View.VISIBLE, info.getVisibility());
    }

    @Test
    public void categoryDetailsShowTheCategoryAndItsStatusLabel() {
        // Only cat_id is passed. The name and the status label are expected to come from the
        // server's record for category 4.
        CategoryListActivity category = open(CategoryListActivity.class, new Intent().putExtra("cat_id", 4));
        waitForText(category.findViewById(R.id.CategoryName), "Category Name : Desserts");
        assertEquals("Category Id : 4", text(category.getWindow().getDecorView(), R.id.CategoryId));
        assertEquals("Status : Awaiting for Admin Approval", text(category.getWindow().getDecorView(), R.id.CategoryStatus));
    }
}
