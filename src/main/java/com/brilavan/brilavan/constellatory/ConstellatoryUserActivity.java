/*
 * Shows one constellation member's details and statistics, and lets the current user kick that
 * member. initView reads the user id and token from the "user_id" preferences and the member id,
 * nickname and avatar from the launching intent, then calls getData. A single POST reply fills the
 * text fields and two lists, and then both charts. The weekly list drives the line chart through
 * mAxisXValues and mPointValues, while the daily list goes straight to generateData for the column
 * chart. The delete button opens showDeleteDialog, whose confirm button calls deletePerson with a
 * forever flag; success posts two EventBus events and closes the screen.
 */
package com.brilavan.brilavan.constellatory;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.bean.BasicCoulmn;
import com.brilavan.bean.Sevenweek;
import com.brilavan.common.BaseActivity;
import com.brilavan.common.JsonPaser;
import com.brilavan.brilavan.R;
import com.brilavan.utils.MakeToast;
import com.brilavan.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 星座成员详情
 */
public class ConstellatoryUserActivity extends BaseActivity {

    private CircleImageView civ_head;
    private TextView tv_name;
    private ImageView iv_back;
    private TextView tv_delete;
    private TextView tv_time;
    private TextView tv_guess_week;
    private TextView tv_guess_month;
    private TextView tv_guess_total;
    private LineChartView lineChart;
    private ColumnChartView columnChart;
    private SharedPreferences preferences;
    /**
     * -1 when no user id has been stored; it is sent as-is in both requests.
     */
    private int userId;
    private String token;
    /**
     * Id of the member shown, from the "member_id" extra, -1 if absent; used for the statistics
     * query and as the kick target.
     */
    private int memberId;
    /**
     * Set at confirm time to 1 when the permanent-ban checkbox is ticked, else 0, and then passed
     * to deletePerson.
     */
    private int forever;

    @Override
    public int getLayoutID() {
        return R.layout.activity_user_data;
    }

    @Override
    public void initView() {
        if (preferences == null) {
            preferences = getSharedPreferences("user_id", MODE_PRIVATE);
        }
        userId = preferences.getInt("user_id", -1);
        token = preferences.getString("token", null);
        memberId = getIntent().getIntExtra("member_id", -1);
        lineChart = (LineChartView) findViewById(R.id.line_chart);
        columnChart = (ColumnChartView) findViewById(R.id.column_chart);
        civ_head = (CircleImageView) findViewById(R.id.civ_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_guess_week = (TextView) findViewById(R.id.tv_guess_week);
        tv_guess_month = (TextView) findViewById(R.id.tv_guess_month);
        tv_guess_total = (TextView) findViewById(R.id.tv_guess_total);

        // Avatar URL and nickname come from intent extras, so the header is filled before the
        // network reply arrives.
        Glide.with(this)
                .load(getIntent().getStringExtra("avatar185"))
                .crossFade()
                .into(civ_head);
        tv_name.setText(getIntent().getStringExtra("nickname"));
        // Runs after every view lookup above, because its callback writes into these text views
        // and charts.
        getData();
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    @Override
    protected void doOther() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                // The nickname is read from the intent again to build the question; memberId
                // becomes the id that is kicked.
                showDeleteDialog("确定踢掉" + getIntent().getStringExtra("nickname") + "这名星座成员吗？", memberId);
                break;
        }
    }

    //x周数
    String[] date = {"前7周", "前6周", "前5周", "前4周", "前3周", "上周", "本周"};
    /**
     * Filled by getAxisPoints and getAxisXLables; initLineChart builds its Line and X axis over
     * these lists.
     */
    private List<PointValue> mPointValues = new ArrayList<PointValue>();
    private List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();

    //X 轴的标注
    private void getAxisXLables() {
        // One label per entry of date, placed at x = index, so "本周" sits at x = 6 with the six
        // earlier weeks to its left.
        for (int i = 0; i < date.length; i++) {
            mAxisXValues.add(new AxisValue(i).setLabel(date[i]));
        }
    }

    /**
     * 图表的每个点的显示
     */
    private void getAxisPoints() {
        // Point i takes week i's week_sum, matching label i; with seven weeks the points sit at x
        // = 0..6 under the seven labels.
        for (int i = 0; i < weeklist.size(); i++) {
            mPointValues.add(new PointValue(i, (float) weeklist.get(i).getWeek_sum()));
        }
    }

