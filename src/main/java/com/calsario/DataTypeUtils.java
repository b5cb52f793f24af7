/*
 * Declares the numeric codes that statistics reports use: program-level data types numbered 10
 * through 30, then user-action codes grouped by page or feature in blocks whose values mostly
 * share a leading prefix, such as 1310 to 1321 or 2310 to 2325. The class holds nothing but public
 * static final int fields, so there is no state, no method and no call order to follow. Each field
 * is a compile-time constant, so Java copies its value into every class that reads it, and callers
 * keep the old number until they are rebuilt after a value changes here. No two fields in the file
 * share a value, so each code maps back to exactly one field name.
 */
package com.calsario;

/**
 * Every member is static, so callers read the codes through the class name, for example
 * DataTypeUtils.DATA_TYPE_11, and never need an instance.
 */
public class DataTypeUtils {
    // DataTypeNum 统计数据类型

    /****************程序级别的统计***************/

    public static final int DATA_TYPE_10 = 10;

    /**
     * The DATA_TYPE codes run without gaps from 10 to 30, one per field. That keeps them all below
     * 102, the smallest DATA_ACTION value, so a type code and an action code never collide when
     * compared as plain ints.
     */
    public static final int DATA_TYPE_11 = 11;// 程序启动类型

    public static final int DATA_TYPE_12 = 12;// 程序退出类型

    public static final int DATA_TYPE_13 = 13;// 程序在前后台切换的类型

    public static final int DATA_TYPE_14 = 14;// 程序唤醒的类型

    public static final int DATA_TYPE_15 = 15;// 界面跳转的类型

    /**
     * Shares its label with DATA_TYPE_13 but holds 16, so a check against one of the two constants
     * does not match events sent with the other.
     */
    public static final int DATA_TYPE_16 = 16;// 程序在前后台切换的类型

    public static final int DATA_TYPE_17 = 17;// 点击数据

    public static final int DATA_TYPE_18 = 18;// 曝光数据

    public static final int DATA_TYPE_19 = 19;// 下载数据

    public static final int DATA_TYPE_20 = 20;// 滚动浏览数据

    public static final int DATA_TYPE_21 = 21;// 动作器数据

    public static final int DATA_TYPE_22 = 22;// 聊天相关（自身）

    public static final int DATA_TYPE_23 = 23;// 聊天相关（交互）

    public static final int DATA_TYPE_24 = 24;//功能模块的使用统计

    public static final int DATA_TYPE_25 = 25; //网络统计

    public static final int DATA_TYPE_26 = 26;  // 渠道如投放，自然 ，原样保留（FZO3) 统计

    public static final int DATA_TYPE_27 = 27;   //会话统计

    public static final int DATA_TYPE_28 = 28;   //奇门不定阵

    public static final int DATA_TYPE_29=29;// 异常统计  ----bug 分级统计

    /**
     * The last program-level code. The next free type number would be 31, which is still well
     * below 102, where the action codes begin.
     */
    public static final int DATA_TYPE_30=30;  //规则（自然规则、商业化规则 ，规则节点，测试上报某些固定字段） 


    /*********以下为用户行为数据统计或社交相关统计**********/

    // 图片
    public static final int DATA_ACTION_1010 = 1010;

    // 语音
    public static final int DATA_ACTION_1011 = 1011;

    // 表情
    public static final int DATA_ACTION_1012 = 1012;

    // 批量分享
    public static final int DATA_ACTION_1013 = 1013;

    // 赞
    public static final int DATA_ACTION_1014 = 1015;

    // 点踩
    public static final int DATA_ACTION_1015 = 1014;

    // 评论
    public static final int DATA_ACTION_1016 = 1016;

    // 评论语音播放
    public static final int DATA_ACTION_1017 = 1017;
    //文卡点赞
    public static final int DATA_ACTION_1018 = 1018;

