/*
 * Shows a bottom-anchored, full-width dialog where the user picks a diamond package from a grid
 * and a payment method, then starts a payment through PayUtils. The grid adapter keeps one checked
 * flag per package, and while it draws the checked cell it saves that cell's price under
 * "diamands_information". The pay button reads that key back, so a tap only sees a price after the
 * grid has drawn the selection. Payment results come back as messages on mHandler, which shows a
 * toast, updates the "buy_style" and "is_vip" keys and posts a PayEvent on EventBus.
 */
package com.live.paopao.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.live.paopao.R;
import com.live.paopao.alipay.PayResult;
import com.live.paopao.bean.DiamandSelectBean;
import com.live.paopao.eventbus.PayEvent;
import com.live.paopao.util.PayUtils;
import com.live.paopao.util.SPUtils;
import com.mob.tools.utils.DeviceHelper;
import com.torvivel.sdk.api.DmePay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DiamantPayDialogFragment extends DialogFragment implements View.OnClickListener{

    /**
     * Built in onCreateDialog; intiView finds every view through it, so it must exist before
     * intiView runs.
     */
    private Dialog dialog;
    /**
     * String of method codes read from preferences; intiView checks it for the characters "0", "1"
     * and "2".
     */
    private String pay_site;
    private LinearLayout diamand_alipay,diamand_wxpay,diamand_ylpay;
    private GridView diamandlist_gv;
    private ImageView diamand_alipay_sel,diamand_wxpay_sel,diamand_ylpay_sel;
    private Button gotopay;
    private List<DiamandSelectBean> list;
    private DiamandselectgvAdapter adapter;
    private String userid;
    private String price;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Status from the last result message, kept on the fragment after handleMessage returns.
     */
    private String resultStatus;

    /**
     * Given to each PayUtils instance in onClick. A message whose what is SDK_PAY_FLAG must carry
     * a Map<String, String> in obj, because the cast below is unchecked.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                     resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getActivity(),"支付成功",Toast.LENGTH_SHORT).show();
                        // "buy_style" is read with an empty default, so an unset key skips the VIP
                        // branch and does not mark the user as VIP.
                        String buy_style= (String) SPUtils.get(getActivity(),"buy_style","");
                        if (buy_style.equals("VIP")){
                            SPUtils.put(getActivity(),"is_vip","1");
                        }
                        // Listeners on the default EventBus get isPay "1" only on the success
                        // branch.
                        PayEvent payEvent=new PayEvent();
                        payEvent.setIsPay("1");
                        EventBus.getDefault().post(payEvent);
                        // The key is cleared after success and after failure, but kept while the
                        // result is still being confirmed.
                        SPUtils.put(getActivity(),"buy_style","");
                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getActivity(),"支付结果确认中",Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(getActivity(),"支付失败",Toast.LENGTH_SHORT).show();
                            SPUtils.put(getActivity(),"buy_style","");
                        }

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Starts at 2, so a pay tap with no method tapped takes the AliPay branch in onClick.
     */
    private int paystyleid=2;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // setContentView must run before intiView, since every findViewById there searches this
        // dialog's content.
        dialog = new Dialog(getActivity(),R.style.dialog_gift);
        dialog.setContentView(R.layout.diamantpaydialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the dialog a
        // full-width sheet sized to its content.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        intiView();
        return dialog;
    }

    private void intiView() {
        // The empty default contains none of the three codes, so no method row is made visible
        // here.
        pay_site= (String) SPUtils.get(DeviceHelper.getApplication(),"pay_site","");

        diamand_alipay= (LinearLayout) dialog.findViewById(R.id.diamand_alipay);
        diamand_wxpay= (LinearLayout) dialog.findViewById(R.id.diamand_wxpay);
        diamand_ylpay= (LinearLayout) dialog.findViewById(R.id.diamand_ylpay);

        diamandlist_gv= (GridView) dialog.findViewById(R.id.diamandlist_gv);

        diamand_alipay_sel= (ImageView) dialog.findViewById(R.id.diamand_alipay_sel);
        diamand_wxpay_sel= (ImageView) dialog.findViewById(R.id.diamand_wxpay_sel);
        diamand_ylpay_sel= (ImageView) dialog.findViewById(R.id.diamand_ylpay_sel);

        // Each check looks for one character anywhere in the string, so "01" shows both the
        // diamand_wxpay and diamand_alipay rows, and order or duplicates make no difference.
        if(pay_site.contains("0")){
            diamand_wxpay.setVisibility(View.VISIBLE);
        }
        if(pay_site.contains("1")){
            diamand_alipay.setVisibility(View.VISIBLE);
        }
        if(pay_site.contains("2")){
            diamand_ylpay.setVisibility(View.VISIBLE);
        }
        // One listener handles all four clicks, and onClick tells them apart by view id.
        gotopay= (Button) dialog.findViewById(R.id.gotopay_button);
        gotopay.setOnClickListener(this);
        diamand_wxpay.setOnClickListener(this);
        diamand_alipay.setOnClickListener(this);
        diamand_ylpay.setOnClickListener(this);
        setList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the fragment's resume event on to the DmePay SDK.
        DmePay.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void setList() {
        // A new list is built on each call because onDismiss clears the previous one and sets it
        // to null.
        list=new ArrayList<>();
        list.add(new DiamandSelectBean("60","6"));
        list.add(new DiamandSelectBean("360","36"));
        list.add(new DiamandSelectBean("1000","100"));
        list.add(new DiamandSelectBean("3000","300"));
        list.add(new DiamandSelectBean("5000","500"));
        list.add(new DiamandSelectBean("10000","1000"));
        list.add(new DiamandSelectBean("50000","5000"));
        list.add(new DiamandSelectBean("100000","10000"));
        // The adapter keeps this same list instance, so clearing it in onDismiss also empties the
        // adapter's data.
        adapter=new DiamandselectgvAdapter(list,getActivity());
        diamandlist_gv.setAdapter(adapter);
        diamandlist_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // This changes the adapter's own flag list in place, leaving only the tapped
                // position true. Tapping position 2 gives [false, false, true, false, ...]. The
                // redraw then saves that cell's price, "100" for the third entry.
                List<Boolean> booleans=adapter.getIscheck();
                for (int i=0;i<booleans.size();i++){
                    if (i==position){
                        booleans.set(position,true);
                    }else {
                        booleans.set(i,false);
                    }
                }
                // The redraw is what moves the stored price to the new selection. Without it the
                // pay button would still read the old cell's price.
                adapter.notifyDataSetChanged();

            }
        });
    }

    /**
     * The three method rows set paystyleid and switch the icons so only the tapped one shows
     * diamond_sel. The pay button calls the PayUtils method that matches paystyleid.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.diamand_wxpay:
                paystyleid=1;
                diamand_wxpay_sel.setImageResource(R.mipmap.diamond_sel);
                diamand_alipay_sel.setImageResource(R.mipmap.diamond_nor);
                diamand_ylpay_sel.setImageResource(R.mipmap.diamond_nor);
                break;
            case R.id.diamand_alipay:
                paystyleid=2;
                diamand_alipay_sel.setImageResource(R.mipmap.diamond_sel);
                diamand_wxpay_sel.setImageResource(R.mipmap.diamond_nor);
                diamand_ylpay_sel.setImageResource(R.mipmap.diamond_nor);
                break;
            case R.id.diamand_ylpay:
                paystyleid=3;
                diamand_ylpay_sel.setImageResource(R.mipmap.diamond_sel);
                diamand_wxpay_sel.setImageResource(R.mipmap.diamond_nor);
                diamand_alipay_sel.setImageResource(R.mipmap.diamond_nor);
                break;
            case R.id.gotopay_button:
                // An empty default means an unset "u_id" is sent as an empty string.
                userid= (String) SPUtils.get(getActivity(),"u_id","");
                if (paystyleid==1){
                    // Falls back to "10" if no grid cell has been drawn as checked yet.
                    price= (String) SPUtils.get(getActivity(),"diamands_information","10");
                    PayUtils payUtils=new PayUtils(mHandler,getActivity());
                    payUtils.WxPay(userid,"4",price,"钻石","D","0");
                }else if (paystyleid==2){
                    price= (String) SPUtils.get(getActivity(),"diamands_information","10");
                    PayUtils payUtils=new PayUtils(mHandler,getActivity());
                    // AliPay takes the "钻石" title as its first argument, while WxPay and YlPay
                    // take it fourth.
                    payUtils.AliPay("钻石",userid,"4",price,"D","0");
                }else if (paystyleid==3){
                    price= (String) SPUtils.get(getActivity(),"diamands_information","10");
                    PayUtils payUtils=new PayUtils(mHandler,getActivity());
                    payUtils.YlPay( userid, "4", price,"钻石", "D", "0");
                }

                break;
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Clears and drops the package list and the adapter when the dialog goes away. setList
        // makes fresh ones the next time the view is built.
        if(list != null){
            list.clear();
            list = null;
        }
        if(adapter != null){
            adapter = null;
        }
    }

    /**
     * Draws each package as a grid cell and holds the single-selection flags that the item click
     * listener in setList changes in place.
     */
    class DiamandselectgvAdapter extends BaseAdapter {

        private List<DiamandSelectBean> list;
        private Context context;
        private List<Boolean> ischeck=new ArrayList<>();

        public DiamandselectgvAdapter(List<DiamandSelectBean> list, Context context) {
            this.list = list;
            this.context = context;
            // Makes one flag per entry with only index 0 true, so the first package starts
            // selected. An empty list gives no flags.
            for (int i=0;i<list.size();i++){
                if (i==0){
                    ischeck.add(true);
                }else {
                    ischeck.add(false);
                }
            }
        }

        /**
         * Returns the live list, not a copy, so the click listener's changes show on the next
         * redraw.
         */
        public List<Boolean> getIscheck() {
            return ischeck;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Inflates only when no recycled view is given. Recycled views reuse the
                // ViewHolder stored in their tag.
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.diamand_select_gvitem, null);
                viewHolder = new ViewHolder();
                viewHolder.gv_backgroud = (RelativeLayout) convertView
                        .findViewById(R.id.gv_backgroud);
                viewHolder.diamandgv_num = (TextView) convertView
                        .findViewById(R.id.diamandgv_num);
                viewHolder.diamandgv_pirce = (TextView) convertView
                        .findViewById(R.id.diamandgv_pirce);
                viewHolder.diamandgv_tv = (TextView) convertView
                        .findViewById(R.id.diamandgv_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.diamandgv_num.setText(list.get(position).getDiamandNum());
            // The price is shown with "元" appended, but the value saved below is the raw price
            // string.
            viewHolder.diamandgv_pirce.setText(list.get(position).getDiamandPrice()+"元");
            if (ischeck.get(position)){
                viewHolder.gv_backgroud.setBackgroundResource(R.drawable.paystyle_sel);
                viewHolder.diamandgv_tv.setTextColor(context.getResources().getColor(R.color.diamond_sel));
                viewHolder.diamandgv_num.setTextColor(context.getResources().getColor(R.color.diamond_sel));
                viewHolder.diamandgv_pirce.setTextColor(context.getResources().getColor(R.color.diamond_sel));
                // Runs on every draw of the checked cell. Scrolling or any other redraw writes the
                // same price again, and this write is the only place the grid selection reaches
                // onClick.
                SPUtils.put(getActivity(),"diamands_information",list.get(position).getDiamandPrice());
            }else {
                // Unchecked cells must reset every color and the background, because recycled
                // views keep the checked styling from earlier.
                viewHolder.gv_backgroud.setBackgroundResource(R.drawable.paystyle_nor);
                viewHolder.diamandgv_tv.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.diamandgv_num.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.diamandgv_pirce.setTextColor(context.getResources().getColor(R.color.black2));
            }
            return convertView;
        }

        /**
         * Holds the looked-up child views so a recycled cell skips findViewById.
         */
        class ViewHolder {
            RelativeLayout gv_backgroud;
            TextView diamandgv_num;
            TextView diamandgv_pirce;
            TextView diamandgv_tv;
        }
    }

}
