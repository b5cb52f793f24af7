/*
 * Main-thread step that ScenePatchRunnable posts once parsing ends. It reruns the prerun through
 * the task's loader.
 */
package com.cyledor.cocosplay;

class ReloadEngineRunnable implements Runnable
{
    final ScenePatchRunnable task;

    ReloadEngineRunnable(ScenePatchRunnable task)
    {
        super();
        this.task = task;
    }

    @Override
    public void run()
    {
        // Reads GamePrerunManager.gameInfo when it runs, not when it was posted.
        task.loader.runPrerun(GamePrerunManager.gameInfo.mEngineVersion);
    }
}
