package com.example.runtianlife.common.weight;

/**
 * Supplies wheel items for indexes 0 to getItemsCount() minus 1.
 */
public interface WheelAdapter {
	/**
	 * @return 字符串数据的长度
	 */
	int getItemsCount();
	
	/**
	 * 根据索引index(0,length -1)获取字符串
	 * @param index the item index
	 * @return item 对应数据
	 */
	String getItem(int index);
	
	/**
	 * 返回个要取得数据的最大长度，用来显示列
	 * @return 返回为取得最大长度
	 */
	int getMaximumLength();
}
