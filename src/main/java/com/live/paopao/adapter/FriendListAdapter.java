/*
 * Lists users with avatar, nickname and ID, and in blacklist mode lets each row remove its user
 * from the blacklist. A removal first sends an encrypted request to the server through HttpUtil.
 * Only when the server answers with code "1" is the user also removed from the Tencent IM
 * blacklist, and only after that succeeds is the row dropped from the shared body list and the
 * RecyclerView refreshed.
 */
package com.live.paopao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.live.paopao.R;
import com.live.paopao.bean.FriendFromGift;
import com.live.paopao.bean.General;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.ToastUtil;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendListAdapter extends RecyclerView.Adapter<FriendListAdapter.ViewHolder> {
    private Context context;
    private List<FriendFromGift> body;
    /**
     * Mode flag: 0 hides the remove button on every row, and any other value shows it.
     */
    private  int type=0;

    /**
     * Reused buffer for the IM call; it is cleared before each use so it carries exactly one user
     * ID per request.
     */
    private List<String> blacklist=new ArrayList<>();
    public FriendListAdapter(FragmentActivity context,List<FriendFromGift>body,int type){
        this.context=context;
        this.body=body;
        this.type=type;
    }

    @Override
    public FriendListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view= LayoutInflater.from(context).inflate(R.layout.friend_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FriendListAdapter.ViewHolder holder, final int position){
        ImgLoader.displayFillet(body.get(position).getAvatar(), holder.friend_avatar);
        holder.friend_nick.setText(body.get(position).getNickname());
        holder.friend_id.setText("ID:"+body.get(position).getUserid());
        if(type==0){
            holder.remove_black.setVisibility(View.GONE);
        }else{
            holder.remove_black.setVisibility(View.VISIBLE);
        }
        // The listener captures this bind's position and reads the user ID from body when clicked,
        // so the ID sent is whichever entry occupies that index at click time.
        holder.remove_black.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRemoveBlack(body.get(position).getUserid(),position);
            }
        });
    }
    private void requestRemoveBlack(final String touserid, final int position){
        String info = "";
        try{
           // The parameters are built as a query string, e.g. "touserid=123&type=0", and encrypted
           // by DESUtrl before being handed to HttpUtil.setblanklist.
           info= DESUtrl.encryptDESWithId("touserid=" + touserid + "&type=0");
        }catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.setblanklist(info, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                // Both the body and its code are null-checked, so an empty or malformed reply does
                // nothing.
                if (response != null && response.body() != null){
                    if (response.body().getCode() != null && response.body().getCode().equals("1")) {
                        /*服务端移除成功后，同步从IM黑名单中移除*/
                        blacklist.clear();
                        blacklist.add(touserid);
                        V2TIMManager.getFriendshipManager().deleteFromBlackList(blacklist, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
                            @Override
                            public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                                /*移出黑名单成功*/
                                for (int i = 0; i < body.size(); i++) {
                                    if (touserid.equals(body.get(i).getUserid())) {
                                        body.remove(i);
                                        break;
                                    }
                                }
                                ToastUtil.show("移除成功!");
                                // notifyDataSetChanged rebinds every row, which also refreshes the
                                // positions captured by the click listeners.
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onError(int code, String desc) {
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                // Only a transport-level failure reaches here and shows the failure toast; a
                // server reply carrying another code does not.
                ToastUtil.show("移除失败!");
            }
        });
    }
    @Override
    public int getItemCount(){
        return body.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView friend_avatar;
        TextView friend_nick;
        TextView friend_id;
        TextView remove_black;

        public ViewHolder(View itemView){
            super(itemView);
            friend_avatar=(ImageView)itemView.findViewById(R.id.friend_avatar);
            friend_nick=(TextView)itemView.findViewById(R.id.friend_nick);
            friend_id=(TextView)itemView.findViewById(R.id.friend_id);
            remove_black=(TextView) itemView.findViewById(R.id.remove_black);
        }
    }
}
