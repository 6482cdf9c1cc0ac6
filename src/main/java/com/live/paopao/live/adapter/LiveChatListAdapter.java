/*
 * Feeds the live-room chat RecyclerView, which can show plain chat, follow prompts, game notices,
 * red-bag notices and five lucky-event banners. Callers add messages with insertItem, which keeps
 * the list short and scrolls to the newest entry. getItemViewType picks a layout key from each
 * LiveChatBean's flags, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * fills it and wires its click. Most rows are rendered by TextRender.createChat with a shared
 * fan-badge span, which the constructor builds once through getImgSpan. Clicks are sent out
 * through EventBus, RxBus or the listener, and lucky red bags restart the play activity through
 * the bound fragment.
 */
package com.live.paopao.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.live.paopao.R;
import com.live.paopao.bean.SysFollowMsg;
import com.live.paopao.chat.bean.LiveChatBean;
import com.live.paopao.chat.util.TextRender;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.interfaces.OnItemClickListener;
import com.live.paopao.live.activity.QNlivePlayActivity;
import com.live.paopao.live.bean.ItemClickRxEvent;
import com.live.paopao.live.fragment.LiveRoomFragment;
import com.live.paopao.util.Constant;
import com.live.paopao.util.RxBus;
import com.live.paopao.util.TexttobitmapUtil;
import com.live.paopao.widget.CenterAlignImageSpan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * All holders read the same mList, so any change to it must be followed by a notify call before
 * the next layout pass.
 */
