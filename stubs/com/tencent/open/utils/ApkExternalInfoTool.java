// Stand-in for the QQ login SDK's ApkExternalInfoTool, its channel reader.
package com.tencent.open.utils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class ApkExternalInfoTool {
    /**
     * The channel id written in the apk's zip comment, or null where there is none.
     */
    public static String readChannelId(File apk) throws IOException {
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            return comment == null || comment.isEmpty() ? null : comment;
        }
    }
}
