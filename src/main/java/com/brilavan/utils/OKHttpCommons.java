/*
 * Posts a form request carrying the given code and json strings to one fixed server URL, starting
 * it from the constructor, and shows a spinner dialog while waiting. A successful body is parsed
 * as a JSON object whose resCode, resMsg and resData strings fill a Common handed to the load
 * listener. A parse failure goes through the same onError path as a network failure, which toasts
 * a message and passes that text to the error listener. The listener fields are read only when a
 * callback fires, so they must be set before the response arrives. The second constructor makes
 * the dialog optional and guards every dismissal.
 */
package com.brilavan.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.bean.Common;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OKHttpCommons {

    /**
     * Null means a parsed response is only logged and then dropped; assigned through
     * setLoadDataComplete.
     */
    private isLoadDataListener loadLisneter;
    private isErrorListener errorListener;
    /**
     * Created only by showProgressDialog, so it stays null when the second constructor gets
     * progress false.
     */
    private ProgressDialog progressDialog;
    private Context context;


    /**
     * The dialog is shown before the request starts because this variant's callbacks dismiss it
     * without a null check.
     */
    public OKHttpCommons(Context mContext, String code, String json) {
        this.context = mContext;
        showProgressDialog();
        loadData(code, json);
        Log.e("damai", "json = "+json);
    }


    public void loadData(final String code, String json) {

        // Both strings go as form parameters named code and json to the same URL on every call.
        OkHttpUtils.post()
                .url("http://www.appserver.example")
                .addParams("code", code)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("damai", "exception1111" + e);
                        // Dismisses before the toast; the error listener then gets the same text
                        // as the toast, not the exception.
                        progressDialog.dismiss();
                        MakeToast.showToast(context,"请求异常,请检查网络设置");
                        if (errorListener != null) {
                            errorListener.ErrorData("请求异常,请检查网络设置");
                        }

                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            // The body must be a JSON object holding resCode, resMsg and resData;
                            // getString throws JSONException if any of these keys is absent.
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("damai", "jsonObject=======" + jsonObject.toString());
                            Common common = new Common();
                            common.setStatusCode(jsonObject.getString("resCode"));
                            common.setStatusDesc(jsonObject.getString("resMsg"));
                            common.setBody(jsonObject.getString("resData"));
                            //回调
                            if (loadLisneter != null) {
                                loadLisneter.loadComplete(common);
                            }
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A body such as an HTML page fails at new JSONObject, and this call
                            // makes the user see the network error message instead.
                            onError(null, e);
                        }
                    }

                    // Adds nothing beyond the superclass behaviour.
                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });

    }

    /**
     * With progress false no dialog is created, so progressDialog keeps what it held before, which
     * is null for a new instance.
     */
    public OKHttpCommons(boolean progress,Context mContext, String code, String json) {
        this.context = mContext;
        if (progress) {
            showProgressDialog();
        }
        loadData(progress,code, json);
        Log.e("damai", "json = "+json);
    }


    public void loadData(boolean progress,final String code, String json) {

        OkHttpUtils.post()
                .url("http://www.appserver.example")
                .addParams("code", code)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("damai", "exception1111" + e);
                        // Checks null for the no-dialog case and isShowing because the user can
                        // already have closed the dialog with the back key.
                        if(progressDialog!=null&&progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }

                        MakeToast.showToast(context,"请求异常,请检查网络设置");
                        if (errorListener != null) {
                            errorListener.ErrorData("请求异常,请检查网络设置");
                        }

                    }

                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Log.e("damai", "jsonObject=======" + jsonObject.toString());
                            Common common = new Common();
                            common.setStatusCode(jsonObject.getString("resCode"));
                            common.setStatusDesc(jsonObject.getString("resMsg"));
                            common.setBody(jsonObject.getString("resData"));
                            //回调
                            if (loadLisneter != null) {
                                loadLisneter.loadComplete(common);
                            }
                            if(progressDialog!=null&&progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            onError(null, e);
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });

    }



    public void setLoadDataComplete(isLoadDataListener dataComplete) {
        this.loadLisneter = dataComplete;
    }

    public void setErrorListener(isErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public interface isLoadDataListener {
        void loadComplete(Common common);

    }
    /**
     * Receives the user-facing message text rather than the exception itself.
     */
    public interface isErrorListener {
        void ErrorData(String errorData);
    }

    /**
     * The spinner can be cancelled with the back key but not by touching outside; cancelling only
     * hides it and does not stop the request.
     */
    private void showProgressDialog() {
        this.progressDialog = new ProgressDialog(context);
        // 设置进度条风格
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 设置ProgressDialog 是否可以按退回按键取消
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载...");
        progressDialog.show();

    }



    /**
     * The confirm handler dismisses the dialog it created, reached through the final local.
     */
    private void dialogShow(String msg) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(context, "温馨提示", msg, "确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
               dialog.dismiss();
            }
        });


    }

    /**
     * Unlike dialogShow, the confirm handler here is empty.
     */
    private void dialog(String msg) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(context, "温馨提示", msg, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
            }
        });


    }

    /**
     * Same title and button text as dialog, also with an empty confirm handler.
     */
    private void dialogShow2(String msg) {
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(context, "温馨提示", msg, "确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View view) {
            }
        });


    }

}
