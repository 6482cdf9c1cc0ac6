/*
 * Shows a bottom-anchored dialog where a live-room viewer sets up a red packet: a type (one of
 * three panels), a per-packet or total amount, a packet count, and either the random or the equal
 * split mode. On creation it registers with EventBus, looks up the views, wires the listeners and
 * asks the server for the user's coin balance, which is kept in cash. Text watchers and the mode
 * toggle keep oneprice, packagenum and sumprice in step. The confirm button validates them and
 * sends an encrypted request built from the room ids and these fields. On success or a matching
 * payment event the dialog dismisses itself; on a code "0" reply it may open a recharge web page.
 */
package com.live.paopao.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.bean.General;
import com.live.paopao.chat.util.TextRender;
import com.live.paopao.eventbus.PayEvent;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.live.bean.StartRedbagBean;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.util.UrlUtils;
import com.live.paopao.web.WebViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnClickListener itself, so a single onClick switch on the view id serves the three
 * type panels, the mode toggle and the confirm button.
 */
public class LiveRedPackeFragment extends DialogFragment implements View.OnClickListener{

    private LinearLayout redtype_layout1;
    private LinearLayout redtype_layout2;
    private LinearLayout redtype_layout3;
    private TextView redtype_title_1;
    private TextView redtype_title_2;
    private TextView redtype_title_3;
    private TextView redtype_context_1;
    private TextView redtype_context_2;
    private TextView redtype_context_3;
    private TextView tv_money;
    private EditText one_price_edit;
    private EditText packagenum_edit;
    private TextView sumprice_tv;
    private TextView ok_button;
    private TextView oneprice_tv;
    private ImageView pin_img;
    private TextView change_redbag_type;

    /**
     * Room identifiers passed in by the argument constructor and echoed unchanged into the start
     * request; they are also written to the saved state so they survive recreation.
     */
    private String liveuid;
    private String roomid;
    private String livelogid;

    /**
     * Amount fields read from the two inputs: oneprice is the typed amount, packagenum the count,
     * and sumprice the total that is shown and sent as paymoney. All are 0 when their input is
     * empty.
     */
    private int oneprice=0;
    private int packagenum=0;
    private int sumprice=0;
    /**
     * Coin balance as text from the balance request; it stays null if that request fails or
     * returns a code other than "1".
     */
    private String cash;
    /**
     * Selected type panel, 0, 1 or 2, sent as redtype; it stays 0 until a panel is tapped.
     */
    private int redtype=0;
    private int isPin=1; //抢红包方式 1,拼手气 0等额   默认为拼手气

    private Dialog dialog;
    /**
     * Android recreates fragments through a public no-argument constructor; in that case the ids
     * are null until onCreateDialog restores them from the saved Bundle.
     */
    public LiveRedPackeFragment(){

    }

    public LiveRedPackeFragment(String liveuid,String roomid,String livelogid) {
        this.liveuid=liveuid;
        this.roomid=roomid;
        this.livelogid=livelogid;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // On recreation the ids come back from the Bundle written by onSaveInstanceState,
        // overwriting the null fields left by the no-argument constructor.
        if (savedInstanceState != null) {
            liveuid = savedInstanceState.getString("liveuid");
            roomid = savedInstanceState.getString("roomid");
            livelogid = savedInstanceState.getString("livelogid");
        }
        dialog=new Dialog(getActivity(), R.style.DialogStyle);
        dialog.setContentView(R.layout.fragment_live_red_packe);
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        // Full width, content height and bottom gravity make the dialog sit as a sheet along the
        // bottom edge of the screen.
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.gravity = Gravity.BOTTOM;
        mWindow.setAttributes(mParams);
        // Registered here and unregistered in onDestroy; this must come before any payment event
        // is posted, or the dismiss handlers below never fire.
        EventBus.getDefault().register(this);
        // initView must run before initData, because the balance callback writes into tv_money,
        // which initView assigns.
        initView();
        initData();
        return dialog;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("liveuid", liveuid);
        outState.putString("roomid", roomid);
        outState.putString("livelogid", livelogid);
    }

