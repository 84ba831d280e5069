/*
 * Declares three callbacks: show the fragment for a request code, toggle the toolbar back button,
 * and ask for login.
 */
package pl.raldeza.androidmobill.main.views_presenters;

public interface FragmentAndBackstackInfo {
    void setCurrentFragment(int requestCode, boolean withAnimations);

    void setBackNavigationForToolbar(boolean setBackButton);

    void needToLogin();
}
