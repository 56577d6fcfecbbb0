/*
 * Builds a vertical list with one share button per entry of the given list, in list order,
 * followed by a cancel button. Subclasses supply callShare, which a platform button calls without
 * closing the dialog itself. Only a cancel, from the cancel button or the back key, runs the exit
 * listener set through setExitListener.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.drateno.share.constants.Yodo1SNSType;

import java.util.ArrayList;

/**
 * The share chooser: a button per platform (tagged with its Yodo1SNSType) calls callShare; the
 * cancel button or back closes it and calls the exit listener.
 */
public abstract class Yodo1ShareDialog extends Dialog {
    /** Button labels by Yodo1SNSType ordinal. */
    private static final String[] LABELS = {"", "微信朋友圈", "微信好友", "QQ", "微博", "Facebook", "Instagram", "Twitter", ""};
    private ShareExitListener exitListener;

    public interface ShareExitListener {
        void onExit();
    }

    public Yodo1ShareDialog(Activity activity, ArrayList<Yodo1SNSType> list) {
        super(activity);
        setTitle("分享到");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (final Yodo1SNSType type : list) {
            Button button = new Button(activity);
            // Labels are looked up by ordinal, so LABELS must keep one entry for each Yodo1SNSType
            // value, in declaration order.
            button.setText(LABELS[type.ordinal()]);
            button.setTag(type);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callShare(type);
                }
            });
            layout.addView(button);
        }
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used rather than dismiss() so that the cancel listener below fires
                // and reports the exit the same way the back key does.
                cancel();
            }
        });
        layout.addView(cancel);
        setContentView(layout);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The listener is read when the cancel happens, not at construction, so it can be
                // set or replaced after the dialog is built, and it may be left unset.
                if (exitListener != null) {
                    exitListener.onExit();
                }
            }
        });
    }

    public abstract void callShare(Yodo1SNSType type);

    public void setExitListener(ShareExitListener listener) {
        exitListener = listener;
    }
}
