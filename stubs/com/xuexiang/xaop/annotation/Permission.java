// Stand-in for XAOP's @Permission (not served by any registry): names the permissions (or permission
// groups) that PermissionAspectJ checks before the hand-woven body runs.
package com.xuexiang.xaop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Permission {
    String[] value();
}
