// Stand-in for the app's backend server: the plain files it hosts (agreement, help, ad, banner and
// insurance pages, the account-cancel agreement, the share logo, the splash ad, banner, icon, tile and
// seed cargo images).
package standin;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.InputStream;

/**
 * GET agreement/NAME.html (userAgreement, privacyPolicy, help, ad, activityInsurance, activityEtc, insurance) and outsite/customer/wlCancelAgreement
 * as HTML, and GET Public/images/NAME.png (the logo a share carries, the splash ad, the home page's and seed cargo's images), from resources/standin/.
 */
public final class WebPages {
    private WebPages() {
    }

    public static void register(StandInServer s) {
        s.routePlain("agreement/", ex -> serve(ex, "agreement/[A-Za-z]+\\.html", "text/html; charset=utf-8",
                "text/html; charset=utf-8", "<p>页面不存在</p>".getBytes("UTF-8")));
        s.routePlain("outsite/customer/wlCancelAgreement", ex -> serve(ex, "outsite/customer/wlCancelAgreement",
                "text/html; charset=utf-8", "text/html; charset=utf-8", "<p>页面不存在</p>".getBytes("UTF-8")));
        s.routePlain("Public/images/", ex -> serve(ex, "images/[A-Za-z0-9-]+\\.png", "image/png", "text/plain", new byte[0]));
    }

    /** The class-path file standin/NAME for a GET of [Public/]NAME when NAME fits the pattern, else a 404. */
    static void serve(HttpExchange ex, String pattern, String type, String notFoundType, byte[] notFound) throws IOException {
        String name = ex.getRequestURI().getPath().replaceFirst("^/+(Public/)?", "");
        InputStream in = name.matches(pattern) ? WebPages.class.getClassLoader().getResourceAsStream("standin/" + name) : null;
        if (in == null) {
            StandInServer.sendPlain(ex, 404, notFoundType, notFound);
            return;
        }
        try (InputStream file = in) {
            StandInServer.sendPlain(ex, 200, type, file.readAllBytes());
        }
    }
}
