// Stand-in for XAOP's PermissionAspectJ (not served by any registry): the around advice that the
// hand-woven @Permission methods call. It checks the permissions against the join point target's
// Activity/Context; when all are granted it proceeds, otherwise it asks for them and does not proceed.
package com.xuexiang.xaop.aspectj;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.xuexiang.xaop.annotation.Permission;

import org.aspectj.lang.ProceedingJoinPoint;

import java.util.ArrayList;
import java.util.List;

public class PermissionAspectJ {

    private static final PermissionAspectJ INSTANCE = new PermissionAspectJ();

    private static final int REQUEST_CODE = 0x5A0;

    public static PermissionAspectJ aspectOf() {
        return INSTANCE;
    }

    public void aroundJoinPoint(ProceedingJoinPoint joinPoint, Permission permission) throws Throwable {
        Object target = joinPoint.getTarget();
        Context context = null;
        if (target instanceof Fragment) {
            context = ((Fragment) target).getActivity();
        } else if (target instanceof Context) {
            context = (Context) target;
        }
        if (context == null) {
            return;
        }
        // 权限组展开为其中的权限（代码里只用到定位组）
        List<String> permissions = new ArrayList<>();
        for (String name : permission.value()) {
            if (Manifest.permission_group.LOCATION.equals(name)) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            } else {
                permissions.add(name);
            }
        }
        List<String> denied = new ArrayList<>();
        for (String name : permissions) {
            if (ContextCompat.checkSelfPermission(context, name) != PackageManager.PERMISSION_GRANTED) {
                denied.add(name);
            }
        }
        if (denied.isEmpty()) {
            joinPoint.proceed();
        } else if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
