/*
 * Builds the Intents that move the game center between its screens, and starts many of them. The
 * get...Intent methods only assemble an Intent: a target class, flags and extras under string
 * keys. The forward... methods start such an Intent, either one they build themselves or one
 * returned by a getter. No state is kept between calls, and every method starts from the Context
 * or Activity it is given. The methods that start for a result take an Activity, because only an
 * Activity receives onActivityResult. A few forum methods also record a TCAgent event after
 * starting their screen.
 */
package com.rallara.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rallara.column.ColumnTabActivity;
import com.rallara.detail.DetailTabActivity;
import com.rallara.detail.article.ArticleDetailActivity;
import com.rallara.detail.comment.GameCommentListActivity;
import com.rallara.detail.game.DetailPhotoActivity;
import com.rallara.detail.game.GameDetailActivity;
import com.rallara.detail.gift.GameGiftActivity;
import com.rallara.detail.gift.QianghaoDetailActivity;
import com.rallara.detail.raider.GameRaidersActivity;
import com.rallara.detail.raider.RaiderDetailActivity;
import com.rallara.game.detail.EditorDetailActivity;
import com.rallara.game.gift.kaifu.KaiFuDetailActivity;
import com.rallara.game.recommend.comment.InfoCommentListActivity;
import com.rallara.game.recommend.comment.ReplayCommentActivity;
import com.rallara.game.recommend.recommend.RecommendDetailActivity;
import com.rallara.gxpush.OutLinkActivity;
import com.rallara.homecontent.category.CategoryChoiceActivity;
import com.rallara.homecontent.category.CategoryTabActivity;
import com.rallara.homecontent.forum.ForumActivity;
import com.rallara.homecontent.forum.ForumDetailActivity;
import com.rallara.homecontent.forum.SendPostActivity;
import com.rallara.menu.appmanager.MyAppListActivityInstalled;
import com.rallara.menu.usercenter.LoginActivity;
import com.rallara.menu.usercenter.LoginWithTitleActivity;
import com.rallara.menu.usercenter.RegistActivity;
import com.rallara.menu.usercenter.UserCenterTabActivity;
import com.rallara.menu.usercenter.UserCenterWithTitleTabActivity;
import com.rallara.menu.usercenter.UserEditActivity;
import com.rallara.menu.usercenter.UserInfoActWithTitle;
import com.rallara.modle.GameForumItem;
import com.rallara.newforum.forum.GameForumActivity;
import com.rallara.newforum.gift.GameGiftAct;
import com.rallara.protocal.entry.fldownload.Column;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.entry.flgame.MemberInfo;
import com.rallara.protocal.info.base.ServiceInfoCfgEngine;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.raiders.forum.userInfo.UserInfo;
import com.rallara.start.MenuDrawActivity;
import com.rallara.topic.TopicDetailActivity;
import com.rallara.usercenter.account.FindPassword;
import com.library.third.weixin.ShareResourceInfo;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * Extra keys are written inline as string literals, so renaming a key here only works if the
 * screen that reads it uses the same literal.
 */
public class IntentUtil {
	/**
	 * forwardToForumDetail passes this request code to startActivityForResult, so the caller's
	 * onActivityResult sees 101 when the forum screen returns.
	 */
	public static final int REQUESTCODE_INTENT = 101;
	public static final String GUIDE_INFOS_INTENT = "guide_infos_intent";
	/**
	 * Pass an Activity here: the Intent from getInstallApkIntent sets no FLAG_ACTIVITY_NEW_TASK.
	 */
	public static void forwardToInstall(Context mContext, String filePath) {
		Intent intent = getInstallApkIntent(mContext, filePath);
		mContext.startActivity(intent);
	}

