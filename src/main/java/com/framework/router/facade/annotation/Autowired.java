/*
 * Marks fields to be filled from route extras by a generated *$$ARouter$$Autowired class; with
 * CLASS retention, reflection cannot read the mark at run time.
 */
package com.framework.router.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记由路由参数注入的字段, 注入由同名的 *$$ARouter$$Autowired 类完成.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.CLASS)
public @interface Autowired {
    String name() default "";

    boolean required() default false;

    String desc() default "";
}
