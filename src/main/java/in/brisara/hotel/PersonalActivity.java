/*
 * Collects a name, mobile number and email on a full-screen form and, once they pass local checks,
 * hands them to UserLoginActivity as intent extras. onClick runs the checks in a fixed order: all
 * fields non-empty, mobile through isValidMobile, email through isEmailValid, then network. The
 * first check that fails shows its toast and stops.
 */
package in.brisara.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class PersonalActivity extends BaseActivity implements View.OnClickListener, AppConstant {

    public String txtName;
    public String txtMobileNo;
    public String txtEmailAddress;

    private EditText name;
    private EditText mobileNo;
    private EditText emailAddress;
    private Button mRegister;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws if content has
        // already been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_personal_info);
        name = (EditText) findViewById(R.id.TypeName);
        mobileNo = (EditText) findViewById(R.id.TypeMobileNo);
        emailAddress = (EditText) findViewById(R.id.TypeEmailAddress);
        mRegister = (Button) findViewById(R.id.RegisterSubmit);
        mRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        txtName = name.getText().toString();
        txtMobileNo = mobileNo.getText().toString();
        txtEmailAddress = emailAddress.getText().toString();

        // The empty test uses the raw text, so input made only of spaces passes on to the mobile
        // and email validators.
        if (!txtName.isEmpty() && !txtMobileNo.isEmpty() && !txtEmailAddress.isEmpty()) {
            if (isValidMobile(txtMobileNo)) {
                if (isEmailValid(txtEmailAddress)) {
                    if (isOnline()) {
                        Intent intent = new Intent(PersonalActivity.this, UserLoginActivity.class);
                        // The extra keys "txtName", "txtMobileNo" and "txtEmailAddress" must match
                        // what UserLoginActivity reads.
                        intent.putExtra("txtName", txtName);
                        intent.putExtra("txtMobileNo", txtMobileNo);
                        intent.putExtra("txtEmailAddress", txtEmailAddress);
                        // finish removes this form from the back stack; startActivity still works
                        // after it because finish only schedules the activity to close.
                        finish();
                        startActivity(intent);

                    } else {
                        Toast.makeText(PersonalActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(PersonalActivity.this, "Type valid email address !", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(PersonalActivity.this, "Type valid mobile number!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(PersonalActivity.this, "Try Again! Some fields are Empty", Toast.LENGTH_LONG).show();
        }
    }
}
