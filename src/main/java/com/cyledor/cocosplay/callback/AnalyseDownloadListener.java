package com.cyledor.cocosplay.callback;

import com.cyledor.cocosplay.protocol.OnFileDownloadListener;

/**
 * Download listener used for analysis.
 * @see OnFileDownloadListener
 *
 */
public interface AnalyseDownloadListener extends OnFileDownloadListener{

}
