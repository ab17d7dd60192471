/*
 * Calls eight SdkInit setup steps for an Application in a fixed order, starting with the network
 * stack and ending with the LitePal database.
 */
package unnamed

import android.app.Application

class AppInit {

    companion object Starter {

        fun install(app: Application) {
            SdkInit.setupRequestTask(app)
            SdkInit.setupX5Environment(app)
            SdkInit.setupSdkManager(app)
            SdkInit.setupCrashReport(app)
            SdkInit.setupOcr(app)
            SdkInit.setupWeChat(app)
            SdkInit.setupVelsaLin(app)
            SdkInit.setupLitePal(app)
        }
    }
}
