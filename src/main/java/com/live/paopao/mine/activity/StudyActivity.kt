/*
 * Shows the list of study videos and unlocks the evaluation step once every video is marked done.
 * Each onResume refetches the list through RetrofitHelper on an io thread and handles the result
 * on the main thread. The handler counts items whose state is 1 and enables tv_next only when that
 * count equals the list size. Tapping an item's rl_video opens StudyVideoActivity with that item's
 * url, id and state, and coming back triggers onResume again, so a status changed there is picked
 * up. studyDisposable holds the one pending request, which is disposed before each new fetch and
 * in onDestroy.
 */
package com.live.paopao.mine.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.live.paopao.R
import com.live.paopao.mine.adapter.StudyVideoAdapter
import com.live.paopao.mine.bean.VideolistItem
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class StudyActivity : BaseActivity(), OnItemChildClickListener, View.OnClickListener {
    private lateinit var studyVideoAdapter: StudyVideoAdapter
    private var list: MutableList<VideolistItem> = mutableListOf()
    /**
     * Read once from the intent; when true, tv_next is hidden, so the evaluation step cannot be
     * reached from here.
     */
    private var isFinish: Boolean = false
    /**
     * Number of items with state 1 in the latest response, reset to 0 on each response before
     * counting.
     */
    private var index = 0
    private var studyDisposable: Disposable? = null
    override fun initBar() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_next).setOnClickListener(this)
    }

    override fun initView() {
        isFinish = intent.getBooleanExtra("isFinish", false)
        val rv = findViewById<RecyclerView>(R.id.rv_content)
        rv.layoutManager = LinearLayoutManager(context)
        // Created with no rows; getStudyVideo fills it after each response.
        studyVideoAdapter = StudyVideoAdapter(R.layout.item_study_video, list)
        findViewById<RecyclerView>(R.id.rv_content).adapter = studyVideoAdapter
        studyVideoAdapter.setOnItemChildClickListener(this)
        // Only clicks on rl_video inside a row reach onItemChildClick.
        studyVideoAdapter.addChildClickViewIds(R.id.rl_video)
        // Starts disabled and is enabled only by getStudyVideo when all videos are done.
        findViewById<TextView>(R.id.tv_next).isEnabled = false
        findViewById<TextView>(R.id.tv_next).setOnClickListener(this)
        if (isFinish) {
            findViewById<TextView>(R.id.tv_next).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_next).visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from a video screen, so states stay current.
        getStudyVideo()
    }

    override fun onDestroy() {
        studyDisposable?.dispose()
        super.onDestroy()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_next -> startActivity(Intent(this, EvaluationActivity::class.java))
        }
    }

    private fun getStudyVideo() {
        var param: String? = null
        try {
            param = DESUtrl.encryptDESWithId("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Cancels any earlier request so repeated resumes never leave two subscriptions writing to
        // the list.
        studyDisposable?.dispose()
        studyDisposable = RetrofitHelper.getInstance().getStudyVideo(param!!).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // A null list leaves the current rows and button state unchanged.
                if (it.vediolist == null) {
                    return@subscribe
                }
                index = 0
                for (item in it.vediolist) {
                    if (item.state == 1) {
                        index += 1
                    }
                }
                // Example: states 1,1,0 give index 2 against size 3, so the button stays disabled,
                // while 1,1,1 give 3 == 3 and enable it. An empty list gives 0 == 0 and also
                // enables it.
                if (index == it.vediolist.size) {
                    findViewById<TextView>(R.id.tv_next).text = "前往测评"
                    findViewById<TextView>(R.id.tv_next).isEnabled = true
                    findViewById<TextView>(R.id.tv_next).setBackgroundResource(R.drawable.shape_register_confirm_bg)
                }
                // Clearing first makes addData replace the rows instead of appending to them.
                studyVideoAdapter.data.clear()
                studyVideoAdapter.addData(it.vediolist)
            }, {
                it.printStackTrace()
            })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // position indexes the adapter's current data, which is the latest response.
        val url = studyVideoAdapter.data[position].vediourl
        val id = studyVideoAdapter.data[position].id
        val status = studyVideoAdapter.data[position].state
        StudyVideoActivity.luach(this, url, id, status)
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int = R.layout.activity_study
}
