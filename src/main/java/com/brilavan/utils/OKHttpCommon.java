/*
 * Sends one POST request carrying a code and a JSON string as form parameters to a fixed server.
 * It parses the JSON reply into a Common holding resCode, resMsg and resData, and routes it by
 * status code. Each constructor starts the request before returning, so listeners must be set
 * right after construction; they are read only inside the callbacks. Success goes to the load
 * listener, two other codes open MyDialog notices and any other code becomes a toast, while
 * network or JSON failures show a toast and notify the error listener.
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

public class OKHttpCommon {

    private Context context;
    private ProgressDialog progressDialog;
    private isLoadDataListener loadLisneter;//数据加载完成接口
    private isErrorListener errorListener;

    /**
     * Always shows the spinner, because the two-argument loadData dismisses progressDialog without
     * checking it.
     */
    public OKHttpCommon(Context context, String code, String json) {
        this.context = context;
        showProgressDialog();
        loadData(code, json);
        Log.e("damai", "json = " + json);
    }

    /**
     * Public, but it expects showProgressDialog to have run first, as the first constructor does,
     * since both callbacks dismiss progressDialog directly.
     */
    public void loadData(String code, String json) {
        OkHttpUtils
                .post()
                .url("http://www.server.example")
                .addParams("code", code)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("damai", "exception1111" + e);
                        progressDialog.dismiss();
                        MakeToast.showToast(context, "请求异常,请检查网络设置");
                        if (errorListener != null){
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
                            // Codes are compared as strings: "1" reaches the load listener, "-100"
                            // and "0" open notice dialogs with resMsg, and any other code shows
                            // resMsg as a toast.
                            if (common.getStatusCode().equals("1")) {
                                if (loadLisneter  != null){
                                    loadLisneter.loadComplete(common);
                                }
                            } else if (common.getStatusCode().equals("-100")){
                                dialog(common.getStatusDesc());
                            }else if (common.getStatusCode().equals("0")) {
                                dialogShow(common.getStatusDesc());
                            } else {
                                MakeToast.Toast(context, common.getStatusDesc());
                            }
                                // The spinner is dismissed after every handled code, not just on
                                // success.
                                progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed reply or a missing key goes through onError with a null
                            // call, so the user sees the network toast and the error listener
                            // fires.
                            onError(null, e);
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }
                });
    }

    /**
     * progress decides whether a spinner appears; without it progressDialog stays null, which the
     * checks in this loadData allow for.
     */
    public OKHttpCommon(boolean progress , Context context, String code, String json) {
        this.context = context;
        if (progress) {
            showProgressDialog();
        }
        loadData(progress,code, json);
        Log.e("damai", "json = " + json);
    }

    public void loadData(final boolean progress, String code, String json) {
        OkHttpUtils
                .post()
                .url("http://www.server.example")
                .addParams("code", code)
                .addParams("json", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("damai", "exception1111" + e);
                        // Checked because no spinner exists when progress is false.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        MakeToast.showToast(context, "请求异常,请检查网络设置");
                        if (errorListener != null){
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
                            if (common.getStatusCode().equals("1")) {
                                if (loadLisneter != null){
                                    loadLisneter.loadComplete(common);
                                }
                            }else if (common.getStatusCode().equals("-100")){
                                dialog(common.getStatusDesc());
                            }else if (common.getStatusCode().equals("0")) {
                                    dialogShow(common.getStatusDesc());
                            } else {
                                MakeToast.Toast(context, common.getStatusDesc());
                            }
                            if (progressDialog != null && progressDialog.isShowing()) {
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


    public void setLoadDataComplete(isLoadDataListener l){
            loadLisneter = l;
    }

    public void setErrorListener(isErrorListener l){
        errorListener = l;
    }

    /**
     * 显示加载框
     */
    private void showProgressDialog() {
        // Back can cancel the spinner, but touches outside it cannot.
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("正在加载...");
        progressDialog.show();
    }

    //数据加载完成
    public interface isLoadDataListener {
        void loadComplete(Common common);
    }
    //请求数据出现异常
    public interface isErrorListener{
        void ErrorData(String error);
    }

    private void dialogShow(String msg){
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(context, "温馨提示",msg,"确认");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
               // MyDialog has already dismissed the dialog before calling this, so this second
               // dismiss acts on the same dialog.
               dialog.dismiss();
            }
        });
    }

    /**
     * The empty listener is still needed because this MyDialog overload calls it on confirm;
     * MyDialog closes the dialog itself.
     */
    private void dialog(String msg){
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(context, "温馨提示",msg,"确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
            }
        });
    }

    /**
     * Same as dialog(String): a one-button notice whose confirm only closes it.
     */
    private void dialogShow2(String msg){
        final MyDialog dialog = new MyDialog();
        dialog.showDialog(context, "温馨提示",msg,"确定");
        dialog.setOnDialogListener(new MyDialog.DialogListener() {
            @Override
            public void okClick(View v) {
            }
        });
    }

}
