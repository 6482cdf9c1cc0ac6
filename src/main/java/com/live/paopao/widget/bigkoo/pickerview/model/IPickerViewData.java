package com.live.paopao.widget.bigkoo.pickerview.model;

public interface IPickerViewData {

    /**
     * 请实现本接口，来返回 pickerview 要显示的对象名称
     * @return 对象名称
     */
    String getPickerViewText();

}
