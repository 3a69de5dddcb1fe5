/*
 * Declares one callback for setting a progress bar's visibility value on a login view.
 */
package kz.dalvedex.authlib.Login.view;

public interface LoginView {

    void setVisibilityProgressBar(int visibilityProgressBar);

}
