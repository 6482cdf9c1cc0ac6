/*
 * Searches for friends by keyword, with paged results and a stored search history. A new search
 * from the keyboard or a history chip goes through doSearch, which resets paging and bumps
 * searchGeneration before doSearchReqeust encrypts the keyword and page, saves the keyword to
 * history and sends the request. Each reply is posted to the handler tagged with the generation it
 * was sent under. The handler drops stale replies, merges pages into searchResultList and clears
 * isLoading, and load-more from the scroll listener asks for the next page.
 */
package com.live.paopao.friend.activity

import android.os.Handler
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.library.flowlayout.FlowLayoutManager
import com.library.flowlayout.SpaceItemDecoration
import com.live.paopao.R
import com.live.paopao.bean.SearchListBean
import com.live.paopao.friend.adapter.SearchHistoryAdapter
import com.live.paopao.friend.adapter.SearchResultAdapter
import com.live.paopao.http.HttpUtil
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.Logger
import com.live.paopao.util.SPUtils
import com.live.paopao.widget.EndLessOnScrollListener
import com.norrarel.paopao.framework.architecture.BaseActivity
import com.norrarel.paopao.framework.utils.DisplayUtil
import kotlinx.android.synthetic.main.activity_search_friend.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 搜索好友页面
 */
class SearchFriendActivity : BaseActivity(),View.OnClickListener {
    companion object {
        /**
         * handler处理消息的what
         */
        const val HANDLER_CODE_SEARCH_RESULT= 100
        /**
         * 当handler接收的是已经返回的{@link com.live.paopao.bean.SearchListBean}解析后的消息值
         */
        const val HANDLER_ARG1_SEARCH_RESULT_SUCCESS= 1
        /**
         * 请求搜索结果失败时,handler消息
         */
        const val HANDLER_ARG1_SEARCH_RESULT_FAILED= 2

        /**
         * Key for the JSON of searchHistory; the default below gives empty search and browse lists
         * when nothing is stored.
         */
        const val CACHE_KEY_SEARCH_HISTORY= "SEARCH_HISTORY"
        /**
         *  默认的搜索/浏览历史记录JSON
         */
        const val DEAFULT_JSON_SEARCH_HISTORY= "{searchHistory:[], browseHistory:[]}"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_friend
    }

    override fun initBar() {

    }

    override fun initView() {
        iv_back.setOnClickListener(this)
        iv_search_close.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
        ev_search_edit.onFocusChangeListener=onFocusChangeListener
        ev_search_edit.addTextChangedListener(textWatcher)
        // Only the keyboard search action starts a search; returning true consumes it, other
        // actions get default handling.
        ev_search_edit.setOnEditorActionListener{ _, i, _ ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                doSearch()
                true
            } else {
                false
            }
        }
        search_rvview.adapter = SearchResultAdapter(this, searchResultList)
        val manager = LinearLayoutManager(this)
        search_rvview.layoutManager = manager

        endLessOnScrollListener = object : EndLessOnScrollListener(manager) {
            override fun isScroll(b: Boolean) {}
            // Asks for the page after the last successful one, e.g. pageCount 2 requests page 3;
            // nothing happens while a request is in flight or before any result has arrived.
            override fun onLoadMore(currentPage: Int) {
                //load more. callservice
                if (!isLoading) {
                    searchResult?.let {searchInfo->
                        doSearchReqeust(
                            searchInfo.searchKey,
                            searchInfo.pageCount+1
                        )
                    }
                }
            }
            override fun setEnabled(b: Boolean) {}
        }
        search_rvview.addOnScrollListener(endLessOnScrollListener)

