/*
 * Renders achievement beans as rows showing an image, name, description, "(rate/target)" progress,
 * a status icon, and an award shown either as text with a logo or as an image. Each getView reads
 * user_id and token from the "user_id" SharedPreferences. Tapping the status icon of an item whose
 * status is 1 calls getAchieve, which sends a GET with user_id, token and the item id. On status
 * 200 it shows a success dialog and swaps the icon to yes_done; confirming the dialog posts this
 * adapter's type under the "typeId" EventBus tag, the same tag AchieveTypeAdapter posts on. Any
 * other status shows the server's message as a toast.
 */
package com.brilavan.adapter;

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
import com.brilavan.bean.AchievesBean;
import com.brilavan.brilavan.R;
import com.brilavan.utils.MakeToast;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class AchievesAdapter extends BaseAdapter {

    private List<AchievesBean> list;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Fetched lazily on the first getView and reused after that.
     */
    private SharedPreferences preferences;
    /**
     * Re-read on every getView (-1 and null when absent); click handlers send whatever the latest
     * bind stored.
     */
    private int userId;
    private String token;
    /**
     * Not used for display; it is echoed back on the EventBus after a successful claim.
     */
    private String type;

    public AchievesAdapter(Context context, List<AchievesBean> list, String type) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.list = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (preferences == null) {
            preferences = mContext.getSharedPreferences("user_id", Context.MODE_PRIVATE);
        }
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_achieves, null);
            holder.iv_achieve = (ImageView) convertView.findViewById(R.id.iv_achieve);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first row shows iv_icon, loaded from getFirst(). Other rows set it to GONE
        // explicitly so that a view recycled from row 0 does not keep it.
        if (position == 0) {
            holder.iv_icon.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(list.get(position).getFirst()).crossFade().into(holder.iv_icon);

        } else {
            holder.iv_icon.setVisibility(View.GONE);
        }
        Glide.with(mContext).load(list.get(position).getPic()).crossFade().into(holder.iv_achieve);
        holder.tv_title.setText(list.get(position).getName());
        holder.tv_name.setText(list.get(position).getDescription());
        // For example, rate 3 and target 10 give "(3/10)".
        holder.tv_num.setText("(" + list.get(position).getRate() + "/" + list.get(position).getTarget() + ")");
        // A status other than 0, 1 or 2 leaves whatever icon the recycled view last had.
        switch (list.get(position).getStatus()) {
            case 0:
                holder.iv_state.setImageResource(R.mipmap.no_done);
                break;
            case 1:
                holder.iv_state.setImageResource(R.mipmap.live_task);
                break;
            case 2:
                holder.iv_state.setImageResource(R.mipmap.yes_done);
                holder.iv_state.setClickable(false);
                break;
        }
        // Types 1 to 3 show "+award" plus a type-specific suffix with logo task1, task2 or task3
        // and hide iv_img. Type 4 instead hides the text and logo and passes getAward() to Glide
        // as the image source.
        switch (list.get(position).getAward_type()) {
            case 1:
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.iv_img.setVisibility(View.GONE);
                holder.tv_content.setText("+" + list.get(position).getAward() + "个星钻碎片");
                holder.iv_logo.setVisibility(View.VISIBLE);
                holder.iv_logo.setImageResource(R.mipmap.task1);
                break;
            case 2:
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.iv_img.setVisibility(View.GONE);
                holder.tv_content.setText("+" + list.get(position).getAward() + "个星钻");
                holder.iv_logo.setVisibility(View.VISIBLE);
                holder.iv_logo.setImageResource(R.mipmap.task2);
                break;
            case 3:
                holder.tv_content.setVisibility(View.VISIBLE);
                holder.iv_img.setVisibility(View.GONE);
                holder.tv_content.setText("+" + list.get(position).getAward() + "个星运币");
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
        // The anonymous listener can only capture a final local, so holder is copied here.
        final ViewHolder finalHolder = holder;
        holder.iv_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Status is read from the bean at click time; only 1 starts a claim.
                switch (list.get(position).getStatus()) {
                    case 1:
                        getAchieve(userId, token, list.get(position).getId(), finalHolder.iv_state);
                        break;
                    case 2:
                        finalHolder.iv_state.setClickable(false);
                        break;
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView iv_achieve;
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_name;
        TextView tv_num;
        TextView tv_content;
        ImageView iv_img;
        ImageView iv_logo;
        ImageView iv_state;
    }

    /**
     * The dialog is built before the request but shown only when the server answers 200.
     */
    private void getAchieve(int userid, String token, int id, final ImageView imageView) {
        final SweetAlertDialog sd = new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE).setTitleText("领取成功");
        OkHttpUtils.get().url("http://www.app-server.example/api/achieve/gain").addParams("user_id", userid + "")
                .addParams("token", token).addParams("id", id + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optInt returns 0 when "status" is missing, which falls through to the toast
                    // branch.
                    int code = jsonObject.optInt("status");
                    switch (code) {
                        case 200:
                            sd.show();
                            imageView.setImageResource(R.mipmap.yes_done);
                            sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    // Posting the type lets listeners on "typeId" reload that
                                    // type's list before the dialog closes.
                                    EventBus.getDefault().post(type, "typeId");
                                    sd.dismiss();
                                }
                            });
                            break;
                        default:
                            MakeToast.showToast(mContext, jsonObject.optString("message"));
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
