// Stand-in for the e-sign SDK's file helper (esign.sdk.common.util): writes a text file.
package esign.sdk.common.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class StorageUtils {
    private StorageUtils() {
    }

    public static boolean writeFile(String path, String text) {
        try {
            File file = new File(path);
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
