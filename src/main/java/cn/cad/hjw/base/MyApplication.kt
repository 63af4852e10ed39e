package cn.cad.hjw.base

import android.app.Application
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // The signature check stays off: with it on, the SDK refuses every send unless WeChat's
        // signing certificate can be read.
        wxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false)
        wxApi.registerApp(WX_APP_ID)
    }

    companion object {
        /** The WeChat app id, the one setting: a placeholder that the app's owner replaces. */
        const val WX_APP_ID = "wx0000000000000000"

        private lateinit var wxApi: IWXAPI

        /** The API registered in onCreate, used by the OpenSDK shares. */
        fun getWxApi(): IWXAPI = wxApi
    }
}
