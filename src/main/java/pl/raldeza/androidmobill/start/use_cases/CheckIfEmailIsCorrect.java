/*
 * Reports whether the entire string matches Android's built-in email address pattern.
 */
package pl.raldeza.androidmobill.start.use_cases;

import android.util.Patterns;

public class CheckIfEmailIsCorrect {

    public boolean execute(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

}
