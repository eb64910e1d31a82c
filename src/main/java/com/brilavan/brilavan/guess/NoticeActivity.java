/*
 * Shows a paged list of notices in a pull-to-refresh list. Pulling down clears the list and
 * reloads page 1, and pulling up asks for the next page. getNoticeList fetches one page of size
 * items and appends it to the list shared with the adapter. The page field tracks the last page
 * requested.
 */
package com.brilavan.brilavan.guess;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tallera.utils.okhttp.OkHttpUtils;
import com.tallera.utils.okhttp.callback.StringCallback;
import com.brilavan.adapter.WeightNoticeAdapter;
import com.brilavan.bean.WeightNotice;
import com.brilavan.common.BaseActivity;
import com.brilavan.common.JsonPaser;
import com.brilavan.brilavan.R;
import com.brilavan.utils.MakeToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告页面
 */
public class NoticeActivity extends BaseActivity {
	private ImageView iv_back;
	private PullToRefreshListView pull_to_lv_notice;
	private WeightNoticeAdapter noticeAdapter;
	private List<WeightNotice> list = new ArrayList<>();
	/**
	 * Last page requested. onError steps it back so that a failed page is asked for again on the
	 * next pull up.
	 */
	private int page = 1;
	/**
	 * Items per page, sent as the limit parameter.
	 */
	private int size = 10;

	@Override
	public int getLayoutID() {
		return R.layout.activity_notice;
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		pull_to_lv_notice = (PullToRefreshListView) findViewById(R.id.pull_to_lv_notice);
		// BOTH enables the pull-down and pull-up callbacks set in addListener.
		pull_to_lv_notice.setMode(PullToRefreshBase.Mode.BOTH);
		noticeAdapter = new WeightNoticeAdapter(NoticeActivity.this, list);
        pull_to_lv_notice.setAdapter(noticeAdapter);

		// Shows the refresh indicator while page 1 loads; each callback path ends it with
		// onRefreshComplete.
		pull_to_lv_notice.setRefreshing();
		getNoticeList(page);
		addListener();
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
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
		default:
				break;
		}
	}
	
	private void getNoticeList(int page){
		OkHttpUtils.get().url("http://www.game-store.example/api/advise/all")
				.addParams("page", page +"").addParams("limit", size + "")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						// Here page is the parameter, the page that failed. For example, a failed
						// page 3 sets the field back to 2, so the next pull up asks for 3 again; a
						// failed page 1 leaves it at 1.
						if (page > 1) {
							NoticeActivity.this.page--;
						}
						noticeAdapter.notifyDataSetChanged();
						pull_to_lv_notice.onRefreshComplete();
						MakeToast.showToast(NoticeActivity.this, "请求异常,请检查网络设置");
					}

					@Override
					public void onResponse(String response) {
						int status = 404;
						try {

							JSONObject jsonObject = new JSONObject(response);
							status = jsonObject.getInt("status");
							switch (status) {
							case 200:
								String data = jsonObject.getString("data");
								JSONArray array = new JSONArray(data);
								// New notices are appended; only a pull down clears the list.
								list.addAll(JsonPaser.parseWeightNotice(array));
								break;
							default:
								// 获取失败，请重试
								MakeToast.showToast(NoticeActivity.this,
										jsonObject.getString("message"));
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after success, a server error status or bad JSON alike, so the
						// indicator stops in each of these cases.
						noticeAdapter.notifyDataSetChanged();
						pull_to_lv_notice.onRefreshComplete();
					}
				});
	}
	
	private void addListener() {
		pull_to_lv_notice
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) { // 顶部刷新
						// The list is cleared before the request, so it stays empty until page 1
						// arrives.
						list.clear();
						page = 1;
						getNoticeList(page);
					}

					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) { // 底部加载
						// The field is raised before the call, so the request uses the new page
						// number.
						page++;
						getNoticeList(page);
					}
				});
	}

}
