/*
 * Routes asset-update events to the Cocos Play client stub and the game session. Start and end of
 * an update show and hide the loading UI. An update request records the package and asset path in
 * the stub, then hands off to the stub's UI handler. Pause, resume and GL lock calls are forwarded
 * by method name.
 */
package com.cyledor.cocosplay;

import android.os.Message;

import com.cyledor.cocosplay.client.CocosPlayClientStub;

public class DefaultAssetUpdateCallback implements GlThreadController
{
    @Override
    public void onStartUpdate()
    {
        Logger.error("quill", "onShowLoadingView");
        CurrentGameSession.showUI();

        // Progress is reset before it is shown, so a new update does not start from an earlier
        // value.
        if(CocosPlayClientStub.shouldPromptNetwork())
        {
            CocosPlayClientStub.getGameLoadingListener().resetProgress();
            CocosPlayClientStub.getGameLoadingListener().showProgress();
        }
    }

    @Override
    public void onEndUpdate()
    {
        Logger.error("quill", "onHideLoadingView");
        CurrentGameSession.hideUI();
    }

    @Override
    public void onUpdateRequest(AssetUpdateRequest request)
    {
        CocosPlayClientStub.setGameRootPath(request.getPackageName());
        CocosPlayClientStub.setCurrentAssetPath(request.getAssetPath());
        // Swaps the game root prefix for "assets/": with root "/r/g/", "/r/g/img.png" becomes
        // "assets/img.png". String.replace swaps every occurrence, not just the prefix.
        CocosPlayClientStub.setCurrentAssetPath(CocosPlayClientStub.getCurrentAssetPath().replace(CocosPlayClientStub.getGameRoot(CocosPlayClientStub.getGameRootPath()), "assets/"));
        CocosPlayClientStub.setSilentListener(request.getListener());

        // The stub's UI handler receives message 100 with the requesting activity, after all stub
        // fields above are set.
        Message msg = new Message();
        msg.what = 100;
        msg.obj = request.getActivity();
        CocosPlayClientStub.getUiHandler().sendMessage(msg);
    }

    @Override
    public void onResume()
    {
        CocosPlayClientStub.invokeRendererMethod("handleOnResume");
    }

    @Override
    public void onPause()
    {
        CocosPlayClientStub.invokeRendererMethod("handleOnPause");
    }

    @Override
    public void lockGl()
    {
        Logger.error("quill", "lockGLThread~~~");
        CocosPlayClientStub.invokeGLMethod("lockGLThread");
    }

    @Override
    public void unlockGl()
    {
        Logger.error("quill", "unlockGLThread~~~");
        CocosPlayClientStub.invokeGLMethod("unLockGLThread");
    }
}
