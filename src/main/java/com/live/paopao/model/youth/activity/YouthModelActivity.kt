/*
 * Hosts the youth-mode screens in a navigation graph and handles the title bar's back button.
 * initData looks up the NavController and, when the youth state is "1", moves straight to the
 * close screen. onClick first tries to pop the navigation stack. Only when nothing is left to pop
 * does it end the whole app or just this activity, depending on that same state.
 */
package com.live.paopao.model.youth.activity

import android.app.ActivityManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.norrarel.paopao.framework.architecture.BaseActivity

import kotlin.system.exitProcess

class YouthModelActivity : BaseActivity(), View.OnClickListener {
    private var navController: NavController? = null
    /**
     * Read once when the activity is created, so later changes to MyApplication.yonthState are not
     * seen by this instance.
     */
    private val youthState = MyApplication.yonthState

    override fun initBar() {
        ImmersionBar.with(this).init()
        findViewById<TextView>(R.id.tv_title).text = "青少年模式"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_youth_model
    }

    override fun initView() {

    }

    override fun initData() {
        navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // Only "1" changes where the user lands; any other value keeps the graph's start
        // destination.
        when(youthState){
            "1"->{
                Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.fragment_empty_to_close)

            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                if (!navController?.navigateUp()!!) {
                    // 开启青少年模式后,点击返回则直接退出程序
                    if (youthState == "1") {
                        val am =
                            getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        am.killBackgroundProcesses(packageName)
                        exitProcess(0)

                    } else {
                        finish()
                    }
                }
            }
        }
    }
}
