/*
 * Accepts passwords of six or more characters and returns a fixed rejection message.
 */
package pl.raldeza.androidmobill.start.use_cases;

public class CheckIfPasswordIsHardEnough {

    public boolean execute(String password) {
        return password.length() >= 6;
    }

    public String passwordTooEasy() {
        return "Hasło musi mieć minimum 6 znaków";
    }

}
