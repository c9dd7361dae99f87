/*
 * Handles the save-profile response. On success with a non-empty list, it merges the first map
 * into the stored user info, saves it and opens RegisterSuccessFragment. For "mt" users it also
 * opens Photo2022Fragment with regflag "1". Finally it deletes the file sent as "tx", if there was
 * one.
 */
package com.talvazo.ktv.fragment;

import com.talvazo.ktv.fragment.mine.Photo2022Fragment;
import com.talvazo.ktv.util.TokenUtils;
import com.talvazo.ktv.util.http.JsonCallBack;

import java.io.File;
import java.util.List;
import java.util.Map;

class RegisterSaveCallBack extends JsonCallBack<List> {
    final RegisterFragment fragment;
    final Map fileMap;

    RegisterSaveCallBack(RegisterFragment fragment, Map fileMap) {
        super();
        this.fragment = fragment;
        this.fileMap = fileMap;
    }

    @Override
    public void onResultData(boolean success, String msg, List data, int code) {
        if(success) {
            if(data != null) {
                if(data.size() > 0) {
                    Map result = (Map)data.get(0);
                    // putAll overwrites existing keys with the server's values, and setUserInfo is
                    // then given the same merged map.
                    TokenUtils.getUserInfo().putAll(result);
                    TokenUtils.setUserInfo(TokenUtils.getUserInfo());
                    // yhlx is read after the merge, so a user type returned by the server decides
                    // whether the photo page opens.
                    String yhlx = TokenUtils.getUserInfo().get("yhlx") + "";
                    this.fragment.openPage(RegisterSuccessFragment.class);
                    if("mt".equalsIgnoreCase(yhlx)) {
                        this.fragment.openPage(Photo2022Fragment.class, "regflag", "1");
                    }

                    if(this.fileMap.get("tx") != null) {
                        ((File)this.fileMap.get("tx")).delete();
                    }
                }
            }
        }
    }
}
