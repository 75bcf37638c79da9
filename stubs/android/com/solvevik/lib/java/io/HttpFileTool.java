/* Stand-in for the maker's own Android library com.solvevik.lib (its source is not in the project and no registry serves it):
   only what upgrade/UpdateOnlineTask and ui/PageToolsActivity call. */
package com.solvevik.lib.java.io;

import com.solvevik.lib.constant.Enums;
import com.solvevik.lib.java.model.DownloadFileListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFileTool {
    /**
     * Downloads url into the file fileName of the folder path (made if missing). When that file is already there,
     * SKIP keeps it and returns true at once, OVERWRITE downloads it again. Returns true once the whole file is
     * written and listener.afterExecute() agrees; false on a failed request, or when listener.executeing asks to stop
     * (the partial file is then deleted).
     */
    public static boolean downFile(String url, String path, String fileName, DownloadFileListener listener,
                                   Enums.FileExistSolveType type) {
        File file = new File(path, fileName);
        if (file.exists() && type == Enums.FileExistSolveType.SKIP) {
            return true;
        }
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                long length = connection.getContentLength();
                long count = 0;
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                boolean stopped = false;
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        count += n;
                        if (listener != null && listener.executeing(length, count)) {
                            stopped = true;
                            break;
                        }
                    }
                } finally {
                    in.close();
                    out.close();
                }
                if (stopped) {
                    file.delete();
                    return false;
                }
                return listener == null || listener.afterExecute();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
