/*
 * String ids of content columns, each labelled by its trailing comment.
 */
package com.rallara.util;

public class ColumnUtil {
	public static final String COLUMN_NETGAME = "15362";// 热门网游
	public static final String COLUMN_RECOMMEND = "15361";// 本期推荐
	public static final String COLUMN_DOWNRANK = "15662";// 下载排行
	public static final String COLUMN_NETGAMENRANK = "15661";// 热门网游排行
	public static final String COLUMN_FIRST_RECOMMEND = "18681";//首页
	public static final String COLUMN_CATEGORY = "15282";// 首页分类
	public static final String CATERGORY_COLUMN_GIRLLIKE = "15481";// 游戏分类(女性向、周边和H漫画)
	public static final String CHILD_COLUMN_FREE = "18682";// 网游免费榜
	public static final String CHILD_COLUMN_HOTNETGAME = "18683";// 网游热玩
	/**
	 * Has the same value as CHILD_COLUMN_HOTNETGAME, so either constant selects the same column.
	 */
	public static final String CHILD_COLUMN_NETGAME = "18683";
	
	public static final String MYGAME_INSTALL_ONE = "19021";// 单机游戏(我的游戏)
	public static final String CHILD_COLUMN_SINGLECLICK = "18901";// 热门单击
	public static final String CHILD_COLUMN_KAIFU= "16362";// 今日开服、删档测试
}
