/*
 * Background download of one file for a DanmuLoader, streaming into the loader's directory and
 * writing status into the loader and its DownloadItem. The loader's callback hears progress on the
 * main thread, errors from the background thread, and onFinished from onPostExecute. The byte
 * counters also carry markers: -3 while queued, -2 once the request begins, real counts during the
 * transfer, and 0 after a cancel.
 */
package com.jalrevel.danmuplayer.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Streams the file into saveDir. Progress is kept in info.downloadedBytes (bytes so far) and
 * info.totalBytes (total).
 */
class DownloadTask extends AsyncTask<String, Integer, String> {

        final DanmuLoader loader;
        private String saveDir;
        private File outFile;
        private String url;

        /**
         * Creates only the last directory level; if saveDir already exists as a plain file,
         * loader.error is set.
         */
        public DownloadTask( DanmuLoader loader , String url , String saveDir) {
                this.loader = loader;
                this.saveDir = saveDir;
                this.url = url;

                File savePath = new File(saveDir);
                if (!savePath.exists())
                        savePath.mkdir();
                else {
                        if (!savePath.isDirectory())
								loader.error = true;
                }
        }

        protected String download(String... params) {
                Log.i("myTest", "doInBackground: "+url);
                try {
                        URL mUrl = new URL(url);
                        loader.info.totalBytes = -2;
                        loader.info.downloadedBytes = -2;
                        URLConnection con = mUrl.openConnection();
						con.setConnectTimeout(20000);
						con.setReadTimeout(20000);
                        con.addRequestProperty("Accept-Charset", "utf-8");
                        con.connect();// 打开连接
                        InputStream is = con.getInputStream();// 获取流
                        // -1 when the server sends no Content-Length, and that value is passed on
                        // as the total.
                        int fileLen = con.getContentLength();
                        String disposition = new String(con
                                        .getHeaderField("Content-Disposition"));
                        // Takes the text between the first and last double quote, so attachment;
                        // filename="a.xml" gives a.xml.
                        loader.fileName = disposition.substring( disposition
                                        .indexOf( '\"' ) + 1 , disposition.lastIndexOf( "\"" ) );
                        
                        // Only the extension survives: a title of Ep1 and a.xml give Ep1.xml.
                        loader.fileName = loader.info.title + loader.fileName.substring( loader.fileName.lastIndexOf( "." ) );
                        loader.info.extraInfo = loader.fileName;

                        outFile = new File( saveDir + "/" + loader.fileName );
                        // Rejects a name that resolves outside saveDir, such as one built from a
                        // title containing ../.
                        if (!isInside(new File(saveDir), outFile)) {
                                is.close();
                                throw new IOException("Invalid file name: " + loader.fileName);
                        }
                        if (!outFile.exists())
                                outFile.createNewFile();
                        FileOutputStream fos = new FileOutputStream(outFile);
                        byte[] buf = new byte[256 * 450];
                        int len;
                        int curProg = 0;
                        while ((len = is.read(buf)) != -1) {
                                curProg += len;
                                fos.write(buf, 0, len);
                                // Reports the running byte count and the total after every chunk
                                // of up to 115200 bytes.
                                publishProgress(curProg, fileLen);
                                // Checked after each chunk, so a cancel stops within one read,
                                // removes the partial file and returns stop.
                                if (loader.cancelled == true) {
                                        fos.close();
                                        is.close();// 关闭流
                                        loader.info.totalBytes = 0;
                                        loader.info.downloadedBytes = 0;
                                        outFile.delete();
                                        return "stop";
                                }
                        }

                        fos.close();
                        is.close();

                } catch (Exception e) {
                        e.printStackTrace();
                        // Runs on the background thread; execution then falls through, and
                        // onPostExecute still reports onFinished.
                        loader.callback.onError(loader.folderName, "ERROR");
                }
                loader.downloading = false;
                return "Finish";
        }

        /**
         * Compares canonical paths with a trailing separator so a sibling such as /data/ab is not
         * taken as inside /data/a.
         */
        private static boolean isInside(File dir, File file) throws IOException {
                String base = dir.getCanonicalPath();
                if (!base.endsWith(File.separator))
                        base = base + File.separator;
                return file.getCanonicalPath().startsWith(base);
        }

        /**
         * Reached for every result, Finish or stop, so onFinished also follows an onError or a
         * cancel.
         */
        protected void finishDownload(String result) {
                super.onPostExecute(result);
                loader.downloading = false;
                loader.callback.onFinished(loader.folderName);
        }

        protected void updateProgress(Integer... values) {
                super.onProgressUpdate(values);
                // A progress posted before a cancel must not undo the reset to 0 that the cancel makes.
                if (loader.cancelled)
                        return;
                loader.info.downloadedBytes = values[0];
                loader.info.totalBytes = values[1];
                loader.callback.onProgress(loader.folderName, values[1], values[0]);
        }

		@Override
		protected String doInBackground(String... params) {
			return download(params);
		}

		@Override
		protected void onPostExecute(String result) {
			finishDownload(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			updateProgress(values);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loader.info.totalBytes = -3;
           	loader.info.downloadedBytes = -3;
		}

}
