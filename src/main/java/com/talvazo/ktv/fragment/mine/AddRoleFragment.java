/*
 * Lists the roles returned by the role-list endpoint, lets the user toggle every role not marked
 * readonly, and submits the checked role codes with the last known location and a KTV id. The
 * adapter's item maps are shared state: onRoleItemToggled flips their "checked" value, and the
 * submit branch reads it back. If "xs" or "mt" is checked and no KTV id is known, submit opens a
 * KTV selector first and, once a KTV is picked, clicks submit again. After saving, a selected "xs"
 * role with no stored wx_mc also opens AccountUpdateFragment.
 */
package com.talvazo.ktv.fragment.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.RoleRecyclerAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.RegisterFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.LocationService;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.XToastUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xutil.common.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Page(name = "新增身份")
public class AddRoleFragment extends BaseFragment{

    /**
     * Created in initData; its item maps hold the role fields code, checked and readonly, with "1"
     * meaning true.
     */
    private RoleRecyclerAdapter roleAdapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Filled from stored user info or by the KTV selector; a null or empty value means no KTV has
     * been chosen yet.
     */
    String ktvId = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_role;
    }

    private void reloadRoles(){
        loadRoles();
    }
    @Override
    protected void initListeners() {
        // roleAdapter must already exist here, as created in initData, or setting the item
        // listener would fail.
        reloadRoles();
        roleAdapter.setOnItemClickListener((view,position)->{onRoleItemToggled(view,position);});
    }
    @Override
    protected void initData() {
        WidgetUtils.initRecyclerView(recyclerView, 0);
        roleAdapter = new RoleRecyclerAdapter();
        recyclerView.setAdapter(roleAdapter);
        if(TokenUtils.getUserInfo().containsKey("ktv_id")){
            // The stored id is turned into a string so it can be compared with StringUtils.isEmpty
            // and sent as is.
            this.ktvId = TokenUtils.getUserInfo().get("ktv_id")+"";
        }
    }

    @SingleClick
    @OnClick({R.id.btn_submit})
    public void onViewClicked(final View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                final BDLocation loc = LocationService.getInstance().getLastLocation();
                if(loc == null){
                    return;
                }
                Set roleSet=new HashSet();
                String roles_str = "";
                // Checked codes are joined with commas in list order, so checked "xs" and "mt"
                // give "xs,mt"; roleSet keeps the same codes for the membership tests below.
                for (int i = 0; i < roleAdapter.getCount(); i++) {
                    Map item = roleAdapter.getItem(i);
                    if("1".equals(item.get("checked"))){
                        if(!StringUtils.isEmpty(roles_str)) {
                            roles_str = roles_str + ",";
                        }
                        roles_str += item.get("code");
                        roleSet.add(item.get("code")+"");
                    }
                }
                // Final copies let the callbacks below reach the selected codes and this fragment.
                final Set set=roleSet;
                final AddRoleFragment fragment = this;
                Map map = new HashMap();
                map.put("last_token", TokenUtils.getToken());
                // a KTV must be chosen first for the xs/mt roles; submit again once it is picked
                if((set.contains("xs") || set.contains("mt")) && StringUtils.isEmpty(this.ktvId)){
                    RegisterFragment.showKtvSelector(this, new JsonCallBack(){

                        @Override
                        public void onSuccess(boolean success, String msg, Object obj, int code) {
                            if(obj instanceof Map){
                                Map ktv_info = (Map)obj;
                                fragment.ktvId = ktv_info.get("ktv_id")+"";
                                // performClick runs this branch again with ktvId now set, so the
                                // selector is skipped and the location is read fresh.
                                fragment.findViewById(R.id.btn_submit).performClick();
                            }
                        }

                    });
                    return;
                }
                if(!StringUtils.isEmpty(this.ktvId)){
                    map.put("ktv_id", this.ktvId + "");
                }
                map.put("roles",roles_str+"");
                map.put("lng", loc.getLongitude()+"");
                map.put("lat", loc.getLatitude()+"");
                HttpUtil.get("newapi/v1/ktv/services/user/role/set", map, new JsonCallBack<List>(false) {
                    @Override
                    public void onSuccess(boolean success, String msg, List obj, int code) {
                        if(success){
                            TokenUtils.setUserInfo((Map)obj.get(0));
                            XToastUtils.success("提交成功！");
                            // A user who just took the "xs" role but has no wx_mc stored is sent
                            // to AccountUpdateFragment with id 5, and this page is popped behind
                            // it.
                            if(set.contains("xs") && (TokenUtils.getUserInfo().get("wx_mc") == null || StringUtils.isEmpty(TokenUtils.getUserInfo().get("wx_mc")+""))){
                                fragment.openPage(AccountUpdateFragment.class, "id",5);
                            }
                            fragment.popToBack();
                        }
                    }
                });
                break;
        }

    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        titleBar.a("");
        return titleBar;
    }
    /**
     * On success, the adapter's items are replaced with the server's list; on failure, the current
     * list stays as it is.
     */
    public void loadRoles(){
        Map map = new HashMap();
        map.put("last_token", TokenUtils.getToken());
        HttpUtil.get("newapi/v1/ktv/services/user/role/list", map, new JsonCallBack<List>(false) {
            @Override
            public void onSuccess(boolean success, String msg, List obj, int code) {
                if(success){
                    roleAdapter.refresh(obj);
                }
            }
        });
    }
    private void onRoleItemToggled(View view,int position){
        Map item = roleAdapter.getItem(position);
        // Readonly roles ignore taps, so they keep whatever checked state the server sent.
        if("1".equals(item.get("readonly"))){
            return;
        }
        // "1" flips to "0", and any other value, including a missing one, becomes "1".
        if ("1".equals(item.get("checked")) ) {
            item.put("checked", "0");
        }else{
            item.put("checked", "1");
        }
        // Redraws every row, not just the one that changed.
        this.roleAdapter.notifyDataSetChanged();
    }

}
