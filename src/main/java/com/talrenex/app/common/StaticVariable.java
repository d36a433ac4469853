/*
 * Mutable statics shared between screens: the column list editor fills xzList, and Main replaces
 * partList and clears ischoose.
 */
package com.talrenex.app.common;

import com.talrenex.app.bean.PartList;

import java.util.ArrayList;
import java.util.List;

/**
 * 各界面共用的栏目数据
 */
public class StaticVariable {

	public static List<String> xzList = new ArrayList<String>();// 已选择的栏目名称，按顺序
	public static PartList partList = new PartList();// 所有栏目，由 Main 加载
	public static boolean ischoose = false;// 栏目选择已保存，Main 需重建栏目条
}
