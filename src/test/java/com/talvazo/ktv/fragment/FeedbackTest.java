/*
 * Checks feedback submission with one attached picture, and the about page's version label and
 * update check. Both pages are reached from the Mine tab through PayTest.openMine. feedbacks reads
 * the server's stored feedback by reflection and copies the list, so the test can index the entry
 * added after a count taken before submit. The update test publishes a newer release on the server
 * and restores the installed version in a finally block, so later tests still see the app as
 * current.
 */
package com.talvazo.ktv.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.talvazo.ktv.KtvTestBase;
import com.talvazo.ktv.R;
import com.talvazo.ktv.activity.MainActivity;
import com.talvazo.ktv.fragment.mine.PayTest;
import com.talvazo.ktv.util.HttpUtil;
import com.xuexiang.xui.widget.edittext.MultiLineEditText;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * 意见反馈（带图片），关于，版本更新。
 */
public class FeedbackTest extends KtvTestBase {

    /** 后端收下的反馈（后端没有给测试读它的方法，从其字段读） */
    private static List<Map> feedbacks() throws Exception {
        // Reflection needs a field named api on the server and a List field named feedbacks on the
        // object that api holds. If either name is missing, NoSuchFieldException is thrown.
        Field api = server.getClass().getDeclaredField("api");
        api.setAccessible(true);
        Object holder = api.get(server);
        Field list = holder.getClass().getDeclaredField("feedbacks");
        list.setAccessible(true);
        // The copy is made while the holder's monitor is held, so a writer that locks the same
        // object cannot change the list during the copy.
        synchronized (holder) {
            return new ArrayList<>((List<Map>) list.get(holder));
        }
    }

    @Test
    public void feedbackWithImageReachesServer() throws Exception {
        ActivityController<MainActivity> main = PayTest.openMine("13866150001");
        tap(topPage(main.get()).getView(), "意见反馈");
        FragmentActivity activity = (FragmentActivity) startNext();
        assertTrue(topPage(activity) instanceof FeedbackAddFragment);
        View page = topPage(activity).getView();
        assertEquals("13866150001", ((TextView) page.findViewById(R.id.et_phone)).getText().toString());

        // 点"添加图片"，系统的选图界面选回一张 PNG
        File png = ProfileTest.imageFile(activity, "feedback.png");
        tap(page, "＋ 添加图片");
        // The add button starts a GET_CONTENT picker for a result. receiveResult returns the PNG's
        // file Uri as if the user had picked it.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // One tick lets the picked-image result be handled before the adapter is counted.
        pass(1);
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.recycler_img)).getAdapter().getItemCount());

        // The count is taken before submit, so get(before) below is this test's entry even if
        // earlier tests left feedback on the shared server.
        int before = feedbacks().size();
        // This type button is expected to send jylx "2", which is checked below.
        page.findViewById(R.id.btn_btn2).performClick();
        ((MultiLineEditText) page.findViewById(R.id.et_text)).setContentText("包厢价格不对");
        pass(2);
        page.findViewById(R.id.btn_feedback).performClick();
        await(() -> "您的反馈信息提交！".equals(lastToast()));
        // After the success toast, the feedback screen closes itself.
        assertTrue(activity.isFinishing());

        Map sent = feedbacks().get(before);
        assertEquals("2", sent.get("jylx"));
        assertEquals("包厢价格不对", sent.get("nr"));
        List<String> images = (List<String>) sent.get("tp");
        assertEquals(1, images.size());
        // 上传的是选择器压缩的副本（JPEG），原图还在
        try (InputStream in = new URL(server.baseUrl() + "/" + images.get(0)).openStream()) {
            // Width 8 matches the 8×8 bitmap written by ProfileTest.imageFile.
            assertEquals(8, ImageIO.read(in).getWidth());
        }
        // The stored name ends in .jpg while the picked PNG file still exists, so the upload is a
        // separate copy.
        assertTrue(images.get(0).endsWith(".jpg") && png.exists());
    }

    @Test
    public void aboutShowsVersionAndChecksForUpdate() {
        ActivityController<MainActivity> main = PayTest.openMine("13866150002");
        tap(topPage(main.get()).getView(), "关于");
        FragmentActivity activity = (FragmentActivity) startNext();
        View page = topPage(activity).getView();
        assertTrue(topPage(activity) instanceof AboutFragment);
        // The version label must end with " V" followed by HttpUtil.appVersion.
        assertTrue(((TextView) page.findViewById(R.id.tv_version)).getText().toString().endsWith(" V" + HttpUtil.appVersion));

        // 后端的版本同安装的：已是最新；发布了新版本：提示新版本与更新说明，"下载"打开下载地址
        tap(page, "版本更新");
        // While the server's release equals the installed version, the check only shows a toast
        // with that version.
        await(() -> ("已经是最新版本（V" + HttpUtil.appVersion + "）").equals(lastToast()));
        server.release("1.1", "新增KTV排行");
        // finally puts the release back to appVersion, even when an assertion fails, so the update
        // dialog does not appear in later tests.
        try {
            tap(page, "版本更新");
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog message is "发现新版本 V" plus the version, then a newline, then the release
            // notes.
            assertEquals("发现新版本 V1.1\n新增KTV排行", shadowOf(update).getMessage().toString());
            click(update.getButton(DialogInterface.BUTTON_POSITIVE));
            WebFragment web = topPage((FragmentActivity) startNext());
            // The download button opens a WebFragment whose url argument is the server's apk path.
            assertEquals(server.baseUrl() + "/app/ktv.apk", web.getArguments().getString("url"));
        } finally {
            server.release(HttpUtil.appVersion, "首个版本");
        }
        // The about page's feedback entry replaces the top page inside the same activity.
        tap(page, "意见反馈");
        assertTrue(topPage(activity) instanceof FeedbackAddFragment);
    }
}
