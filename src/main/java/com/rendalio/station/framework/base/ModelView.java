/*
 * Holds a model and a view in public fields; setModelAndView assigns both, and the base screens'
 * presenters are typed against it.
 */
package com.rendalio.station.framework.base;

/**
 * 泛型基类MV，持有model和view
 * 通过setModelAndView(model, view)设置
 */

public class ModelView<M, V> {
    public M model;
    public V view;

    public ModelView() {
    }

    public void setModelAndView(M model, V view) {
        this.model = model;
        this.view = view;
    }
}
