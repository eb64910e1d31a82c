/*
 * Robolectric tests for MyDialog. Each builds a real activity, shows a dialog through showDialog,
 * then reads the shown window back through ShadowDialog.getLatestDialog to check its views by
 * resource id. They check that an empty message hides the message and cancel views, that the ok
 * button dismisses the dialog and calls the listener, and that two dialogs keep separate
 * listeners.
 */
package com.brilavan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilavan.brilavan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyDialogTest {

    @Test
    public void okButtonDismissesAndCallsTheListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A one-slot array lets the anonymous listener record the clicked view while the local
        // reference stays final.
        final View[] clicked = new View[1];
        MyDialog dialog = new MyDialog();
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                clicked[0] = v;
            }
        });
        // As this test uses them, the arguments are title, message (empty here), ok text and
        // cancel text.
        dialog.showDialog(activity, "发现新版本", "", "更新", "取消");
        // getLatestDialog returns the most recently shown dialog, so it is read right after
        // showDialog.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        TextView title = (TextView) shown.findViewById(R.id.dialog_title);
        assertEquals("发现新版本", title.getText().toString());
        // no message: the message and the cancel button are hidden
        assertEquals(View.GONE, shown.findViewById(R.id.dialog_massage).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.update_dialog_canal).getVisibility());
        Button ok = (Button) shown.findViewById(R.id.update_dialog_ok);
        // performClick runs the ok button's handler synchronously, so the listener call and the
        // dismissal are both visible on the next lines.
        ok.performClick();
        assertNotNull(clicked[0]);
        assertFalse(shown.isShowing());
    }

    @Test
    public void eachDialogCallsItsOwnListener() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final StringBuilder clicked = new StringBuilder();
        MyDialog first = new MyDialog();
        first.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                clicked.append("first");
            }
        });
        // The four-argument form takes title, message and ok text, with no cancel text.
        first.showDialog(activity, "温馨提示", "余额不足", "确认");
        // The first dialog is captured before the second one is shown, because getLatestDialog
        // would then return the second.
        android.app.Dialog shown = ShadowDialog.getLatestDialog();
        MyDialog second = new MyDialog();
        second.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
                clicked.append("second");
            }
        });
        second.showDialog(activity, "温馨提示", "参数错误", "确认");
        // Clicking the first dialog's ok button must reach only the first listener. This fails if
        // setting the second dialog's listener replaced the one the first dialog calls.
        shown.findViewById(R.id.update_dialog_ok).performClick();
        assertEquals("first", clicked.toString());
    }
}
