// Stand-in for the app's backend server: the plain web pages it hosts (agreement pages).
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStream;

/** GET agreement/userAgreement.html and agreement/privacyPolicy.html as HTML (from resources/standin/agreement/). */
public final class WebPages {
    private WebPages() {
    }

    public static void register(StandInServer s) {
        s.routePlain("agreement/", WebPages::page);
    }

    static void page(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        InputStream in = name.matches("agreement/[A-Za-z]+\\.html")
                ? WebPages.class.getClassLoader().getResourceAsStream("standin/" + name) : null;
        if (in == null) {
            StandInServer.sendPlain(ex, 404, "text/html; charset=utf-8", "<p>页面不存在</p>".getBytes("UTF-8"));
            return;
        }
        try (InputStream page = in) {
            StandInServer.sendPlain(ex, 200, "text/html; charset=utf-8", page.readAllBytes());
        }
    }
}
