/*
 * Loads the VIP payment web page for the current user and listens for a local broadcast carrying
 * the pay action. When the broadcast arrives, it shows a full-screen success dialog whose icon
 * dismisses the dialog and pops this page. The receiver is registered in initViews after the
 * parent's view setup. It is unregistered in onDestroy, but only if it was created.
 */
package com.talvazo.ktv.fragment.mine;

import android.content.IntentFilter;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talvazo.ktv.R;
import com.talvazo.ktv.fragment.WebFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.wxapi.WXEntryReceiver;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;

@Page(name = "VIP缴费2022")
public class PayVip2022Fragment extends WebFragment {
    private WXEntryReceiver wxEntryReceiver;

    @Override
    protected void initViews() {
        super.initViews();
        wxEntryReceiver = new WXEntryReceiver(new WXEntryReceiver.WXBroadCallback() {
            @Override
            public void onResult(String code) {
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
                builder.customView(R.layout.dialog_payvip_success, true);
                MaterialDialog dialog = builder.build();
                dialog.findViewById(R.id.icon).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        popToBack();
                    }
                });
                // 对话框铺满屏幕
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // The window is sized to the display's full height and width, and dropping the
                // decor background lets the custom layout fill it edge to edge.
                params.height = display.getHeight();
                params.width = display.getWidth();
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().getDecorView().setBackground(null);
                // Back can dismiss the dialog but a touch outside cannot, and only the icon also
                // pops the page.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(wxEntryReceiver,
                new IntentFilter(WXEntryReceiver.payAction));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers onDestroy running when initViews never created the receiver.
        if (wxEntryReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(wxEntryReceiver);
        }
    }

    @Override
    public String getUrl() {
        // The page address carries the current user's ktv_uid as a query parameter, read each time
        // getUrl is called.
        return HttpUtil.buildUrl("app/ys/vipcz.jsp?ktv_uid=" + TokenUtils.getUserInfo().get("ktv_uid"));
    }
}
