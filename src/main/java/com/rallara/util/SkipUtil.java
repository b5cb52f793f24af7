package com.rallara.util;

import android.content.Context;
import android.content.Intent;

import com.rallara.db.SkipAction;
import com.rallara.protocal.entry.fldownload.Column;
import com.rallara.protocal.entry.fldownload.Special;
import com.rallara.protocal.entry.fldownload.TopAdv;
import com.rallara.start.MenuDrawActivity;
import com.library.app.App;
import com.cymevel.kit.text.TextUtil;
import com.tendcloud.tenddata.TCAgent;

/**
 * 跳转
 *
 */
public class SkipUtil{
	
	private Context context = null;
	/**
	 * Name of the current request; getColumn and the gonglue screen take it as their title.
	 */
	private String title = "";
	
	/**
	 * Created on the first getInstance call; the context passed then is the one every later call
	 * uses.
	 */
	private static SkipUtil instance = null;
	
	/**
	 * The position of each prefix is the index that getAction, skip and getPushIntent switch on,
	 * so reordering entries needs those cases renumbered.
	 */
	public static final String[] SKIP_DIRECTION = {
		"reslist://",
		"subjectlist://",
		"onlinegamegift://",
		"gamedetail://",
		"article://",
		"subject://",
		"tiezi://",
		"wakeup://",
		"gonglue://",
		"http://",
		"giftdetail://"
	};
	
	private SkipUtil(Context context){
		this.context = context;
	}
	
	public static SkipUtil getInstance(Context context){
		// Once the instance exists, later context arguments are ignored.
		if(instance == null){
			instance = new SkipUtil(context);
		}
		return instance;
	}
	
	public void forward(SkipAction skip){
		// Stored before dispatch because skip builds column titles from this field, not from the
		// SkipAction.
		title = skip.name;
		
		// operation must be non-null, since getIndex calls startsWith on it; an unmatched
		// operation returns without any navigation.
		int index = getIndex(skip.operation);
		if(index != -1){
			skip(getAction(index, skip.operation, skip));
		}
	}

	/** The older version's form: a link's name, its operation and the column it was shown in. */
	public void forward(String name, String operation, String columnId){
		// Wraps the three values in a fresh SkipAction so both forms share one parsing and
		// dispatch path.
		SkipAction skip = new SkipAction();
		skip.name = name;
		skip.operation = operation;
		skip.columnId = columnId;
		forward(skip);
	}

	public SkipAction getAction(int index, String operation, SkipAction skip){
		// Fills the given SkipAction in place and returns it; fields a case does not touch keep
		// what the caller set.
		skip.index = index;
		switch (index) {
		case 0:
			skip.columnId = getOneSubString(operation);
			skip.forward = getResourceType(operation);
			break;
		case 1:
			skip.columnId = getOneSubString(operation);
			skip.forward = getResourceType(operation);
			break;
		case 2:
			skip.columnId = getOneSubString(operation);
			skip.forward = getResourceType(operation);
			break;
		case 3:// "gamedetail://",
			String[] str = getSubStrings(operation);
			if (str != null && str.length > 1) {
				skip.itemId = str[0];
				skip.forward = getResourceType(operation);
				if(str.length>1){
					skip.columnId = str[1];
				}
				if(str.length==3&&skip.floderType==null){
					skip.floderType = str[2];
				}
			}
			break;
		case 4:// "article://",
			String[] str4 = getSubStrings(operation);
			if (str4 != null) {
				skip.itemId = str4[0];
				if (str4.length > 1) {
					skip.columnId = str4[1];
				}
				skip.forward = getResourceType(operation);
			}
			break;
		case 5:// "subject://",
			skip.columnId = getOneSubString(operation);
			skip.forward = getResourceType(operation);
			break;
		case 6:// "tiezi://",
			String[] str6 = getSubStrings(operation);
			if (str6 != null) {
				skip.fid = str6[0];
				skip.tid = str6[1];
				skip.forward = getResourceType(operation);
			}
			break;
		case 7:// "wakeup://",
			// wakeup carries no data; skip and getPushIntent only open the main menu screen for
			// it.
			break;
		case 8:// "gonglue://",
			// topicId-columnId-legalURL
			String[] str8 = getUrlSubStr(operation);
			// Anything other than exactly three parts leaves itemId, columnId, url and forward
			// unchanged.
			if (str8 != null && str8.length == 3) {
				skip.itemId = str8[0];
				skip.columnId = str8[1];
				skip.url = str8[2];
				skip.forward = getResourceType(operation);
			}
			break;
		case 9:// "http://",
			skip.url = operation;
			break;
		case 10:// "giftdetail://",
			String[] str10 = getSubStrings(operation);
			if (str10 != null) {
				skip.qid = str10[0];
				skip.columnId = str10[1];
				skip.forward = getResourceType(operation);
			}
			break;
		}
		return skip;
	}

