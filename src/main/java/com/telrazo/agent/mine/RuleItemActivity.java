/*
 * Screen for creating or editing one fee rule, held in a RuleListModel.ListBean passed in the
 * intent extras under "model". The bean's rule id decides the mode: an empty id means create, so
 * the action button calls the presenter's add; otherwise it calls updata with the rule code. Text
 * fields are filled from the bean, guarded by focus and input watchers, and read back into a
 * parameter map on submit. Two bottom-sheet wheels pick the agent mode and the rounding option,
 * whose choices arrive asynchronously through getMoling. Presenter callbacks show toasts and close
 * the screen when the server reports success.
 */
package com.telrazo.agent.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telrazo.agent.R;
import com.telrazo.agent.base.AppContext;
import com.telrazo.agent.base.BaseActivity;
import com.telrazo.agent.model.ActionModel;
import com.telrazo.agent.model.MolingModel;
import com.telrazo.agent.model.OrderState;
import com.telrazo.agent.model.RuleListModel;
import com.telrazo.agent.util.AppUtil;
import com.telrazo.agent.widget.wheelview.adapter.ArrayWheelAdapter;
import com.telrazo.agent.widget.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Description:规则细项
 */
public class RuleItemActivity extends BaseActivity<RuleItemContact.IRuleItenPresenter> implements RuleItemContact.IRuleItemView {
    /**
     * Name field, the two unit allowances, unit up price, check fee and unit price; their text,
     * not the bean, is what getParams_2 sends.
     */
    private EditText etName, etKR, etZR, etUP, etDZ, etUnit;
    private TextView tvType, tvMoLing;
    private FrameLayout flMoling;
    private FrameLayout flAgentType;
    private Button btnAction;
    private RuleListModel.ListBean bean;
    private static final String TAG = "RuleItemActivity";
    /**
     * Rounding options from the server, kept in the order received; molingStr is rebuilt from this
     * list each time the rounding wheel opens.
     */
    private List<OrderState> molingList = new ArrayList<>();
    /**
     * Both hold wheel positions: agentMode indexes agentData and moling indexes molingStr, and
     * each is sent as a number in the request.
     */
    private int agentMode = 0,moling=0;
    /**
     * True when the bean has no rule id, which selects the create path; false selects update.
     */
    private boolean isEdit=false;
    /**
     * Evaluated once when the activity is constructed. The order matches agentMode values 0, 1 and
     * 2, and the first label depends on the stored payTaxes flag being 1.
     */
    private String[] agentData = {AppContext.getSpUtils().getInt("payTaxes")==1?"无服务费":"无经纪费", "固定金额", "单价收取"};
    private List<String> molingStr=new ArrayList<>();
    /**
     * Last wheel position reported by the open dialog. Both wheel types share it, and it is reset
     * to 0 when a dialog is set up and again after confirming.
     */
    private int _position=0;
    private TextView tvTitle;
   /**
    * Fee word chosen from payTaxes in onCreate and reused in the title, the wheel title and the
    * "none" label.
    */
   String jjrType;
    TextView typeHeadTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must hold a ListBean under "model"; everything below reads from it.
        bean = (RuleListModel.ListBean) getIntent().getExtras().get("model");
        isEdit=TextUtils.isEmpty(bean.getRuleid());
         jjrType=AppContext.getSpUtils().getInt("payTaxes")==1?"服务费":"经纪费";
        setActivityParams( isEdit? "新建"+jjrType+"规则":"修改"+jjrType+"规则");
        setContentView(R.layout.activity_rule_item);
        // initView must run before setData, because setData writes into the views found here. Its
        // setText on etName then enables the button through the name watcher.
        initView();
        setData(bean);
        // Rounding options load asynchronously; until getMolingSuccess runs, molingList is empty
        // and the rounding wheel shows no choices.
        presenter.getMoling();
    }

    private void initView() {
        etName = findViewById(R.id.et_name);
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The save button is enabled only while the trimmed name is non-empty; for
                // example, three spaces keep it disabled.
                btnAction.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        etKR = findViewById(R.id.et_kr);
        etZR = findViewById(R.id.et_zr);
        etUP = findViewById(R.id.et_up);
        etDZ = findViewById(R.id.et_dz);
        etUnit = findViewById(R.id.et_unit);
        tvType = findViewById(R.id.tv_type);
        tvMoLing = findViewById(R.id.tv_ml);
        typeHeadTv=findViewById(R.id.tv_type_head);
        if (AppContext.getSpUtils().getInt("payTaxes")==1){
            typeHeadTv.setText("服务费类型");
        }else {
            typeHeadTv.setText("经纪费类型");
        }
        flAgentType = findViewById(R.id.fl_select_agent_type);
        flAgentType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWheel(1);
            }
        });
        flMoling = findViewById(R.id.fl_moling);
        flMoling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWheel(2);
            }
        });
        // Each numeric field follows one pattern. Gaining focus clears it; losing focus while it
        // is still empty restores the bean's stored value, otherwise the typed text is stored back
        // into the bean. So tapping a field and leaving it untouched keeps the previous value.
        etKR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    etKR.setText("");
                } else {
                    if (TextUtils.isEmpty(etKR.getText().toString().trim()) && !TextUtils.isEmpty(bean.getAllowlossunit())) {
                        etKR.setText(bean.getAllowlossunit());
                        etKR.setSelection(etKR.getText().length());
                    } else {
                        bean.setAllowlossunit(etKR.getText().toString().trim());
                    }
                }

            }
        });
        judgeInput(etKR);
        etZR.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etZR.setText("");
                } else {
                    if (TextUtils.isEmpty(etZR.getText().toString().trim()) && !TextUtils.isEmpty(bean.getAllowupunit())) {
                        etZR.setText(bean.getAllowupunit());
                        etZR.setSelection(etZR.getText().length());
                    } else {
                        bean.setAllowupunit(etZR.getText().toString().trim());
                    }
                }

            }
        });
        judgeInput(etZR);
        etUP.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etUP.setText("");
                } else {
                    // Prices are held as numbers here, so 0 counts as no stored value and an empty
                    // field saves 0 to the bean. Non-empty text is converted with
                    // AppUtil.parseMoneyByInput2long.
                    if (TextUtils.isEmpty(etUP.getText().toString().trim()) && bean.getUnitupprice()!=0) {
                        etUP.setText(AppUtil.format(bean.getUnitupprice()));
                        etUP.setSelection(etUP.getText().length());
                    } else {
                        String priceStr=etUP.getText().toString().trim();
                        bean.setUnitupprice(TextUtils.isEmpty(priceStr)?0:AppUtil.parseMoneyByInput2long(priceStr));
                    }
                }

            }
        });
        judgeInput(etUP);
        etDZ.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etDZ.setText("");
                } else {
                    if (TextUtils.isEmpty(etDZ.getText().toString().trim()) && bean.getCheckforfee()!=0) {
                        etDZ.setText(AppUtil.format(bean.getCheckforfee()));
                        etDZ.setSelection(etDZ.getText().length());
                    } else {
                        String priceStr=etDZ.getText().toString().trim();
                        bean.setCheckforfee(TextUtils.isEmpty(priceStr)?0:AppUtil.parseMoneyByInput2long(priceStr));
                    }
                }

            }
        });
        judgeInput(etDZ);
        etUnit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    etUnit.setText("");
                } else {
                    if (TextUtils.isEmpty(etUnit.getText().toString().trim()) && !TextUtils.isEmpty(bean.getUnitprice())) {
                        etUnit.setText(bean.getUnitprice());
                        etUnit.setSelection(etUnit.getText().length());
                    } else {
                        bean.setUnitprice(etUnit.getText().toString().trim());
                    }
                }

            }
        });
        judgeInput(etUnit);
        btnAction = findViewById(R.id.btn_action);
        // Initial state before setData fills the name; the watcher above keeps it in step
        // afterwards.
        btnAction.setEnabled(!TextUtils.isEmpty(etName.getText().toString().trim()));
        btnAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEdit false means an existing rule, so the update request goes out; otherwise a
                // new rule is created.
                if (!isEdit){
                    presenter.updata(getParams_2());
                }else {
                    presenter.add(getParams_2());
                }



            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private HashMap<String,String> getParams_2(){
        HashMap<String,String> params=new HashMap<>();
        // Only updates carry rulecode, taken from the bean's rule id.
        if (!isEdit){//修改
            params.put("rulecode",bean.getRuleid());
        }
        params.put("rulename",etName.getText().toString().trim());
        // Empty fields are sent as "0". The two money fields drop commas before
        // AppUtil.parseMoneyByInput2String converts them, while the unit fields are sent as typed.
        params.put("checkforfee", TextUtils.isEmpty(etDZ.getText().toString().trim())?"0": AppUtil.parseMoneyByInput2String(etDZ.getText().toString().trim().replace(",","")));
        params.put("agentmode",agentMode+"");
        params.put("precisionrule",moling+"");
        params.put("allowlossunit",TextUtils.isEmpty(etKR.getText().toString().trim())?"0":etKR.getText().toString().trim());
        params.put("allowupunit",TextUtils.isEmpty(etZR.getText().toString().trim())?"0":etZR.getText().toString().trim());
        params.put("unitprice",TextUtils.isEmpty(etUnit.getText().toString().trim())?"0":etUnit.getText().toString().trim());
        params.put("unitupprice",TextUtils.isEmpty(etUP.getText().toString().trim())?"0":AppUtil.parseMoneyByInput2String(etUP.getText().toString().trim().replace(",","")));
        return params;
    }

    /**
     * Limits decimal input to at most two fraction digits, turns a lone "." into "0." and stops a
     * leading 0 from being followed by another digit. Each setText inside onTextChanged runs this
     * watcher again on the corrected text.
     */
    private void judgeInput(final EditText et) {
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {

                    // Digits after the point are length minus 1 minus the point's index. For
                    // "1.234" that is 5 - 1 - 1 = 3, so the text is cut to index + 3 = 4
                    // characters, giving "1.23".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        et.setText(s);
                        et.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so this matches only a lone "."; it
                // becomes "0." with the cursor after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et.setText(s);
                    et.setSelection(2);
                }

                // For "05" the second character is not ".", so the text is cut back to "0"; "0.5"
                // passes unchanged.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et.setText(s.subSequence(0, 1));
                        et.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * type 1 opens the agent-mode wheel and type 2 the rounding wheel; a new dialog is built on
     * each call.
     */
    private void showWheel(final int type) {
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.view_wheel);
        // The design_bottom_sheet container is made transparent so only the wheel layout's own
        // background shows.
        View view = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        view.setBackgroundColor(getResources().getColor(R.color.transparent));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        initDialog(dialog,type);
        dialog.show();
    }

    private void initDialog(final BottomSheetDialog dialog,final int type) {
          if (type==2){
              // Rebuilt from molingList on every opening, so the wheel shows the latest loaded
              // options.
              molingStr.clear();
              for (int i = 0; i < molingList.size(); i++) {
                  OrderState obj = molingList.get(i);
                  molingStr.add(obj.state);
              }
          }
          _position=0;
          WheelView wheelView = (WheelView) dialog.findViewById(R.id.wheelLayout);
          TextView tvTitle=dialog.findViewById(R.id.tv_title);
          tvTitle.setText(type==1?jjrType+"类型":"抹零");
        // Confirm copies the wheel index into the matching mode field and label. For rounding, an
        // empty list leaves moling and the label unchanged.
        dialog.findViewById(R.id.tv_comfire).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type){
                    case 1:
                        tvType.setText(agentData[_position]);
                        agentMode=_position;
                        break;
                    case 2:
                        if (!molingStr.isEmpty()) {
                            tvMoLing.setText(molingStr.get(_position));
                            moling=_position;
                        }
                        break;
                }
                _position=0;
                dialog.dismiss();
            }
        });
        wheelView.setWheelAdapter(new ArrayWheelAdapter(this)); // 文本数据源
        wheelView.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wheelView.setWheelData(type==1?Arrays.asList(agentData):molingStr); // 数据
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textSize = 15;
        style.selectedTextSize = 16;
        style.textAlpha = 0.5f;
        style.holoBorderWidth = 1;
        style.holoBorderColor = getResources().getColor(R.color.colorPrimary);
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.parseColor("#999999");
        wheelView.setStyle(style);
        // Only this listener updates _position, so confirm uses index 0 unless the wheel reports
        // another item.
        wheelView.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                _position=position;
            }
        });
    }

    private void setData(RuleListModel.ListBean bean) {
        // An existing rule fills every field, showing "0" for empty text or zero amounts. A mode
        // named "无" is shown with the fee word appended.
        if (!TextUtils.isEmpty(bean.getRuleid())){
            Log.e(TAG, "setData: "+bean.toString() );
            etName.setText(bean.getRulename());
            etKR.setText(TextUtils.isEmpty(bean.getAllowlossunit())?"0":bean.getAllowlossunit());
            etZR.setText(TextUtils.isEmpty(bean.getAllowupunit())?"0":bean.getAllowupunit());
            etUP.setText(bean.getUnitupprice()==0?"0":AppUtil.format(bean.getUnitupprice()));
            etDZ.setText(bean.getCheckforfee()==0?"0":AppUtil.format(bean.getCheckforfee()));
            etUnit.setText(TextUtils.isEmpty(bean.getUnitprice())?"0":bean.getUnitprice());
            tvType.setText(bean.getAgentmodename().equals("无") ? "无"+jjrType : bean.getAgentmodename());
            tvMoLing.setText(bean.getPrecisionrulename());
        }else {
            tvType.setText("无"+jjrType);
        }

        // For an existing rule, the stored mode and rounding values are copied into agentMode and
        // moling, so saving without touching the wheels sends them back unchanged.
        if (!isEdit) {
            moling=bean.getPrecisionrule();
            tvMoLing.setText(bean.getPrecisionrulename());
            agentMode=bean.getAgentmode();
        }
    }

    @Override
    protected RuleItemContact.IRuleItenPresenter createPresenter() {
        return new RuleItemPresenterImpl();
    }

    @Override
    protected void addAction() {

    }

    @Override
    public void addSuccess(ActionModel model) {
        if (model.isState()){
            Toast.makeText(this,TextUtils.isEmpty(model.getTips())?"添加成功":model.getTips(),Toast.LENGTH_SHORT).show();
            finish();
        }else {
            Toast.makeText(this,TextUtils.isEmpty(model.getTips())?"添加失败":model.getTips(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void addFail(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updataSuccess(ActionModel model) {
        if (model.isState()){
            Toast.makeText(this,TextUtils.isEmpty(model.getTips())?"更新成功":model.getTips(),Toast.LENGTH_SHORT).show();
            finish();
        }else {
            Toast.makeText(this,TextUtils.isEmpty(model.getTips())?"更新失败":model.getTips(),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void updataFail(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {

        showLoading("请求中...");
    }

    @Override
    public void dismissProgress() {

        disLoading();
    }

    @Override
    public void getMolingSuccess(MolingModel model) {
        molingList.clear();
        if (model.getList().size() > 0) {
            for (MolingModel.ListBean item : model.getList()) {
                OrderState obj = new OrderState();
                obj.state = item.getName();
                obj.stateType = item.getCode();
                molingList.add(obj);
            }
        }

    }

    @Override
    public void getMolingFail(String msg) {

        // If loading fails, 抹零 falls back to "无" and bean's rule is set to 0. The moling field
        // is set to 0 as well.
        tvMoLing.setText("无");
        bean.setPrecisionrule(0);//抹零
        moling=0;
    }
}
