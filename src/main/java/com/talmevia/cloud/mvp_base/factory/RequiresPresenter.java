/*
 * Marks a view class with the presenter class to create for it. Runtime retention lets reflection
 * read the annotation, and it can only be placed on types.
 */
package com.talmevia.cloud.mvp_base.factory;

import com.talmevia.cloud.mvp_base.presenter.Presenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在View（Activity/Fragment）上，指明它使用的Presenter类；由ReflectionPresenterFactory读取。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiresPresenter {
    Class<? extends Presenter> value();
}
