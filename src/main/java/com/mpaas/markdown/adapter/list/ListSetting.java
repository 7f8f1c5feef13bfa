/*
 * Groups the extra indent for bullet and ordered lists. It is registered under "ListSetting" and
 * read by both list item spans when they compute their leading margin.
 */
package com.mpaas.markdown.adapter.list;

import com.mpaas.markdown.adapter.setting.MarkDownBaseSetting;
import com.mpaas.markdown.adapter.setting.bean.BulletList;
import com.mpaas.markdown.adapter.setting.bean.OrderedList;

public class ListSetting extends MarkDownBaseSetting {

    /**
     * Both lists default to a margin of 0, so registering an untouched ListSetting makes each item
     * indent by exactly the theme's block margin.
     */
    private BulletList bulletList = new BulletList();
    private OrderedList orderedList = new OrderedList();

    public BulletList getBulletList() {
        return bulletList;
    }

    public OrderedList getOrderedList() {
        return orderedList;
    }


    public ListSetting setBulletList(BulletList bulletList) {
        this.bulletList = bulletList;
        return this;
    }

    public ListSetting setOrderedList(OrderedList orderedList) {
        this.orderedList = orderedList;
        return this;
    }
}
