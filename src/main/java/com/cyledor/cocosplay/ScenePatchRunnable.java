/*
 * Parses an engine scene patch off the main thread. It then posts ReloadEngineRunnable to the
 * loader's main handler so the prerun runs there.
 */
package com.cyledor.cocosplay;

class ScenePatchRunnable implements Runnable
{
    private final String enginePath;
    private final String engineName;
    final GamePrerunManager loader;

    ScenePatchRunnable(GamePrerunManager loader, String engineName, String enginePath)
    {
        super();
        this.loader = loader;
        this.engineName = engineName;
        this.enginePath = enginePath;
    }

    @Override
    public void run()
    {
        loader.parseScenePatch(engineName, enginePath, null);
        // Posted only after parseScenePatch returns, so the reload sees the parsed patch.
        loader.mainHandler.post(new ReloadEngineRunnable(this));
    }
}
