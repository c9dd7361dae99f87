/*
 * Shows a city picker with two lists: a three-column grid holding only the last located city, read
 * from MMKV, and a list of every city from the server, sorted by uppercase pinyin. When the server
 * list arrives, the located city's map is given the matching city code. A click in either list
 * copies the item's dqmc and ccm into the static selectedCity and pops back, so the caller reads
 * the choice from that field.
 */
package com.talvazo.ktv.fragment.index;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.adapter.CityGridAdapter;
import com.talvazo.ktv.adapter.CityRecyclerAdapter;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.util.HanziToPinyin;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.tencent.mmkv.MMKV;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.WidgetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择城市：上面是定位城市（选中），下面是全部城市（按拼音排序）。
 * 选中的城市（dqmc、ccm）放在 selectedCity，由 IndexFragment.onResume 取走。
 */
@Page(name = "选择城市")
public class CityFragment extends BaseFragment {

    /**
     * 选中的城市：dqmc 名称，ccm 城市代码（定位城市在服务端没有时为空）
     */
    public static Map selectedCity;

    private RecyclerView recyclerGrid;
    private RecyclerView recyclerView;
    private CityGridAdapter gridAdapter;
    private CityRecyclerAdapter listAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_city;
    }

    @Override
    protected void initViews() {
        recyclerGrid = (RecyclerView) findViewById(R.id.recycler_grid);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        WidgetUtils.initGridRecyclerView(recyclerGrid, 3, 0);
        recyclerGrid.setAdapter(gridAdapter = new CityGridAdapter());
        WidgetUtils.initRecyclerView(recyclerView, 0);
        recyclerView.setAdapter(listAdapter = new CityRecyclerAdapter());
    }

    @Override
    protected void initListeners() {
        gridAdapter.setOnItemClickListener((itemView, item, position) -> selectCity(item));
        listAdapter.setOnItemClickListener((view, position) -> selectCity(listAdapter.getItem(position)));
    }

    @Override
    protected void initData() {
        // 定位城市与首页相同：最近一次定位的城市，没有时为北京市
        String locationCity = MMKV.defaultMMKV().getString("locationCity", "北京市");
        // The grid's single item is this same map object, which the list callback later gives a
        // ccm. Until the list loads, or if no server city has the same name, a grid click yields a
        // null ccm.
        Map located = new HashMap();
        located.put("dqmc", locationCity);
        located.put("checked", "1");
        List<Map> grid = new ArrayList<>();
        grid.add(located);
        gridAdapter.refresh(grid);

        HttpUtil.get("newapi/v1/ktv/services/city/list", new HashMap<>(), new JsonCallBack<List<Map>>(false) {
            @Override
            public void onResultData(boolean isSuccess, String msg, List<Map> data, int totalCount) {
                if (!isSuccess || data == null) {
                    return;
                }
                // Sorting a copy leaves the callback's own list order untouched, but the maps
                // inside are shared, so each one gains a pinyin key.
                List<Map> cities = new ArrayList<>(data);
                for (Map city : cities) {
                    city.put("pinyin", pinyin("" + city.get("dqmc")));
                    // 定位城市带上服务端的城市代码
                    if (locationCity.equals(city.get("dqmc"))) {
                        located.put("ccm", city.get("ccm"));
                    }
                }
                // Cities compare letter by letter with String.compareTo on the uppercase pinyin
                // built just above.
                cities.sort((a, b) -> ("" + a.get("pinyin")).compareTo("" + b.get("pinyin")));
                listAdapter.refresh(cities);
            }
        });
    }

    /**
     * 名称的拼音（大写），用于排序
     */
    private static String pinyin(String name) {
        // Each token's target is uppercased and followed by a space, so a name with two tokens
        // gives two words plus a trailing space, and the spaces keep syllables apart when sorting.
        StringBuilder sb = new StringBuilder();
        for (HanziToPinyin.Token token : HanziToPinyin.getInstance().toTokens(name)) {
            sb.append(token.target.toUpperCase()).append(' ');
        }
        return sb.toString();
    }

    private void selectCity(Map city) {
        // A fresh map is stored instead of the adapter's item, so extra keys such as pinyin or
        // checked never reach the caller.
        Map selected = new HashMap();
        selected.put("dqmc", city.get("dqmc"));
        selected.put("ccm", city.get("ccm"));
        selectedCity = selected;
        popToBack();
    }
}
