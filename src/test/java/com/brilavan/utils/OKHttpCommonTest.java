/*
 * Robolectric tests for OKHttpCommon and OKHttpCommons against the TestBackend rule. Each test
 * registers a JSON answer, starts a request from a fresh activity, attaches a listener, and calls
 * settle() before asserting, so the assertions see the finished response. They check how resCode
 * routes the reply: 1 hands the body to the load listener, 0 shows a dialog with resMsg, and any
 * other code shows a toast. A reply lacking these keys must reach the error listener and close the
 * loading dialog.
 */
package com.brilavan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.brilavan.TestBackend;
import com.brilavan.bean.Common;
import com.brilavan.brilavan.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OKHttpCommonTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Set only by the load listener. JUnit makes a new instance for each test method, so it starts
     * null and stays null when the reply is not a success.
     */
    private Common loaded;

    /**
     * Shared request path for the resCode tests. The reply echoes resCode and resMsg, and resData
     * is a JSON string rather than an array, so a success yields the text [1,2].
     */
    private void request(String resCode, String resMsg) throws Exception {
        backend.answer("/index", "{\"resCode\":\"" + resCode + "\",\"resMsg\":\"" + resMsg + "\",\"resData\":\"[1,2]\"}");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // false selects the constructor variant the resCode tests use. The second argument is the
        // request code, and the last assertion expects it in the recorded request's code
        // parameter.
        OKHttpCommon common = new OKHttpCommon(false, activity, "goods_list", "{\"page\":1}");
        common.setLoadDataComplete(new OKHttpCommon.isLoadDataListener() {
            @Override
            public void loadComplete(Common c) {
                loaded = c;
            }
        });
        // The listener is attached after the constructor, and settle() is awaited before loaded is
        // read, so the reply is handled before the assertions.
        backend.settle();
        assertEquals("goods_list", backend.last("/").get("code"));
    }

    @Test
    public void resCodeOneHandsTheBodyToTheListener() throws Exception {
        request("1", "ok");
        assertEquals("[1,2]", loaded.getBody());
    }

    @Test
    public void resCodeZeroShowsTheDialogAndAnotherCodeAToast() throws Exception {
        // With resCode 0 there is no load callback, and the message view of the latest dialog
        // carries resMsg.
        request("0", "余额不足");
        assertNull(loaded);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("余额不足", ((TextView) dialog.findViewById(R.id.dialog_massage)).getText().toString());

        // Any other code (5 here) shows resMsg as a toast instead, again without the load
        // callback.
        request("5", "参数错误");
        assertNull(loaded);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBodyWithoutItsKeysClosesTheSpinnerAndReachesTheErrorListener() throws Exception {
        // The reply has none of the resCode, resMsg or resData keys.
        backend.answer("/index", "{\"error\":\"busy\"}");
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        final StringBuilder errors = new StringBuilder();
        OKHttpCommon.isErrorListener listener = new OKHttpCommon.isErrorListener() {
            @Override
            public void ErrorData(String error) {
                errors.append("common ");
            }
        };
        new OKHttpCommon(activity, "goods_list", "{}").setErrorListener(listener);
        // Each loading dialog is captured right after its request starts and before settle(),
        // while it is still the latest dialog. All three must be closed at the end.
        Dialog spinner = ShadowDialog.getLatestDialog();
        backend.settle();
        new OKHttpCommon(true, activity, "goods_list", "{}").setErrorListener(listener);
        Dialog progress = ShadowDialog.getLatestDialog();
        backend.settle();
        OKHttpCommons commons = new OKHttpCommons(activity, "goods_list", "{}");
        commons.setErrorListener(new OKHttpCommons.isErrorListener() {
            @Override
            public void ErrorData(String error) {
                errors.append("commons");
            }
        });
        Dialog spinners = ShadowDialog.getLatestDialog();
        backend.settle();
        // Both order and count matter: each of the three requests must call its error listener
        // exactly once, the two OKHttpCommon ones first.
        assertEquals("common common commons", errors.toString());
        assertFalse(spinner.isShowing());
        assertFalse(progress.isShowing());
        assertFalse(spinners.isShowing());
    }
}
