/*
 * Runs the paid call flow for an audio or video chat: it asks the server to start a session,
 * charges diamonds on a fixed schedule while the session is open, and ends the session once the
 * balance runs out. Each request builds its own Retrofit service, sends one encrypted query string
 * and handles the response asynchronously through a callback. getstartva is the entry point: a "1"
 * response stores vid and calls videoDiamancost, which starts a single Timer. That timer calls
 * videoPay every 60 seconds. When videoPay sees a "0" code it calls callEnd, which stops the timer
 * once the server confirms.
 */
package com.live.paopao.chat.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.live.paopao.bean.General;
import com.live.paopao.bean.StartvaBean;
import com.live.paopao.interfaces.GitHubService;
import com.live.paopao.retrofit.RetrofitHelper;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.SPUtils;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CallUtil {
    private Activity activity;
    /**
     * Holds at most one billing schedule; it is non-null from the first successful start until
     * callEnd gets a "1" response.
     */
    private Timer timer;
    /**
     * Session id taken from the start response; it is then passed to every charge and end request.
     */
    private String vid;
    private String userid;
    private String userpwd;
    /**
     * Last balance parsed from a successful diamond response; it stays 0 until one arrives.
     */
    private int diamandNum;
    private String code;

    public CallUtil(String userid,String userpwd,Activity activity) {
        this.userid = userid;
        this.userpwd = userpwd;
        this.activity = activity;
    }

    /**
     * The request is only enqueued, so the value returned is whatever an earlier completed
     * response stored, not the result of this call.
     */
    public int requestDiamandNum() {
        String data = null;
        try {
            data = DESUtrl.encryptDESWithId("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        GitHubService service = new Retrofit.Builder()
                .baseUrl(RetrofitHelper.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GitHubService.class);

        Call<General> call = service.postDiamand(data);
        call.enqueue(new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                final General general = response.body();
                if (null == general) return;
                if (general.getCode().equals("1")) {
                    // A non-numeric diamond string makes parseInt throw inside the callback, and
                    // neither the field nor the saved preference is updated.
                    diamandNum = Integer.parseInt(general.getDiamand());
                    // The balance is saved as a string under "u_diamond", e.g. 120 becomes "120".
                    SPUtils.put(activity,"u_diamond",""+diamandNum);
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {

            }
        });
        return diamandNum;
    }

    private void postRecva(String fromuid, String type) {
        String result = null;
        try {
            result = DESUtrl.encryptDESWithId("fromuid=" + fromuid + "&type=" + type + "&action=1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        GitHubService service = new Retrofit.Builder()
                .baseUrl(RetrofitHelper.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GitHubService.class);

        Call<General> call = service.postRecva(result);
        call.enqueue(new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                final General general = response.body();
                if (null == general) return;
                general.getCode().equals("1");
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {

            }
        });
    }

    /**
     * Starts a session with the given user and type; billing begins only after the server accepts.
     */
    public void getstartva(final String touserid, final String type) {
        String data = null;
        try {
            data = DESUtrl.encryptDESWithId("touid=" + touserid + "&type=" + type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GitHubService service = new Retrofit.Builder()
                .baseUrl(RetrofitHelper.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GitHubService.class);
        Call<StartvaBean> call = service.postStartva(data);
        call.enqueue(new Callback<StartvaBean>() {
            @Override
            public void onResponse(Call<StartvaBean> call, Response<StartvaBean> response) {
                final StartvaBean startvaBean = response.body();
                if (null == startvaBean) return;
                // Any code other than "1" is ignored without feedback; only a network failure
                // shows the toast.
                if (startvaBean.getCode().equals("1")) {
                    vid = startvaBean.getVid();
                    videoDiamancost(touserid, type, vid);
                }
            }

            @Override
            public void onFailure(Call<StartvaBean> call, Throwable t) {
                Toast.makeText(activity, "开启音视频失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The null check keeps repeated starts from stacking timers, so the first session's touserid,
     * type and vid stay captured until the timer stops.
     */
    private void videoDiamancost(final String touserid, final String type, final String vid) {
        //每60s扣取费用一次
        if (null == timer) {
            timer = new Timer();
            // The zero delay makes the first charge fire at once. For example, a call lasting 150
            // seconds is charged at 0, 60 and 120 seconds, three times in all.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    //扣取费用
                    videoPay(touserid, type, vid);
                }
            }, 0, 60000);//60s执行一次
        }
    }

    /**
     * This is called from the Timer thread, while Retrofit on Android delivers its callback on the
     * main thread, where the toast and finish run.
     */
    public void videoPay(final String touserid, final String type, final String vid) {
        Log.e("videoCall", "Videochatcost");
        String data = null;
        try {
            data = DESUtrl.encryptDESWithId("touid=" + touserid + "&type=" + type + "&vid=" + vid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GitHubService service = new Retrofit.Builder()
                .baseUrl(RetrofitHelper.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GitHubService.class);
        Call<General> call = service.postVideochatcost(data);
        call.enqueue(new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                final General general = response.body();
                if (null == general) return;
                // Code "0" is treated as an exhausted balance; every other code lets billing
                // continue.
                if (general.getCode().equals("0")) {
                    //余额不足了，结束连接
                    try {
                        // callEnd only enqueues the end request, so the activity finishes before
                        // the server confirms the hang-up.
                        callEnd(touserid, type, vid);
                        Toast.makeText(activity, "您的钻石余额已不足,已结束视频通话", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                    }
                    activity.finish();
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {

            }
        });
    }

    public void callEnd(String touserid, String type, String vid) {
        String data = null;
        try {
            data = DESUtrl.encryptDESWithId("touid=" + touserid + "&type=" + type + "&vid=" + vid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        GitHubService service = new Retrofit.Builder()
                .baseUrl(RetrofitHelper.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(GitHubService.class);
        Call<General> call = service.postEndva(data);
        call.enqueue(new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                final General general = response.body();
                if (null == general) return;
                // The timer is cancelled only on a "1" reply, so a failed or rejected end request
                // leaves the charges running.
                if (general.getCode().equals("1")) {
                    Log.e("TAG", "挂断视频成功");
                    timerStop();
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {

            }
        });
    }

    /**
     * Setting the field to null after cancel lets a later videoDiamancost create a new Timer,
     * since a cancelled Timer rejects further scheduling.
     */
    private void timerStop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