	/**
	 * 获取规则在SKIP_DIRECTION中的index
	 * 
	 * @param operation
	 * @return
	 */
	private int getIndex(String operation) {
		// Every prefix is tested and the last match wins; -1 means none matched. Since no entry is
		// a prefix of another, at most one can match.
		int index = -1;
		int len = SKIP_DIRECTION.length;
		for (int i = 0; i < len; i++) {
			if (operation.startsWith(SKIP_DIRECTION[i])) {
				index = i;
			}
		}
		return index;
	}

	/**
	 * 获取在://后面的整个字符串如：xss://jkjkj-jjjjj-iiiiii, 只返回：jkjkj-jjjjj-iiiiii。
	 * 
	 * @param operation
	 * @return
	 */
	private String getOneSubString(String operation) {
		String ret = "";
		if (TextUtil.isEmpty(operation)) {
			ret = "";
		} else {
			int index = operation.lastIndexOf("://");
			if(index+3>=operation.length()){
				ret = "";
			}else{
				ret = operation.substring(index + 3, operation.length());
			}
		}
		return ret;
	}

	/**
	 * 获取以-分割的多个字符串.
	 * 
	 * @param operation
	 *            如jkjkj-jjjjj-iiiiii。
	 * @return 如：[jkjkj, jjjjj, iiiiii]
	 */
	private String[] getSubStrings(String operation) {
		String[] ret = null;
		if (!TextUtil.isEmpty(operation)) {
			int index = operation.lastIndexOf("://");
			if(index+3<operation.length()){
				ret = operation.substring(index + 3, operation.length()).split(
						"-");
			}
		}
		return ret;
	}

	/**
	 * 获取以- 分割的字符串，最多三段，第三段保留其中的-
	 * 
	 * @param operation
	 * @return
	 */
	private String[] getUrlSubStr(String operation) {
		String[] ret = null;
		if (TextUtil.isEmpty(operation)) {
			ret = null;
		} else {
			ret = operation.substring(10, operation.length()).split("-", 3);
		}
		return ret;
	}

	/**
	 * 获取操作属性,如：result://jkjkj-jjjjj, 444://444-555-666,只返回result,
	 * 444。
	 * 
	 * @param operation
	 * @return
	 */
	private String getResourceType(String operation) {
		String ret = "";
		if (TextUtil.isEmpty(operation)) {
			ret = "";
		} else {
			int index = operation.lastIndexOf("://");
			if(index + 1 == operation.length()){
				ret = "";
			}else{
				ret = operation.substring(0, index);
			}
		}
		return ret;
	}
	