    private void initData() {
        requestUserCash();
    }

    private void initView() {
        redtype_layout1=dialog.findViewById(R.id.redtype_layout1);
        redtype_layout2=dialog.findViewById(R.id.redtype_layout2);
        redtype_layout3=dialog.findViewById(R.id.redtype_layout3);
        redtype_title_1=dialog.findViewById(R.id.redtype_title_1);
        redtype_title_2=dialog.findViewById(R.id.redtype_title_2);
        redtype_title_3=dialog.findViewById(R.id.redtype_title_3);
        redtype_context_1=dialog.findViewById(R.id.redtype_context_1);
        redtype_context_2=dialog.findViewById(R.id.redtype_context_2);
        redtype_context_3=dialog.findViewById(R.id.redtype_context_3);
        tv_money =  dialog.findViewById(R.id.tv_money);
        one_price_edit=dialog.findViewById(R.id.edit_1);
        packagenum_edit=dialog.findViewById(R.id.edit_2);
        sumprice_tv=dialog.findViewById(R.id.price_tv);
        ok_button=dialog.findViewById(R.id.ok_button);
        pin_img = dialog.findViewById(R.id.pin_img);
        oneprice_tv = dialog.findViewById(R.id.oneprice_tv);
        change_redbag_type = dialog.findViewById(R.id.change_redbag_type);

        redtype_layout1.setOnClickListener(this);
        redtype_layout2.setOnClickListener(this);
        redtype_layout3.setOnClickListener(this);
        change_redbag_type.setOnClickListener(this);
        ok_button.setOnClickListener(this);
        // The initial label matches the default isPin of 1, the random split mode.
        change_redbag_type.setText(TextRender.setIsPin("当前为拼手气抽奖,","改为等额抽奖"));

        one_price_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String oneprice_str=charSequence.toString();
                if(!oneprice_str.equals("")){
                    if(isPin==0){
                        oneprice=Integer.parseInt(oneprice_str);
                        sumprice =oneprice*packagenum;
                        sumprice_tv.setText(String.valueOf(sumprice));
                    }else{
                        oneprice=Integer.parseInt(oneprice_str);
                        sumprice =oneprice;
                        sumprice_tv.setText(String.valueOf(sumprice));
                    }

                }else{
                    oneprice=0;
                    sumprice=0;
                    sumprice_tv.setText("0");
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        packagenum_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String num_str=charSequence.toString();
                if(!num_str.equals("")){
                    if(isPin==0){
                        packagenum=Integer.parseInt(num_str);
                        sumprice =oneprice*packagenum;
                        sumprice_tv.setText(String.valueOf(sumprice));
                    }else{
                        packagenum=Integer.parseInt(num_str);
                        sumprice =oneprice;
                        sumprice_tv.setText(String.valueOf(sumprice));
                    }

                }else{
                    packagenum=0;
                    sumprice=0;
                    sumprice_tv.setText("0");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Each panel case highlights its own panel and title/description colours and resets
            // the other two, so only one panel ever looks selected, and records its index in
            // redtype.
            case R.id.redtype_layout1:
                redtype_layout1.setBackground(getContext().getResources().getDrawable(R.drawable.live_redpackage_sel));
                redtype_layout2.setBackground(getContext().getResources().getDrawable(R.drawable.live_redpackage_nor));
                redtype_layout3.setBackground(getContext().getResources().getDrawable(R.drawable.live_redpackage_nor));
                redtype_title_1.setTextColor(getContext().getResources().getColor(R.color.live_redpackage_sel1));
                redtype_title_2.setTextColor(getContext().getResources().getColor(R.color.live_redpackage_nor1));
                redtype_title_3.setTextColor(getContext().getResources().getColor(R.color.live_redpackage_nor1));
                redtype_context_1.setTextColor(getContext().getResources().getColor(R.color.live_redpackage_sel2));
                redtype_context_2.setTextColor(getContext().getResources().getColor(R.color.live_redpackage_nor2));
                redtype_context_3.setTextColor(getContext().getResources().getColor(R.color.live_redpackage_nor2));
                redtype=0;
                break;
            case R.id.redtype_layout2:
                redtype_layout1.setBackground(getContext().getResources().getDrawable(R.drawable.live_redpackage_nor));
                redtype_layout2.setBackground(getContext().getResources().getDrawable(R.drawable.live_redpackage_sel));
                redtype_layout3.setBackground(getContext().getResources().getDrawable(R.drawable.live_redpackage_nor));
                redtype_title_1.setTextColor(getContext().getResources().getColor(R.color.live_redpackage_nor1));
                redtype_title_2.setTextColor(getContext().getResources().getColor(R.color.live_redpackage_sel1));
                redtype_title_3.setTextColor(getContext().getResources().getColor(R.color.live_redpackage_nor1));
                redtype_context_1.setTextColor(getContext().getResources().getColor(R.color.live_redpackage_nor2));
                redtype_context_2.setTextColor(getContext().getResources().getColor(R.color.live_redpackage_sel2));
                redtype_context_3.setTextColor(getContext().getResources().getColor(R.color.live_redpackage_nor2));
                redtype=1;
                break;
            case R.id.redtype_layout3:
                redtype_layout1.setBackground(getContext().getResources().getDrawable(R.drawable.live_redpackage_nor));
                redtype_layout2.setBackground(getContext().getResources().getDrawable(R.drawable.live_redpackage_nor));
                redtype_layout3.setBackground(getContext().getResources().getDrawable(R.drawable.live_redpackage_sel));
                redtype_title_1.setTextColor(getContext().getResources().getColor(R.color.live_redpackage_nor1));
                redtype_title_2.setTextColor(getContext().getResources().getColor(R.color.live_redpackage_nor1));
                redtype_title_3.setTextColor(getContext().getResources().getColor(R.color.live_redpackage_sel1));
                redtype_context_1.setTextColor(getContext().getResources().getColor(R.color.live_redpackage_nor2));
                redtype_context_2.setTextColor(getContext().getResources().getColor(R.color.live_redpackage_nor2));
                redtype_context_3.setTextColor(getContext().getResources().getColor(R.color.live_redpackage_sel2));
                redtype=2;
                break;
            case R.id.ok_button:

                // Checks run in order and stop at the first failure: the amount must be at least
                // 1, then the count at least 1. Only then, with a positive total, is the request
                // built.
                if(oneprice<1){
                    ToastUtil.show("单个红包大小不能低于1泡币");
                    return;
                }
                if(packagenum<1){
                    ToastUtil.show("红包个数不能小于1");
                    return;
                }
                if(sumprice>0){
                    setData();
                }else{
                    ToastUtil.show("请输入正确的红包大小和个数");
                }
                break;
            case R.id.change_redbag_type:
                // Switching from random to equal mode: the typed amount becomes a per-packet
                // value, so the total is recomputed as amount times count; for example 10 and 5
                // give 50. The mode flag is flipped only after the labels and total are updated.
                if(isPin!=0){
                    change_redbag_type.setText(TextRender.setIsPin("当前为等额抽奖,","改为拼手气抽奖"));
                    pin_img.setVisibility(View.GONE);
                    oneprice_tv.setText("抽奖金额");
                    sumprice =oneprice*packagenum;
                    sumprice_tv.setText(String.valueOf(sumprice));

                    isPin=0;
                }else{
                    // Switching back to random mode: the typed amount is the whole total again, so
                    // sumprice drops back to oneprice and the split icon reappears.
                    change_redbag_type.setText(TextRender.setIsPin("当前为拼手气抽奖,","改为等额抽奖"));
                    pin_img.setVisibility(View.VISIBLE);
                    sumprice =oneprice;
                    oneprice_tv.setText("抽奖总金额");
                    sumprice_tv.setText(String.valueOf(sumprice));
                    isPin=1;
                }
                break;

        }
    }
    @Subscribe
    public void onEventMainThread(PayEvent payEvent) {
        if (payEvent.getIsPay().equals("3")) {
            dismissAllowingStateLoss();
        }
    }
    /**
     * Also receives the "WEBPay_Determine" string that startRedbag posts on success, so a
     * successful start reaches this dismiss as well as the direct call.
     */
    @Subscribe
    public void onEventMainThread(String pay) {
        if (pay.equals("WEBPay_Determine")) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The balance request sends an encrypted empty payload. If encryption throws, param stays ""
     * and the request is still sent.
     */
    private void requestUserCash() {
        String param="";
        try {
            param= DESUtrl.encryptDESWithId("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.requsetDiamond(param+"", new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                // The balance is stored and shown only when the body exists and its code is "1";
                // otherwise the balance label keeps its layout text and a failure toast is shown.
                if(response.body()!=null&&response.body().getCode()!=null&&response.body().getCode().equals("1")){
                    try {
                        cash= response.body().getDiamand();
                        tv_money.setText("当前泡币余额:"+cash);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    ToastUtil.show("获取账户余额失败");
                }
            }
            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("获取泡币余额失败!");
            }
        });

    }

    /**
     * Builds the form-style query from the room ids, the chosen type, the amounts and the mode
     * flag (awardtype is isPin). It encrypts the whole string and starts the request. If
     * encryption throws, an empty param is sent instead.
     */
    private void setData(){
        String uid_link="liveuid="+liveuid+"&roomid="+roomid+"&livelogid="+livelogid+"&redtype="+redtype+"&redmoney="+oneprice+"&redcount="+packagenum+"&paymoney="+sumprice+"&paysite=3&awardtype="+isPin+"&livetype=0&roomtype=0";
        String param="";
        try {
            param= DESUtrl.encryptDESWithId(uid_link);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startRedbag(param);
    }



    /**
     * Sends the start request and branches on the reply code: "1" means started, "0" may lead to
     * recharge, and anything else only shows the server message. A null body or a network failure
     * both show the same payment-failed toast.
     */
    private void startRedbag(String param){
        HttpUtil.startRedbag(param, new Callback<StartRedbagBean>() {
            @Override
            public void onResponse(Call<StartRedbagBean> call, Response<StartRedbagBean> response) {

                StartRedbagBean redbag=response.body();
                if(redbag!=null&&redbag.getCode()!=null){
                    if(redbag.getCode().equals("1")){
                        // The success string is posted before the direct dismiss; this fragment's
                        // own String subscriber also dismisses on it, and so can any other
                        // registered subscriber.
                        EventBus.getDefault().post("WEBPay_Determine");
                        ToastUtil.show(redbag.getMsg());
                        dismissAllowingStateLoss();
                    }else if(redbag.getCode().equals("0")){
                        ToastUtil.show(redbag.getMsg());
                        // The callback can arrive after the dialog has been detached, and
                        // requireActivity would throw then, so it returns early.
                        if(getActivity()==null){
                            return;
                        }
                        // With no known balance the recharge page opens at once. Otherwise it
                        // opens only when the balance is below the total; for example a balance of
                        // 30 against a total of 50 opens it, while 60 does not.
                        if(TextUtils.isEmpty(cash)){
                            WebViewActivity.Companion.navigation(requireActivity(),"泡币充值", UrlUtils.INSTANCE.addParaWithUrl(MyApplication.rechargetwo),"");
                        }else{
                            int cashInt =  Integer.parseInt(cash);
                            if(cashInt<sumprice){
                                WebViewActivity.Companion.navigation(requireActivity(),"泡币充值", UrlUtils.INSTANCE.addParaWithUrl(MyApplication.rechargetwo),"");
                            }
                        }

                    }else{
                        ToastUtil.show(redbag.getMsg());
                    }

                }else{
                    ToastUtil.show("支付失败");
                }

            }

            @Override
            public void onFailure(Call<StartRedbagBean> call, Throwable t) {
                ToastUtil.show("支付失败");

            }
        });
    }

}
