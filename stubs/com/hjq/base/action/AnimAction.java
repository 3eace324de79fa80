// Stand-in for com.hjq.base.action.AnimAction (the "base" module of getActivity/AndroidProject), which no registry
// serves: only the members this app calls. The styles are the platform's, so no app resources are needed.
package com.hjq.base.action;

/**
 * Window animation styles for {@code BaseDialog.Builder.setAnimStyle(int)}.
 */
public interface AnimAction {

    /** Keep the theme's window animation. */
    int DEFAULT = 0;

    /** Scales in and out (centre dialogs). */
    int SCALE = android.R.style.Animation_Dialog;

    /** The iOS-like alert (centre dialogs). */
    int IOS = android.R.style.Animation_Dialog;

    /** Fades in and out (wait dialogs). */
    int TOAST = android.R.style.Animation_Toast;

    /** Slides up from the bottom and back down (bottom sheets). */
    int BOTTOM = android.R.style.Animation_InputMethod;
}
