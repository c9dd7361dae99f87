/*
 * Profile tab that first shows the user cached by TokenUtils and then refreshes from the server
 * each time it resumes. initData draws the cached data once. onResume calls HttpUtil.getUserInfo,
 * updates MainActivity's unread count, and redraws if the view still exists. refreshUserInfo
 * rebuilds the grid every time, so the message badge and the admin cell follow the latest user
 * info. Subclasses change the grid by overriding buildItems and can reuse addCommonItems for the
 * shared cells.
 */
package com.talvazo.ktv.fragment;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.adapter.MineGridAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.mine.AccountSetFragment;
import com.talvazo.ktv.fragment.mine.AddRoleFragment;
import com.talvazo.ktv.fragment.mine.JsqFragment;
import com.talvazo.ktv.fragment.mine.MessageFragment;
import com.talvazo.ktv.fragment.mine.MtAdminFragment;
import com.talvazo.ktv.fragment.mine.OrderFragment;
import com.talvazo.ktv.fragment.mine.PayVipFragment;
import com.talvazo.ktv.fragment.mine.Photo2022Fragment;
import com.talvazo.ktv.fragment.mine.RecommendFragment;
import com.talvazo.ktv.fragment.mine.WithdrawFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xpage.base.XPageFragment;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的（老版）：登录用户的头像、昵称、手机号、身份标签，下面是功能格子，每格在新页面打开对应的页。
 * 新版"我的"（Mine2022Fragment）继承本页，只换格子。回到本页时从服务器刷新用户信息。
 */
@Page(name = "我的(老版)")
public class MineFragment extends BaseFragment {