        tv_search_history_clear.setOnClickListener(this)
        tv_recent_history_clear.setOnClickListener(this)
    }

    private fun doSearch() {
        val searchContent = ev_search_edit.text.toString().trim()
        if (searchContent.isNotEmpty()) {
            // The scroll listener is reset, isLoading is cleared so the new keyword goes out even
            // while an older request is pending, and the generation is bumped so the handler
            // ignores that older reply.
            endLessOnScrollListener.onRefresh()
            isLoading = false
            searchGeneration++
            // 新的搜索从第一页开始
            doSearchReqeust(searchContent, 1)
        }
    }


    override fun initData() {
        rv_search_history.layoutManager = FlowLayoutManager()
        rv_search_history.addItemDecoration(SpaceItemDecoration(DisplayUtil.dp2px(this, 12f)))
        val searchHistoryAdapter=SearchHistoryAdapter(this, searchHistory.searchHistory)
        rv_search_history.adapter =searchHistoryAdapter
        searchHistoryAdapter.onItemClickListener = object : SearchHistoryAdapter.OnItemClickListener{
            override fun onItemClick(v: View,  position: Int, content:String) {
                // Filling the box and firing the search action routes a chip tap through the
                // editor action listener into doSearch, just like typing.
                ev_search_edit.setText(content)
                ev_search_edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            }

        }
    }

    /**
     * True from the moment a request is sent until the handler accepts a reply of the current
     * generation; it blocks duplicate page requests.
     */
    private var isLoading=false

    private var searchGeneration = 0

    private fun doSearchReqeust(searchContent:String, requestPageIndex:Int) {
        if (isLoading) {
            return
        }
        isLoading=true
        // Captured now so the callback reports the generation this request belonged to, not
        // whatever is current when it returns.
        val generation = searchGeneration
        /**
         * 搜索好友数据请求Params
         */
        var requestData = ""
        try {
            // Keyword and page index are encrypted as one query string; an encryption error is
            // only logged.
            requestData = DESUtrl.encryptDESWithId("keyword=" + searchContent +"&" + "pageindex=" + requestPageIndex)

        } catch (e: Exception) {
            Logger.e(e)
        }
        // Each keyword is stored once, in first-seen order, and saved only when the history grows,
        // so loading more pages writes nothing.
        if (!searchHistory.searchHistory.contains(searchContent)) {
            searchHistory.searchHistory.add(searchContent)
            SPUtils.put(this, CACHE_KEY_SEARCH_HISTORY, gson.toJson(searchHistory))
        }

        // Network failure and a null body both report FAILED; success wraps keyword, page and body
        // in SearchInfo.
        HttpUtil.searchList(requestData, object : Callback<SearchListBean> {
            override fun onFailure(call: Call<SearchListBean>, t: Throwable) {
                handler.sendMessage(handler.obtainMessage(HANDLER_CODE_SEARCH_RESULT).apply { arg1= HANDLER_ARG1_SEARCH_RESULT_FAILED; arg2 = generation })
            }

            override fun onResponse(call: Call<SearchListBean>, response: Response<SearchListBean>) {
                val body = response.body()
                if (body == null) {
                    handler.sendMessage(handler.obtainMessage(HANDLER_CODE_SEARCH_RESULT).apply { arg1= HANDLER_ARG1_SEARCH_RESULT_FAILED; arg2 = generation })
                } else {
                    handler.sendMessage(handler.obtainMessage(HANDLER_CODE_SEARCH_RESULT).apply {
                        obj = SearchInfo(searchContent, requestPageIndex, body)
                        arg1= HANDLER_ARG1_SEARCH_RESULT_SUCCESS
                        arg2 = generation
                    })
                }
            }
        })

    }

    private val gson=Gson()
    /**
     * Read and parsed on first use, then kept in memory; changes are written back as JSON under
     * the same key.
     */
    private val searchHistory: SearchHistoryInfo by lazy {
        val json= SPUtils.get(this@SearchFriendActivity, CACHE_KEY_SEARCH_HISTORY, DEAFULT_JSON_SEARCH_HISTORY) as String
        gson.fromJson(json, SearchHistoryInfo::class.java) }

    /**
     * Bound to the looper of the thread that creates the activity. A reply from an older
     * generation is ignored entirely, touching neither the list nor isLoading; a failed current
     * reply leaves the list as is but still restores the back button and clears isLoading.
     */
    private val handler = Handler(Handler.Callback { msg ->
        if (msg.what == HANDLER_CODE_SEARCH_RESULT && msg.arg2 == searchGeneration) {
            when (msg.arg1) {
                HANDLER_ARG1_SEARCH_RESULT_SUCCESS -> {
                    val searchInfo= msg.obj as SearchInfo
                    searchResult = searchInfo
                    mergeSearchResult(searchInfo.pageCount,searchInfo.result.userlist)
                    search_rvview.visibility = View.VISIBLE
                    l_history_container.visibility = View.GONE
                    search_rvview.adapter?.notifyDataSetChanged()
                }
            }
            tv_cancel.visibility = View.GONE
            iv_back.visibility = View.VISIBLE
            isLoading=false
        }
        true
    })


    // 聚焦编辑搜索框监听
    private val onFocusChangeListener =
        object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // Focus swaps the search icon and back button for the cancel text; losing focus
                // restores only the search icon.
                if (hasFocus) {
                    iv_search_img.visibility = View.GONE
                    iv_back.visibility = View.GONE
                    tv_cancel.visibility = View.VISIBLE
                } else {
                    iv_search_img.visibility = View.VISIBLE
                }
            }
        }

    // 文字监听
    private val textWatcher =
        object : TextWatcher {
            //输入前
            override  fun  beforeTextChanged(charSequence:CharSequence?, start:Int, count:Int,after:Int){
                // Length after this edit, old minus removed plus inserted: deleting one character
                // of "ab" gives 2-1+0=1 and keeps the clear icon, deleting the last gives 0 and
                // hides it.
                if ((charSequence?.length ?: 0) - count + after > 0) {
                    iv_search_close.visibility = View.VISIBLE
                } else {
                    iv_search_close.visibility = View.GONE
                }
            }

            override  fun  onTextChanged(charSequence:CharSequence?, start:Int, before:Int,count:Int){}

            override  fun  afterTextChanged(editable:Editable?){}
        }

    private var searchResult:SearchInfo?=null

    /**
     * 合并结果
     */
    private fun mergeSearchResult(pageIndex: Int, newList: List<SearchListBean.UserlistBean>) {
        // Page 1 replaces the list and later pages append, e.g. 20 users plus a page 2 of 20 gives
        // 40.
        if (pageIndex == 1) {
            searchResultList.clear()
            searchResultList.addAll(newList)
        } else {
            searchResultList.addAll(newList)
        }
    }

    //滚动加载更多监听器
    private lateinit var endLessOnScrollListener: EndLessOnScrollListener

    private val searchResultList = ArrayList<SearchListBean.UserlistBean>()

    override fun onClick(v: View?) {
        v?.let {
            when (v.id) {
                R.id.iv_back -> {
                    finish()
                }
                R.id.iv_search_close -> {
                    ev_search_edit.setText("")
                }
                R.id.tv_cancel -> {
                    finish()
                }
                R.id.tv_search_history_clear -> {
                    // Search history is cleared, saved and the chips refreshed; browse history
                    // below is only cleared and saved.
                    searchHistory.searchHistory.clear()
                    SPUtils.put(this, CACHE_KEY_SEARCH_HISTORY, gson.toJson(searchHistory))
                    rv_search_history.adapter?.notifyDataSetChanged()
                }
                R.id.tv_recent_history_clear -> {
                    searchHistory.browseHistory.clear()
                    SPUtils.put(this, CACHE_KEY_SEARCH_HISTORY, gson.toJson(searchHistory))
                }
                else -> {
                }
            }
        }

    }

    override fun onDestroy() {
        // Pending reply messages are removed so none reaches views after destruction.
        ev_search_edit.removeTextChangedListener(textWatcher)
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