	private void skip(SkipAction skip){
		// Raised before any screen opens; getPushIntent clears it again only for wakeup.
		App.isSkipActivity = true;
		switch (skip.index) {
		case 0: {
			// The first three types all open the column tab screen; only the title and forward
			// prefix tell them apart.
			IntentUtil.forwardColumnTabActivity(context, getColumn(skip.columnId, title, skip.forward));
			break;
		}
		case 1: {
			IntentUtil.forwardColumnTabActivity(context, getColumn(skip.columnId, title, skip.forward));
			break;
		}
		case 2: {
			IntentUtil.forwardColumnTabActivity(context, getColumn(skip.columnId, title, skip.forward));
			break;
		}
		case 3: {
			IntentUtil.forwardGameDetailActivity(context, skip.itemId, skip.columnId,skip.floderType,skip.commentCnt,skip.sayGood,skip.packageName,skip.hasGift,skip.hasRaider);
			break;
		}
		case 4: {
			IntentUtil.forwardArticleDetailActivity(context, skip.itemId, skip.columnId);
			break;
		}
		case 5: {
			IntentUtil.forwardTopicDetailActivity(context, skip.columnId);
			break;
		}
		case 6: {
			// Forum screens take fid and tid wrapped in an ActionData rather than as separate
			// arguments.
			ActionData topic = new ActionData();
			topic.fid = skip.fid;
			topic.tid = skip.tid;
			IntentUtil.forwardForumDetaiActivity(context, topic);
			break;
		}
		case 7:{//7:"wakeup://",
			Intent intet = new Intent(context, MenuDrawActivity.class);
			context.startActivity(intet);
			break;
		}
		case 8: {
			IntentUtil.forwardRaiserDetailActivity(context, skip.url, title, skip.itemId, skip.columnId);
			break;
		}
		case 9:{
			IntentUtil.forwardOutLinkActivity(context, skip.url);
			break;
		}
		case 10:{
			IntentUtil.forwardQianghaoDetailActivity(context, skip.qid, skip.columnId);
			break;
		}
		default:
			break;
		}
	}

	private Column getColumn(String columnId, String name, String type){
		Column column = new Column();
		column.name = name;
		column.columnId = columnId;
		column.type = type;
		return column;
	}
	
	
	
	// =============================推送====================================================================
	/**
	 * 跳转
	 * @param title 推送标题
	 * @param operation 跳转类型
	 * @param columnId
	 * @return 跳转唯一的intent
	 */
	public Intent getPushNotifyIntent(String title, String operation, String columnId){
		// Overwrites the shared title, so a later forward or push request replaces it.
		this.title = title;
		int index = getIndex(operation);
		Intent intent = null;
		// An unknown prefix returns null and logs nothing.
		if(index==-1){
			return intent;
		}
		
		SkipAction skip = new SkipAction();
		skip.name = this.title;
		skip = getAction(index, operation, skip);
		intent = getPushIntent(skip);
		return intent;
	}
	
