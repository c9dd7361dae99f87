/*
 * Shows the state of the user's identity-verification application and their current roles, read
 * from TokenUtils' cached user info. initData renders once straight from the cache, then renders
 * again after the user-info request answers, provided the fragment still has a view. The button
 * only pops back.
 */
package com.talvazo.ktv.fragment.mine;

import android.widget.LinearLayout;

import com.talvazo.ktv.R;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.MineFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xpage.annotation.Page;

import java.util.List;
import java.util.Map;

/**
 * 认证申请的状态（用户的 yhzt）：1 刚提交的申请（提交成功后打开），3 资料未完善（待注册），其余为审核中。
 * 下面是当前身份，按钮返回。
 */
@Page(name = "认证状态")
public class AddRoleSuccessFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_role_success;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.btn_submit).setOnClickListener(v -> popToBack());
    }

    @Override
    protected void initData() {
        // Rendering from the cache first keeps the page filled while the request is in flight.
        showState();
        HttpUtil.getUserInfo(new JsonCallBack(false) {
            @Override
            public void onResponse(boolean isSuccess, String message, Object data, int totalCount) {
                // The reply can arrive after the page has closed; without a view, the setViewText
                // and findViewById calls in showState would have nothing to write to.
                if (getView() != null) {
                    showState();
                }
            }
        });
    }

    private void showState() {
        Map info = TokenUtils.getUserInfo();
        // Concatenation matches yhzt whether it was stored as the string "1" or the number 1. A
        // missing key becomes "null" and falls to the under-review branch.
        String yhzt = "" + info.get("yhzt");
        if ("1".equals(yhzt)) {
            setViewText(R.id.tv_status, "申请已提交");
            setViewText(R.id.tv_remark, "所在KTV审核后，结果会发到消息中心");
        } else if ("3".equals(yhzt)) {
            setViewText(R.id.tv_status, "资料未完善");
            setViewText(R.id.tv_remark, "请先完善资料，再申请身份认证");
        } else {
            setViewText(R.id.tv_status, "审核中");
            setViewText(R.id.tv_remark, "您的认证申请正在审核，结果会发到消息中心");
        }
        MineFragment.fillRoleViews(this, (LinearLayout) findViewById(R.id.fl_role), (List) info.get("roles"), true);
    }
}
