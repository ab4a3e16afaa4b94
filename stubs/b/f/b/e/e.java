// Stand-in for the QQ login SDK's channel reader, under the name MainActivity calls.
package b.f.b.e;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class e {
    /**
     * The channel id written in the apk's zip comment, or null where there is none.
     */
    public static String a(File apk) throws IOException {
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            return comment == null || comment.isEmpty() ? null : comment;
        }
    }
}
