package com.live.paopao.mine.adapter

import com.live.paopao.widget.bigkoo.pickerview.adapter.WheelAdapter

/**
 * The options of a WheelView picker: one text per row, in list order.
 */
class WheelSelectAdapter(private val items: List<String>) : WheelAdapter<String> {

    override fun getItemsCount(): Int = items.size

    override fun getItem(index: Int): String = items[index]

    override fun indexOf(o: String): Int = items.indexOf(o)
}