	public static Intent getInstallApkIntent(Context mContext, String filePath) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// The data is a file Uri built straight from filePath; the MIME type set next is what
		// makes the system offer the package installer for it.
		Uri uri = Uri.fromFile(new File(filePath));
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		return intent;
	}

	/**
	 * 打开文章详情（columnId 未使用）
	 */
	public static void forwardArticleDetailActivity(Context context,
			String relateItemId, String columnId) {
		Intent intent = getArticleDetaiIntent(context, relateItemId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * All four strings go through unchanged as extras, nulls included; only getDetaiTabIntent
	 * turns nulls into empty strings.
	 */
	public static void forwardRaiserDetailActivity(Context context,
			String detailUrl, String raiderTitle, String itemId, String columnId) {
		Intent intent = getRaiderDetaiIntent(context, detailUrl, raiderTitle,
				itemId, columnId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static Intent getArticleDetaiIntent(Context context,
			String relateItemId) {
		Intent intent = new Intent(context, ArticleDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// This is the same key forwardRecommendDetailActivity uses, so both detail screens read
		// the item id under one name.
		intent.putExtra("com.rallara.gamecenter.recommend.itemid", relateItemId);
		return intent;
	}

	public static Intent getOutlinkIntent(Context context, final String url) {
		Intent intent = new Intent(context, OutLinkActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// OutLinkActivity reads its URL under the same key that getRaiderDetaiIntent uses for the
		// raider detail URL.
		intent.putExtra("com.rallara.gamecenter.raider_detail_url", url);
		return intent;
	}
	
	
	public static void forwardTopicDetailActivity(Context context,
			String columnId) {
		Intent intent = new Intent(context, TopicDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The column is sent inside an IntentInfo object under "access" rather than as plain
		// extras, with columnType always "12". getTopicDetailIntent builds the same Intent without
		// starting it.
		IntentInfo access = new IntentInfo();
		access.columnId = columnId;
		access.columnType = "12";
		intent.putExtra("access", access);
		context.startActivity(intent);
	}

	public static Intent getRaiderDetaiIntent(Context context,
			String detailUrl, String raiderTitle, String itemId, String columnId) {
		// The target and extras are identical to getRaiderDetailIntent, so callers may use either
		// one.
		Intent intent = new Intent(context, RaiderDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("com.rallara.gamecenter.raider_detail_url", detailUrl);
		intent.putExtra("com.rallara.gamecenter.raider_detail_title", raiderTitle);
		intent.putExtra("com.rallara.gamecenter.game.itemid", itemId);
		intent.putExtra("com.rallara.gamecenter.game.columnid", columnId);
		return intent;
	}

	public static void forwardGameDetailActivity(Context context, String itemId,
			String columnId, String floderType, String commentCnt,
			String sayGoodCnt, String packageName, String hasGift,
			String hasRaider) {
		// Every count and flag is passed as a string; getDetaiTabIntent replaces each null among
		// them with "".
		Intent intent = getDetaiTabIntent(context, itemId, columnId, floderType,
				commentCnt, sayGoodCnt, packageName, hasGift, hasRaider);
		context.startActivity(intent);
	}

	/** The older version's form: the game and the column it was found in. */
	public static void forwardGameDetailActivity(Context context, String itemId, String columnId) {
		// Relies on getDetaiTabIntent turning the six nulls into "". For example, itemId "42" and
		// columnId "7" arrive with hasGift, hasRaider and the counts all set to "".
		forwardGameDetailActivity(context, itemId, columnId, null, null, null, null, null, null);
	}

	public static Intent getDetaiTabIntent(Context context, String itemId,
			String columnId, String floderType, String commentCnt,
			String sayGoodCnt, String packageName, String hasGift,
			String hasRaider) {
		Intent intent = new Intent(context, DetailTabActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("com.rallara.gamecenter.game.itemid", itemId);
		intent.putExtra("com.rallara.gamecenter.game.columnid", columnId);
		intent.putExtra("com.rallara.game.folder.type", floderType);
		intent.putExtra("com.rallara.gamecenter.game.comment_cnt", commentCnt);
		intent.putExtra("com.rallara.gamecenter.game.saygood_cnt", sayGoodCnt);
		intent.putExtra("com.rallara.gamecenter.game.package_name", packageName);
		intent.putExtra("com.rallara.gamecenter.game.hasgift", hasGift);
		intent.putExtra("com.rallara.gamecenter.game.hasraider", hasRaider);
		// a link or an older list names only the game and its column: what it leaves out goes as
		// empty, which the screen reads as none (roboguice refuses a null extra)
		for (String key : intent.getExtras().keySet()) {
			// getExtras cannot be null at this point because eight extras were just put. Every
			// extra here is a String, so only the ones passed as null are rewritten to "". A null
			// itemId would become "" as well.
			if (intent.getStringExtra(key) == null) {
				intent.putExtra(key, "");
			}
		}
		return intent;
	}

	public static Intent getGameDetaiIntent(Context context, String itemId,
			String columnId, String sayGoodCnt) {
		// Sends only the item, column and like count, under the same keys as getDetaiTabIntent,
		// and leaves nulls as they are.
		Intent intent = new Intent(context, GameDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("com.rallara.gamecenter.game.itemid", itemId);
		intent.putExtra("com.rallara.gamecenter.game.columnid", columnId);
		intent.putExtra("com.rallara.gamecenter.game.saygood_cnt", sayGoodCnt);
		return intent;
	}

	public static Intent getGameGiftIntent(Context context, String itemId,
			String columnId) {
		// Differs from getGameRaiderIntent only in the target class; both send the item and column
		// ids.
		Intent intent = new Intent(context, GameGiftActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("com.rallara.gamecenter.game.itemid", itemId);
		intent.putExtra("com.rallara.gamecenter.game.columnid", columnId);
		return intent;
	}

	public static Intent getGameRaiderIntent(Context context, String itemId,
			String columnId) {
		Intent intent = new Intent(context, GameRaidersActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("com.rallara.gamecenter.game.itemid", itemId);
		intent.putExtra("com.rallara.gamecenter.game.columnid", columnId);
		return intent;
	}

	public static Intent getGameCommentListIntent(Activity context,
			String itemId, String packageName) {
		// No FLAG_ACTIVITY_NEW_TASK is set, so the list opens in the caller's task, which is why
		// an Activity is required.
		Intent intent = new Intent(context, GameCommentListActivity.class);
		intent.putExtra("com.rallara.gamecenter.game.itemid", itemId);
		intent.putExtra("com.rallara.gamecenter.game.package_name", packageName);
		return intent;
	}

	public static void forwardToDetailPreImg(Context context,
			ArrayList<String> previews) {
		Intent intent = new Intent(context, DetailPhotoActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The ArrayList matches putExtra(String, Serializable), so the list is stored as a
		// Serializable; an empty list goes through as it is.
		intent.putExtra("fun_life_fragment_data", previews);
		context.startActivity(intent);
	}

	public static void forwardQianghaoDetailActivity(Context context,
			String qid, String column) {
		Intent intent = getQHDetaiIntent(context, qid, column);
		context.startActivity(intent);
	}

	/** The older version's form: a gift shown outside any column. */
	public static void forwardQianghaoDetailActivity(Context context, String qid) {
		// An empty string goes in as the column, so the gift screen reads "" rather than null.
		forwardQianghaoDetailActivity(context, qid, "");
	}

	/** An open server's detail (the older version's open-server list). */
	public static void forwardKaiFuDetailActivity(Context context, String serverId) {
		Intent intent = new Intent(context, KaiFuDetailActivity.class);
		// The server id travels under the game item-id key that the game detail screens also read.
		intent.putExtra("com.rallara.gamecenter.game.itemid", serverId);
		context.startActivity(intent);
	}

	/** An editor recommendation: its item, its author and its column. */
	public static void forwardRecommendDetailActivity(Context context, String itemId, String uuid,
			String columnId) {
		Intent intent = new Intent(context, RecommendDetailActivity.class);
		intent.putExtra("com.rallara.gamecenter.recommend.itemid", itemId);
		intent.putExtra("com.rallara.gamecenter.recommend.uuid", uuid);
		intent.putExtra("com.rallara.gamecenter.game.columnid", columnId);
		context.startActivity(intent);
	}

	/** An editor's page: who they are and what they recommend. */
	public static void forwardEditorDetailActivity(Context context, String uuid) {
		Intent intent = new Intent(context, EditorDetailActivity.class);
		intent.putExtra("com.rallara.gamecenter.editor.uuid", uuid);
		context.startActivity(intent);
	}

	/** A recommendation's comments; the caller hears (KeyUtil.REQUEST_CODE_COMMENT_LIST) whether one was added. */
	public static void forwardToInfoCommentListActivity(Activity context, Resource resource,
			MemberInfo memberInfo, boolean showSoftInput) {
		Intent intent = new Intent(context, InfoCommentListActivity.class);
		intent.putExtra("com.rallara.gamecenter.recommend.resource", resource);
		intent.putExtra("com.rallara.gamecenter.recommend.memberinfo", memberInfo);
		intent.putExtra("com.rallara.gamecenter.recommend.show.softinput", showSoftInput);
		context.startActivityForResult(intent, KeyUtil.REQUEST_CODE_COMMENT_LIST);
	}

	/** A reply to one comment; the caller hears (KeyUtil.REQUEST_CODE_REPLAY_OK) whether it was sent. */
	public static void forwardToReplayCommentActivity(Activity context, MemberInfo memberInfo,
			String commentId, String itemId) {
		Intent intent = new Intent(context, ReplayCommentActivity.class);
		intent.putExtra("com.rallara.gamecenter.recommend.memberinfo", memberInfo);
		intent.putExtra("com.rallara.gamecenter.replay.recommend.commentid", commentId);
		intent.putExtra("com.rallara.gamecenter.replay.recommend.itemid", itemId);
		// Like the other result-returning methods, this sets no FLAG_ACTIVITY_NEW_TASK. A
		// result-returning start into a new task would hand back a cancelled result at once.
		context.startActivityForResult(intent, KeyUtil.REQUEST_CODE_REPLAY_OK);
	}

	/** Resetting a forgotten password, starting from the name typed at the login. */
	public static void forwardFindPasswordActivity(Context context, String userName) {
		Intent intent = new Intent(context, FindPassword.class);
		intent.putExtra("com.rallara.game.findpassword.username", userName);
		context.startActivity(intent);
	}

	public static Intent getQHDetaiIntent(Context context, String qid,
			String column) {
		Intent intent = new Intent(context, QianghaoDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The gift id goes under the game.mid key, not itemid, so the gift screen must read it
		// from there.
		intent.putExtra("com.rallara.gamecenter.game.mid", qid);
		intent.putExtra("com.rallara.gamecenter.game.columnid", column);
		return intent;
	}

	public static void forwardCategoryChoseListActivity(Context context,
			Column column) {
		Intent intent = new Intent(context, CategoryChoiceActivity.class);
		// Only the column's name and id are read; a null column throws NullPointerException before
		// anything starts.
		intent.putExtra("com.rallara.gamecenter.recommend.name", column.name);
		intent.putExtra("com.rallara.gamecenter.game.columnid", column.columnId);
		context.startActivity(intent);
	}

	public static void forwardCategoryTabActivity(Context context, Column column) {
		Intent intent = new Intent(context, CategoryTabActivity.class);
		intent.putExtra("com.rallara.gamecenter.recommend.name", column.name);
		intent.putExtra("com.rallara.gamecenter.game.columnid", column.columnId);
		context.startActivity(intent);
	}

	public static void forwardColumnTabActivity(Context context, Column column) {
		// Builds the same Intent as getColumnTabIntent and starts it at once; the column type is
		// passed as well as the name and id.
		Intent intent = new Intent(context, ColumnTabActivity.class);
		intent.putExtra("com.rallara.gamecenter.recommend.name", column.name);
		intent.putExtra("com.rallara.gamecenter.game.columnid", column.columnId);
		intent.putExtra("com.rallara.gamecenter.game.columntype", column.type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void forwardForumListActivity(Context context, String forumID,
			String forumName) {
		Intent intent = new Intent(context, ForumActivity.class);
		intent.putExtra("intent_key_forum_id", forumID);
		intent.putExtra("intent_key_forum_name", forumName);
		context.startActivity(intent);
	}

	/**
	 * Opens any Activity class. The NEW_TASK flag from getIntent lets a non-Activity Context, such
	 * as a service or the application, start it.
	 */
	public static void forwardToActivity(Context context, Class<?> cls) {
		Intent intent = getIntent(context, cls);
		context.startActivity(intent);
	}

	/**
	 * Despite the name, opens whatever cls is given, exactly as forwardToActivity does.
	 */
	public static void forwardToRegistActivity(Activity context, Class<?> cls) {
		Intent intent = getIntent(context, cls);
		context.startActivity(intent);
	}

	public static void forwardToRegistActivityForResult(Activity context) {
		Intent intent = new Intent(context, RegistActivity.class);
		// The caller's onActivityResult receives request code 12 when RegistActivity finishes.
		context.startActivityForResult(intent, 12);
	}

	public static void forwardToBoxListActivity(Context context,
			Class<?> cls, String columnId) {
		// The box Intent from getBoxIntent has no NEW_TASK flag, so the Context should be an
		// Activity.
		Intent intent = getBoxIntent(context, cls);
		intent.putExtra("com.rallara.gamecenter.game.columnid", columnId);
		context.startActivity(intent);
	}

	public static Intent getBoxIntent(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// This usercenter.tab.box flag is always true when present; a screen opened without
		// getBoxIntent gets no such extra.
		intent.putExtra("com.rallara.gamecenter.usercenter.tab.box", true);
		return intent;
	}

	public static Intent getIntent(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public static void forwardToNoticeReceiver(Context context, String action) {
		Intent intent = new Intent(action);
		// An implicit broadcast carrying only the action and no extras, delivered to every
		// receiver registered for that action.
		context.sendBroadcast(intent);
	}

	public static void forwardToService(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		context.startService(intent);
	}

	public static void forwardToUserEditActivity(Context context,
			UserInfo userInfo, boolean bfirst) {
		Intent intent = new Intent(context, UserEditActivity.class);
		intent.putExtra("com.rallara.game.usercenter.useredit", userInfo);
		// bfirst travels next to the UserInfo object under the useredit.first key.
		intent.putExtra("com.rallara.game.usercenter.useredit.first", bfirst);
		context.startActivity(intent);
	}

	public static void forwardToUserCenterTabActivity(Context context,
			String uuid) {
		Intent intent = new Intent(context, UserCenterTabActivity.class);
		intent.putExtra("com.rallara.gamecenter.editor.uuid", uuid);
		context.startActivity(intent);
	}

	/**
	 * 跳转到带标题的个人中心
	 * @param context
	 * @param uuid
	 */
	public static void forwardToUserCenterTabWithTitleActivity(Context context,
			String uuid) {
		Intent intent = new Intent(context, UserCenterWithTitleTabActivity.class);
		intent.putExtra("com.rallara.gamecenter.editor.uuid", uuid);
		context.startActivity(intent);
	}
	
	public static void forwardToUserCenterTabBoxActivity(Context context,
			String uuid) {
		Intent intent = new Intent(context, UserCenterTabActivity.class);
		intent.putExtra("com.rallara.gamecenter.editor.uuid", uuid);
		// Same as forwardToUserCenterTabActivity plus gamecenter.box = true. This key differs from
		// the usercenter.tab.box key that getBoxIntent sets.
		intent.putExtra("com.rallara.gamecenter.box", true);
		context.startActivity(intent);
	}

	public static void forwardToLoginActivity(Activity context, int requestcode) {
		Intent intent = new Intent(context, LoginActivity.class);
		// This form starts for a result and sets comment.check.login. The one-argument form below
		// sets grab.check.login instead and expects no result.
		intent.putExtra("com.rallara.game.comment.check.login", true);
		context.startActivityForResult(intent, requestcode);
	}

	public static void forwardToLoginActivity(Activity context) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("com.rallara.game.grab.check.login", true);
		context.startActivity(intent);
	}

	public static void forwardToLoginWithTitleActivity(Activity context){
		Intent intent = new Intent(context, LoginWithTitleActivity.class);
		intent.putExtra("com.rallara.game.grab.check.login", true);
		// 10 is the same value as KeyUtil.REQUEST_CODE_LOGIN, so a caller can match the result
		// against that constant.
		context.startActivityForResult(intent, 10);
	}
	public static void forwardToShare(Context context, ShareResourceInfo info) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "subject");
		// The text is the description followed directly by the resource URL, the device uid from
		// ServiceInfoCfgEngine and fixed pid and cpid values, with no separator. For example,
		// description "Try it " and resUrl "R" give "Try it R?uid=<uid>&pid=1145&cpid=113". The
		// chooser title is the fixed string 分享.
		intent.putExtra(
				Intent.EXTRA_TEXT,
				info.description + info.resUrl + "?uid="
						+ ServiceInfoCfgEngine.getUid(context)
						+ "&pid=1145&cpid=113");
		// setFlags replaces all flags on the inner Intent. The chooser Intent that is actually
		// started gets FLAG_ACTIVITY_NEW_TASK as well, so it can start from a non-Activity Context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent chooser = Intent.createChooser(intent,
				"分享");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	/** Shares the game center itself. */
	public static void forwardToShare(Context context) {
		// Takes the same chooser route as the other forwardToShare, but the text comes from the
		// qhq_share_msg string resource and no uid is added.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, context.getString(com.rallara.gamecenter.R.string.qhq_share_msg));
		Intent chooser = Intent.createChooser(intent, "分享");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}

	public static Intent getMyGameIntent(Context context) {
		Intent intent_less = new Intent(context,
				MyAppListActivityInstalled.class);
		// The list is opened for whatever uuid UserData.getUuid returns, under the editor uuid
		// key; no NEW_TASK flag is set.
		intent_less.putExtra("com.rallara.gamecenter.editor.uuid",
				UserData.getUuid(context));
		return intent_less;
	}

	public static void forwardForumDetaiActivity(Context context,
			ActionData data) {
		Intent intent = getForumDetaiIntent(context, data);
		context.startActivity(intent);
	}

	public static Intent getForumDetaiIntent(Context context, ActionData data) {
		Intent intent = new Intent(context, ForumDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The whole ActionData object goes under the itme.topic.id key; forwardToSendPostActivity
		// passes an ActionData the same way under its own key.
		intent.putExtra("com.rallara.gamecenter.forum.itme.topic.id", data);
		return intent;
	}

	public static void forwardGameDetailfromFunMediaActivity(Context context) {
		// Opens the detail tabs for one fixed item with hard-coded ids, folder type 评测, zero
		// counts, a fixed package name and "0" for hasGift and hasRaider. Since none of these is
		// null, the empty-string loop in getDetaiTabIntent leaves them as they are.
		Intent intent = getDetaiTabIntent(context, "asenkp",
				"15362",
				"评测",
				"0",
				"0",
				"com.funlife.media",
				"0", "0");
		context.startActivity(intent);
	}

	public static void forwardOutLinkActivity(Context context, String url) {
		Intent intent = getOutlinkIntent(context, url);
		context.startActivity(intent);
	}

	public static void forwardToSendPostActivity(Activity activity,
			ActionData data) {
		Intent intent = getSendPostIntent(activity, data);
		// The result comes back under KeyUtil.REQUEST_CODE_FORUM_SEND_POST_OK (14).
		// getSendPostIntent sets no NEW_TASK flag, which a result-returning start needs.
		activity.startActivityForResult(intent,
				KeyUtil.REQUEST_CODE_FORUM_SEND_POST_OK);
	}

	public static Intent getSendPostIntent(Activity activity, ActionData data) {
		Intent intent = new Intent(activity, SendPostActivity.class);
		intent.putExtra("com.rallara.gamecenter.forum.send.post.data", data);
		return intent;
	}

	/**
	 * 专栏intent
	 */
	public static Intent getColumnTabIntent(Context context, Column column) {
    	// Builds the same Intent that forwardColumnTabActivity starts, for callers that need the
    	// Intent itself.
    	Intent cltIntent = new Intent(context, ColumnTabActivity.class);
    	cltIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cltIntent.putExtra("com.rallara.gamecenter.recommend.name", column.name);
        cltIntent.putExtra("com.rallara.gamecenter.game.columnid", column.columnId);
        cltIntent.putExtra("com.rallara.gamecenter.game.columntype", column.type);
		return cltIntent;
	}

	/*
	 * 专题详情
	 */
	public static Intent getTopicDetailIntent(Context context, String columnId) {
		// Builds the same Intent as forwardTopicDetailActivity, with columnType fixed at "12", but
		// returns it unstarted.
		Intent intent = new Intent(context, TopicDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		IntentInfo access = new IntentInfo();
		access.columnId = columnId;
		access.columnType = "12";
		intent.putExtra("access", access);
		return intent;
	}
	
	public static Intent getRaiderDetailIntent(Context context,
			String url, String title, String itemId, String columnId) {
		// Identical to getRaiderDetaiIntent apart from the parameter names.
		Intent intent = new Intent(context, RaiderDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("com.rallara.gamecenter.raider_detail_url", url);
		intent.putExtra("com.rallara.gamecenter.raider_detail_title", title);
		intent.putExtra("com.rallara.gamecenter.game.itemid", itemId);
		intent.putExtra("com.rallara.gamecenter.game.columnid", columnId);
		return intent;
	}
	
	public static Intent getMenuDrawAcitivityIntent(Context context){
		Intent intent = new Intent(context, MenuDrawActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}
	
	/**
	 * 点击游戏卡片进入游戏论坛
	 * @param aContext
	 * @param aGameForumItem
	 * @param position
	 */
    public static void forwardToForumDetail(Activity aContext,GameForumItem aGameForumItem,int position) {
        // aGameForumItem must not be null, because getForumid is called on it for the event label
        // below.
        Intent aIntent = new Intent(aContext,GameForumActivity.class);
        aIntent.putExtra("game_forum", aGameForumItem);
        aIntent.putExtra("position", position);
        aContext.startActivityForResult(aIntent, REQUESTCODE_INTENT);
        // The event is recorded after startActivityForResult returns. Its label puts the forum id
        // between two fixed numbers, so forum id 88 gives "2007:88-2044".
        TCAgent.onEvent(aContext, "浏览", "2007:" + aGameForumItem.getForumid() + "-2044");
    }

    /**
     * 进入游戏论坛礼包列表
     * @param aContext
     * @param aGameForumItem
     * @param position
     */
    public static void forwardToForumGiftList(Context aContext,GameForumItem aGameForumItem,int position) {
        Intent aIntent = new Intent(aContext,GameGiftAct.class);
        aIntent.putExtra("game_forum", aGameForumItem);
        aIntent.putExtra("position", position);
        aContext.startActivity(aIntent);
        // 按入口区分统计事件
        if (position == 0) {
          // Only position 0 uses the 2007 prefix; for example, forum id 88 logs "2007:88-2079".
          TCAgent.onEvent(aContext, "浏览", "2007:"+aGameForumItem.getForumid()+"-2079");
        }
        else{
        	// Every other position falls here, negatives included: position 3 with forum id 88
        	// logs "2044:88-2079".
        	TCAgent.onEvent(aContext, "浏览", "2044:"+aGameForumItem.getForumid()+"-2079");
        }
        
    }
    /**
     * 点击用户头像进入用户详情界面
     * @param aContext
     * @param fluuid
     * @param from
     * @param position
     */
    public static void forwardToForumUserInfoAct(Context aContext,String fluuid,String from,int position) {
        Intent aIntent = new Intent(aContext, UserInfoActWithTitle.class);
        aIntent.putExtra("fluid",fluuid);
        // The forum extra is the fixed string "other" for every caller; the user id goes under
        // "fluid".
        aIntent.putExtra("forum", "other");
        aContext.startActivity(aIntent);
        // 按入口区分统计事件
        if (position == 0) {
          // The event labels carry no user or forum id; only the position picks among three fixed
          // labels.
          TCAgent.onEvent(aContext, "浏览", "2044-2050");
        }else if (position == 1) {
        	TCAgent.onEvent(aContext, "浏览", "2045-2050");
        }else{
      	  // Covers position 2 and above as well as negatives; for example, position 5 logs
      	  // "2080-2050".
      	  TCAgent.onEvent(aContext, "浏览", "2080-2050");
        }
        
    }

}