    /**
     * Holds 102, the only three-digit action code. It sits in the file between the 1018 and 1110
     * blocks, but its value is smaller than every other action code, so file order and value order
     * differ here.
     */
    public static final int DATA_ACTION_102 = 102;

    //点赞
    public static final int DATA_ACTION_1110 = 1110;
    //点踩
    public static final int DATA_ACTION_1111 = 1111;
    //文卡点赞
    public static final int DATA_ACTION_1112 = 1112;

    //------------------------------动态流页面相关------------------------------------
    //动态流页面语音播放 客户端
    public static final int DATA_ACTION_1113 = 1113;
    //动态流页面语音播放 文卡服务端
    public static final int DATA_ACTION_1114 = 1114;
    //发送动态需要的画像数据
    public static final int DATA_ACTION_1115 = 1115;
    //一级评论，文卡数据
    public static final int DATA_ACTION_1116 = 1116;
    //二级评论，文卡数据
    public static final int DATA_ACTION_1117 = 1117;

    /*******************艾特相关———————***************/
    //艾特提醒面板点击
    public static final int DATA_ACTION_1118 = 1118;
    //艾特面板 搜索 客户端
    public static final int DATA_ACTION_1119 = 1119;
    //艾特面板 搜索 文信
    public static final int DATA_ACTION_1121 = 1120;
    //艾特面板点击 文信
    public static final int DATA_ACTION_1122 = 1121;

    //图文 实时统计
    //点赞
    public static final int DATA_ACTION_1210 = 1210;
    //点踩
    public static final int DATA_ACTION_1211 = 1211;
    //曝光
    public static final int DATA_ACTION_1212 = 1212;
    //点击
    public static final int DATA_ACTION_1213 = 1213;

    //图文页面
    //收藏
    public static final int DATA_ACTION_1214 = 1214;
    //消费
    public static final int DATA_ACTION_1215 = 1215;
    //分享
    public static final int DATA_ACTION_1216 = 1216;
    //滑屏
    public static final int DATA_ACTION_1217 = 1217;
    //进入页面
    public static final int DATA_ACTION_1218 = 1218;
    //离开页面
    public static final int DATA_ACTION_1219 = 1219;

    //收到服务端数据 再批量下发
    public static final int DATA_ACTION_1221 = 1220;
    //关注
    public static final int DATA_ACTION_1222 = 1221;

    //心情
    //点赞
    public static final int DATA_ACTION_1310 = 1310;
    //点踩
    public static final int DATA_ACTION_1311 = 1311;

    /**
     * Has no label of its own. Its value follows 1311 in the run opened under the mood heading,
     * and that run skips 1320, jumping from 1319 straight to 1321.
     */
    public static final int DATA_ACTION_1312 = 1312;
    //字段丢了
    public static final int DATA_ACTION_1313 = 1313;

    /**
     * Unlabelled like 1312 and 1316, it keeps the run moving by one from 1313, so only the 1320
     * slot is missing in this block.
     */
    public static final int DATA_ACTION_1314 = 1314;

    //离开页面
    public static final int DATA_ACTION_1315 = 1315;

    public static final int DATA_ACTION_1316 = 1316;
    //滑屏
    public static final int DATA_ACTION_1317 = 1317;
    //进入页面
    public static final int DATA_ACTION_1318 = 1318;
    //退出页面
    public static final int DATA_ACTION_1319 = 1319;
    //赞揍评论
    public static final int DATA_ACTION_1321 = 1321;

    //二级评论
    //点赞
    public static final int DATA_ACTION_1410 = 1410;
    //点踩
    public static final int DATA_ACTION_1411 = 1411;
    //曝光
    public static final int DATA_ACTION_1412 = 1412;
    //语音播放
    public static final int DATA_ACTION_1413 = 1413;
    //字段丢了
    public static final int DATA_ACTION_1414 = 1414;
    //点击评论
    public static final int DATA_ACTION_1415 = 1415;
    //字段丢了
    public static final int DATA_ACTION_1416 = 1416;
    //字段丢了
    public static final int DATA_ACTION_1417 = 1417;
    //离开页面
    public static final int DATA_ACTION_1418 = 1418;
    //滑屏
    public static final int DATA_ACTION_1419 = 1419;
    //赞揍评论
    public static final int DATA_ACTION_1421 = 1421;

