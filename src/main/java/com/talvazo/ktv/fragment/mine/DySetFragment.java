/*
 * Shows a settings form where the user enters fee text and picks a business-hours range, then
 * submits both to the server. Both picker columns are filled from one array of 5-minute "HH:mm"
 * slots, and the chosen start and end are stored in the time field as "start-end". On submit, that
 * text is split back into a start and an end value and sent with the fee text and the session
 * token. On a successful response the page pops itself. When the views are set up, it also
 * requests a list endpoint with the token and the last known location.
 */
package com.talvazo.ktv.fragment.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.talvazo.ktv.R;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.LocationService;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.button.roundbutton.RoundButton;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;
import com.xuexiang.xui.widget.picker.widget.OptionsPickerView;
import com.xuexiang.xui.widget.picker.widget.builder.OptionsPickerBuilder;
import com.xuexiang.xutil.common.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Page(name = "玩乐达人设置")
public class DySetFragment extends BaseFragment {
    @BindView(R.id.btn_submit)
    RoundButton btn_submit;
    @BindView(R.id.et_text)
    MultiLineEditText et_text;
    @BindView(R.id.et_yysj)
    TextView et_yysj;

    /**
     * Stays null until the time field is first tapped; after that the same picker is reused, so it
     * is built and filled only once.
     */
    OptionsPickerView pickerView = null;
    /**
     * Holds 288 entries, "00:00" through "23:55". Both picker columns and the selection callback
     * index into this one array, so an option index maps straight to its entry.
     */
    private String[] timeSlots = DySetFragment.getTimeSlots(5);

    /**
     * 生成一天内的时间段，每secInterval分钟为一个时间段
     */
    public static String[] getTimeSlots(int secInterval) {
        // The parameter is a step in minutes; with 5 this gives 24 * 60 / 5 = 288 slots.
        return buildTimeSlots(24, secInterval);
    }

    private void showTimePicker() {
        if (pickerView == null) {
            OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(getContext(), (v, options1, options2, options3) -> {
                // options1 and options2 are the selected indices of the two columns. For example,
                // 96 and 264 give "08:00-22:00".
                et_yysj.setText(timeSlots[options1] + "-" + timeSlots[options2]);
                return false;
            });
            optionsPickerBuilder.a("营业时间");
            optionsPickerBuilder.a(0xcc, 24);
            pickerView = optionsPickerBuilder.a();

            pickerView.a(timeSlots, timeSlots);
        }
        // Runs on every tap, whether or not the picker was just built.
        pickerView.j();
    }

    @Override
    protected void initViews() {
        // Sends the token and the last known longitude and latitude, each converted to a String.
        BDLocation location = LocationService.getInstance().getLastLocation();
        Map map = new HashMap();
        map.put("last_token", TokenUtils.getToken());
        map.put("lng", "" + location.getLongitude());
        map.put("lat", "" + location.getLatitude());

        HttpUtil.get("newapi/v1/ktv/services/user/dy/list", map, new JsonCallBack<List>(false) {
            @Override
            public void onResultData(boolean isSuccess, String msg, List data, int flag) {
                if (isSuccess && data != null) {
                    int size = data.size();
                }
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    @SingleClick
    @OnClick({R.id.btn_submit, R.id.et_yysj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_yysj: {
                showTimePicker();
                break;
            }
            case R.id.btn_submit: {
                // Concatenating with "" turns the editor's CharSequence into a String for the
                // emptiness check.
                if (StringUtils.isEmpty("" + et_text.getContentText())) {
                    XToastUtils.error("请输入价格信息！");
                    return;
                }
                // This field is filled only by the picker callback, so once it is non-empty it has
                // the form "HH:mm-HH:mm".
                if (StringUtils.isEmpty("" + et_yysj.getText())) {
                    XToastUtils.error("请选择营业时间！");
                    return;
                }

                Map map = new HashMap();
                String yysj = "" + et_yysj.getText();
                // The slot strings contain no dash, so splitting "08:00-22:00" yields exactly two
                // parts: "08:00" as yysj_ks and "22:00" as yysj_js.
                if (!StringUtils.isEmpty(yysj) && yysj.indexOf("-") > 0) {
                    String[] tmps = yysj.split("-");
                    map.put("yysj_ks", "" + tmps[0]);
                    map.put("yysj_js", "" + tmps[1]);
                }
                map.put("feeinfo", et_text.getContentText());
                map.put("last_token", TokenUtils.getToken());
                // Only a successful response shows the toast and leaves the page; on failure the
                // form stays as it is.
                HttpUtil.get("newapi/v1/ktv/services/user/dy/set", map, new JsonCallBack() {
                    @Override
                    public void onResultData(boolean isSuccess, String msg, Object data, int flag) {
                        if (isSuccess) {
                            XToastUtils.success("提交成功！！");
                            DySetFragment.this.popToBack();
                        }
                    }
                });

                break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dyset;
    }

    /**
     * 生成hours小时内的时间段（格式 HH:mm），每secInterval分钟为一个时间段
     */
    public static String[] buildTimeSlots(int hours, int secInterval) {
        // Uses integer division, so a step that does not divide evenly drops the remainder: 24
        // hours at 7 minutes gives 1440 / 7 = 205 slots. A step of 0 throws ArithmeticException.
        int intervals = hours * 60 / secInterval;
        int i = 0;
        String[] timeSlots = new String[intervals];
        for (i = 0; i < intervals; i++) {
            // mm counts minutes from midnight and is split into hours and the leftover minutes.
            // For example, i = 150 at 5 minutes gives 750, which is h = 12 and mm2 = 30, so
            // "12:30".
            int mm = i * secInterval;
            int h = mm / 60;
            int mm2 = mm - h * 60;
            // Each part below 10 gets a leading "0", so 5 minutes past 9 becomes "09:05".
            timeSlots[i] = "" + (h < 10 ? "0" : "") + h + ":" + (mm2 < 10 ? "0" : "") + mm2;
        }
        return timeSlots;
    }

}
