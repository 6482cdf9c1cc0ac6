/*
 * Builds styled SpannableStringBuilder text for live-room chat lines, enter-room notices, reply
 * previews, pinned text and level badges shown next to names in lists. Most badges are added the
 * same way: two spaces are appended and a CenterAlignImageSpan is set over the first one, so an
 * icon replaces that character and the second space remains as a gap. An icon is either a resource
 * drawable or a bitmap that TexttobitmapUtil draws with the level number on a background chosen by
 * FrameAnimUtil. Clicks on names or follow labels are not handled here; they post events on the
 * EventBus default bus for listeners elsewhere. The static span fields are shared by every builder
 * these methods produce.
 */
package com.live.paopao.chat.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.bean.SysFollowMsg;
import com.live.paopao.chat.bean.LiveChatBean;
import com.live.paopao.live.bean.LiveChatNameClickEvent;
import com.live.paopao.live.util.FrameAnimUtil;
import com.live.paopao.live.widget.NoLineClickSpan;
import com.live.paopao.util.Constant;
import com.live.paopao.util.DpUtil;
import com.live.paopao.util.SPUtils;
import com.live.paopao.util.TexttobitmapUtil;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.widget.CenterAlignImageSpan;
import com.live.paopao.widget.RoundBackgroundColorSpan;
import com.norrarel.paopao.framework.utils.DisplayUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class TextRender {
    /**
     * Shared span instances reused by every call. Spannable keeps one range per span object, so
     * setting the same field twice on one builder moves the span instead of adding a second range;
     * each field can therefore style at most one range per builder.
     */
    public static ForegroundColorSpan sColorSpan1 = new ForegroundColorSpan(0xFFEEC83F);//进入房间颜色
    public static ForegroundColorSpan sColorSpan2 = new ForegroundColorSpan(0xFFF76B86);
    public static ForegroundColorSpan sColorSpan3 = new ForegroundColorSpan(0xFF41D483);
    public static ForegroundColorSpan sColorSpan4 = new ForegroundColorSpan(0xFFF35ED9);
    public static ForegroundColorSpan sColorSpan5 = new ForegroundColorSpan(0xFFFEF954);
    public static ForegroundColorSpan sColorSpan6 = new ForegroundColorSpan(0xFF43E6FF);//系统消息颜色
    public static ForegroundColorSpan sColorSpan11 = new ForegroundColorSpan(0xFF43E6FF);//系统公告
    public static ForegroundColorSpan sColorSpan7 = new ForegroundColorSpan(0xFFE3E3E3);
    /**
     * Resolved once when the class is initialized, so MyApplication.getContext() must already
     * return a usable context the first time TextRender is touched, and later resource changes are
     * not picked up.
     */
    public static ForegroundColorSpan sColorSpan8 = new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.periwinkleColor));
    public static ForegroundColorSpan sColorSpan9 = new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.waveColor));
    public static ForegroundColorSpan sColorSpan10 = new ForegroundColorSpan(0xFF8EEBFF);//昵称
    public static ForegroundColorSpan sColorSpan12 = new ForegroundColorSpan(0xFF019875);//系统消息
    public static ForegroundColorSpan sColorSpan13 = new ForegroundColorSpan(0xFFFFECB3);//被禁言
    public static ForegroundColorSpan sColorSpan14 = new ForegroundColorSpan(0xFFBDFEEB);//被设置管理员
    public static ForegroundColorSpan sColorSpan15 = new ForegroundColorSpan(MyApplication.getContext().getResources().getColor(R.color.colorAccent));//置顶
    public static ForegroundColorSpan sGiftColorSpan = new ForegroundColorSpan(0xFFFFE1FC);
    /**
     * One bold span, shared the same way as the color spans above.
     */
    public static StyleSpan sStyleSpan = new StyleSpan(Typeface.BOLD);//加粗
    public static ForegroundColorSpan sSystemSpan = new ForegroundColorSpan(0xFF43E6FF);


    /**
     * Three paths. If IsRed is set, only a fixed clickable link is produced. If isLuckyGift is not
     * set, badge icons come first, then the clickable nickname with the bold message, then
     * optional gift icon and count. Otherwise a system-style line is built from bean.getType(),
     * isfollow, isSystemTip, the message text and isNotice. In the second path hidestate,
     * ismanager, islive, isCompanyVip and anchorLevel must be non-null, because equals is called
     * on them directly, and bean must be non-null for the month and week tags.
     */
    public static SpannableStringBuilder createChat(String nickName, String text, int audienceLevel,
                                                    String isVipUser, boolean hasGift, String giftId, boolean isLuckyGift, boolean isNotice, boolean IsRed, String fromid,
                                                    boolean isSystemTip, boolean show_usersystem, String ismanager, String anchorLevel, String
                                                            isCompanyVip, String hidestate, String followmsg, String islive, String object,
                                                    CenterAlignImageSpan drawableSpan, boolean isfollow, String isShowFollow, String atname, String
                                                            full_name, String vipLevelNew, LiveChatBean bean) {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        if (!IsRed) {//不是系统打赏
            int startName;
            int endName;
            //如果神秘人则
            if (!isLuckyGift) {//不是中奖信息
                // A mystery user gets only the mystery icon. Every level, VIP, guard, manager, mic
                // and company badge lives in the else branch and is skipped.
                if (hidestate.equals("1")) {//神秘人为1
                    startName = builder.length();
                    builder.append(" ");
                    builder.append(" ");
                    endName = builder.length();//结束位置
                    Drawable mIconMys = ContextCompat.getDrawable(MyApplication.sInstance, R.mipmap.live_mystery);
                    // Badge size is a fraction of the screen size held in Constant, not of the
                    // text size, so icons scale with the display.
                    mIconMys.setBounds(0, 0, (int) (Constant.Display_Width / 7.1), (int) (Constant.Display_Height / 45.7));
                    ImageSpan imgSpan = new CenterAlignImageSpan(mIconMys);
                    builder.setSpan(imgSpan, startName, endName - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    //周月活
                    if (!TextUtils.isEmpty(bean.getMonthTag())) {
                        startName = builder.length();
                        builder.append(" ");
                        builder.append(" ");
                        endName = builder.length();//结束位置
                        // The tag is parsed outside any try, so a non-numeric month tag throws a
                        // NumberFormatException out of createChat.
                        int i = Integer.parseInt(bean.getMonthTag());

                        int drawableId = 0;
                        // Tag-to-icon mapping: 1, 2 and 3 each have their own icon, 4 through 10
                        // share icon 4, and anything else, including 0, negatives and 11 or more,
                        // uses icon 5. Example: 7 gives icon_month4 and 12 gives icon_month5.
                        if (i == 1) {
                            drawableId = R.mipmap.icon_month1;
                        } else if (i == 2) {
                            drawableId = R.mipmap.icon_month2;
                        } else if (i == 3) {
                            drawableId = R.mipmap.icon_month3;
                        } else if (i > 3 && i < 11) {
                            drawableId = R.mipmap.icon_month4;
                        } else {
                            drawableId = R.mipmap.icon_month5;
                        }
                        Drawable mIconMys = ContextCompat.getDrawable(MyApplication.sInstance, drawableId);
                        mIconMys.setBounds(0, 0, (int) (Constant.Display_Width / 10.28), Constant.Display_Height /
                                40);
                        ImageSpan imgSpan = new CenterAlignImageSpan(mIconMys);
                        builder.setSpan(imgSpan, startName, endName - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    // Uses the same mapping as the month tag. It is appended afterwards, so a week
                    // badge always follows a month badge when both are present.
                    if (!TextUtils.isEmpty(bean.getWeekTag())) {
                        startName = builder.length();
                        builder.append(" ");
                        builder.append(" ");
                        endName = builder.length();//结束位置

                        int i = Integer.parseInt(bean.getWeekTag());

                        int drawableId = 0;
                        if (i == 1) {
                            drawableId = R.mipmap.icon_week1;
                        } else if (i == 2) {
                            drawableId = R.mipmap.icon_week2;
                        } else if (i == 3) {
                            drawableId = R.mipmap.icon_week3;
                        } else if (i > 3 && i < 11) {
                            drawableId = R.mipmap.icon_week4;
                        } else {
                            drawableId = R.mipmap.icon_week5;
                        }

                        Drawable mIconMys = ContextCompat.getDrawable(MyApplication.sInstance, drawableId);
                        mIconMys.setBounds(0, 0, (int) (Constant.Display_Width / 10.28), Constant.Display_Height /
                                40);
                        ImageSpan imgSpan = new CenterAlignImageSpan(mIconMys);
                        builder.setSpan(imgSpan, startName, endName - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    //显示用户或主播等级
                    if (anchorLevel.equals("") || anchorLevel.equals("null")) {//如果主播为空
                        // An anchor level that is empty or the literal string "null" counts as no
                        // anchor level. The audience badge is then drawn only for a nonzero
                        // audience level.
                        if (audienceLevel != 0) {//用户等级不为空
                            startName = builder.length();
                            builder.append("  ");
                            // Draws the audience level number onto the background that
                            // FrameAnimUtil chooses for that level. The result becomes a bitmap
                            // badge.
                            Bitmap bitmap = TexttobitmapUtil.drawTextToBitmap2(MyApplication.sInstance, FrameAnimUtil.getAudienceLiveDrawable(audienceLevel),
                                    String.valueOf(audienceLevel));

                            //生成动态的Drawable
                            try {
                                // The span runs from startName to length minus 1, so it covers
                                // only the first of the two appended spaces. Any exception while
                                // wrapping the bitmap is printed, and the two plain spaces are
                                // left in place.
                                Drawable levelIcon = new BitmapDrawable(bitmap);
                                levelIcon.setBounds(0, 0, (int) (Constant.Display_Width / 10.28), Constant.Display_Height / 40);
                                builder.setSpan(new CenterAlignImageSpan(levelIcon),
                                        startName, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        // An anchor level of "0" falls back to the audience badge, just like an
                        // empty one.
                        if (anchorLevel.equals("0")) {//如果主播等级是0
                            if (audienceLevel != 0) {//用户等级不为空
                                startName = builder.length();
                                builder.append("  ");
                                Bitmap bitmap = TexttobitmapUtil.drawTextToBitmap2(MyApplication.sInstance, FrameAnimUtil.getAudienceLiveDrawable(audienceLevel),
                                        String.valueOf(audienceLevel));

                                //生成动态的Drawable
                                try {
                                    Drawable levelIcon = new BitmapDrawable(bitmap);
                                    levelIcon.setBounds(0, 0, (int) (Constant.Display_Width / 10.28), Constant.Display_Height / 40);
                                    builder.setSpan(new CenterAlignImageSpan(levelIcon),
                                            startName, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            //如果有主播等级
                            try {
                                // Parsing happens before the spaces are appended. A non-numeric
                                // anchor level therefore adds nothing, and the empty catch hides
                                // the failure.
                                int anchorLevelInt = Integer.parseInt(anchorLevel);
                                startName = builder.length();
                                builder.append(" ");
                                builder.append(" ");
                                endName = builder.length();//结束位置
                                //绘制文字
                                int levelTypes = anchorLevelInt / 10;
                                int live_type;
                                // Tier is the level divided by 10, capped at 3. Examples: level 9
                                // gives tier 0, 25 gives 2, and 47 gives 4, which is capped to 3.
                                // The tier picks the background and the full level is drawn as
                                // text.
                                if (levelTypes > 3) {
                                    live_type = 3;//主播等级最多只给出3级
                                } else {
                                    live_type = levelTypes;
                                }
                                Bitmap bitmap = TexttobitmapUtil.drawTextToBitmap2(MyApplication.sInstance, FrameAnimUtil.getAnchorLiveDrawable(live_type), String.valueOf(anchorLevelInt));
                                Drawable levelIcon = new BitmapDrawable(bitmap);
                                // The anchor badge is shorter than the audience badge: a height of
                                // Display_Height / 52 instead of / 40.
                                levelIcon.setBounds(0, 0, (int) (Constant.Display_Width / 10.28), Constant.Display_Height / 52);
                                builder.setSpan(new CenterAlignImageSpan(levelIcon),
                                        startName, endName - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } catch (Exception e) {

                            }
                        }
                    }
                    // Shown only for exactly "1". A null value skips the badge without error.
                    if (vipLevelNew != null) {
                        if (vipLevelNew.equals("1")) {
                            startName = builder.length();
                            builder.append(" ");
                            builder.append(" ");
                            endName = builder.length();//结束位置
                            Drawable mIconMys = ContextCompat.getDrawable(MyApplication.sInstance, R.mipmap.icon_live_user_details_vip);
                            mIconMys.setBounds(0, 0, Constant.Display_Width / 15, Constant.Display_Height / 40);
                            ImageSpan imgSpan = new CenterAlignImageSpan(mIconMys);
                            builder.setSpan(imgSpan, startName, endName - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    // Same pattern for the guard badge, with a narrower icon (Display_Width / 20).
                    if (isVipUser != null) {//守护
                        if (isVipUser.equals("1")) {
                            startName = builder.length();
                            builder.append(" ");
                            builder.append(" ");
                            endName = builder.length();//结束位置
                            Drawable mIconMys = ContextCompat.getDrawable(MyApplication.sInstance, R.mipmap.live_guard_msgimg);
                            mIconMys.setBounds(0, 0, Constant.Display_Width / 20, Constant.Display_Height / 40);//缩小开通守护图片
                            ImageSpan imgSpan = new CenterAlignImageSpan(mIconMys);
                            builder.setSpan(imgSpan, startName, endName - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }

                    //营运管理员
                    if (ismanager.equals("1")) {
                        // Manager badge; ismanager must be non-null because equals is called on it
                        // without a check.
                        startName = builder.length();
                        builder.append(" ");
                        builder.append(" ");
                        endName = builder.length();//结束位置
                        Drawable mIconMys = ContextCompat.getDrawable(MyApplication.sInstance, R.mipmap.live_manager);
                        mIconMys.setBounds(0, 0, Constant.Display_Width / 20, Constant.Display_Height / 40);
                        ImageSpan imgSpan = new CenterAlignImageSpan(mIconMys);
                        builder.setSpan(imgSpan, startName, endName - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The mic badge is a span prepared by the caller, and it is skipped when none
                    // is passed. The same span object is attached as it is, so it follows the
                    // single-range rule noted on the fields.
                    if (islive.equals("1")) {//上麦
                        if (!hidestate.equals("1")) {//非神秘人
                            if (drawableSpan != null) {
                                startName = builder.length();
                                builder.append(" ");
                                builder.append(" ");
                                builder.setSpan(drawableSpan, startName, builder.length() - 1,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }

                    if (isCompanyVip.equals("1")) {
                        startName = builder.length();
                        builder.append(" ");
                        builder.append(" ");
                        endName = builder.length();//结束位置
                        Drawable mIconMys = ContextCompat.getDrawable(MyApplication.sInstance, R.mipmap.live_iscompany);
                        mIconMys.setBounds(0, 0, Constant.Display_Width / 20, Constant.Display_Height / 40);
                        ImageSpan imgSpan = new CenterAlignImageSpan(mIconMys);
                        builder.setSpan(imgSpan, startName, endName - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                // Offset where the name and message start. Every span index below is shifted by
                // this count of badge characters.
                int iniatalLength = builder.length();
                // Nickname and text are joined and normalized before any index is taken, so
                // full-width colons and brackets become ASCII and the '[' ']' ':' indexes match
                // what is shown. Leading and trailing whitespace is also trimmed.
                String showString = ToDBC(nickName + text);//全角转半角
                showString = stringFilter(showString);//过滤不常用字符
                // The name ends at the first ':' in the normalized string. Example: 4 badge
                // characters and showString "Tom:hi" give startPos 4 + 3 = 7. The click span
                // covers 4..7 ("Tom") and the bold span covers ":hi". A ':' inside the nickname
                // would end the name early.
                int startPos = showString.indexOf(":") + iniatalLength;
                builder.append(showString);
                builder.setSpan(new NoLineClickSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // The click only clears bean.clickable and posts the sender id and mystery
                        // flag. A subscriber decides what happens, for example whether a mystery
                        // user's card may open.
                        bean.clickable = false;
                        EventBus.getDefault().post(new LiveChatNameClickEvent(fromid, hidestate));
                    }
                }, iniatalLength, startPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The range is exclusive at both ends, so text appended later (the gift icon and
                // count) is not bolded.
                builder.setSpan(sStyleSpan, startPos, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Highlights from the first '@' to the end of the last occurrence of atname.
                // Example: "Tom:@Amy hi" with atname "Amy" gives atStart 4 and atEnd 5 + 3 = 8
                // (before the base offset is added), which covers "@Amy".
                if (!TextUtils.isEmpty(atname) && showString.contains(atname)) {
                    int atEnd = showString.lastIndexOf(atname) + iniatalLength + atname.length();
                    int atStart = showString.indexOf("@") + iniatalLength;
                    builder.setSpan(sColorSpan10, atStart, atEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The gift color runs from the colon through the icon placeholder. If anything
                // throws, such as a non-numeric giftId or a missing drawable, the catch still
                // appends two spaces and colors the same range, just without an icon.
                if (hasGift) {//如果有礼物则将：后面的文字改颜色
                    try {
                        int startGiftPos = builder.length();
                        builder.append("  ");//礼物
                        Drawable mIconMys = ContextCompat.getDrawable(MyApplication.sInstance, FrameAnimUtil.getGiftIconDrawable(Integer.parseInt(giftId)));
                        mIconMys.setBounds(0, 0, DpUtil.dp2px(18), DpUtil.dp2px(18));
                        ImageSpan imgSpan = new CenterAlignImageSpan(mIconMys);
                        builder.setSpan(sColorSpan8, startPos, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(imgSpan, startGiftPos, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        builder.append("  ");//礼物
                        builder.setSpan(sColorSpan8, startPos, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Appended after the exclusive-end spans, so the "x" and count text get
                    // neither the gift color nor bold.
                    builder.append("x " + full_name);//礼物数量
                }
            } else {//中奖信息
                // Type 0 means a non-lottery system line. Types 1 to 6 choose a lottery icon, and
                // 6 and any unknown type share the same icon.
                if (bean.getType() != 0) {
                    builder.append("  ");
                    Drawable mIconLucky;
                    if (bean.getType() == 1) {
                        mIconLucky = ContextCompat.getDrawable(MyApplication.sInstance, R.mipmap.icon_lucky_rotary);
                    } else if (bean.getType() == 2) {
                        mIconLucky = ContextCompat.getDrawable(MyApplication.sInstance, R.mipmap.icon_lucky_snatch);
                    } else if (bean.getType() == 3) {
                        mIconLucky = ContextCompat.getDrawable(MyApplication.sInstance, R.mipmap.icon_lucky_gift);
                    } else if (bean.getType() == 4) {
                        mIconLucky = ContextCompat.getDrawable(MyApplication.sInstance, R.mipmap.icon_lucky_prism_stone);
                    } else if (bean.getType() == 5) {
                        mIconLucky = ContextCompat.getDrawable(MyApplication.sInstance, R.mipmap.icon_lucky_true_love);
                    } else if (bean.getType() == 6) {
                        mIconLucky = ContextCompat.getDrawable(MyApplication.sInstance, R.mipmap.icon_lucky_red_bug);
                    } else {
                        mIconLucky = ContextCompat.getDrawable(MyApplication.sInstance, R.mipmap.icon_lucky_red_bug);
                    }
                    mIconLucky.setBounds(0, 0, DisplayUtil.INSTANCE.dp2px(MyApplication.getContext(), 50), DisplayUtil
                            .INSTANCE.dp2px(MyApplication.getContext(), 15));

                    ImageSpan imgSpan = new CenterAlignImageSpan(mIconLucky);
                    // The range 0..length-1 covers only the first placeholder space. The following
                    // "系统通知:" prefix and the text stay unstyled.
                    builder.setSpan(imgSpan, 0, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append("系统通知:");
                    builder.append(text);
                } else {
                    if (isfollow) {//关注信息
                        // The stored "followmsg" preference is used when present, with the passed
                        // followmsg as the default. The result is cast to String, so the stored
                        // value must be a string.
                        builder.append("  " + (String) SPUtils.get(MyApplication.getContext(), "followmsg", followmsg) + "  ");
                        int startPos = builder.length();
                        // The "关注" label gets its rounded background on its own SpannableString
                        // before it is appended. Only the label range becomes clickable, and the
                        // click posts a SysFollowMsg event.
                        SpannableString followLabel = new SpannableString("关注");
                        followLabel.setSpan(new RoundBackgroundColorSpan(Color.parseColor("#ffffff"),
                                Color.parseColor("#3594f2")), 0, followLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append(followLabel);
                        int endPos = builder.length();
                        builder.setSpan(new NoLineClickSpan() {
                            @Override
                            public void onClick(@NonNull View widget) {
                                EventBus.getDefault().post(new SysFollowMsg());
                            }
                        }, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        // The checks run in order and the first match wins. A flagged system tip
                        // whose text also says someone was muted still gets sColorSpan12. Each
                        // branch colors the whole line from index 0.
                        if (isSystemTip) {
                            builder.append("系统消息:" + text + "  ");
                            builder.setSpan(sColorSpan12, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (text.contains("被禁言") || text.contains("被解除禁言")) {
                            builder.append("系统消息:" + text + "  ");
                            builder.setSpan(sColorSpan13, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else if (text.contains("被主播设置为管理员") || text.contains("被主播取消管理员")) {
                            builder.append("系统消息:" + text + "  ");
                            builder.setSpan(sColorSpan14, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } else {
                            if (isNotice) {//系统公告
                                // The notice body comes from the stored "live_gonggao" preference,
                                // not from text. With nothing stored, only the prefix is shown.
                                builder.append("系统公告:" + (String) SPUtils.get(MyApplication.sInstance, "live_gonggao", ""));//系统公告
                                builder.setSpan(sColorSpan11, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                builder.append("系统消息:" + text);//系统消息
                                builder.setSpan(sColorSpan6, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }
            }
        } else {
            // This branch ignores every other argument. The span end of 20 equals the length of
            // this literal, so changing the literal requires changing both ranges, or setSpan will
            // fail on a range outside the text.
            SpannableString mPromoPrice = new SpannableString("http://www.baidu.com");
            mPromoPrice.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // The click copies the same literal through the setText method of
                    // android.content.ClipboardManager, then shows a toast.
                    ClipboardManager cmb = (ClipboardManager) MyApplication.getContext().getSystemService(Context
                            .CLIPBOARD_SERVICE);
                    cmb.setText("http://www.baidu.com");
                    ToastUtil.show("优惠充值链接已复制,请到浏览器中打开");
                }
            }, 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mPromoPrice.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MyApplication.sInstance, R.color.red)), 0, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(mPromoPrice);
        }
        // The caller gets a mutable builder. The shared span fields it holds are the same objects
        // used by every other line.
        return builder;
    }

    /**
     * 全角转半角
     *
     * @param ss
     * @return
     */
    public static String ToDBC(String ss) {
        // Maps full-width characters to ASCII in place. 12288 (the ideographic space U+3000)
        // becomes a plain space. 65281 to 65374 (U+FF01 to U+FF5E) move down by 65248 into 33 to
        // 126, so '：' 65306 becomes 58 (':'). Other characters pass through unchanged.
        char[] cArr = ss.toCharArray();
        for (int i = 0; i < cArr.length; i++) {
            if (cArr[i] == 12288) {
                cArr[i] = (char) 32;
            } else if (cArr[i] > 65280 && cArr[i] < 65375) {
                cArr[i] = (char) (cArr[i] - 65248);
            }
        }
        return new String(cArr);
    }


    /***
     * 去掉特殊字符
     *
     * @param str
     * @return
     */
    public static String stringFilter(String str) {
        // The four replacements are fixed strings with no regex metacharacters, so replaceAll acts
        // as literal replacement. After ToDBC has run, '！' and '：' are already ASCII, so in
        // createChat only the lenticular brackets are still changed here.
        str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":");//替换中文标号
        String regEx = "[『』]"; // 清除掉特殊字符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        // The brackets in the character class are removed entirely, then the string is trimmed.
        // createChat takes its indexes after this step, so they stay consistent.
        return m.replaceAll("").trim();
    }


    /**
     * The two-space placeholder is appended even for "神秘人", who gets a blank gap with no level
     * icon. The name is used as given, without ToDBC or stringFilter.
     */
    public static SpannableStringBuilder createEnterRoom(String name, int audienceLevel, String fromid) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("  ");
        //神秘人不显示前边的等级图片
        if (!("神秘人").equals(name)) {

            Bitmap bitmap = TexttobitmapUtil.drawTextToBitmap2(MyApplication.sInstance, FrameAnimUtil.getAudienceLiveDrawable(audienceLevel),
                    String.valueOf(audienceLevel));

            //生成动态的Drawable
            try {
                Drawable levelIcon = new BitmapDrawable(bitmap);
                levelIcon.setBounds(0, 0, (int) (Constant.Display_Width / 10.28), Constant.Display_Height / 48);
                // The icon covers index 0 only. A failure while building it is printed and leaves
                // the two plain spaces.
                builder.setSpan(new CenterAlignImageSpan(levelIcon), 0, builder.length() - 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The name range is computed before appending. Example: placeholder length 2 and name
        // "Amy" give span 2..5, and "进入房间" after it stays unstyled and not clickable.
        int startPos = builder.length();
        int endPos = startPos + name.length();
        builder.append(name + "进入房间");
        builder.setSpan(new NoLineClickSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Posts an empty mystery flag, unlike createChat, which passes the sender's actual
                // hidestate.
                EventBus.getDefault().post(new LiveChatNameClickEvent(fromid, ""));
            }
        }, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(sColorSpan1, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static SpannableStringBuilder create_comment_msg(String roomId, String txt, String replymsg) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The roomId argument with ':' becomes a colored prefix. Example: "12" gives "12:" colored
        // over 0..3.
        builder.append(roomId + ":");
        int prefixEnd = builder.length();
        // String concatenation turns a null replymsg into the text "null" instead of throwing. The
        // txt argument is not appended.
        builder.append("" + replymsg);
        builder.setSpan(sColorSpan8, 0, prefixEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    public static SpannableStringBuilder create_home_level(String anchorLevel, String full_name) {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        try {
            // A parse failure jumps straight to the empty catch before any placeholder is added. A
            // failure after the append leaves two plain spaces.
            int anchorLevelInt = Integer.parseInt(anchorLevel);
            //绘制文字
            int levelTypes = anchorLevelInt / 10;
            int live_type;
            if (levelTypes > 3) {
                live_type = 3;//主播等级最多只给出3级
            } else {
                live_type = levelTypes;
            }
            builder.append("  ");//添加图片信息
            Bitmap bitmap = TexttobitmapUtil.drawTextToBitmap2(MyApplication.sInstance, FrameAnimUtil.getAnchorLiveDrawable(live_type),
                    String.valueOf(anchorLevelInt));
            Drawable levelIcon = new BitmapDrawable(bitmap);
            levelIcon.setBounds(0, 0, (int) (Constant.Display_Width / 10.28), Constant.Display_Height / 48);
            builder.setSpan(new CenterAlignImageSpan(levelIcon), 0, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
        } finally {
            // Runs whether or not the badge succeeded, so the name is always present. A null name
            // is replaced by "火星".
            if (full_name != null) {
                builder.append(full_name);
            } else {
                builder.append("火星");
            }
        }
        return builder;
    }

    /***
     * 搜索列表展示等级
     * @param zhuboname
     * @param anchorLevel
     * @param userLevel
     * @return
     */

    public static SpannableStringBuilder create_search_level(String zhuboname, String anchorLevel, String userLevel) {
        // The name and two trailing spaces come first, so the badges follow the name here, unlike
        // in createChat.
        SpannableStringBuilder builder = new SpannableStringBuilder(zhuboname + "  ");
        try {

            // Null, empty and "0" levels skip the anchor badge.
            if (anchorLevel != null && !anchorLevel.equals("") && !anchorLevel.equals("0")) {
                int anchorLevelInt = Integer.parseInt(anchorLevel);
                //绘制文字
                int levelTypes = anchorLevelInt / 10;
                int live_type;
                if (levelTypes > 3) {
                    live_type = 3;//主播等级最多只给出3级
                } else {
                    live_type = levelTypes;
                }
                builder.append("  ");
                Bitmap bitmap = TexttobitmapUtil.drawTextToBitmap2(MyApplication.sInstance, FrameAnimUtil.getAnchorLiveDrawable(live_type),
                        String.valueOf(anchorLevelInt));
                Drawable levelIcon = new BitmapDrawable(bitmap);
                levelIcon.setBounds(0, 0, (int) (Constant.Display_Width / 10.28), Constant.Display_Height / 48);
                // length-2..length-1 is the first of the two spaces just appended, the same
                // placeholder rule as elsewhere.
                builder.setSpan(new CenterAlignImageSpan(levelIcon), builder.length() - 2, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The user level badge uses the same tier arithmetic and the same
            // getAnchorLiveDrawable background lookup as the anchor badge. Example: user level 33
            // gives tier 3.
            if (userLevel != null && !userLevel.equals("") && !userLevel.equals("0")) {
                int startName = builder.length();
                try {
                    int userLevelInt = Integer.parseInt(userLevel);
                    //绘制文字
                    int levelTypes = userLevelInt / 10;
                    int live_type;
                    if (levelTypes > 3) {
                        live_type = 3;//主播等级最多只给出3级
                    } else {
                        live_type = levelTypes;
                    }
                    builder.append("  ");//添加图片信息
                    Bitmap bitmap = TexttobitmapUtil.drawTextToBitmap2(MyApplication.sInstance, FrameAnimUtil.getAnchorLiveDrawable(live_type),
                            String.valueOf(userLevelInt));
                    //生成动态的Drawable
                    try {
                        Drawable levelIcon = new BitmapDrawable(bitmap);
                        levelIcon.setBounds(0, 0, (int) (Constant.Display_Width / 10.28), Constant.Display_Height / 48);
                        builder.setSpan(new CenterAlignImageSpan(levelIcon), startName, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                }
            }
        } catch (Exception e) {

        }
        return builder;
    }

    /**
     * Appends inpt after full_name and colors only the appended part with the shared sColorSpan15.
     */
    public static SpannableStringBuilder setIsPin(String full_name, String inpt) {
        SpannableStringBuilder builder = new SpannableStringBuilder(full_name);
        try {
            int starpost = builder.length();
            builder.append(inpt);
            int end = builder.length();
            builder.setSpan(sColorSpan15, starpost, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {

        }
        return builder;
    }
}
