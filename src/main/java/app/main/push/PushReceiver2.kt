/*
 * Turns a notification tap into navigation by reading the "action", "id" and "url" extras from the
 * activity's launch intent. Branches are tested in source order with substring checks, and only
 * the first match runs. Most branches start a screen named by its full class name through an
 * explicit ComponentName. A few post a text event on EventBus to switch a tab, and the message
 * branch first fetches details through NotifyViewModel. Any failure to start a screen is caught
 * and shown as a "找不到页面" toast.
 */
package app.main.push

import android.content.ComponentName
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.ui.showToast
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.bean.WebArg
import com.cytalor.home.bean.OkCargoRoute
import com.cytalor.zyb.vm.NotifyViewModel
import app.event.bus.EventBus

/**
 * MainActivity 推送处理工具类
 */
object PushReceiver2 {

    /**
     * 处理推送通知的跳转逻辑
     * 根据 action 类型跳转到不同页面
     */
    @JvmStatic
    fun handlePush(activity: AppCompatActivity) {
        if (activity.intent == null) return

        // The provider is scoped to this activity, so repeated calls within the same activity
        // reuse one NotifyViewModel.
        val notifyViewModel = ViewModelProvider(activity).get(NotifyViewModel::class.java)

        // Missing extras become empty strings. An empty action contains none of the keywords, so
        // no branch runs and nothing happens.
        val action = activity.intent.getStringExtra("action") ?: ""
        val id = activity.intent.getStringExtra("id") ?: ""
        val url = activity.intent.getStringExtra("url") ?: ""

        // Order matters because contains matches substrings: "wl_match_goods" also contains
        // "match", but its earlier branch wins and returns, so the matching-cargo screen never
        // opens for it.
        when {
            // 消息详情
            action.contains("message_detail") -> {
                // The details arrive asynchronously. A failed response closes the activity instead
                // of showing anything.
                notifyViewModel.getMessageDetails(id).observe(activity) { messageDetails ->
                    if (!messageDetails.isSuccessful) {
                        activity.finish()
                        return@observe
                    }
                    // Any null field is printed as the text "null" by the string templates below.
                    val content = messageDetails.data?.content
                    val messageName = messageDetails.data?.message_name
                    val messageSubName = messageDetails.data?.message_subname
                    val time = messageDetails.data?.time

                    // startActivity throws when no activity with that class name is declared; the
                    // catch turns that into a toast.
                    try {
                        val intent = Intent().apply {
                            // ComponentName takes its package from BaseApplication.sApp, so the
                            // class must belong to this app's package.
                            component = ComponentName(BaseApplication.sApp, "com.cytalor.zyb.ui.web.WebActivity")
                            // The web page body is built as HTML: the name in large type, then the
                            // subtitle and time, followed by the raw content.
                            putExtra("data_arg", WebArg("",
                                "<p style='font-size:65px'>$messageName</p><p style='font-size:45px'>$messageSubName</p><p style='font-size:45px'>$time</p>$content",
                                "消息详情", whetherTitleBar = true))
                        }
                        activity.startActivity(intent)
                    } catch (ex: Throwable) {
                        showToast("找不到页面")
                    }
                }
            }

            // 订单详情
            action.contains("order_detail") -> {
                try {
                    val intent = Intent().apply {
                        component = ComponentName(BaseApplication.sApp, "com.cytalor.order.ui.order.derails.OrderDetailsActivity")
                        // For this action the id extra is the order number.
                        putExtra("order_sn", id)
                    }
                    activity.startActivity(intent)
                } catch (ex: Throwable) {
                    showToast("找不到页面")
                }
            }

            // 跳转 URL
            action.contains("jump_url") -> {
                try {
                    val intent = Intent().apply {
                        component = ComponentName(BaseApplication.sApp, "com.cytalor.zyb.ui.web.WebActivity")
                        // An absent url reaches WebArg as an empty string.
                        putExtra("data_arg", WebArg(url))
                    }
                    activity.startActivity(intent)
                } catch (ex: Throwable) {
                    showToast("找不到页面")
                }
            }

            // 货源详情
            action.contains("goods_details") -> {
                try {
                    val intent = Intent().apply {
                        component = ComponentName(BaseApplication.sApp, "com.cytalor.cargo.ui.CargoDetailsActivity")
                        putExtra("cargo_id", id)
                    }
                    activity.startActivity(intent)
                } catch (ex: Throwable) {
                    showToast("找不到页面")
                }
            }

            // 个人认证
            action.contains("wl_person_auth") -> {
                // No screen is started here; the event is left to whatever listens for it to
                // switch tabs.
                EventBus.post("切换到个人中心页面")
            }

            // 匹配货物
            action.contains("wl_match_goods") -> {
                // 不做处理
                return
            }

            // 发货
            action.contains("wl_send_goods") -> {
                try {
                    val intent = Intent().apply {
                        component = ComponentName(BaseApplication.sApp, "com.cytalor.order.ui.shipments.ShipmentsActivity")
                    }
                    activity.startActivity(intent)
                } catch (ex: Throwable) {
                    showToast("找不到页面")
                }
            }

            // 查找货物
            action.contains("wl_find_goods") -> {
                // Posts the find-goods tab switch by event, the same way as the personal-centre
                // branch.
                EventBus.post("切换到找货列表")
            }

            // 查找车
            action.contains("wl_find_car") -> {
                // Posts the find-car tab switch, again without starting a screen.
                EventBus.post("切换至找车")
            }

            // 物流证书认证
            action.contains("wl_logistics_cert") -> {
                try {
                    val intent = Intent().apply {
                        component = ComponentName(BaseApplication.sApp, "com.cytalor.auth.ui.UserAuthActivity")
                        // Both certification actions open the same screen with go_sort 0.
                        putExtra("go_sort", 0)
                    }
                    activity.startActivity(intent)
                } catch (ex: Throwable) {
                    showToast("找不到页面")
                }
            }

            // 车队证书认证
            action.contains("wl_motorcade_cert") -> {
                try {
                    val intent = Intent().apply {
                        component = ComponentName(BaseApplication.sApp, "com.cytalor.auth.ui.UserAuthActivity")
                        putExtra("go_sort", 0)
                    }
                    activity.startActivity(intent)
                } catch (ex: Throwable) {
                    showToast("找不到页面")
                }
            }

            // 车源详情
            action.contains("carsource_details") -> {
                // The id is a comma list; for "12,x,13800" the screen gets id "12" and mobile
                // "13800", and the middle part is ignored. With fewer than three parts, as in
                // "12,x", the screen still starts but without either extra.
                val s = id.split(",")
                try {
                    val intent = Intent().apply {
                        component = ComponentName(BaseApplication.sApp, "com.cytalor.car.ui.source.CarSourceDetailsActivity")
                        if (s.size >= 3) {
                            putExtra("id", s[0])
                            putExtra("mobile", s[2])
                        }
                    }
                    activity.startActivity(intent)
                } catch (ex: Throwable) {
                    showToast("找不到页面")
                }
            }

            // 钱包
            action.contains("wallet") -> {
                try {
                    val intent = Intent().apply {
                        component = ComponentName(BaseApplication.sApp, "com.cytalor.wallet.ui.WalletActivity")
                    }
                    activity.startActivity(intent)
                } catch (ex: Throwable) {
                    showToast("找不到页面")
                }
            }

            // 匹配货源
            action.contains("match") -> {
                // The route data comes from a HashMap stored under "Extra", not from the id extra.
                // A null map starts the matching screen with no "data" extra.
                @Suppress("UNCHECKED_CAST")
                val map = activity.intent.extras!!.get("Extra") as HashMap<String, String>?
                try {
                    val intent = Intent().apply {
                        component = ComponentName(BaseApplication.sApp, "com.cytalor.home.ui.cargo.MatchingCargoActivity")
                        map?.let {
                            // Missing numbers default to "0". A value that isn't a number makes
                            // toInt throw inside the try, which ends in the toast.
                            val carType = (it["type"] ?: "0").toInt()
                            val remark = it["id"]
                            val startName = it["start_name"]
                            val endName = it["end_name"]
                            val recentWorkDate = (it["positive_match"] ?: "0").toInt()
                            val recentWorkDate2 = (it["negative_match"] ?: "0").toInt()

                            // car_type goes through the Int and back to text, so "3" arrives as
                            // "3" while a missing type arrives as "0".
                            putExtra("data", OkCargoRoute(
                                route_id = remark,
                                start = startName,
                                arrive = endName,
                                car_type = carType.toString(),
                                positive_match_num = recentWorkDate,
                                negative_match_num = recentWorkDate2
                            ))
                        }
                    }
                    activity.startActivity(intent)
                } catch (ex: Throwable) {
                    showToast("找不到页面")
                }
            }

            // 反馈回复
            action.contains("reply_feedback") -> {
                try {
                    val intent = Intent().apply {
                        // Feedback replies open the feedback list screen, with no id passed.
                        component = ComponentName(BaseApplication.sApp, "com.cytalor.me.ui.feedback.FeedbackListActivity")
                    }
                    activity.startActivity(intent)
                } catch (ex: Throwable) {
                    showToast("找不到页面")
                }
            }
        }
    }
}
