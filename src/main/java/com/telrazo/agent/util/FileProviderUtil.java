package com.telrazo.agent.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class FileProviderUtil {

    /**
     * A content URI for the file, through the provider the manifest declares.
     */
    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, "com.telrazo.agent.fileprovider", file);
    }
}
