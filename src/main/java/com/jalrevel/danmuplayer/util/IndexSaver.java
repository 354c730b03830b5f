package com.jalrevel.danmuplayer.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes a GET response to index.xml, replacing any previous contents.
 */
class IndexSaver implements ResultCallback {
	final DanmuLoader		loader;
	private final boolean	notifyOnFinish;
	private final DownloadListener	listener;

	IndexSaver(DanmuLoader loader, boolean toast, DownloadListener l) {
		this.loader = loader;
		this.notifyOnFinish = toast;
		this.listener = l;
	}

	public void onResult(String result) {
		try {
			File targetFile = new File( loader.baseDir + "/" + loader.folderName
			        + "/index.xml" );
			if( !targetFile.exists() ) targetFile.createNewFile();
			// A failed fetch hands on GetTask's error label ("IOException" and the like), not an
			// index: the saved one, or the empty one just made, stays, and no update is reported.
			if( result.endsWith("Exception") ) return;
			FileWriter writer = new FileWriter( targetFile );
			writer.write( result );
			writer.close();

			// Notifies only when asked to and a listener was given.
			if (notifyOnFinish && listener != null)
				listener.onFinished(loader.folderName);
		} catch( IOException e ) {
			e.printStackTrace();
		}
	}
}
