/*
 * Shows a dialog that pages through the comments on one dynamic post and lets the user post a new
 * one. Each list request and each new comment is encrypted and sent through RetrofitHelper on the
 * io scheduler, and the result is handled on the main thread. The first non-empty page creates the
 * adapter, and later pages are appended through its load-more module. pageIndex is shared by
 * pull-to-refresh, load-more, the error handler and a successful post, which all set or adjust it
 * before calling requestCommentList. Every subscription goes into one CompositeDisposable, which
 * is cleared when the view is destroyed.
 */
package com.live.paopao.dynamic.fragment

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.R
import com.live.paopao.bean.General
import com.live.paopao.dynamic.adapter.DynamicCommentAdapter
import com.live.paopao.dynamic.bean.DynamicCommentBean
import com.live.paopao.dynamic.bean.DynamicCommentListItem
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.DoubleClickUtils
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_dynamic_comment.*

import java.net.URLEncoder

/**
 * dynamicId identifies the post and is put into both the list request and the comment request.
 */
class DynamicCommentDialogFragment constructor(private val dynamicId:String):BaseDialogFragment(),View.OnClickListener{
    private lateinit var adapter: DynamicCommentAdapter
    /**
     * The page number starts at 1, and each page asks for 15 items. Load-more raises it, refresh
     * and a successful post reset it to 1, and a failed page request lowers it again.
     */
    private var pageIndex = 1
    private val disposables = CompositeDisposable()
    /**
     * The caller sets this before initData runs, because it is only read once, to build the title.
     */
    var count = ""
    override fun initView(){
        // Going back to page 1 makes the next response clear the adapter instead of adding to it.
        refresh_layout.setOnRefreshListener {
            pageIndex = 1
            requestCommentList()
        }
        rcy_comment_list.layoutManager = LinearLayoutManager(context)
        iv_close.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
        var avatar:String = SPUtils.get(requireContext(), "u_avatar", "") as String
        Glide.with(requireActivity()).load(avatar).apply(RequestOptions.circleCropTransform()).into(iv_avatar)
    }

    override fun initData(){
        tv_title.text = "最近评论 $count"
        requestCommentList()
        // While the input has focus, the send button takes the avatar's place, and the avatar
        // comes back when focus is lost.
        et_comment.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
            {
                tv_confirm.visibility = View.VISIBLE
                iv_avatar.visibility = View.GONE
            }
            else
            {
                tv_confirm.visibility = View.GONE
                iv_avatar.visibility = View.VISIBLE
            }
        }
        et_comment.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(p0: Editable?) {
                // The send button is enabled only for non-empty text, so postComment is reached
                // only with at least one character. Whitespace alone still counts as text.
                if (TextUtils.isEmpty(p0.toString()))
                {
                    tv_confirm.setBackgroundResource(R.drawable.shape_send_dynamic_comment_normal)
                    tv_confirm.isEnabled = false
                }
                else
                {
                    tv_confirm.setBackgroundResource(R.drawable.shape_send_dynamic_comment_send)
                    tv_confirm.isEnabled = true
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
    }

    private fun requestCommentList() {
        var content:String = ""
        // request parameters are sent DES-encrypted
        content = try
        {
            // For example, dynamicId "42" on page 2 gives "id=42&pageindex=2&pagesize=15" before
            // encryption.
            DESUtrl.encryptDESWithId("id=$dynamicId&pageindex=$pageIndex&pagesize=15")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        // Adding the subscription to disposables lets onDestroyView cancel it, so a late response
        // does not reach views that no longer exist.
        disposables.add(RetrofitHelper.instance.requestCommentList(content)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Consumer<DynamicCommentBean>{
                override fun accept(dynamicCommentBean: DynamicCommentBean) {
                    refresh_layout.finishRefresh()
                    val commentList = dynamicCommentBean.list as MutableList<DynamicCommentListItem>
                    // The adapter is created only from the first non-empty response. If that
                    // response is empty, the empty-state view is shown and the adapter stays
                    // uninitialized, so the next response comes back to this branch.
                    if (!this@DynamicCommentDialogFragment::adapter.isInitialized)
                    {
                        if (commentList.isNullOrEmpty())
                        {
                            tv_none.visibility = View.VISIBLE
                            rcy_comment_list.visibility = View.GONE
                            return
                        }
                        tv_none.visibility = View.GONE
                        rcy_comment_list.visibility = View.VISIBLE
                        adapter = DynamicCommentAdapter(R.layout.item_dynamic_comment,commentList)
                        // pageIndex is raised before the request, and the error handler lowers it
                        // again if the request fails.
                        adapter.loadMoreModule.setOnLoadMoreListener { pageIndex++;
                            requestCommentList() }
                        rcy_comment_list.adapter = adapter
                        return
                    }
                    adapter.loadMoreModule.loadMoreComplete()
                    // A page-1 response comes from a refresh or a new post, so the old items are
                    // removed first and the list is not duplicated.
                    if (pageIndex == 1)
                    {
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                    }
                    if (commentList.isNullOrEmpty())
                    {
                        // An empty page means there is nothing more to load, so load-more is
                        // stopped.
                        adapter.loadMoreModule.loadMoreEnd(true)
                        return
                    }
                    adapter.addData(commentList)
                }
            }, Consumer {
                refresh_layout.finishRefresh()
                // If a load-more request fails, the page number is put back so the next attempt
                // asks for the same page. For example, a failed page 3 sets pageIndex back to 2,
                // and the next load-more asks for 3 again. A failed page-1 request leaves it at 1.
                if (pageIndex > 1) {
                    pageIndex--
                    if (::adapter.isInitialized) adapter.loadMoreModule.loadMoreFail()
                }
                it.printStackTrace()
            }))
    }

    override fun onDestroyView() {
        // Cancelling before the superclass tears down the view keeps pending callbacks from
        // touching the synthetic view references afterwards.
        disposables.clear()
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dynamic_comment
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_close -> dismiss()
            // Taps that come too quickly are ignored, so one tap does not post the same comment
            // twice.
            R.id.tv_confirm ->{ if (DoubleClickUtils.isFastClick())
                return
            postComment(et_comment.text.toString())
            }
        }
    }

    private fun postComment(content: String) {
        var postContent:String = ""
        postContent = try
        {
            // The text is URL-encoded as UTF-8 so that characters like '&' or '=' cannot break the
            // parameter string. For example, "a&b" becomes "a%26b".
            DESUtrl.encryptDESWithId("id=$dynamicId&content=${URLEncoder.encode(content, "UTF-8")}")
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        disposables.add(RetrofitHelper.instance.postComment(postContent)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Consumer<General>{
                override fun accept(t: General) {
                    // Only code "1" counts as success. Any other code is ignored with no message,
                    // and the input is kept.
                    if (t.code == "1")
                    {
                        ToastUtil.show("评论成功")
                        et_comment.text.clear()
                        et_comment.clearFocus()
                        hideOrShowKeyBoard()
                        // Reloading from page 1 clears the list and fetches it again, so the new
                        // comment appears.
                        pageIndex = 1
                        requestCommentList()
                    }
                }

            }){
                it.printStackTrace()
            })
    }

    /**
     * Despite the name, this only hides the keyboard, using the input field's window token.
     */
    private fun hideOrShowKeyBoard(){
        val imm:InputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(et_comment.windowToken, 0)
    }


}
