/*
 * Keeps the signed-in member's id, name and password in one private SharedPreferences file and
 * reads them back. Screens also get a network check, e-mail and phone pattern checks, a share
 * chooser and a logout that empties that file.
 */
package in.brisara.hotel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;

/**
 * What every screen shares: the stored login, the network check, input checks, share and logout.
 */
public class BaseActivity extends AppCompatActivity implements AppConstant {

    public int memId;

    /**
     * Every store and read method goes through this one file name, so a value one screen stores is
     * the value every other screen reads.
     */
    private SharedPreferences getPreferences() {
        return getSharedPreferences(SBS_PREFERENCES, Context.MODE_PRIVATE);
    }

    public int getPreferencesMemId() {
        // Returns 0 when no id is stored, as after Logout has cleared the file.
        return getPreferences().getInt(MEM_ID, 0);
    }

    public String getPreferencesName() {
        return getPreferences().getString(USER_NAME, STR_EMPTY);
    }

    public String getPreferencesPassword() {
        return getPreferences().getString(USER_PASSWORD, STR_EMPTY);
    }

    public void storePreferencesMemId(int memId) {
        // apply updates the in-memory copy at once and writes to disk later, so a read straight
        // after sees the new value.
        getPreferences().edit().putInt(MEM_ID, memId).apply();
    }

    public void storePreferencesName(String name) {
        getPreferences().edit().putString(USER_NAME, name).apply();
    }

    public void storePreferencesPassword(String password) {
        getPreferences().edit().putString(USER_PASSWORD, password).apply();
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public boolean isValidMobile(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Forgets the stored login and closes the screen.
     */
    public void Logout() {
        // clear removes every key in the file, so afterwards all three getters return their
        // default values.
        getPreferences().edit().clear().apply();
        finish();
    }

    public void getShare() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The four constants are joined in this order with nothing added between them.
        share.putExtra(Intent.EXTRA_TEXT, SHARE_MESSAGE + PLAY_STORE_LINK + IOS_SHARE_MESSAGE + WEB_STORE_LINK);
        startActivity(Intent.createChooser(share, "Share via"));
    }
}
