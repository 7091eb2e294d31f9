/*
 * Stand-in for nice-spinner's OnSpinnerItemSelectedListener (org.angmarch.views), which no registry serves here.
 * Called by NiceSpinner when the user picks an item from its list.
 */
package org.angmarch.views;

import android.view.View;

public interface OnSpinnerItemSelectedListener {
    void onItemSelected(NiceSpinner parent, View view, int position, long id);
}
