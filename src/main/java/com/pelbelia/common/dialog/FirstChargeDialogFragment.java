/*
 * Dialog fragment that shows a fixed first-charge title and text from resources with a single
 * close button. The button has no listener, so tapping it only dismisses the dialog.
 */
package com.pelbelia.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.pelbelia.live.R;

public class FirstChargeDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.first_charge_title)
                .setMessage(R.string.first_charge_content)
                .setPositiveButton(R.string.close, null)
                .create();
    }
}
