/*
 * Builds its button list at creation time from the fragment's arguments, so setArguments must be
 * called before the dialog is shown. Otherwise requireArguments throws.
 */
package com.pelbelia.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.pelbelia.live.R;
import com.pelbelia.live.interfaces.LiveFunctionClickListener;

/**
 * 直播间功能弹窗，参数为 true 的功能显示一个按钮，functionId 是功能在 KEYS 中的位置
 */
public class LiveFunctionDialogFragment extends DialogFragment {

    /**
     * Order matters here. Index i selects both the label names[i] from R.array.live_functions and
     * the id passed to the listener, so that array needs at least as many entries in the same
     * order. For example, if only linkMic is true, the dialog shows one button that reports id 6.
     */
    private static final String[] KEYS = {"hasGame", "openFlash", "TASK", "LUCK_PAN", "HAS_FACE", "HAS_MSG", "linkMic"};
    private LiveFunctionClickListener mFunctionClickListener;

    public void setFunctionClickListener(LiveFunctionClickListener listener) {
        mFunctionClickListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        LinearLayout layout = new LinearLayout(requireContext());
        String[] names = getResources().getStringArray(R.array.live_functions);
        Bundle args = requireArguments();
        for (int i = 0; i < KEYS.length; i++) {
            if (args.getBoolean(KEYS[i])) {
                // Copied into an effectively final local so that each lambda captures its own
                // index.
                int functionId = i;
                Button button = new Button(requireContext());
                button.setText(names[i]);
                button.setOnClickListener(v -> {
                    // The dialog is dismissed before the callback runs, so a missing listener
                    // still closes it.
                    dismiss();
                    if (mFunctionClickListener != null) {
                        mFunctionClickListener.onClick(functionId);
                    }
                });
                layout.addView(button);
            }
        }
        dialog.setContentView(layout);
        return dialog;
    }
}
