/*
 * Fills a price detail page from one price entry passed as the "info" argument. Every value is
 * read through text, which turns null and empty values into "". Numbers go through fmt to drop a
 * trailing ".0". Rows whose data is missing are hidden instead of being left blank.
 */
package com.talvazo.ktv.fragment.index;

import android.view.View;

import com.talvazo.ktv.R;
import com.talvazo.ktv.base.BaseFragment;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xutil.common.StringUtils;

import java.util.Map;

/**
 * 价格详情：KtvInfoFragment 价格列表中的一项（参数 "info"，ktv/detailed 的 fy_list / fy_list2 中的一项）。
 */
@Page(name = "价格详情")
public class KtvFyInfoFragment extends BaseFragment {

    private Map info;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ktvfyinfo;
    }

    @Override
    protected void initViews() {
        // The arguments must hold a Map under "info"; if they don't, the first text call fails.
        info = (Map) getArguments().get("info");

        // 名称与价格列表相同：房间名称、房型、收费类型，都为空时用 fylxmc
        String mc = text("fj_fjmc");
        if (mc.isEmpty()) {
            mc = text("fj_fjlxmc");
        }
        if (mc.isEmpty()) {
            mc = text("sflxmc");
        }
        if (mc.isEmpty()) {
            mc = text("fylxmc");
        }
        setViewText(R.id.fylxmc, mc);
        setViewText(R.id.zdb_bz, text("zdb_bz"));
        setViewText(R.id.fl, fmt(text("fl")) + "元");

        // 限时：限时才有续时费用与续时时长
        if ("1".equals(info.get("sfxs"))) {
            // In the timed branch, an empty fl_xf shows a blank extra fee. The extra time reads
            // 不限时 unless fl_xf_sfxs is the String "1"; a numeric 1 does not match equals here.
            setViewText(R.id.sflx, fmt(text("xssj")) + "小时");
            setViewText(R.id.fl_xf, text("fl_xf").isEmpty() ? "" : fmt(text("fl_xf")) + "元");
            setViewText(R.id.fl_xf_xssj, "1".equals(info.get("fl_xf_sfxs")) ? fmt(text("fl_xf_xssj")) + "小时" : "不限时");
        } else {
            setViewText(R.id.sflx, "不限时");
            findViewById(R.id.bg_fl_xf).setVisibility(View.GONE);
            findViewById(R.id.bg_fl_xf_xssj).setVisibility(View.GONE);
        }

        // 容纳人数：只有房间有
        String min = fmt(text("fj_fjrs_min")), max = fmt(text("fj_fjrs_max"));
        if (min.isEmpty() && max.isEmpty()) {
            findViewById(R.id.bg_fjrs).setVisibility(View.GONE);
        } else {
            // With min 2 and max 6 this shows 2-6人. Only max 6 gives 6人以内, and only min 2 gives
            // 2人以上.
            setViewText(R.id.fjrs, min.isEmpty() ? max + "人以内" : max.isEmpty() ? min + "人以上" : min + "-" + max + "人");
        }

        // 优惠说明：bz，没有时用 yhsm
        String yhsm = text("bz").isEmpty() ? text("yhsm") : text("bz");
        if (yhsm.isEmpty()) {
            findViewById(R.id.bg_yhsm).setVisibility(View.GONE);
        } else {
            setViewText(R.id.yhsm, yhsm);
        }
    }

    /**
     * info 中 key 的文字，没有时为空
     */
    private String text(String key) {
        Object value = info.get(key);
        // A value whose text form is empty also counts as absent, so callers only need isEmpty
        // checks.
        return value == null || StringUtils.isEmpty("" + value) ? "" : "" + value;
    }

    /**
     * 去掉数字末尾的 ".0"，如 2.0 为 "2"
     */
    private static String fmt(String value) {
        // Only that exact suffix is cut: 2.0 becomes 2, while 2.50 and 10.05 stay as they are.
        return value.endsWith(".0") ? value.substring(0, value.length() - 2) : value;
    }
}
