/*
 * Main-thread step that ExtractRunnable posts after parsing a patch. It restarts the prerun
 * through the same loader.
 */
package com.cyledor.cocosplay;

class ReloadEngineAfterExtractRunnable implements Runnable
{
    final ExtractRunnable task;

    ReloadEngineAfterExtractRunnable(ExtractRunnable task)
    {
        super();
        this.task = task;
    }

    @Override
    public void run()
    {
        // Reaches the loader through the extract task's listener and uses the current game info's
        // engine version.
        task.parent.loader.runPrerun(GamePrerunManager.gameInfo.mEngineVersion);
    }
}
