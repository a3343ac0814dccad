/*
 * Holds the app's shared constants: server endpoint URLs, store and payment links, key names,
 * share texts and user-facing messages. Activities implement the interface so they can use these
 * names without a prefix, as the cart and category screens do with Domain, Project and
 * TRY_AGAIN_MESSAGE. Every URL that depends on Domain is built once, when the interface is first
 * initialized, so the hotel.domain property must be set before any of these constants is read.
 */
package in.brisara.hotel;

/**
 * Interface fields are implicitly public, static and final, so the explicit modifiers below change
 * nothing. Implementing classes inherit every name, and a field of the same name in an
 * implementing class hides the one here.
 */
public interface AppConstant {
    /**
     * Every endpoint below is Domain + Project + a relative path, so changing Domain or Project
     * moves all of them at once. Image paths returned by the server are resolved against the same
     * prefix. Domain is a setting: the system property hotel.domain, when set, points the app
     * at another server.
     */
    String Domain=System.getProperty("hotel.domain", "https://www.foodorder.example");
    /**
     * Project starts and ends with a slash and the default Domain has no trailing slash, so the
     * relative paths below must not begin with one. For example, LOGIN_URL_POST becomes Domain
     * followed by /app/json/login.php.
     */
    String Project="/app/json/";
    /**
     * Because Domain comes from a method call, none of these URLs is a compile-time constant: each
     * is computed at interface initialization and read at run time, not copied into the classes
     * that use it.
     */
    public static final String FORGOT_PASSWORD_URL_POST = Domain+ Project+"forgotpassword.php";
    public static final String LOGIN_URL_POST = Domain + Project + "login.php";
    public static final String REGISTRATION_URL_POST = Domain + Project + "register.php";
    public static final String PROFILE_URL_POST = Domain + Project + "admin/profile/profilelist.php";
    public static final String PROFILE_UPDATE_URL_POST = Domain + Project + "admin/profile/updateprofile.php";
    public static final String CATEGORY_LIST_URL_POST = Domain + Project + "admin/category/categorylist.php";
    public static final String CATEGORY_LIST_ALL_URL_POST = Domain + Project + "admin/category/categorylistall.php";
    public static final String CATEGORY_ADD_URL_POST = Domain + Project + "admin/category/addcategory.php";
    public static final String SUB_CATEGORY_LIST_URL_POST = Domain + Project + "admin/subcategory/subcategorylist.php";
    public static final String PRODUCT_LIST_ALL_URL_POST = Domain + Project + "admin/product/productlistall.php";
    public static final String PRODUCT_LIST_URL_POST = Domain + Project + "admin/product/productlist.php";
    public static final String CART_LIST_ALL_URL_POST = Domain + Project + "admin/cart/cartlistall.php";
    public static final String CART_LIST_URL_POST = Domain + Project + "admin/cart/cartlist.php";
    public static final String CART_ADD_URL_POST = Domain + Project + "admin/cart/addcart.php";
    /**
     * CART_REMOVE_URL_POST points at updatecart.php; the cart screen posts user_id and the cart
     * row id to it.
     */
    public static final String CART_REMOVE_URL_POST = Domain + Project + "admin/cart/updatecart.php";
    public static final String CHECKOUT_CART_LIST_URL_POST  = Domain + Project + "admin/cart/checkoutcartlist.php";
    public static final String WISH_ADD_URL_POST = Domain + Project + "admin/likes/addlikes.php";
    public static final String WISH_REMOVE_URL_POST = Domain + Project + "admin/likes/updatelikes.php";
    public static final String WISH_LIST_URL_POST = Domain + Project + "admin/likes/likelist.php";
    public static final String ORDER_LIST_ALL_URL_POST = Domain + Project + "admin/order/orderlistall.php";
    public static final String ORDER_UPDATE_URL_POST = Domain + Project + "admin/order/updateorder.php";
    public static final String ORDER_LIST_URL_POST = Domain + Project + "admin/order/orderlist.php";
    public static final String CHECKOUT_URL_POST = Domain + Project + "admin/order/addorder.php";
    public static final String DELIVER_LIST_URL_POST = Domain + Project + "admin/delivery/deliverlist.php";
    /**
     * The _GET and _POST suffixes are only part of the names; the URL strings carry no method,
     * which the caller chooses, as the activities do by passing "POST".
     */
    public static final String NOTIFICATION_LIST_ALL_URL_GET =Domain+Project+"client/notifications/getnotificationall.php";
    public static final String NOTIFICATION_LIST_URL_GET =Domain+Project+"client/notifications/getnotification.php";

    public static final String FEEDBACK_LIST_URL_GET =Domain+Project+"client/feedback/getfeedback.php";

    public static final String FEEDBACK_ADD_URL_GET =Domain+Project+"client/feedback/addfeedback.php";
    /**
     * Addresses the app only hands to the browser: its store page, the web shop and the payment
     * page.
     */
    public static final String PLAY_STORE_LINK = "https://play.google.com/store/apps/details?id=in.brisara.hotel";
    /**
     * WEB_STORE_LINK and PAYMENT_STORE_LINK use Domain without Project, so they point at the site
     * root and its payment folder, not at the JSON API.
     */
    public static final String WEB_STORE_LINK = Domain + "/";
    public static final String PAYMENT_STORE_LINK = Domain + "/payment/";
    public static final String MEM_ID ="memId";
    public static final String USER_PASSWORD ="password";
    public static final String USER_NAME ="user_name";
    public static final String EMAIL_ID ="emailAddress";
    public static final String IMAGE_PATH ="ImagePath";
    public static final String STR_EMPTY ="";
    public static final String IOS_SHARE_MESSAGE="\n\nWindows /  IOS - Web Browser\n\n";
    public static final String SHARE_MESSAGE="\n" +
            "Download Sample Dining App\n\n" +
            "Welcome to Food World!\n" +
            "a smart way to order foods & drinks.\n\n" +
            "Get access to wide range of Foods and Drinks\n\n" +
            "Idly, Pongal\n" +
            "Poori, Dosa\n" +
            "Parotta, Uthappam\n" +
            "Chappathi, Rotti\n" +
            "Meals, Briyani\n" +
             "Chilly, Manchurian\n" +
            "Masala, Briyani\n" +
            "Meals, Fry\n" +
            "Kadai, Egg\n" +
            "Fish, Prawn\n" +
            "Payasam, Soup\n"+
            "Snacks, Sweets\n"+
            "Ice Cream, Cool Drinks\n"+
            "Health Drinks, Fresh Juices\n";
    public static final String SBS_PREFERENCES ="SBS_PREFERENCES";
    /**
     * Shown when a request gets no reply the app can read: the server can't be reached or its
     * answer lacks what the screen reads.
     */
    public static final String TRY_AGAIN_MESSAGE = "Something went wrong! Please Try Again!";
    public static final int SPLASH_TIME_OUT = 5000;
}
