/*
 * Binds TaskBean rows that show a description, progress as rate over target, a reward and a status
 * button, and lets that button act on the task. Each bind reads the user id and token from the
 * "user_id" preferences into fields, and the click handler reads those fields later. Tapping a
 * status 0 task of type below 4 finishes the hosting Activity. Tapping a status 1 task calls
 * achieveTask, which sends a GET request to the task gain endpoint. When the reply carries status
 * 200, achieveTask shows a success dialog and switches the button image to done.
 */
package com.brilavan.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.bean.TaskBean;
import com.brilavan.brilavan.R;
import com.brilavan.utils.MakeToast;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *任务界面
 */
public class TaskAdapter extends BaseAdapter{

    private Context mContext;
    private LayoutInflater mInflater;
    private List<TaskBean> list;

    /**
     * These fields are filled in getView. The click listener reads them at tap time, not values
     * captured at bind time.
     */
    private int userId;
    private String token;
    private SharedPreferences preferences;

    public TaskAdapter(Context mContext, List<TaskBean> list) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // The preferences object is fetched once, on first bind. The user id and token are reread
        // on every bind and default to -1 and null when absent.
        if(preferences==null){
            preferences=mContext.getSharedPreferences("user_id",Context.MODE_PRIVATE);
        }
        userId=preferences.getInt("user_id",-1);
        token=preferences.getString("token",null);
        final ViewHolder holder;
        // Child views are inflated and looked up only for a new row. A recycled view brings its
        // holder in the tag.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=mInflater.inflate(R.layout.item_task,null);
            holder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_num=(TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_content=(TextView) convertView.findViewById(R.id.tv_content);
            holder.iv_img=(ImageView) convertView.findViewById(R.id.iv_img);
            holder.iv_logo=(ImageView) convertView.findViewById(R.id.iv_logo);
            holder.iv_state=(ImageView) convertView.findViewById(R.id.iv_state);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(list.get(position).getDescription());
        // Progress is shown as "(rate/target)", so rate 2 and target 5 give "(2/5)".
        holder.tv_num.setText("("+list.get(position).getRate()+"/"+list.get(position).getTarget()+")");
        // Award types 1 to 3 show the award amount as text with their own unit label and logo.
        // Type 4 hides both and loads getAward into iv_img through Glide. Any other type matches
        // no case and keeps the recycled row's visibility.
        switch (list.get(position).getAward_type()){
            case 1:
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.iv_img.setVisibility(View.GONE);
                holder.tv_content.setText("+"+list.get(position).getAward()+"个星钻碎片");
                holder.iv_logo.setVisibility(View.VISIBLE);
                holder.iv_logo.setImageResource(R.mipmap.task1);
                break;
            case 2:
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.iv_img.setVisibility(View.GONE);
                holder.tv_content.setText("+"+list.get(position).getAward()+"个星钻");
                holder.iv_logo.setVisibility(View.VISIBLE);
                holder.iv_logo.setImageResource(R.mipmap.task2);
                break;
            case 3:
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.iv_img.setVisibility(View.GONE);
                holder.tv_content.setText("+"+list.get(position).getAward()+"个星运币");
                holder.iv_logo.setVisibility(View.VISIBLE);
                holder.iv_logo.setImageResource(R.mipmap.task3);
                break;
            case 4:
                holder.tv_content.setVisibility(View.GONE);
                holder.iv_img.setVisibility(View.VISIBLE);
                holder.iv_logo.setVisibility(View.GONE);
                Glide.with(mContext).load(list.get(position).getAward()).crossFade().into(holder.iv_img);
                break;
        }
        switch (list.get(position).getStatus()){
            case 0:
                holder.iv_state.setImageResource(R.mipmap.go_task);
                break;
            case 1:
                holder.iv_state.setImageResource(R.mipmap.live_task);
                break;
            case 2:
                holder.iv_state.setImageResource(R.mipmap.done_task);
                // setOnClickListener just below makes iv_state clickable again. Completed tasks
                // therefore still reach the handler, whose case 2 disables the image until the
                // next bind.
                holder.iv_state.setClickable(false);
                break;
        }
        holder.iv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read from the bean at click time, not the value seen at bind.
                switch (list.get(position).getStatus()){
                    case 0:
                        // Only types below 4 close the screen, and only when the context is an
                        // Activity. Other contexts or types do nothing on tap.
                        if(list.get(position).getType()<4){
                            if(Activity.class.isInstance(mContext)){
                                Activity activity = (Activity)mContext;
                                activity.finish();
                            }
                        }
                        break;
                    case 1:
                        achieveTask(userId, token, list.get(position).getId(), holder.iv_state);
                        break;
                    case 2:
                        holder.iv_state.setClickable(false);
                        break;
                }
            }
        });
        return convertView;
    }
    /**
     * Builds the success dialog up front, then sends user_id, token and id as query parameters,
     * and the reply's status field picks the outcome. On success only the passed ImageView
     * changes. The bean's status is left as it was, so a later rebind draws the icon from the bean
     * again.
     */
    private void achieveTask(int userid, String token, int id, final ImageView imageView){
        final SweetAlertDialog sd = new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("领取成功");
        OkHttpUtils
                .get()
                .url("https://www.app-host.example/api/task/gain")
                .addParams("user_id",""+userid)
                .addParams("token",token)
                .addParams("id",""+id)
                .build()
                .execute(new StringCallback() {
                    // Network failures are dropped without any message to the user.
                    @Override
                    public void onError(Call call, Exception e) {

                    }
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject=new JSONObject(response);
                            // getInt throws JSONException when status is missing or is not a
                            // number, and that lands in the catch below.
                            int statusCode=jsonObject.getInt("status");
                            switch (statusCode){
                                case 200:
                                    sd.show();
                                    imageView.setImageResource(R.mipmap.done_task);
                                    // Confirm only dismisses the dialog.
                                    sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sd.dismiss();
                                        }
                                    });
                                    break;
                                default:
                                    // optString yields an empty string when message is missing, so
                                    // the toast can be blank.
                                    MakeToast.showToast(mContext,jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    class ViewHolder{
        ImageView iv_img;
        ImageView iv_logo;
        ImageView iv_state;
        TextView tv_name;
        TextView tv_num;
        TextView tv_content;
    }
}
