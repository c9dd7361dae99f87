// Stand-in for AgentWeb's PermissionInterceptor (not served by any registry): asked before a page is
// granted a permission (location, camera, microphone ...); true holds the request back.
package com.just.agentweb.action;

public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
