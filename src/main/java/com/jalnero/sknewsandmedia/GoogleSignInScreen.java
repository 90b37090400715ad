/*
 * Builds a one-field form in code, without a layout resource. On a non-blank entry it saves the
 * address and moves on to the main screen. The click handler is the only way forward: a blank
 * field keeps the user here with an error shown on the field.
 */
package com.jalnero.sknewsandmedia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.view.View;

import com.jalnero.classes.Helper;
import com.jalnero.fragment.FragmentManager;

/**
 * Stand-in for Google's account picker, a sign-in service that is not rebuilt here: the user
 * types the e-mail address that the picker would have returned. It is stored under
 * Helper.shareP_EMAIL and the main screen opens.
 */
public class GoogleSignInScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Declared final so the anonymous click listener can read it.
        final EditText email = new EditText(this);
        email.setHint("E-mail");
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        layout.addView(email);
        layout.addView(signIn);
        setContentView(layout);

        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so input made only of spaces counts as blank.
                String address = email.getText().toString().trim();
                if (address.equals("")) {
                    email.requestFocus();
                    email.setError("Required...");
                } else {
                    // commit writes synchronously, so the stored address is already in place when
                    // the next screen starts.
                    Helper.getSharedP(GoogleSignInScreen.this).edit()
                            .putString(Helper.shareP_EMAIL, address).commit();
                    startActivity(new Intent(GoogleSignInScreen.this, FragmentManager.class));
                    // finish removes this screen, so Back from the main screen does not return to
                    // the form.
                    finish();
                }
            }
        });
    }
}
