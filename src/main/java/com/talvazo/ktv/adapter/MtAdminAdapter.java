/*
 * Lists user maps and implements SectionIndexer with sections built from pinyin initials of "yhm".
 * getSections walks every item and, at the first item of each new initials string, records its
 * position in sections and writes the initials into that map under "py"; the row binder then shows
 * a "py" header for maps carrying that key. getPositionForSection reads the positions list, so
 * getSections has to run before it.
 */
package com.talvazo.ktv.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talvazo.ktv.R;
import com.talvazo.ktv.util.HanziToPinyin;
import com.talvazo.ktv.util.HttpUtil;
import com.scwang.smartrefresh.layout.adapter.SmartRecyclerAdapter;
import com.scwang.smartrefresh.layout.adapter.SmartViewHolder;
import com.xuexiang.xui.utils.ViewUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MtAdminAdapter extends SmartRecyclerAdapter<Map> implements SectionIndexer {

    /**
     * Position of the first item of each section, in section order; null until getSections has
     * run.
     */
    private ArrayList<Integer> sections;

    public MtAdminAdapter(){
        super(R.layout.adapter_mtadmin_list_item);
    }

    @Override
    public int getPositionForSection(int i) {
        return sections.get(i);
    }

    @Override
    public int getSectionForPosition(int i) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Sections group by the full initials string, not a single letter, and follow item order
        // without sorting; for example initials "ZS", "ZS", "LS" give sections [ZS, LS] at
        // positions [0, 2].
        List<String> sectionList = new ArrayList<>(26);
        sections = new ArrayList<>(26);
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            Map item = getItem(i);
            String pyStr = toPinyinInitials("" + item.get("yhm"));
            if (!sectionList.contains(pyStr)) {
                sectionList.add(pyStr);
                // "py" is written into the item map itself and is not cleared here, so it persists
                // across later calls.
                item.put("py", pyStr);
                sections.add(i);
            }
        }
        return sectionList.toArray(new String[0]);
    }

    /**
     * 匹配中文的拼音首字母
     */
    public String toPinyinInitials(String input) {
        // When Collator offers no Locale.CHINA, every name maps to "#", putting all items in one
        // section.
        List list = Arrays.asList(Collator.getAvailableLocales());
        if (!list.contains(Locale.CHINA)) {
            return "#";
        }
        ArrayList<HanziToPinyin.Token> pinyinTokens = HanziToPinyin.getInstance().toTokens(input);
        // Type-2 tokens contribute the first character of their target and every other token adds
        // "#"; a null or empty token list returns the input unchanged.
        if (pinyinTokens != null && pinyinTokens.size() != 0) {
            StringBuffer output = new StringBuffer();
            for (HanziToPinyin.Token token : pinyinTokens) {
                // 2: 拼音类型的 token
                if (token.type == 2) {
                    output.append(token.target.charAt(0));
                } else {
                    output.append("#");
                }
            }
            return output.toString();
        }
        return input;
    }

    @Override
    protected void a(SmartViewHolder holder, Map item, int position) {
        holder.a(R.id.yhm, "" + item.get("yhm"));
        if (item.get("tximg") != null){
            ImageView tximg = (ImageView)holder.a(R.id.tximg);
            ViewUtils.a(tximg, HttpUtil.resolveUrl("" + item.get("tximg")));
        }
        TextView pyView = (TextView)holder.a(R.id.py);
        if (item.get("py") != null){
            pyView.setVisibility(View.VISIBLE);
            pyView.setText("" + item.get("py"));
        }else {
            pyView.setVisibility(View.GONE);
        }
    }

}