    private ImageView tximg;
    private TextView yhm;
    private TextView sjhm;
    private LinearLayout fl_role;
    /**
     * Created in initViews; refreshUserInfo uses it, so refreshUserInfo must not run before the
     * views exist.
     */
    private MineGridAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        tximg = (ImageView) findViewById(R.id.tximg);
        yhm = (TextView) findViewById(R.id.yhm);
        sjhm = (TextView) findViewById(R.id.sjhm);
        fl_role = (LinearLayout) findViewById(R.id.fl_role);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Four cells per row.
        WidgetUtils.initGridRecyclerView(recyclerView, 4, 0);
        recyclerView.setAdapter(adapter = new MineGridAdapter());
        adapter.setOnItemClickListener((itemView, item, position) -> openItem(item));
    }

    @Override
    protected void initData() {
        // 先显示缓存的用户，onResume 时再从服务器刷新
        refreshUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The callback ignores its parameters and reads the user info again from TokenUtils.
        HttpUtil.getUserInfo(new JsonCallBack(false) {
            @Override
            public void onResponse(boolean isSuccess, String message, Object data, int totalCount) {
                Object msgnum = TokenUtils.getUserInfo().get("msgnum");
                if (msgnum != null) {
                    // Parsing through Double accepts both 3 and 3.0 and gives 3; a value that is
                    // not a number throws NumberFormatException.
                    MainActivity.unreadMsgCount = (int) Double.parseDouble("" + msgnum);
                }
                // The reply can arrive after the view is gone; in that case only the count is
                // updated.
                if (getView() != null) {
                    refreshUserInfo();
                }
            }
        });
    }

    public void refreshUserInfo() {
        Map info = TokenUtils.getUserInfo();
        // With no avatar in the cache, the image keeps whatever it showed before.
        if (info.get("tximg") != null) {
            ViewUtils.a(tximg, HttpUtil.resolveUrl("" + info.get("tximg")));
        }
        yhm.setText(info.get("yhm") == null ? "" : "" + info.get("yhm"));
        sjhm.setText(info.get("sjhm") == null ? "" : "" + info.get("sjhm"));
        // The roles entry is cast to List; if it is missing, the tags are simply cleared.
        fillRoleViews(this, fl_role, (List) info.get("roles"), false);
        // The grid is rebuilt from scratch, so the unread badge and the admin cell match the
        // current info.
        adapter.refresh(buildItems());
    }

    /**
     * @return 功能格子：老版的帐户设置、新增身份、VIP缴费，其余与新版相同
     */
    protected List<Map> buildItems() {
        List<Map> items = new ArrayList<>();
        items.add(item("帐户设置", R.drawable.icon_account_1, AccountSetFragment.class));
        items.add(item("新增身份", R.drawable.icon_2022_register_m, AddRoleFragment.class));
        items.add(item("VIP缴费", R.drawable.icon_order_pay, PayVipFragment.class));
        addCommonItems(items);
        return items;
    }

    /**
     * 新老版共有的格子。模特管理列出自己邀请的模特，只给管理员（gly_flag 为 1：达人、销售）。
     */
    protected void addCommonItems(List<Map> items) {
        items.add(item("我的动态", R.drawable.icon_photo_2, Photo2022Fragment.class));
        Map message = item("消息中心", R.drawable.icon_message_mt, MessageFragment.class);
        // The badge is added only for a positive count; otherwise the message cell has no msgnum
        // key.
        if (MainActivity.unreadMsgCount > 0) {
            message.put("msgnum", MainActivity.unreadMsgCount);
        }
        items.add(message);
        items.add(item("我的订单", R.drawable.icon_order_img, OrderFragment.class));
        items.add(item("提现", R.drawable.icon_order_other, WithdrawFragment.class));
        items.add(item("推荐列表", R.drawable.icon_account_2, RecommendFragment.class));
        items.add(item("酒水单", R.drawable.icon_list_icon1, JsqFragment.class));
        // Compared with the string "1", so a numeric 1 stored as an Integer or a Double does not
        // match.
        if ("1".equals(TokenUtils.getUserInfo().get("gly_flag"))) {
            items.add(item("模特管理", R.drawable.icon_2022_register_w, MtAdminFragment.class));
        }
        items.add(item("关于", R.drawable.icon_account_3, AboutFragment.class));
        items.add(item("意见反馈", R.drawable.icon_feed_checked, FeedbackAddFragment.class));
    }

    /**
     * Each cell is a map of text, icon resource id and page class; openItem reads "page" back from
     * it.
     */
    protected static Map item(String text, int icon, Class<? extends XPageFragment> page) {
        Map map = new HashMap();
        map.put("text", text);
        map.put("icon", icon);
        map.put("page", page);
        return map;
    }

    /**
     * 各页在新页面里打开（帐户设置退出登录时结束的是它所在的页面）；我的动态带上自己的用户信息
     */
    private void openItem(Map item) {
        Class<? extends XPageFragment> page = (Class<? extends XPageFragment>) item.get("page");
        // Only the photo page gets an argument: the whole cached user map, under the key "info".
        if (page == Photo2022Fragment.class) {
            openNewPage(page, "info", TokenUtils.getUserInfo());
        } else {
            openNewPage(page);
        }
    }

    /**
     * 把身份（{code, name, image} 的列表）显示为一排标签：身份图标，showName 为 true 时图标后再跟身份名称
     * （帐户设置的"身份认证"一行有地方写名称；列表和资料头部里跟在名字后面只放图标）。
     *
     * @param fragment 显示标签的页面
     * @param layout   放标签的横向布局，先清空
     * @param roles    身份列表，可为 null
     * @param showName 是否显示身份名称
     */
    public static void fillRoleViews(BaseFragment fragment, LinearLayout layout, List roles, boolean showName) {
        // Cleared first, so repeated calls replace the tags instead of adding more.
        layout.removeAllViews();
        if (roles == null) {
            return;
        }
        Context context = layout.getContext();
        // Icons are 16dp square, and each tag has a 4dp end margin; the name gets half of that,
        // 2dp, as left padding.
        int size = DensityUtils.dp2px(context, 16);
        int margin = DensityUtils.dp2px(context, 4);
        for (Object o : roles) {
            // Every entry must be a Map, or this cast throws.
            Map role = (Map) o;
            LinearLayout tag = new LinearLayout(context);
            tag.setOrientation(LinearLayout.HORIZONTAL);
            tag.setGravity(Gravity.CENTER_VERTICAL);
            // With no image and showName false, the tag is an empty layout but still takes its
            // margin.
            if (role.get("image") != null) {
                ImageView icon = new ImageView(context);
                ViewUtils.a(icon, HttpUtil.resolveUrl("" + role.get("image")));
                tag.addView(icon, new LinearLayout.LayoutParams(size, size));
            }
            if (showName) {
                TextView name = new TextView(context);
                // A missing name shows as the text "null".
                name.setText("" + role.get("name"));
                name.setTextSize(12);
                name.setPadding(margin / 2, 0, 0, 0);
                tag.addView(name);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(margin);
            layout.addView(tag, params);
        }
    }
}
