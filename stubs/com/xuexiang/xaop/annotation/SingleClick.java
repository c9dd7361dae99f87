// Stand-in for XAOP's @SingleClick (not served by any registry): marks a click handler whose hand-woven
// body goes through SingleClickAspectJ, which drops a second click on the same view inside value() ms.
package com.xuexiang.xaop.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface SingleClick {
    /**
     * 两次点击的最小间隔（毫秒）
     */
    long value() default 1000;
}
