/*
 * Drives one comment scenario through the helpers inherited from KtvTestBase. It opens a venue's
 * detail from the Beijing home list, then the venue's full comment list, then writes a comment
 * with three ratings and with labels chosen on a web page. It checks the list after submitting and
 * after more comments are saved straight through HttpUtil. Each navigation step is awaited by
 * polling topPage until the expected fragment is on top. The list and form views fetched once are
 * used again after returning to them, so the test expects those pages to come back with the same
 * views.
 */
package com.talvazo.ktv.fragment.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.ktv.KtvTestBase;
import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.fragment.HomeTest;
import com.talvazo.ktv.fragment.WebFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.xuexiang.xui.widget.progress.ratingbar.RatingBar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * KTV 评论：全部评论，写评论（评分、标签）。
 */
@Config(qualifiers = "h1600dp")
public class KtvCommentTest extends KtvTestBase {

    /**
     * Depth-first search for the first WebView at or below view. For a view that is not a
     * ViewGroup the loop condition fails at once, so such a view yields null unless it is itself a
     * WebView; a subtree with no WebView also yields null.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sets text on the first child of the et_text container, cast to TextView, so this relies on
     * that layout and a ClassCastException fails the test if it changes.
     */
    private static void type(View form, String text) {
        ((TextView) ((ViewGroup) form.findViewById(R.id.et_text)).getChildAt(0)).setText(text);
    }

    @Test
    public void commentListAndPostWithRatingAndLabels() {
        // The controller is kept so that topPage(main.get()) can read whichever fragment is on top
        // after each navigation.
        ActivityController<MainActivity> main = HomeTest.openHomeInBeijing("13822660021");
        tap(topPage(main.get()).getView().findViewById(R.id.recyclerView), "麦霸量贩KTV(三里屯店)");
        await(() -> topPage(main.get()) instanceof KtvInfoFragment);
        pass(2);
        topPage(main.get()).getView().findViewById(R.id.btn_all_pl).performClick();
        await(() -> topPage(main.get()) instanceof KtvPlListFragment);
        View listPage = topPage(main.get()).getView();
        RecyclerView comments = listPage.findViewById(R.id.recyclerView);
        // The venue starts with exactly one comment, and that row's texts must hold the comment
        // body and both of its labels.
        await(() -> HomeTest.rows(comments).size() == 1);
        assertTrue(HomeTest.rows(comments).get(0).containsAll(List.of("价格实惠，歌曲也很全", "价格实惠", "歌曲全")));

        // 写评论：评分
        viewWithText(listPage, "写评论").performClick();
        await(() -> topPage(main.get()) instanceof KtvPlFragment);
        View form = topPage(main.get()).getView();
        // The form title repeats the venue name tapped on the home list.
        assertEquals("麦霸量贩KTV(三里屯店)", ((TextView) form.findViewById(R.id.title)).getText().toString());
        ((RatingBar) form.findViewById(R.id.rating_bar_pl)).setRating(4);
        ((RatingBar) form.findViewById(R.id.rating_bar_pl2)).setRating(5);
        ((RatingBar) form.findViewById(R.id.rating_bar_pl3)).setRating(3);
        // Each of the three bars shows its own word for its rating (4, 5 and 3 here), and all
        // three words must be on the form.
        assertTrue(texts(form).containsAll(List.of("满意", "非常满意", "一般")));
        // Two characters are below the four-character minimum, so the submit below is refused with
        // a toast and the form stays on top.
        type(form, "很好");
        pass(2);
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("必须输入评论内容且不少于4个字！", lastToast());

        // 标签：在标签网页选好，回到评论；没编码的“%”原样保留
        tap(form.findViewById(R.id.recycler_lab), "添加标签");
        await(() -> topPage(main.get()) instanceof WebFragment);
        WebView raw = webView(topPage(main.get()).getView());
        // Calls the page's WebViewClient directly with a selectlabs URL, as the label page does on
        // selecting; handling it must return to the comment form and show the label.
        shadowOf(raw).getWebViewClient().shouldOverrideUrlLoading(raw, "ktv://show.selectlabs?labs=100%满意");
        await(() -> topPage(main.get()) instanceof KtvPlFragment
                && texts(form.findViewById(R.id.recycler_lab)).contains("100%满意"));
        tap(form.findViewById(R.id.recycler_lab), "添加标签");
        await(() -> topPage(main.get()) instanceof WebFragment);
        WebView web = webView(topPage(main.get()).getView());
        // This time the value is URL-encoded and comma-separated. It splits into two labels that
        // replace the earlier one, so the list ends with the add cell plus two labels: 3 rows.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "ktv://show.selectlabs?labs=" + URLEncoder.encode("停车方便,包厢大", StandardCharsets.UTF_8));
        await(() -> topPage(main.get()) instanceof KtvPlFragment
                && HomeTest.rows(form.findViewById(R.id.recycler_lab)).size() == 3);
        assertTrue(texts(form.findViewById(R.id.recycler_lab)).containsAll(List.of("添加标签", "停车方便", "包厢大")));

        // Nine characters, which passes the four-character minimum the earlier attempt failed.
        type(form, "停车方便，包厢也大");
        pass(2);
        form.findViewById(R.id.btn_submit).performClick();
        await(() -> "您的评论已经提交！".equals(lastToast()));
        // 回到全部评论，新的在前
        await(() -> topPage(main.get()) instanceof KtvPlListFragment && HomeTest.rows(comments).size() == 2);
        // The top row carries the text, the first bar's score shown as 4分, and both labels.
        assertTrue(HomeTest.rows(comments).get(0).containsAll(List.of("停车方便，包厢也大", "4分", "停车方便", "包厢大")));

        // 共 7 条（每页 5 条）：翻到第二页后下拉刷新，从第一页重新载入，不重复
        Map<String, String> params = new HashMap<>();
        params.put("last_token", TokenUtils.getToken());
        // The ktv_id comes from the list page's info argument map, so the new comments belong to
        // the same venue.
        params.put("ktv_id", "" + ((Map) topPage(main.get()).getArguments().get("info")).get("ktv_id"));
        params.put("plnr", "又来唱了一次");
        for (int i = 0; i < 5; i++) {
            call(cb -> HttpUtil.get("newapi/v1/ktv/services/ktv/comment/save", params, cb));
        }
        // Two refresh rounds must each end with exactly 7 items, so a refresh after pages are
        // already loaded adds no duplicate rows.
        for (int i = 0; i < 2; i++) {
            pullToRefresh(listPage.findViewById(R.id.swipe_refresh_layout));
            assertEquals(7, comments.getAdapter().getItemCount());
        }
    }
}
