/*
 * Receives the clicked dialog and an int whenever that dialog is clicked.
 */
package callbacks;

import android.content.DialogInterface;

public interface DialogClickCallback {
    void onClick(DialogInterface dialogInterface, int i);
}
