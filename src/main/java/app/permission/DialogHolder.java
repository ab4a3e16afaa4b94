/*
 * Static slot for one shared progress dialog; ResultHandler dismisses and clears it on error.
 */
package app.permission;

import android.app.Dialog;

public class DialogHolder {

    public static Dialog progressDialog = null;

}