    /**
     * 初始化 LineChart的一些设置
     */
    private void initLineChart() {
        Line line = new Line(mPointValues).setColor(Color.parseColor("#539FFE"));  //折线的颜色
        List<Line> lines = new ArrayList<Line>();
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  （这里是圆形 、方形、三角锥）
        line.setCubic(true);//曲线是否平滑
        line.setFilled(true);//是否填充曲线的面积
        line.setHasLabels(true);//曲线的数据坐标是否加上备注
        line.setHasLines(true);
        line.setHasPoints(false);//是否显示圆点
        lines.add(line);
        LineChartData data = new LineChartData();
        data.setLines(lines);
        //坐标轴
        Axis axisX = new Axis();  //X轴
        axisX.setHasTiltedLabels(false);  //X坐标轴字体是否斜显示
        axisX.setTextColor(Color.BLACK);  //设置字体颜色
        axisX.setName("");  //x轴坐标轴的名字
        axisX.setTextSize(10);//设置字体大小
        axisX.setMaxLabelChars(6); //X轴标注的最多字符数
        axisX.setValues(mAxisXValues);  //填充X轴的坐标名称
        data.setAxisXBottom(axisX); //x 轴在底部

        //Y轴
        Axis axisY = new Axis();  //Y轴
        axisY.setName("");
        axisY.setTextColor(Color.BLACK);
        axisY.setTextSize(13);//设置字体大小
        axisY.setHasLines(true);
        data.setAxisYLeft(axisY);  //Y轴设置在左边
        lineChart.setInteractive(true);
        lineChart.setZoomType(ZoomType.HORIZONTAL);  //缩放类型，水平
        lineChart.setMaxZoom(1); //缩放比例
        lineChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        lineChart.setLineChartData(data);
        lineChart.setVisibility(View.VISIBLE);

        //固定X轴显示的范围
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.left = 0;
        v.right = 7;
        lineChart.setCurrentViewport(v);

    }

    /**
     * Builds the column chart: one column per BasicCoulmn, each with a single subcolumn holding
     * the entry's value, and an X-axis label at the column's index. A list of three entries gives
     * columns at x = 0, 1 and 2, labelled with their getCoulmnName values; an empty list gives a
     * chart with no columns.
     */
    private void generateData(List<BasicCoulmn> list) {
        int numSubcolumns = 1; //此处设置每列有一个柱状图
        int numColumns = list.size();
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;
        List<AxisValue> axisXValues = new ArrayList<>();
        for (int i = 0; i < numColumns; ++i) {
            values = new ArrayList<SubcolumnValue>();
            for (int j = 0; j < numSubcolumns; ++j) {
                //此处为每个柱状图填充初始数据
                values.add(new SubcolumnValue((float) list.get(i).getValue(), ChartUtils.pickColor()));
                // Added inside the inner loop, which runs once because numSubcolumns is 1, so each
                // column gets exactly one label.
                axisXValues.add(new AxisValue(i).setLabel(list.get(i).getCoulmnName()));
            }
            Column column = new Column(values);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }
        ColumnChartData columndata = new ColumnChartData(columns);
        //设置X轴属性
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.BLACK);
        axisX.setName("");
        axisX.setTextSize(10);
        axisX.setValues(axisXValues);
        axisX.setMaxLabelChars(6);
        columndata.setAxisXBottom(axisX);
        //设置y轴属性
        Axis axisY = new Axis();
        axisY.setName("");
        axisY.setTextColor(Color.BLACK);
        axisY.setTextSize(13);
        axisY.setHasLines(true);
        columndata.setAxisYLeft(axisY);

