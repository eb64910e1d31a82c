/*
 * Builds modal AlertDialogs from layout resources. Each showDialog overload creates a new dialog
 * that back and outside touches cannot cancel, shows it, then puts an inflated layout in as the
 * window content and fills in the title, message and buttons. The fields keep the latest dialog
 * and buttons, so dismiss() and the click handlers act on whichever overload ran last. The confirm
 * button dismisses the dialog and then calls the listener from setOnDialogListener; the listener
 * is read only at click time, so it may be set after showDialog returns.
 */
package com.brilavan.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brilavan.brilavan.R;

public class MyDialog {

    private Button btn_ok;
    private Button btn_canal;
    private AlertDialog dialog;
    /**
     * Most overloads call this on confirm without checking it, so it must be set before the user
     * taps; only the six-argument overload skips the call when it is null.
     */
    public DialogListener listener;

    public void setOnDialogListener(DialogListener l) {
        listener = l;
    }

    public void showDialog(Context context, String title, String msg, String sure, String no) {
        dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        dialog.setCancelable(false);
        // Showing first lets the custom layout replace the content that AlertDialog creates when
        // it is shown.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        window.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);
        TextView tv_msg = (TextView) view.findViewById(R.id.dialog_massage);
        btn_ok = (Button) view.findViewById(R.id.update_dialog_ok);
        btn_canal = (Button) view.findViewById(R.id.update_dialog_canal);
        btn_ok.setText(sure);
        btn_canal.setText(no);
        // An empty or null message hides both the message and the cancel button, leaving a
        // single-button notice.
        if (TextUtils.isEmpty(msg)) {
            tv_msg.setVisibility(View.GONE);
            btn_canal.setVisibility(View.GONE);
        }
        tv_title.setText(title);
        tv_msg.setText(msg);
        btn_canal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is dismissed before the callback, so the listener sees it already
                // closed.
                listener.okClick(v);
            }
        });
    }

    public void showDialog(Context context, String title, String msg, String sure, String no, String textps) {
        dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        dialog.setCancelable(false);

        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        window.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);
        TextView tv_msg = (TextView) view.findViewById(R.id.dialog_massage);
        btn_ok = (Button) view.findViewById(R.id.update_dialog_ok);
        btn_canal = (Button) view.findViewById(R.id.update_dialog_canal);
        btn_ok.setText(sure);
        btn_canal.setText(no);
        if (TextUtils.isEmpty(msg)) {
            tv_msg.setVisibility(View.GONE);
            btn_canal.setVisibility(View.GONE);
        }
        // This overload hides cancel whatever the message is.
        btn_canal.setVisibility(View.GONE);
        tv_title.setText(title);
        // textps must parse as a float, which is applied as the text size in sp; other text throws
        // NumberFormatException.
        tv_msg.setTextSize(Float.valueOf(textps));
        tv_msg.setText(msg);
        btn_canal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null)
                listener.okClick(v);
            }
        });
    }

    public void showDialog(Context context, String title, String msg, String sure) {
        dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        dialog.setCancelable(false);

        // Exceptions from show() are only logged, and setup continues with the window.
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Window window = dialog.getWindow();
        window.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);
        TextView tv_msg = (TextView) view.findViewById(R.id.dialog_massage);
        btn_ok = (Button) view.findViewById(R.id.update_dialog_ok);
        btn_canal = (Button) view.findViewById(R.id.update_dialog_canal);
        btn_ok.setText(sure);
        if (TextUtils.isEmpty(msg)) {
            tv_msg.setVisibility(View.GONE);
            btn_canal.setVisibility(View.GONE);
        }
        btn_canal.setVisibility(View.GONE);
        tv_title.setText(title);
        tv_msg.setText(msg);
        // msg and title must be non-null here; an empty title also hides the title view.
        if (msg.equals("")){
            tv_msg.setVisibility(View.GONE);
        }
        if (title.equals("")){
            tv_title.setVisibility(View.GONE);
        }
        btn_canal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.okClick(v);
            }
        });
    }

    public void showDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
        // Uses the delete layout, whose confirm and cancel views are looked up as TextViews into
        // locals, so the button fields keep the buttons from any earlier overload.
        View view = LayoutInflater.from(context).inflate(R.layout.delete_dialog, null);
        dialog.setCancelable(false);
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Window window = dialog.getWindow();
        window.setContentView(view);
        TextView btn_ok = (TextView) view.findViewById(R.id.update_dialog_ok);
        TextView btn_canal = (TextView) view.findViewById(R.id.update_dialog_canal);

        btn_canal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定删除
                dialog.dismiss();
                listener.okClick(v);
            }
        });
    }

    public void showDialog(Context context, String msg) {
        dialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(R.layout.update_dialog, null);
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        window.setContentView(view);
        TextView tv_title = (TextView) view.findViewById(R.id.dialog_title);
        TextView tv_msg = (TextView) view.findViewById(R.id.dialog_massage);
        btn_ok = (Button) view.findViewById(R.id.update_dialog_ok);
        btn_canal = (Button) view.findViewById(R.id.update_dialog_canal);
        btn_canal.setVisibility(View.GONE);
        // Fixed title, no cancel button, and the message as the only variable text.
        tv_title.setText("温馨提示");
        tv_msg.setText(msg);
        btn_canal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.okClick(v);
            }
        });
    }

    public void dismiss() {
        // Requires an earlier showDialog call, since dialog is only assigned there.
        dialog.dismiss();
    }

    public void showDialog(Context context, float money) {
        dialog = new AlertDialog.Builder(context).create();
        // Shows the add-money layout as it is; only its two buttons are wired.
        View view = LayoutInflater.from(context).inflate(R.layout.add_money_dialog, null);
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        Window window = dialog.getWindow();
        window.setContentView(view);
        btn_ok = (Button) view.findViewById(R.id.update_dialog_ok);
        btn_canal = (Button) view.findViewById(R.id.update_dialog_canal);

        btn_canal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.okClick(v);
            }
        });
    }

    /**
     * Single callback, fired after the confirm button has dismissed the dialog.
     */
    public interface DialogListener {
        void okClick(View v);
    }
}
