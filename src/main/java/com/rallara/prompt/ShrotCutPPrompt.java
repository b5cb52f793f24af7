package com.rallara.prompt;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rallara.db.PreInstallGameDb;
import com.rallara.db.PreInstallGiftDb;
import com.rallara.protocal.entry.fldownload.Resource;
import com.rallara.protocal.parse.flqhq.response.GiftListInfo;
import com.rallara.protocal.parse.fldownload.resource.ResourceListResponse;
import com.rallara.protocal.parse.flgame.gift.GiftListResponse;
import com.rallara.protocal.parse.flgame.resource.MyGameResponse;
import com.rallara.start.AddShortCutActivity;
import com.rallara.util.ColumnUtil;
import com.cymevel.downplug.GameListDb;
import com.cymevel.downplug.GamePackagetName;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills what the "my games" folder shows: the installed apps that are games (GameListDb), the games
 * it suggests installing (PreInstallGameDb, the pre-install column) and the gifts of the installed
 * games (PreInstallGiftDb).
 */
public class ShrotCutPPrompt implements NetDataCallBack {
	private static ShrotCutPPrompt instance;
	private Context mContext;
	/** The screen that asked last: the launcher's shortcut is installed through it. */
	private Activity mActivity;
	/** The replies come on the network's threads; the lists are written on the main thread, one at a time. */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private ShrotCutPPrompt(Context context) {
		mContext = context.getApplicationContext();
	}

	/** The prompt keeps no state but the application, taken from the latest caller. */
	public static ShrotCutPPrompt getInstance(Context context) {
		if (instance == null || instance.mContext != context.getApplicationContext()) {
			instance = new ShrotCutPPrompt(context);
		}
		if (context instanceof Activity) {
			instance.mActivity = (Activity) context;
		}
		return instance;
	}

	/** Sends the installed apps; the games among them join the game list and the launcher's "my games" shortcut. */
	public void requestShrotCut() {
		GamePrompt.requestShrotCutPPrompt(mContext, this, TextUtils.join(",", getInstalledPackages()));
	}

	/** The games of the pre-install column, kept in place of those kept before. */
	public void requestPreInstallResource() {
		GamePrompt.requestRecommendedGame(mContext, this, "1", ColumnUtil.COLUMN_FIRST_RECOMMEND, "");
	}

	/** The gifts of each game in the game list, one request a game. */
	public void requestPreInstallGift() {
		List<String> games = new ArrayList<String>();
		GameListDb gameListDb = new GameListDb(mContext);
		for (GamePackagetName game : gameListDb.getAll()) {
			games.add(game.getName());
		}
		gameListDb.close();
		for (final String packageName : games) {
			GamePrompt.requestGiftListAll(mContext, new NetDataCallBack() {
				@Override
				public void onResult(final ResponseData aData) {
					if (aData instanceof GiftListResponse) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								saveGifts(packageName, ((GiftListResponse) aData).giftpackLists);
							}
						});
					}
				}

				@Override
				public void onProtocolError(ResponseData aData) {
				}

				@Override
				public void onError(ResponseErrorInfo aErrorInfo) {
				}
			}, packageName);
		}
	}

	private List<String> getInstalledPackages() {
		List<String> packages = new ArrayList<String>();
		for (PackageInfo info : mContext.getPackageManager().getInstalledPackages(0)) {
			if (info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
					&& !mContext.getPackageName().equals(info.packageName)) {
				packages.add(info.packageName);
			}
		}
		return packages;
	}

	private void saveGames(ArrayList<Resource> resources) {
		PreInstallGameDb db = new PreInstallGameDb(mContext);
		SQLiteDatabase database = db.getWritableDatabase();
		database.delete("games", null, null);
		for (Resource resource : resources) {
			ContentValues values = new ContentValues();
			values.put("itemId", resource.itemId);
			values.put("columnId", resource.columnId);
			values.put("name", resource.name);
			values.put("iconUrl", resource.logourl);
			values.put("downCount", resource.downCount);
			values.put("size", resource.size);
			values.put("describe", resource.brief);
			values.put("downLoadURL", resource.downloadUrl);
			values.put("floderType", resource.floderType);
			values.put("commentCnt", resource.commentCount);
			values.put("sayGoodCnt", resource.sayGood);
			values.put("packageName", resource.packageName);
			values.put("hasGift", resource.hasGift);
			values.put("hasRaider", resource.hasRaider);
			database.insertWithOnConflict("games", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
		db.close();
	}

	/** A gift already kept keeps its seen mark. */
	private void saveGifts(String packageName, ArrayList<GiftListInfo> gifts) {
		PreInstallGiftDb db = new PreInstallGiftDb(mContext);
		for (GiftListInfo gift : gifts) {
			ContentValues values = new ContentValues();
			values.put("qid", gift.qid);
			values.put("packageName", packageName);
			values.put("subject", gift.subject);
			values.put("giftInfo", gift.resourceInfo);
			values.put("description", "");
			db.getWritableDatabase().insertWithOnConflict("gifts", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		}
		db.close();
	}

	@Override
	public void onResult(final ResponseData aData) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				save(aData);
			}
		});
	}

	private void save(ResponseData aData) {
		if (aData instanceof MyGameResponse) {
			ArrayList<String> games = new ArrayList<String>();
			GameListDb gameListDb = new GameListDb(mContext);
			for (Resource resource : ((MyGameResponse) aData).resourceList) {
				games.add(resource.packageName);
				if (!gameListDb.isHas(resource.packageName)) {
					gameListDb.addGame(resource.packageName);
				}
			}
			gameListDb.close();
			if (mActivity != null) {
				AddShortCutActivity.getInstance(mActivity).addGamePackage(games);
			}
		} else if (aData instanceof ResourceListResponse) {
			saveGames(((ResourceListResponse) aData).resourceList);
		}
	}

	@Override
	public void onProtocolError(ResponseData aData) {
	}

	@Override
	public void onError(ResponseErrorInfo aErrorInfo) {
	}
}
