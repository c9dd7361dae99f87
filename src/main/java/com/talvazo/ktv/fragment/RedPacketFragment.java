/*
 * Shows a web page for the signed-in user, whose address is a fixed path plus that user's ktv_uid
 * as a query parameter, expanded by HttpUtil.buildUrl.
 */
package com.talvazo.ktv.fragment;

import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.enums.CoreAnim;

@Page(name = "红包", anim = CoreAnim.none)
public class RedPacketFragment extends WebFragment {
    @Override
    public String getUrl() {
        return HttpUtil.buildUrl("app/ys/hongbao.jsp?ktv_uid=" + TokenUtils.getUserInfo().get("ktv_uid"));
    }
}
