/*
 * Collects the account credentials and recovery details for a user whose name, mobile number and
 * email were entered earlier, then hands everything on to CommunicationActivity. onCreate reads
 * those three values from the launching intent's extras, which must be present because the bundle
 * is used without a check, and prefills the username field with the mobile number. onClick reads
 * every field, checks that none is empty and that both passwords match, and only when the device
 * is online finishes this screen and starts the next one with all values as extras.
 */
package in.brisara.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener, AppConstant {

    private String username;
    private String password;
    private String passd;
    private String cpassd;
    private String txtQuestion;
    private String txtSecurityAnswer;
    private String txtSecurityPin;
    private String txtUser;

    public String txtName;
    public String txtMobileNo;
    public String txtEmailAddress;

    private EditText user;
    private EditText pass;
    private EditText cpass;
    private EditText securityPin;
    private EditText securityAnswer;

    private Button mRegister;
    private Spinner mQuestion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_user_login_info);
        Bundle extras = getIntent().getExtras();
        txtName = extras.getString("txtName");
        txtMobileNo = extras.getString("txtMobileNo");
        txtEmailAddress = extras.getString("txtEmailAddress");

        user = (EditText)this.findViewById(R.id.TypeUserName);
        // Concatenating with an empty string means a missing mobile number shows up as the text
        // "null" in the field instead of throwing.
        user.setText(""+txtMobileNo);
        Toast.makeText(this,"Username : "+txtMobileNo+"\nby default your mobile no is used as Username!",
                Toast.LENGTH_LONG).show();
        pass = (EditText)this.findViewById(R.id.TypePassword);
        cpass = (EditText)this.findViewById(R.id.TypeConfirm);
        securityPin = (EditText)this.findViewById(R.id.TypeSecurityPin);
        securityAnswer = (EditText)this.findViewById(R.id.TypeSecurityAnswer);

        mQuestion = (Spinner) this.findViewById(R.id.TypeSecurityQuestion);
        mRegister = (Button)this.findViewById(R.id.RegisterSubmit);
        mRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the username is trimmed; password, PIN and answer are taken exactly as typed, so
        // surrounding spaces count toward them and toward the password match.
        txtUser = user.getText().toString().trim();
        passd = pass.getText().toString();
        cpassd = cpass.getText().toString();
        txtSecurityPin = securityPin.getText().toString();
        txtSecurityAnswer = securityAnswer.getText().toString();
        txtQuestion = mQuestion.getSelectedItem().toString();

        // The spinner's choice is not part of this check; only the five text fields are.
        if(passd.isEmpty() || cpassd.isEmpty() || txtUser.isEmpty() || txtSecurityPin.isEmpty() || txtSecurityAnswer.isEmpty()) {
            Toast.makeText(this, "Try Again! Some fields are Empty", Toast.LENGTH_LONG).show();
        } else if (passd.equals(cpassd)) {
            if (isOnline()) {
                Intent intent = new Intent(UserLoginActivity.this, CommunicationActivity.class);
                intent.putExtra("txtName",txtName);
                intent.putExtra("txtMobileNo",txtMobileNo);
                intent.putExtra("txtEmailAddress",txtEmailAddress);

                intent.putExtra("txtUser",txtUser);
                intent.putExtra("passd",passd);
                intent.putExtra("txtSecurityPin",txtSecurityPin);
                intent.putExtra("txtSecurityAnswer",txtSecurityAnswer);
                intent.putExtra("txtQuestion",txtQuestion);

                // Finishing first removes this screen from the back stack, so pressing back on the
                // next screen does not return here.
                finish();
                startActivity(intent);
            } else {
                Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(this, "Your Password and Confirm password does not match!", Toast.LENGTH_LONG).show();
        }
    }
}