public class LiveChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate layouts, resolve colours and load the badge image, so it must stay valid for
     * the adapter's lifetime.
     */
    private Context mContext;
    private List<LiveChatBean> mList;
    private LayoutInflater mInflater;
    private OnItemClickListener<LiveChatBean> mOnItemClickListener;
    private RecyclerView mRecyclerView;
    // 直播间弹幕 粉丝勋章
    private Bitmap bitmap;
    private ImageSpan imageSpan;
    private ImageView img;
    /**
     * Folder on external storage where the badge PNG is written for a moment and then reloaded;
     * getImgSpan creates it if needed.
     */
    private String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/trend_live/file/fan_icon/";
    private CenterAlignImageSpan mImageSpan;
    /**
     * Label drawn onto the fan badge; it is replaced by the default label when empty, and by a
     * fixed label when longer than four characters.
     */
    private String fanName;
    /**
     * URL-encoded fanName, used only as the badge PNG's file name; it is set only when the
     * constructor receives a non-empty name.
     */
    private String fileEncoderName;

    /**
     * View-type keys 0 to 11 returned by getItemViewType and matched in onCreateViewHolder; each
     * key must stay distinct or two layouts would share recycled holders.
     */
    private int DEF_MSG = 0;
    private int FOLLOW_MSG = 1;
    private int GCGAME_MSG = 2;
    private int ZPGAME_MSG = 3;
    private int ZDGAME_MSG = 4;
    private int RedBag_MSG = 5;
    private int RedBagALL_MSG = 6;
    private int LUCKY_ROTARY = 7;
    private int LUCKY_SNATCH = 8;
    private int LUCKY_GIFT = 9;
    private int PRISM_STONE = 10;
    private int TRUE_LOVE = 11;

    /**
     * Set by bindFragment; the lucky red-bag click only acts while it is non-null and attached to
     * a QNlivePlayActivity.
     */
    private Fragment fragment;

    /**
     * An empty fanName leaves mImageSpan null, and every createChat call then receives null in
     * place of the badge span.
     */
    public LiveChatListAdapter(Context mContext, String fanName) {
        this.mContext = mContext;
        mList = new LinkedList<>();
        mInflater = LayoutInflater.from(mContext);
        this.fanName = fanName;
        if (!fanName.equals("")){
            try {
                // 防止中文出错
                fileEncoderName = URLEncoder.encode(this.fanName, "utf-8");
                Log.e("MainActivity", "fanName:"+fileEncoderName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Runs last, after fileEncoderName is set, because getImgSpan names the temporary PNG
            // with that encoded value.
            getImgSpan();
        }else {
            mImageSpan = null;
        }
    }

    public void setOnItemClickListener(OnItemClickListener<LiveChatBean> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Recycles the badge bitmap before emptying the list; the span already built from the PNG
     * stays in mImageSpan.
     */
    public void clear() {
        if (bitmap!=null){
            bitmap.recycle();
            bitmap = null;
        }
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends at the tail and trims from the head, so the newest message is always last and the
     * list holds at most 30 items.
     */
    public void insertItem(LiveChatBean item) {
        mList.add(item);
        // Example: the 31st insert makes size 31, which passes this check; items 0 to 9 are
        // dropped, 21 remain, and every remaining row is rebound because all positions moved down
        // by ten.
        if (mList.size() > 30) {
            mList.subList(0, 10).clear();
            notifyItemRangeRemoved(0, 10);
            notifyItemRangeChanged(0, mList.size());
        } else {
            notifyItemInserted(mList.size() - 1);
            notifyItemRangeChanged(mList.size() - 1, mList.size());
        }
        // Needs onAttachedToRecyclerView to have run first, because mRecyclerView is only set
        // there.
        mRecyclerView.smoothScrollToPosition(mList.size() - 1);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so insertItem can scroll to the newest row without the caller passing the
        // RecyclerView in.
        mRecyclerView = recyclerView;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in a fixed order: a non-zero type wins, then the red-bag flag, then
        // system follow, then game message, and DEF_MSG is the fallback.
        LiveChatBean item = mList.get(position);
        // Types 1 to 5 map to the five banner keys; any other non-zero type matches no case and
        // falls through to DEF_MSG.
        if (item.getType() != 0) {
            switch (item.getType()) {
                case 1:
                    return LUCKY_ROTARY;
                case 2:
                    return LUCKY_SNATCH;
                case 3:
                    return LUCKY_GIFT;
                case 4:
                    return PRISM_STONE;
                case 5:
                    return TRUE_LOVE;
            }
        } else if (item.isIsredbag()) {
            if (item.isSystem())
                return RedBagALL_MSG;
            return RedBag_MSG;
        } else if (item.isSysFollow()){
            return FOLLOW_MSG;
        }else if (item.getGameMsg() != null) {
            // Game type "1" is checked before game id, so a message with both values equal to "1"
            // gets the GCGAME layout.
            if (item.getGameMsg().getGametype().equals("1"))
                return GCGAME_MSG;
            else if (item.getGameMsg().getGameid().equals("1"))
                return ZPGAME_MSG;
            return ZDGAME_MSG;
        }
        return DEF_MSG;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Three game keys share Game_Vh with different layouts, and six banner keys share one
        // notice layout with different holder classes, so onBindViewHolder can tell them apart by
        // instanceof.
        if (viewType == DEF_MSG) {
            View view = mInflater.inflate(R.layout.item_list_live_chat, parent, false);
            return new Def_Vh(view);
        } else if (viewType == GCGAME_MSG) {
            View view = mInflater.inflate(R.layout.item_list_live_chat_gcgame, parent, false);
            return new Game_Vh(view);
        } else if (viewType == ZPGAME_MSG) {
            View view = mInflater.inflate(R.layout.item_list_live_chat_zpgame, parent, false);
            return new Game_Vh(view);
        } else if (viewType == ZDGAME_MSG) {
            View view = mInflater.inflate(R.layout.item_list_live_chat_zdgame, parent, false);
            return new Game_Vh(view);
        } else if (viewType == RedBag_MSG) {
            View view = mInflater.inflate(R.layout.item_list_live_chat_redbag, parent, false);
            return new RedBag_Vh(view);
        } else if (viewType == RedBagALL_MSG) {
            View view = mInflater.inflate(R.layout.item_list_live_chat_robot_notice, parent, false);
            return new LuckyRedBag(view);
        } else if (viewType == LUCKY_ROTARY) {
            View view = mInflater.inflate(R.layout.item_list_live_chat_robot_notice, parent, false);
            return new LuckyRotary(view);
        } else if (viewType == LUCKY_SNATCH) {
            View view = mInflater.inflate(R.layout.item_list_live_chat_robot_notice, parent, false);
            return new LuckySnatch(view);
        } else if (viewType == LUCKY_GIFT) {
            View view = mInflater.inflate(R.layout.item_list_live_chat_robot_notice, parent, false);
            return new LuckyGift(view);
        } else if (viewType == PRISM_STONE) {
            View view = mInflater.inflate(R.layout.item_list_live_chat_robot_notice, parent, false);
            return new PrismStone(view);
        } else if (viewType == TRUE_LOVE) {
            View view = mInflater.inflate(R.layout.item_list_live_chat_robot_notice, parent, false);
            return new TrueLove(view);
        }
        // FOLLOW_MSG and any key not handled above get the follow layout and Follow_Vh.
        View view = mInflater.inflate(R.layout.item_list_live_chat_follow, parent, false);
        return new Follow_Vh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Captured as final because the click lambdas below read this bean after binding has
        // returned.
        final LiveChatBean bean = mList.get(position);
        if (holder instanceof Def_Vh) {
            // System-follow beans get a fixed background, while other chat rows choose theirs from
            // the bubble name in getQipao.
            if (bean.isSysFollow()){
                ((Def_Vh) holder).tv.setText(TextRender.createChat(bean.getUsername() , bean.getMsg_context() , bean.getUserLevel() , bean.getIsGuard() ,bean.isGift() ,bean.getGiftid() ,bean.isSystem() , bean.isIsgonggao() , bean.isIsurl() , bean.getFromid() , bean.isIsfollowmsg() , bean.isIsdanmu() , bean.getIsmanage() , ""+bean.getLivelevel() , bean.getIscompany() , bean.getHidestate() , bean.getFollowmsg(), bean.getIsfansteam() , bean.getFansteamname() ,mImageSpan , bean.isSysFollow() , bean.getGiftname() , bean.getAtStr() , bean.getGiftnum(), bean.getIsvip(), bean));
                ((Def_Vh) holder).itemView.setBackgroundResource(R.drawable.harem_shape9);
            }else {
                ((Def_Vh) holder).tv.setText(TextRender.createChat(bean.getUsername() , bean.getMsg_context() , bean.getUserLevel() , bean.getIsGuard() ,bean.isGift() ,bean.getGiftid() ,bean.isSystem() , bean.isIsgonggao() , bean.isIsurl() , bean.getFromid() , bean.isIsfollowmsg() , bean.isIsdanmu() , bean.getIsmanage() , ""+bean.getLivelevel() , bean.getIscompany() , bean.getHidestate() , bean.getFollowmsg(), bean.getIsfansteam() , bean.getFansteamname() ,mImageSpan , bean.isSysFollow() , bean.getGiftname() , bean.getAtStr() , bean.getGiftnum(), bean.getIsvip(), bean));
                // 根据气泡名称选择背景
                if (TextUtils.isEmpty(bean.getQipao())) {
                    ((Def_Vh) holder).itemView.setBackgroundResource(R.drawable.videochat_item_shape);
                } else if (bean.getQipao().contains("\u56fd\u6c11\u8001\u516c")) {
                    ((Def_Vh) holder).itemView.setBackgroundResource(R.drawable.bg_guominglaogong);
                } else if (bean.getQipao().contains("\u7d2b\u6c14\u4e1c\u6765")) {
                    ((Def_Vh) holder).itemView.setBackgroundResource(R.drawable.bg_ziqidonglai);
                } else if (bean.getQipao().contains("\u5927\u4f6c")) {
                    ((Def_Vh) holder).itemView.setBackgroundResource(R.drawable.bg_dalao);
                } else if (bean.getQipao().contains("\u7231\u7684520")) {
                    ((Def_Vh) holder).itemView.setBackgroundResource(R.drawable.bg_aide520);
                } else if (bean.getQipao().contains("\u9f99\u5fa1\u5929\u4e0b")) {
                    ((Def_Vh) holder).itemView.setBackgroundResource(R.drawable.bg_longyutianxia);
                } else {
                    ((Def_Vh) holder).itemView.setBackgroundResource(R.drawable.videochat_item_shape);
                }
            }

                // 添加点击事件
            ((Def_Vh) holder).tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives the position captured at bind time together with the
                    // bean.
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener.onItemClick( bean , position);
                    }
                }
            });
        } else if (holder instanceof Follow_Vh) {
            ((Follow_Vh) holder).follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventBus.getDefault().post(new SysFollowMsg());
                    // Removes the row at the position captured at bind time and rebinds
                    // everything, which also moves the positions of later rows down by one.
                    mList.remove(position);
                    notifyDataSetChanged();
                }
            });
        } else if (holder instanceof Game_Vh) {
            final LiveChatBean.GameMsg msg = bean.getGameMsg();
            Game_Vh vh = (Game_Vh) holder;
            vh.text1.setText(msg.getMsg());
            ImgLoader.display(msg.getIcourl(), vh.icon);
            // Only game type "0" with game id "1" underlines text2; this changes the TextView's
            // Paint flags directly.
            if (msg.getGametype().equals("0") && msg.getGameid().equals("1")) {
                vh.text2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            }
            // Subscribers receive the GameMsg object itself, so they can tell which game was
            // tapped.
            vh.text2.setOnClickListener(view -> EventBus.getDefault().post(msg));
        } else if (holder instanceof RedBag_Vh) {
            ((RedBag_Vh) holder).text.setText(bean.getMsg_context());
            ((RedBag_Vh) holder).itemView.setBackgroundResource(R.drawable.shape_live_red_bag_get_bg);
            ((RedBag_Vh) holder).itemView.setOnClickListener(view -> EventBus.getDefault().post("showredbaglistfragment"));
        } else if (holder instanceof LuckyRedBag) {
            ((LuckyRedBag) holder).itemView.setBackgroundResource(R.drawable.shape_live_lucky_red_bag);
            ((LuckyRedBag) holder).text.setText(TextRender.createChat(bean.getUsername() , bean.getMsg_context() , bean.getUserLevel() , bean.getIsGuard() ,bean.isGift() ,bean.getGiftid() ,bean.isSystem() , bean.isIsgonggao() , bean.isIsurl() , bean.getFromid() , true , true , bean.getIsmanage() , ""+bean.getLivelevel() , bean.getIscompany() , bean.getHidestate() , bean.getFollowmsg(), bean.getIsfansteam() , bean.getFansteamname() ,mImageSpan , bean.isSysFollow() , bean.getGiftname() , bean.getAtStr() , bean.getGiftnum(), bean.getIsvip(), bean));
            ((LuckyRedBag) holder).itemView.setOnClickListener(view -> {
                // The click reads giftid, hidestate and followmsg, the bean fields that are passed
                // to navToQNlivePlay below.
                String giftid = bean.getGiftid();
                bean.getIscompany();
                String hidestate = bean.getHidestate();
                String followmsg = bean.getFollowmsg();
                if (fragment != null) {
                    FragmentActivity fragmentActivity = fragment.getActivity();

                    // The current play activity is finished before the new one is started through
                    // the static helper, using the adapter's own context.
                    if (fragmentActivity instanceof QNlivePlayActivity) {
                        fragmentActivity.finish();
                        QNlivePlayActivity.navToQNlivePlay(mContext, followmsg, giftid, hidestate);
                    }
                }
            });
        } else if (holder instanceof LuckyRotary) {
            ((LuckyRotary) holder).itemView.setBackgroundResource(R.drawable.shape_live_lucky_lucky_rotary);
            ((LuckyRotary) holder).text.setText(TextRender.createChat(bean.getUsername() , bean.getMsg_context() , bean.getUserLevel() , bean.getIsGuard() ,bean.isGift() ,bean.getGiftid() ,bean.isSystem() , bean.isIsgonggao() , bean.isIsurl() , bean.getFromid() , true , true , bean.getIsmanage() , ""+bean.getLivelevel() , bean.getIscompany() , bean.getHidestate() , bean.getFollowmsg(), bean.getIsfansteam() , bean.getFansteamname() ,mImageSpan , bean.isSysFollow() , bean.getGiftname() , bean.getAtStr() , bean.getGiftnum(), bean.getIsvip(), bean));
            ((LuckyRotary) holder).itemView.setOnClickListener(view -> RxBus.getInstance().post(new ItemClickRxEvent(1)));
        } else if (holder instanceof LuckySnatch) {
            ((LuckySnatch) holder).itemView.setBackgroundResource(R.drawable.shape_live_lucky_lucky_snatch);
            ((LuckySnatch) holder).text.setText(TextRender.createChat(bean.getUsername() , bean.getMsg_context() , bean.getUserLevel() , bean.getIsGuard() ,bean.isGift() ,bean.getGiftid() ,bean.isSystem() , bean.isIsgonggao() , bean.isIsurl() , bean.getFromid() , true , true , bean.getIsmanage() , ""+bean.getLivelevel() , bean.getIscompany() , bean.getHidestate() , bean.getFollowmsg(), bean.getIsfansteam() , bean.getFansteamname() ,mImageSpan , bean.isSysFollow() , bean.getGiftname() , bean.getAtStr() , bean.getGiftnum(), bean.getIsvip(), bean));
            ((LuckySnatch) holder).itemView.setOnClickListener(view -> RxBus.getInstance().post(new ItemClickRxEvent(2)));
        } else if (holder instanceof LuckyGift) {
            ((LuckyGift) holder).itemView.setBackgroundResource(R.drawable.shape_live_lucky_lucky_gift);
            ((LuckyGift) holder).text.setText(TextRender.createChat(bean.getUsername() , bean.getMsg_context() , bean.getUserLevel() , bean.getIsGuard() ,bean.isGift() ,bean.getGiftid() ,bean.isSystem() , bean.isIsgonggao() , bean.isIsurl() , bean.getFromid() , true , true , bean.getIsmanage() , ""+bean.getLivelevel() , bean.getIscompany() , bean.getHidestate() , bean.getFollowmsg(), bean.getIsfansteam() , bean.getFansteamname() ,mImageSpan , bean.isSysFollow() , bean.getGiftname() , bean.getAtStr() , bean.getGiftnum(), bean.getIsvip(), bean));
            ((LuckyGift) holder).itemView.setOnClickListener(view -> RxBus.getInstance().post(new ItemClickRxEvent(3)));
        } else if (holder instanceof PrismStone) {
            ((PrismStone) holder).itemView.setBackgroundResource(R.drawable.shape_live_lucky_prism_stone);
            ((PrismStone) holder).text.setText(TextRender.createChat(bean.getUsername() , bean.getMsg_context() , bean.getUserLevel() , bean.getIsGuard() ,bean.isGift() ,bean.getGiftid() ,bean.isSystem() , bean.isIsgonggao() , bean.isIsurl() , bean.getFromid() , true , true , bean.getIsmanage() , ""+bean.getLivelevel() , bean.getIscompany() , bean.getHidestate() , bean.getFollowmsg(), bean.getIsfansteam() , bean.getFansteamname() ,mImageSpan , bean.isSysFollow() , bean.getGiftname() , bean.getAtStr() , bean.getGiftnum(), bean.getIsvip(), bean));
            ((PrismStone) holder).itemView.setOnClickListener(view -> RxBus.getInstance().post(new ItemClickRxEvent(4)));
        } else if (holder instanceof TrueLove) {
            ((TrueLove) holder).itemView.setBackgroundResource(R.drawable.shape_live_lucky_true_love);
            // Calls toString on the rendered chat, so the true-love banner shows plain text
            // without spans or the badge image.
            String sp = TextRender.createChat(bean.getUsername() , bean.getMsg_context() , bean.getUserLevel() , bean.getIsGuard() ,bean.isGift() ,bean.getGiftid() ,bean.isSystem() , bean.isIsgonggao() , bean.isIsurl() , bean.getFromid() , true , true , bean.getIsmanage() , ""+bean.getLivelevel() , bean.getIscompany() , bean.getHidestate() , bean.getFollowmsg(), bean.getIsfansteam() , bean.getFansteamname() ,mImageSpan , bean.isSysFollow() , bean.getGiftname() , bean.getAtStr() , bean.getGiftnum(), bean.getIsvip(), bean).toString();
            ((TrueLove) holder).text.setText(sp);
            ((TrueLove) holder).itemView.setOnClickListener(view -> RxBus.getInstance().post(new ItemClickRxEvent(5)));
        }
    }

    @Override
    public int getItemCount() {
        // Matches the size that insertItem limits to 30 items.
        return mList.size();
    }

    /**
     * Plain chat row; setMovementMethod lets clickable spans in the rendered text respond to taps,
     * and def_bg is used as the tap highlight colour.
     */
    class Def_Vh extends RecyclerView.ViewHolder {
        TextView tv;

        public Def_Vh(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.text);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setHighlightColor(ContextCompat.getColor(mContext, R.color.def_bg));
        }


    }

    /**
     * Holds the follow button and a text line; both get link handling and the same highlight
     * colour as Def_Vh.
     */
    class Follow_Vh extends RecyclerView.ViewHolder {
        TextView follow;
        TextView tv;

        public Follow_Vh(View itemView) {
            super(itemView);
            follow = itemView.findViewById(R.id.follow);
            follow.setMovementMethod(LinkMovementMethod.getInstance());
            follow.setHighlightColor(ContextCompat.getColor(mContext, R.color.def_bg));
            tv = itemView.findViewById(R.id.text);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setHighlightColor(ContextCompat.getColor(mContext, R.color.def_bg));
        }


    }

    /**
     * Shared by the three game layouts, so each of them must provide views with the ids text1,
     * text2 and icon.
     */
    class Game_Vh extends RecyclerView.ViewHolder {
        TextView text1, text2;
        ImageView icon;

        public Game_Vh(View itemView) {
            super(itemView);
            text1 = itemView.findViewById(R.id.text1);
            text2 = itemView.findViewById(R.id.text2);
            icon = itemView.findViewById(R.id.icon);
        }
    }

    /**
     * Only the text is bound here; the background and click are set in onBindViewHolder.
     */
    class RedBag_Vh extends RecyclerView.ViewHolder {
        TextView text;

        public RedBag_Vh(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    /**
     * This holder and the five below each inflate the same notice layout; they differ only in the
     * background, the rendering and the click that onBindViewHolder applies.
     */
    class LuckyRedBag extends RecyclerView.ViewHolder {
        TextView text;

        public LuckyRedBag(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    class LuckyRotary extends RecyclerView.ViewHolder {
        TextView text;

        public LuckyRotary(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    class LuckySnatch extends RecyclerView.ViewHolder {
        TextView text;

        public LuckySnatch(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    class LuckyGift extends RecyclerView.ViewHolder {
        TextView text;

        public LuckyGift(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    class PrismStone extends RecyclerView.ViewHolder {
        TextView text;

        public PrismStone(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    class TrueLove extends RecyclerView.ViewHolder {
        TextView text;

        public TrueLove(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }

    /**
     * Stores the fragment as a plain Fragment; only its getActivity result is used later.
     */
    public void bindFragment(LiveRoomFragment fragment) {
        this.fragment = fragment;

    }

    /**
     * 粉丝名显示在前缀
     */
    public void getImgSpan() {
        // Creates the badge folder if it is missing; when that fails, the whole block is skipped
        // and mImageSpan keeps its previous value.
        boolean result = isFolderExists(dir);
        if (TextUtils.isEmpty(fanName)) {
            fanName = "粉丝团";
        }
        if (result) {
            // Names of up to two characters use the smaller badge image; three or four characters
            // use the wider one.
            if (fanName.length() <= 2) {
                // 将文字绘制到Bitmap上
                bitmap = TexttobitmapUtil.drawTextToBitmap(mContext, R.mipmap.icon_fans_3, fanName);
            } else if (fanName.length() == 3) {
                // 将文字绘制到Bitmap上
                bitmap = TexttobitmapUtil.drawTextToBitmap(mContext, R.mipmap.icon_fans_4, fanName);

            } else if (fanName.length() == 4) {
                // 将文字绘制到Bitmap上
                bitmap = TexttobitmapUtil.drawTextToBitmap(mContext, R.mipmap.icon_fans_4, fanName);
            } else {
                // Names longer than four characters are not drawn; the fixed default label is
                // drawn instead.
                bitmap = TexttobitmapUtil.drawTextToBitmap(mContext, R.mipmap.icon_fans_4, "粉丝团");
            }
            try {
                // The badge is written to disk as a PNG at quality 100 and read back as a file
                // Uri, because that is the form ImageSpan is built from here.
                File file = new File(dir + fileEncoderName + ".png");
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                Log.e("MainActivity", "写入文件成功");

                // 显示bitmap
                Uri uri = Uri.fromFile(new File(dir + fileEncoderName + ".png"));
                // The drawable is loaded from the file just written, so the write must finish
                // before this line runs.
                imageSpan = new ImageSpan(mContext, uri);
                // Bounds must be set before wrapping, because the span draws the drawable at these
                // bounds.
                Drawable drawable = imageSpan.getDrawable();
                // Width scales with screen width by name length. With 1080×1920, up to 2 characters
                // gives 1080/10.28 ≈ 105 px, 3 gives 125 px, and all others 144 px. The height is
                // 1920/48 = 40 px.
                if (fanName.length() <= 2) {
                    drawable.setBounds(0, 0, (int) (Constant.Display_Width / 10.28), Constant.Display_Height / 48);
                } else if (fanName.length() == 3) {
                    drawable.setBounds(0, 0, (int) (Constant.Display_Width / 8.64), Constant.Display_Height / 48);
                } else {
                    drawable.setBounds(0, 0, (int) (Constant.Display_Width / 7.45), Constant.Display_Height / 48);
                }
                // CenterAlignImageSpan wraps the sized drawable; it is the span passed to every
                // createChat call.
                mImageSpan = new CenterAlignImageSpan(drawable);
                // The PNG is deleted once the drawable has been loaded from it, so the folder does
                // not keep badge files.
                file.delete();
            } catch (Exception e) {
                // Any failure in the write or load is only logged, and mImageSpan keeps its
                // earlier value, which is null on the first build.
                e.printStackTrace();
                Log.e("MainActivity", "存入文件失败");
            }
        }
    }

    /**
     * 文件夹文件存在性的判断
     */
    private boolean isFolderExists(String path) {
        // Returns true when the path already exists or when mkdirs creates it; it does not check
        // whether the path is a directory.
        File file = new File(path);

        if (!file.exists()) {
            if (file.mkdirs()) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * 文件存在性判断
     */
    public boolean getFile(String dirPath, String fileName) {
        // Reports whether the folder holds a regular file whose trimmed name equals fileName
        // exactly.
        File f = new File(dirPath);
        File[] files = f.listFiles();// 列出所有文件
        // listFiles returns null when the path is missing or is not a directory, so both cases
        // return false here.
        if (files == null) {
            Log.e("MainActivity", "文件夹不存在");
            return false;
        }
        int count = files.length;// 文件个数
        for (int i = 0; i < count; i++) {
            File file = files[i];
            if (!file.isDirectory()) {
                // Only the name on disk is trimmed; fileName is compared as given, and the
                // comparison is case-sensitive.
                if (file.getName().trim().equals(fileName)) {
                    Log.e("MainActivity", "本地存在该文件");
                    return true;
                }
            }
        }
        return false;
    }


}
