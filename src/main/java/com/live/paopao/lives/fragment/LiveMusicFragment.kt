/*
 * Dialog for the anchor's background music. initData takes the middleware, fills the list from
 * MusicDbManager and shows the song in use. Taps on rows reach DownLoadActionListener. A song that
 * is not downloaded goes through the storage permission check, an encrypted request for its link,
 * and MusicFileUtil.save, whose progress updates the row and whose success stores the song in the
 * database. A downloaded song is played by writing its id into the middleware params. The adapter,
 * the listener's remembered row and the playing flag are the state these paths share.
 */
package com.live.paopao.lives.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.live.paopao.R
import com.live.paopao.db.MusicDbManager
import com.live.paopao.http.HttpUtil
import com.live.paopao.live.adapter.LiveMusicAdapter
import com.live.paopao.live.bean.LiveMusicBean
import com.live.paopao.live.bean.SearchMusicListBean
import com.live.paopao.live.custom.NoAlphaItemAnimator
import com.live.paopao.live.custom.ProgressTextView
import com.live.paopao.live.util.DownloadCallback
import com.live.paopao.live.util.MusicFileUtil
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.lives.viewmodel.MiddleWareViewModel
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Background music of the anchor's room. Lists the songs downloaded before, searches the server for
 * more and downloads them; choosing a downloaded song plays it through the middleware. The song in
 * use can be paused, resumed and made louder or softer.
 */
class LiveMusicFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Taken from the activity's MiddleWareViewModel when nobody set it before the dialog opens.
     */
    var middleware: LiveMiddleware? = null

    /**
     * The list shown now: the downloaded songs, or the last search result.
     */
    var adapter: LiveMusicAdapter? = null

    /**
     * initData and showMusicInfo use these views, so initView has to have run first; reading a
     * lateinit field before that throws.
     */
    private lateinit var input: EditText
    private lateinit var recyclerView: RecyclerView
    private lateinit var noLocation: View
    private lateinit var musicInfo: View
    private lateinit var musicName: TextView
    private lateinit var musicArt: TextView
    private lateinit var stopMusic: ImageView
    private lateinit var mixVolume: SeekBar
    /**
     * One listener is shared by every adapter made here, so its remembered song is always the last
     * one tapped.
     */
    private val actionListener = DownLoadActionListener()

    /**
     * A chosen song keeps playing until it is paused here, so a room with a song is taken as playing.
     */
    private var playing = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_music
    }

    override fun initView() {
        val root = requireView()
        input = root.findViewById(R.id.Input)
        recyclerView = root.findViewById(R.id.recyclerView)
        noLocation = root.findViewById(R.id.no_location)
        musicInfo = root.findViewById(R.id.musicInfo)
        musicName = root.findViewById(R.id.music)
        musicArt = root.findViewById(R.id.musicArt)
        stopMusic = root.findViewById(R.id.stopMusic)
        mixVolume = root.findViewById(R.id.mixVolume)

        // Returning false for other actions leaves them to the default editor handling.
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search()
                true
            } else {
                false
            }
        }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Clearing the search shows the downloaded songs again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This fires on every edit, but only emptied text reloads the list.
                if (s.isNullOrEmpty()) {
                    readLocationMusic()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.itemAnimator = NoAlphaItemAnimator()

        root.findViewById<View>(R.id.close).setOnClickListener(this)
        root.findViewById<View>(R.id.search).setOnClickListener(this)
        stopMusic.setOnClickListener(this)

        mixVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            // The volume goes from 0 to 1 across the bar.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Progress 50 of max 100 gives 0.5. The value is sent only when the finger lifts,
                // not while dragging.
                middleware?.setMusicVolume(seekBar.progress / seekBar.max.toFloat())
            }
        })
    }

    override fun initData() {
        if (middleware == null) {
            // Taking it from the activity-scoped ViewModel shares the activity's middleware. If
            // the value is still null, every middleware call below does nothing and showMusicInfo
            // hides the row.
            middleware = ViewModelProvider(requireActivity()).get(MiddleWareViewModel::class.java).viewModel.value
        }
        readLocationMusic()
        showMusicInfo()
    }

    /**
     * Shows the song in use (looked up among the downloaded ones by its file name), or hides the
     * row when the room has none.
     */
    private fun showMusicInfo() {
        // A null middleware, params, music or file name all count as no song.
        val fileName = middleware?.params?.music?.fileName ?: ""
        if (fileName.isEmpty()) {
            musicInfo.visibility = View.GONE
            return
        }
        playing = true
        musicInfo.visibility = View.VISIBLE
        // play stores audio_id as the file name, so the match is made on audio_id. A song no
        // longer in the database is shown by its file name with no artist.
        val song = MusicDbManager.getInstace().queryList().firstOrNull { it.audio_id == fileName }
        musicName.text = song?.audio_name ?: fileName
        musicArt.text = song?.artist_name ?: ""
        stopMusic.setImageResource(R.mipmap.music_stop)
    }

    /**
     * 读取本地音乐
     */
    private fun readLocationMusic() {
        val list = MusicDbManager.getInstace().queryList()
        // The first call with songs builds the adapter and later calls refresh it through setList.
        // With no songs, the empty hint shows and any existing list is cleared.
        if (list.size > 0) {
            noLocation.visibility = View.GONE
            if (adapter == null) {
                initAdapter(list)
            } else {
                adapter?.setList(list)
            }
        } else {
            noLocation.visibility = View.VISIBLE
            adapter?.clear()
        }
    }

    private fun initAdapter(list: List<SearchMusicListBean.ListBean>) {
        // Each call builds a new adapter and swaps it into the RecyclerView, which is how search
        // results replace the list, so adapter always points at the list on screen.
        val musicAdapter = LiveMusicAdapter(requireContext(), list)
        musicAdapter.setActionListener(actionListener)
        adapter = musicAdapter
        recyclerView.adapter = musicAdapter
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close -> dismiss()
            R.id.search -> search()
            R.id.stopMusic -> {
                // The toggle goes by the local flag, not by asking the middleware. The icon shows
                // play after a stop and stop after a play.
                if (playing) {
                    middleware?.stopMusic()
                    stopMusic.setImageResource(R.mipmap.music_play)
                } else {
                    middleware?.playMusic()
                    stopMusic.setImageResource(R.mipmap.music_stop)
                }
                playing = !playing
            }
        }
    }

    private fun search() {
        val key = input.text.toString()
        // An empty query only shows a toast and sends no request.
        if (key.isEmpty()) {
            ToastUtil.show("内容为空")
            return
        }
        var data = ""
        try {
            //请求参数用des加密
            data = DESUtrl.encryptDESWithId("key=$key&pageindex=1")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpUtil.searcMusic(data, object : Callback<SearchMusicListBean> {
            override fun onResponse(call: Call<SearchMusicListBean>, response: Response<SearchMusicListBean>) {
                val list = response.body()?.list
                // A null body or an empty result keeps the current list. The isAdded check skips
                // the view updates when the reply arrives after the dialog has been removed.
                if (list.isNullOrEmpty() || !isAdded) {
                    return
                }
                noLocation.visibility = View.GONE
                initAdapter(list)
            }

            // A failed search leaves the list as it was and shows no message.
            override fun onFailure(call: Call<SearchMusicListBean>, t: Throwable) {
            }
        })
    }

    /**
     * Plays a downloaded song: its id is the file name the push manager opens.
     */
    private fun play(bean: SearchMusicListBean.ListBean) {
        val middleware = middleware ?: return
        // The id stays in the middleware params, so showMusicInfo finds this song the next time
        // the dialog opens.
        middleware.params.music.fileName = bean.audio_id
        middleware.playMusic()
        dismiss()
    }

    private inner class DownLoadActionListener : LiveMusicAdapter.ActionListener {
        /**
         * The tapped row is remembered so a download started after the permission prompt knows
         * which song to fetch.
         */
        private var bean: SearchMusicListBean.ListBean? = null
        private var position = 0

        // Status 0: not downloaded, 1: downloading, 2: downloaded.
        override fun onDownLoad(view: ProgressTextView, bean: SearchMusicListBean.ListBean, position: Int) {
            this.bean = bean
            this.position = position
            when (bean.status) {
                // Status 1 matches no branch, so tapping a song that is downloading again starts
                // nothing.
                0 -> checkFilePermission()
                2 -> play(bean)
            }
        }

        override fun onRemove(bean: SearchMusicListBean.ListBean) {
            // Passes the song's audio_id to MusicFileUtil.delete; the adapter is not notified
            // here.
            MusicFileUtil.delete(bean.audio_id)
        }

        fun downLoadMusic() {
            val bean = bean ?: return
            // Locals pin this song and row for the callbacks below, even if another row is tapped
            // before they run.
            val position = position
            // Marking the row as downloading before the request makes a repeat tap do nothing.
            bean.status = 1
            adapter?.notifyItemChanged(position)
            var data = ""
            try {
                //请求参数用des加密
                data = DESUtrl.encryptDESWithId("audio_id=" + bean.audio_id)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            //请求音乐下载地址
            HttpUtil.getMusicUrl(data, object : Callback<LiveMusicBean> {
                override fun onResponse(call: Call<LiveMusicBean>, response: Response<LiveMusicBean>) {
                    // A missing body or link goes to onFailure, which sets the status back to 0
                    // and shows the failure toast.
                    val url = response.body()?.audio_link ?: return onFailure(call, Throwable())
                    MusicFileUtil.save(bean.audio_id, url, "", object : DownloadCallback {
                        override fun onSuccess() {
                            // The song is stored in the database only once the file is saved, so
                            // it joins the downloaded list only on success.
                            MusicDbManager.getInstace().save(bean)
                            ToastUtil.show("下载成功!")
                        }

                        override fun onProgress(progress: Int) {
                            bean.progress = progress
                            // Reaching 100 sets status 2, so the next tap on the row plays the
                            // song.
                            if (progress == 100) {
                                bean.status = 2
                            }
                            adapter?.notifyItemChanged(position)
                        }

                        override fun onError() {
                            // Resetting the status to 0 lets the row be tapped to download again.
                            bean.status = 0
                            adapter?.notifyItemChanged(position)
                            ToastUtil.show("下载失败!")
                        }
                    })
                }

                override fun onFailure(call: Call<LiveMusicBean>, t: Throwable) {
                    bean.status = 0
                    adapter?.notifyItemChanged(position)
                    ToastUtil.show("下载失败!")
                }
            })
        }
    }

    /**
     * 检测文件读写权限,如果有,则开始下载
     */
    private fun checkFilePermission() {
        // When permission is missing, the answer arrives in onRequestPermissionsResult, which
        // continues the same download.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED
        ) {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), REQUEST_FILE_PERMISSION)
        } else {
            actionListener.downLoadMusic()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_FILE_PERMISSION) {
            // Only the first result is checked because only one permission is asked for. An empty
            // result array counts as a refusal.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                actionListener.downLoadMusic()
            } else {
                ToastUtil.show("您拒绝了文件读写的权限，请到设置中修改")
            }
        }
    }

    companion object {
        /**
         * This code is checked in onRequestPermissionsResult to tell this fragment's own
         * permission request apart from others.
         */
        private const val REQUEST_FILE_PERMISSION = 100
    }
}