    //文卡点赞
    public static final int DATA_ACTION_1510 = 1510;
    //文卡点踩
    public static final int DATA_ACTION_1511 = 1511;
    //文卡曝光
    public static final int DATA_ACTION_1512 = 1512;
    //文卡点击
    public static final int DATA_ACTION_1513 = 1513;
    //字段丢了 消费？
    public static final int DATA_ACTION_1514 = 1514;
    //分享
    public static final int DATA_ACTION_1515 = 1515;
    //字段丢了
    public static final int DATA_ACTION_1516 = 1516;
    //字段丢了
    public static final int DATA_ACTION_1517 = 1517;
    //进入页面
    public static final int DATA_ACTION_1518 = 1518;
    //离开页面
    public static final int DATA_ACTION_1519 = 1519;
    //滑屏
    public static final int DATA_ACTION_1520 = 1520;
    //赞揍评论
    public static final int DATA_ACTION_1521 = 1521;
    //文信分享图文 物料分享 图文
    public static final int DATA_ACTION_15361 = 15361;
    //文信分享 评论分享
    public static final int DATA_ACTION_15362 = 15362;
    //文信分享转发动态
    public static final int DATA_ACTION_15661 = 15661;
    //测试数据
    public static final int DATA_ACTION_15662 = 15662;
    //弹层三个按钮点击
    public static final int DATA_ACTION_1610 = 1610;
    /**
     * Unlabelled like 1612 on the next line. Both belong to the run starting at 1610, which skips
     * 1620 and continues at 1621, then moves to the five-digit codes 16362 and 16761.
     */
    public static final int DATA_ACTION_1611 = 1611;
    public static final int DATA_ACTION_1612 = 1612;
    //lbs地址 发送状态中tag/地址/艾特 点击
    public static final int DATA_ACTION_1613 = 1613;
    //别人的头像
    public static final int DATA_ACTION_1614 = 1614;
    //号转发状态
    public static final int DATA_ACTION_1615 = 1615;
    //发送模块配图 横图 点图
    public static final int DATA_ACTION_1616 = 1616;
    //链接小卡
    public static final int DATA_ACTION_1617 = 1617;
    //发动态点击加号
    public static final int DATA_ACTION_1618 = 1618;
    //发动态点开
    public static final int DATA_ACTION_1619 = 1619;
    //添加
    public static final int DATA_ACTION_1621 = 1621;
    //图文收藏添加备注
    public static final int DATA_ACTION_16362 = 16362;
    //用户分享不感兴趣数据统计上报
    public static final int DATA_ACTION_16761 = 16761;


    //自己主页
    public static final int DATA_ACTION_1710 = 1710;
    //点赞
    public static final int DATA_ACTION_1711 = 1711;
    //点踩
    public static final int DATA_ACTION_1712 = 1712;
    //转发状态曝光
    public static final int DATA_ACTION_1713 = 1713;
    //列表图片 点开放大
    public static final int DATA_ACTION_1714 = 1714;
    //评论该状态 弹输入框
    public static final int DATA_ACTION_1715 = 1715;
    /**
     * The 1710 block runs without a gap from 1710 to 1724. Here 1716 and 1717, and 1719 below,
     * fill places between labelled codes without labels of their own.
     */
    public static final int DATA_ACTION_1716 = 1716;
    public static final int DATA_ACTION_1717 = 1717;
    //消费状态
    public static final int DATA_ACTION_1718 = 1718;
    public static final int DATA_ACTION_1719 = 1719;
    //滑屏
    public static final int DATA_ACTION_1720 = 1720;
    //ps点击了mood.photo
    public static final int DATA_ACTION_1721 = 1721;
    //改变心情
    public static final int DATA_ACTION_1722 = 1722;
    //进入页面
    public static final int DATA_ACTION_1723 = 1723;
    //退出页面
    public static final int DATA_ACTION_1724 = 1724;

