/*
 * Parses a downloaded scene patch on the thread that ResourcePatchListener starts. When parsing is
 * done, it posts an engine reload to the loader's main handler.
 */
package com.cyledor.cocosplay;

class ExtractRunnable implements Runnable
{
    private final String cpkName;
    private final String cpkPath;
    final ResourcePatchListener parent;

    ExtractRunnable(ResourcePatchListener parent, String cpkName, String cpkPath)
    {
        super();
        this.parent = parent;
        this.cpkName = cpkName;
        this.cpkPath = cpkPath;
    }

    @Override
    public void run()
    {
        parent.loader.parseScenePatch(cpkName, cpkPath, null);
        // Posted only after parsing returns, so runPrerun runs on the handler's thread with the
        // patch in place.
        parent.loader.mainHandler.post(new ReloadEngineAfterExtractRunnable(this));
    }
}
