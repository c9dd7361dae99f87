/*
 * Shows a share page with the user's name, avatar and a QR code image fetched from the server for
 * the user's ktv_uid and the share type. initViews reads the share type from the "key" argument,
 * fills the views and rebuilds shareUrl with the same uid and type. The submit button calls share
 * for the weixin and qq types and saves the page view as an image for any other type. share
 * fetches the shared config, then sends a WeChat web page built from the weixin entry, first
 * downloading its logo for the thumbnail when one is set. The title bar is given a transparent
 * background over the head view.
 */
package com.talvazo.ktv.fragment.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talvazo.ktv.R;
import com.talvazo.ktv.StartUpApp;
import com.talvazo.ktv.base.BaseFragment;
import com.talvazo.ktv.fragment.ExtendFragment;
import com.talvazo.ktv.util.HttpUtil;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.Utils;
import com.talvazo.ktv.util.http.JsonCallBack;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.xuexiang.xaop.annotation.SingleClick;
import com.xuexiang.xpage.annotation.Page;
import com.xuexiang.xui.utils.StatusBarUtils;
import com.xuexiang.xui.utils.ViewUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import java.util.Map;

import okhttp3.Call;

@Page(name = "二维码分享")
public class QrcodeFragment extends BaseFragment {


    @BindView(R.id.head_view)
    View head_view;

    @BindView(R.id.icon)
    RadiusImageView icon;
    @BindView(R.id.yhm)
    TextView yhm;
    @BindView(R.id.qrcodeimg)
    ImageView qrcodeimg;
    

    /**
     * 获取Head View对象，子类可以重写返回其它类型的Head View
     */
    @Override
    public View getHeadView() {
        // Returns the bound head_view, which initTitleBar pads using the status bar value.
        return head_view;
    }
    
    /**
     * These are defaults; initViews overwrites both with the argument and a user-specific link.
     */
    String shareType="weixin";
    String shareUrl=HttpUtil.resolveUrl("app/ys/tj.jsp");
    
    private void share(Context context, String type) {
	// The entry for the type is read from the static ExtendFragment.config inside the callback,
	// after the fetch has run, rather than from data.
	ExtendFragment.fetchConfig(new JsonCallBack(){
	    @Override
	    public void onResult(boolean success, String msg, Object data, int code) {
		Map<String,Object> map=(Map<String, Object>) ExtendFragment.config.get(type);
		// A share is sent only when the type is weixin and the config has an entry for it; title
		// and description come from that entry.
		if(map!=null&&"weixin".equalsIgnoreCase(type)) {
		    if(map.get("logo")!=null) {
			// With a logo, the image is downloaded first and used as the thumbnail; if the
			// download fails the page is still shared, without one.
			OkHttpUtils.get().url(HttpUtil.resolveUrl(""+map.get("logo"))).build().execute(new BitmapCallback() {
			    
			    @Override
			    public void onError(Call call, Exception e, int id) {
				StartUpApp.shareWebpage(context,shareUrl, ""+map.get("title"), ""+map.get("description"), null, SendMessageToWX.Req.WXSceneSession);
			    }

			    @Override
			    public void onResponse(Bitmap bitmap, int id) {
				StartUpApp.shareWebpage(context,shareUrl, ""+map.get("title"), ""+map.get("description"), bitmap, SendMessageToWX.Req.WXSceneSession);
			    }
			    
			});
		    }else {
			StartUpApp.shareWebpage(context,shareUrl, ""+map.get("title"), ""+map.get("description"), null, SendMessageToWX.Req.WXSceneSession);
		     }
		}
		
	    }
	    
	});
    
    }
    @Override
    protected void initViews() {
	// The share type taken from the arguments decides the QR image path, the shared link and what
	// the submit button does.
	shareType=(String) getArguments().get("key");
	yhm.setText(""+TokenUtils.getUserInfo().get("yhm"));
		    
	ViewUtils.a(icon, HttpUtil.resolveUrl(""+TokenUtils.getUserInfo().get("tximg")));
	// The QR path joins the uid and type, so uid 42 with type weixin requests
	// .../image/rwm/42/weixin.
	ViewUtils.a(qrcodeimg, HttpUtil.resolveUrl("newapi/v1/ktv/services/image/rwm/"+TokenUtils.getUserInfo().get("ktv_uid")+"/"+shareType));
	// The shared link carries the same uid and type as the query parameters i and l.
	shareUrl=HttpUtil.resolveUrl("app/ys/tj.jsp?i="+TokenUtils.getUserInfo().get("ktv_uid")+"&l="+shareType);
    }

    @SingleClick
    @OnClick({R.id.btn_submit})
    public void onViewClicked(View view) {
                if (view.getId() == R.id.btn_submit) {
                    if("weixin".equalsIgnoreCase(shareType)) {
			share(view.getContext(), shareType);
		    }else if("qq".equalsIgnoreCase(shareType)) {
			share(view.getContext(), shareType);
		    }else {
			// Saves the view whose id is page.
			Utils.saveViewAsImage(findViewById(R.id.page));
		    }
                }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_qrcode;
    }

    @Override
    protected TitleBar initTitleBar() {
        TitleBar titleBar = super.initTitleBar();
        StatusBarUtils.c(getActivity());
        getHeadView().setPadding(0, StatusBarUtils.a((Context) getActivity()), 0, 0);
        titleBar.a("");
        // Setting the background drawable's alpha to 0 makes the title bar background fully
        // transparent.
        titleBar.getBackground().setAlpha(0);
        return titleBar;
    }
}
