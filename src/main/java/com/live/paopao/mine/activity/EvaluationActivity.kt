/*
 * Runs a one-question-at-a-time test that must be passed before going live. initData loads the
 * question list, getData shows the question at index with its answer options, and onItemClick
 * together with the next button checks each choice against rightId. A correct choice moves index
 * forward. After the last question the test views are hidden and isFinish is set, so the next
 * button reports completion and opens MainActivity when the server accepts it. Key presses are
 * consumed, so the screen cannot be left before then.
 */
package com.live.paopao.mine.activity

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.main.activity.MainActivity
import com.live.paopao.mine.adapter.EvalutionAdapter
import com.live.paopao.mine.bean.BaseBean
import com.live.paopao.mine.bean.LiveQuestionBean
import com.live.paopao.mine.bean.QuestionlistItem
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 直播测评
 * */
class EvaluationActivity : BaseActivity(), OnItemClickListener, View.OnClickListener {
    /**
     * Questions from the last successful load. It stays empty until then, and onClick treats an
     * empty list as the signal to retry loading instead of checking an answer.
     */
    private var list: List<QuestionlistItem?> = ArrayList()
    /**
     * Zero-based position of the question being shown; once it reaches list.size, getData switches
     * to the finished view.
     */
    private var index = 0
    /**
     * Answer texts of the current question, handed to evalutionAdapter as its data and refilled
     * for each new question.
     */
    private val resultList: MutableList<String> = ArrayList()
    private var evalutionAdapter: EvalutionAdapter? = null
    /**
     * Option position marked correct for the current question, compared with selectPosition; it is
     * -1 until a question has been shown.
     */
    private var rightId = -1
    /**
     * Set by getData after the last question; from then on the next button submits completion
     * instead of checking an answer.
     */
    private var isFinish = false
    /**
     * Kept so that a retry or onDestroy can cancel a pending question request before its callback
     * touches the views.
     */
    private var questionDisposable: Disposable? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_evaluation
    }

    override fun initBar() {
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "直播测评"
        val iv_back = findViewById<ImageView>(R.id.iv_back)
        // The back arrow is hidden, and onKeyDown also swallows keys, so the screen offers no way
        // out of the test.
        iv_back.visibility = View.GONE
    }

    override fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        val rv_content = findViewById<RecyclerView>(R.id.rv_content)
        rv_content.layoutManager = LinearLayoutManager(context)
        evalutionAdapter = EvalutionAdapter(R.layout.item_evalution, resultList)
        rv_content.adapter = evalutionAdapter
        evalutionAdapter?.setOnItemClickListener(this)
        val tv_next = findViewById<TextView>(R.id.tv_next)
        tv_next.setOnClickListener(this)
    }

    override fun initData() {
        getQuestion()
    }

    override fun onDestroy() {
        questionDisposable?.dispose()
        super.onDestroy()
    }


    override fun onClick(v: View?) {
        if (v == null)
            return
        when (v.id) {
            R.id.tv_next -> {
                // Once every question is answered, the same button reports completion.
                if (isFinish) {
                    finishQuestionTest()
                    return
                } else {
                    // An empty list means the load failed or has not returned yet, so a press
                    // retries the load.
                    if (list.isEmpty()) {
                        getQuestion()
                        return
                    }
                    // The index only advances when an option is chosen and it is the marked one.
                    // For example, with rightId 2 and selectPosition 2, index goes from 0 to 1 and
                    // question 2 is shown; with selectPosition 1, the toast appears and the
                    // highlight is cleared.
                    if (selectPosition != -1 && selectPosition == rightId) {
                        // Cleared so the next question starts with no choice carried over from
                        // this one.
                        selectPosition = -1
                        index++
                        getData()
                    } else {
                        ToastUtil.show("请选择正确答案")
                        evalutionAdapter!!.selectPosition(-1, -1)
                    }
                }
            }
            else -> {

            }
        }
    }

    private fun getQuestion() {
        var result: String? = null
        try {
            result = DESUtrl.encryptDESWithId("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Drops any earlier request, so only the latest response fills list.
        questionDisposable?.dispose()
        questionDisposable = RetrofitHelper.getInstance().getLiveQuestion(result!!).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { baseBean: LiveQuestionBean ->
                if (baseBean.code == "1") {
                    // Rendering continues from index, which is 0 on the first load.
                    list = baseBean.questionlist
                    getData()
                } else {
                    ToastUtil.show("加载失败，请点击重试")
                }
            }, Consumer { e: Throwable ->
                e.printStackTrace()
                ToastUtil.show("加载失败，请点击重试")
            })
    }

    private fun getData() {
        // With 3 questions, index 0 to 2 shows one of them (index 2 shows 第3题/ and 共3题). Index 3,
        // or an empty list at index 0, falls through to the finished view.
        if (index < list.size) {
            val item = list[index]

            val tv_current = findViewById<TextView>(R.id.tv_current)
            tv_current.text = "第" + (index + 1) + "题/"

            val tv_total = findViewById<TextView>(R.id.tv_total)
            tv_total.text = "共" + list.size + "题"

            val tv_question = findViewById<TextView>(R.id.tv_question)
            tv_question.text = item?.title
            resultList.clear()
            evalutionAdapter!!.revert(-1,-1)
            // If several options carry isright 1, the last one becomes rightId.
            for (i in 0 until item!!.resultlist.size) {
                resultList.add(item.resultlist[i].result)
                if (item.resultlist[i].isright == "1")
                    rightId = i
            }
            // Reassigns the same list object and redraws the option rows.
            evalutionAdapter!!.data = resultList
            evalutionAdapter!!.notifyDataSetChanged()
        } else {
            // Hides the counter, the question and the options, and shows tv_finish in their place.
            val rl_count = findViewById<RelativeLayout>(R.id.rl_count)
            rl_count.visibility=View.GONE

            val tv_question = findViewById<TextView>(R.id.tv_question)
            tv_question.visibility=View.GONE

            val rv_content = findViewById<RecyclerView>(R.id.rv_content)
            rv_content.visibility=View.GONE

            val tv_finish = findViewById<TextView>(R.id.tv_finish)
            tv_finish.visibility=View.VISIBLE

            val tv_next = findViewById<TextView>(R.id.tv_next)
            // Relabels the button; isFinish now routes its presses to finishQuestionTest.
            tv_next.text="前往开播"
            isFinish = true
        }
    }

    private fun finishQuestionTest() {
        var result: String? = null
        try {
            result = DESUtrl.encryptDESWithId("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Only code 1 opens MainActivity. Other codes and errors leave the user on the finished
        // view, where another press sends the request again.
        RetrofitHelper.getInstance().finishQuestionTest(result!!).subscribeOn(Schedulers.io()).unsubscribeOn(
            Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { baseBean: BaseBean ->
                if (baseBean.code=="1"){
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)
                }
            }, Consumer { e: Throwable -> e.printStackTrace() })
    }
    //拦截所有按键事件
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true marks the key as handled, so back cannot close the test; super runs only
        // for a null event or a mismatched code.
        return if (event != null && keyCode == event.keyCode) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Option last tapped, or -1 when none is chosen; onClick compares it with rightId.
     */
    private var selectPosition = -1
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectPosition = position
        // Passes both the tapped position and rightId to the adapter for display.
        evalutionAdapter!!.selectPosition(position, rightId)
    }
}
