/*
 * Dialog for picking background music during a live broadcast, hosted by QNLiveActivity, to which
 * it casts its context for play, stop and volume calls. It lists tracks saved through
 * MusicDbManager, or search results fetched with a DES-encrypted query, in one RecyclerView
 * through LiveMusicAdapter. A tap on a row goes to DownLoadActionListener, which by the row's
 * status downloads it after a storage permission check, ignores it while downloading, or plays it
 * and closes the dialog. A finished download is saved to the database so it joins the local list.
 * The current track's name, artist, play state and mix volume come in through the constructor.
 */
package com.live.paopao.live.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.live.paopao.R;
import com.live.paopao.db.MusicDbManager;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.live.activity.QNLiveActivity;
import com.live.paopao.live.adapter.LiveMusicAdapter;
import com.live.paopao.live.bean.LiveMusicBean;
import com.live.paopao.live.bean.SearchMusicListBean;
import com.live.paopao.live.custom.NoAlphaItemAnimator;
import com.live.paopao.live.custom.ProgressTextView;
import com.live.paopao.live.util.DownloadCallback;
import com.live.paopao.live.util.MusicFileUtil;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.DpUtil;
import com.live.paopao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveMusicFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Request code matched in onRequestPermissionsResult so the pending download resumes once
     * permission is granted.
     */
    private final int REQUEST_FILE_PERMISSION = 100;
    private Dialog dialog;
    private Context mContext;
    private EditText mInput;
    private View mNoLocation;
    private RecyclerView mRecyclerView;
    private LiveMusicAdapter mAdapter;
    private DownLoadActionListener mActionListener;

    private LinearLayout musicInfo;
    private TextView musicName;
    private TextView musicArt;
    private ImageView stopMusic;
    private SeekBar mixVolume;

    /**
     * Current track as given by the host: fileName goes back to playMusic, isPlay is compared with
     * "play" to pick the button icon, and num is the mix volume as a fraction.
     */
    private String fileName;
    private String music;
    private String art;
    private String isPlay;
    private float num;

    public LiveMusicFragment() {
    }

    /**
     * These values live only in fields, not in the arguments Bundle, so an instance built through
     * the no-argument constructor starts with them null and num at 0.
     */
    public LiveMusicFragment(String fileName, String music, String art, String isPlay, float num) {
        this.fileName = fileName;
        this.music = music;
        this.art = art;
        this.isPlay = isPlay;
        this.num = num;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();

        // Not cancelable, so back presses and outside taps are ignored and only the close button
        // dismisses it; the window is fixed at 300 by 400 dp and centered.
        dialog = new Dialog(mContext, R.style.dialog2);
        dialog.setContentView(R.layout.fragment_live_music);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DpUtil.dp2px(300);
        params.height = DpUtil.dp2px(400);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Views are looked up on the dialog because its content is set in onCreateDialog rather
        // than returned from onCreateView.
        mInput = dialog.findViewById(R.id.Input);
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same query as the search button and
                // consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();

                    return true;
                }

                return false;
            }
        });
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the input brings back the downloaded list in place of the search
                // results.
                if (s.length() == 0) {
                    readLocationMusic();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRecyclerView = dialog.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        NoAlphaItemAnimator animator = new NoAlphaItemAnimator();
        mRecyclerView.setItemAnimator(animator);

        // An adapter built earlier is attached to this RecyclerView again.
        if (mAdapter != null) {
            mRecyclerView.setAdapter(mAdapter);
        }

        mNoLocation = dialog.findViewById(R.id.no_location);
        dialog.findViewById(R.id.close).setOnClickListener(this);
        dialog.findViewById(R.id.search).setOnClickListener(this);
        musicInfo = dialog.findViewById(R.id.musicInfo);
        musicArt = dialog.findViewById(R.id.musicArt);
        musicName = dialog.findViewById(R.id.music);
        stopMusic = dialog.findViewById(R.id.stopMusic);
        mixVolume = dialog.findViewById(R.id.mixVolume);

        // Converts the volume fraction to a seek position: 0.6 gives 60.
        mixVolume.setProgress((int) (num * 100));

        Log.e("LiveMusic", "num=" + num);

        mixVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // The volume is sent only when the drag ends; position 40 of a max of 100 gives
                // 0.4, which goes to setMusicVolume.
                num = (seekBar.getProgress() * 1) / (float) seekBar.getMax();

                ((QNLiveActivity) mContext).setMusicVolume(num);

            }
        });

        stopMusic.setOnClickListener(this);

        // Fills the list from the database before any search is made.
        readLocationMusic();

        // A non-empty track name shows the now-playing panel; the button shows the stop icon while
        // playing and the play icon otherwise.
        if (music != null && !music.equals("")) {
            musicInfo.setVisibility(View.VISIBLE);
            musicArt.setText(art);
            musicName.setText(music);

            if (isPlay.equals("play")) {
                stopMusic.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.music_stop));
            } else {
                stopMusic.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.music_play));
            }

        }


    }

    /**
     * 读取本地音乐
     */
    private void readLocationMusic() {
        // Each call queries the database again, so tracks saved by finished downloads show up.
        List<SearchMusicListBean.ListBean> list = MusicDbManager.getInstace().queryList();

        if (list.size() > 0) {

            if (mNoLocation.getVisibility() == View.VISIBLE) {
                mNoLocation.setVisibility(View.GONE);
            }

            // The first non-empty result creates the adapter and listener; later ones only swap
            // the adapter's list.
            if (mAdapter == null) {
                initAdapter(list);
            } else {
                mAdapter.setList(list);
            }
        } else {
            if (mNoLocation.getVisibility() == View.GONE) {
                mNoLocation.setVisibility(View.VISIBLE);

            }
            // With an empty database the hint is shown and any list already on screen is emptied.
            if (mAdapter != null) {
                mAdapter.clear();
            }
        }
    }

    private void initAdapter(List<SearchMusicListBean.ListBean> list) {
        // The adapter and action listener are created together; checkFilePermission and the
        // permission callback later use this same listener.
        mAdapter = new LiveMusicAdapter(mContext, list);
        mActionListener = new DownLoadActionListener();
        mAdapter.setActionListener(mActionListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.search:
                search();
                break;
            case R.id.stopMusic:
                // Toggles playback through the host activity and flips both isPlay and the icon,
                // so the next tap does the opposite.
                if (isPlay.equals("play")) {
                    ((QNLiveActivity) mContext).stopMusic();
                    isPlay = "stop";
                    stopMusic.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.music_play));
                } else {
                    ((QNLiveActivity) mContext).playMusic(fileName, art, music);
                    isPlay = "play";
                    stopMusic.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.music_stop));
                }
                break;
        }

    }

    private void search() {
        String key = mInput.getText().toString();

        // An empty query only shows a toast and sends no request.
        if ("".equals(key)) {
            ToastUtil.show("内容为空");
            return;
        }

        // If encryption throws, the request is still sent, with an empty data string.
        String data = "";
        try {
            //请求参数用des加密
            data = DESUtrl.encryptDESWithId("key=" + key + "&pageindex=1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.searcMusic(data, new Callback<SearchMusicListBean>() {
            @Override
            public void onResponse(Call<SearchMusicListBean> call, Response<SearchMusicListBean> response) {

                // A missing response body or an empty list keeps the current list on screen.
                if (response == null || response.body() == null || response.body().getList() == null || response.body().getList().size() <= 0) {
                    return;
                }

                ArrayList<SearchMusicListBean.ListBean> data = (ArrayList<SearchMusicListBean.ListBean>) response.body().getList();

                // Each result set gets a new adapter and listener, replacing whichever list was
                // shown, local or search.
                mAdapter = new LiveMusicAdapter(mContext, data);
                mActionListener = new DownLoadActionListener();
                mAdapter.setActionListener(mActionListener);
                mRecyclerView.setAdapter(mAdapter);

            }

            @Override
            public void onFailure(Call<SearchMusicListBean> call, Throwable t) {

            }
        });
    }

    /**
     * Handles row taps from LiveMusicAdapter by the row's status: 0 not downloaded, 1 download
     * running, 2 on disk. The last tapped row and position are stored so downLoadMusic can run
     * later from the permission callback.
     */
    private class DownLoadActionListener implements LiveMusicAdapter.ActionListener {
        private SearchMusicListBean.ListBean mBean;
        private int mPosition;

        @Override
        public void onDownLoad(ProgressTextView view, SearchMusicListBean.ListBean bean, int position) {
            mBean = bean;
            mPosition = position;
            switch (mBean.getStatus()) {
                case 0:
                    checkFilePermission();
                    break;
                case 1:
                    break;
                // Plays the stored file by passing audio_id as the file name, then closes the
                // dialog.
                case 2:
                    ((QNLiveActivity) mContext).playMusic(bean.getAudio_id(), bean.getArtist_name(), bean.getAudio_name());
                    dismiss();
                    break;
            }
        }

        @Override
        public void onRemove(SearchMusicListBean.ListBean bean) {
            // Deletes the downloaded file for this audio id; this method leaves the database and
            // the list untouched.
            MusicFileUtil.delete(bean.getAudio_id());

        }

        /**
         * Builds the callback for one row, capturing its bean and position so that progress from a
         * slow download still updates the right row.
         */
        private DownloadCallback createDownloadCallback(final SearchMusicListBean.ListBean bean, final int position) {
            return new DownloadCallback() {
            @Override
            public void onSuccess() {
                // Saving to the database is what makes the track appear the next time
                // readLocationMusic runs.
                MusicDbManager.getInstace().save(bean);
                ToastUtil.show("下载成功!");
            }

            @Override
            public void onProgress(int progress) {
                bean.setProgress(progress);
                mAdapter.notifyItemChanged(position);
                // At 100 the status becomes 2, so a later tap on the row plays the track instead
                // of downloading it.
                if (progress == 100) {
                    bean.setStatus(2);
                }
            }

            @Override
            public void onError() {
                // Resets to status 0 so the row can be tapped again to retry.
                bean.setStatus(0);
                mAdapter.notifyItemChanged(position);
                ToastUtil.show("下载失败!");
            }
        };
        }

        public void downLoadMusic() {
            // Copies the pending row into locals so a tap on another row during the request cannot
            // redirect these callbacks.
            final SearchMusicListBean.ListBean bean = mBean;
            final int position = mPosition;
            // Status 1 makes further taps on this row do nothing until the download ends.
            bean.setStatus(1);
            mAdapter.notifyItemChanged(position);

            String data = "";
            try {
                //请求参数用des加密
                data = DESUtrl.encryptDESWithId("audio_id=" + mBean.getAudio_id());
            } catch (Exception e) {
                e.printStackTrace();
            }


            //请求音乐下载地址
            HttpUtil.getMusicUrl(data, new Callback<LiveMusicBean>() {
                @Override
                public void onResponse(Call<LiveMusicBean> call, Response<LiveMusicBean> response) {

                    // Any body with a link starts the file download; otherwise the row is reset
                    // exactly as on a network failure.
                    if (response.body() != null && response.body().getAudio_link() != null) {
                        String url = response.body().getAudio_link();
                        MusicFileUtil.save(bean.getAudio_id(), url, "", createDownloadCallback(bean, position));
                    } else {
                        bean.setStatus(0);
                        mAdapter.notifyItemChanged(position);
                        ToastUtil.show("下载失败!");
                    }

                }

                @Override
                public void onFailure(Call<LiveMusicBean> call, Throwable t) {
                    bean.setStatus(0);
                    mAdapter.notifyItemChanged(position);
                    ToastUtil.show("下载失败!");
                }
            });
        }

    }


    /**
     * 检测文件读写权限,如果有,则开始下载
     */
    private void checkFilePermission() {
        // Below Android 6.0 storage permission is granted at install time, so the download starts
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The fragment's own requestPermissions sends the user's answer to
                // onRequestPermissionsResult below.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_FILE_PERMISSION);
            } else {
                mActionListener.downLoadMusic();
            }
        } else {
            mActionListener.downLoadMusic();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_FILE_PERMISSION) {
            // Only the first result is checked because a single permission was requested; a
            // refusal leaves the row at status 0.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mActionListener.downLoadMusic();
            } else {
                ToastUtil.show("您拒绝了文件读写的权限，请到设置中修改");
            }
        }
    }
}
