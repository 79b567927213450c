/*
 * Lets the user email a statistics report for one company and date range, both passed in through
 * the Intent along with the route list in a StaticsListModel. From the route count, initView
 * decides whether the route is fixed or picked from a bottom popup, and it prefills the address
 * saved under the "email" preference. btnExport validates the route and address, then getPrams
 * builds the map for presenter.export. On success the address is saved and the screen closes. The
 * title bar's right text opens ExportHistoryActivity through addAction.
 */
package com.telrazo.agent.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.adapter.ExportLineAdapter;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.StaticsListModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 导出信息
 */
public class ExportInfoActivity extends BaseActivity<ExportInfoContact.IExportInfoPresenter> implements ExportInfoContact.IExportInfoView {
    private TextView tvName;
    private TextView tvTime;
    private TextView tvLine;
    private EditText etEmail;
    private LinearLayout llHasData;
    private LinearLayout llNoData;
    private Button btnExport;
    private FrameLayout flExport;
    /**
     * Route list from the caller. If it is null or empty, the no-data layout shows and currentBean
     * stays null.
     */
    private StaticsListModel model;
    private long begindate;
    private long enddate;
    private String companyCode;
    private String companyName;
    /**
     * The route the export is for. Null means none is chosen, and a blank ListBean stands for all
     * routes.
     */
    private StaticsListModel.ListBean currentBean;
    /**
     * Popup choices: a blank entry first, then every route. Filled only when there are two or more
     * routes.
     */
    private List<StaticsListModel.ListBean> list = new ArrayList<>();
    private String REGEX_EMAIL = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActivityParams("导出统计报表", true, true);
        setRightText("历史导出");
        setContentView(R.layout.activity_export_info);
        // Extras are read before initView because initView fills the views from them. Missing
        // dates default to 0.
        model = (StaticsListModel) getIntent().getExtras().get("model");
        begindate = getIntent().getLongExtra("begindate", 0);
        enddate = getIntent().getLongExtra("enddate", 0);
        companyCode = getIntent().getStringExtra("companyCode");
        companyName = getIntent().getStringExtra("companyName");
        initView();
    }

    /**
     * Runs for the right-hand title text set in onCreate and opens the export history list.
     */
    @Override
    protected void addAction() {
        startActivity(new Intent(this, ExportHistoryActivity.class));
    }

    private void initView() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvLine = (TextView) findViewById(R.id.tv_line);
        etEmail = (EditText) findViewById(R.id.et_email);
        llHasData = (LinearLayout) findViewById(R.id.ll_has_data);
        llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
        btnExport = (Button) findViewById(R.id.btn_export);
        btnExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnExport();
            }
        });

        tvName.setText(companyName);
        tvTime.setText(formateTime(begindate, enddate));
        if (model == null) {
            llNoData.setVisibility(View.VISIBLE);
        } else {
            if (model.getList().size() == 0) {
                llNoData.setVisibility(View.VISIBLE);
            } else {
                llHasData.setVisibility(View.VISIBLE);
                // A single route is fixed: it becomes currentBean and the arrow is removed. The
                // row click then passes false to showPop, which does nothing.
                if (model.getList().size() == 1) {
                    currentBean = model.getList().get(0);
                    tvLine.setText(model.getList().get(0).getLoadname() + " - " + model.getList().get(0).getUnloadname());
                    tvLine.setCompoundDrawables(null, null, null, null);
                } else {
                    // With several routes, a blank bean goes in at index 0 and starts selected.
                    // For example, three routes give a four-entry list whose first entry shows as
                    // "全部路线" and sends empty route codes and names.
                    list.add(new StaticsListModel.ListBean());
                    list.addAll(model.getList());
                    currentBean = list.get(0);
                    Drawable drawable = getResources().getDrawable(R.drawable.you_jian_tou);
                    tvLine.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }

                //从缓存取，如果有则自动填充
                String email = AppContext.getSpUtils().getString("email");
                if (!TextUtils.isEmpty(email)) {
                    etEmail.setText(email);
                }

                etEmail.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Colours the address grey while it matches REGEX_EMAIL and red otherwise,
                        // giving feedback before the user exports.
                        etEmail.setTextColor(isEmail(s.toString()) ? Color.parseColor("#333333") : Color.RED);
                    }
                });
                etEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Any editor action, such as the keyboard's done key, starts the export.
                        // Returning false leaves the default handling in place.
                        btnExport();
                        return false;
                    }
                });

                flExport = (FrameLayout) findViewById(R.id.fl_export_line);
                flExport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPop(model.getList().size() > 1);
                    }
                });
            }
        }
    }

    private void btnExport() {
        String email = etEmail.getText().toString().trim();
        // Checks run in the order route, empty address, pattern, and the first failure shows its
        // toast and stops. The address is trimmed here and again in getPrams, so the checked value
        // and the sent value match.
        if (currentBean == null) {
            Toast.makeText(this, "请先选择企业路线", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, "请输入导出邮箱", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isEmail(email)) {
            Toast.makeText(this, "请输入正确的邮箱地址", Toast.LENGTH_SHORT).show();
            return;
        }
        presenter.export(getPrams());
    }

    private void showPop(boolean show) {
        if (!show) {
            return;
        }
        // A new popup and adapter are built on every open over the same list, so position maps
        // straight to list entries, including the blank one at 0.
        View view = View.inflate(this, R.layout.pop_export, null);
        ListView listView = (ListView) view.findViewById(R.id.line_listview);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Together with setOutsideTouchable and setFocusable, a background drawable lets a touch
        // outside the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        listView.setAdapter(new ExportLineAdapter(this, list));
        // Dims the whole window while the popup is open. The dismiss listener restores full
        // opacity whether the popup closed by a pick or by an outside touch.
        backgroundAlpha(0.3f);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TextUtils.isEmpty(list.get(position).getLoadname())) {
                    tvLine.setText("全部路线");
                } else {
                    tvLine.setText(list.get(position).getLoadname() + " - " + list.get(position).getUnloadname());
                }
                currentBean = list.get(position);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window, not of a single view.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    private boolean isEmail(String email) {
        return Pattern.matches(REGEX_EMAIL, email);
    }

    private String formateTime(long startTime, long endTime) {
        // Formats both millisecond timestamps as dates in the device's default time zone, giving
        // text of the form "yyyy-MM-dd 至 yyyy-MM-dd".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return String.format("%s 至 %s", sdf.format(new Date(startTime)), sdf.format(new Date(endTime)));
    }

    @Override
    protected ExportInfoContact.IExportInfoPresenter createPresenter() {
        return new ExportInfoPresenterImpl();
    }

    @Override
    public void exportSuccess(ActionModel model) {
        if (model.isState()) {
            // Saved under the key read in initView, so the next visit starts with this address.
            AppContext.getSpUtils().put("email", etEmail.getText().toString());
            Toast.makeText(this, "导出报表成功，请注意查收邮件", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, TextUtils.isEmpty(model.getTips()) ? "导出报表失败" : model.getTips(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void exportFail(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        showLoading("请求中...");
    }

    @Override
    public void dismissProgress() {
        disLoading();
    }

    private HashMap<String, String> getPrams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("loadcode", TextUtils.isEmpty(currentBean.getLoadcode()) ? "" : currentBean.getLoadcode());
        map.put("loadName", TextUtils.isEmpty(currentBean.getLoadname()) ? "" : currentBean.getLoadname());
        map.put("unloadcode", TextUtils.isEmpty(currentBean.getUnloadcode()) ? "" : currentBean.getUnloadcode());
        map.put("unloadName", TextUtils.isEmpty(currentBean.getUnloadname()) ? "" : currentBean.getUnloadname());
        map.put("email", etEmail.getText().toString().trim());
        // A company code of "0" is sent as an empty string. The keys match those built by
        // ExportHistoryActivity.getParams.
        map.put("companyCode", companyCode.equals("0") ? "" : companyCode);
        map.put("companyName", companyName);
        map.put("begindate", begindate + "");
        map.put("enddate", enddate + "");
        return map;
    }
}