	private Intent getPushIntent(SkipAction skip){
		Intent intent = null;
		
		// Each case logs two push events, one with the request's ids and one with only the type
		// code, and sets the Intent action to the type index; Intent.filterEquals compares
		// actions, so intents of different types never compare equal.
		App.isSkipActivity = true;
		switch (skip.index) {
		case 0: {
			intent = IntentUtil.getColumnTabIntent(context, getColumn(skip.columnId, title, skip.forward));
			TCAgent.onEvent(context, "push", "9101:" + skip.columnId);
			TCAgent.onEvent(context, "push", "9101:");
			intent.setAction("0");
			break;
		}
		case 1: {
			TCAgent.onEvent(context, "push", "9102:" + skip.columnId);
			TCAgent.onEvent(context, "push", "9102:");
			intent = IntentUtil.getColumnTabIntent(context, getColumn(skip.columnId, title, skip.forward));
			intent.setAction("1");
			break;
		}
		case 2: {
			TCAgent.onEvent(context, "push", "9103:" + skip.columnId);
			TCAgent.onEvent(context, "push", "9103:");
			intent = IntentUtil.getColumnTabIntent(context, getColumn(skip.columnId, title, skip.forward));
			intent.setAction("2");
			break;
		}
		case 3: {
			TCAgent.onEvent(context, "push", "9104:" + skip.columnId + ":" + skip.itemId);
			TCAgent.onEvent(context, "push", "9104::");
			intent = IntentUtil.getDetaiTabIntent(context, skip.itemId, skip.columnId,skip.floderType,skip.commentCnt,skip.sayGood,skip.packageName,skip.hasGift,skip.hasRaider);
			intent.setAction("3");
			break;
		}
		case 4: {
			TCAgent.onEvent(context, "push", "9105:" + skip.itemId);
			TCAgent.onEvent(context, "push", "9105:");
			intent = IntentUtil.getArticleDetaiIntent(context, skip.itemId);
			intent.setAction("4");
			break;
		}
		case 5: {
			TCAgent.onEvent(context, "push", "9106:" + skip.columnId);
			TCAgent.onEvent(context, "push", "9106:");
			intent = IntentUtil.getTopicDetailIntent(context, skip.columnId);
			intent.setAction("5");
			break;
		}
		case 6: {
			TCAgent.onEvent(context, "push", "9107:" + skip.fid + "-" +skip.tid);
			TCAgent.onEvent(context, "push", "9107:-");
			ActionData topic = new ActionData();
			topic.fid = skip.fid;
			topic.tid = skip.tid;
			intent = IntentUtil.getForumDetaiIntent(context, topic);
			intent.setAction("6");
			break;
		}
		case 7: {
			TCAgent.onEvent(context, "push", "9108:" + skip.columnId);
			TCAgent.onEvent(context, "push", "9108:");
			// Unlike every other case, wakeup leaves the flag cleared.
			App.isSkipActivity = false;
			intent = IntentUtil.getMenuDrawAcitivityIntent(context);
			intent.setAction("7");
			break;
		}
		case 8: {
			TCAgent.onEvent(context, "push", "9109:" + skip.columnId + ":" + skip.itemId);
			TCAgent.onEvent(context, "push", "9109::");
			intent = IntentUtil.getRaiderDetailIntent(context, skip.url, title, skip.itemId, skip.columnId);
			intent.setAction("8");
			break;
		}
		case 9:{
			TCAgent.onEvent(context, "push", "9110:" + skip.url);
			TCAgent.onEvent(context, "push", "9110:");
			intent = IntentUtil.getOutlinkIntent(context, skip.url);
			intent.setAction("9");
			break;
		}
		case 10:{
			TCAgent.onEvent(context, "push", "9111:" + skip.qid);
			TCAgent.onEvent(context, "push", "9111:");
			intent = IntentUtil.getQHDetaiIntent(context, skip.qid, skip.columnId);
			intent.setAction("10");
			break;
		}
		default:
			break;
		}
		
		return intent;
	}
	
	public SkipAction getSkipAction(TopAdv adv){
		// Builds a game-detail action from an advert with the fixed column id 5000 and package
		// name 0; itemId is adv.forward up to its first dash, or all of it without one. If the
		// action later goes through forward, getAction re-parses operation and may overwrite
		// itemId and columnId but keeps floderType.
		SkipAction skip = new SkipAction();
		skip.name = adv.name;
		skip.operation = adv.forward;
		skip.columnId = String.valueOf(5000);
		skip.itemId = adv.forward.split("-")[0];
		skip.floderType = adv.floderType;
		skip.commentCnt = adv.commentCount;
		skip.sayGood = adv.sayGood;
		skip.hasGift = adv.hasGift;
		skip.hasRaider = adv.hasRaider;
		skip.packageName = "0";
		return skip;
	}

	
	public SkipAction getSkipAction(Special sp){
		// Only name, operation and column id are copied; getAction fills the rest when the action
		// is forwarded.
		SkipAction skip = new SkipAction();
		skip.name = sp.name;
		skip.operation = sp.type;
		skip.columnId = sp.columnId;
		return skip;
	}
	
}