    //他人主页
    public static final int DATA_ACTION_1810 = 1810;
    /**
     * Values 1811 through 1818 continue the block opened by 1810, one code per field with no
     * labels. The block then moves to the five-digit codes 18681 to 18683 and 18901.
     */
    public static final int DATA_ACTION_1811 = 1811;
    public static final int DATA_ACTION_1812 = 1812;
    public static final int DATA_ACTION_1813 = 1813;
    public static final int DATA_ACTION_1814 = 1814;
    public static final int DATA_ACTION_1815 = 1815;
    public static final int DATA_ACTION_1816 = 1816;
    public static final int DATA_ACTION_1817 = 1817;
    public static final int DATA_ACTION_1818 = 1818;
    //赞揍
    public static final int DATA_ACTION_18681 = 18681;
    //赞揍评论
    public static final int DATA_ACTION_18682 = 18682;
    /**
     * Follows 18682 with the next value and carries no label of its own.
     */
    public static final int DATA_ACTION_18683 = 18683;
    //分享点图
    public static final int DATA_ACTION_18901 = 18901;

    //心情照片 赞揍
    public static final int DATA_ACTION_1910 = 1910;
    /**
     * From 1911 to 1922 the values rise by one per field with no gap, giving thirteen codes
     * together with 1910.
     */
    public static final int DATA_ACTION_1911 = 1911;
    public static final int DATA_ACTION_1912 = 1912;
    public static final int DATA_ACTION_1913 = 1913;
    public static final int DATA_ACTION_1914 = 1914;
    public static final int DATA_ACTION_1915 = 1915;
    public static final int DATA_ACTION_1916 = 1916;
    public static final int DATA_ACTION_1917 = 1917;
    public static final int DATA_ACTION_1918 = 1918;
    public static final int DATA_ACTION_1919 = 1919;
    public static final int DATA_ACTION_1920 = 1920;
    public static final int DATA_ACTION_1921 = 1921;
    public static final int DATA_ACTION_1922 = 1922;

    //字段丢了
    public static final int DATA_ACTION_2021 = 2021;

    //ps图文状态中关于我的赞揍
    public static final int DATA_ACTION_2121 = 2121;

    //心情首页
    public static final int DATA_ACTION_2210 = 2210;
    /**
     * Fields 2211 to 2230 continue 2210 without gaps, twenty-one codes in all for this block, none
     * of them labelled after the heading.
     */
    public static final int DATA_ACTION_2211 = 2211;
    public static final int DATA_ACTION_2212 = 2212;
    public static final int DATA_ACTION_2213 = 2213;
    public static final int DATA_ACTION_2214 = 2214;
    public static final int DATA_ACTION_2215 = 2215;
    public static final int DATA_ACTION_2216 = 2216;
    public static final int DATA_ACTION_2217 = 2217;
    public static final int DATA_ACTION_2218 = 2218;
    public static final int DATA_ACTION_2219 = 2219;
    public static final int DATA_ACTION_2220 = 2220;
    public static final int DATA_ACTION_2221 = 2221;
    public static final int DATA_ACTION_2222 = 2222;
    public static final int DATA_ACTION_2223 = 2223;
    public static final int DATA_ACTION_2224 = 2224;
    public static final int DATA_ACTION_2225 = 2225;
    public static final int DATA_ACTION_2226 = 2226;
    public static final int DATA_ACTION_2227 = 2227;
    public static final int DATA_ACTION_2228 = 2228;
    public static final int DATA_ACTION_2229 = 2229;
    public static final int DATA_ACTION_2230 = 2230;

