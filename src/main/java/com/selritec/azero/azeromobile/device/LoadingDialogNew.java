/*
 * Shows a full-screen, transparent, frameless loading overlay as a DialogFragment. The lifecycle
 * runs in order: onCreate picks the style, onCreateView inflates the layout and blocks cancelling,
 * onActivityCreated clears the window background, and onStart stretches the window to the display.
 * A private helper reads the "isCancel" argument into the flag that gates the click listener's
 * dismiss, and another can install a key listener that swallows back.
 */
package com.selritec.azero.azeromobile.device;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selritec.azero.azeromobile.R;

public class LoadingDialogNew extends DialogFragment {

    String title;
    private boolean isCanCancelRefresh = false;
    private FrameLayout fl;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits here and not in
        // onCreateView.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.TranslucentNoTitleDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.fragment_loading_dialog_new, container, false);
        fl = view.findViewById(R.id.fl_loading_dialog);
        // Cancelling is turned off on the dialog itself, so neither back nor an outside touch
        // closes it through the default path.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() == null || getDialog().getWindow() == null) {
            return;
        }
        //获取屏幕宽、高用
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sizes the window to the whole display, for example 1080 by 2340 pixels on such a screen,
        // so the transparent overlay covers everything behind it.
        getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
    }

    OnMultiClickListener clickListener = new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
            // Dismisses only while showing and only when isCanCancelRefresh is true. The flag
            // starts false, so without an "isCancel" argument of true a click does nothing.
            if (LoadingDialogNew.this.getDialog().isShowing() && isCanCancelRefresh) {
                LoadingDialogNew.this.getDialog().dismiss();
            }
        }
    };

    private void getCanCancelRefreshData() {
        if (getArguments() != null) {
            isCanCancelRefresh = getArguments().getBoolean("isCancel");
        }
    }

    private void setBackCancel() {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes every back key event, both down and up, so back never reaches default
                // handling; other keys return false and pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK) return true;
                else return false;
            }
        });
    }
}
