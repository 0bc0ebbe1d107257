/*
 * Stand-in for the SweetAlert dialog library (cn.pedant SweetAlert is not served): a plain working
 * dialog with a title, a message, a spinner for the progress type, and confirm and cancel buttons.
 */
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int PROGRESS_TYPE = 5;

    private final TextView titleView, contentView;
    private final ProgressBar progressBar;
    private final Button confirmButton, cancelButton;
    private OnSweetClickListener confirmListener, cancelListener;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        progressBar = new ProgressBar(context);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        contentView = new TextView(context);
        confirmButton = new Button(context);
        confirmButton.setText("OK");
        cancelButton = new Button(context);
        cancelButton.setVisibility(View.GONE);
        layout.addView(progressBar);
        layout.addView(titleView);
        layout.addView(contentView);
        layout.addView(cancelButton);
        layout.addView(confirmButton);
        setContentView(layout);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onClick(SweetAlertDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(SweetAlertDialog.this);
                } else {
                    cancel();
                }
            }
        });
        changeAlertType(alertType);
    }

    public void changeAlertType(int alertType) {
        boolean progress = alertType == PROGRESS_TYPE;
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(progress ? View.GONE : View.VISIBLE);
        int[] colours = {Color.BLACK, Color.RED, Color.rgb(0, 128, 0), Color.rgb(200, 120, 0)};
        titleView.setTextColor(alertType < colours.length ? colours[alertType] : Color.BLACK);
    }

    public SweetAlertDialog setTitleText(String text) {
        titleView.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentView.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        cancelButton.setVisibility(View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }
}