        columnChart.setColumnChartData(columndata);
        columnChart.setMaxZoom(1);

    }

    /**
     * Filled from getData's reply and only appended to, never cleared; getData runs once, from
     * initView.
     */
    private List<BasicCoulmn> daylist = new ArrayList<>();
    private List<Sevenweek> weeklist = new ArrayList<>();

    /**
     * Shows a progress dialog, then posts user_id and member_id. A status 200 reply carries the
     * join time, the weekly, monthly and total sums, and two arrays that feed the charts; any
     * other status shows the reply's message. The dialog is dismissed on a network error and after
     * each handled response.
     */
    private void getData() {
        final SweetAlertDialog sd = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText("Loading");
        sd.show();
        // Set after show, so the user cannot back out while the request is pending; only the
        // callbacks close it.
        sd.setCancelable(false);
        OkHttpUtils.post()
                .url("http://www.lucky-api.example/api/constellation/person_rebate")
                .addParams("user_id", userId + "")
                .addParams("member_id", memberId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        sd.dismiss();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt gives 0 when status is missing, which falls to the default
                            // branch.
                            int statusCode = jsonObject.optInt("status");
                            switch (statusCode) {
                                case 200:
                                    // data is a nested JSON string that is parsed again; a missing
                                    // key gives an empty string, whose parse throws JSONException
                                    // and skips the rest of this branch.
                                    String data = jsonObject.optString("data");
                                    JSONObject object = new JSONObject(data);
                                    tv_time.setText(object.optString("join_time"));
                                    tv_guess_week.setText(object.optString("theweek_sum"));
                                    tv_guess_month.setText(object.optString("month_sum"));
                                    tv_guess_total.setText(object.optString("guess_sum"));
                                    // Each sum array is read as a string and parsed, then
                                    // JsonPaser turns its entries into list items.
                                    JSONArray array = new JSONArray(object.optString("sevenday_sum"));
                                    daylist.addAll(JsonPaser.parseSevenday(array));


                                    JSONArray weekArray = new JSONArray(object.optString("sevenweek_sum"));
                                    weeklist.addAll(JsonPaser.parseSevenweek(weekArray));

                                    // Labels and points must be in their lists before
                                    // initLineChart builds the line over them; the column chart
                                    // needs only daylist.
                                    getAxisXLables();//获取x轴的标注
                                    getAxisPoints();//获取坐标点
                                    initLineChart();
                                    generateData(daylist);//近七天
                                    break;
                                default:
                                    MakeToast.showToast(ConstellatoryUserActivity.this, jsonObject.optString("message"));
                                    sd.dismiss();
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after either branch and after a JSONException, so the progress
                        // dialog closes once a response is handled, even if parsing failed.
                        sd.dismiss();
                    }
                });
    }

    /**
     * 踢出星座成员
     *
     * @param content 内容
     */
    public void showDeleteDialog(String content, final int id) {
        // Builds the kick confirmation from the error_dialog layout with its checkbox made
        // visible. The checkbox state is read only when confirm is pressed, and becomes forever 1
        // or 0 for deletePerson with the given id.
        final View view = getLayoutInflater().inflate(R.layout.error_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .show();

        TextView tv_cancel = (TextView) view.findViewById(R.id.update_dialog_canal);
        TextView tv_sure = (TextView) view.findViewById(R.id.update_dialog_ok);
        TextView dialog_massage = (TextView) view.findViewById(R.id.dialog_massage);
        final CheckBox cb_box = (CheckBox) view.findViewById(R.id.cb_box);
        cb_box.setVisibility(View.VISIBLE);
        dialog_massage.setText(content);
        // Ticking the box shows a permanent-ban warning each time; unticking shows nothing.
        cb_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SweetAlertDialog sd = new SweetAlertDialog(ConstellatoryUserActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("用户将永久不能您加入星座");
                    sd.show();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_box.isChecked()) {
                    forever = 1;
                } else {
                    forever = 0;
                }
                // The dialog closes right after the request is sent, before any reply; the reply
                // decides whether the screen finishes.
                deletePerson(id, forever);
                dialog.dismiss();
            }
        });

    }

    /**
     * Sends the kick as a GET with the user's id and token, the kicked member's id and the forever
     * flag. On status 200 it shows a toast, posts the string "event" under the tags "pub" and
     * "finsh" to EventBus subscribers, and finishes this activity. Other statuses show the server
     * message, and a network error leaves the screen as it was.
     */
    private void deletePerson(int id, int forever) {
        OkHttpUtils.get()
                .url("http://www.lucky-api.example/api/constellation/kick")
                .addParams("user_id", userId + "")
                .addParams("token", token)
                .addParams("kick_id", id + "")
                .addParams("forever", forever + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int statusCode = jsonObject.optInt("status");
                            switch (statusCode) {
                                case 200:

                                    showToast(ConstellatoryUserActivity.this, "成功移除");
                                    EventBus.getDefault().post("event", "pub");
                                    EventBus.getDefault().post("event", "finsh");
                                    finish();

                                    break;
                                default:
                                    MakeToast.showToast(ConstellatoryUserActivity.this, jsonObject.optString("message"));
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
