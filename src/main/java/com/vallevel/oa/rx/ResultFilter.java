/*
 * Unwraps a BaseBean response by returning its data field.
 */
package com.vallevel.oa.rx;

import com.vallevel.oa.mvp.bean.BaseBean;

import rx.functions.Func1;

public class ResultFilter<T> implements Func1<BaseBean<T>, T> {
    @Override
    public T call(BaseBean<T> result) {
        return result.data;
    }
}