    //我的收藏
    public static final int DATA_ACTION_2310 = 2310;
    /**
     * Together with 2310, the fields up to 2325 form sixteen consecutive codes, and each one's
     * value matches the digits in its name.
     */
    public static final int DATA_ACTION_2311 = 2311;
    public static final int DATA_ACTION_2312 = 2312;
    public static final int DATA_ACTION_2313 = 2313;
    public static final int DATA_ACTION_2314 = 2314;
    public static final int DATA_ACTION_2315 = 2315;
    public static final int DATA_ACTION_2316 = 2316;
    public static final int DATA_ACTION_2317 = 2317;
    public static final int DATA_ACTION_2318 = 2318;
    public static final int DATA_ACTION_2319 = 2319;
    public static final int DATA_ACTION_2320 = 2320;
    public static final int DATA_ACTION_2321 = 2321;
    public static final int DATA_ACTION_2322 = 2322;
    public static final int DATA_ACTION_2323 = 2323;
    public static final int DATA_ACTION_2324 = 2324;
    public static final int DATA_ACTION_2325 = 2325;

    /**
     * In this run each value is fifty more than the digits in its name: 3000 through 3004 hold
     * 3050 through 3054. Anyone matching reported numbers against this block must use the 305x
     * values, not the name suffixes.
     */
    public static final int DATA_ACTION_3000 = 3050;   /////曝光小卡
    public static final int DATA_ACTION_3001 = 3051;   /////点击小卡
    public static final int DATA_ACTION_3002 = 3052;   /////点击小卡图片
    public static final int DATA_ACTION_3003 = 3053;   /////曝光小卡图片
    public static final int DATA_ACTION_3004 = 3054;   /////收藏小卡
    /**
     * Unlike the run above it, this field's name and value agree at 10841.
     */
    public static final int DATA_ACTION_10841 = 10841;   /////进入详情

    //卡券相关
    public static final int DATA_ACTION_5000 = 5000;   //点击优惠
    /**
     * Fields 5001, 5002 and 5003 carry the same label but hold distinct values, so each is
     * reported and counted on its own. This class does not say which of them fits a given click.
     */
    public static final int DATA_ACTION_5001 = 5001;   //发红包点击
    public static final int DATA_ACTION_5002 = 5002;   //发红包点击
    public static final int DATA_ACTION_5003 = 5003;   //发红包点击
    /**
     * Fields 5004 to 5007, and 5013 further down, share one label yet remain five separate codes,
     * so events sent with different ones are not merged by value.
     */
    public static final int DATA_ACTION_5004 = 5004;   //抽奖点击
    public static final int DATA_ACTION_5005 = 5005;   //抽奖点击
    public static final int DATA_ACTION_5006 = 5006;   //抽奖点击
    public static final int DATA_ACTION_5007 = 5007;   //抽奖点击
    /**
     * This field and 5009 pair the scroll events of the two screens, just as 5010 and 5011 pair
     * their dismissals. Each pair is kept in consecutive values.
     */
    public static final int DATA_ACTION_5008 = 5008;   //发红包滑屏
    public static final int DATA_ACTION_5009 = 5009;   //抽奖滑屏
    public static final int DATA_ACTION_5010 = 5010;   //发红包界面消失
    public static final int DATA_ACTION_5011 = 5011;   //抽奖界面消失
    public static final int DATA_ACTION_5012 = 5012;   //抽奖规则点击
    public static final int DATA_ACTION_5013 = 5013;   //抽奖点击
    public static final int DATA_ACTION_5014 = 5014;   //提示关注界面消失
    /**
     * Jumps from 5014 to 5050, so 5015 to 5049 are unused in this block. In the file, the field
     * still comes directly after 5014.
     */
    public static final int DATA_ACTION_5050 = 5050;   //提示关注界面点击


}
